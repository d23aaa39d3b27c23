/*
 * Lets the user edit the account's profile fields and opens the other account screens. initView
 * makes a separate copy of the current account through a JSON round trip and fills the rows from
 * it. Every edit changes that copy and sends the whole copy to the presenter, and
 * updateUserInfoSuccess redraws the rows from it. Picture and nickname edits run in child
 * fragments, whose results return through onFragmentResult matched by request code. Logout asks
 * for confirmation first; the presenter's success callback then clears the local account and pops
 * this screen.
 */
package com.tormeto.alnenor.mine.setting

import android.os.Bundle
import android.view.View
import app.account.AccountManager
import app.event.EventPoster
import app.lib.util.JsonUtils
import app.router.RouterHelper
import app.reminder.ImageLoader
import app.ui.dialog.PrimaryCityPicker
import app.ui.dialog.showDialog
import app.ui.dialog.showListDialog
import app.util.click
import app.util.getCalendar
import app.util.showTimePickerDialog
import com.alnenor.R
import com.tormeto.alnenor.account.common.HeadViewerFragment
import com.tormeto.alnenor.account.common.UserNameFragment
import com.tormeto.alnenor.account.pwd.ModifyPhoneFragment
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.mine.auth.AuthFragment
import com.tormeto.alnenor.mine.setting.about.AboutFragment
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.SettingItemWidget
import com.tormeto.alnenor.ui.widget.TitleBar
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.ISupportFragment
import mine.setting.AccountSettingContract
import mine.setting.AccountSettingPresenter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 账号设置: 头像、昵称、性别、生日、城市, 实名认证、修改密码、更换手机号、关于, 退出登录
 */
class AccountSettingFragment : SupportMvpFragment<AccountSettingPresenter>(), AccountSettingContract.View {

    companion object {
        /**
         * These request codes tell the head and nickname results apart in onFragmentResult.
         */
        private const val REQUEST_HEAD = 22
        private const val REQUEST_USER_NAME = 24
    }

    /** 正在编辑的账号 (保存的账号的副本, 保存成功后才写回) */
    private var mAccount: Account? = null

    override fun initPresenter() = AccountSettingPresenter(this)

    override fun initRootContainer(): Any = R.layout.mine_fragment_account_setting

    override fun getTitleBar(): TitleBar? = view?.findViewById(R.id.mTitleBar)

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        rootView.findViewById<TitleBar>(R.id.mTitleBar).setTitle("设置")
        // If there is no account, or the JSON step yields null, mAccount stays null, and then
        // every edit handler and refreshUI do nothing.
        mAccount = AccountManager.getInstance().account?.let {
            JsonUtils.toJson(it)?.let { json -> JsonUtils.fromJson(json, Account::class.java) }
        }
        refreshUI()
    }

    override fun initListener() {
        val root = requireView()
        // Opens the head viewer in change mode; the chosen picture path returns under
        // REQUEST_HEAD.
        root.findViewById<View>(R.id.mHeadItem).click {
            mAccount?.let {
                val fragment = HeadViewerFragment()
                fragment.arguments = Bundle().apply {
                    putString("extra_head", it.headUrl)
                    putBoolean("extra_can_change_user_head", true)
                }
                startBrotherFragmentForResult(fragment, REQUEST_HEAD)
            }
        }
        root.findViewById<SettingItemWidget>(R.id.mNicknameItem).click {
            mAccount?.let {
                val fragment = UserNameFragment()
                fragment.arguments = Bundle().apply { putString("extra_user_name", it.nickName) }
                startBrotherFragmentForResult(fragment, REQUEST_USER_NAME)
            }
        }
        // List index 0 stores gender 1 and index 1 stores 2, which matches the labels refreshUI
        // shows.
        root.findViewById<SettingItemWidget>(R.id.mGenderItem).click {
            mAccount?.let { account ->
                showListDialog(mContext, arrayOf("男", "女")) { index ->
                    account.gender = index + 1
                    mPresenter.updateUserInfo(account)
                }
            }
        }
        // The picker opens on the saved birthday when one is set, for example "1990-05-03" parsed
        // with yyyy-MM-dd, and otherwise on getCalendar(). The picked date is written back in the
        // same format before sending.
        root.findViewById<SettingItemWidget>(R.id.mBirthdayItem).click {
            mAccount?.let { account ->
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                val showDate = getCalendar()
                account.birthday.takeIf { it.isNotEmpty() }?.let { birthday ->
                    format.parse(birthday)?.let { showDate.time = it }
                }
                showTimePickerDialog(mContext, showDate) { date ->
                    account.birthday = format.format(date)
                    mPresenter.updateUserInfo(account)
                }
            }
        }
        // The first callback replaces only the city and keeps the province and district. The
        // second sets all three from the picked location.
        root.findViewById<SettingItemWidget>(R.id.mCityItem).click {
            mAccount?.let { account ->
                PrimaryCityPicker.showPicker(mContext, { city ->
                    account.city = city
                    mPresenter.updateUserInfo(account)
                }, { location ->
                    account.province = location.province
                    account.city = location.city
                    account.district = location.district
                    mPresenter.updateUserInfo(account)
                })
            }
        }
        root.findViewById<SettingItemWidget>(R.id.mAuthItem).click {
            startBrotherFragment(AuthFragment())
        }
        root.findViewById<SettingItemWidget>(R.id.mModifyPwdItem).click {
            startBrotherFragment(RouterHelper.getFragment("/account/ModifyPwdFragment") as ISupportFragment)
        }
        root.findViewById<SettingItemWidget>(R.id.mModifyPhoneItem).click {
            startBrotherFragment(ModifyPhoneFragment())
        }
        root.findViewById<SettingItemWidget>(R.id.mAboutItem).click {
            startBrotherFragment(AboutFragment())
        }
        // Logout reaches the presenter only after the user confirms in the dialog.
        root.findViewById<View>(R.id.mTvLogout).click {
            showDialog(mContext, content = "确定退出登录？", onConfirm = { dialog ->
                dialog.dismissWith { mPresenter.logout() }
            })
        }
    }

    /**
     * The result is ignored unless it is OK, carries data and an account copy exists. A new head
     * is sent as a File built from the returned path, with the account fields unchanged. A new
     * nickname is set on the copy before the copy is sent.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (resultCode != ISupportFragment.RESULT_OK || data == null) return
        val account = mAccount ?: return
        when (requestCode) {
            REQUEST_HEAD -> data.getString("extra_head")?.let {
                mPresenter.updateUserInfo(account, File(it))
            }
            REQUEST_USER_NAME -> data.getString("extra_user_name")?.let {
                account.nickName = it
                mPresenter.updateUserInfo(account)
            }
        }
    }

    /**
     * Redraws the rows from the edited copy so they show what was just saved, then calls
     * EventPoster.postCode7.
     */
    override fun updateUserInfoSuccess() {
        showMessage("保存成功")
        refreshUI()
        EventPoster.postCode7()
    }

    /**
     * The local account is cleared only after the presenter reports a successful logout.
     */
    override fun logoutSuccess() {
        AccountManager.getInstance().logout()
        pop()
    }

    /**
     * Does nothing when there is no view or no account copy. A gender other than 1 or 2 shows as
     * blank.
     */
    private fun refreshUI() {
        val root = view ?: return
        val account = mAccount ?: return
        ImageLoader.loadAvatar(root.findViewById<SketchImageView>(R.id.mIvHead), account.headUrl)
        root.findViewById<SettingItemWidget>(R.id.mNicknameItem).setContent(account.nickName)
        root.findViewById<SettingItemWidget>(R.id.mGenderItem).setContent(
                when (account.gender) {
                    1 -> "男"
                    2 -> "女"
                    else -> ""
                })
        root.findViewById<SettingItemWidget>(R.id.mBirthdayItem).setContent(account.birthday)
        root.findViewById<SettingItemWidget>(R.id.mCityItem).setContent(account.getProvinceCityTemp(""))
    }

    override fun onCreateFragmentAnimator() = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true
}
