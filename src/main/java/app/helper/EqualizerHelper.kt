/*
 * Keeps one app-wide Equalizer and BassBoost on a player's audio session, used only when no system
 * activity handles the audio-effect control intent. init restores band levels and bass strength
 * from the Setting preferences into new effects. setBandLevel and setBassBoostStrength change the
 * live effect and also save the value for the next init. An effect error releases that effect, is
 * logged and is sent to the crash reporter. openEffectPanel sends the user to the system panel or
 * to EQActivity.
 */
package app.helper

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.widget.Toast
import app.prefs.SharedPrefs
import core.AppContextHolder
import app.core.Registry
import com.tencent.bugly.crashreport.CrashReport
import xb.musicplayer.R
import app.musicplayer.ui.activity.EQActivity
import java.io.Serializable

object EqualizerHelper {

    var equalizer : Equalizer? = null
    var bassBoost : BassBoost? = null

    /**
     * Holds one cached level per band, mirrored in the Setting keys band0, band1 and so on; it
     * stays empty, with bandCount 0, until the first successful init.
     */
    val bandLevels = ArrayList<Short>()
    val bandCount: Int
        get() = bandLevels.size
    var minBandLevel:Short = 0
    var maxBandLevel:Short = 0

    var bassBoostStrength:Short = 0

    /**
     * Refreshed from enable_eq by each init call that gets past the early returns;
     * isBassBoostSupported reads it.
     */
    var eqEnabled = false

    var eqInitialized = false
        get() = field

    val bassBoostStrengthFromSetting:Int
        get() = SharedPrefs.getInt(AppContextHolder.instance.context, "Setting", "bass_boost_strength", 0)

    val isBassBoostSupported: Boolean
        get() = eqEnabled && bassBoost != null && bassBoost!!.strengthSupported

    fun init(wrapper: ContextWrapper, audioSessionId: Int, forceEnable: Boolean): Boolean {
        Registry.log.d("init, audioSessionId: $audioSessionId")
        // A session id of -4 returns false before any state or preference is touched.
        if (audioSessionId == -4) {
            return false
        }

        // The system effect panel is used instead when it is available
        if (isEffectPanelAvailable(wrapper)) {
            return false
        }

        eqEnabled = SharedPrefs.getBoolean(AppContextHolder.instance.context, "Setting", "enable_eq", false)
        // With forceEnable and the preference off, the effects are still built but eqEnabled stays
        // false, so isBassBoostSupported is false and bassBoostStrength is set to 0.
        if (eqEnabled || forceEnable) {

            Registry.log.d("init start")

            try {
                initEqualizerTask(audioSessionId)
            } catch (e: Exception) {
                Registry.log.e(e)
                releaseEqualizer()
                eqInitialized = false
                Registry.log.d("init failed")
                CrashReport.postCatchedException(e)
            }

        } else {
            eqInitialized = false
        }

        return eqInitialized
    }

    private fun initEqualizerTask(audioSessionId: Int) {

        // Priority 0 on the given session; the constructor throws when the effect cannot be
        // created, and init catches that.
        equalizer = Equalizer(0, audioSessionId)

        val numberOfBands = equalizer!!.numberOfBands
        bandLevels.clear()
        minBandLevel = equalizer!!.bandLevelRange[0]
        maxBandLevel = equalizer!!.bandLevelRange[1]

        for (i in 0..numberOfBands - 1) {
            // A missing key defaults to the midpoint of the range, for example 0 for -1500..1500,
            // and each level is applied to its band at once.
            val bandLevel = SharedPrefs.getInt(AppContextHolder.instance.context, "Setting", "band$i", (maxBandLevel + minBandLevel) / 2).toShort()
            bandLevels.add(bandLevel)
            equalizer!!.setBandLevel(i.toShort(), bandLevel)
        }

        bassBoost = BassBoost(0, audioSessionId)
        if (EqualizerHelper.isBassBoostSupported) {
            bassBoostStrength = bassBoostStrengthFromSetting.toShort()
            bassBoost!!.setStrength(bassBoostStrength)
        } else {
            bassBoostStrength = 0
        }

        eqInitialized = true
    }

    fun isEffectPanelAvailable(wrapper: ContextWrapper): Boolean {
        val effects = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
        val supportedEffectCount = wrapper.packageManager.queryIntentActivities(effects, PackageManager.MATCH_DEFAULT_ONLY).size
        return supportedEffectCount > 0
    }

    fun getBandLevel(index: Int):Short {
        return bandLevels[index]
    }

    /**
     * The cache and the band preference are updated even when the equalizer is null or rejects the
     * level, so the next init applies the value again; an index outside bandLevels throws.
     */
    fun setBandLevel(index: Int, level: Int) {
        try {
            equalizer?.setBandLevel(index.toShort(), level.toShort())
        } catch (e: Exception) {
            Registry.log.e(e)
            releaseEqualizer()
            CrashReport.postCatchedException(e)
        }
        bandLevels[index] = level.toShort()
        SharedPrefs.putInt(AppContextHolder.instance.context, "Setting", "band$index", level)
    }

    /**
     * The preference is written before the support check, so a strength set while bass boost is
     * off is still used by the next init.
     */
    fun setBassBoostStrength(strength: Int) {
        SharedPrefs.putInt(AppContextHolder.instance.context, "Setting", "bass_boost_strength", strength)

        if (isBassBoostSupported) {
            try {
                bassBoost?.setStrength(strength.toShort())
            } catch (e: Exception) {
                Registry.log.e(e)
                releaseBassBoost()
                CrashReport.postCatchedException(e)
            }
        }
    }

    fun releaseEqualizer() {
       equalizer?.release()
       equalizer = null
    }

    fun releaseBassBoost() {
        bassBoost?.release()
        bassBoost = null
    }

    /**
     * A session id of -4 shows a play-a-song toast. Any other value, including null when no
     * service is bound, goes on to the panel check.
     */
    fun openEffectPanel(activity: Activity) {
        val songService = MusicServiceHolder.service
        val audioSessionId = songService?.mediaPlayer?.audioSessionId

        if (audioSessionId == -4) {
            Toast.makeText(activity, activity.resources.getString(R.string.error_you_need_play_a_song), Toast.LENGTH_LONG).show()
        } else {
            val e = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
            e.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId as Serializable?)
            e.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, 0)

            if (isEffectPanelAvailable(activity)) {
                activity.startActivityForResult(e, 0)
            } else {
                activity.startActivity(Intent(activity, EQActivity::class.java))
            }

        }


    }
}
