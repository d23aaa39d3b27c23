package app.event

import com.tormeto.alnenor.lib.event.BaseEvent

typealias EventMessage = BaseEvent
