/*
 * Shows a bottom sheet for picking a weight on a ruler widget. It mirrors the current value in a
 * label and hands it to a callback on confirm. onCreate pushes the weight from setWeight into the
 * ruler, and each ruler change then overwrites mWeight and redraws the label. Confirm rejects a
 * value of zero or less with a toast and keeps the sheet open.
 */
package app.ui.dialog

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.util.click
import app.util.sizeSpan
import com.alnenor.R
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.ui.widget.RuleView
import com.lxj.xpopup.core.BottomPopupView

class WeightModifyDialog(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_weight_modify_dialog
    }

    override fun onCreate() {
        findViewById<AppCompatTextView>(R.id.mTvCancel).click {
            dismiss()
        }
        findViewById<AppCompatTextView>(R.id.mTvConfirm).click {
            // mWeight starts at 0F, so confirming without setWeight or a ruler move is rejected
            // here.
            if (mWeight <= 0) {
                ToastUtils.show("体重不合法")
                return@click
            }
            dismissWith {
                mOnConfirm?.invoke(mWeight)
            }
        }
        setWeightText()
        // The value is set before the listener is attached, so this initial set cannot reach the
        // listener below.
        findViewById<RuleView>(R.id.mRuleView).setValue(mWeight)
        findViewById<RuleView>(R.id.mRuleView).setOnValueChangedListener(object :
            RuleView.OnValueChangedListener {
            override fun onValueChanged(value: Float, min: Float, max: Float) {
                mWeight = value
                setWeightText()
            }
        })
    }

    private var mOnConfirm: ((weight: Float) -> Unit)? = null
    fun onConfirm(l: (weight: Float) -> Unit): WeightModifyDialog {
        mOnConfirm = l
        return this
    }

    /**
     * Stays 0F unless setWeight is called before onCreate or the ruler reports a change.
     */
    private var mWeight: Float = 0F
    fun setWeight(weight: Float): WeightModifyDialog {
        this.mWeight = weight
        return this
    }

    private fun setWeightText() {
        // For example, 65.5 gives "65.5kg". indexOf("kg") is 4, so sizeSpan receives the range
        // 0..4 and a factor of 2f.
        val text = "${mWeight}kg"
        text.indexOf("kg").let {
            findViewById<AppCompatTextView>(R.id.mTvWeight).sizeSpan(text, 0..it, 2f)
        }
    }
}
