package com.pellebex.oklife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellebex.oklife.Utils.SPUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stub server on the serviceURL port, waiting for AsyncTasks, following screens. */
public class TestSupport {

    /**
     * The stub server binds to the port in the app's serviceURL string, so the app's requests
     * reach it as they are. A URL with no explicit port gives -1 from getPort.
     */
    public static StubServer startServer() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.serviceURL);
        return StubServer.start(Uri.parse(url).getPort());
    }

    /** Runs the stub server, with fresh seed data, on the serviceURL port around each test. */
    public static class StubServerRule extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Starts the app from its launcher with the stored login, if any: returns the dashboard it opens. */
    public static DashBoard_Activity startApp() {
        // setup() creates, starts and resumes the splash, and next() waits for the screen it
        // launches. If that screen is not a DashBoard_Activity, the return throws
        // ClassCastException.
        return next(Robolectric.buildActivity(Splash_Activity.class).setup().get());
    }

    /** Idles the main looper until the condition holds (AsyncTask results arrive there). */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is 15 s of wall-clock time. The 10 ms sleep gives background request threads
        // time to post their results.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // Running the tasks queued on the main looper lets onPostExecute callbacks land before
            // the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs work posted just after the condition turned true, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and returns that one created, started and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array. A
        // second call would return a later intent or null.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // This needs an explicit intent, because getComponent() is null for an implicit one.
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for an alert (not the progress dialog) and returns its message. */
    public static String alertMessage() {
        // ProgressDialog is an AlertDialog, so without this check the spinner shown during a
        // request would be taken for the alert.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The stored login state that Login_Activity writes for a seed member. */
    public static void storeLogin(String formNo, String idNo, String firstName, String password) {
        AppController.getSpUserInfo().edit()
                .putString(SPUtils.USER_FORM_NUMBER, formNo)
                .putString(SPUtils.USER_ID_NUMBER, idNo)
                .putString(SPUtils.USER_FIRST_NAME, firstName)
                .putString(SPUtils.USER_PASSWORD, password)
                .putString(SPUtils.USER_TYPE, "DISTRIBUTOR")
                .commit();
        // commit() writes synchronously, so the values are stored before any activity started
        // afterwards reads them.
        AppController.getSpIsLogin().edit().putBoolean(SPUtils.IS_LOGIN, true).commit();
    }

    /** The texts of the shown TextViews (buttons and edit fields included) below the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree. Only flags from the start view
        // downward are checked.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped and do not appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
