/*
 * Runs a feedback form with three type tabs, a description field, an email field and a submit
 * button. createContentView builds viewBinding, initData sets the title and preselects the first
 * tab, and setClickListeners wires the tabs to selectType and both text fields to
 * updateSubmitState, which enables submit only while both fields hold text. feedbackType keeps the
 * chosen tab, and onCreate and onDestroy send the page's opening and its time on screen to the
 * event reporter.
 */
package com.alledex.base.common

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.alledex.base.R
import com.alledex.base.databinding.ActivityFeedbackBinding
import com.alledex.base.databinding.MergeToolbarBinding
import app.common.CommonUtils
import app.common.EventReporter

/**
 * 意见反馈
 */
class FeedBackActivity : BaseActivity() {
    lateinit var viewBinding: ActivityFeedbackBinding
    /**
     * Starts at 1 to match the tab preselected in initData; only selectType changes it.
     */
    var feedbackType: Int = 1

    companion object{
        const val DEFAULT_INT_VALUE_2:Int = 0

        /**
         * Checks only for non-empty text, so a single space in each field enables submit; the
         * address is not validated.
         */
        fun updateSubmitState(activity: FeedBackActivity) {
            val content = activity.viewBinding.etContent.text.toString()
            val email = activity.viewBinding.etEmail.text.toString()

            // 当有描述且有邮箱时启用按钮
            activity.viewBinding.tvSubmit.isEnabled = content.isNotEmpty() && email.isNotEmpty()
        }
    }

    /**
     * Relies on viewBinding, which createContentView must have set first.
     */
    override fun initData() {
        initStatusBar()
        // The safe call leaves the title unset if the layout has no view with this id.
        findViewById<TextView>(R.id.title)?.setText(R.string.text_feedback_title)
        val msg = "onEvent..>" + "page_feedback"
        if (CommonUtils.debugEnabled) {
            Log.d("AdAppLogUtil", msg)
        }
        CommonUtils.adLog?.onEvent("page_feedback")
        viewBinding.tvType1.isSelected = true
    }

    override fun setClickListeners() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        with(viewBinding) {
            tvType1.setOnClickListener {
                selectType(1)
            }
            tvType2.setOnClickListener {
                selectType(2)
            }
            tvType3.setOnClickListener {
                selectType(3)
            }
            tvSubmit.setOnClickListener {
                // A click only disables the button; the next edit to either field enables it again
                // if both still hold text.
                tvSubmit.isEnabled = false
            }
            this.etEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Rechecking on every change in both fields keeps the button in step with
                // whichever field was edited last.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSubmitState(this@FeedBackActivity)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            this.etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSubmitState(this@FeedBackActivity)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    /**
     * Stores the type and marks only the matching tab; a value outside 1 to 3 is still stored but
     * leaves no tab selected.
     */
    fun selectType(type: Int) {
        feedbackType = type
        with(viewBinding) {
            tvType1.isSelected = type == 1
            tvType2.isSelected = type == 2
            tvType3.isSelected = type == 3
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported after super.onCreate; the matching destroy event below carries the time on
        // screen in milliseconds, counted from createTime.
        val eventReporter by EventReporter.instanceLazy
        eventReporter.trackPageCreate("PAGE_FEEDBACK") //反馈页
    }

    override fun onDestroy() {
        super.onDestroy()
        val pageTime = (System.currentTimeMillis() - createTime)
        val eventReporter by EventReporter.instanceLazy
        eventReporter.trackPageDestroy("PAGE_FEEDBACK", pageTime)
    }

    override fun createContentView(): ConstraintLayout {
        // Sets id before each lookup so the exception names the first missing child; some children
        // are only checked for presence and are not kept.
        val view = layoutInflater.inflate(2131492897, null, false)
        var id = 2131296739
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131296739) != null) {
            id = 2131296740
            val etContent = ViewBindings.findChildViewById<EditText>(view, 2131296740)
            if (etContent != null) {
                id = 2131296775
                if (ViewBindings.findChildViewById<TextView>(view, 2131296775) != null) {
                    id = 2131296888
                    val textView = ViewBindings.findChildViewById<TextView>(view, 2131296888)
                    if (textView != null) {
                        id = 2131297773
                        val etEmail = ViewBindings.findChildViewById<EditText>(view, 2131297773)
                        if (etEmail != null) {
                            id = 2131297774
                            if (ViewBindings.findChildViewById<TextView>(view, 2131297774) != null) {
                                id = 2131298008
                                val tvSubmit = ViewBindings.findChildViewById<TextView>(view, 2131298008)
                                if (tvSubmit != null) {
                                    id = 2131298072
                                    val toolbar = ViewBindings.findChildViewById<View>(view, 2131298072)
                                    if (toolbar != null) {
                                        // The returned binding is not kept.
                                        MergeToolbarBinding.bind(toolbar)
                                        id = 2131298141
                                        val tvType1 = ViewBindings.findChildViewById<TextView>(view, 2131298141)
                                        if (tvType1 != null) {
                                            id = 2131298142
                                            val tvType2 = ViewBindings.findChildViewById<TextView>(view, 2131298142)
                                            if (tvType2 != null) {
                                                id = 2131298143
                                                val tvType3 = ViewBindings.findChildViewById<TextView>(view, 2131298143)
                                                if (tvType3 != null) {
                                                    id = 2131298144
                                                    if (ViewBindings.findChildViewById<TextView>(view, 2131298144) != null) {
                                                        val layout = view as ConstraintLayout
                                                        // Arguments must follow the binding constructor's
                                                        // order: root, description, the text view found
                                                        // before the email field, email, submit, then the
                                                        // three tabs.
                                                        viewBinding = ActivityFeedbackBinding(
                                                            layout, etContent, textView, etEmail,
                                                            tvSubmit, tvType1, tvType2, tvType3
                                                        )
                                                        return layout
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

}
