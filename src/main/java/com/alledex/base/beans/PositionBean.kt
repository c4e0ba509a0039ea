package com.alledex.base.beans

/** One ad position: its type (splash, insert, banner, feed, reward), unit id and ad source. */
class PositionBean(var tp: String? = null, var id: String? = null, var sc: String? = null) {
    override fun toString(): String = "PositionBean(tp=$tp, id=$id, sc=$sc)"
}
