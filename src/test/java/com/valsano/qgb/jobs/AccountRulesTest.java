package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.AccountJobsTest.loggedIn;
import static com.valsano.qgb.jobs.AccountJobsTest.open;
import static com.valsano.qgb.jobs.AccountJobsTest.runStartedTimerService;
import static com.valsano.qgb.jobs.AccountJobsTest.tap;
import static com.valsano.qgb.jobs.AccountJobsTest.type;
import static com.valsano.qgb.jobs.AccountJobsTest.waitStarted;
import static com.valsano.qgb.jobs.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.hyphenate.chat.EMClient;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.BindingPhoneNumberActivity;
import com.valsano.qgb.activity.EditNameActivity;
import com.valsano.qgb.activity.ForgotActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.PasswordLoginActivity;
import com.valsano.qgb.activity.RegisteredActivity;
import com.valsano.qgb.activity.SetLoginPassWordActivity;
import com.valsano.qgb.activity.SetOldPassWordActivity;
import com.valsano.qgb.activity.VerificationChangePasswordActivity;
import com.valsano.qgb.service.RegisterCodeTimerService;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The rules, branches and error paths that jobs A2 to A10 ({@link AccountJobsTest}) rest on: the
 * input checks with the screens' own messages, the server's refusals, the returning-user login and
 * the end of the code count-downs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private static final String PASSWORD_TIP = "密码由6-16位字母或数字组成";

    @Before
    public void standIn() throws Exception {
        BackendStub.start();
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /** A2: a malformed number gets no code and no login; an empty code is refused. */
    @Test
    public void smsLoginRefusesMalformedNumberAndEmptyCode() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_number, "1380000");
        tap(login, R.id.get_verification_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.get_verification_code).isEnabled());

        type(login, R.id.verification_code, "123456");
        tap(login, R.id.login_user);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_number, "13800000000");
        type(login, R.id.verification_code, "");
        tap(login, R.id.login_user);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A2: a wrong code is refused with the server's message and nothing is stored. */
    @Test
    public void smsLoginWithWrongCodeStaysOut() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_number, "13800000000");
        type(login, R.id.verification_code, "000000");
        tap(login, R.id.login_user);

        waitToast("验证码错误");
        assertEquals(false, SPUtils.get(login, "isLogin", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * A2: a user who has a password goes to MainNewActivity and into chat; an enterprise reply
     * without an enterprise resets EpId to 0.
     */
    @Test
    public void smsLoginOfReturningUserOpensMainAndChat() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        SPUtils.put(login, "EpId", 7);
        type(login, R.id.phone_number, "13800000002");
        type(login, R.id.verification_code, "123456");
        tap(login, R.id.login_user);

        assertEquals(MainNewActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("e99a18c428cb38d5f260853678922e03", SPUtils.get(login, "PassWord", ""));
        assertTrue(BackendStub.idleUntil(() -> "13800000002".equals(EMClient.getInstance().getCurrentUser()), 30_000));
        assertTrue(BackendStub.idleUntil(() -> (int) SPUtils.get(login, "EpId", -1) == 0, 30_000));
    }

    /** A2: the 60 s count-down ends with the code button enabled and saying 获取验证码 again. */
    @Test
    public void codeCountDownEnds() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.phone_number, "13800000000");
        tap(login, R.id.get_verification_code);
        waitToast("验证码已发送");
        Button code = login.findViewById(R.id.get_verification_code);
        assertFalse(code.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
    }

    /** A3: empty number, empty password, a password too short, a wrong password. */
    @Test
    public void passwordLoginChecks() throws Exception {
        PasswordLoginActivity login = open(PasswordLoginActivity.class, null);
        tap(login, R.id.login_user);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_number, "13800000002");
        tap(login, R.id.login_user);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.verification_code, "abc12");
        tap(login, R.id.login_user);
        assertEquals(PASSWORD_TIP, ShadowToast.getTextOfLatestToast());

        type(login, R.id.verification_code, "wrong123");
        tap(login, R.id.login_user);
        waitToast("密码错误");
        assertEquals(false, SPUtils.get(login, "isLogin", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A3/A4: a password of letters only, as 注册 takes it, logs in (6-16 letters or digits). */
    @Test
    public void passwordLoginTakesLettersOnly() throws Exception {
        PasswordLoginActivity login = open(PasswordLoginActivity.class, null);
        type(login, R.id.phone_number, "13800000000");
        type(login, R.id.verification_code, "qianlaoban");
        tap(login, R.id.login_user);
        assertEquals(MainNewActivity.class.getName(), waitStarted(login).getComponent().getClassName());
    }

    /**
     * A4: a number already registered gets no code (CHECKMOBILE refuses it); the password rules
     * and the confirmation are checked before anything is sent.
     */
    @Test
    public void registerChecks() throws Exception {
        RegisteredActivity reg = open(RegisteredActivity.class, null);
        type(reg, R.id.phone_number, "13800000002");
        tap(reg, R.id.get_verification_code);
        waitToast("该手机号已注册");
        assertTrue(reg.findViewById(R.id.get_verification_code).isEnabled());

        tap(reg, R.id.login_user);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.verification_code, "123456");
        type(reg, R.id.uesr_password, "123456");
        tap(reg, R.id.login_user);
        assertEquals(PASSWORD_TIP, ShadowToast.getTextOfLatestToast());
        type(reg, R.id.uesr_password, "pass789");
        tap(reg, R.id.login_user);
        assertEquals("请确认密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.querenmima, "pass788");
        tap(reg, R.id.login_user);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /** A5: a malformed number, then a wrong code refused by the server. */
    @Test
    public void resetChecks() throws Exception {
        ForgotActivity forgot = open(ForgotActivity.class, null);
        type(forgot, R.id.phone_number, "2380000000");
        tap(forgot, R.id.get_verification_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.phone_number, "13800000002");
        type(forgot, R.id.verification_code, "000000");
        type(forgot, R.id.uesr_password, "new456");
        tap(forgot, R.id.login_user);
        waitToast("验证码错误");
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    /**
     * A6: an empty password and one of digits only are refused; the screen stays. A password the
     * server refuses (member 1002) shows its message and closes the loading dialog.
     */
    @Test
    public void setLoginPasswordChecks() throws Exception {
        loggedIn();
        SetLoginPassWordActivity set = open(SetLoginPassWordActivity.class, null);
        tap(set, R.id.login_user);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(set, R.id.uesr_password, "123456");
        tap(set, R.id.login_user);
        assertEquals(PASSWORD_TIP, ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        SPUtils.put(set, "MemberId", 1002);
        type(set, R.id.uesr_password, "abc123");
        tap(set, R.id.login_user);
        waitToast("密码过于简单");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A7: an empty new password, then a wrong old one: the user stays logged in, the loading dialog closes. */
    @Test
    public void changeWithOldPasswordChecks() throws Exception {
        loggedIn();
        SetOldPassWordActivity change = open(SetOldPassWordActivity.class, null);
        type(change, R.id.old_password, "wrong123");
        tap(change, R.id.login_user);
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());

        type(change, R.id.new_password, "new456");
        tap(change, R.id.login_user);
        waitToast("原密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(true, SPUtils.get(change, "isLogin", false));
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /**
     * A8: a wrong code is refused and the user stays logged in; the service's count-down ends with
     * the button enabled, saying 获取验证码, and the number hidden.
     */
    @Test
    public void changeWithSmsCodeChecksAndCountDownEnd() throws Exception {
        loggedIn();
        VerificationChangePasswordActivity change = open(VerificationChangePasswordActivity.class, null);
        tap(change, R.id.get_verification_code);
        RegisterCodeTimerService timer = runStartedTimerService();
        waitToast("验证码已发送");

        type(change, R.id.verification_code, "000000");
        type(change, R.id.uesr_password, "new456");
        tap(change, R.id.login_user);
        waitToast("验证码错误");
        assertEquals(true, SPUtils.get(change, "isLogin", false));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button code = change.findViewById(R.id.get_verification_code);
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", code.getText().toString());
        assertEquals(View.INVISIBLE, change.findViewById(R.id.phone).getVisibility());
        assertTrue(shadowOf(timer).isStoppedBySelf());
    }

    /**
     * A9: the password is checked before the number; a number bound to another account gets no
     * code; an empty code is refused.
     */
    @Test
    public void bindingChecks() throws Exception {
        loggedIn();
        BindingPhoneNumberActivity bind = open(BindingPhoneNumberActivity.class, null);
        type(bind, R.id.phone_number, "13800000002");
        tap(bind, R.id.get_verification_code);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.uesr_password, "abc123");
        tap(bind, R.id.get_verification_code);
        waitToast("该手机号已被绑定");
        assertTrue(bind.findViewById(R.id.get_verification_code).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        tap(bind, R.id.login_user);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    /** A10: a blank nickname is refused and nothing goes back. */
    @Test
    public void blankNicknameIsRefused() {
        loggedIn();
        EditNameActivity edit = open(EditNameActivity.class, null);
        type(edit, R.id.user_name, "   ");
        tap(edit, R.id.save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
