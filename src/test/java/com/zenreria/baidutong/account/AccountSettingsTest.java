/*
 * Tests the account settings screens: password reset by SMS code, the answer number, and feedback.
 * It checks each one through the UI and through the stub server's state and request log. The log
 * is read in two ways: the SMS code is taken from the "SMS to" lines, and the absence of any line
 * starting with "Android/" proves that input was rejected before a request was sent. Each test
 * opens the account page first, because every screen here is reached from one of its rows.
 */
package com.zenreria.baidutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.stub.AccountActions;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.LoginActivity;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.accountset.ChangeAnswerNumActivity;
import com.zenreria.baidutong.ui.accountset.ForgetPwActivity;
import com.zenreria.baidutong.ui.accountset.SuggestionActivity;
import com.zenreria.baidutong.ui.accountset.SuggestionSActivity;
import com.zenreria.baidutong.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AccountSettingsTest extends AccountTestBase {

    @Test
    public void passwordResetWithTheSmsCodeThenLoginTakesTheNewOne() {
        // The password is stored in the encrypted form produced by the same helper the app uses,
        // so a login with "123456" is expected to succeed until it is reset.
        user.password = CommonUtils.encryptPassword("123456");
        accountPage();
        ForgetPwActivity reset = open(R.id.ll_setting_xgmm, ForgetPwActivity.class);
        type(reset, R.id.et_phonenum, ME);
        reset.findViewById(R.id.btn_getunqienum).performClick();
        waitForToast("验证码已发出，请注意查收");
        // Once a code has been sent, the code button turns into a countdown showing how long the
        // code stays valid.
        assertTrue(text(reset, R.id.btn_getunqienum).startsWith("验证码有效时间："));
        // The code button may have been tapped more than once, so the reduce keeps the last SMS
        // logged for `ME`. `get()` throws if no SMS was logged, which fails the test.
        String sms = StubServer.logLines().stream().filter(l -> l.startsWith("SMS to " + ME)).reduce((a, b) -> b).get();
        // The code is taken as the last four characters of that log line.
        type(reset, R.id.et_unqienum, sms.substring(sms.length() - 4));
        type(reset, R.id.et_password, "abc12345");
        reset.findViewById(R.id.btn_submit).performClick();
        waitForToast("密码已修改成功");
        // After a successful reset, the phone field is emptied and the code button gets its
        // original label back.
        assertEquals("", text(reset, R.id.et_phonenum));
        assertEquals("获取验证码", text(reset, R.id.btn_getunqienum));

        // The old password must now fail and the new one must succeed.
        assertFalse(login("123456"));
        assertTrue(login("abc12345"));
    }

    /**
     * Returns true when the login screen finishes. It returns false when a toast mentioning
     * remaining attempts appears. Toasts are reset first so that a toast from the reset flow
     * cannot end the wait.
     */
    private boolean login(String password) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phonenum, ME);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // `&&` binds tighter than `||`, so the wait ends either on finishing, or on a non-null
        // toast that contains the attempts text.
        waitFor(() -> login.isFinishing() || toast() != null && toast().contains("次机会"));
        return login.isFinishing();
    }

    @Test
    public void passwordResetChecksItsInputAndTheCode() {
        accountPage();
        ForgetPwActivity reset = open(R.id.ll_setting_xgmm, ForgetPwActivity.class);
        // This input has 11 digits and is still refused with the 11-digit message, so the check
        // covers more than length.
        type(reset, R.id.et_phonenum, "23800000005");
        reset.findViewById(R.id.btn_getunqienum).performClick();
        assertEquals("请输入11位的手机号码", toast());
        type(reset, R.id.et_phonenum, ME);
        // A two-character code is treated as missing.
        type(reset, R.id.et_unqienum, "12");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入验证码", toast());
        type(reset, R.id.et_unqienum, "1234");
        // A password containing a space is refused, because only letters and digits are allowed.
        type(reset, R.id.et_password, "abc 1234");
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals("您输入的密码不合法，仅允许输入字母和数字。", toast());
        // No "Android/" request appears in the log, which shows that all three checks run locally
        // before any request.
        assertFalse(StubServer.logLines().stream().anyMatch(l -> l.startsWith("Android/")));

        type(reset, R.id.et_password, "abc12345");
        reset.findViewById(R.id.btn_submit).performClick();
        waitForToast("您输入的手机验证码不正确，请重试");
        // After the server rejects the code, the submit button is enabled again so the user can
        // retry.
        assertTrue(reset.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void answerNumberIsSetAndCancelled() {
        user.password = CommonUtils.encryptPassword("123456");
        accountPage();
        ChangeAnswerNumActivity answer = open(R.id.ll_setting_xgjthm, ChangeAnswerNumActivity.class);
        // With no answer number set, the screen shows the user's own number and hides the cancel
        // button.
        waitFor(() -> ME.equals(text(answer, R.id.tv_answernum)));
        assertEquals(View.GONE, answer.findViewById(R.id.btn_cancel).getVisibility());

        type(answer, R.id.et_phonenum, "02012345678");
        type(answer, R.id.et_password, "123456");
        answer.findViewById(R.id.btn_submit).performClick();
        // The test waits for the server's stored "answer" and for the screen's label separately,
        // because the screen updates after the server responds.
        waitFor(() -> "02012345678".equals(user.data.get("answer")));
        waitFor(() -> "02012345678".equals(text(answer, R.id.tv_answernum)));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.btn_cancel).getVisibility());

        // Cancelling removes "answer" on the server, and the screen falls back to showing `ME`.
        answer.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> ME.equals(text(answer, R.id.tv_answernum)));
        assertFalse(user.data.containsKey("answer"));
        assertEquals(View.GONE, answer.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void answerNumberRefusesAWrongPasswordAndANumberInUse() {
        user.password = CommonUtils.encryptPassword("123456");
        // A second user already holds the landline as its answer number, so the second attempt
        // must be refused as already in use.
        StubServer.User other = new StubServer.User("13900000009", "x");
        other.data.put("answer", "02012345678");
        StubServer.state().users.put(other.phone, other);
        accountPage();
        ChangeAnswerNumActivity answer = open(R.id.ll_setting_xgjthm, ChangeAnswerNumActivity.class);
        type(answer, R.id.et_phonenum, "02012345678");
        type(answer, R.id.et_password, "654321");
        answer.findViewById(R.id.btn_submit).performClick();
        // The wrong password is refused first. Only with the correct password does the server's
        // in-use check show.
        waitForToast("您输入的密码不正确，请重新输入");
        type(answer, R.id.et_password, "123456");
        answer.findViewById(R.id.btn_submit).performClick();
        waitForToast("新的接听号码已经被设置过或是百乐通会员，不能再次设置，请输入其他号码或先取消。");
        assertFalse(user.data.containsKey("answer"));
    }

    @Test
    public void feedbackIsSentFromTheScreenAndFromFrameSeven() {
        MainActivity activity = accountPage();
        SuggestionSActivity feedback = open(R.id.ll_setting_yjfk, SuggestionSActivity.class);
        // An empty suggestion is refused locally with a prompt.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的宝贵建议", toast());
        type(feedback, R.id.et_suggestion, "希望增加夜间模式 & 更多套餐");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("谢谢您的反馈");
        List<String> received = AccountActions.feedback();
        // The server stores each suggestion as the sender's phone, a colon, then the text exactly
        // as typed, including the "&".
        assertEquals(ME + ":希望增加夜间模式 & 更多套餐", received.get(0));
        assertEquals("", text(feedback, R.id.et_suggestion));

        // Frame 7 hosts the feedback form as a view inside the main screen, so the test locates it
        // by class with `page`.
        FrameManager.getInstance(null).switchFrame(7);
        View page = page(activity.getWindow().getDecorView(), SuggestionActivity.class);
        type(page, R.id.et_suggestion, "很好用");
        page.findViewById(R.id.btn_submit).performClick();
        // The same `received` list is polled, so it must reflect submissions made after it was
        // fetched.
        waitFor(() -> received.size() == 2);
        assertEquals(ME + ":很好用", received.get(1));
    }
}
