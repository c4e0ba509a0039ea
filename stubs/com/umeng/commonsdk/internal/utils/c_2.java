// Stand-in for Umeng's OAID lookup: the id the app keeps under sp_user_oaid, if any.
package com.umeng.commonsdk.internal.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class c_2 {
    private c_2() {
    }

    public static String a(Context context) {
        String oaid = MMKV.defaultMMKV().decodeString("sp_user_oaid", "");
        return oaid == null || oaid.isEmpty() ? null : oaid;
    }
}
