/*
 * Drives DetailActivity under Robolectric, starting from a tap on the first catalogue row. It
 * checks the fields shown and the up button, the category icons' links and the storage permission
 * request. It also checks queuing through DownloadManager and saving to Realm, and the completion
 * broadcast that marks a download completed with its file URI. The remaining checks cover the
 * download list screen and shared-text intents. Saved downloads are read back from Realm's
 * in-memory store and requests from Robolectric's DownloadManager shadow.
 */
package com.brarilin.mapsforminecraftpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * The first catalogue item's file address; its last segment, sky_castle.mcworld, is the title
     * and file name the tests expect.
     */
    private static final String FILE = "https://example.com/files/sky_castle.mcworld";

    //Robolectric numbers each test's downloads from 0 again: no earlier test's download may stay saved
    @Before
    public void emptyRealm() throws Exception {
        // Realm here keeps its objects in a private map named stored and has no delete method, so
        // reflection clears the map for every class; renaming that field breaks every test.
        Field stored = Realm.class.getDeclaredField("stored");
        stored.setAccessible(true);
        ((Map<?, ?>) stored.get(Realm.getDefaultInstance())).clear();
    }

    //the first item's detail screen, opened by a tap on its row
    private static DetailActivity open() throws Exception {
        MainActivity main = Start.launch();
        Start.rows(main).getChildAt(0).performClick();
        // The tap only records the DetailActivity intent; Robolectric does not start it, so it is
        // launched here by hand.
        return Start.launch(shadowOf(main).getNextStartedActivity());
    }

    private static DetailActivity downloaded() throws Exception {
        // Granting the permission first lets the button tap queue the download at once instead of
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        DetailActivity activity = open();
        activity.findViewById(R.id.btnDown).performClick();
        return activity;
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    private static List<DownloadModel> saved() {
        return Realm.getDefaultInstance().where(DownloadModel.class).findAll();
    }

    //the address that DownloadManager was asked for by the latest download
    private static String queued() {
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // The last saved model's download id is the key under which the shadow DownloadManager
        // kept the request; the inner shadow call gets the request and the outer one reaches its
        // URI.
        return shadowOf(shadowOf(downloads).getRequest(saved().get(saved().size() - 1).getDownloadId())).getUri().toString();
    }

    private static void complete(DetailActivity activity, long downloadId) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // The receiver runs on the main looper, so idling the looper delivers the broadcast before
        // the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheItemAndUpCloses() throws Exception {
        DetailActivity activity = open();
        int[] views = {R.id.titleDetailView, R.id.aa_description, R.id.aa_version, R.id.aa_size, R.id.aa_categorie, R.id.aa_fileUrl};
        // Matched to views by index.
        String[] shown = {"Sky Castle", "A castle above the clouds.", "1.20", "4 MB", "Maps", FILE};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(activity.findViewById(views[i])));
        }
        // The action bar shows the description string resource, not the item's title.
        assertEquals(activity.getString(R.string.description), activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryIconsShowTheirPlaceholderAndOpenTheirAddress() throws Exception {
        DetailActivity activity = open();
        int[][] icons = {{R.id.imageMaps, R.string.maps_url_mcpe, R.string.maps_icon_mcpe},
                {R.id.imageMaster, R.string.master_url_mcpe, R.string.master_icon_mcpe},
                {R.id.imageSeeds, R.string.seeds_url_mcpe, R.string.seeds_icon_mcpe},
                {R.id.imageMods, R.string.mods_url_mcpe, R.string.mods_icon_mcpe},
                {R.id.imageFurniture, R.string.furniture_url_mcpe, R.string.furniture_icon_mcpe},
                {R.id.imageTextures, R.string.textures_url_mcpe, R.string.textures_icon_mcpe}};
        for (int[] icon : icons) {
            // Opens the asset named by the last segment of the icon string and throws if that
            // image is missing, which fails the test.
            activity.getAssets().open(Uri.parse(activity.getString(icon[2])).getLastPathSegment()).close();
            activity.findViewById(icon[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn of the loop sees
            // only its own icon's intent.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(icon[1]), intent.getDataString());
        }
    }

    @Test
    public void downloadIsQueuedAndSavedWithTheNextId() throws Exception {
        DetailActivity activity = downloaded();
        assertEquals(FILE, queued());
        assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        //no ad is ever filled, so none is shown before the download
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.downloadFile(FILE);
        // Two downloads in an emptied store give a highest id of 2, which holds from test to test
        // only because emptyRealm clears the store.
        assertEquals(2, Realm.getDefaultInstance().where(DownloadModel.class).max("id").intValue());
        assertEquals(activity.getString(R.string.download_status), saved().get(1).getStatus());
        // The title is the last path segment of the address; the status stays download_status
        // until completion.
        assertEquals("sky_castle.mcworld", saved().get(1).getTitle());
    }

    @Test
    public void permissionIsAskedThenRefusalOrGrantFollowed() throws Exception {
        DetailActivity activity = open();
        activity.findViewById(R.id.btnDown).performClick();
        String[] permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(WRITE_EXTERNAL_STORAGE, permission[0]);
        // The result is delivered by hand with request code 1000, since Robolectric does not
        // answer permission requests.
        activity.onRequestPermissionsResult(1000, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied...", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
        // A later grant for the same request queues the download with no second tap.
        activity.onRequestPermissionsResult(1000, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FILE, queued());
    }

    @Test
    public void finishedDownloadIsMarkedCompletedWithItsFile() throws Exception {
        DetailActivity activity = downloaded();
        long downloadId = saved().get(0).getDownloadId();
        // A broadcast for another id must leave this download's status unchanged.
        complete(activity, downloadId + 1);
        assertEquals(activity.getString(R.string.download_status), saved().get(0).getStatus());
        complete(activity, downloadId);
        // The finished file is expected in the public Downloads folder under the address's last
        // segment, saved as a file: URI string.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sky_castle.mcworld");
        assertEquals(activity.getString(R.string.completed), saved().get(0).getStatus());
        assertEquals(Uri.fromFile(file).toString(), saved().get(0).getFile_path());
        activity.downloadFile(FILE);
        // The second download is removed from DownloadManager before its broadcast and is still
        // marked completed, so marking does not need DownloadManager to still know the request.
        activity.getSystemService(DownloadManager.class).remove(downloadId + 1);
        complete(activity, downloadId + 1);
        assertEquals(activity.getString(R.string.completed), saved().get(1).getStatus());
    }

    @Test
    public void downloadListShowsEachDownloadAndOpensFinishedOnes() throws Exception {
        DetailActivity activity = downloaded();
        activity.downloadFile("https://example.com/files/other.zip");
        complete(activity, saved().get(0).getDownloadId());
        // A null view is passed, so the test relies on onClickDownList not reading its argument.
        activity.onClickDownList(null);
        DownloadList list = Start.launch(shadowOf(activity).getNextStartedActivity());
        RecyclerView rows = Start.rows(list);
        // Rows follow the saved order: the completed sky_castle.mcworld first, then other.zip,
        // still downloading.
        assertEquals(2, rows.getChildCount());
        assertEquals("sky_castle.mcworld", text(rows.getChildAt(0).findViewById(android.R.id.text1)));
        assertEquals(activity.getString(R.string.completed), text(rows.getChildAt(0).findViewById(android.R.id.text2)));
        assertEquals("other.zip", text(rows.getChildAt(1).findViewById(android.R.id.text1)));
        assertEquals(activity.getString(R.string.download_status), text(rows.getChildAt(1).findViewById(android.R.id.text2)));
        rows.getChildAt(1).performClick();
        // Tapping the unfinished download starts nothing, since its file path is empty.
        assertNull(shadowOf(list).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The opened address is the stored file path, the file: URI set at completion.
        assertEquals(saved().get(0).getFile_path(), intent.getDataString());
    }

    @Test
    public void sharedAddressIsDownloadedAndOtherTextIsNot() throws Exception {
        Intent share = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).setAction(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "just some words");
        // Plain words are not an address, so launching with them saves no download.
        Start.launch(share);
        assertTrue(saved().isEmpty());
        DetailActivity activity = Start.launch(share.putExtra(Intent.EXTRA_TEXT, "https://example.com/shared.zip"));
        // Shared text that is an address asks for the storage permission at launch, with no button
        // tap.
        String[] permission = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(1000, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("https://example.com/shared.zip", queued());
    }
}
