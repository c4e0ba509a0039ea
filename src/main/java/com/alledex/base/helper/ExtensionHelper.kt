package com.alledex.base.helper

import android.text.TextUtils
import android.util.Log
import com.alledex.base.beans.ResultData
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.common.CommonUtils

fun getInstance(): AppHelper = AppHelper.instance

fun loadHttp(
    scope: CoroutineScope,
    start: () -> Unit,
    work: suspend CoroutineScope.() -> ResultData,
    success: (data: Any) -> Unit,
    error: (code: String, msg: String) -> Unit,
    convert: () -> Unit,
) {
    // Everything here runs on the main dispatcher, including start, success, error and convert, so
    // work must not block.
    scope.launch(Dispatchers.Main) {
        try {
            start.invoke()
            val data = work()
            if (CommonUtils.isDebug) Log.d("BaseLog", "HTTP RESPONSE $data")
            if (data.code == 0) {
                // A null payload on success becomes "", so success is always called when code is
                // 0.
                if (data.data == null) data.data = ""
                data.data?.let { success.invoke(it) }
            } else {
                error.invoke(
                    data.code.toString(),
                    if (TextUtils.isEmpty(data.msg)) "Server connection failed!" else data.msg,
                )
            }
        } catch (e: Exception) {
            // A cancelled scope is no server error: its cancellation goes on. Any other exception
            // from start, work or success is reported as code "400". Convert still runs from
            // finally.
            if (e is CancellationException) throw e
            if (e is UnknownHostException) {
                error.invoke("400", "Server connection failed!")
            } else {
                error.invoke(
                    "400",
                    if (TextUtils.isEmpty(e.message)) "Server connection failed!" else e.message!!,
                )
            }
        } finally {
            convert.invoke()
        }
    }
}
