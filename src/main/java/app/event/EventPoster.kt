package app.event

import com.tormeto.alnenor.lib.event.BaseEvent
import com.tormeto.alnenor.model.discover.BaseOperate
import org.greenrobot.eventbus.EventBus

/** 事件发送（EventBus）；操作事件以 code 8 发出 */
object EventPoster {

    val instance get() = this

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(if (event is BaseOperate) BaseEvent(8, event) else event)

    fun postOperate(operate: BaseOperate) = post(operate)

    fun postCodeWithUpdate(code: Int, data: Any?) = post(BaseEvent(code, data))

    fun postCode1() = post(BaseEvent(1))

    fun postCode2() = post(BaseEvent(2))

    fun postCode3() = post(BaseEvent(3))

    fun postCode4() = post(BaseEvent(4))

    fun postCode7() = post(BaseEvent(7))

    fun postCode11() = post(BaseEvent(11))

    fun postCode15() = post(BaseEvent(15))

    fun postCode16() = post(BaseEvent(16))

    fun postCode10WithInt(publishType: Int) = post(BaseEvent(10, publishType))

    fun postCode14WithInt(activityId: Int) = post(BaseEvent(14, activityId))

    fun notifyPetUpdated() = postCode4()

    fun notifyPetDeleted() = post(BaseEvent(5))
}
