/*
 * Robolectric base for the app tests. Before each test it starts two mock HTTP servers on
 * loopback, one on port 80 where BASEPATH points and one on port 8080. Both answer from the
 * answers map by exact request path and log every request into requests. It also resets Paths and
 * the Contast session. Helpers start activities, read text views, build video list replies, save a
 * user and run the main looper until a condition holds.
 */
package com.app.newiptv;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;

import com.app.newiptv.activity.Contast;
import com.app.newiptv.activity.SplashHomeActivity;
import com.app.newiptv.utils.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String API = "/api.php/tvapi/";
    /**
     * Login reply with code 1 for user tv, with id 7, group 1 and token tk; tests check that later
     * requests carry these.
     */
    protected static final String LOGIN_OK = "{\"code\":1,\"data\":{\"u_id\":\"7\",\"u_name\":\"tv\",\"u_group\":\"1\",\"token\":\"tk\"}}";
    /**
     * Keyed by the full path including the query, e.g. API + "videoList?t=101"; the request body
     * plays no part in the lookup.
     */
    protected final Map<String, String> answers = new HashMap<>();
    /**
     * Copy-on-write because server threads add requests while the test thread iterates in sent.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Both servers share the one dispatcher, so a path gets the same answer from either of them.
     */
    private final MockWebServer api = new MockWebServer(), list = new MockWebServer();

    @Before
    public void startServers() throws Exception {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(request.getPath());
                // Unknown paths get 404, which tests use to make a request fail.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        };
        api.setDispatcher(dispatcher);
        list.setDispatcher(dispatcher);
        // Fixed ports; BASEPATH carries no port, so it reaches the server on port 80.
        api.start(InetAddress.getByName("127.0.0.1"), 80);
        list.start(InetAddress.getByName("127.0.0.1"), 8080);
        // Both reset, because a test may reassign BASEPATH and HOSTPATH is derived from it only
        // when Paths loads.
        Paths.BASEPATH = "http://127.0.0.1/";
        Paths.HOSTPATH = Paths.BASEPATH + "api.php/tvapi/";
        // Clears any session left behind by an earlier test's login.
        Contast.USE_UID = Contast.USE_TOKEN = Contast.USE_GROUP = "";
    }

    @After
    public void stopServers() throws Exception {
        api.shutdown();
        list.shutdown();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the returned activity is
        // already on screen and has sent its start-up requests.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static SplashHomeActivity home() {
        // With a null intent Robolectric builds a default intent for the class.
        return start(SplashHomeActivity.class, null);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes id and name pairs; for example vods("5","A") gives
     * {"code":1,"data":{"list":[{"vod_id":"5","vod_name":" A ","vod_pic":"p.png"}]}}, where the
     * padded name exercises the screens' trimming.
     */
    protected static String vods(String... idAndNames) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < idAndNames.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"vod_id\":\"").append(idAndNames[i])
                    .append("\",\"vod_name\":\" ").append(idAndNames[i + 1]).append(" \",\"vod_pic\":\"p.png\"}");
        }
        return "{\"code\":1,\"data\":{\"list\":[" + list + "]}}";
    }

    protected static void saveUser() {
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit()
                .putString("username", "tv").putString("password", "123456").putString("sousuo", "1").commit();
    }

    //runs the main looper until done, for two seconds at most
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time so OkHttp's background threads can deliver, then
        // runs the main-looper work due within the next 50 ms; passing () -> false simply waits
        // the full 2 s.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    protected RecordedRequest sent(String path) {
        for (RecordedRequest request : requests) {
            // Exact path match; returns the earliest matching request, or null if none has
            // arrived.
            if (request.getPath().equals(path)) {
                return request;
            }
        }
        return null;
    }
}
