package csj

import com.bytedance.sdk.openadsdk.TTCustomController

/** The app's privacy controls for the CSJ ad SDK; it keeps the SDK's defaults. */
class CsjCustomController : TTCustomController()
