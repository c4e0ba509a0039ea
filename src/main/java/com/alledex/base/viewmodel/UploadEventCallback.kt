/*
 * Runs after an event action: kind 0 logs the names of uploaded AppEvents in debug builds, and
 * other kinds append the result list to events.
 */
package com.alledex.base.viewmodel

import android.util.Log
import com.alledex.base.beans.AppEvent
import com.alledex.base.beans.BaseEvent
import app.common.CommonUtils

class UploadEventCallback(
    val events: ArrayList<in BaseEvent>,
    val kind: Int
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                if (CommonUtils.isDebug) {
                    // Because of the in-projection, elements read back only as Any?, so each one
                    // is type-checked before its name is used.
                    for (event in events) {
                        if (event is AppEvent) {
                            val successLog = "uploadEvents success evtName..>${event.eventName}"
                            if (CommonUtils.isDebug) {
                                Log.d("AppEventViewModel", successLog)
                            }
                        }
                    }
                }
            }

            else -> {
                // The cast does not check element types, and a p1 that is not a List throws
                // ClassCastException.
                events.addAll(p1 as List<BaseEvent>)
            }
        }
    }
}
