package com.alledex.base.inf

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider

/** Privacy consent, routed by ARouter at "/common/BasePrivacyHelper". */
interface IPrivacyAgreement : IProvider {
    fun showAgreement(activity: AppCompatActivity)
    fun onPrivacyAgreed(activity: AppCompatActivity)
}
