/*
 * Fetches the app's catalogue from the server, keeps it in shared static lists and preferences,
 * and mirrors its files into folders under the cache directory. onCreate loads the shared typeface
 * and the Preferenc store. makeDir records the cache root under Constants.sdcardPath, which every
 * download path is built from, so both must run before getData. getData's response handler parses
 * the JSON into MainActivity.serverDataArrayList and the artwork and sticker lists, starts the
 * font task, then starts three download chains. Each chain walks its list one item at a time: a
 * missing file is downloaded and its completion callback moves the walk on, while present or
 * out-of-folder entries are skipped.
 */
package com.beldero.postermaker.activity;

import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.beldero.postermaker.R;
import com.beldero.postermaker.model.AllArtWorkData;
import com.beldero.postermaker.model.AllStickerData;
import com.beldero.postermaker.model.ServerData;
import com.beldero.postermaker.tradingapp.AdsApiActivity;
import com.beldero.postermaker.utils.Configure;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.Preferenc;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AdsApiActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Static, so the typeface loaded by any subclass's onCreate is shared by all screens; it stays
     * null until the first onCreate runs.
     */
    public static Typeface typefaceNormal;
    /**
     * Created in onCreate; makeDir and every download path read from it, so they must not run
     * earlier.
     */
    public Preferenc preferenc;
    /**
     * Rebuilt from scratch on each successful server response; each entry carries a category key
     * (its subfolder), a file name and a full URL, and the artwork chain walks it by index.
     */
    public ArrayList<AllArtWorkData> allArtWorkDataArrayList;
    public ArrayList<AllStickerData> allStickerDataArrayList;

    /**
     * Maps the EXIF orientation tag to a rotation in degrees: 3 gives 180, 6 gives 90 and 8 gives
     * 270. Any other value, including the default 1 used when the tag is absent, gives 0, and so
     * does a read failure.
     */
    public static int getCameraPhotoOrientation(String path) {
        try {
            int orientation = new ExifInterface(new File(path).getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation != 3) {
                if (orientation == 6) {
                    return 90;
                }
                if (orientation != 8) {
                    return 0;
                }
                return 270;
            }
            return 180;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Typeface setNormalFont(){
        return typefaceNormal;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links, so a name like
     * "../x" under /c/art resolves to /c/x and fails. The appended separator keeps a sibling such
     * as /c/artwork from matching /c/art. An IOException counts as outside, which makes callers
     * skip the entry.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts one standalone download of url into path/name; it advances no chain, and completion
     * and errors are only logged. copyServerFontBG uses it for fonts.
     */
    public void DownoloadSticker(String url, String path, String name) {
        AndroidNetworking.download(url, path, name).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                Log.e(TAG, "onDownloadComplete: ");

            }

            @Override
            public void onError(ANError anError) {
                Log.e(TAG, "onError: ");

            }
        });
    }

    // Downloads the items one after another, skipping those already on disk
    public void downloadArtWorkBackground(int position) {
        // Files land in <sdcardPath>/art/<category>/<name>; containment is checked against the art
        // root rather than the category folder, so a category key that escapes the root is caught
        // as well as a bad name.
        File artRoot = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "art");
        File bgpath = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "art" + File.separatorChar + allArtWorkDataArrayList.get(position).getKey() + File.separatorChar);
        File profilePath = new File(bgpath.getPath() + File.separatorChar + allArtWorkDataArrayList.get(position).getName());
        boolean outside = !isInsideFolder(artRoot, profilePath);
        // The folder is only created for entries that pass the check, so a rejected key creates no
        // directories.
        if(!outside && !bgpath.exists())
        {
            bgpath.mkdirs();
        }
        // Present and rejected entries recurse straight to the next index on the same thread, one
        // stack frame per skipped item. Example with three items where only item 1 is missing: 0
        // is skipped, 1 is downloaded, its completion re-enters at index 1, which now exists, then
        // 2 is skipped and, being last, returns.
        if (outside || profilePath.exists()) {
            int pos = position + 1;
            Log.e(TAG, "downloadArtWorkBackground exist file : " +  profilePath.getPath());
            // Reaching the last index while skipping ends the chain with no further call.
            if (allArtWorkDataArrayList.size()-1 == position){
                Log.e(TAG, "onDownloadComplete: check");
                return;
            }
            Log.e(TAG, "onDownloadComplete: Check ArtWork Next " + pos);
            downloadArtWorkBackground(pos);
            return;
        }
        // Only a missing, in-folder item reaches here; the walk pauses until the download callback
        // resumes it, and an error leaves the remaining items unvisited in this run.
        download_ArtWork_Background(allArtWorkDataArrayList.get(position).getUrl(), bgpath.getPath(), allArtWorkDataArrayList.get(position).getName(), position);
    }

    /**
     * Walks the background names in MainActivity.serverDataArrayList.get(0), so the server data
     * must be loaded first; files go flat into <sdcardPath>/bg with no category level.
     */
    public void downloadBackGroundImage(int position) {
        File bgpath = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "bg" + File.separatorChar);
        if (!bgpath.exists()) {
            bgpath.mkdirs();
        }
        File profilePath = new File(bgpath.getPath() + File.separatorChar + MainActivity.serverDataArrayList.get(0).getBackground().get(position));
        // The URL is the configured base plus the raw name, so the name serves as both the remote
        // path and the local file name.
        String bgurl = Constants.backgroundHalfURL + MainActivity.serverDataArrayList.get(0).getBackground().get(position);
        // Containment is checked against bg itself, since there is no category folder; a rejected
        // or present file moves on to the next index as in the artwork chain.
        if (!isInsideFolder(bgpath, profilePath) || profilePath.exists()) {
            int pos = position + 1;
            Log.e(TAG, "downloadArtWorkBackground exist file : " +  profilePath.getPath());
            if (MainActivity.serverDataArrayList.get(0).getBackground().size()-1 == position){
                Log.e(TAG, "onDownloadComplete: check");
            } else {
                Log.e(TAG, "onDownloadComplete: Check BackGround Next " + pos);
                downloadBackGroundImage(pos);
            }
        } else {
            download_Background_Background(bgurl, bgpath.getPath(), MainActivity.serverDataArrayList.get(0).getBackground().get(position), position);
        }
        Log.e(TAG, "downloadBackGroundImage: ");
    }

    /**
     * Same scheme as the artwork chain, over allStickerDataArrayList and the <sdcardPath>/sticker
     * root.
     */
    public void downloadStickerBackground(int position) {
        File stickerRoot = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "sticker");
        File bgpath = new File(preferenc.getString(Constants.sdcardPath) + File.separatorChar + "sticker" + File.separatorChar + allStickerDataArrayList.get(position).getKey() + File.separatorChar);
        File profilePath = new File(bgpath.getPath() + File.separatorChar + allStickerDataArrayList.get(position).getName());
        boolean outside = !isInsideFolder(stickerRoot, profilePath);
        if(!outside && !bgpath.exists())
        {
            bgpath.mkdirs();
        }
        if (outside || profilePath.exists()) {
            int pos = position + 1;
            Log.e(TAG, "downloadStickerBackground exist file : " +  profilePath.getPath());
            if (allStickerDataArrayList.size()-1 == position){
                Log.e(TAG, "onDownloadComplete: check");
                return;
            }
            Log.e(TAG, "onDownloadComplete: Check Sticker Next " + pos);
            downloadStickerBackground(pos);
            return;
        }
        download_Sticker_Background(allStickerDataArrayList.get(position).getUrl(), bgpath.getPath(), allStickerDataArrayList.get(position).getName(), position);
    }

    /**
     * Completion at the final index ends the chain; onError only logs and does not call the walker
     * again, so items after a failure wait for the next getData.
     */
    public void download_ArtWork_Background(String url, String path, String name, int increment) {
        AndroidNetworking.download(url, path, name).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (allArtWorkDataArrayList.size()-1 == increment){
                    Log.e(TAG, "onDownloadComplete: ");
                } else {
                    // The item now exists on disk, so the check moves on to the next one
                    Log.e(TAG, "onDownloadComplete: ArtWork Next " + increment);
                    downloadArtWorkBackground(increment);
                }

            }

            @Override
            public void onError(ANError anError) {
                Log.e(TAG, "onError: -----------------------> " +anError.getErrorDetail());

            }
        });
    }
    /**
     * Unlike the artwork callback, completion jumps straight to increment + 1 instead of
     * re-checking the finished index.
     */
    public void download_Background_Background(String url, String path, String name, int increment) {
        AndroidNetworking.download(url, path, name).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (MainActivity.serverDataArrayList.get(0).getBackground().size()-1 == increment){
                    Log.e(TAG, "onDownloadComplete: ");
                } else {
                    Log.e(TAG, "onDownloadComplete: Background Next " + (increment + 1));
                    downloadBackGroundImage(increment + 1);
                }

            }

            @Override
            public void onError(ANError anError) {
                Log.e(TAG, "onError: -----------------------> " +anError.getErrorDetail());

            }
        });
    }
    /**
     * Advances like the background callback, to increment + 1, and likewise stops on the last
     * index or on an error.
     */
    public void download_Sticker_Background(String url, String path, String name, int increment) {
        AndroidNetworking.download(url, path, name).build().startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (allStickerDataArrayList.size()-1 == increment){
                    Log.e(TAG, "onDownloadComplete: ");
                } else {
                    Log.e(TAG, "onDownloadComplete: Sticker Next " + (increment + 1));
                    downloadStickerBackground(increment + 1);
                }

            }

            @Override
            public void onError(ANError anError) {
                Log.e(TAG, "onError: -----------------------> " +anError.getErrorDetail());

            }
        });
    }
    /**
     * Posts with no parameters to Constants.allDataUrl; getAllSticker handles the reply
     * asynchronously and starts all downloads, so preferenc and the sdcardPath entry must already
     * be in place.
     */
    public void getData() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post(Constants.allDataUrl, null, new getAllSticker());
    }

    /**
     * Returns null instead of throwing when the asset path cannot be listed, so callers must check
     * for null.
     */
    public String[] listAssetFiles(String path) {
        try {
            return getAssets().list(path);
        } catch (IOException ioException) {
            Log.e(TAG, "listAssetFiles: ");
            return null;
        }
    }

    /**
     * Creates the app folder under the cache directory with its unsplash, bg, font, art and
     * sticker subfolders, then stores the app folder path as Constants.sdcardPath, from which the
     * download walkers build every path. mkdirs also creates missing parents, so each block stands
     * on its own.
     */
    public void makeDir() {
        File plasticPath = new File(getCacheDir() + "/" + getResources().getString(R.string.app_name));
        if(!plasticPath.exists())
        {
            plasticPath.mkdirs();
        }
        File unsplashPath = new File(getCacheDir() + "/" + getResources().getString(R.string.app_name) + "/unsplash/");
        if(!unsplashPath.exists())
        {
            unsplashPath.mkdirs();
        }
        File bgpath = new File(getCacheDir() + "/" + getResources().getString(R.string.app_name) + "/bg/");
        if(!bgpath.exists())
        {
            bgpath.mkdirs();
        }
        File fontpath = new File(getCacheDir() + "/" + getResources().getString(R.string.app_name) + "/font/");
        if(!fontpath.exists())
        {
            fontpath.mkdirs();
        }
        File artpath = new File(getCacheDir() + "/" + getResources().getString(R.string.app_name) + "/art/");
        if (!artpath.exists())
        {
            artpath.mkdirs();
        }
        File stickerpath = new File(getCacheDir() + "/" + getResources().getString(R.string.app_name) + "/sticker/");
        if(!stickerpath.exists())
        {
            stickerpath.mkdirs();
        }
        preferenc.putString(Constants.sdcardPath,plasticPath.getPath());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded on every onCreate into the static field, replacing the previous instance for all
        // screens.
        typefaceNormal = Typeface.createFromAsset(getAssets(),"fonts/TitilliumWeb-Bold.ttf");
        preferenc =new Preferenc(getApplicationContext());

    }



    /**
     * Recurses into each ViewGroup and applies typefaceNormal to the leaf views it finds, so it
     * must run after setContentView and after onCreate has loaded the font.
     */
    public void setMyFontNormal(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typefaceNormal);
            }
            else if (view instanceof Button) {
                ((Button) view).setTypeface(typefaceNormal);
            }else if (view instanceof EditText) {
                ((EditText) view).setTypeface(typefaceNormal);
            }
        }
    }

    /**
     * Handles the catalogue response: all parsing and chain starts happen in onSuccess, while a
     * failed request only logs and leaves the lists as they were.
     */
    public class getAllSticker extends AsyncHttpResponseHandler {
        /**
         * Shared by both parsing loops; it holds the current category key while entries and URLs
         * are built.
         */
        String category;

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                allArtWorkDataArrayList = new ArrayList<>();
                allStickerDataArrayList = new ArrayList<>();
                String res = new String(responseBody);
                // The raw JSON is saved under Constants.offlineData before parsing, so even a
                // response that later fails to parse replaces the stored copy.
                preferenc.putString(Constants.offlineData, res);
                MainActivity.serverDataArrayList = new ArrayList<>();
                // The Gson model is kept as the sole element of the static list, which is why
                // every reader uses get(0).
                ServerData serverData = new Gson().fromJson(res, ServerData.class);
                MainActivity.serverDataArrayList.add(serverData);
                // Font downloads start here, alongside the rest of parsing, and are not chained
                // like the other lists.
                new copyServerFontBG().execute(new String[0]);

                try {

                    // The Artwork object maps each category name to an array of file names; each
                    // name becomes an entry keyed by the category, with URL artworkHalfURL +
                    // category + "/" + name, so category "a" and name "b.png" give artworkHalfURL
                    // + "a/b.png".
                    Constants.artWorkCategory = new ArrayList<>();
                    JSONObject obj = new JSONObject(res);
                    JSONObject categoryObj = obj.getJSONObject("Artwork");
                    Iterator<String> iterator = categoryObj.keys();
                    while (iterator.hasNext()) {
                        category = iterator.next();
                        Constants.artWorkCategory.add(category);
                        JSONArray artworkArray = categoryObj.getJSONArray(category);
                        for (int j = 0; j < artworkArray.length(); j++) {

                            String name = artworkArray.getString(j);
                            String url = Constants.artworkHalfURL + category + "/" + name;
                            AllArtWorkData allArtWorkData = new AllArtWorkData();
                            allArtWorkData.setName(name);
                            allArtWorkData.setKey(category);
                            allArtWorkData.setUrl(url);
                            allArtWorkDataArrayList.add(allArtWorkData);
                            Log.e(TAG, "onSuccess: ");
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ");
                }

                // Sticker parsing has its own try, so a malformed Artwork section keeps any
                // entries already added and does not stop stickers from loading, and the reverse
                // holds too.
                try {

                    Constants.stickerWorkCategory = new ArrayList<>();
                    JSONObject obj = new JSONObject(res);
                    JSONObject categoryObj = obj.getJSONObject("Sticker");
                    Iterator<String> iterator = categoryObj.keys();
                    while (iterator.hasNext()) {
                        category = iterator.next();
                        Constants.stickerWorkCategory.add(category);
                        JSONArray stickerArray = categoryObj.getJSONArray(category);
                        for (int j = 0; j < stickerArray.length(); j++) {
                            String name = stickerArray.getString(j);
                            String url = Constants.stickerHalfURL + category + "/" + name;
                            AllStickerData allStickerData = new AllStickerData();
                            allStickerData.setName(name);
                            allStickerData.setKey(category);
                            allStickerData.setUrl(url);
                            allStickerData.setUrl(url);
                            allStickerDataArrayList.add(allStickerData);
                            Log.e(TAG, "onSuccess: ");

                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ");
                }
                // A chain starts only when its list has items, so an empty one leaves the others.
                if (!MainActivity.serverDataArrayList.get(0).getBackground().isEmpty()) {
                    downloadBackGroundImage(0);
                }
                if (!allStickerDataArrayList.isEmpty()) {
                    downloadStickerBackground(0);
                }
                if (!allArtWorkDataArrayList.isEmpty()) {
                    downloadArtWorkBackground(0);
                }
                Log.e(TAG, "onSuccess: ");
            } catch (Exception e) {
                // Reached when something outside the inner blocks fails, such as the Gson parse;
                // every later step is skipped, so no download chain starts.
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ");
            super.onFinish();
        }

    }
    /**
     * Runs the font check off the UI thread: it makes the font folder under Configure.GetFileDir
     * and starts a download for each listed font that is missing and passes the containment check.
     * The downloads are asynchronous and not awaited, so "Executed" only means all were started.
     */
    public class copyServerFontBG extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... strings) {
            File fontPath = Configure.GetFileDir(getApplicationContext());
            String fontpath = fontPath.getPath();
            File bgpath = new File(fontpath + java.io.File.separator + "font/");
            if (!bgpath.exists()) {
                bgpath.mkdirs();
            }
            // Returns before touching the list when no server data has been loaded; the font
            // folder is still created.
            if (MainActivity.serverDataArrayList == null) {
                return "Executed";
            }
            for (int i = 0; i < MainActivity.serverDataArrayList.get(0).getFonts().size(); i++) {
                String url = Constants.fontHalfURL + MainActivity.serverDataArrayList.get(0).getFonts().get(i);
                String filename = MainActivity.serverDataArrayList.get(0).getFonts().get(i);
                File profilePath = new File(bgpath.getPath() + "/" + MainActivity.serverDataArrayList.get(0).getFonts().get(i));
                if (!isInsideFolder(bgpath, profilePath)) {
                    continue;
                }
                if (!profilePath.exists()) {
                    DownoloadSticker(url, bgpath.getPath(), filename);
                }
                else {
                    Log.e(TAG, "doInBackground: font exist " + profilePath.getPath());
                }
            }
            return "Executed";
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

}
