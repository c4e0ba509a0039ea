/*
 * Shows one web page in the app, with its title and address taken from the intent extras web_title
 * and web_url. createContentView inflates the layout and fills viewBinding, which initData then
 * uses to size the status bar spacer, set the title and load the page. When the title equals the
 * privacy policy or user agreement string, opening the page and its time on screen are reported to
 * the analytics reporters.
 */
package com.alledex.base.common

import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.alledex.base.R
import com.alledex.base.databinding.ActivityCommonWebBinding
import app.common.CommonUtils
import app.common.EventReporter

class CommonWebActivity : BaseActivity() {
    lateinit var viewBinding: ActivityCommonWebBinding
    var pageTitle = ""
    var url = ""

    companion object{
        const val DEFAULT_INT_VALUE:Int = 0
    }

    /**
     * viewBinding is lateinit and only createContentView assigns it, so this must run after that,
     * or the first access throws UninitializedPropertyAccessException.
     */
    override fun initData() {
        initStatusBar()
        viewBinding.viewStatusBar.layoutParams.height = CommonUtils.getStatusBarHeight(this).toInt()
        // Absent extras become empty strings rather than null.
        pageTitle = intent.getStringExtra("web_title").orEmpty()
        url = intent.getStringExtra("web_url").orEmpty()

        viewBinding.tvTitle.text = pageTitle
        //网页统计
        if(pageTitle == this.getString(R.string.text_privacy_policy)){
            val msg = "onEvent..>" + "page_privacy"
            if (CommonUtils.debugEnabled) {
                Log.d("AdAppLogUtil", msg)
            }
            CommonUtils.adLog?.onEvent("page_privacy")

            val eventReporter by EventReporter.instanceLazy
            eventReporter.trackPageCreate("PAGE_PRIVACY") //隐私政策
        }else if(pageTitle == this.getString(R.string.text_agreement)){
            val msg = "onEvent..>" + "page_agreement"
            if (CommonUtils.debugEnabled) {
                Log.d("AdAppLogUtil", msg)
            }
            CommonUtils.adLog?.onEvent("page_agreement")

            val eventReporter by EventReporter.instanceLazy
            eventReporter.trackPageCreate("PAGE_AGREEMENT") // 用户协议
        }

        with(viewBinding.webView) {
            settings.javaScriptEnabled = true
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            settings.domStorageEnabled = true
            // An HTTPS page may not load HTTP subresources.
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            loadUrl(this@CommonWebActivity.url)
        }
    }

    override fun setClickListeners() {
        viewBinding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //网页停留时间统计
        val pageTime = (System.currentTimeMillis() - createTime)
        if(pageTitle == this.getString(R.string.text_privacy_policy)){
            val eventReporter by EventReporter.instanceLazy
            eventReporter.trackPageDestroy("PAGE_PRIVACY", pageTime) //隐私政策
        }else if(pageTitle == this.getString(R.string.text_agreement)){
            val eventReporter by EventReporter.instanceLazy
            eventReporter.trackPageDestroy("PAGE_AGREEMENT", pageTime) // 用户协议
        }
    }

    override fun createContentView(): ConstraintLayout {
        // Looks up each required child in turn and sets id before each lookup, so the exception
        // below names the first missing view.
        val view = layoutInflater.inflate(2131492894, null, false)
        var id = 2131296914
        val ivBack = ViewBindings.findChildViewById<ImageView>(view, 2131296914)
        if (ivBack != null) {
            id = 2131298002
            val viewStatusBar = ViewBindings.findChildViewById<View>(view, 2131298002)
            if (viewStatusBar != null) {
                id = 2131298071
                // This child must exist but is not kept in the binding.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131298071) != null) {
                    id = 2131298139
                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, 2131298139)
                    if (tvTitle != null) {
                        id = 2131298171
                        val webView = ViewBindings.findChildViewById<WebView>(view, 2131298171)
                        if (webView != null) {
                            val layout = view as ConstraintLayout
                            viewBinding = ActivityCommonWebBinding(layout, ivBack, viewStatusBar, tvTitle, webView)
                            return layout
                        }
                    }
                }
            }
        }
        // id still holds the lookup that failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
