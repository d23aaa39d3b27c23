/*
 * Wraps the server's user-side endpoints under "/mine" and pet-record endpoints under "/publish"
 * as RxJava Observables. Each method builds an HttpParams from its arguments and passes baseUrl
 * plus a fixed path, the result class and the params to HttpRequestFactory.buildRequest. The
 * result comes back as Observable<Response<T>>, with T set by the clazz argument. The class
 * declares no fields, so calls share no state here and can be made in any order. Optional inputs
 * are left out of the params when they are null or equal the -1 sentinel, so the server gets no
 * key at all rather than an empty value.
 */
package account.countdown

import app.lib.net.HttpRequestFactory
import app.lib.net.ServerApi
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import com.tormeto.alnenor.model.mine.AuthBean
import com.tormeto.alnenor.model.mine.FansList
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.PersonalMessageList
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.PetRecordDetailBean
import com.tormeto.alnenor.model.mine.RecordListResponse
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse
import com.tormeto.alnenor.model.mine.Session
import com.tormeto.alnenor.model.mine.SignInfo
import com.tormeto.alnenor.model.mine.SystemInfo
import com.tormeto.alnenor.model.mine.SystemMessageList
import com.tormeto.alnenor.model.mine.UserMessageList
import com.tormeto.alnenor.model.mine.VarietyList
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import io.reactivex.Observable

/**
 * baseUrl is not declared in this class; every path below is appended to it, and each path already
 * starts with a slash except in getPetRecordDetail.
 */
class MineApi : ServerApi {

    /**
     * 我-用户信息
     */
    fun getUserInfo(userId: Long = -1): Observable<Response<Account>> {
        // -1 is the "leave out" sentinel: getUserInfo() sends an empty HttpParams, while
        // getUserInfo(42) sends userId=42. Any value other than -1, including 0, is sent.
        val params = HttpParams().apply {
            if (userId != -1L)
                put("userId", userId)

        }
        // clazz tells buildRequest which type to decode the reply into, here Account; the same
        // pattern repeats in every method below.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/get", clazz = Account::class.java, params = params)
    }

    /**
     *  宠物详情
     */
    fun getPetInfo(petId: Long): Observable<Response<Pet>> {
        val params = HttpParams().apply {
            // petId is always sent; there is no sentinel here, unlike userId in getUserInfo.
            put("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/petInfo/get", clazz = Pet::class.java, params = params)
    }

    /**
     *  我-短信验证码
     */
    fun sendLoginCode(phoneNumber: String, appOpenId: String?, source: Int?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            // The phone number goes under the key "phone" here, but under "username" in both login
            // methods below.
            put("phone", phoneNumber)
            // appOpenId and source are sent only when non-null; loginBySms treats them the same
            // way, while loginByWeixin requires both.
            if (appOpenId != null) {
                put("appOpenId", appOpenId)
            }
            if (source != null) {
                put("source", source)
            }
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/sendCode", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-密码账号登陆
     */
    fun loginByPassword(phoneNumber: String, pwd: String): Observable<Response<Session>> {
        val params = HttpParams().apply {
            // The phone number is sent under "username", the same key loginBySms uses.
            put("username", phoneNumber)
            put("password", pwd)
        }
        // The reply is decoded as a Session, the same result type as the SMS and WeChat logins.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/pwdLogin", clazz = Session::class.java, params = params)
    }

    /**
     * 我-短信登陆
     */
    fun loginBySms(phoneNumber: String, phoneCode: String, appOpenId: String?, source: Int?): Observable<Response<Session>> {
        val params = HttpParams().apply {
            put("username", phoneNumber)
            // The SMS code is sent under the key "checkcode", not "phoneCode".
            put("checkcode", phoneCode)
            if (appOpenId != null)
                put("appOpenId", appOpenId)
            if (source != null)
                put("source", source)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/smsLogin", clazz = Session::class.java, params = params)
    }

    /**
     * 我-微信登陆
     */
    fun loginByWeixin(appOpenId: String, source: Int): Observable<Response<Session>> {
        val params = HttpParams().apply {
            // Unlike sendLoginCode and loginBySms, both values are required here and always sent.
            put("appOpenId", appOpenId)
            put("source", source)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/openweixin", clazz = Session::class.java, params = params)
    }

    /**
     * 我-退出
     */
    fun logout(): Observable<Response<ApiResult>> {
        // No params argument is given, so buildRequest's default for params applies; logout sends
        // no field that names the user.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/logout", clazz = ApiResult::class.java)
    }

    /**
     * 我-提醒列表
     */
    fun getRemindList(pageNo: Int, pageSize: Int): Observable<Response<RemindListResponse>> {
        // Paging is passed through unchanged; getRemindHistory sends the same two keys and differs
        // only in path.
        val params = HttpParams().apply {
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/list", clazz = RemindListResponse::class.java, params = params)
    }

    /**
     * 我-提醒历史
     */
    fun getRemindHistory(pageNo: Int, pageSize: Int): Observable<Response<RemindListResponse>> {
        val params = HttpParams().apply {
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        // Returns the same RemindListResponse type as getRemindList, so callers can show both
        // lists with one model.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/history_list", clazz = RemindListResponse::class.java, params = params)
    }

    /**
     * 我-新增提醒
     */
    fun addRemind(
        remindType: Int,
        remindName: String,
        planTime: Long,
        remindTime: Long,
        repeatCycle: Int,
        petId: Long?,
        remark: String?,
        noticeMsg: String?): Observable<Response<RemindBean>> {
        // Five fields are always sent; petId, remark and noticeMsg are added only when non-null.
        val params = HttpParams().apply {
            put("remindType", remindType)
            put("remindName", remindName)
            put("planTime", planTime)
            put("remindTime", remindTime)
            put("repeatCycle", repeatCycle)
            if (petId != null)
                put("petId", petId)
            if (remark != null)
                put("remark", remark)
            if (noticeMsg != null)
                put("noticeMsg", noticeMsg)
        }
        // The reply is decoded as a RemindBean rather than a plain ApiResult.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/add", clazz = RemindBean::class.java, params = params)
    }

    /**
     * 我-删除提醒
     */
    fun deleteRemind(remindId: Int): Observable<Response<RemindBean>> {
        val params = HttpParams().apply {
            // remindId is an Int here, while pet ids in this class are Long.
            put("remindId", remindId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/del", clazz = RemindBean::class.java, params = params)
    }

    /**
     *  我-修改信息
     */
    fun updateUserInfo(nickname: String?, headUrl: String?, gender: String?, birthday: String?, province: String?, city: String?, district: String?, gradeId: Long = -1): Observable<Response<ApiResult>> {
        // Only non-null arguments become keys. For example, updateUserInfo("Tom", null, null,
        // null, null, null, null) sends just nickname=Tom.
        val params = HttpParams().apply {
            if (nickname != null) {
                put("nickname", nickname)
            }
            if (headUrl != null) {
                put("headUrl", headUrl)
            }
            if (gender != null) {
                put("gender", gender)
            }
            if (birthday != null) {
                put("birthday", birthday)
            }
            if (province != null) {
                put("province", province)
            }
            if (city != null) {
                put("city", city)
            }
            if (district != null) {
                put("district", district)
            }
            // gradeId uses -1 as its "leave out" value because it is a non-null Long; passing 0
            // would send gradeId=0.
            if (gradeId != -1L) {
                put("gradeId", gradeId)
            }
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * Posts to the same "/mine/userInfo/upd" path as updateUserInfo, with headUrl as the only key;
     * it matches updateUserInfo with every other argument null.
     */
    fun updateHeadUrl(headUrl: String): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("headUrl", headUrl)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-更新用户信息
     */
    fun updateAccount(account: Account): Observable<Response<ApiResult>> {
        // Unlike updateUserInfo, all eight fields are put with no null or sentinel checks, so the
        // request reflects the whole Account as it stands.
        val params = HttpParams().apply {
            put("nickname", account.nickName)
            put("headUrl", account.headUrl)
            put("gender", account.gender)
            put("birthday", account.birthday)
            put("province", account.province)
            put("city", account.city)
            put("district", account.district)
            // gradeId is sent even when it is -1, which updateUserInfo would skip.
            put("gradeId", account.gradeId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-更新宠物信息
     */
    fun updatePet(pet: Pet): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            // petId selects the pet to change; addPet sends no petId.
            put("petId", pet.petId)
            // All fields after petId are put unconditionally, matching addPet key for key.
            put("petName", pet.petName)
            put("varietiesId", pet.varietiesId)
            put("intro", pet.intro)
            put("headUrl", pet.headUrl)
            put("gender", pet.gender)
            put("birthday", pet.birthday)
            put("weight", pet.weight)
            put("homeDay", pet.homeDay)
            put("sterilization", pet.sterilization)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-添加宠物信息
     */
    fun addPet(pet: Pet): Observable<Response<Pet>> {
        // Sends the same nine pet fields as updatePet, minus petId.
        val params = HttpParams().apply {
            put("petName", pet.petName)
            put("varietiesId", pet.varietiesId)
            put("intro", pet.intro)
            put("headUrl", pet.headUrl)
            put("gender", pet.gender)
            put("birthday", pet.birthday)
            put("weight", pet.weight)
            put("homeDay", pet.homeDay)
            put("sterilization", pet.sterilization)
        }
        // The reply is decoded as a Pet rather than an ApiResult, so the caller gets the server's
        // copy of the new pet back.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/add", clazz = Pet::class.java, params = params)
    }

    /**
     * 我-删除宠物信息
     */
    fun deletePet(petId: Long): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/del", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetMedical(petId: Long, recordTime: Long, brief: String, coverUrl: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        // The recordPet* methods all send petId, brief, coverUrl and attachAttrList, plus the
        // fields of their own record kind, and post to "/publish/record_pet_*".
        val params = HttpParams().apply {
            put("petId", petId)
            // The time goes under "recordTime" here; vaccine, deworm and weight records use their
            // own time keys.
            put("recordTime", recordTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_medical", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetHand(petId: Long, brief: String, coverUrl: String, content: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        // The diary record has no time field and sends "content" where the other record kinds send
        // "remark".
        val params = HttpParams().apply {
            put("petId", petId)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("content", content)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_hand", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetVaccine(petId: Long, vaccineTime: Long, brief: String, coverUrl: String, vaccineCategory: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            // The time key is "vaccineTime", and the vaccine kind adds "vaccineCategory".
            put("vaccineTime", vaccineTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("vaccineCategory", vaccineCategory)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_vaccine", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetDeworm(petId: Long, dewormTime: Long, dewormType: Int, dewormDrug: String, brief: String, coverUrl: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            // The time key is "dewormTime"; the deworm kind adds an Int dewormType and a String
            // dewormDrug.
            put("dewormTime", dewormTime)
            put("dewormType", dewormType)
            put("dewormDrug", dewormDrug)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_deworm", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetBirthday(petId: Long, recordTime: Long, brief: String, coverUrl: String, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        // Sends the same keys as recordPetMedical, only to the birthday path.
        val params = HttpParams().apply {
            put("petId", petId)
            put("recordTime", recordTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_birthday", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetWeight(petId: Long, weightTime: Long, brief: String, coverUrl: String, weight: Float, remark: String, attachAttrList: String?): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            put("petId", petId)
            put("weightTime", weightTime)
            put("brief", brief)
            put("coverUrl", coverUrl)
            // weight is a Float here; the other record methods send no numeric value besides ids,
            // times and dewormType.
            put("weight", weight)
            put("remark", remark)
            put("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_weight", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-删除宠物记录
     */
    fun deletePetRecord(recordType: Int, recordId: Int): Observable<Response<ApiResult>> {
        // Both recordType and recordId are always sent.
        val params = HttpParams().apply {
            put("recordType", recordType)
            put("recordId", recordId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/delete_pet_record", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-查找品种
     */
    fun getPetVarieties(popular: Int): Observable<Response<VarietyList>> {
        val params = HttpParams().apply {
            // popular is always sent as given.
            put("popular", popular)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/varieties", clazz = VarietyList::class.java, params = params)
    }

    /**
     * 我-宠物档案的记录详情
     */
    fun getPetRecordDetail(type: Int, recordId: Int): Observable<Response<PetRecordDetailBean>> {
        // Maps the record type code to a view path: 1 → deworm, 2 → diary, 3 → medical, 4 →
        // vaccine, 5 → weight, 6 → birthday. Any other value, for example 0 or 7, falls to else
        // and requests the deworm view, the same as 1.
        val url = when (type) {
            1 -> {
                "publish/view_pet_deworm"
            }
            2 -> {
                "publish/view_pet_hand" //写日记
            }
            3 -> { //就医
                "publish/view_pet_medical"
            }
            4 -> { //疫苗
                "publish/view_pet_vaccine"
            }
            5 -> { //体重
                "publish/view_pet_weight"
            }
            6 -> {  //生日
                "publish/view_pet_birthday"
            }
            else -> "publish/view_pet_deworm"
        }
        val params = HttpParams().apply {
            // Only recordId is sent; the record kind is carried by the chosen path, not by a
            // parameter.
            put("recordId", recordId)
        }
        // The mapped paths have no leading slash, so "/" is inserted here: with type 5 the URL is
        // baseUrl + "/publish/view_pet_weight".
        return HttpRequestFactory.buildRequest(url = baseUrl + "/" + url, clazz = PetRecordDetailBean::class.java, params = params)
    }

    /**
     * 宠物档案记录列表
     */
    fun getPetRecords(petId: Long): Observable<Response<RecordListResponse>> {
        val params = HttpParams().apply {
            // Returns every record of the pet in one call; no paging keys are sent.
            put("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/find_pet_record", clazz = RecordListResponse::class.java, params = params)
    }

    /**
     * 获取粉丝
     */
    fun getFansList(pageNo: Int, pageSize: Int): Observable<Response<FansList>> {
        val params = HttpParams().apply {
            // Paging keys are sent as given.
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/fans/list", clazz = FansList::class.java, params = params)
    }

    /**
     * 获取@我的列表
     */
    fun getAtUserList(): Observable<Response<AtUserList>> {
        // Takes no arguments and sends no paging keys, unlike the fans, attention and message
        // lists.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/newestat/list", clazz = AtUserList::class.java)
    }

    /**
     * 查询系统消息列表
     */
    fun getSystemMessageList(pageNo: Int, pageSize: Int): Observable<Response<SystemMessageList>> {
        // Paging keys are sent as given.
        val params = HttpParams().apply {
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/sysMessage/list", clazz = SystemMessageList::class.java, params = params)
    }

    /**
     * 关注列表
     */
    fun getAttentionList(userId: Long?, pageNo: Int, pageSize: Int): Observable<Response<AttentionList>> {
        val params = HttpParams().apply {
            // A null userId is left out, whereas getUserInfo uses -1 for the same purpose.
            if (userId != null)
                put("userId", userId)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/attention/list", clazz = AttentionList::class.java, params = params)
    }

    /**
     * 点赞评论,回复
     */
    fun getPersonalMessageList(messageSource: Int = 1, pageNo: Int, pageSize: Int): Observable<Response<PersonalMessageList>> {
        // messageSource has a default value but comes before pageNo and pageSize, so a caller who
        // relies on the default must pass pageNo and pageSize by name.
        val params = HttpParams().apply {
            put("messageSource", messageSource)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/message/list", clazz = PersonalMessageList::class.java, params = params)
    }

    /**
     * 举报用户
     */
    fun reportUser(userId: Long, reportType: String, source: Int): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            // The same userId goes under both "reportedUserid" and "sourceId".
            put("reportedUserid", userId)
            put("sourceId", userId)
            // source comes from the caller here, while reportContent fixes it at 2.
            put("source", source)
            put("reportType", reportType)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/report/in", clazz = ApiResult::class.java, params = params)
    }

    /**
     *  提交举报信息
     */
    fun reportContent(userId: Long, contentDesc: String, attachUrl: String?): Observable<Response<ApiResult>> {
        // Posts to the same "/mine/report/in" path as reportUser, but sends contentDesc and an
        // optional attachUrl instead of reportType.
        val params = HttpParams().apply {
            put("reportedUserid", userId)
            put("sourceId", userId)
            // source is fixed at 2 for this kind of report; reportUser lets the caller choose it.
            put("source", 2)
            if (attachUrl != null)
                put("attachUrl", attachUrl)
            put("contentDesc", contentDesc)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/report/in", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 获取签到信息
     */
    fun getSignInfo(): Observable<Response<SignInfo>> {
        // Reads the current sign-in state; signIn below returns the same SignInfo type after
        // signing in.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/signInfo/get", clazz = SignInfo::class.java)
    }

    /**
     *  签到
     */
    fun signIn(): Observable<Response<SignInfo>> {
        // Sends no params; the reply is decoded as a SignInfo.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/sign/in", clazz = SignInfo::class.java)
    }

    /**
     *  获取系统基本信息
     */
    fun getSystemInfo(): Observable<Response<SystemInfo>> {
        // Takes no arguments and decodes the reply as SystemInfo.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/system/baseInfo", clazz = SystemInfo::class.java)
    }

    /**
     * 提交实名认证
     */
    fun submitRealAuth(authInfo: AuthBean): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            // All four AuthBean fields are put unconditionally, with no null checks.
            put("realName", authInfo.realName)
            put("identitycard", authInfo.identitycard)
            put("identityPositive", authInfo.identityPositive)
            put("identityNegative", authInfo.identityNegative)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/realAuth", clazz = ApiResult::class.java, params = params)
    }

    /**
     *  获取实名认证信息
     */
    fun getRealAuth(): Observable<Response<AuthBean>> {
        // Reads back an AuthBean, the same type submitRealAuth takes as input.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/showRealAuth", clazz = AuthBean::class.java)
    }

    /**
     * 获取消息中心
     */
    fun getMessageCenter(): Observable<Response<MessageCenter>> {
        // Takes no arguments; the reply is decoded as MessageCenter.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/message/centre", clazz = MessageCenter::class.java)
    }

    /**
     * 获取私信列表
     */
    fun getPrivateMessages(toUserId: Long, pageNo: Int, pageSize: Int): Observable<Response<UserMessageList>> {
        val params = HttpParams().apply {
            // toUserId picks the conversation; the paging keys are passed through unchanged.
            put("toUserId", toUserId)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/privateMessage/view", clazz = UserMessageList::class.java, params = params)
    }

    /**
     * 发送私信
     */
    fun sendPrivateMessage(receiveUserId: Long, message: String): Observable<Response<UserMessageList.MessageList>> {
        val params = HttpParams().apply {
            // The other party's id is sent as "receiveUserId", while getPrivateMessages calls it
            // "toUserId".
            put("receiveUserId", receiveUserId)
            put("message", message)
        }

        // The reply is decoded as a single UserMessageList.MessageList, not as a whole
        // UserMessageList.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/private_msg/sent", clazz = UserMessageList.MessageList::class.java, params = params)
    }

    /**
     * 删除私信
     */
    fun deletePrivateMessage(privateMessageUserId: Int): Observable<Response<ApiResult>> {
        val params = HttpParams().apply {
            // privateMessageUserId is an Int, while the user ids in the other private-message
            // calls are Long.
            put("privateMessageUserId", privateMessageUserId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/privateMessage/delete", clazz = ApiResult::class.java, params = params)
    }

}
