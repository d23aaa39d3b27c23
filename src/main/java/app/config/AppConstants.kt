/*
 * Gathers the app's fixed values in one object: numeric codes for states, types and request or
 * result screens, Intent and Bundle key strings, date and time patterns, and server hosts. Most
 * members are const val, which Kotlin inlines into every caller at compile time, so changing one
 * needs those callers rebuilt. The exceptions are baseUrl and the getters built on it, which are
 * evaluated again on each access, and the category Pairs, which are ordinary objects created when
 * the object is initialised.
 */
package app.config

object AppConstants {

    const val maxVideoDuration = 90


    /**
     * Together with genderType0 and genderType1 further down, forms the codes 0, 1 and 2; the
     * declaration order mixes several sets, so read each set by its prefix.
     */
    const val genderType2 = 2

    /**
     * levyState1 to levyState3 run 1, 2, 3 with no zero value, unlike adoptState, publishType and
     * serviceType, which start at 0.
     */
    const val levyState1 = 1


    const val levyState2 = 2


    const val levyState3 = 3


    /**
     * Request codes run 18 through 34 with no gaps; as plain Ints they are compared by value, so
     * two names holding one number cannot be told apart by a receiver.
     */
    const val requestCode18 = 18


    const val requestCode19 = 19


    const val requestCode20 = 20


    const val requestCode21 = 21


    const val requestCode22 = 22


    const val requestCode23 = 23


    const val requestCode24 = 24


    const val requestCode25 = 25

    const val requestCode26 = 26

    const val requestCode27 = 27
    const val requestCode28 = 28

    const val requestCode29 = 29

    const val requestCode30 = 30

    const val requestCode31 = 31

    const val requestCode32 = 32

    /**
     * publishType0 to publishType4 sit among the request codes but form their own range, 0 to 4.
     */
    const val publishType0 = 0

    const val requestCode33 = 33

    const val publishType1 = 1

    const val requestCode34 = 34

    const val publishType2 = 2

    /**
     * Holds 19, the same number as requestCode19, so wherever codes are compared by value the two
     * match each other.
     */
    const val selectRequestCode = 19

    const val publishType3 = 3

    const val publishType4 = 4

    const val sortType1 = 1

    const val sortType2 = 2

    const val sortType3 = 3

    /**
     * reportType1 to reportType6 cover 1 through 6 in order.
     */
    const val reportType1 = 1

    const val reportType2 = 2
    const val reportType3 = 3
    const val reportType4 = 4
    const val reportType5 = 5
    const val reportType6 = 6

    const val pageSize = 20

    const val serviceType0 = 0

    const val maxContentLength = 200

    const val serviceType1 = 1

    const val maxTitleLength = 20

    const val serviceType2 = 2

    const val codeLength = 6

    const val serviceType3 = 3

    const val serviceType4 = 4

    const val serviceType5 = 5

    /**
     * adoptState0 to adoptState4 cover 0 to 4, and messageType0 to messageType2 cover 0 to 2; the
     * two sets alternate in declaration.
     */
    const val adoptState0 = 0

    const val messageType0 = 0

    const val adoptState1 = 1

    const val messageType1 = 1

    const val adoptState2 = 2

    const val messageType2 = 2

    const val adoptState3 = 3

    /**
     * resultCode23 to resultCode26 hold the same numbers as requestCode23 to requestCode26;
     * Android passes request and result codes as separate arguments, so equal numbers there do not
     * collide.
     */
    const val resultCode23 = 23

    const val adoptState4 = 4

    const val resultCode24 = 24
    const val resultCode25 = 25
    const val resultCode26 = 26
    const val maxImageCount = 9
    const val minImageCount = 1
    /**
     * A Long sentinel, so it compares directly with Long ids without conversion; invalidPosition
     * below is the Int counterpart.
     */
    const val invalidId = -1L

    const val invalidPosition = -1

    const val genderType0 = 0

    const val spanCount = 2

    const val genderType1 = 1
    // ===========================
    // Intent Extra Keys
    // ===========================

    // 通用参数
    const val extraPosition = "extra_position"
    /**
     * Each key is its name in snake case with an extra_ prefix; the sender and receiver of an
     * Intent must use the same string, and referring to these constants instead of retyping them
     * keeps both sides matched.
     */
    const val extraUrl = "extra_url"
    const val extraImage = "extra_image"
    const val extraImages = "extra_images"
    const val extraIds = "extra_ids"
    const val extraTitle = "extra_title"
    const val extraContent = "extra_content"
    const val extraUser = "extra_user"
    const val extraUserId = "extra_user_id"
    const val extraUserName = "extra_user_name"
    const val extraHead = "extra_head"
    const val extraCount = "extra_count"

    // 宠物相关
    const val extraPetId = "extra_pet_id"
    const val extraPet = "extra_pet"
    const val extraPetRecordId = "extra_pet_record_id"
    const val extraPetRecordType = "extra_pet_record_type"
    const val extraPetVariety = "extra_pet_variety"

    // 问答相关
    const val extraQuestionId = "extra_question_id"
    const val extraQuestionUserId = "extra_question_user_id"
    const val extraQuestionFlag = "extra_question_flag"
    const val extraAnswerId = "extra_answer_id"
    const val extraTopicQuestion = "extra_topic_question"

    // 活动/动态相关
    const val extraActivityId = "extra_activity_id"
    const val extraDynamicId = "extra_dynamic_id"
    const val extraDynamicItem = "extra_dynamic_item"
    const val extraLevyId = "extra_levy_id"
    const val extraLevyDetailFlag = "extra_levy_detail_flag"
    const val extraSelectLevy = "extra_select_levy"
    const val extraVideoItem = "extra_video_item"

    // 服务相关
    const val extraServiceId = "extra_service_id"
    const val extraServiceType = "extra_service_type"
    const val extraServiceContent = "extra_service_content"
    const val extraCatService = "extra_cat_service"

    // 领养相关
    const val extraAdoptId = "extra_adopt_id"

    // 媒体相关
    const val extraMediaItem = "extra_media_item"
    const val extraMediaItems = "extra_media_items"
    const val extraPublishMedia = "extra_publish_media"
    const val extraPublishMedias = "extra_publish_medias"

    // 图片相关
    const val extraCropImagePath = "extra_crop_image_path"
    const val extraCropImageResult = "extra_crop_image_result"
    const val extraCropImageResults = "extra_crop_image_results"
    const val extraImageLabel = "extra_image_label"
    const val extraImageInfo = "extra_image_info"
    const val extraInitialIndex = "extra_initial_index"
    const val extraSelectedLocation = "extra_selected_location"

    // 结果与搜索
    const val extraResultSelectedItems = "extra_result_selected_items"
    const val extraResultImageCrop = "extra_result_image_crop"
    const val extraSearchKey = "extra_search_key"
    const val extraSearchIndex = "extra_search_index"

    // 其他
    const val extraEditMode = "extra_edit_mode"
    const val extraLon = "extra_lon"
    const val extraLat = "extra_lat"
    const val extraAddress = "extra_address"
    const val extraAtUserList = "extra_at_user_list"
    const val extraReportSource = "extra_report_source"
    const val extraBusinessId = "extra_business_id"
    const val extraHint = "extra_hint"

    const val platformName = "Android"
    const val extraWatermark = "extra_watermark"
    const val extraCanChangeUserHead = "extra_can_change_user_head"
    const val extraFragmentPath = "extra_fragment_path"
    const val extraBundle = "extra_bundle"

    // URL
    /**
     * The one setting for the server: the system property alnenor.baseUrl (the console and the tests point it at the
     * server stand-in on this machine); every host below is reached through it.
     */
    val baseUrl: String
        get() = System.getProperty("alnenor.baseUrl") ?: "http://app.example"

    /**
     * Delegates to baseUrl on every read, so it follows the system property; html5Url and hhyUrl
     * do the same, so the three always return one string.
     */
    val apiHost: String
        get() = baseUrl

    /**
     * A compile-time constant that ignores the system property, so pointing baseUrl elsewhere
     * leaves serverHostPort and serverHost unchanged; serverHost is the same host without the
     * port.
     */
    const val serverHostPort: String = "http://203.0.113.10:8171"

    const val serverHost: String = "http://203.0.113.10"

    /**
     * Patterns use the letter syntax shared by SimpleDateFormat and DateTimeFormatter: MM is month
     * and mm minute, HH runs 0 to 23 and hh 1 to 12.
     */
    const val dateFormatDay: String = "yyyy-MM-dd"

    const val dateFormatMonth: String = "yyyy-MM"

    const val dateFormatYearMonth: String = "yyyy年MM月"

    /**
     * Yields twelve digits with no separators, two each for year, month, day, hour, minute and
     * second, so within one century the strings sort as text in time order.
     */
    const val dateFormatCompact: String = "yyMMddHHmmss"

    const val dateFormatMinute: String = "yyyy-MM-dd HH:mm"

    const val dateFormatChineseMinute: String = "yyyy年MM月dd日HH:mm"

    const val dateFormatSecond: String = "yyyy-MM-dd HH:mm:ss"

    /**
     * The 12-hour patterns carry no a marker, so 14:05:09 and 02:05:09 both print as 02:05:09 here
     * and under timeFormat12hSecond.
     */
    const val dateFormatSecond12h: String = "yyyy-MM-dd hh:mm:ss"

    const val dateFormatMonthDayDot: String = "MM.dd"

    /**
     * M leaves a one-digit month unpadded while dd pads the day to two digits;
     * dateFormatMonthDayShort pads neither.
     */
    const val dateFormatMonthDayChinese: String = "M月dd日"

    const val dateFormatMonthDayShort: String = "M月d日"

    const val dateFormatShortMonthDayDot: String = "M.dd"

    const val timeFormatSecond: String = "HH:mm:ss"

    const val timeFormat12hSecond: String = "hh:mm:ss"

    const val timeFormatMinute: String = "HH:mm"

    const val timeFormat12hMinute: String = "hh:mm"

    /**
     * This is a getter, not a const, so the string is read at runtime instead of being inlined; the pages are served
     * under the server's base URL.
     */
    val html5Url: String
        get() = baseUrl

    /**
     * appName
     */
    const val appName = "sampleapp"

    // WebView Intent Extra Keys
    const val extraWebUrl = "extra_web_url"
    const val extraWebShowLocalTitleBar = "extra_web_show_local_title_bar"
    const val extraWebShowShareButton = "extra_web_show_share_button"
    const val extraWebShowBackIcon = "extra_web_show_back_icon"
    const val extraWebSupportEventBus = "extra_web_support_event_bus"

    const val extraSupportSwipeBack = "extra_support_swipe_back"
    const val extraHasAddRemind = "extra_has_add_remind"
    const val extraRemindBean = "extra_remind_bean"
    const val taobaoPackage = "com.taobao.taobao"

    //bundle
    const val messageIdKey: String = "message_id"
    /**
     * These two bundle keys lack the extra_ prefix that the Intent extra keys carry.
     */
    const val messageTypeKey: String = "message_type"
    const val extraShowPetDialog = "extra_show_pet_dialog"
    const val extraShowDownloadButton = "extra_show_download_button"
    const val extraReadOnly = "extra_read_only"

    const val secretKey = "YOUR_SECRET_KEY_"

    // 分类：编号与名称
    val typeImage = Pair(0, "图片")
    /**
     * Each category is a Pair whose first is a numeric code and whose second is a display label,
     * with codes 0 to 5 in order; being vals, they are read through getters instead of being
     * inlined.
     */
    val typeVideo = Pair(1, "视频")
    val typeArticle = Pair(2, "文章")
    val typeAsk = Pair(3, "问问")
    val typeUser = Pair(4, "用户")
    val typeCatExperience = Pair(5, "猫经")

    /**
     * Fixed at compile time and independent of html5Url, which follows baseUrl.
     */
    const val html5Host = "https://web.example"
    /**
     * Same string as apiHost.
     */
    val hhyUrl get() = baseUrl

    /**
     * Ends with a slash, unlike the other hosts here, so a relative path can be appended directly.
     */
    const val picHost = "http://images.example/"
}
