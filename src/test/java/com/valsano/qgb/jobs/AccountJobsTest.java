package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valsano.qgb.MainActivity;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.AgreementActivity;
import com.valsano.qgb.activity.BindingPhoneNumberActivity;
import com.valsano.qgb.activity.EditNameActivity;
import com.valsano.qgb.activity.ForgotActivity;
import com.valsano.qgb.activity.LawActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.PasswordLoginActivity;
import com.valsano.qgb.activity.RegisteredActivity;
import com.valsano.qgb.activity.SetLoginPassWordActivity;
import com.valsano.qgb.activity.SetOldPassWordActivity;
import com.valsano.qgb.activity.UserInfoActivity;
import com.valsano.qgb.activity.UserInfoActivityNew;
import com.valsano.qgb.activity.VerificationChangePasswordActivity;
import com.valsano.qgb.service.RegisterCodeTimerService;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs A2 to A10: logging in, registering and the account screens, each run as a user runs it
 * against the backend stand-in (stubs/server/data/user). The error paths and branches these jobs
 * rest on are in {@link AccountRulesTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void standIn() throws Exception {
        BackendStub.start();
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /**
     * A2: from the launcher's 买家 to LoginActivity; the code request starts the count-down, the
     * login saves the user and, as the user has no password yet (a first login), opens
     * UserInfoActivityNew; the enterprise reply stores EpId.
     */
    @Test
    public void a2LogInWithSmsCode() throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(start, R.id.buy_steel);
        LoginActivity login = open(LoginActivity.class, shadowOf(start).getNextStartedActivity());

        type(login, R.id.phone_number, "13800000000");
        tap(login, R.id.get_verification_code);
        waitToast("验证码已发送");
        Button code = login.findViewById(R.id.get_verification_code);
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒"));

        type(login, R.id.verification_code, "123456");
        tap(login, R.id.login_user);

        assertEquals(UserInfoActivityNew.class.getName(), waitStarted(login).getComponent().getClassName());
        assertEquals(true, SPUtils.get(login, "isLogin", false));
        assertEquals(1001, SPUtils.get(login, "MemberId", 0));
        assertEquals("13800000000", SPUtils.get(login, "PhoneNo", ""));
        assertEquals("张三", SPUtils.get(login, "UserName", ""));
        assertTrue(BackendStub.idleUntil(() -> (int) SPUtils.get(login, "EpId", 0) == 501, 30_000));
    }

    /**
     * A3: from the SMS login's 密码登录, password login sends the MD5 of the password (the stand-in
     * knows 李四's), saves the user, logs in to chat with the phone number and opens MainNewActivity.
     */
    @Test
    public void a3LogInWithPassword() throws Exception {
        LoginActivity sms = open(LoginActivity.class, null);
        tap(sms, R.id.Passwordlogin);
        PasswordLoginActivity login = open(PasswordLoginActivity.class, shadowOf(sms).getNextStartedActivity());
        type(login, R.id.phone_number, "13800000002");
        type(login, R.id.verification_code, "abc123");
        tap(login, R.id.login_user);

        assertEquals(MainNewActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1002, SPUtils.get(login, "MemberId", 0));
        assertEquals("李四", SPUtils.get(login, "UserName", ""));
        assertEquals("e99a18c428cb38d5f260853678922e03", SPUtils.get(login, "PassWord", ""));
        assertTrue(login.isFinishing());
        assertTrue(BackendStub.idleUntil(() -> "13800000002".equals(EMClient.getInstance().getCurrentUser()), 30_000));
    }

    /**
     * A4: register from the password login's 注册: CHECKMOBILE, then the code, then the MD5 of the
     * password (the stand-in answers that digest with the new member 1003), then on to password
     * login; the agreement page opens from 协议, and the terms page shows its title.
     */
    @Test
    public void a4Register() throws Exception {
        PasswordLoginActivity from = open(PasswordLoginActivity.class, null);
        tap(from, R.id.zhuce);
        RegisteredActivity reg = open(RegisteredActivity.class, shadowOf(from).getNextStartedActivity());

        type(reg, R.id.phone_number, "13800000003");
        tap(reg, R.id.get_verification_code);
        waitToast("验证码已发送");
        assertFalse(reg.findViewById(R.id.get_verification_code).isEnabled());

        type(reg, R.id.verification_code, "123456");
        type(reg, R.id.uesr_password, "pass789");
        type(reg, R.id.querenmima, "pass789");
        tap(reg, R.id.login_user);

        assertEquals(PasswordLoginActivity.class.getName(), waitStarted(reg).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1003, SPUtils.get(reg, "MemberId", 0));
        assertEquals("13800000003", SPUtils.get(reg, "PhoneNo", ""));

        tap(reg, R.id.xieyi);
        AgreementActivity agreement = open(AgreementActivity.class, shadowOf(reg).getNextStartedActivity());
        assertEquals("用户协议", text(agreement, R.id.desc_text));
        assertFalse(text(agreement, R.id.agreement_text).isEmpty());
        LawActivity law = open(LawActivity.class, null);
        assertEquals("法律条款", text(law, R.id.desc_text));
        assertFalse(text(law, R.id.law_text).isEmpty());
        tap(law, R.id.go_back);
        assertTrue(law.isFinishing());
    }

    /**
     * A5: from the password login's 忘记密码, reset the password with a code (its MD5 is sent),
     * then log in with the new password.
     */
    @Test
    public void a5ResetForgottenPasswordThenLogIn() throws Exception {
        PasswordLoginActivity from = open(PasswordLoginActivity.class, null);
        tap(from, R.id.wangjimima);
        ForgotActivity forgot = open(ForgotActivity.class, shadowOf(from).getNextStartedActivity());

        type(forgot, R.id.phone_number, "13800000002");
        tap(forgot, R.id.get_verification_code);
        waitToast("验证码已发送");
        type(forgot, R.id.verification_code, "123456");
        type(forgot, R.id.uesr_password, "new456");
        tap(forgot, R.id.login_user);

        Intent next = waitStarted(forgot);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        PasswordLoginActivity login = open(PasswordLoginActivity.class, next);
        type(login, R.id.phone_number, "13800000002");
        type(login, R.id.verification_code, "new456");
        tap(login, R.id.login_user);

        assertEquals(MainNewActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        assertEquals(1002, SPUtils.get(login, "MemberId", 0));
        assertEquals(true, SPUtils.get(login, "isLogin", false));
    }

    /**
     * A6: from the first profile's (UserInfoActivityNew, after a first SMS login) 设置登录密码, a
     * logged-in user sets a login password; the screen closes on the server's answer.
     */
    @Test
    public void a6SetLoginPassword() throws Exception {
        loggedIn();
        SetLoginPassWordActivity set = open(SetLoginPassWordActivity.class,
                fromProfile(UserInfoActivityNew.class, R.id.l_setting, 0));
        type(set, R.id.uesr_password, "abc123");
        tap(set, R.id.login_user);

        waitToast("设置成功");
        assertTrue(set.isFinishing());
    }

    /**
     * A7: from the profile's (UserInfoActivity, of a user who has a password) 修改密码 popup,
     * changing the password with the old one logs the user out (DisposeClientId, stored user
     * cleared) and returns to MainNewActivity.
     */
    @Test
    public void a7ChangePasswordWithOldOne() throws Exception {
        loggedIn();
        SetOldPassWordActivity change = open(SetOldPassWordActivity.class,
                fromProfile(UserInfoActivity.class, R.id.l_xg, R.id.old_password));
        assertEquals("修改密码", text(change, R.id.desc_text));
        type(change, R.id.old_password, "old123");
        type(change, R.id.new_password, "new456");
        tap(change, R.id.login_user);

        Intent next = waitStarted(change);
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(false, SPUtils.get(change, "isLogin", false));
        assertEquals(0, SPUtils.get(change, "MemberId", 0));
        assertTrue(change.isFinishing());
    }

    /**
     * A8: from the profile's (UserInfoActivity) 修改密码 popup, the code goes to the stored phone,
     * RegisterCodeTimerService counts down on the button and shows the masked number, and the
     * change with the code logs the user out.
     */
    @Test
    public void a8ChangePasswordWithSmsCode() throws Exception {
        loggedIn();
        VerificationChangePasswordActivity change = open(VerificationChangePasswordActivity.class,
                fromProfile(UserInfoActivity.class, R.id.l_xg, R.id.pnone_password));
        tap(change, R.id.get_verification_code);
        runStartedTimerService();
        waitToast("验证码已发送");
        Button code = change.findViewById(R.id.get_verification_code);
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒"));
        assertEquals(View.VISIBLE, change.findViewById(R.id.phone).getVisibility());
        assertEquals("138****0000", text(change, R.id.phone_number));

        type(change, R.id.verification_code, "123456");
        type(change, R.id.uesr_password, "new456");
        tap(change, R.id.login_user);

        assertEquals(MainNewActivity.class.getName(), waitStarted(change).getComponent().getClassName());
        assertEquals(false, SPUtils.get(change, "isLogin", false));
    }

    /**
     * A9: from the profile's (UserInfoActivity) 绑定手机号, binding a new number checks it
     * (CheckCurMobileNumBindingStatus) before the code is sent, then ChangeBindingMobileNum logs
     * the user out to MainNewActivity.
     */
    @Test
    public void a9BindNewPhoneNumber() throws Exception {
        loggedIn();
        BindingPhoneNumberActivity bind = open(BindingPhoneNumberActivity.class,
                fromProfile(UserInfoActivity.class, R.id.bangding, 0));
        assertEquals("绑定新手机号", text(bind, R.id.desc_text));
        type(bind, R.id.uesr_password, "abc123");
        type(bind, R.id.phone_number, "13800000005");
        tap(bind, R.id.get_verification_code);
        waitToast("验证码已发送");
        assertFalse(bind.findViewById(R.id.get_verification_code).isEnabled());
        assertEquals(RegisterCodeTimerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        type(bind, R.id.verification_code, "123456");
        tap(bind, R.id.login_user);

        assertEquals(MainNewActivity.class.getName(), waitStarted(bind).getComponent().getClassName());
        assertEquals("", SPUtils.get(bind, "PhoneNo", ""));
    }

    /**
     * A10: the profile's (UserInfoActivityNew) 昵称 opens EditNameActivity with the stored name; the
     * saved name comes back to the profile screen.
     */
    @Test
    public void a10EditNickname() throws Exception {
        loggedIn();
        UserInfoActivityNew profile = open(UserInfoActivityNew.class, null);
        tap(profile, R.id.edit_name);
        Intent forResult = shadowOf(profile).getNextStartedActivity();
        EditNameActivity edit = open(EditNameActivity.class, forResult);
        assertEquals("张三", text(edit, R.id.user_name));

        type(edit, R.id.user_name, " 张老板 ");
        tap(edit, R.id.save);

        assertTrue(edit.isFinishing());
        assertEquals(101, shadowOf(edit).getResultCode());
        shadowOf(profile).receiveResult(forResult, 101, shadowOf(edit).getResultIntent());
        assertEquals("张老板", text(profile, R.id.user_name));
    }

    // --- helpers shared with AccountRulesTest ---

    /** Stores the user that LoginActivity stores for 张三 (stubs/server/data/user/Login.json). */
    static void loggedIn() {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        SPUtils.put(any, "isLogin", true);
        SPUtils.put(any, "MemberId", 1001);
        SPUtils.put(any, "EpId", 501);
        SPUtils.put(any, "PhoneNo", "13800000000");
        SPUtils.put(any, "UserName", "张三");
    }

    /**
     * Taps the row entry on the profile screen (UserInfoActivity shows its password row once the
     * server said whether the user has a password), then choice in the popup it shows, if not 0,
     * and returns the intent of the screen it starts.
     */
    static Intent fromProfile(Class<? extends Activity> screen, int entry, int choice) throws Exception {
        Activity profile = open(screen, null);
        assertTrue(BackendStub.idleUntil(() -> profile.findViewById(entry).isShown(), 30_000));
        tap(profile, entry);
        if (choice != 0) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            Finger.tap(popup.getContentView().findViewById(choice));
            assertFalse(popup.isShowing());
        }
        return shadowOf(profile).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types text into the field id of the screen, as a finger does. */
    static void type(Activity a, int id, String text) {
        Finger.type((EditText) a.findViewById(id), text);
    }

    /** Taps the view id of the screen, as a finger does. */
    static void tap(Activity a, int id) {
        Finger.tap(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) throws Exception {
        assertTrue("toast " + text + ", last was " + ShadowToast.getTextOfLatestToast(),
                BackendStub.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 30_000));
    }

    /** Idles until the screen starts another one and returns its intent. */
    static Intent waitStarted(Activity a) throws Exception {
        assertTrue("nothing started; last toast " + ShadowToast.getTextOfLatestToast(),
                BackendStub.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 30_000));
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the RegisterCodeTimerService that the screen started, as the system would. */
    static RegisterCodeTimerService runStartedTimerService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegisterCodeTimerService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(RegisterCodeTimerService.class, started).create().startCommand(0, 1).get();
    }
}
