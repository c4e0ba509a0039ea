// Stand-in for the CSJ (Pangle) ad SDK's privacy controller, which the app extends.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
