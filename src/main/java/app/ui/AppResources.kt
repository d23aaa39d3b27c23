package app.ui

import com.alnenor.R

/** 资源 id 的别名，对应 R 中同名资源 */
object AppResources {

    object ColorIds {
        const val backgroundColor = R.color.backgroundColor
        const val cmn_ui_primary_green = R.color.cmn_ui_primary_green
        const val cmn_ui_primary_green_dark = R.color.cmn_ui_primary_green_dark
        const val cmn_ui_primary_green_text = R.color.cmn_ui_primary_green_text
        const val colorGrayccc_6 = R.color.colorGrayccc_6
        const val colorGrayccc_9 = R.color.colorGrayccc_9
        const val light_green = R.color.light_green
        const val text_disable = R.color.text_disable
        const val transparent = R.color.transparent
        const val white = R.color.white
    }

    object ColorRes2 {
        const val black = R.color.black
    }

    object DimenIds {
        const val common_lr_padding = R.dimen.common_lr_padding
        const val common_setting_header_height = R.dimen.common_setting_header_height
    }

    object DrawableIds {
        const val delete_selector = R.drawable.delete_selector
        const val ic_arrow_down = R.drawable.ic_arrow_down
        const val ic_arrow_up = R.drawable.ic_arrow_up
        const val ic_account_avatar_default = R.drawable.ic_account_avatar_default
        const val ic_boy = R.drawable.ic_boy
        const val ic_frame_v1 = R.drawable.ic_frame_v1
        const val ic_frame_v2 = R.drawable.ic_frame_v2
        const val ic_frame_v3 = R.drawable.ic_frame_v3
        const val ic_frame_v4 = R.drawable.ic_frame_v4
        const val ic_frame_v5 = R.drawable.ic_frame_v5
        const val ic_girl = R.drawable.ic_girl
        const val ic_invite_present = R.drawable.ic_invite_present
        const val ic_message_adopt = R.drawable.ic_message_adopt
        const val ic_message_answer = R.drawable.ic_message_answer
        const val ic_message_at = R.drawable.ic_message_at
        const val ic_message_comment = R.drawable.ic_message_comment
        const val ic_message_like = R.drawable.ic_message_like
        const val ic_message_personal = R.drawable.ic_message_personal
        const val ic_message_sys = R.drawable.ic_message_sys
        const val ic_mine_medal0 = R.drawable.ic_mine_medal0
        const val ic_mine_medal1 = R.drawable.ic_mine_medal1
        const val ic_mine_medal2 = R.drawable.ic_mine_medal2
        const val ic_mine_medal3 = R.drawable.ic_mine_medal3
        const val ic_mine_medal4 = R.drawable.ic_mine_medal4
        const val ic_mine_medal5 = R.drawable.ic_mine_medal5
        const val ic_present_btn = R.drawable.ic_present_btn
        const val ic_remind_add_custom = R.drawable.ic_remind_add_custom
        const val ic_remind_add_erduo = R.drawable.ic_remind_add_erduo
        const val ic_remind_add_maosha = R.drawable.ic_remind_add_maosha
        const val ic_remind_add_quchong_inner = R.drawable.ic_remind_add_quchong_inner
        const val ic_remind_add_quchong_outter = R.drawable.ic_remind_add_quchong_outter
        const val ic_remind_add_tijian = R.drawable.ic_remind_add_tijian
        const val ic_remind_add_weight = R.drawable.ic_remind_add_weight
        const val ic_remind_add_xizao = R.drawable.ic_remind_add_xizao
        const val ic_remind_add_yimiao = R.drawable.ic_remind_add_yimiao
        const val ic_remind_add_zhijia = R.drawable.ic_remind_add_zhijia
        const val ic_remind_empty = R.drawable.ic_remind_empty
    }

    object LayoutIds {
        const val cs_fragment_cover_select = R.layout.cs_fragment_cover_select
        const val cs_fragment_service_content1 = R.layout.cs_fragment_service_content1
        const val cs_fragment_service_content2 = R.layout.cs_fragment_service_content2
        const val cs_fragment_video_preview = R.layout.cs_fragment_video_preview
        const val account_fragment_user_name = R.layout.account_fragment_user_name
        const val common_layout_activity_dialog = R.layout.common_layout_activity_dialog
        const val account_fragment_history_remind_list = R.layout.account_fragment_history_remind_list
        const val account_fragment_user_message_list = R.layout.account_fragment_user_message_list
        const val account_item_user_list = R.layout.account_item_user_list
        const val common_layout_app_update_dialog = R.layout.common_layout_app_update_dialog
        const val common_layout_weight_modify_dialog = R.layout.common_layout_weight_modify_dialog
        const val common_layout_expand_text = R.layout.common_layout_expand_text
        const val account_fragment_forget_pwd_step2 = R.layout.account_fragment_forget_pwd_step2
        const val account_fragment_login_pwd_recently = R.layout.account_fragment_login_pwd_recently
        const val account_fragment_login_recently = R.layout.account_fragment_login_recently
        const val account_fragment_modify_phone = R.layout.account_fragment_modify_phone
        const val account_fragment_modify_pwd = R.layout.account_fragment_modify_pwd
        const val common_item_publish_media = R.layout.common_item_publish_media
        const val common_item_publish_media_add = R.layout.common_item_publish_media_add
        const val common_layout_content_modify_dialog = R.layout.common_layout_content_modify_dialog
        const val common_layout_drawer_menu_dialog = R.layout.common_layout_drawer_menu_dialog
        const val common_layout_header_title = R.layout.common_layout_header_title
        const val common_layout_invite_present_dialog = R.layout.common_layout_invite_present_dialog
        const val common_layout_label_hint_dialog = R.layout.common_layout_label_hint_dialog
        const val common_layout_loading_dialog = R.layout.common_layout_loading_dialog
        const val common_layout_other_service = R.layout.common_layout_other_service
        const val common_layout_pet_record_add_dialog = R.layout.common_layout_pet_record_add_dialog
        const val common_layout_upgrade_dialog = R.layout.common_layout_upgrade_dialog
        const val cs_item_adopt_feedback_list = R.layout.cs_item_adopt_feedback_list
        const val common_layout_empty = R.layout.common_layout_empty
        const val common_layout_refresh_list = R.layout.common_layout_refresh_list
    }

    object MenuIds {
        const val menu_video_preview = R.menu.menu_video_preview
        const val menu_close = R.menu.menu_close
        const val menu_save = R.menu.menu_save
        const val menu_user_message_list = R.menu.menu_user_message_list
    }

    object StringIds {
        const val gsy_local_video_path = R.string.gsy_local_video_path
        const val image_max_selectable_hint = R.string.image_max_selectable_hint
        const val minute_times_unit = R.string.minute_times_unit
        const val yuan_night_unit = R.string.yuan_night_unit
        const val yuan_times_unit = R.string.yuan_times_unit
        const val empty_action_text6 = R.string.empty_action_text6
        const val empty_title_no_history_remind = R.string.empty_title_no_history_remind
        const val login_success = R.string.login_success
        const val remind_advice_list = R.array.remind_advice_list
        const val remind_list = R.array.remind_list
    }

    object StringRes {
        const val activity_title = R.string.activity_title
        const val attention_success = R.string.attention_success
        const val cancel_attention_success = R.string.cancel_attention_success
        const val cat_reward_success = R.string.cat_reward_success
        const val collection_success = R.string.collection_success
        const val expand_string = R.string.expand_string
        const val collapsed_string = R.string.collapsed_string
        const val qq_not_install = R.string.qq_not_install
        const val wechat_not_install = R.string.wechat_not_install
        const val weibo_not_install = R.string.weibo_not_install
    }

    object Styleable {
        @JvmField
        val ClearEditText: IntArray = R.styleable.ClearEditText
        const val ClearEditText_typeface_name = R.styleable.ClearEditText_typeface_name
        @JvmField
        val ExpandableTextView: IntArray = R.styleable.ExpandableTextView
        const val ExpandableTextView_maxCollapsedLines = R.styleable.ExpandableTextView_maxCollapsedLines
        const val ExpandableTextView_animDuration = R.styleable.ExpandableTextView_animDuration
        const val ExpandableTextView_contentTextSize = R.styleable.ExpandableTextView_contentTextSize
        const val ExpandableTextView_contentLineSpacingMultiplier = R.styleable.ExpandableTextView_contentLineSpacingMultiplier
        const val ExpandableTextView_contentTextColor = R.styleable.ExpandableTextView_contentTextColor
        const val ExpandableTextView_expandDrawable = R.styleable.ExpandableTextView_expandDrawable
        const val ExpandableTextView_collapseDrawable = R.styleable.ExpandableTextView_collapseDrawable
        const val ExpandableTextView_DrawableAndTextGravity = R.styleable.ExpandableTextView_DrawableAndTextGravity
        const val ExpandableTextView_expandText = R.styleable.ExpandableTextView_expandText
        const val ExpandableTextView_collapseText = R.styleable.ExpandableTextView_collapseText
        const val ExpandableTextView_expandCollapseTextColor = R.styleable.ExpandableTextView_expandCollapseTextColor
    }

    object ViewIds {
        const val mBatheGroup = R.id.mBatheGroup
        const val mBatheSwitch = R.id.mBatheSwitch
        const val mCombGroup = R.id.mCombGroup
        const val mCombSwitch = R.id.mCombSwitch
        const val mCuttingNailsGroup = R.id.mCuttingNailsGroup
        const val mCuttingNailsSwitch = R.id.mCuttingNailsSwitch
        const val mEarGroup = R.id.mEarGroup
        const val mEarSwitch = R.id.mEarSwitch
        const val mEtBathePrice = R.id.mEtBathePrice
        const val mEtBusinessHours = R.id.mEtBusinessHours
        const val mEtCombMinute = R.id.mEtCombMinute
        const val mEtCombPrice = R.id.mEtCombPrice
        const val mEtCuttingNailsPrice = R.id.mEtCuttingNailsPrice
        const val mEtEarPrice = R.id.mEtEarPrice
        const val mEtFunnyCatMinute = R.id.mEtFunnyCatMinute
        const val mEtFunnyCatPrice = R.id.mEtFunnyCatPrice
        const val mEtIncludeContent = R.id.mEtIncludeContent
        const val mEtPriceDesc = R.id.mEtPriceDesc
        const val mEtRemark = R.id.mEtRemark
        const val mEtServicePrice = R.id.mEtServicePrice
        const val mEtSpecial = R.id.mEtSpecial
        const val mFunnyCatGroup = R.id.mFunnyCatGroup
        const val mFunnyCatSwitch = R.id.mFunnyCatSwitch
        const val mGroup = R.id.mGroup
        const val mIvCover = R.id.mIvCover
        const val mTvBathe = R.id.mTvBathe
        const val mTvComb = R.id.mTvComb
        const val mTvCuttingNails = R.id.mTvCuttingNails
        const val mTvEar = R.id.mTvEar
        const val mTvFunnyCat = R.id.mTvFunnyCat
        const val mTvYuanNightUnit = R.id.mTvYuanNightUnit
        const val mVideoPlayer = R.id.mVideoPlayer
        const val action_save = R.id.action_save
        const val mRvList = R.id.mRvList
        const val mEtUserName = R.id.mEtUserName
        const val mIvActivity = R.id.mIvActivity
        const val mTvTitle = R.id.mTvTitle
        const val action_more = R.id.action_more
        const val mTvUpdate = R.id.mTvUpdate
        const val action_close = R.id.action_close
        const val mBingLiLine = R.id.mBingLiLine
        const val mBirthdayLine = R.id.mBirthdayLine
        const val mBottomLayout = R.id.mBottomLayout
        const val mContentLayout = R.id.mContentLayout
        const val mEtContent = R.id.mEtContent
        const val mEtMessageContent = R.id.mEtMessageContent
        const val mHotLayout = R.id.mHotLayout
        const val mIvClose = R.id.mIvClose
        const val mIvDelete = R.id.mIvDelete
        const val mEtPwd = R.id.mEtPwd
        const val mFlEye = R.id.mFlEye
        const val mIvEye = R.id.mIvEye
        const val mIvHead = R.id.mIvHead
        const val mIvImg = R.id.mIvImg
        const val mIvInvitePresent = R.id.mIvInvitePresent
        const val mIvLabelHint0 = R.id.mIvLabelHint0
        const val mIvLabelHint1 = R.id.mIvLabelHint1
        const val mIvLoading = R.id.mIvLoading
        const val mIvMedal = R.id.mIvMedal
        const val mIvVideoCover = R.id.mIvVideoCover
        const val mLlRecordBingLi = R.id.mLlRecordBingLi
        const val mLlRecordBirthday = R.id.mLlRecordBirthday
        const val mLlRecordNote = R.id.mLlRecordNote
        const val mLlRecordQuChong = R.id.mLlRecordQuChong
        const val mLlRecordWeight = R.id.mLlRecordWeight
        const val mLlRecordYiMiao = R.id.mLlRecordYiMiao
        const val mNoteLine = R.id.mNoteLine
        const val mPhotoGroup = R.id.mPhotoGroup
        const val mPopularityLayout = R.id.mPopularityLayout
        const val mPositionView = R.id.mPositionView
        const val mPresentBtn = R.id.mPresentBtn
        const val mQuChongLine = R.id.mQuChongLine
        const val mRefreshLayout = R.id.mRefreshLayout
        const val mRvPhotoList = R.id.mRvPhotoList
        const val mScrollView = R.id.mScrollView
        const val mServiceLayout = R.id.mServiceLayout
        const val mSettingListLayout = R.id.mSettingListLayout
        const val mTitleBar = R.id.mTitleBar
        const val mTvAttention = R.id.mTvAttention
        const val mTvCancel = R.id.mTvCancel
        const val mTvComplete = R.id.mTvComplete
        const val mTvConfirm = R.id.mTvConfirm
        const val mRuleView = R.id.mRuleView
        const val mTvWeight = R.id.mTvWeight
        const val expandable_text = R.id.expandable_text
        const val expand_collapse = R.id.expand_collapse
        const val mTvContent = R.id.mTvContent
        const val mTvDesc = R.id.mTvDesc
        const val mTvHeaderTitle = R.id.mTvHeaderTitle
        const val mTvHint = R.id.mTvHint
        const val mTvIndexIndicator = R.id.mTvIndexIndicator
        const val mTvLogin = R.id.mTvLogin
        const val mTvLoginByOtherAccount = R.id.mTvLoginByOtherAccount
        const val mTvLoginByPhoneCode = R.id.mTvLoginByPhoneCode
        const val mTvMore = R.id.mTvMore
        const val mTvName = R.id.mTvName
        const val mTvNickName = R.id.mTvNickName
        const val mTvPetRecordAdd = R.id.mTvPetRecordAdd
        const val mTvSend = R.id.mTvSend
        const val mTvUpdateTime = R.id.mTvUpdateTime
        const val mTvUserName = R.id.mTvUserName
        const val mVideoGroup = R.id.mVideoGroup
        const val mTvPhoneNumber = R.id.mTvPhoneNumber
        const val mVpContent = R.id.mVpContent
        const val mWeightLine = R.id.mWeightLine
        const val mYiMiaoLine = R.id.mYiMiaoLine
    }
}
