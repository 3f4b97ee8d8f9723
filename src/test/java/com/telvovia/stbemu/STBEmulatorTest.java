/*
 * Checks that the application Robolectric creates sets itself up at start: it becomes the shared
 * instance, opens the database, loads the configuration, fills the tracker's app-name and version
 * fields and sets a cache directory, and later applies a configured language to its resources.
 */
package com.telvovia.stbemu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.telvovia.stbemu.libcommon.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class STBEmulatorTest {

    @Test
    public void bootstrapSetsUpAppAndAppliesLanguage() {
        STBEmulator app = (STBEmulator) RuntimeEnvironment.getApplication();
        assertSame(app, STBEmulator.getInstance());
        assertNotNull(STBEmulator.getDatabase().getDatabase());
        assertNotNull(AppConfigManager.getInstance().getConfig());
        assertEquals(app.getString(com.vasilchmax.R.string.app_name), app.tracker.get("&an"));
        assertEquals(app.getVersionName(), app.tracker.get("&av"));
        assertNotNull(STBEmulator.cacheDir);

        // A language tag with a region, such as pt-BR, ends up as the locale with language pt and
        // country BR once updateLocale runs.
        AppConfigManager.getInstance().getConfig().setAppLanguage("pt-BR");
        app.updateLocale();
        assertEquals(new Locale("pt", "BR"), app.getResources().getConfiguration().locale);
    }
}
