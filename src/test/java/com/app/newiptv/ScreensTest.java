/*
 * Robolectric tests that start the app's screens against canned server answers, queued in answers
 * under each request path, and check the names the screens show, the toasts they raise and the
 * activities and extras their clicks start. loggedInHome saves a user, queues the login, type and
 * four video-list answers and waits for the home screen's requests. open starts a list screen and
 * waits until its vod_list fills, and click presses a view and checks which screen comes next.
 * Answers are always queued before the screen that asks for them is started.
 */
package com.app.newiptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.newiptv.activity.AdultActivity;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.RecodeAndCollectActivity;
import com.app.newiptv.activity.SearchActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.activity.VodActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {
    /**
     * Presses the view and takes the next started intent off the shadow, so each call consumes one
     * intent and checks only what this click opened; a click that starts nothing leaves started
     * null and fails with a NullPointerException rather than an assertion message. The intent is
     * returned so callers can read its extras.
     */
    private static Intent click(Activity activity, int id, Class<?> opens) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), started.getComponent().getClassName());
        return started;
    }

    private Activity loggedInHome() throws Exception {
        saveUser();
        answers.put(API + "login", LOGIN_OK);
        answers.put(API + "type", "{\"code\":1,\"data\":[{\"t_id\":\"9\",\"t_name\":\"电影\"}]}");
        // t=101 fills the three movie tiles in list order, and t=202, 302 and 401 fill the sitcom,
        // variety and cartoon tiles, which is why the first test reads back m1 m2 m3 s v c.
        answers.put(API + "videoList?t=101", vods("11", "m1", "12", "m2", "13", "m3"));
        answers.put(API + "videoList?t=202", vods("21", "s"));
        answers.put(API + "videoList?t=302", vods("31", "v"));
        answers.put(API + "videoList?t=401", vods("41", "c"));
        Activity home = home();
        // Waits until seven requests are recorded, the answered login, type and four lists among
        // them, then settles again with a condition that never holds, so nothing ends that second
        // wait early.
        settle(() -> requests.size() == 7);
        settle(() -> false);
        return home;
    }

    private ListView open(Class<? extends Activity> screen, Intent intent) throws Exception {
        // The intent may be null, as for AdultActivity; waiting for at least one row lets callers
        // read items without racing the list request.
        ListView list = start(screen, intent).findViewById(R.id.vod_list);
        settle(() -> list.getCount() > 0);
        return list;
    }

    @Test
    public void recommendationsShowTheServersNames() throws Exception {
        Activity home = loggedInHome();
        // The three movie names come from t=101 in order, then one name each from the sitcom,
        // variety and cartoon lists, joined with spaces.
        assertEquals("m1 m2 m3 s v c", text(home, R.id.activity_splash_movie1_text_show) + " "
                + text(home, R.id.activity_splash_movie2_text_show) + " " + text(home, R.id.activity_splash_movie3_text_show)
                + " " + text(home, R.id.activity_splash_sitcom_text_show) + " " + text(home, R.id.activity_splash_variety_text_show)
                + " " + text(home, R.id.activity_splash_cartoon_text_show));
    }

    @Test
    public void tilesNeedLoginThenOpenTheirScreens() throws Exception {
        // No saveUser here, so the home screen starts as a guest.
        Activity guest = home();
        settle(() -> false);
        // Discards whatever the home screen started while loading, so the null checks below see
        // only what each click starts.
        shadowOf(guest).getNextStartedActivity();
        // Each of these three tiles must start nothing and show the login toast; the other tiles
        // are not tried as a guest.
        for (int tile : new int[]{R.id.view10, R.id.view8, R.id.view}) {
            guest.findViewById(tile).performClick();
            assertNull(shadowOf(guest).getNextStartedActivity());
            assertEquals("请先登录或重新登录", ShadowToast.getTextOfLatestToast());
        }

        Activity home = loggedInHome();
        // view10 passes the t_id 9 from the type answer as type_big_id, while view13 passes 1,
        // which no answer supplies.
        assertEquals("9", click(home, R.id.view10, VodActivity.class).getStringExtra("type_big_id"));
        assertEquals("1", click(home, R.id.view13, VodActivity.class).getStringExtra("type_big_id"));
        click(home, R.id.view8, AdultActivity.class);
        // view4 opens the second movie: t=101 answers ids 11, 12 and 13, so its id is 12; view3
        // opens SitcomActivity with 31, the id from the t=302 answer.
        assertEquals(12, click(home, R.id.view4, FilmDetailsActivity.class).getBundleExtra("bundle").getInt("id"));
        assertEquals(31, click(home, R.id.view3, SitcomActivity.class).getBundleExtra("bundle").getInt("id"));
        click(home, R.id.activity_splash_search, SearchActivity.class);
        // The default of -1 makes a missing type extra fail; recode passes 0 and collect passes 1.
        assertEquals(0, click(home, R.id.activity_splash_recode, RecodeAndCollectActivity.class).getIntExtra("type", -1));
        assertEquals(1, click(home, R.id.activity_splash_collect, RecodeAndCollectActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void vodListsItsTypeAndOpensTheDetails() throws Exception {
        // The list is asked for by the same type_big_id 9 that the intent carries.
        answers.put(API + "videoList?t=9", vods("5", "a", "6", "b"));
        ListView list = open(VodActivity.class, new Intent().putExtra("type_big_id", "9"));
        // Rows hold the video names, so row 1 is b, whose pair in the answer has id 6; clicking
        // that row must open the details of id 6.
        assertEquals("b", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        // The list's context is the VodActivity, whose shadow records the started details screen.
        Intent film = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(FilmDetailsActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(6, film.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void searchAdultRecodeAndCollectAskTheirLists() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        // With an empty box the search must show a toast and send no request at all.
        search.findViewById(R.id.search_button).performClick();
        settle(() -> false);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests.size());
        // The typed text reaches the server URL-encoded as the wd parameter, so the answer is
        // keyed by that encoded form.
        answers.put(API + "videoList?wd=%E6%B2%B3", vods("1", "长河"));
        ((TextView) search.findViewById(R.id.search_text)).setText("河");
        search.findViewById(R.id.search_button).performClick();
        ListView found = search.findViewById(R.id.vod_list);
        settle(() -> found.getCount() > 0);
        assertEquals("长河", found.getItemAtPosition(0));

        // AdultActivity asks for t=6 with no intent extras, and RecodeAndCollectActivity asks
        // recode for type 0 and collect for type 1.
        answers.put(API + "videoList?t=6", vods("2", "x"));
        answers.put(API + "recode", vods("3", "r"));
        answers.put(API + "collect", vods("4", "f"));
        assertEquals("x", open(AdultActivity.class, null).getItemAtPosition(0));
        assertEquals("r", open(RecodeAndCollectActivity.class, new Intent().putExtra("type", 0)).getItemAtPosition(0));
        assertEquals("f", open(RecodeAndCollectActivity.class, new Intent().putExtra("type", 1)).getItemAtPosition(0));
    }

    @Test
    public void detailsShowTheVideoOfTheId() throws Exception {
        // Both details screens look the video up by the bundle's id 5 through videoList?id=5 and
        // show its name in film_name.
        answers.put(API + "videoList?id=5", vods("5", "长河落日"));
        Bundle bundle = new Bundle();
        bundle.putInt("id", 5);
        // The raw Class array lets one loop start both screens with the same bundle.
        for (Class<? extends Activity> screen : new Class[]{FilmDetailsActivity.class, SitcomActivity.class}) {
            Activity details = start(screen, new Intent().putExtra("bundle", bundle));
            // Waits until the name is filled, since the lookup answer arrives after the screen
            // starts.
            settle(() -> text(details, R.id.film_name).length() > 0);
            assertEquals("长河落日", text(details, R.id.film_name));
        }
    }
}
