package com.cylalix.hncampuscard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.cylalix.hncampuscard.activity.LoginActivity;
import com.cylalix.hncampuscard.activity.MainActivity;
import com.cylalix.stubs.server.CampusCardServer;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Drives the app from the login screen against the campus-card stand-in. */
final class CampusAppDriver {
    private static final String HOST_PROPERTY = "hncampuscard.api.host";

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * A fresh stand-in (fresh data). RequestURLs reads the host once per JVM, so a later start
     * takes the port the first one set.
     */
    static CampusCardServer startServer() throws IOException {
        String host = System.getProperty(HOST_PROPERTY);
        CampusCardServer server = CampusCardServer.start(host == null ? 0 : URI.create(host).getPort());
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/webServer/");
        return server;
    }

    /** Runs the main looper until cond holds; Volley answers from its own threads. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Builds the activity that from starts next. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static MainActivity login(String phoneNo, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account)).setText(phoneNo);
        EditText pwd = login.findViewById(R.id.edit_password);
        pwd.setText(password);
        shadowOf(login).setCurrentFocus(pwd); // the field the user typed in
        login.findViewById(R.id.btn_login).performClick();
        return next(login, MainActivity.class);
    }

    static <T extends Activity> T openGridItem(MainActivity main, int position, Class<T> cls) throws InterruptedException {
        GridView grid = main.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
        return next(main, cls);
    }
}
