/*
 * Checks login through AppDriver with no one logged in at the start. A wrong password raises an
 * alert and leaves the login destination current, the standard user anna lands on the expo list
 * directly, and logging out through the toolbar menu's dialog returns to login.
 */
package com.daldara.visitintelligence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

// native graphics: the icons are drawn from font glyphs, which legacy graphics measures as empty
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aWrongPasswordShowsTheAlertAndStaysOnLogin() {
        app.logIn("anna", "wrong");
        // The alert comes only after the server answers, so the test waits for it before reading
        // its message.
        app.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.error_invalidCredentials), shadowOf(alert).getMessage().toString());
        assertEquals(R.id.login_dest, app.destination());
    }

    @Test
    public void aStandardUserGoesStraightToTheExpoList() {
        app.logIn("anna", "tulip");
        // Unlike sysop, this standard user is not shown the organization list first.
        app.waitFor(R.id.expoList_dest);
    }

    @Test
    public void logOutFromTheMenuReturnsToLogin() {
        app.logIn("anna", "tulip");
        app.waitFor(R.id.expoList_dest);
        ((Toolbar) app.activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu, 0);
        app.dialog().findViewById(R.id.logOutLine).performClick();
        app.waitFor(R.id.login_dest);
    }
}
