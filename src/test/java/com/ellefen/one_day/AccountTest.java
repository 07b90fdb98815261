/*
 * Robolectric tests that drive the account screens through their views. They check the stored
 * user, the chat client's current user and the next screen opened. Launching, typing, clicking and
 * waiting come from AppTestBase. AppTestBase also provides a test server whose availability, codes
 * and blacklist the tests change and restore in finally blocks.
 */
package com.ellefen.one_day;

import android.view.MotionEvent;
import android.view.View;

import com.ellefen.one_day.http.HttpHelp;
import com.ellefen.one_day.ui.activity.ForgetPasswordActivity;
import com.ellefen.one_day.ui.activity.IntroductionActivity;
import com.ellefen.one_day.ui.activity.LoginActivity;
import com.ellefen.one_day.ui.activity.MainActivity;
import com.ellefen.one_day.ui.activity.RegisterActivity;
import com.ellefen.one_day.ui.activity.TheRulesActivity;
import com.ellefen.one_day.ui.im.cache.UserCacheManager;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register, reset the password, introduction and rules, and the ways a user is signed out. */
public class AccountTest extends AppTestBase {

    /**
     * Checks two start-up facts: the nicks of incoming messages are cached, and LoginActivity is
     * the launcher.
     */
    @Test
    public void startRunsTheChatSetupAndOpensTheLoginScreen() throws Exception {
        // DemoHelper, set up by InitialService, caches the nick of whoever sends a chat message
        EMMessage message = EMMessage.createTxtSendMessage("你好", "9000");
        message.setAttribute("nick", "小明");
        EMClient.getInstance().chatManager().sendMessage(message);
        // The nick set on the message is what DemoHelper stores, keyed by the sender id.
        assertEquals("小明", UserCacheManager.getNick(EMClient.getInstance().getCurrentUser()));

        // Reads the launcher from the package's launch intent rather than from a started activity.
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        assertEquals(LoginActivity.class.getName(), launcher);
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainScreen() throws Exception {
        String phone = newPhone();
        String uid = newUser(phone, "secret").getUid();
        LoginActivity login = launch(LoginActivity.class);

        // The checks run in order: empty phone, then empty password, then a wrong password
        // rejected by the server.
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", awaitTip());
        type(login, R.id.ed_account, phone);
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入密码", awaitTip());
        type(login, R.id.ed_pass, "wrong");
        tipDialog().dismiss();
        click(login.findViewById(R.id.tv_login));
        assertEquals("密码错误", awaitTip());
        tipDialog().dismiss();

        type(login, R.id.ed_pass, "secret");
        // Restored in finally, so a failed assertion cannot leave the server down for later tests.
        server.unavailable = true;
        try {
            click(login.findViewById(R.id.tv_login));
            assertEquals("网络异常", awaitTip());
        } finally {
            server.unavailable = false;
        }
        // The loading dialog must be closed again after a failed request.
        assertFalse(loading());
        tipDialog().dismiss();
        click(login.findViewById(R.id.tv_login));
        // A successful login finishes LoginActivity, and both the saved user id and the chat login
        // must equal the new account's uid.
        idleUntil(login::isFinishing);
        assertEquals(uid, new HttpHelp(app).getUserID());
        assertEquals(uid, EMClient.getInstance().getCurrentUser());
        assertEquals("登录成功", awaitToast());
        follow(MainActivity.class);
    }

    @Test
    public void registerWithTheCodeOpensTheIntroduction() throws Exception {
        String phone = newPhone();
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.ed_account, phone);
        View code = register.findViewById(R.id.tv_code);
        // Requesting a code disables the button and swaps its label for the countdown, e.g. "59s".
        click(code);
        assertFalse(code.isEnabled());
        assertTrue(text(register, R.id.tv_code).endsWith("s"));
        assertEquals("验证码已发送", awaitTip());
        tipDialog().dismiss();

        type(register, R.id.ed_pass, "secret");
        // A wrong code is rejected first; only then is the right code from the server typed.
        type(register, R.id.ed_code, wrongCodeFor(phone));
        click(register.findViewById(R.id.tv_login));
        assertEquals("验证码错误", awaitTip());
        type(register, R.id.ed_code, server.codeFor(phone));
        click(register.findViewById(R.id.tv_login));
        // Registration logs the new user into chat and moves on to the introduction rather than
        // the main screen.
        idleUntil(register::isFinishing);
        String uid = new HttpHelp(app).getUserID();
        assertEquals(uid, EMClient.getInstance().getCurrentUser());
        follow(IntroductionActivity.class);
    }

    /** A code that is not the one the server sent to that phone. */
    private static String wrongCodeFor(String phone) {
        // Returns "0000" unless that is the real code, in which case it returns "1111", so the
        // result always differs from the real code; e.g. a real code "0000" gives "1111".
        return "0000".equals(server.codeFor(phone)) ? "1111" : "0000";
    }

    @Test
    public void theCodeButtonCountsDownAMinuteThenWorksAgain() throws Exception {
        ForgetPasswordActivity reset = launch(ForgetPasswordActivity.class);
        View code = reset.findViewById(R.id.tv_code);
        String label = text(reset, R.id.tv_code);
        type(reset, R.id.ed_account, newPhone());
        click(code);
        assertFalse(code.isEnabled());
        // After 30 s the countdown is still running; 31 s more makes 61 s, past the 60 s timer, so
        // the button is enabled again with its old label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertFalse(code.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(code.isEnabled());
        assertEquals(label, text(reset, R.id.tv_code));
    }

    @Test
    public void resetPasswordChecksBothEntriesThenLogsInWithTheNewOne() throws Exception {
        String phone = newPhone();
        newUser(phone, "old");
        ForgetPasswordActivity reset = launch(ForgetPasswordActivity.class);
        type(reset, R.id.ed_account, phone);
        type(reset, R.id.ed_pass, "new1");
        type(reset, R.id.ed_confirm_pass, "new2");
        // Mismatched entries are rejected before any code is requested.
        click(reset.findViewById(R.id.tv_login));
        assertEquals("两次密码输入不一致", awaitTip());
        tipDialog().dismiss();

        click(reset.findViewById(R.id.tv_code));
        assertEquals("验证码已发送", awaitTip());
        tipDialog().dismiss();
        type(reset, R.id.ed_confirm_pass, "new1");
        type(reset, R.id.ed_code, wrongCodeFor(phone));
        click(reset.findViewById(R.id.tv_login));
        assertEquals("验证码错误", awaitTip());
        // The failed reset must not leave the loading dialog open.
        assertFalse(loading());
        type(reset, R.id.ed_code, server.codeFor(phone));
        click(reset.findViewById(R.id.tv_login));
        awaitToast();
        follow(MainActivity.class);
        // Logs in directly against the server API to prove that the new password is the one
        // stored.
        assertEquals("succ", api("user/login", "phone", phone, "password", "new1").get("result").getAsString());
    }

    @Test
    public void introductionLeadsToTheRulesAndTheRulesToTheMainScreen() throws Exception {
        signIn();
        IntroductionActivity intro = launch(IntroductionActivity.class);
        // A 100-pixel rightward swipe on the introduction's arrow moves on to the rules.
        swipe(intro.findViewById(R.id.im_right), 100);
        TheRulesActivity rules = follow(TheRulesActivity.class);
        // The rules text is loaded from the server, so the test waits for a phrase from it.
        idleUntil(() -> text(rules, R.id.content).contains("每个圈子只存在一天"));
        // A zero-distance gesture on the rules arrow finishes the rules and opens the main screen.
        swipe(rules.findViewById(R.id.im_right), 0);
        assertTrue(rules.isFinishing());
        follow(MainActivity.class);
    }

    private static void swipe(View view, float distance) {
        // Down at (10, 10) at time 0 and up 10 ms later at x = 10 + distance, e.g. distance 100
        // lifts at x = 110.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
    }

    @Test
    public void signOutClearsTheUserAndOpensTheLoginScreen() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // Opens the mine tab and waits for its requests before signing out.
        click(main.findViewById(R.id.l_mine));
        awaitRequests();
        click(main.findViewById(R.id.tv_sign_out));
        idleUntil(main::isFinishing);
        // Sign-out must clear both the stored user and the chat session.
        assertNull(new HttpHelp(app).getUser());
        assertNull(EMClient.getInstance().getCurrentUser());
        follow(LoginActivity.class);
    }

    @Test
    public void aBlacklistedAccountIsSignedOutOnItsNextRequest() throws Exception {
        String phone = newPhone();
        new HttpHelp(app).saveUser(newUser(phone, "123456"));
        // The phone is blacklisted after the user is saved, so MainActivity's first request comes
        // back blacklisted and signs the user out.
        server.settings.blacklist.add(phone);
        try {
            launch(MainActivity.class);
            idleUntil(() -> new HttpHelp(app).getUser() == null);
            follow(LoginActivity.class);
        } finally {
            server.settings.blacklist.remove(phone);
        }
    }

    @Test
    public void theChatConnectionSignsOutOnlyARemovedOrDisplacedAccount() throws Exception {
        signIn();
        launch(MainActivity.class);
        // An unreachable server is not one of the two sign-out causes, so the user must still be
        // there once the main looper has run.
        EMClient.getInstance().endConnection(EMError.SERVER_NOT_REACHABLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(new HttpHelp(app).getUser() != null);

        // A login on another device and an account removal each sign the user out, as
        // MyConnectionListener does.
        EMClient.getInstance().endConnection(EMError.USER_LOGIN_ANOTHER_DEVICE);
        idleUntil(() -> new HttpHelp(app).getUser() == null);
        follow(LoginActivity.class);

        signIn();
        launch(MainActivity.class);
        EMClient.getInstance().endConnection(EMError.USER_REMOVED);
        idleUntil(() -> new HttpHelp(app).getUser() == null);
    }
}
