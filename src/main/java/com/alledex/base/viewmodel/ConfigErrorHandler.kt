/*
 * Runs when a config request fails. It builds a fallback AdConfigBean from an encrypted asset,
 * passes it on with a false flag and then logs a timed failure event. The asset text is
 * Base64-decoded and AES-decrypted, and the plain text is parsed as JSON with the shared Gson from
 * JsonConverter. An empty asset, bad Base64, a padding error or bad JSON is caught and ends as a
 * null config instead of stopping the handler.
 */
package com.alledex.base.viewmodel

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.alledex.base.beans.AdConfigBean
import com.alledex.base.device.CloudConfigCallback
import app.common.CommonUtils
import app.common.JsonConverter
import core.AppContextHolder
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Ref

class ConfigErrorHandler(
    val callback: CloudConfigCallback,
    val duration: Ref.LongRef,
    val startTime: Ref.LongRef
) : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        val errorLog = "getConfig error,code:$errCode,msg:$errMsg"
        if (CommonUtils.isDebug) {
            Log.e("CloudConfigViewModel", errorLog)
        }
        val content = CommonUtils.readAssetText(AppContextHolder.instance.context, "bg.png")

        // The fallback config is bundled as Base64 AES data in the bg.png asset
        var content2 = ""
        // An empty asset skips decryption and leaves content2 empty, and that in turn skips
        // parsing.
        if (content.length != 0) {
            try {
                // The AES key is the 32-byte SHA-256 digest of the key string, so this is AES-256.
                // CBC needs CommonUtils.zeroBuffer to be 16 bytes.
                val digest = MessageDigest.getInstance("SHA-256")
                val keyBytes = "AES_KEY_PLACEHOLDER".toByteArray(Charset.forName("UTF-8"))
                digest.update(keyBytes, 0, keyBytes.size)
                val keySpec = SecretKeySpec(digest.digest(), "AES")
                // Base64.decode throws IllegalArgumentException on bad input. The catch below
                // turns that, like a padding error from doFinal, into an empty content2.
                val encrypted = Base64.decode(content, Base64.NO_WRAP)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
                cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(CommonUtils.zeroBuffer))
                content2 = String(cipher.doFinal(encrypted), Charset.forName("UTF-8"))
            } catch (e: Exception) {
                val decryptLog = "decrypt error..>${e.message}"
                if (CommonUtils.isDebug) {
                    Log.e("AesCrypt", decryptLog)
                }
            }
        }
        val contentLog = "getConfig error,content2>$content2"
        if (CommonUtils.isDebug) {
            Log.e("CloudConfigViewModel", contentLog)
        }
        val defConfig = if (content2.isNotEmpty()) {
            try {
                val converter = JsonConverter.gsonLazy.value
                // The Gson is created the first time it is needed and stored on the shared
                // converter, so later users of gsonLazy reuse it.
                if (converter.gson == null) {
                    converter.gson = Gson()
                }
                converter.gson!!.fromJson(content2, AdConfigBean::class.java)
            } catch (e: Exception) {
                val parseLog = "parse default config error>${e.message}"
                if (CommonUtils.isDebug) {
                    Log.e("CloudConfigViewModel", parseLog)
                }
                null
            }
        } else {
            null
        }
        // A null here means no fallback could be built, and the caller gets it along with the
        // false flag.
        callback.invoke(false, defConfig)
        // duration is set after the callback returns; for example, startTime 2000 and a current
        // time of 2300 give 300 in the event.
        duration.element = System.currentTimeMillis() - startTime.element
        CommonUtils.getEventReporter().logger.logEvent(
            "CONFIG_GET_FAIL",
            "app",
            mapOf(
                "duration" to duration.element,
                "error_code" to errCode,
                "error_msg" to errMsg
            )
        )
    }
}
