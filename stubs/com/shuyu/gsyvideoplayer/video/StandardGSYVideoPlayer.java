// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; a video engine): a
// FrameLayout that shows the layout given by getLayoutId() and runs the player's states (normal,
// preparing, playing, pause, error) with the UI hooks a subclass overrides. Nothing is decoded or
// drawn: "playing" is a state only, so it lets the app's code run.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    /** How long the controls stay up while playing. */
    private static final long DISMISS_CONTROL_TIME = 2500;

    protected AudioManager mAudioManager;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mBrightness;

    protected int mCurrentState = -1;
    protected String mUrl;
    protected boolean mLooping;
    protected View mStartButton;
    protected View mLoadingProgressBar;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mThreshold;
    private float mDownX;
    private float mDownY;

    private final Runnable mPrepared = () -> {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    };
    private final Runnable mDismissControl = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingClear();
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        // The views the layout names "start" and "loading" are the start button and the loading sign.
        mStartButton = findViewById(idOf(context, "start"));
        mLoadingProgressBar = findViewById(idOf(context, "loading"));
        if (mStartButton != null) {
            mStartButton.setOnClickListener(v -> clickStartIcon());
        }
    }

    private static int idOf(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The player's own layout; 0 for none. */
    public int getLayoutId() {
        // Returns 0 here, so no layout is inflated unless a subclass overrides it; the library's
        // player returns its own standard layout.
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay and title are ignored here, while the library caches the stream as it
        // plays when asked and shows the title in its title view.
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) {
        // Only stored: nothing plays, so nothing loops, while the library restarts the video at
        // its end when this is set.
        mLooping = looping;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void startPlayLogic() {
        GSYMediaPlayerListener previous = GSYVideoManager.instance().listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        GSYVideoManager.instance().setListener(this);
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // Preparing ends on the next main-thread message, as mPrepared moves the state to playing
        // without loading the URL; the library waits for its media engine to report the video
        // prepared.
        mHandler.post(mPrepared);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mHandler.removeCallbacks(mPrepared);
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion() {
        mHandler.removeCallbacks(mPrepared);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mDismissControl);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                mHandler.postDelayed(mDismissControl, DISMISS_CONTROL_TIME);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    /** The controls hidden while playing. */
    protected void changeUiToPlayingClear() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    /** The start button is selected while playing (a pause sign), else not (a play sign). */
    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    /** The progress in percent and the current and total time in ms; nothing reports progress here. */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
    }

    /** Decides what a drag on the surface changes: the position, or the brightness or volume. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only flags are set here; unlike the library, no drag seeks the video or changes the
        // volume or brightness, and no dialog shows their level.
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            if (absDeltaX >= mThreshold) {
                mChangePosition = true;
            } else if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(event.getX() - mDownX), Math.abs(event.getY() - mDownY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** A tap while playing shows the controls, or hides them when they show. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mHandler.removeCallbacks(mDismissControl);
            if (mStartButton != null && mStartButton.getVisibility() == VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
                mHandler.postDelayed(mDismissControl, DISMISS_CONTROL_TIME);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mDismissControl);
    }
}
