/*
 * Drives the launch and login screens under Robolectric, using the stub service that the rule sets
 * up, and checks the shared state those screens leave behind. The splash test checks the static
 * menu array the splash fills and the screen it starts next. The login tests type credentials
 * through logIn and then read the stored preferences that later screens read for the user.
 */
package com.pellebex.oklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.pellebex.oklife.Utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    @Test
    public void splashLoadsTheMenuAndMovesOn() {
        // Cleared first, so the non-null check below can only pass if this splash run filled the
        // array again.
        Splash_Activity.HeadingJarray = null;
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // waitUntil polls until the splash finishes, which happens once it has started its next
        // screen, so the checks below see its finished work.
        TestSupport.waitUntil(splash::isFinishing);
        assertNotNull(Splash_Activity.HeadingJarray);
        assertTrue(Splash_Activity.HeadingJarray.toString().contains("\"MenuName\":\"Sponsor Downline\""));
        assertEquals(DashBoard_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seedMemberLogsInAndTheStoredValuesAreThoseTheScreensRead() {
        Login_Activity login = logIn("OK1001", "pass123");
        TestSupport.waitUntil(login::isFinishing);
        assertTrue(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
        assertEquals("1", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, ""));
        assertEquals("OK1001", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, ""));
        assertEquals("pass123", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, ""));
        assertEquals("DISTRIBUTOR", AppController.getSpUserInfo().getString(SPUtils.USER_TYPE, ""));
        assertFalse(AppController.getSpUserInfo().getString(SPUtils.USER_FIRST_NAME, "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessageAndStoresNothing() {
        Login_Activity login = logIn("OK1001", "wrong");
        assertEquals("Invalid ID or Password", TestSupport.alertMessage());
        assertFalse(login.isFinishing());
        assertFalse(AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
        // A null default tells an absent key apart from one stored as an empty string.
        assertNull(AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, null));
    }

    /**
     * Only types and clicks, without waiting, so each caller waits for the outcome it expects: the
     * screen finishing, or an alert.
     */
    private static Login_Activity logIn(String id, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_member_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }
}
