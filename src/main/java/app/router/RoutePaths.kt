/*
 * Holds the app's route path strings as compile-time constants, so code that navigates through
 * RouterHelper names a constant instead of retyping a path. Each value has the form "/group/Name".
 * ARouter treats the first segment as the route's group and loads a group's routes together. So a
 * path's group comes from that segment, not from the section header the constant sits under. The
 * wrap activity path is the one RouterHelper.openInWrapActivity targets, passing another of these
 * paths as an extra. A value here must match exactly the path its destination is registered under,
 * or navigation finds no route for it.
 */
package app.router

/**
 * router 路径定义常量
 */
object RoutePaths {

    ///////////////////////////////
    /// /////  app start    ////////
    ///////////////////////////////
    const val wrapActivity = "/app/WrapActivity"


    ///////////////////////////////
    /// /////   home        ////////
    /// /////   发现         ////////
    ///////////////////////////////
    const val homeFragment = "/home/HomeFragment"

    /**
     * Although listed under the home header, this and the next eight paths use group "discover",
     * the same group as the discover and publish sections further down.
     */
    const val discoverFragment = "/discover/DiscoverFragment"
    const val searchFragment = "/discover/search/SearchFragment"
    const val searchUserFunctionFragment = "/discover/search/SearchUserFunctionFragment"
    const val searchResultFragment = "/discover/search/SearchResultFragment"
    const val publishListFragment = "/discover/list/PublishListFragment"
    const val publishListWrapFragment = "/discover/list/PublishListWrapFragment"
    const val collectionListFragment = "/discover/list/CollectionListFragment"
    const val hotListFragment = "/discover/list/HotListFragment"
    const val attentionFragment = "/discover/AttentionFragment"

    ///////////////////////////////
    /// /////   qa          ////////
    ///////////////////////////////
    const val qaFragment = "/qa/QAFragment"
    /**
     * All qa paths share group "qa". Middle segments such as detail, answer or list belong to the
     * path string only and do not create separate groups.
     */
    const val questionDetailFragment = "/qa/detail/QuestionDetailFragment"
    const val answerDetailFragment = "/qa/answer/AnswerDetailFragment"
    const val answerCommitFragment = "/qa/answer/AnswerCommitFragment"
    const val inviteAnswerFragment = "/qa/answer/InviteAnswerFragment"
    const val topicListFragment = "/qa/topic/TopicListFragment"
    const val questionListFragment = "/qa/list/QuestionListFragment"
    const val questionListWrapFragment = "/qa/list/QuestionListWrapFragment"
    const val publishQuestionFragment = "/qa/publish/PublishQuestionFragment"


    ///////////////////////////////
    /// /////   discover    ////////
    /// /////   发现         ////////
    ///////////////////////////////

    const val discoverContentDetailFragment = "/discover/DiscoverContentDetailFragment"
    /**
     * The levy paths also start with "/discover", so they join that group with the search and list
     * paths above.
     */
    const val levySelectFragment = "/discover/levy/LevySelectFragment"
    const val levyListFragment = "/discover/levy/LevyListFragment"
    const val levyDetailFragment = "/discover/levy/LevyDetailFragment"

    ///////////////////////////////
    /// /////   web         ////////
    ///////////////////////////////
    const val catChannelFragment = "/web/CatChannelFragment"
    /**
     * Group "web" also takes in two of the service paths at the end of this object.
     */
    const val giftExchangeFragment = "/web/GiftExchangeFragment"

    ///////////////////////////////
    /// /////   mine        ////////
    ///////////////////////////////
    const val mineFragment = "/mine/MineFragment"

    //消息中心
    const val messageCenterFragment = "/message/MessageCenterFragment"
    //消息中心详情
    const val messageListFragment = "/message/MessageListFragment"
    //用户登录
    const val loginPhoneCodeFragment = "/account/LoginPhoneCodeFragment"
    /**
     * These login paths, like most in the mine section, use group "account". The message paths
     * above use "message", and mineFragment uses "mine".
     */
    const val loginPwdFragment = "/account/LoginPwdFragment"
    const val modifyPwdFragment = "/account/ModifyPwdFragment"
    const val pwdForgetFragment = "/account/PwdForgetFragment"
    const val loginRecentlyFragment = "/account/LoginRecentlyFragment"
    //登入&注册的大门
    const val loginTransferStation = "/account/LoginTransferStation"


    //我的猫相关设置
    const val petAddFragment = "/account/pet/PetAddFragment"
    const val petVarietySelectFragment = "/account/pet/PetVarietySelectFragment"
    const val petRecordListFragment = "/account/pet/PetRecordListFragment"
    const val petDetailFragment = "/account/pet/PetDetailFragment"
    //新建记录
    const val petRecordFragment = "/account/pet/PetRecordFragment"
    const val petRecordDetailFragment = "/account/pet/PetRecordDetailFragment"

    //用户中心
    const val userFragment = "/account/user/UserFragment"
    const val serviceCenterFragment = "/account/ServiceCenterFragment"

    //提醒
    const val remindListFragment = "/account/remind/RemindListFragment"
    const val remindAddListFragment = "/account/remind/RemindAddListFragment"
    const val remindAddFragment = "/account/remind/RemindAddFragment"
    const val historyRemindListFragment = "/account/remind/HistoryRemindListFragment"

    //关注与粉丝
    const val fansListFragment = "/account/relation/FansListFragment"
    const val attentionListFragment = "/account/relation/AttentionListFragment"

    /**
     * atUserListFragment and userMessageListFragment sit in their own folders under "/account" but
     * load with the rest of that group.
     */
    const val atUserListFragment = "/account/at/AtUserListFragment"
    const val userMessageListFragment = "/account/message/UserMessageListFragment"

    const val headViewerFragment = "/account/head/HeadViewerFragment"
    /**
     * These two each start a group of their own, "avatar" and "activity", unlike the account paths
     * around them.
     */
    const val avatarCropFragment = "/avatar/AvatarCropFragment"
    const val activityCropFragment = "/activity/ActivityCropFragment"

    const val imageViewerFragment = "/account/common/ImageViewerFragment"

    //举报
    const val reportFragment = "/account/report/ReportFragment"
    const val reportUserFragment = "/account/report/ReportUserFragment"


    ///////////////////////////////
    /// /////   publish     ////////
    ///////////////////////////////
    const val publishFragment = "/discover/publish/PublishFragment"
    //发布话题，图文、文章
    const val publishPictureFragment = "/discover/publish/PublishPictureFragment"


    /**
     * The only path in group "clip", placed among the publish paths, which use group "discover".
     */
    const val imageCropFragment = "/clip/ImageCropFragment"

    const val publishArticleFragment = "/discover/publish/PublishArticleFragment"
    //发布话题，视频
    const val publishVideoFragment = "/discover/publish/PublishVideoFragment"
    //播放视频
    const val videoPlayerFragment = "/discover/VideoPlayerFragment"


    //WebView
    const val hhyWebFragment = "/web/HhyWebFragment"

    ///////////////////////////////
    /// /////   cs          ////////
    ///////////////////////////////
    const val catServiceDiscoverFragment = "/cs/CatServiceDiscoverFragment"
    /**
     * Every cs path uses group "cs" with no further folder segment.
     */
    const val catServiceFragment = "/cs/CatServiceFragment"
    const val catServiceDetailFragment = "/cs/CatServiceDetailFragment"
    const val fosterDetailFragment = "/cs/FosterDetailFragment"

    ///////////////////////////////
    /// /////   feedback        ////////
    ///////////////////////////////
    const val adoptFeedbackListFragment = "/feedback/AdoptFeedbackListFragment"

    ///////////////////////////////
    /// /////   map         ////////
    ///////////////////////////////
    const val locationSelectFragment = "/map/LocationSelectFragment"
    /**
     * Both map paths use group "map".
     */
    const val locationFragment = "/map/LocationFragment"

    ///////////////////////////////
    ///     comments
    ///////////////////////////////
    const val addCommentDialog = "/comment/AddCommentDialog"

    ///////////////////////////////
    /// /////   test        ////////
    ///////////////////////////////
    const val debugFragment = "/debug/DebugFragment"


    ////////////////////////////////////
    // ////// ARouter :: Service ///////
    ////////////////////////////////////
    const val homeFragmentTagProvider = "/home/HomeFragmentTagProvider"
    /**
     * RouterHelper.navigateForObject returns what ARouter resolves for a path as Any?, so a caller
     * using one of these paths must cast the result itself. homeFragmentTagProvider and
     * mineFragmentTagProvider share their groups with homeFragment and mineFragment.
     */
    const val catChannelFragmentTagService = "/web/CatChannelFragmentTagService"
    const val giftExchangeFragmentTagService = "/web/GiftExchangeFragmentTagService"
    const val mineFragmentTagProvider = "/mine/MineFragmentTagProvider"

}
