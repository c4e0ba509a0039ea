// Stand-in for the Umeng SDK's device-id supplier interface.
package com.umeng.analytics.pro;

import android.content.Context;

public interface Y {
    String a(Context context);
}
