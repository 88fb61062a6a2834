/*
 * Home screen tests: the date, time and weekday clock while resumed and paused, the focus border
 * that follows entries of the list, and the player factory set at start.
 */
package com.app.newiptv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.activity.SplashHomeActivity;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {
    @Test
    public void clockShowsDayTimeAndWeekdayWhileResumed() throws Exception {
        ActivityController<SplashHomeActivity> controller = Robolectric.buildActivity(SplashHomeActivity.class).setup();
        SplashHomeActivity home = controller.get();
        // Waits the full 2 s so the clock has been written.
        settle(() -> false);
        // The same pattern split at its spaces must equal the day, time and weekday views joined
        // by spaces.
        String now = new SimpleDateFormat("MM-dd HH:mm E").format(new Date());
        assertEquals(now, text(home, R.id.activity_splash_day) + " " + text(home, R.id.activity_splash_time)
                + " " + text(home, R.id.activity_splash_week));
        // After the pause, the time view is cleared by hand; it must still be empty 2 s later,
        // which shows the clock stops updating while paused.
        controller.pause();
        settle(() -> false);
        ((TextView) home.findViewById(R.id.activity_splash_time)).setText("");
        settle(() -> false);
        assertEquals("", text(home, R.id.activity_splash_time));
    }

    @Test
    public void borderFollowsFocusAndEntriesShowTheirBorder() throws Exception {
        SplashHomeActivity home = home();
        settle(() -> false);
        ViewGroup list = home.findViewById(R.id.list);
        // The border is taken to be the list's last child.
        View border = list.getChildAt(list.getChildCount() - 1);
        View first = home.findViewById(R.id.view), second = home.findViewById(R.id.view11);
        first.requestFocus();
        settle(() -> false);
        second.requestFocus();
        settle(() -> false);
        // Expected position is second's window offset minus list's, which is its place in list
        // coordinates; the check allows half a pixel because border x and y are floats.
        int[] at = new int[2], origin = new int[2];
        second.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The border's tag must be the focused entry.
        assertSame(second, border.getTag());
        assertEquals(at[0] - origin[0], border.getX(), 0.5);
        assertEquals(at[1] - origin[1], border.getY(), 0.5);
        assertEquals(second.getWidth(), border.getWidth());

        View search = home.findViewById(R.id.activity_splash_search);
        // Focusing the search field must give it a background without moving the tag off second,
        // and moving focus back to first must remove that background.
        search.requestFocus();
        assertNotNull(search.getBackground());
        assertSame(second, border.getTag());
        first.requestFocus();
        assertNull(search.getBackground());
    }

    @Test
    public void startSetsTheExoPlayerFactory() throws Exception {
        home();
        // Reads the private mPlayerFactory of VideoViewManager's config by reflection, because
        // only its concrete type shows which factory was set.
        Field factory = VideoViewManager.getConfig().getClass().getDeclaredField("mPlayerFactory");
        factory.setAccessible(true);
        assertTrue(factory.get(VideoViewManager.getConfig()) instanceof ExoMediaPlayerFactory);
    }
}
