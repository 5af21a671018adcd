/*
 * Shows one item's details taken from the launching intent's extras and downloads its file through
 * the system DownloadManager. The download button shows a loaded interstitial ad and checks
 * storage permission on API 23 and later. It then passes the URL held in the aa_fileUrl TextView
 * to downloadFile, either directly or after onRequestPermissionsResult reports a grant.
 * downloadFile enqueues the request, stores a DownloadModel in Realm under the next free id, and
 * appends it to downloadModels and downloadAdapter. The onComplete receiver, registered in
 * onCreate and unregistered in onDestroy, hands finished download ids to the adapter and records
 * their local file URI.
 */
package com.brarilin.mapsforminecraftpe;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Rows shown by downloadAdapter; filled from Realm in onCreate and appended to by
     * downloadFile, so the adapter and this activity work on the same list.
     */
    List<DownloadModel> downloadModels = new ArrayList<>();

    Button btn;
    TextView textView;
    /**
     * Created near the end of onCreate; downloadFile notifies it, so no download may start before
     * it exists.
     */
    DownloadAdapter downloadAdapter;
    Realm realm;
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_STORAGE_CODE = 1000;
    /**
     * Null until the interstitial finishes loading and again after a load failure; the download
     * button shows it only when it is non-null.
     */
    private InterstitialAd mInterstitialAd;

    private FirebaseAnalytics mFirebaseAnalytics;

    ImageView imageMaps, imageMaster, imageSeed, imageMods, imageFurniture, imageTextures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        getSupportActionBar().setTitle(getString(R.string.description));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These six views must be found before getView, which loads the category icons into them.
        imageMaps = findViewById(R.id.imageMaps);
        imageMaster = findViewById(R.id.imageMaster);
        imageSeed = findViewById(R.id.imageSeeds);
        imageMods = findViewById(R.id.imageMods);
        imageFurniture = findViewById(R.id.imageFurniture);
        imageTextures = findViewById(R.id.imageTextures);

        ActionBar actionBar = getSupportActionBar(); //get the actionbar
        actionBar.setHomeButtonEnabled(true); //enable the home button
        actionBar.setDisplayHomeAsUpEnabled(true); //set the home button as up button

        MobileAds.initialize(this, initializationStatus -> {
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously; the callbacks only set or clear mInterstitialAd, so a click before
        // loading finishes downloads without showing an ad.
        InterstitialAd.load(this, getString(R.string.interstitial_download_ads_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

        MobileAds.initialize(this);
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads_id));
        // When a native ad arrives, it is shown in the TemplateView from the layout.
        builder.forNativeAd(nativeAd -> {
            TemplateView templateView = findViewById(R.id.my_template);
            templateView.setNativeAd(nativeAd);
        });

        AdLoader adLoader = builder.build();

        AdRequest adRequest1 = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest1);
        getView();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Realm must be open before getAllDownloads and downloadFile use it; onDestroy closes it.
        realm = Realm.getDefaultInstance();
        // Receives a broadcast each time the system DownloadManager finishes a download.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // This is the same aa_fileUrl view that later receives the file extra, so the button
        // downloads whatever URL that view holds.
        textView = findViewById(R.id.aa_fileUrl);
        btn = findViewById(R.id.btnDown);
        btn.setOnClickListener(view -> {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(DetailActivity.this);
            }
            //check runtime permission
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    //permission denied
                    String[] permission = {WRITE_EXTERNAL_STORAGE};
                    // The answer arrives in onRequestPermissionsResult, which starts the download
                    // only if the permission was granted.
                    requestPermissions(permission, PERMISSION_STORAGE_CODE);
                } else {
                    //permission allow
                    downloadFile(textView.getText().toString());
                }
            } else {
                downloadFile(textView.getText().toString());
            }

        });

        Intent intent = getIntent();

        String imgUrl = intent.getStringExtra("imageUrl");
        String screenone1 = intent.getStringExtra("screenone");
        String screensec1 = intent.getStringExtra("screensec");
        String title1 = intent.getStringExtra("title");
        String description1 = intent.getStringExtra("description");
        String version1 = intent.getStringExtra("version");
        String size1 = intent.getStringExtra("size");
        String categorie1 = intent.getStringExtra("categorie");
        // URL of the file to download; shown in aa_fileUrl, where the download button reads it.
        String fileurl = intent.getStringExtra("file");

        ImageView img = findViewById(R.id.imageDetailView);
        ImageView screenone = findViewById(R.id.aa_screenone);
        ImageView screensec = findViewById(R.id.aa_screensec);
        TextView title = findViewById(R.id.titleDetailView);
        TextView description = findViewById(R.id.aa_description);
        TextView version = findViewById(R.id.aa_version);
        TextView size = findViewById(R.id.aa_size);
        TextView categorie = findViewById(R.id.aa_categorie);
        TextView file = findViewById(R.id.aa_fileUrl);

        Picasso
                .get()
                .load(imgUrl)
                .fit()
                .centerInside()
                .into(img);

        Picasso
                .get()
                .load(screenone1)
                .fit()
                .centerInside()
                .into(screenone);

        Picasso
                .get()
                .load(screensec1)
                .fit()
                .centerInside()
                .into(screensec);

        title.setText(title1);
        description.setText(description1);
        version.setText(version1);
        size.setText(size1);
        categorie.setText(categorie1);
        file.setText(fileurl);


        List<DownloadModel> downloadingList = getAllDownloads();
        if (downloadingList != null) {
            if (downloadingList.size() > 0) {
                downloadModels.addAll(downloadingList);
                for (int i = 0; i < downloadModels.size(); i++) {
                    // Downloads saved in any of these three states, compared ignoring case, get a
                    // status task again, keyed by their DownloadManager id.
                    if (downloadModels.get(i).getStatus().equalsIgnoreCase("Pending") ||
                            downloadModels.get(i).getStatus().equalsIgnoreCase("Running") ||
                            downloadModels.get(i).getStatus().equalsIgnoreCase("Downloading")) {
                        runTask(new DownloadStatusTask(downloadModels.get(i)), downloadModels.get(i).getDownloadId() + "");
                    }
                }
            }
        }

        // Must be created before the share handling below, since handleTextData can reach
        // downloadFile, which notifies this adapter.
        downloadAdapter = new DownloadAdapter(DetailActivity.this, downloadModels, this);


        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        // Handles content shared to this activity; only a plain-text network URL leads to a
        // download, while images and PDFs are only logged.
        if (Intent.ACTION_SEND.equals(receivedAction) && receivedType != null) {
            if (receivedType.equalsIgnoreCase("text/plain")) {
                handleTextData(receivedIntent);
            } else if (receivedType.startsWith("image/")) {
                handleImage(receivedIntent);
            } else if (receivedType.equalsIgnoreCase("application/pdf")) {
                handlePdfFile(receivedIntent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(receivedAction)
                && receivedType != null) {
            if (receivedType.startsWith("image/")) {
                handleMultipleImage(receivedIntent);
            }
        }

    }

    private void handlePdfFile(Intent intent) {
        Uri pdfUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (pdfUri != null) {
            Log.d("Pdf File Path : ", "" + pdfUri.getPath());
        }
    }

    private void handleImage(Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            Log.d("Image File Path : ", "" + imageUri.getPath());
        }
    }

    private void handleTextData(Intent intent) {
        String extractedUrlText = intent.getStringExtra(Intent.EXTRA_TEXT);
        // isNetworkUrl accepts only http and https URLs, so any other shared text is ignored.
        if (extractedUrlText != null && URLUtil.isNetworkUrl(extractedUrlText)) {
            Log.d("Text Data : ", "" + extractedUrlText);
            //as from btnDown, which asks for the permission first
            textView.setText(extractedUrlText);
            btn.performClick();

        }
    }

    private void handleMultipleImage(Intent intent) {
        ArrayList<Uri> imageList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageList != null) {
            for (Uri uri : imageList) {
                Log.d("Path ", "" + uri.getPath());

            }
        }
    }

    /**
     * Names the file after the URL's last path segment, e.g. a URL ending in /castle.mcworld gives
     * castle.mcworld, and saves it in the public Downloads directory.
     */
    public void downloadFile(String uRl) {
        DownloadManager.Request request;
        String fileName = URLUtil.guessFileName(uRl, null, null);

        File direct = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = direct.getAbsolutePath();
        File file = new File(path,fileName);
        // setRequiresCharging exists only from API 24, so older versions build the same request
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request = new DownloadManager.Request(Uri.parse(uRl))
                    .setTitle(fileName)
                    .setDescription(getString(R.string.download_status))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(file))
                    .setRequiresCharging(false)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
        } else {
            request = new DownloadManager.Request(Uri.parse(uRl))
                    .setTitle(fileName)
                    .setDescription(getString(R.string.download_status))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationUri(Uri.fromFile(file))
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true);
        }

        // This second visibility call replaces the VISIBILITY_VISIBLE set above, so the
        // notification also remains after completion.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Toast.makeText(DetailActivity.this, getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        // enqueue returns the system id that is later used to match the completion broadcast and
        // is passed to the status task.
        final long downloadID = downloadManager.enqueue(request);

        // The next local id is the stored maximum plus one, e.g. a maximum of 4 gives 5; on an
        // empty table max returns null, which gives 1.
        Number currentIdNum = realm.where(DownloadModel.class).max("id");
        int nextId;
        if(currentIdNum == null) {
            nextId = 1;
        } else {
            nextId = currentIdNum.intValue() + 1;
        }

        DownloadModel model = new DownloadModel();
        model.setId(nextId);
        model.setStatus(getString(R.string.download_status));
        model.setTitle(fileName);
        model.setFile_size("0");
        model.setProgress("0");
        model.setIs_paused(false);
        model.setDownloadId(downloadID);
        model.setFile_path("");

        // The model is appended before notifying, so position size - 1 is the new row.
        downloadModels.add(model);
        downloadAdapter.notifyItemInserted(downloadModels.size() - 1);
        // Saved to Realm so that onCreate reloads it the next time the activity opens.
        realm.executeTransaction(realm -> {
            realm.copyToRealm(model);
        });

        runTask(new DownloadStatusTask(model), "" + downloadID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate.
        unregisterReceiver(onComplete);
        realm.close();
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Falls back to -1 when the broadcast carries no id extra.
            long completedId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The adapter reports whether it changed a row with this id; only then is the system
            // queried for the file location.
            boolean isUpdate = downloadAdapter.ChangeItemWithStatus(getString(R.string.completed), completedId);
            if (isUpdate) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // The query is filtered to this one id; moveToFirst returns false if the system
                // has no row for it.
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(completedId));
                if (cursor.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds the downloaded file's URI as a string, which is
                    // passed to the adapter for the matching row.
                    String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    downloadAdapter.setChangeItemFilePath(filePath, completedId);
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    };

    /**
     * Runs on the shared thread pool so that several status tasks can run at once; any exception
     * thrown while starting the task is printed instead of propagated.
     */
    public void runTask(DownloadStatusTask task, String downloadId) {
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so it holds no reference to the activity; it keeps the model it was created for and
     * receives the download id as its string argument.
     */
    public static class DownloadStatusTask extends AsyncTask<String, String, String> {

        DownloadModel downloadModel;

        public DownloadStatusTask(DownloadModel downloadModel) {
            this.downloadModel = downloadModel;
        }


        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }


    /**
     * Returns every stored DownloadModel; onCreate copies them into downloadModels.
     */
    private RealmResults<DownloadModel> getAllDownloads() {
        return realm.where(DownloadModel.class).findAll();
    }

    @Override
    public void onCLickItem(String s) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled; the download uses the URL still shown in
        // textView.
        switch (requestCode) {
            case PERMISSION_STORAGE_CODE: {
                // An empty grantResults array, which the platform returns when the request is
                // interrupted, is treated as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission from popup granted
                    downloadFile(textView.getText().toString());

                } else {
                    // permission from popup denied
                    Toast.makeText(DetailActivity.this, "Permission denied...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Loads six category icons whose image URLs come from string resources; onCreate calls it
     * after the views are found.
     */
    public void getView(){
        Picasso
                .get()
                .load(getString(R.string.maps_icon_mcpe))
                .into(imageMaps);

        Picasso
                .get()
                .load(getString(R.string.master_icon_mcpe))
                .into(imageMaster);

        Picasso
                .get()
                .load(getString(R.string.seeds_icon_mcpe))
                .into(imageSeed);

        Picasso
                .get()
                .load(getString(R.string.mods_icon_mcpe))
                .into(imageMods);

        Picasso
                .get()
                .load(getString(R.string.furniture_icon_mcpe))
                .into(imageFurniture);

        Picasso
                .get()
                .load(getString(R.string.textures_icon_mcpe))
                .into(imageTextures);
    }

    /**
     * Each of these handlers opens a URL taken from string resources in whichever app handles
     * ACTION_VIEW for it.
     */
    public void onClickMaps(View view){
        Intent mapsDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.maps_url_mcpe)));
        startActivity(mapsDetail);
    }

    public void onClickMaster(View view){
        Intent masterDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.master_url_mcpe)));
        startActivity(masterDetail);
    }

    public void onClickSeeds(View view){
        Intent seedsDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.seeds_url_mcpe)));
        startActivity(seedsDetail);
    }

    public void onClickMods(View view){
        Intent modsDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mods_url_mcpe)));
        startActivity(modsDetail);
    }

    public void onClickFurniture(View view){
        Intent furnitureDetail = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.furniture_url_mcpe)));
        startActivity(furnitureDetail);
    }

    public void onClickTextures(View view){
        Intent texturesUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.textures_url_mcpe)));
        startActivity(texturesUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up button closes this activity rather than navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the DownloadList screen.
     */
    public void onClickDownList(View view){
        Intent intent = new Intent(DetailActivity.this, DownloadList.class);
        startActivity(intent);
    }
}
