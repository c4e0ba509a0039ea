package com.alledex.base.beans

/** The data of an ad event: the ad's mediation facts, its revenue and the daily counters. */
class AdDataEvent {
    var mediationType = ""
    var mediationAdId = ""
    var position = ""
    var mediation = 0
    var ecpm = 0.0
    var sdkName = ""
    var customSdkName = ""
    var slotId = ""
    var biddingType = 0
    var errCode = 0
    var errMsg = ""
    var requestId = ""
    var ritType = ""
    var abTestId = ""
    var scenarioId = ""
    var segmentId = ""
    var channel = ""
    var subChannel = ""
    var customData: HashMap<String, Any> = HashMap()
    var dipu = 0
    var darpu = 0.0
}
