package app.ads

import app.event.stats.AdEventReporter

/** The reward-video ad position's state. */
class RewardAdManager : AdEventReporter() {
    override fun getMediationType(): String = "reward"
}
