/*
 * Builds the network requests for the discover home, search, publishing and personal lists. Each
 * method packs its arguments into an OkGo HttpParams, joins a path onto baseUrl, and hands both to
 * HttpRequestFactory.buildRequest along with the model type to parse into; it returns the
 * resulting Observable<Response<T>> to the caller. The class holds no state of its own between
 * calls, so the methods can be called in any order. Several search methods share the one path
 * /index/search/get and differ only by the numeric type parameter and the model the reply is
 * parsed into.
 */
package app.discover

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import app.util.isNotNullOrEmpty
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.comment.DiscoverSimpleCommentList
import com.tormeto.alnenor.model.discover.BannerList
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.DiscoverList
import com.tormeto.alnenor.model.discover.ExperienceList
import com.tormeto.alnenor.model.discover.FindList
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.discover.HotSearchBean
import com.tormeto.alnenor.model.discover.PublishList
import com.tormeto.alnenor.model.discover.SearchUserFunctionList
import com.tormeto.alnenor.model.discover.SearchUserList
import com.tormeto.alnenor.model.mine.AttentionContentList
import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.model.mine.RecommendUserList
import com.tormeto.alnenor.model.qa.QuestionList
import io.reactivex.Observable

/**
 * 主页 - 发现的数据访问接口定义
 */
class DiscoverRepository : ServerApi {

    /**
     * Reads through to ServerApi's own baseUrl, so every path below is appended to that same root.
     */
    override val baseUrl: String
        get() = super.baseUrl

    /**
     * 获取轮播列表
     */
    fun getBannerList() = HttpRequestFactory.buildRequest<BannerList>(url = baseUrl + "/index/find/getfocus_imglist")

    /**
     * 获取热门列表
     */
    fun getHotPublishList(pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<PublishList>(
        url = baseUrl + "/index/more/hotlist",
        params = HttpParams().apply {
            // Paging values are passed through unchecked, so whether pages start at 0 or 1, and
            // any limit on size, is left to the caller and the server.
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 获取 levy 推荐列表
     */
    fun getLevyRecommendList() = HttpRequestFactory.buildRequest<HomeRecommendBean>(url = baseUrl + "/index/recommend/levy_list")

    /**
     * 获取推荐信息（type = 1）
     */
    fun getRecommendInfoType1() = HttpRequestFactory.buildRequest<HomeRecommendBean>(
        url = baseUrl + "/index/recommend/info",
        params = HttpParams().apply {
            // Same endpoint and model as getRecommendInfoType3; only the type value 1 tells the
            // two requests apart.
            put("type", 1)
        }
    )

    /**
     * 获取推荐信息（type = 3）
     */
    fun getRecommendInfoType3() = HttpRequestFactory.buildRequest<HomeRecommendBean>(
        url = baseUrl + "/index/recommend/info",
        params = HttpParams().apply {
            // Same endpoint and model as getRecommendInfoType1; only the type value 3 differs.
            put("type", 3)
        }
    )

    /**
     * 获取首页发现列表
     */
    fun getDiscoverList(
        dragType: Int,
        type: Int,
        urlType: Int,
        dynamicHeadId: Long,
        dynamicFootId: Long,
        pageSize: Int
    ): Observable<Response<DiscoverList>> {
        // dragType, type and pageSize are always sent; the two cursor ids below are added only
        // when present.
        val params = HttpParams().apply {
            put("dragType", dragType)
            put("type", type)
            put("pageSize", pageSize)
        }
        // -1L marks an absent cursor: for example dynamicHeadId = -1 and dynamicFootId = 812 sends
        // only dynamicFootId=812, so the server receives just one bound.
        if (dynamicHeadId != -1L) {
            params.put("dynamicHeadId", dynamicHeadId)
        }
        if (dynamicFootId != -1L) {
            params.put("dynamicFootId", dynamicFootId)
        }
        // urlType picks the endpoint: 26 selects newest_dyn, while 25 and every other value (for
        // example 0) fall back to getfindlist.
        val url = when (urlType) {
            25 -> baseUrl + "/index/find/getfindlist"
            26 -> baseUrl + "/index/find/newest_dyn"
            else -> baseUrl + "/index/find/getfindlist"
        }
        return HttpRequestFactory.buildRequest<DiscoverList>(url = url, params = params)
    }

    /**
     * 获取分享列表
     */
    fun getSharedList(userId: Long? = null, pageNo: Int, pageSize: Int): Observable<Response<PublishList>> {
        val params = HttpParams().apply {
            // A null userId leaves the key out entirely rather than sending a placeholder, so the
            // request then carries only the paging values.
            if (userId != null) {
                put("userId", userId)
            }
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<PublishList>(
            url = baseUrl + "/mine/share/list",
            params = params
        )
    }

    /**
     * 搜索用户列表
     */
    fun searchUsers(condition: String, pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<SearchUserList>(
        url = baseUrl + "/index/search/get",
        params = HttpParams().apply {
            // type 5 on the shared search endpoint; searchUserFunctions sends identical parameters
            // and differs only in parsing the reply as SearchUserFunctionList.
            put("type", 5)
            put("condition", condition)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 获取热搜词条
     */
    fun getHotSearch() = HttpRequestFactory.buildRequest<HotSearchBean>(url = baseUrl + "/index/search/hot")

    /**
     * 搜索用户功能列表
     */
    fun searchUserFunctions(condition: String, pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<SearchUserFunctionList>(
        url = baseUrl + "/index/search/get",
        params = HttpParams().apply {
            // Same query as searchUsers (type 5, same condition and paging), but the reply is
            // parsed into SearchUserFunctionList instead of SearchUserList.
            put("type", 5)
            put("condition", condition)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 获取收藏列表
     */
    fun getCollectionList(pageNo: Int, pageSize: Int): Observable<Response<PublishList>> {
        val params = HttpParams().apply {
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<PublishList>(
            url = baseUrl + "/mine/collection/list",
            params = params
        )
    }

    /**
     * 获取推荐用户列表
     */
    fun getRecommendUsers(pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<RecommendUserList>(
        url = baseUrl + "/index/attention/recommendlist",
        params = HttpParams().apply {
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 发送多媒体
     */
    fun sendMultimedia(
        type: Int,
        mood: String? = null,
        attachAttrList: String,
        coverUrl: String? = null,
        levyId: Int? = null,
        activeId: Int?,
        atUserIds: String?
    ): Observable<Response<ApiResult>> {
        // Only type and attachAttrList are always sent; each nullable argument is added only when
        // non-null, so a call relying on the defaults and passing null for activeId and atUserIds
        // sends just those two keys.
        val params = HttpParams().apply {
            put("type", type)
            if (mood != null) {
                put("mood", mood)
            }
            put("attachAttrList", attachAttrList)
            if (coverUrl != null) {
                put("coverUrl", coverUrl)
            }
            if (levyId != null) {
                put("levyId", levyId)
            }
            if (activeId != null) {
                put("activeId", activeId)
            }
            // atUserIds is added only when isNotNullOrEmpty accepts it, a different test from the
            // plain null checks used for the other optional fields.
            if (atUserIds.isNotNullOrEmpty()) {
                put("atUserIds", atUserIds)
            }
        }
        return HttpRequestFactory.buildRequest<ApiResult>(
            url = baseUrl + "/publish/send_multimedia",
            params = params
        )
    }

    /**
     * 搜索问题列表
     */
    fun searchQuestions(condition: String, pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<QuestionList>(
        url = baseUrl + "/index/search/get",
        params = HttpParams().apply {
            // type 4 on the shared search endpoint, with the reply parsed as QuestionList.
            put("type", 4)
            put("condition", condition)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 发送文章
     */
    fun sendArticle(
        attachCount: Int,
        mood: String,
        content: String,
        coverUrl: String,
        brief: String,
        attachAttrList: String,
        atUserIds: String?
    ): Observable<Response<ApiResult>> {
        // Every text field here is non-null and sent as given, including empty strings; only
        // atUserIds is conditional.
        val params = HttpParams().apply {
            put("attachCount", attachCount)
            put("mood", mood)
            put("content", content)
            put("coverUrl", coverUrl)
            put("brief", brief)
            put("attachAttrList", attachAttrList)
            if (atUserIds.isNotNullOrEmpty()) {
                put("atUserIds", atUserIds)
            }
        }
        return HttpRequestFactory.buildRequest<ApiResult>(
            url = baseUrl + "/publish/send_article",
            params = params
        )
    }

    /**
     * 获取 levy 详情
     */
    fun getLevyDetail(levyId: Int) = HttpRequestFactory.buildRequest<HomeRecommendBean.LevyListBean>(
        url = baseUrl + "/index/recommend/levy_detail",
        params = HttpParams().apply {
            // The reply is parsed as a single HomeRecommendBean.LevyListBean, the nested type
            // declared inside the model that getLevyRecommendList returns.
            put("levyId", levyId)
        }
    )

    /**
     * 获取评论列表
     */
    fun getCommentList(
        dynamicId: Long,
        pageNo: Int,
        pageSize: Int
    ): Observable<Response<DiscoverSimpleCommentList>> {
        val params = HttpParams().apply {
            // Comments are paged per dynamicId, the same key getDynamicDetail uses to load the
            // dynamic itself.
            put("dynamicId", dynamicId)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<DiscoverSimpleCommentList>(
            url = baseUrl + "/index/find/getcommentlist",
            params = params
        )
    }

    /**
     * 获取动态详情
     */
    fun getDynamicDetail(dynamicId: Long): Observable<Response<DiscoverContent>> {
        val params = HttpParams().apply {
            put("dynamicId", dynamicId)
        }
        return HttpRequestFactory.buildRequest<DiscoverContent>(
            url = baseUrl + "/index/find/getdynamic_detail",
            params = params
        )
    }

    /**
     * 搜索发现列表
     */
    fun searchFind(type: Int, condition: String, pageNo: Int, pageSize: Int): Observable<Response<FindList>> {
        val params = HttpParams().apply {
            // Unlike the fixed-type search methods, the caller chooses type here, so any category
            // of /index/search/get can be requested while the reply is always parsed as FindList.
            put("type", type)
            put("condition", condition)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<FindList>(
            url = baseUrl + "/index/search/get",
            params = params
        )
    }

    /**
     * 搜索经验列表
     */
    fun searchExperiences(condition: String, pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<ExperienceList>(
        url = baseUrl + "/index/search/get",
        params = HttpParams().apply {
            // type 6 on the shared search endpoint, parsed as ExperienceList.
            put("type", 6)
            put("condition", condition)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 获取 levy 相关动态列表 - 全部
     */
    fun getDynamicAll(levyId: Int, pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<FindList>(
        url = baseUrl + "/index/recommend/dynamic_all",
        params = HttpParams().apply {
            // Pages through all dynamics of one levy; getDynamicFeatured below takes no paging and
            // returns a single FindList for the same levyId.
            put("levyId", levyId)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 获取 levy 相关动态列表 - 精选
     */
    fun getDynamicFeatured(levyId: Int) = HttpRequestFactory.buildRequest<FindList>(
        url = baseUrl + "/index/recommend/dynamic_featured",
        params = HttpParams().apply {
            put("levyId", levyId)
        }
    )

    /**
     * 获取关注内容列表
     */
    fun getAttentionContents(pageNo: Int, pageSize: Int) = HttpRequestFactory.buildRequest<AttentionContentList>(
        url = baseUrl + "/index/attention/list",
        params = HttpParams().apply {
            // Only paging is sent here, with no user id parameter, unlike getAttentionList below.
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
    )

    /**
     * 获取用户关注列表
     */
    fun getAttentionList(userId: Long?, pageNo: Int, pageSize: Int): Observable<Response<AttentionList>> {
        val params = HttpParams().apply {
            // A null userId omits the key, the same pattern as getSharedList.
            if (userId != null) {
                put("userId", userId)
            }
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest<AttentionList>(
            url = baseUrl + "/mine/attention/list",
            params = params
        )
    }
}
