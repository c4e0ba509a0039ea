// Stand-in for a crop-library interface the merged DeviceUtils declares; no members are used.
package com.soundcloud.android.crop;

public interface g_2 {
}
