package com.alledex.base.beans

/** An analytics event for the event upload. */
open class BaseEvent
