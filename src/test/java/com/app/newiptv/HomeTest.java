package com.app.newiptv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.activity.SplashHomeActivity;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {
    private SplashHomeActivity start() throws Exception {
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        settle(() -> false);
        return home;
    }

    @Test
    public void clockShowsDayTimeAndWeekday() throws Exception {
        SplashHomeActivity home = start();
        String[] now = new SimpleDateFormat("MM-dd HH:mm E").format(new Date()).split(" ");
        assertEquals(now[0], ((TextView) home.findViewById(R.id.activity_splash_day)).getText().toString());
        assertEquals(now[1], ((TextView) home.findViewById(R.id.activity_splash_time)).getText().toString());
        assertEquals(now[2], ((TextView) home.findViewById(R.id.activity_splash_week)).getText().toString());
    }

    @Test
    public void borderFollowsFocusAndEntriesShowTheirBorder() throws Exception {
        SplashHomeActivity home = start();
        ViewGroup list = home.findViewById(R.id.list);
        View border = list.getChildAt(list.getChildCount() - 1);
        View first = home.findViewById(R.id.view), second = home.findViewById(R.id.view11);
        first.requestFocus();
        settle(() -> false);
        assertSame(first, border.getTag());
        second.requestFocus();
        settle(() -> false);
        int[] at = new int[2], origin = new int[2];
        second.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        assertSame(second, border.getTag());
        assertEquals(at[0] - origin[0], border.getX(), 0.5);
        assertEquals(at[1] - origin[1], border.getY(), 0.5);
        assertEquals(second.getWidth(), border.getWidth());
        assertEquals(second.getHeight(), border.getHeight());

        View search = home.findViewById(R.id.activity_splash_search);
        search.requestFocus();
        assertNotNull(search.getBackground());
        assertSame(second, border.getTag());
        first.requestFocus();
        assertNull(search.getBackground());
    }

    @Test
    public void startSetsTheExoPlayerFactory() throws Exception {
        start();
        Field factory = VideoViewManager.getConfig().getClass().getDeclaredField("mPlayerFactory");
        factory.setAccessible(true);
        assertTrue(factory.get(VideoViewManager.getConfig()) instanceof ExoMediaPlayerFactory);
    }
}
