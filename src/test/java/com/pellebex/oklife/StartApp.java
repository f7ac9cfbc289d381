package com.pellebex.oklife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The host's part of the README's start command: runs the app from its launcher, Splash_Activity,
 * against the stub server and prints the screen it reaches. With -Dlogin=ID:PASSWORD it logs in there.
 * Not one of the tests (run it by name: -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            Activity screen = settle(Robolectric.buildActivity(Splash_Activity.class).setup().get());
            // Without the property the value is empty, has no colon, and no login is tried.
            String login = System.getProperty("login", "");
            // The split is at the first colon, so the password itself may contain colons.
            if (screen instanceof Login_Activity && login.contains(":")) {
                ((EditText) screen.findViewById(R.id.et_member_id)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) screen.findViewById(R.id.et_password)).setText(login.substring(login.indexOf(':') + 1));
                screen.findViewById(R.id.btn_login).performClick();
                screen = settle(screen);
            }
            System.out.println("=== Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
            for (String text : TestSupport.visibleTexts(screen.getWindow().getDecorView())) System.out.println("  " + text);
            // The latest dialog may come from an earlier screen, so it is printed only while it is
            // still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== Dialog:");
                for (String text : TestSupport.visibleTexts(dialog.getWindow().getDecorView())) System.out.println("  " + text);
            }
        } finally {
            // Stopping in finally means the stub server stops even when the run throws.
            server.stop();
        }
    }

    // follows the screens the app opens until none follows for three seconds
    private static Activity settle(Activity screen) throws Exception {
        // The window closes only after three seconds with no new screen. Each screen started moves
        // the deadline on again.
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            // Running queued main-thread work lets posted callbacks start the next activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                // The started intent is passed on so its extras reach the new screen.
                screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                quiet = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(20);
        }
        return screen;
    }
}
