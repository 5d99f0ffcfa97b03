/*
 * Checks, under Robolectric on a 360 by 640 dp xxhdpi portrait screen, the dialog width in pixels
 * that ScreenUtils.getDialogWidth returns for the application.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenUtilsTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void dialogWidthOnA2Point25InchWidePortraitScreenIs88Percent() {
        // 1080 px at 480 dpi is 2.25 inches wide.
        assertEquals(950, ScreenUtils.getDialogWidth(RuntimeEnvironment.getApplication()));
    }
}
