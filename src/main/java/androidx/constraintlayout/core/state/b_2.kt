package androidx.constraintlayout.core.state

import L0.MiitUtils
import com.alledex.base.helper.OaidHelper
import com.tencent.mmkv.MMKV

/** Kind 9: a refreshed OAID arrived; it replaces the stored one and the refresh is over. */
class b_2(private val kind: Int) : MiitUtils.Listener {
    override fun onOaid(oaid: String) {
        if (oaid.isNotEmpty()) MMKV.defaultMMKV().putString("sp_user_oaid", oaid)
        OaidHelper.instance.refreshing = false
    }
}
