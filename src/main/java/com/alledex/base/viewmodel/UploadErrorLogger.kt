/*
 * Logs the code and message of an upload failure, in debug builds only, and does nothing else.
 */
package com.alledex.base.viewmodel

import android.util.Log
import app.common.CommonUtils

class UploadErrorLogger : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        val errorLog = "uploadEvents error,code:$errCode,msg:$errMsg"
        if (CommonUtils.isDebug) {
            Log.e("AppEventViewModel", errorLog)
        }
    }
}
