package com.alledex.base.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.theme.ThemeColors
import app.util.AppUtils

/**
 * Base of the library's own screens: the subclass builds its content view, then fills it
 * (initData) and wires its clicks (setClickListeners). createTime is when the page opened.
 */
abstract class BaseActivity : AppCompatActivity() {
    val createTime = System.currentTimeMillis()

    abstract fun createContentView(): View
    abstract fun initData()
    abstract fun setClickListeners()

    open fun getPageName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        initData()
        setClickListeners()
    }

    /** Colours the status bar with the theme's primary colour. */
    fun initStatusBar() {
        AppUtils.setStatusBarColor(this, ThemeColors.primaryColor())
    }
}
