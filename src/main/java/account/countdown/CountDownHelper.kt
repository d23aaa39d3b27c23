/*
 * Runs a 60-second countdown on an Rx interval bound to the given lifecycle. It reports the
 * remaining seconds from 60 down to 0 and keeps a flag saying whether a countdown is running. The
 * flag is set on subscribe, just before `before` runs, and is cleared only in onComplete.
 */
package account.countdown

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import com.trello.rxlifecycle3.LifecycleProvider
import app.lib.net.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 用于60秒倒计时
 */
class CountDownHelper {

    /**
     * True from subscription until the countdown completes; nothing else resets it.
     */
    private var mIsCountingDown = false

    fun isCountingDown(): Boolean = mIsCountingDown

    fun isNotCountingDown(): Boolean = !mIsCountingDown

    @SuppressLint("CheckResult")
    fun startCountDown(
        provider: LifecycleProvider<Lifecycle.Event>,
        before: () -> Unit,
        countingDown: (remainSecond: Int) -> Unit,
        complete: () -> Unit
    ) {
        // The interval fires at once and then every second; take(61) keeps ticks 0..60, so the
        // callback sees 60 first and 0 last, after 60 seconds.
        Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(COUNTDOWN_SECONDS + 1L)
            .map(RemainingSecondsMapper)
            .compose(SchedulerTransformer())
            .compose(provider.bindToLifecycle())
            .doOnSubscribe {
                mIsCountingDown = true
                before()
            }
            .subscribeBy(onComplete = {
                mIsCountingDown = false
                complete()
            }, onNext = {
                countingDown(it.toInt())
            })
    }

    private object RemainingSecondsMapper : Function<Long, Long> {
        override fun apply(it: Long): Long {
            // Turns the tick index into seconds left: tick 0 gives 60, tick 60 gives 0.
            return COUNTDOWN_SECONDS - it
        }
    }

    companion object {
        const val COUNTDOWN_SECONDS = 60
    }
}
