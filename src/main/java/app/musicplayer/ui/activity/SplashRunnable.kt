/*
 * Runnable that moves past the splash in mode 0 and calls SplashActivity.loadSplash in any other
 * mode, the same two outcomes as the countdown's onFinish.
 */
package app.musicplayer.ui.activity

internal class SplashRunnable(
    private val activity: SplashActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                activity.goToNext()
            }
            else -> {
                SplashActivity.loadSplash(activity)
            }
        }
    }
}
