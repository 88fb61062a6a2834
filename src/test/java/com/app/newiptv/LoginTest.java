/*
 * Login flow tests against the mock API: automatic login from saved credentials and the requests
 * it triggers, the home opening LoginActivity whenever that login is missing, refused or fails,
 * the form's checks and its result, and the choice of a server from the list when BASEPATH cannot
 * be used.
 */
package com.app.newiptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.newiptv.activity.Contast;
import com.app.newiptv.activity.LoginActivity;
import com.app.newiptv.utils.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Waits until the home has started an activity for a result, then takes that intent and checks
     * it targets LoginActivity with request code 100.
     */
    private static void assertLoginOpened(Activity home) throws Exception {
        settle(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
    }

    @Test
    public void savedUserLogsInAndLoadsTypesAndRecommendations() throws Exception {
        saveUser();
        answers.put(API + "login", LOGIN_OK);
        Activity home = home();
        // Waits for both the type request and the recommendation list t=401, so the other requests
        // checked below have arrived too.
        settle(() -> sent(API + "type") != null && sent(API + "videoList?t=401") != null);
        // Form body in parameter order, showing that the saved name and password were posted.
        assertEquals("u_name=tv&u_password=123456", sent(API + "login").getBody().readUtf8());
        assertEquals("tv", text(home, R.id.activity_splash_user));
        // uid 7 and token tk come from LOGIN_OK, so later requests carry the session taken from
        // the login reply.
        assertEquals("uid=7&token=tk", sent(API + "type").getBody().readUtf8());
        assertEquals("uid=7&token=tk", sent(API + "videoList?t=101").getBody().readUtf8());
        // No launch at all, so a successful saved login does not open LoginActivity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void refusedOrMissingLoginOpensLoginActivity() throws Exception {
        // First case: no saved user.
        assertLoginOpened(home());
        saveUser();
        // Second case: a saved user, but the server refuses with code 0.
        answers.put(API + "login", "{\"code\":0,\"msg\":\"no\"}");
        assertLoginOpened(home());
        // Third case: no answer, so the login path returns 404.
        answers.remove(API + "login");
        // A stale token that the home must clear when the login fails, as the last assertion
        // checks.
        Contast.USE_TOKEN = "old";
        assertLoginOpened(home());
        assertEquals("", Contast.USE_TOKEN);
    }

    @Test
    public void loginActivitySignsInAndTheHomeShowsTheName() throws Exception {
        Activity home = home();
        assertLoginOpened(home);
        // Started on its own rather than by the home, so its result is handed to the home by hand
        // below.
        LoginActivity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.login_name)).setText("tv");
        // Name only: this must give a toast and send no login request.
        login.findViewById(R.id.login_button).performClick();
        settle(() -> false);
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(sent(API + "login"));

        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        answers.put(API + "login", "{\"code\":0,\"msg\":\"密码错误\"}");
        // Refusal: the toast shows the server's msg.
        login.findViewById(R.id.login_button).performClick();
        settle(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        answers.put(API + "login", LOGIN_OK);
        // Success: the form finishes with 1001, sets the token in Contast and saves sousuo as "1".
        login.findViewById(R.id.login_button).performClick();
        settle(login::isFinishing);
        assertEquals(1001, shadowOf(login).getResultCode());
        assertEquals("tk", Contast.USE_TOKEN);
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).getString("sousuo", ""));
        // Hands the login result to the home as if the home had started LoginActivity; the home
        // must then request the types and show the user name.
        Intent request = new Intent(home, LoginActivity.class).putExtra("data", "i come from MainAcvitity");
        shadowOf(home).receiveResult(request, 1001, shadowOf(login).getResultIntent());
        settle(() -> sent(API + "type") != null);
        assertEquals("tv", text(home, R.id.activity_splash_user));
    }

    @Test
    public void unreachableServerChoosesTheFirstReachableOfTheListOrWarns() throws Exception {
        saveUser();
        answers.put(API + "login", LOGIN_OK);
        // The list server answers "/" with two entries separated by ====, and the expected
        // HOSTPATH shows that the second one, the entry with a scheme, is chosen.
        answers.put("/", "127.0.0.2/====http://127.0.0.1/");
        // A BASEPATH without a scheme cannot form a valid OkHttp URL, which forces the fallback to
        // the server list.
        Paths.BASEPATH = "127.0.0.3/";
        home();
        settle(() -> sent(API + "login") != null);
        assertEquals("http://127.0.0.1/api.php/tvapi/", Paths.HOSTPATH);

        // Neither entry is usable, so the home must show the warning dialog.
        answers.put("/", "a/====b/");
        Paths.BASEPATH = "127.0.0.3/";
        home();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("警告", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        assertEquals("您的网络不可用,请检查!", ((TextView) dialog.findViewById(android.R.id.message)).getText());

        // Clears the last dialog so the next wait really waits for a new one.
        ShadowDialog.reset();
        // The list server now answers 404, which must also end in the warning.
        answers.remove("/");
        Paths.BASEPATH = "127.0.0.3/";
        home();
        settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您的网络不可用,请检查!", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }
}
