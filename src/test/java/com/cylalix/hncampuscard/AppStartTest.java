/*
 * Robolectric test that the manifest's application is MyApplication and that the launch intent
 * names LoginActivity. It then builds the activity from that intent and checks that the account,
 * password, login and forgot-password views are each VISIBLE.
 */
package com.cylalix.hncampuscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cylalix.hncampuscard.activity.LoginActivity;
import com.cylalix.hncampuscard.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from the manifest: MyApplication, then the launcher's login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // The class is loaded by the intent's name, so the test follows the manifest rather than
        // naming the activity directly.
        Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int id : new int[] {R.id.edit_account, R.id.edit_password, R.id.btn_login, R.id.btn_forget_password}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }
}
