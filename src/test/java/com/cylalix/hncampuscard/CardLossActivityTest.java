/*
 * Checks the card-loss screen opened from home grid position 4. It shows the holder, card number
 * and status from the test server and guards the report with a picture captcha held by
 * ValidateCodeUtil. A report makes the server mark the card and sends the app back to login.
 */
package com.cylalix.hncampuscard;

import static com.cylalix.hncampuscard.CampusAppDriver.login;
import static com.cylalix.hncampuscard.CampusAppDriver.next;
import static com.cylalix.hncampuscard.CampusAppDriver.openGridItem;
import static com.cylalix.hncampuscard.CampusAppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.cylalix.hncampuscard.activity.CardLossActivity;
import com.cylalix.hncampuscard.activity.LoginActivity;
import com.cylalix.hncampuscard.util.ValidateCodeUtil;
import com.cylalix.stubs.server.CampusCardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardLossActivityTest {
    private CampusCardServer server;

    @Before
    public void setUp() throws Exception {
        server = CampusAppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void captchaChecksThenLossReportSetsStatus() throws Exception {
        CardLossActivity loss = openGridItem(login("13800000001", "123456"), 4, CardLossActivity.class);
        assertEquals("张三", text(loss, R.id.tvHolderName));
        assertEquals("20180001", text(loss, R.id.tvCardNo));
        assertEquals("正常", text(loss, R.id.tvCardStatus));

        EditText code = loss.findViewById(R.id.et_phoneCodes);
        loss.findViewById(R.id.btn_card_loss).performClick();
        // With no code typed, the report is refused before any captcha comparison.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The current code is read from the shared ValidateCodeUtil instance, the same object the
        // screen draws its image from.
        String first = ValidateCodeUtil.getInstance().getCode();
        loss.findViewById(R.id.iv_showCode).performClick();
        String drawn = ValidateCodeUtil.getInstance().getCode();
        assertNotEquals(first.toLowerCase(), drawn.toLowerCase()); // tapping drew a new code
        // The code from before the tap is now stale, so typing it fails even though it was shown
        // earlier.
        code.setText(first);
        loss.findViewById(R.id.btn_card_loss).performClick();
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());

        StringBuilder otherCase = new StringBuilder(); // the match ignores case
        for (char c : drawn.toCharArray()) {
            otherCase.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
        }
        code.setText(otherCase);
        loss.findViewById(R.id.btn_card_loss).performClick();
        // A successful report sends the user back to the login screen.
        next(loss, LoginActivity.class);

        // the server now holds the card as 临时挂失, which may not be reported again
        CardLossActivity again = openGridItem(login("13800000001", "123456"), 4, CardLossActivity.class);
        assertEquals("临时挂失", text(again, R.id.tvCardStatus));
        // The code field is empty here, yet the status toast appears, so the card status is
        // checked before the captcha.
        again.findViewById(R.id.btn_card_loss).performClick();
        assertEquals("当前卡状态为临时挂失状态不能进行挂失操作", ShadowToast.getTextOfLatestToast());
    }
}
