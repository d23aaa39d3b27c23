/*
 * Lists customer-service contacts in a swipe-back page with a title bar. Tapping the phone row
 * opens the dialer with the service number filled in. The QQ, WeChat and email rows each copy
 * their value from string resources to the clipboard and show a short toast.
 */
package com.tormeto.alnenor.account.common

import android.content.Intent
import android.net.Uri
import app.res.R
import app.util.setOnClick
import app.util.fastShow
import app.util.toClipboard
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.account_fragment_service_center.*

@Route(path = "/account/ServiceCenterFragment")
class ServiceCenterFragment : SupportFragment() {
    override fun initRootContainer(): Int = R.layout.account_fragment_service_center
    override fun supportStatusBarDarkFont() = true
    override fun supportSwipeBack() = true
    override fun onCreateFragmentAnimator() = CustomHorizontalAnimator()
    override fun getTitleBar(): TitleBar? = mTitleBar
    override fun initListener() {
        mPhoneLayout.setOnClick {
            // ACTION_DIAL only fills in the dialer and does not place the call, so no call
            // permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            //需要拨打的电话号码
            val data = Uri.parse(
                "tel:" + getString(R.string.act_service_phone)
            )
            intent.data = data
            startActivity(intent)
        }

        mQqLayout.setOnClick {
            // All three copy actions reuse the same clipboard label and differ only in the copied
            // resource and the toast text.
            mContext.toClipboard(
                "hhy_service_center",
                mContext.getString(R.string.act_service_qq)
            )
            fastShow("已复制QQ号码")
        }

        mWeiXinLayout.setOnClick {
            mContext.toClipboard(
                "hhy_service_center",
                mContext.getString(R.string.act_service_wechat)
            )
            fastShow("已复制微信号码")
        }

        mEmailLayout.setOnClick {
            mContext.toClipboard(
                "hhy_service_center",
                mContext.getString(R.string.act_service_email)
            )
            fastShow("已复制邮箱号码")
        }

    }

}
