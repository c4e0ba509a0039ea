package com.alledex.base.beans

/** The backend's answer: code 0 is success, with data; any other code fails with msg. */
class ResultData(var code: Int = 0, var data: Any? = null, var msg: String = "") {
    override fun toString(): String = "ResultData(code=$code, msg=$msg, data=$data)"
}
