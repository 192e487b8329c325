/*
 * Exercises the campus-card app end to end under Robolectric. Each test starts a fresh test server
 * through CampusAppDriver, types into real activities, clicks their views, and checks toasts,
 * dialogs and the next activity started. Checks made before any request, such as empty fields or
 * mismatched passwords, toast at once and are asserted directly. Server answers come back on
 * Volley threads, so those are polled with waitFor or awaitToast. The account 13800000001 with
 * password 123456 is one the server accepts, and the name, card and balances asserted for it are
 * what the server returns.
 */
package com.cylalix.hncampuscard;

import static com.cylalix.hncampuscard.CampusAppDriver.login;
import static com.cylalix.hncampuscard.CampusAppDriver.next;
import static com.cylalix.hncampuscard.CampusAppDriver.openGridItem;
import static com.cylalix.hncampuscard.CampusAppDriver.text;
import static com.cylalix.hncampuscard.CampusAppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cylalix.hncampuscard.activity.ChargeRecordCheckActivity;
import com.cylalix.hncampuscard.activity.ConsumeRecordCheckActivity;
import com.cylalix.hncampuscard.activity.ForgetPwdActivity;
import com.cylalix.hncampuscard.activity.LoginActivity;
import com.cylalix.hncampuscard.activity.MainActivity;
import com.cylalix.hncampuscard.activity.ModifyPwdActivity;
import com.cylalix.hncampuscard.activity.PersonCenterActivity;
import com.cylalix.hncampuscard.activity.PwdInputActivity;
import com.cylalix.hncampuscard.util.Constants;
import com.cylalix.stubs.server.CampusCardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, home, personal centre, logout and the passwords, against the campus-card stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CampusAppTest {
    private CampusCardServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test resets the data that other tests change, such as the password
        // that changePasswordChecksThenOnlyTheNewOneLogsIn replaces.
        server = CampusAppDriver.startServer();
    }

    @After
    public void tearDown() {
        // Stopping frees the port, so the next setUp can start a server on it again.
        server.stop();
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // A toast caused by a server answer only appears after the main looper runs the response,
        // so this polls for a latest toast with exactly this text. Any other latest toast keeps it
        // waiting up to the ten-second limit in waitFor.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a button of the dialog shown last. */
    private static void clickDialog(int id) {
        // Only the dialog shown last is searched, so a progress dialog still on top would be
        // searched in place of the one wanted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Logs in with the fields; a refused login keeps the user on the login screen. */
    private static void refusedLogin(String phoneNo, String password) throws InterruptedException {
        // A freshly built screen has no recorded starts, so the null check at the end can only
        // fail through this click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_account, phoneNo);
        type(login, R.id.edit_password, password);
        // Focus goes to the password field as in CampusAppDriver.login, so both paths press the
        // button in the same state.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.edit_password));
        click(login, R.id.btn_login);
        // The refusal shows as this toast; waiting for it proves the answer has arrived before the
        // check that no screen was started.
        awaitToast("连接超时,请稍后重试!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginChecksFieldsRefusesWrongPasswordAndKeepsAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the account is checked first, and once it is typed the password
        // check is reached. Both toasts come before any request, so no wait is needed.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_account, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        refusedLogin("13800000001", "654321");

        // A successful login stores the account, and the next login screen reads it back.
        login("13800000001", "123456");
        // the saved account is shown masked and used in place of the field
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Masking keeps the first three and last four digits, so 13800000001 becomes 138****0001.
        // Login from this field still works, so the stored number is sent rather than the masked
        // text.
        assertEquals("138****0001", text(again, R.id.edit_account));
        type(again, R.id.edit_password, "123456");
        shadowOf(again).setCurrentFocus(again.findViewById(R.id.edit_password));
        click(again, R.id.btn_login);
        next(again, MainActivity.class);
    }

    @Test
    public void homeOpensScreensAndItsExitDialogClosesTheApp() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // openGridItemIntent only checks the started intent and builds nothing, so positions 0 and
        // 1 are mapped to the two record screens without running them.
        openGridItemIntent(main, 0, ConsumeRecordCheckActivity.class);
        openGridItemIntent(main, 1, ChargeRecordCheckActivity.class);
        // Position 0 again, this time built as an activity so its back button can be pressed.
        ConsumeRecordCheckActivity check = openGridItem(main, 0, ConsumeRecordCheckActivity.class);
        click(check, R.id.back);
        click(check, R.id.back); // a quick double tap: home stays in the app's list of open screens

        // Back on the home screen asks before leaving, through a dialog whose message and buttons
        // are found by id.
        click(main, R.id.back);
        assertEquals("确定要退出应用吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
        clickDialog(R.id.positiveButton);
        // Confirming finishes the home activity instead of starting another screen.
        assertTrue(main.isFinishing());
    }

    private static void openGridItemIntent(MainActivity main, int position, Class<?> cls) {
        android.widget.GridView grid = main.findViewById(R.id.gridview);
        // The same click as CampusAppDriver.openGridItem, but the intent is taken at once, without
        // waiting, because the grid starts the activity inside the click.
        grid.performItemClick(null, position, position);
        assertEquals(cls.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalCentreShowsAccountAndLogsOut() throws Exception {
        // Position 3 of the home grid is the personal centre, and its fields are filled from the
        // account data the server returns for this user.
        PersonCenterActivity me = openGridItem(login("13800000001", "123456"), 3, PersonCenterActivity.class);
        assertEquals("张三", text(me, R.id.tvHolderName));
        assertEquals("20180001", text(me, R.id.tvCardNo));
        assertEquals("6210000000000001", text(me, R.id.tvPayAccount));
        assertEquals("13800000001", text(me, R.id.tvBindPhoneNo));
        assertEquals("￥20.00", text(me, R.id.tvpreAccountAmt));
        assertEquals("￥86.50", text(me, R.id.tvYktAccountAmt));
        click(me, R.id.llModifyPwd);
        // The modify-password row only starts its screen; the intent is taken here and the
        // activity is not built.
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        // a lost session (the server restarted) gets the relogin dialog, whose 确定 leads to the login
        server.stop();
        // The new server reuses the port but does not know the old session, so the next logout is
        // answered as an expired session.
        server = CampusAppDriver.startServer();
        click(me, R.id.btn_logout);
        // The relogin dialog only appears after the server answers, so the wait polls for its
        // positive button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        clickDialog(R.id.positiveButton);
        next(me, LoginActivity.class);

        // A fresh login gives a valid session, so this logout goes straight to the login screen
        // with no relogin dialog.
        PersonCenterActivity again = openGridItem(login("13800000001", "123456"), 3, PersonCenterActivity.class);
        click(again, R.id.btn_logout);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait circle goes with the answer
        next(again, LoginActivity.class);
    }

    @Test
    public void changePasswordChecksThenOnlyTheNewOneLogsIn() throws Exception {
        PersonCenterActivity me = openGridItem(login("13800000001", "123456"), 3, PersonCenterActivity.class);
        click(me, R.id.llModifyPwd);
        ModifyPwdActivity pwd = next(me, ModifyPwdActivity.class);
        // An empty old password, then an empty new one, then a repeat that differs in one
        // character each toast before any request is made.
        click(pwd, R.id.btn_submit);
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edt_pwd_old, "000000");
        click(pwd, R.id.btn_submit);
        assertEquals("请输入新登录密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edt_pwd_new, "abc123");
        type(pwd, R.id.edt_pwd_repeat, "abc124");
        click(pwd, R.id.btn_submit);
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.edt_pwd_repeat, "abc123");
        click(pwd, R.id.btn_submit);
        // Every local check now passes, so the request goes out and the server refuses the wrong
        // old password 000000.
        awaitToast("原密码不正确");
        type(pwd, R.id.edt_pwd_old, "123456");
        click(pwd, R.id.btn_submit);
        // With the right old password the server stores abc123.
        awaitToast("密码修改成功");

        // After the change the old password is refused and only abc123 logs in.
        refusedLogin("13800000001", "123456");
        login("13800000001", "abc123");
    }

    @Test
    public void forgottenPasswordLeadsToLoginWithTheSentOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_forget_password);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // An empty number toasts at once; 13900000000 is bound to no card on the server, which is
        // reported after the answer arrives.
        click(forget, R.id.btn_validate);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.etPhoneNoInput, "13900000000");
        click(forget, R.id.btn_validate);
        awaitToast("该手机号未绑定校园卡");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the wait circle goes with the answer

        // A bound number is accepted and leads to the screen where the password sent to that phone
        // is entered.
        type(forget, R.id.etPhoneNoInput, "13800000002");
        click(forget, R.id.btn_validate);
        PwdInputActivity input = next(forget, PwdInputActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13800000002", text(input, R.id.tvBindPhoneNo));
        // sentPassword reads from the server the password it generated for this number, as the
        // user would receive it.
        type(input, R.id.etPwdInput, server.sentPassword("13800000002"));
        click(input, R.id.btn_login);
        next(input, MainActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13800000002", Constants.bindPhoneNo); // the record screens query with it
    }
}
