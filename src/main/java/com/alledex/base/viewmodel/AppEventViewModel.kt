/*
 * Uploads a batch of events through ApiClient in viewModelScope, with UploadEventCallback in kind
 * 0 as the success handler and UploadErrorLogger as the error handler.
 */
package com.alledex.base.viewmodel

import androidx.lifecycle.viewModelScope
import callbacks.RequestStartAction
import com.alledex.base.beans.BaseEvent
import com.alledex.base.common.BaseViewModel
import com.alledex.base.helper.ObjectFactory
import com.alledex.base.helper.loadHttp
import network.ApiClient

class AppEventViewModel : BaseViewModel() {
    fun uploadEvent(events: ArrayList<BaseEvent>) {
        // The one events list is shared by the start action, the request and the success callback,
        // which reads it once the request is done.
        loadHttp(
            scope = viewModelScope,
            start = RequestStartAction(4, events),
            work = {
                ApiClient.instance.service.uploadEvents(events)
            }, success = UploadEventCallback(events, kind = 0),
            error = UploadErrorLogger(),
            convert = ObjectFactory(4)
        )
    }
}
