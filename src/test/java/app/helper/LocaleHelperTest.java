package app.helper;

import app.prefs.SharedPrefs;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleHelperTest {
    @Test
    public void languageChosenInSettingsWrapsTheScreenContext() {
        Context context = RuntimeEnvironment.getApplication();
        // The settings screen stores index 3 (English) under Setting/language.
        SharedPrefs.putInt(context, "Setting", "language", 3);
        // The chosen index is cached once read; -1 makes the helper read the setting again.
        LocaleHelper.INSTANCE.setLanguageIndex(-1);

        Context wrapped = LocaleHelper.INSTANCE.wrapContext(context);

        assertEquals(Locale.ENGLISH, wrapped.getResources().getConfiguration().getLocales().get(0));
    }
}
