/*
 * Starts the app the way a launcher does and follows one section button: the package's launch
 * intent must name ara, and building ara with that intent then clicking the fetih button must
 * start oku on page 510 and finish ara.
 */
package com.selrirex.ymnfv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class AraTest {

    @Test
    public void launcherOpensAraAndASectionOpensItsFirstPage() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selrirex.ymnfv");
        assertEquals(ara.class.getName(), launch.getComponent().getClassName());

        ara screen = Robolectric.buildActivity(ara.class, launch).setup().get();
        screen.findViewById(R.id.fetih).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(oku.class.getName(), started.getComponent().getClassName());
        // 510 is fetih's entry in ara's sayfalar, and the default of 0 makes a missing extra fail
        // the check.
        assertEquals(510, started.getIntExtra("esmaid", 0));
        // The click calls finish, so ara leaves the back stack.
        assertTrue(screen.isFinishing());
    }
}
