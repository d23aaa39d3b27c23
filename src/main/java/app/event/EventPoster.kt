package app.event

import com.tormeto.alnenor.lib.event.BaseEvent
import com.tormeto.alnenor.model.discover.BaseOperate
import org.greenrobot.eventbus.EventBus

/**
 * 应用内事件 (EventBus): BaseFragment.baseEvent 按 code 分发, code 见 EventCodes。
 * 两种写法都可: EventPoster.postCode2() 与 EventPoster.instance.postCode1()。
 */
object EventPoster {

    val instance: EventPoster
        get() = this

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(event)

    /** 操作（关注、点赞、打赏、删除、服务开关） */
    fun postOperate(operate: BaseOperate) = post(BaseEvent(8, operate))

    fun postCodeWithUpdate(code: Int, data: Any?) = post(BaseEvent(code, data))

    /** 需要重新登录 */
    fun postCode1() = post(BaseEvent(1))

    /** 退出登录 */
    fun postCode2() = post(BaseEvent(2))

    /** 退出登录界面 */
    fun postCode3() = post(BaseEvent(3))

    /** 更新宠物信息 */
    fun postCode4() = post(BaseEvent(4))

    fun notifyPetUpdated() = postCode4()

    /** 删除宠物 */
    fun notifyPetDeleted() = post(BaseEvent(5))

    /** 更新用户信息 */
    fun postCode7() = post(BaseEvent(7))

    /** 发布成功, type 为发布的类型 */
    fun postCode10WithInt(type: Int) = post(BaseEvent(10, type))

    /** 提交回答 */
    fun postCode11() = post(BaseEvent(11))

    /** 活动发布 */
    fun postCode14WithInt(activityId: Int) = post(BaseEvent(14, activityId))

    /** 猫服务发布 */
    fun postCode15() = post(BaseEvent(15))

    /** 刷新状态栏 */
    fun postCode16() = post(BaseEvent(16))
}
