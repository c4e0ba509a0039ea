package com.alledex.base.beans

/** An app event: its name, category and data, with the time it happened. */
class AppEvent(
    var eventName: String,
    var category: String,
    var eventData: Any? = null,
    var time: Long = System.currentTimeMillis(),
) : BaseEvent()
