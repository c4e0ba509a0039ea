/*
 * Picks the UI locale from the stored language index and applies it to the app resources
 * (applyLocale) or to a new wrapped context (wrapContext).
 */
package app.helper

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import app.prefs.SharedPrefs
import java.util.Locale

object LocaleHelper {

    private var systemLocale : Locale = Locale.getDefault()
    var languageIndex = -1

    fun getLocale(context: Context): Locale {
        // -1 means not read yet. After the first read the preference is not consulted again, so
        // code that changes the language must also reset this field.
        if(languageIndex == -1) {
            languageIndex = SharedPrefs.getInt(context, "Setting", "language", 0)
        }
        // Index 0 and any value outside 1..4 fall back to the locale captured when the object was
        // first used.
        return when(languageIndex) {
            1 -> Locale.SIMPLIFIED_CHINESE
            2 -> Locale.TRADITIONAL_CHINESE
            3 -> Locale.ENGLISH
            4->  Locale.JAPANESE
            else -> systemLocale
        }
    }
    fun applyLocale(context: Context){
        val resources = context.applicationContext.resources
        val dm = resources.displayMetrics
        val config = resources.configuration

        val locale = getLocale(context)
        config.locale = locale

        if (locale == null) {
            return
        }

        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        config.setLocales(localeList)
        context.applicationContext.createConfigurationContext(config)
        Locale.setDefault(locale)

        resources.updateConfiguration(config, dm)
    }
    /**
     * Works on a copy of the configuration, so the passed context keeps its own; only the returned
     * context shows the new locale.
     */
    fun wrapContext(context: Context): Context {

        val locale = getLocale(context)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }
}
