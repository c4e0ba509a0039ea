// Stand-in for the GDT (Tencent ads) SDK's app-download confirmation policy.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
