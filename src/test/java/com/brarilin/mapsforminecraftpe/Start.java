/*
 * Test helpers that start activities as the system would and read their lists. launch first
 * creates the providers the manifest declares, then builds and sets up the activity class named by
 * the intent's component. Without an intent it uses the package's launcher intent. rows lays out
 * the RecyclerView a screen uses as its content so that its children exist.
 */
package com.brarilin.mapsforminecraftpe;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//Starts the app under Robolectric as a launcher does and prints the titles of the first screen's rows
@RunWith(RobolectricTestRunner.class)
public class Start {

    //the host's part that Robolectric leaves out: creating the providers that the manifest declares
    @SuppressWarnings("unchecked")
    static void createProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class is loaded by its manifest name and created with its
            // ProviderInfo, so its onCreate runs before the activity starts.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        createProviders();
        // The class comes from the intent's component, so an intent without one, such as a bare
        // action, throws here.
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible in that order.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The result is cast to MainActivity, so this works only while the launcher intent names
        // MainActivity.
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    //rows exist only after a layout pass
    static RecyclerView rows(Activity activity) {
        shadowOf(getMainLooper()).idle();
        // Expects the content's first child to be the RecyclerView itself, as MainActivity and
        // DownloadList set it.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A fixed 480 by 800 pixel size; only the rows that fit in it are created as children.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void start() throws Exception {
        RecyclerView list = rows(launch());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.titleView)).getText());
        }
    }
}
