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
import d.o.a.m.c_2
import d.o.a.m.f_2
import f.a.b0

/**
 * Each method builds the full URL from baseUrl plus a fixed path. It then hands that URL, the
 * expected response class and any params to HttpRequestFactory.buildRequest. Methods with no
 * inputs pass no params.
 */
class MineApi : ServerApi {

    /**
     * 我-用户信息
     */
    fun getUserInfo(userId: Long = -1): b0<f_2<Account>> {
        val params = c_2().apply {
            // -1 is the "no id" sentinel. With the default, the userId key is left out of the
            // request, so this method cannot ask for user -1 explicitly.
            if (userId != -1L)
                a("userId", userId)

        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/get", clazz = Account::class.java, params = params)
    }

    /**
     *  宠物详情
     */
    fun getPetInfo(petId: Long): b0<f_2<Pet>> {
        val params = c_2().apply {
            a("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/petInfo/get", clazz = Pet::class.java, params = params)
    }

    /**
     *  我-短信验证码
     */
    fun sendLoginCode(phoneNumber: String, appOpenId: String?, source: Int?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("phone", phoneNumber)
            // appOpenId and source are optional here and in loginBySms, and each is added only
            // when non-null. loginByWeixin requires both.
            if (appOpenId != null) {
                a("appOpenId", appOpenId)
            }
            if (source != null) {
                a("source", source)
            }
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/sendCode", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-密码账号登陆
     */
    fun loginByPassword(phoneNumber: String, pwd: String): b0<f_2<Session>> {
        val params = c_2().apply {
            // The phone number is sent under the key "username", as in loginBySms.
            a("username", phoneNumber)
            a("password", pwd)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/pwdLogin", clazz = Session::class.java, params = params)
    }

    /**
     * 我-短信登陆
     */
    fun loginBySms(phoneNumber: String, phoneCode: String, appOpenId: String?, source: Int?): b0<f_2<Session>> {
        val params = c_2().apply {
            a("username", phoneNumber)
            a("checkcode", phoneCode)
            if (appOpenId != null)
                a("appOpenId", appOpenId)
            if (source != null)
                a("source", source)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/smsLogin", clazz = Session::class.java, params = params)
    }

    /**
     * 我-微信登陆
     */
    fun loginByWeixin(appOpenId: String, source: Int): b0<f_2<Session>> {
        val params = c_2().apply {
            a("appOpenId", appOpenId)
            a("source", source)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/openweixin", clazz = Session::class.java, params = params)
    }

    /**
     * 我-退出
     */
    fun logout(): b0<f_2<ApiResult>> {
        // No params are passed, so the request carries only the URL.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/login/logout", clazz = ApiResult::class.java)
    }

    /**
     * 我-提醒列表
     */
    fun getRemindList(pageNo: Int, pageSize: Int): b0<f_2<RemindListResponse>> {
        val params = c_2().apply {
            // pageNo and pageSize are passed as given, with no range check here. The same holds
            // for the other paged lists.
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/list", clazz = RemindListResponse::class.java, params = params)
    }

    /**
     * 我-提醒历史
     */
    fun getRemindHistory(pageNo: Int, pageSize: Int): b0<f_2<RemindListResponse>> {
        val params = c_2().apply {
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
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
        noticeMsg: String?): b0<f_2<RemindBean>> {
        val params = c_2().apply {
            a("remindType", remindType)
            a("remindName", remindName)
            a("planTime", planTime)
            a("remindTime", remindTime)
            a("repeatCycle", repeatCycle)
            // petId, remark and noticeMsg are optional and left out when null. The type, name,
            // both times and repeatCycle are always sent.
            if (petId != null)
                a("petId", petId)
            if (remark != null)
                a("remark", remark)
            if (noticeMsg != null)
                a("noticeMsg", noticeMsg)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/add", clazz = RemindBean::class.java, params = params)
    }

    /**
     * 我-删除提醒
     */
    fun deleteRemind(remindId: Int): b0<f_2<RemindBean>> {
        val params = c_2().apply {
            a("remindId", remindId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/remind/del", clazz = RemindBean::class.java, params = params)
    }

    /**
     *  我-修改信息
     */
    fun updateUserInfo(nickname: String?, headUrl: String?, gender: String?, birthday: String?, province: String?, city: String?, district: String?, gradeId: Long = -1): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            // Each field is added only when non-null, so callers can send any subset. This method
            // cannot send a null value for a field.
            if (nickname != null) {
                a("nickname", nickname)
            }
            if (headUrl != null) {
                a("headUrl", headUrl)
            }
            if (gender != null) {
                a("gender", gender)
            }
            if (birthday != null) {
                a("birthday", birthday)
            }
            if (province != null) {
                a("province", province)
            }
            if (city != null) {
                a("city", city)
            }
            if (district != null) {
                a("district", district)
            }
            // gradeId uses -1 as its sentinel instead of null. Passing -1 (the default) leaves
            // gradeId out of the request.
            if (gradeId != -1L) {
                a("gradeId", gradeId)
            }
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * This uses the same endpoint as updateUserInfo and updateAccount but carries only headUrl.
     */
    fun updateHeadUrl(headUrl: String): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("headUrl", headUrl)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-更新用户信息
     */
    fun updateAccount(account: Account): b0<f_2<ApiResult>> {
        // Unlike updateUserInfo, every field is added with no null or sentinel check, so all of
        // the account's fields go to the same endpoint.
        val params = c_2().apply {
            a("nickname", account.nickName)
            a("headUrl", account.headUrl)
            a("gender", account.gender)
            a("birthday", account.birthday)
            a("province", account.province)
            a("city", account.city)
            a("district", account.district)
            a("gradeId", account.gradeId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-更新宠物信息
     */
    fun updatePet(pet: Pet): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            // petId selects the pet to change. This update sends no intro, while addPet sends
            // intro and no petId.
            a("petId", pet.petId)
            a("petName", pet.petName)
            a("varietiesId", pet.varietiesId)
            a("headUrl", pet.headUrl)
            a("gender", pet.gender)
            a("birthday", pet.birthday)
            a("weight", pet.weight)
            a("homeDay", pet.homeDay)
            a("sterilization", pet.sterilization)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/upd", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-添加宠物信息
     */
    fun addPet(pet: Pet): b0<f_2<Pet>> {
        val params = c_2().apply {
            // No petId is sent here. The response is read as a Pet, which is how the caller gets
            // the created pet back.
            a("petName", pet.petName)
            a("varietiesId", pet.varietiesId)
            a("intro", pet.intro)
            a("headUrl", pet.headUrl)
            a("gender", pet.gender)
            a("birthday", pet.birthday)
            a("weight", pet.weight)
            a("homeDay", pet.homeDay)
            a("sterilization", pet.sterilization)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/add", clazz = Pet::class.java, params = params)
    }

    /**
     * 我-删除宠物信息
     */
    fun deletePet(petId: Long): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/del", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetMedical(petId: Long, recordTime: Long, brief: String, coverUrl: String, remark: String, attachAttrList: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
            a("recordTime", recordTime)
            a("brief", brief)
            a("coverUrl", coverUrl)
            a("remark", remark)
            // attachAttrList is added even when null, unlike the optional fields elsewhere in this
            // class, which are skipped on null. The same holds in every recordPet method.
            a("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_medical", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetHand(petId: Long, brief: String, coverUrl: String, content: String, attachAttrList: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
            a("brief", brief)
            a("coverUrl", coverUrl)
            a("content", content)
            a("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_hand", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetVaccine(petId: Long, vaccineTime: Long, brief: String, coverUrl: String, vaccineCategory: String, remark: String, attachAttrList: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
            a("vaccineTime", vaccineTime)
            a("brief", brief)
            a("coverUrl", coverUrl)
            a("vaccineCategory", vaccineCategory)
            a("remark", remark)
            a("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_vaccine", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetDeworm(petId: Long, dewormTime: Long, dewormType: Int, dewormDrug: String, brief: String, coverUrl: String, remark: String, attachAttrList: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
            a("dewormTime", dewormTime)
            a("dewormType", dewormType)
            a("dewormDrug", dewormDrug)
            a("brief", brief)
            a("coverUrl", coverUrl)
            a("remark", remark)
            a("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_deworm", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetBirthday(petId: Long, recordTime: Long, brief: String, coverUrl: String, remark: String, attachAttrList: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
            a("recordTime", recordTime)
            a("brief", brief)
            a("coverUrl", coverUrl)
            a("remark", remark)
            a("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_birthday", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-新增宠物记录
     */
    fun recordPetWeight(petId: Long, weightTime: Long, brief: String, coverUrl: String, weight: Float, remark: String, attachAttrList: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("petId", petId)
            a("weightTime", weightTime)
            a("brief", brief)
            a("coverUrl", coverUrl)
            a("weight", weight)
            a("remark", remark)
            a("attachAttrList", attachAttrList)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/record_pet_weight", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-删除宠物记录
     */
    fun deletePetRecord(recordType: Int, recordId: Int): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            // recordType goes with recordId to a single delete endpoint. Viewing a record instead
            // picks a separate endpoint per type in getPetRecordDetail.
            a("recordType", recordType)
            a("recordId", recordId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/delete_pet_record", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 我-查找品种
     */
    fun getPetVarieties(popular: Int): b0<f_2<VarietyList>> {
        val params = c_2().apply {
            a("popular", popular)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/pet/varieties", clazz = VarietyList::class.java, params = params)
    }

    /**
     * 我-宠物档案的记录详情
     */
    fun getPetRecordDetail(type: Int, recordId: Int): b0<f_2<PetRecordDetailBean>> {
        // Types 1 to 6 pick the record endpoint: 1 deworm, 2 hand, 3 medical, 4 vaccine, 5 weight,
        // 6 birthday. Any other value falls back to the deworm endpoint, so an unknown type still
        // sends a request instead of stopping here.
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
        val params = c_2().apply {
            a("recordId", recordId)
        }
        // The paths above have no leading slash, so one is added between baseUrl and the path. For
        // example, type 3 gives baseUrl + "/publish/view_pet_medical".
        return HttpRequestFactory.buildRequest(url = baseUrl + "/" + url, clazz = PetRecordDetailBean::class.java, params = params)
    }

    /**
     * 宠物档案记录列表
     */
    fun getPetRecords(petId: Long): b0<f_2<RecordListResponse>> {
        val params = c_2().apply {
            a("petId", petId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/publish/find_pet_record", clazz = RecordListResponse::class.java, params = params)
    }

    /**
     * 获取粉丝
     */
    fun getFansList(pageNo: Int, pageSize: Int): b0<f_2<FansList>> {
        val params = c_2().apply {
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/fans/list", clazz = FansList::class.java, params = params)
    }

    /**
     * 获取@我的列表
     */
    fun getAtUserList(): b0<f_2<AtUserList>> {
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/newestat/list", clazz = AtUserList::class.java)
    }

    /**
     * 查询系统消息列表
     */
    fun getSystemMessageList(pageNo: Int, pageSize: Int): b0<f_2<SystemMessageList>> {
        val params = c_2().apply {
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/sysMessage/list", clazz = SystemMessageList::class.java, params = params)
    }

    /**
     * 关注列表
     */
    fun getAttentionList(userId: Long?, pageNo: Int, pageSize: Int): b0<f_2<AttentionList>> {
        val params = c_2().apply {
            // A null userId leaves the key out of the request, while pageNo and pageSize are
            // always sent.
            if (userId != null)
                a("userId", userId)
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/attention/list", clazz = AttentionList::class.java, params = params)
    }

    /**
     * 点赞评论,回复
     */
    fun getPersonalMessageList(messageSource: Int = 1, pageNo: Int, pageSize: Int): b0<f_2<PersonalMessageList>> {
        // messageSource defaults to 1 but comes before required parameters. Callers who rely on
        // the default must therefore pass pageNo and pageSize by name.
        val params = c_2().apply {
            a("messageSource", messageSource)
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/message/list", clazz = PersonalMessageList::class.java, params = params)
    }

    /**
     * 举报用户
     */
    fun reportUser(userId: Long, reportType: String, source: Int): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            // The same userId fills both reportedUserid and sourceId.
            a("reportedUserid", userId)
            a("sourceId", userId)
            a("source", source)
            a("reportType", reportType)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/report/in", clazz = ApiResult::class.java, params = params)
    }

    /**
     *  提交举报信息
     */
    fun reportContent(userId: Long, contentDesc: String, attachUrl: String?): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("reportedUserid", userId)
            a("sourceId", userId)
            // source is fixed to 2 here, while reportUser takes it from the caller. Both post to
            // /mine/report/in; this one sends contentDesc and an optional attachUrl, while
            // reportUser sends reportType.
            a("source", 2)
            if (attachUrl != null)
                a("attachUrl", attachUrl)
            a("contentDesc", contentDesc)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/report/in", clazz = ApiResult::class.java, params = params)
    }

    /**
     * 获取签到信息
     */
    fun getSignInfo(): b0<f_2<SignInfo>> {
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/signInfo/get", clazz = SignInfo::class.java)
    }

    /**
     *  签到
     */
    fun signIn(): b0<f_2<SignInfo>> {
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/sign/in", clazz = SignInfo::class.java)
    }

    /**
     *  获取系统基本信息
     */
    fun getSystemInfo(): b0<f_2<SystemInfo>> {
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/system/baseInfo", clazz = SystemInfo::class.java)
    }

    /**
     * 提交实名认证
     */
    fun submitRealAuth(authInfo: AuthBean): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("realName", authInfo.realName)
            a("identitycard", authInfo.identitycard)
            a("identityPositive", authInfo.identityPositive)
            a("identityNegative", authInfo.identityNegative)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/realAuth", clazz = ApiResult::class.java, params = params)
    }

    /**
     *  获取实名认证信息
     */
    fun getRealAuth(): b0<f_2<AuthBean>> {
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/userInfo/showRealAuth", clazz = AuthBean::class.java)
    }

    /**
     * 获取消息中心
     */
    fun getMessageCenter(): b0<f_2<MessageCenter>> {
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/message/centre", clazz = MessageCenter::class.java)
    }

    /**
     * 获取私信列表
     */
    fun getPrivateMessages(toUserId: Long, pageNo: Int, pageSize: Int): b0<f_2<UserMessageList>> {
        val params = c_2().apply {
            a("toUserId", toUserId)
            a("pageNo", pageNo)
            a("pageSize", pageSize)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/privateMessage/view", clazz = UserMessageList::class.java, params = params)
    }

    /**
     * 发送私信
     */
    fun sendPrivateMessage(receiveUserId: Long, message: String): b0<f_2<UserMessageList.MessageList>> {
        val params = c_2().apply {
            a("receiveUserId", receiveUserId)
            a("message", message)
        }

        // The reply is read as a single UserMessageList.MessageList, not as the whole
        // UserMessageList that getPrivateMessages returns.
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/private_msg/sent", clazz = UserMessageList.MessageList::class.java, params = params)
    }

    /**
     * 删除私信
     */
    fun deletePrivateMessage(privateMessageUserId: Int): b0<f_2<ApiResult>> {
        val params = c_2().apply {
            a("privateMessageUserId", privateMessageUserId)
        }
        return HttpRequestFactory.buildRequest(url = baseUrl + "/mine/privateMessage/delete", clazz = ApiResult::class.java, params = params)
    }

}
