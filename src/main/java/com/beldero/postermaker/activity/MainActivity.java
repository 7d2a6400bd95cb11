/*
 * Runs the home screen: it shows a banner ad, wires the buttons and a pop-up menu, and fills a
 * horizontal list with poster templates read from the database. On a first start with all four
 * runtime permissions granted, insertTemplate writes the built-in templates, sets the isDataStored
 * preference and then starts LordDataOperationAsync, which reads the CHRISTMAS templates into
 * templateArrayList and hands them to setAdapter on the main thread; later starts skip the insert
 * and go straight to the load. Missing permissions lead to permissionDialog, whose request returns
 * in onRequestPermissionsResult, and a visit to the app's settings screen returns in
 * onActivityResult, which offers a restart. Tapping a template passes its background bitmap
 * through Constants.bitmap and its ids through intent extras to the editor. The static
 * mainActivity and imgLogo fields expose this screen to other classes until it is destroyed.
 */
package com.beldero.postermaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.AdAdmob;
import com.beldero.postermaker.Billing;
import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.PosterAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.ComponentInfo;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.text.TextInfo;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.CustomTypefaceSpan;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "MainActivity" ;

    /**
     * Static so other classes can reach the logo view; onDestroy clears it together with
     * mainActivity when this instance is the current one.
     */
    public static ImageView imgLogo;
    private TextView TVSeeAll, TVCreatePoster, TVMyCreation ,TVTemp;
    private ImageView IVMoreOption, IVRemoveAds, IVRateApp, IVShareApp, IVMoreApp,IVoptionView;
    private ProgressBar progressBar;
    /**
     * Read through getMainActivity; holds the newest instance, or null before the first onCreate
     * and after that instance's onDestroy.
     */
    public static MainActivity mainActivity;

    /**
     * Mirror of the stored preference, refreshed each time seedOrLoadTemplates runs.
     */
    public boolean isDataStored = false;
    public static int width, height;
    /**
     * Screen width in pixels divided by 480, set by insertTemplate before any row is built; on a
     * 1080 pixel wide screen it is 2.25.
     */
    public static float ratio;
    private RecyclerView RVPoster;
    private PosterAdapter posterAdapter;

    private PopupMenu popupMenu;
    /**
     * Filled by addRandomRecord, shown by the adapter built in setAdapter, and read by index in
     * clickDefaultTmp, so adapter positions and list indices must match.
     */
    public ArrayList<TemplateInfo> templateArrayList = new ArrayList<>();

    public static ArrayList<ServerData> serverDataArrayList;

    /**
     * Set once a permission request has come back refused or partial; permissionDialog then also
     * shows the button that opens the app's settings screen.
     */
    private boolean isOpenFisrtTime = false;

    // Copies every template and stores each one's index as its random position
    public void addRandomRecord(ArrayList<TemplateInfo> arrayList) {
        ArrayList<TemplateInfo> copies = new ArrayList();
        int random_position = -1;
        // A list of 4 items copies items 0 to 3 with random positions 0, 1, 2 and 3.
        for (int i = 0; i < arrayList.size(); i++) {
            if (random_position == i) {
                i++;
            } else {
                copies.add(arrayList.get(i));
                // Every pass adds exactly one item, so index i in copies is always the item
                // just added. The setter changes the same object held in arrayList.
                copies.get(i).setTEMPLATES_RANDOM_POSITION(i);
                random_position = i;
            }
        }
        // Appends rather than replaces; LordDataOperationAsync clears the list before calling
        // this, so repeated loads do not stack copies.
        templateArrayList.addAll(copies);
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; every button
     * registered here is handled by this activity's onClick.
     */
    private void findViews() {

        IVMoreOption = findViewById(R.id.btnMoreOption);
        IVRemoveAds = findViewById(R.id.btnRemoveAds);
        imgLogo = findViewById(R.id.imgLogo);

        TVSeeAll = findViewById(R.id.btnSeeAll);
        TVCreatePoster = findViewById(R.id.btnCreatePoster);
        TVMyCreation = findViewById(R.id.btnMyCreation);

        IVRateApp = findViewById(R.id.btnRateApp);
        IVShareApp =  findViewById(R.id.btnShareApp);
        IVMoreApp = findViewById(R.id.btnMoreApp);
        IVoptionView = findViewById(R.id.optionView);

        RVPoster = findViewById(R.id.my_recycler_view);

        progressBar = findViewById(R.id.progress_bar);
        // MULTIPLY with white leaves the spinner drawable's own colours.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        IVMoreOption.setOnClickListener(this);
        TVSeeAll.setOnClickListener(this);
        TVCreatePoster.setOnClickListener(this);
        TVMyCreation.setOnClickListener(this);

        IVRateApp.setOnClickListener(this);
        IVShareApp.setOnClickListener(this);
        IVMoreApp.setOnClickListener(this);
        IVRemoveAds.setOnClickListener(this);

        // The pro flag is written by unpdatePurchase, so after a paid purchase the button stays
        // hidden on later starts.
        if (preferenc.getBoolean("isUpgradePro", false)) {
            IVRemoveAds.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null before the first onCreate or after the current instance is destroyed, so
     * callers must handle null.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Writes all four unlock flags together; only the pro flag is read in this activity, in
     * findViews.
     */
    private void unpdatePurchase() {
        preferenc.putBoolean("isUpgradePro", true);
        preferenc.putBoolean("isUnlockSticker", true);
        preferenc.putBoolean("isUnlockArtWork", true);
        preferenc.putBoolean("isRemoveAds", true);
    }


    public void applyFontToMenuItem(MenuItem menuItem) {
        // The span covers the whole title, from 0 to its length, so every character takes
        // typefaceNormal.
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(new CustomTypefaceSpan(typefaceNormal), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; showMenu also calls this with the rate, share and more-apps
        // views, so menu items and buttons share one code path.
        switch (v.getId()) {
            case R.id.btnMoreOption:
                showMenu();
                break;

            case R.id.btnSeeAll:
                startActivity(new Intent(MainActivity.this, AllTemplateActivity.class));
                break;

            case R.id.btnCreatePoster:
                // Below API 23 permissions are granted at install time, so only newer systems need
                // the runtime check; all four must be granted before the poster screen opens.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        permissionDialog();
                    } else {
                        openPosterBackgroundActivity();
                    }
                } else {
                    openPosterBackgroundActivity();
                }
                break;

            case R.id.btnMyCreation:
                // Same four-permission gate as Create Poster, here in front of the saved-creations
                // screen.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                        permissionDialog();
                    } else {
                        openMyCreationActivity();
                    }
                } else {
                    openMyCreationActivity();
                }

                break;

            case R.id.btnRemoveAds:
                // Only a purchase the billing service reports as paid unlocks anything.
                if (Billing.isPaid()) {
                    unpdatePurchase();
                    IVRemoveAds.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnRateApp:
                // A market URI asks the installed store app to open this package's listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;

            case R.id.btnShareApp:
                // Sends the store link as plain text through the system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share via"));
                break;

            case R.id.btnMoreApp:
                // Searches the store for the publisher named by the developer_name string
                // resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.developer_name))));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before the content view is attached, so the layout is laid
        // out fullscreen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Static so getMainActivity can reach this screen; each later onCreate replaces it with
        // the newest instance, and its onDestroy clears it.
        mainActivity = this;

        // The banner fills the bannerAd container of the layout just set.
        new AdAdmob(this).BannerAd((RelativeLayout) findViewById(R.id.bannerAd), this);

        // Runs after setContentView because it looks up views in that layout.
        findViews();

        // Server data is fetched only when ConnectivityReceiver reports a connection; with none,
        // the call is skipped for this start.
        if (ConnectivityReceiver.isConnected()) {
            getData();
        }
        // Templates are seeded or loaded only once all four permissions are granted; otherwise the
        // dialog asks first and the result path does the seeding.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                permissionDialog();
            } else {
                // Permissions granted before this start (in Settings) still seed the templates once.
                seedOrLoadTemplates();
            }
        } else {
            seedOrLoadTemplates();
        }

        makeDir();

        // Applies the normal font to every view under the content root.
        setMyFontNormal((ViewGroup) findViewById(android.R.id.content));

        TVTemp = findViewById(R.id.sel_temp);

        // Opens the same template screen as the See All button.
        TVTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AllTemplateActivity.class));

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after a newer one was created must not clear the newer
        // reference, hence the identity check.
        if (mainActivity == this) {
            mainActivity = null;
            imgLogo = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made from permissionDialog's OK button.
        switch (requestCode) {
            case 100:
                // Only the first result, which belongs to CAMERA, is checked here; all four
                // permissions are checked again below before templates are inserted. An
                // interrupted request comes back with no results and counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                            isOpenFisrtTime = true;
                            permissionDialog();
                        } else {
                            seedOrLoadTemplates();
                        }
                    } else {
                        seedOrLoadTemplates();
                    }
                } else {
                    // On refusal nothing is loaded; the dialog comes back with its settings
                    // button, because a refused permission may no longer be grantable from the
                    // system prompt.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                            isOpenFisrtTime = true;
                            permissionDialog();
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * Templates are inserted only while the stored flag is false, so later starts and grants only
     * load them.
     */
    private void seedOrLoadTemplates() {
        // Re-read from preferences each time, since insertTemplate sets it only after all rows are
        // written.
        isDataStored = preferenc.getBoolean(Constants.isDataStored, false);
        if (!isDataStored) {
            new insertTemplate().execute();
        } else {
            new LordDataOperationAsync().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app's settings screen: permissions changed there take effect on a restart.
        if (requestCode == 101) {
            restartAppDialog();
        }
    }

    /**
     * Position is the tapped item's index in templateArrayList; for the second Christmas template,
     * index 1 with TEMPLATES_POSITION 1, the bitmap comes from Constants.Imageid0[1].
     */
    public void clickDefaultTmp(int position){

            // The background bitmap is handed over in a static field rather than in the intent, so
            // the editor reads it from Constants.bitmap.
            Constants.bitmap = ((BitmapDrawable) getResources().getDrawable(Constants.Imageid0[templateArrayList.get(position).getTEMPLATES_POSITION()])).getBitmap();
            Intent intent = new Intent(MainActivity.this, ImageEditorActivity.class);
            // The random position set in addRandomRecord goes as the position extra, and TYPE
            // fills both the Temp_Type and Temp_Category extras.
            intent.putExtra(Constants.position, templateArrayList.get(position).getTEMPLATES_RANDOM_POSITION());
            intent.putExtra("loadUserFrame", false);
            intent.putExtra(Constants.EXISTING_POSTER, false);
            intent.putExtra("Temp_Type", templateArrayList.get(position).getTYPE());
            intent.putExtra(Constants.Temp_Category,templateArrayList.get(position).getTYPE());
            intent.putExtra(Constants.templatePosition,templateArrayList.get(position).getTEMPLATES_POSITION());
            intent.putExtra(Constants.temp_Type, Constants.temp_Type);
            startActivity(intent);
    }
    public void openPosterBackgroundActivity() {
        startActivity(new Intent(MainActivity.this, PosterBackgroundActivity.class));
    }

    public void openMyCreationActivity() {
        startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
    }


    /**
     * Not cancelable, so the user must pick OK or, when shown, the settings button.
     */
    public void permissionDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.permissionsdialog);
        dialog.setCancelable(false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView permission_des = (TextView) dialog.findViewById(R.id.permission_des);
        TextView camera_prtext = (TextView) dialog.findViewById(R.id.camera_prtext);
        TextView storage_prtext = (TextView) dialog.findViewById(R.id.storage_prtext);
        TextView permission_des1 = (TextView) dialog.findViewById(R.id.permission_des1);
        Button settings = (Button) dialog.findViewById(R.id.settings);

        setMyFontNormal((ViewGroup) dialog.findViewById(R.id.main));

        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        String.valueOf(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.GET_ACCOUNTS})) != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                            Manifest.permission.READ_CONTACTS)) {
                        // Request code 100 routes the answer to onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.GET_ACCOUNTS}, 100);
                    }
                }
                // The dialog closes whether or not a request was started.
                dialog.dismiss();
            }
        });
        // The settings button appears only after a refused request, as recorded in
        // isOpenFisrtTime.
        if (isOpenFisrtTime) {
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 101 makes onActivityResult offer a restart on return.
                    startActivityForResult(intent, 101);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Relaunches the app so a fresh onCreate runs the permission checks and the template seeding
     * again.
     */
    public void restartAppDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.ThemeWithCornersBlackExitApp);
        dialog.setContentView(R.layout.restartapp_dialog);
        dialog.setCancelable(false);
        ((Button) dialog.findViewById(R.id.btnRestartApp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                // CLEAR_TOP clears activities above the launch activity in its task, and finish
                // removes this instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Called on the main thread from LordDataOperationAsync.onPostExecute; each call builds a new
     * adapter over the same templateArrayList.
     */
    public void setAdapter() {
        progressBar.setVisibility(View.GONE);
        RVPoster.setHasFixedSize(true);

        // The adapter shares the list object rather than a copy, so it shows whatever the list
        // holds.
        posterAdapter = new PosterAdapter(templateArrayList, "FREE_TEMP", this);
        RVPoster.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RVPoster.setAdapter(posterAdapter);
        // The click callback passes the adapter position straight to clickDefaultTmp.
        posterAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> data, Integer position, String click, Activity activity) {
                clickDefaultTmp(position);
            }
        });
    }

    /**
     * Reads templates off the main thread and builds the list view on completion.
     */
    public class LordDataOperationAsync extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {

            try {
                // Cleared first, so a second run does not duplicate the items.
                templateArrayList.clear();
                DatabaseHandler db = DatabaseHandler.getDbHandler(MainActivity.this);
                // Only this category is loaded for the home list.
                String category="CHRISTMAS";
                ArrayList<TemplateInfo> templatetList = new ArrayList<>(db.getTemplateList(category));
                addRandomRecord(templatetList);
                db.close();

            } catch (NullPointerException e) {
                // A NullPointerException is only logged and "yes" is still returned, so
                // onPostExecute builds the adapter with whatever the list holds, possibly nothing.
                Log.e(TAG, "doInBackground: " );
            }
            return "yes";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                setAdapter();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeds the database once; its onPostExecute records the stored flag and chains into
     * LordDataOperationAsync.
     */
    private class insertTemplate extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog keeps the screen blocked until every row is
            // written.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        /**
         * Seeds one built-in template per background of Constants.Imageid0, in that order, into
         * the empty table, so TEMPLATES_POSITION = TEMPLATE_ID - 1 = the background's index. The
         * backgrounds come two per category. Positions are given for a 480 pixel wide poster and
         * scaled to this screen's, since the editor shows the poster at the screen's width.
         */
        @Override
        public String doInBackground(String... params) {
            // Index i / 2 picks the category, and texts holds one title pair per background, so
            // Constants.Imageid0 may hold at most 14 entries before either array is indexed out of
            // range.
            String[] category = {"CHRISTMAS", "BRITHDAY", "LOVE", "BUSSINESS", "QUOTES", "SALE", "SUMMER"};
            String[][] texts = {
                    {"Merry Christmas", "and a happy new year"}, {"Christmas Party", "24 December, 8 PM"},
                    {"Happy Birthday", "Make a wish"}, {"Birthday Party", "You are invited"},
                    {"I Love You", "Forever yours"}, {"Happy Valentine's Day", "With all my love"},
                    {"Grand Opening", "Visit our new store"}, {"We Are Hiring", "Join our team"},
                    {"Dream Big", "and dare to fail"}, {"Stay Positive", "Good things take time"},
                    {"Big Sale", "Up to 50% off"}, {"Mega Offer", "This weekend only"},
                    {"Summer Party", "By the pool"}, {"Hello Summer", "Sun, sea and sand"}};
            // For a 720 pixel wide screen the ratio is 1.5, so a text placed at x 40 is stored at
            // x 60.
            ratio = getResources().getDisplayMetrics().widthPixels / 480f;
            DatabaseHandler db = DatabaseHandler.getDbHandler(MainActivity.this);
            for (int i = 0; i < Constants.Imageid0.length; i++) {
                // The returned row id becomes the TEMPLATE_ID of the text and sticker rows
                // inserted next; orders 0 and 1 are the two texts, order 2 the sticker.
                int id = (int) db.insertTemplateRow(new TemplateInfo("template_" + (i + 1), "b" + i, "3:4", "Background", "90", category[i / 2], "", "", "", 0, 0, i));
                // Title box 400 by 110 at (40, 100), white; the subtitle below it is 360 by 60 at
                // (60, 230), yellow, both in 480-wide units.
                db.insertTextRow(textRow(id, 0, texts[i][0], 40, 100, 400, 110, Color.WHITE));
                db.insertTextRow(textRow(id, 1, texts[i][1], 60, 230, 360, 60, Color.YELLOW));
                // The business and sale templates carry an offer sticker.
                if (category[i / 2].equals("BUSSINESS") || category[i / 2].equals("SALE")) {
                    db.insertComponentInfoRow(stickerRow(id, 2, "ic_offer_1"));
                }
            }
            db.close();
            return "yes";
        }

        /**
         * The width and height parameters hide the static fields of the same names; sizes are
         * scaled and then truncated to int, so 110 at a ratio of 2.25 gives 247.
         */
        private TextInfo textRow(int templateId, int order, String text, float x, float y, int width, int height, int color) {
            TextInfo textInfo = new TextInfo();
            textInfo.setTEMPLATE_ID(templateId);
            textInfo.setORDER(order);
            textInfo.setTYPE("TEXT");
            textInfo.setTEXT(text);
            textInfo.setFONT_NAME("TitilliumWeb-Bold.ttf");
            textInfo.setTEXT_COLOR(color);
            textInfo.setTEXT_ALPHA(255);
            textInfo.setBG_DRAWABLE("0");
            // Positions stay float after scaling; only width and height are cast.
            textInfo.setPOS_X(x * ratio);
            textInfo.setPOS_Y(y * ratio);
            textInfo.setWIDTH((int) (width * ratio));
            textInfo.setHEIGHT((int) (height * ratio));
            textInfo.setFIELD_TWO("");
            return textInfo;
        }

        // An empty STKR_PATH makes the sticker view load the drawable named by RES_ID.
        private ComponentInfo stickerRow(int templateId, int order, String drawableName) {
            // Every sticker is placed at (340, 480) with size 120 in 480-wide units, its right
            // edge at 460, which on a 1080 pixel wide screen becomes (765, 1080) with size 270.
            ComponentInfo componentInfo = new ComponentInfo();
            componentInfo.setTEMPLATE_ID(templateId);
            componentInfo.setORDER(order);
            componentInfo.setTYPE("STICKER");
            componentInfo.setPOS_X(340 * ratio);
            componentInfo.setPOS_Y(480 * ratio);
            componentInfo.setWIDTH((int) (120 * ratio));
            componentInfo.setHEIGHT((int) (120 * ratio));
            componentInfo.setRES_ID(drawableName);
            componentInfo.setSTKR_PATH("");
            componentInfo.setCOLORTYPE("colored");
            componentInfo.setFIELD_TWO("");
            componentInfo.setSTC_OPACITY(255);
            return componentInfo;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The stored flag is written only here, after the last insert, and the load runs next
            // so the list shows the new rows.
            progressDialog.dismiss();
            preferenc.putBoolean(Constants.isDataStored, true);
            new LordDataOperationAsync().execute();
        }
    }

    /**
     * A new PopupMenu is built on each call, anchored to the option view.
     */
    public void showMenu() {
        popupMenu = new PopupMenu(MainActivity.this, IVoptionView);
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            public void onDismiss(PopupMenu menu) {
            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Each item runs the same code as its button on the home screen.
                switch (item.getItemId()) {
                    case R.id.menu_rate:
                        onClick(IVRateApp);
                        return true;
                    case R.id.menu_share:
                        onClick(IVShareApp);
                        return true;
                    case R.id.menu_more_apps:
                        onClick(IVMoreApp);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Items exist only after inflation, so fonts are applied to each item afterwards and
        // before showing.
        popupMenu.inflate(R.menu.option_menu);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            applyFontToMenuItem(menu.getItem(i));
        }
        popupMenu.show();
    }


}
