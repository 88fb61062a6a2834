/*
 * Robolectric tests of the update check the home screen makes once a user is saved: the version
 * answer decides whether a dialog asks first, the download starts at once, or nothing happens.
 * homeWithVersion queues the login, version and file answers and waits until the version request
 * is sent. The tests then follow the dialog, the download under /iptv.apk and the installer intent
 * it leads to.
 */
package com.app.newiptv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {
    private Activity homeWithVersion(String version, int isOnline) throws Exception {
        saveUser();
        answers.put(API + "login", LOGIN_OK);
        answers.put(API + "version", "{\"code\":1,\"data\":{\"version\":\"" + version + "\",\"is_online\":" + isOnline
                + ",\"down_url\":\"127.0.0.1/iptv.apk\"}}");
        answers.put("/iptv.apk", "apk");
        Activity home = home();
        settle(() -> sent(API + "version") != null);
        return home;
    }

    @Test
    public void newerVersionAsksThenDownloadsAndOpensTheInstaller() throws Exception {
        Activity home = homeWithVersion("1.1", 0);
        settle(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("升级提醒", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        // Nothing may be downloaded until the dialog is confirmed.
        assertNull(sent("/iptv.apk"));
        // button1 is the dialog's positive button.
        dialog.findViewById(android.R.id.button1).performClick();
        settle(() -> sent("/iptv.apk") != null);
        // Peeks rather than takes, so the intent is still there for getNextStartedActivity below.
        settle(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The download must be saved as iptv_new.apk in the files directory, holding exactly the
        // answered text apk.
        File apk = new File(home.getFilesDir(), "iptv_new.apk");
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath())));
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer must be opened on the saved file's own Uri with the package-archive MIME
        // type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void onlineVersionDownloadsAtOnceAndSameVersionDoesNothing() throws Exception {
        // With is_online 1 the download starts with no dialog, only the background-download toast.
        homeWithVersion("1.1", 1);
        settle(() -> sent("/iptv.apk") != null);
        assertEquals("正在后台下载", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Clears requests and toasts so the second home screen is checked alone; dialogs need no
        // reset, since the first half asserted none was shown.
        requests.clear();
        ShadowToast.reset();
        homeWithVersion("1.0", 0);
        // A condition that never holds keeps anything from ending the wait early, so a late
        // download or dialog would still show up before the null checks.
        settle(() -> false);
        assertNull(sent("/iptv.apk"));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
