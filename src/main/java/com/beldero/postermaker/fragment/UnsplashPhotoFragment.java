/*
 * Shows a three-column grid of Unsplash photos loaded page by page with AsyncHttpClient, plus a
 * keyword search over the same service. Browse and search results build up in two static lists,
 * and whichever mode is active is copied into Constants.data before the TradingAdapter is told to
 * refresh, so the adapter reads from that shared field. Scrolling to the last item requests the
 * next page of the current mode. A progress bar that is visible means a request is in flight and
 * blocks further scroll loads. Tapping a photo decodes the file path the adapter reports, scales
 * it to the screen into Constants.bitmap and opens CropActivity.
 */
package com.beldero.postermaker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.CropActivity;
import com.beldero.postermaker.adapter.TradingAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.model.UnSplashImage;
import com.beldero.postermaker.network.ConnectivityReceiver;
import com.beldero.postermaker.utils.Constants;
import com.beldero.postermaker.utils.ImageUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnsplashPhotoFragment extends BaseFragment implements SearchView.OnQueryTextListener {
    private static final String TAG = "TradingPhoto";
    /**
     * Bundle key under which newInstance stores the adapter type.
     */
    private static final String TAG_NUMBER = "number";
    public SearchView searchView;
    /**
     * Browse results, appended page after page by getAllImage; being static, the list is shared by
     * every instance of the fragment.
     */
    public static ArrayList<UnSplashImage> unSplashImages;
    /**
     * Results of the current query; each new query replaces the list object, and getSearchImage
     * compares references against it to spot responses to an older query.
     */
    public static ArrayList<UnSplashImage> searchSplashImages;
    public ProgressBar progress_bar;
    private RecyclerView backgroundtrading;
    public GridLayoutManager layoutManager;
    public TradingAdapter tradingAdapter;
    public EditText etInputText;
    float screenHeight;
    float screenWidth;
    /**
     * Passed to the TradingAdapter constructor when the adapter is built.
     */
    int adapterType;
    private TextView noInternrt;
    private ImageView imgClearText, imgSearch;

    /**
     * Page counter for browsing; onScrolled pre-increments it, so the first scroll load after the
     * initial page 1 asks for page 2.
     */
    int photoPage = 1;
    /**
     * Last submitted query, sent again with every later page of the same search.
     */
    String searchQuery;

    int searchPage = 1;

    /**
     * Stores the adapter type in the fragment arguments under TAG_NUMBER.
     */
    public static UnsplashPhotoFragment newInstance(int _adapterType) {
        UnsplashPhotoFragment fragment = new UnsplashPhotoFragment();
        Bundle args = new Bundle();
        args.putInt(TAG_NUMBER, _adapterType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses which list Constants.data mirrors and which endpoint infinite scroll calls; set true
     * when search is opened, the input is tapped or a search succeeds, false on close or clear.
     */
    boolean isSearchMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trading_photo,
                container, false);

        // The lists are static and are recreated on every view creation, so earlier results are
        // dropped, and browsing starts again from page 1.
        unSplashImages = new ArrayList<>();
        searchSplashImages = new ArrayList<>();
        photoPage = 1;

        findViews(rootView);
        setMyFontNormal((ViewGroup) rootView.findViewById(R.id.activity_select_image));


        // Screen size is kept as floats and later cast to int as the bounds for resizing a tapped
        // photo.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        // Must follow findViews, since it configures the RecyclerView found there.
        setAdapter();

        if (ConnectivityReceiver.isConnected()) {
            // Showing the bar before the request also stops onScrolled from starting a second load
            // while page 1 is pending.
            progress_bar.setVisibility(View.VISIBLE);
            getPhotos(1);
        }

        searchView.setOnQueryTextListener(this);

        // Closing search brings back the browse results; returning false leaves SearchView to do
        // its default close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Constants.data gets a copy, so items appended to the list later only appear
                // after a handler copies again and refreshes.
                Constants.data = new ArrayList<>(unSplashImages);
                tradingAdapter.refreshData();
                isSearchMode = false;
                return false;
            }
        });
        // Opening search shows the results of the previous query, which is an empty grid before
        // any search.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.data = new ArrayList<>(searchSplashImages);
                tradingAdapter.refreshData();
                isSearchMode = true;
            }
        });

        return rootView;
    }

    private void setAdapter() {

        /*
         * set the tradingAdapter
         */
        tradingAdapter = new TradingAdapter(getActivity(), adapterType);
        backgroundtrading.setHasFixedSize(true);

        // Gives each cell a third of the window width; the layout manager this sets is replaced
        // just below by the one stored in layoutManager, which onScrolled queries.
        orientationBasedUI(getResources().getConfiguration().
                orientation);

        layoutManager = new GridLayoutManager(getActivity(), 3);
        backgroundtrading.setLayoutManager(layoutManager);
        backgroundtrading.setAdapter(tradingAdapter);
        backgroundtrading.addOnScrollListener(recyclerViewOnScrollListener);
        // Any exception while decoding, resizing or starting the activity is printed and the crop
        // screen simply does not open.
        tradingAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(ArrayList<String> arrayList, Integer postion, String path, Activity activity) {

                try {
                    File imageFile = new File(path);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getPath());


                    Constants.bitmap = ImageUtils.resizeBitmap(myBitmap, (int) screenWidth, (int) screenHeight);
                    try {
                        Intent i = new Intent(getActivity(), CropActivity.class);
                        i.putExtra("value", "image");
                        i.putExtra(Constants.UsingEditorOpen, "false");
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void findViews(View view) {

        backgroundtrading = (RecyclerView) view.findViewById(R.id.backgroundtrading);
        noInternrt = (TextView) view.findViewById(R.id.noInternrt);
        etInputText = (EditText) view.findViewById(R.id.etInputText);
        imgClearText = (ImageView) view.findViewById(R.id.imgClearText);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        searchView.setFocusable(true);
        // The hint is wrapped in a font tag so it renders white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>"
                + getResources().getString(R.string.hintSearchMess) + "</font>")); //set the default text in searchview

        // MULTIPLY with white tints the spinner drawable.
        progress_bar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        // Connectivity is checked once when the views are found. Search results, which need a
        // connection, switch the list back on.
        if (ConnectivityReceiver.isConnected()) {
            noInternrt.setVisibility(View.GONE);
            backgroundtrading.setVisibility(View.VISIBLE);
        } else {

            noInternrt.setVisibility(View.VISIBLE);
            backgroundtrading.setVisibility(View.GONE);

        }

        // Clearing only switches back to browse results when search mode is on; the text is
        // emptied either way.
        imgClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSearchMode) {
                    Constants.data = new ArrayList<>(unSplashImages);
                    tradingAdapter.refreshData();
                    isSearchMode = false;
                    hideKeyboard(getActivity());
                }
                etInputText.setText("");
            }
        });
        // Tapping the input enters search mode and shows the previous search results.
        etInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.data = new ArrayList<>(searchSplashImages);
                tradingAdapter.refreshData();
                isSearchMode = true;
            }
        });
        // Only the search action is handled; any other action returns false so default handling
        // continues, while the search action is consumed even when nothing is sent.
        etInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                hideKeyboard(getActivity());
                if (!ConnectivityReceiver.isConnected()) {// Check Internet Connection
                    Toast.makeText(getActivity(), "No Internet Connection!!!.", Toast.LENGTH_SHORT).show();
                } else {
                    // Whitespace-only input is ignored, but the untrimmed text becomes the query.
                    if (v.getText().toString().trim().length() > 0) {

                        searchQuery = v.getText().toString();
                        searchSplashImages = new ArrayList<>();
                        searchPage = 1;//default page
                        progress_bar.setVisibility(View.VISIBLE);
                        searchPhoto(searchPage);
                    }
                }
                return true;
            }
        });
        // EditText.onEditorAction dispatches to the listener above, so the button and the keyboard
        // search key share one path.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInputText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
        });
    }

    /**
     * The orientation argument is not read; the width comes from current metrics, e.g. 1080 px
     * wide gives 360 px cells.
     */
    private void orientationBasedUI(int orientation) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().
                getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (tradingAdapter != null) {
            tradingAdapter.setLayoutParams(metrics.widthPixels / 3);
        }
        // Three columns are used in either orientation.
        backgroundtrading.setLayoutManager(new GridLayoutManager(getActivity(), 3));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        orientationBasedUI(newConfig.orientation);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // With v children shown, the first visible at position p and t items in all, v
                    // + p >= t means the last item is on screen: 6 children from position 6 of 12
                    // items gives 12 >= 12 and triggers a load.
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // The visible progress bar acts as the in-flight flag, so one scroll gesture
                    // cannot start several requests.
                    if (progress_bar.getVisibility() != View.VISIBLE) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // findFirstVisibleItemPosition is -1 when nothing is laid out, and
                            // fewer than three items (such as an empty search) never triggers
                            // paging.
                            if (pastVisibleItems >= 0 && totalItemCount >= 3) {
                                progress_bar.setVisibility(View.VISIBLE);
                                // The page counter is advanced before the request is sent.
                                if (isSearchMode)
                                    searchPhoto(++searchPage);
                                else
                                    getPhotos(++photoPage);

                                Log.e(TAG, "onScrolled: ");
                            }
                        }
                    }
                }
            };


    /**
     * Appends the page number to the browse URL; getAllImage adds the parsed images to
     * unSplashImages.
     */
    public void getPhotos(int photoPage) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.unSplashImageUrl + photoPage, null, new getAllImage());

    }

    /**
     * Mirrors the editor-action path but without trimming; returning false lets SearchView perform
     * its default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {

        Log.e(TAG, "onQueryTextSubmit: " + s);

        if (!ConnectivityReceiver.isConnected()) {// Check Internet Connection
            Toast.makeText(getActivity(), "No Internet Connection!!!.", Toast.LENGTH_SHORT).show();
        } else {
            if (s.length() > 0) {


                searchQuery = s;
                searchSplashImages = new ArrayList<>();
                searchPage = 1;//default page
                progress_bar.setVisibility(View.VISIBLE);
                searchPhoto(searchPage);
            }
        }
        return false;
    }

    /**
     * No live search; only a submitted query sends a request.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    /**
     * Parses one page of search results; the list reference is captured when searchPhoto creates
     * the handler.
     */
    public class getSearchImage extends AsyncHttpResponseHandler {
        // The list of the query this request is for; a newer query starts a list of its own.
        final ArrayList<UnSplashImage> results = searchSplashImages;

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error.getMessage());
            progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ");
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            Log.e(TAG, "onSuccess: ");
            // A newer query has replaced the list since this request was sent, so its results are
            // dropped; the newer request's own handler hides the bar.
            if (results != searchSplashImages) {
                return;
            }
            String string = new String(response);
            try {
                JSONObject jsonObject = new JSONObject(string);
                // optInt yields 0 for a missing field, so a response without these counts is
                // treated as having no results.
                int total_pages = jsonObject.optInt("total_pages");
                // Even with no results, the code below still runs and shows the current, possibly
                // empty, list.
                if (total_pages == 0 || jsonObject.optInt("total") == 0) {
                    // Once the user has left the screen there is no activity to show it on.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "No Result Found!!!.", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject item = jsonArray.getJSONObject(i);
                        String id = item.optString("id");
                        // An item without a urls object throws JSONException and ends the loop;
                        // images added before it stay in the list but the grid is not refreshed.
                        JSONObject urls = item.getJSONObject("urls");

                        UnSplashImage unSplashImage = new UnSplashImage();
                        unSplashImage.setId(id);
                        unSplashImage.setRaw(urls.optString("raw"));
                        unSplashImage.setFull(urls.optString("full"));
                        unSplashImage.setRegular(urls.optString("regular"));
                        unSplashImage.setSmall(urls.optString("small"));
                        unSplashImage.setThumb(urls.optString("thumb"));
                        searchSplashImages.add(unSplashImage);
                    }
                }
                // Showing the list here also undoes the hidden state findViews sets when there was
                // no connection at start.
                progress_bar.setVisibility(View.GONE);
                noInternrt.setVisibility(View.GONE);
                backgroundtrading.setVisibility(View.VISIBLE);
                Constants.data = new ArrayList<>(searchSplashImages);
                tradingAdapter.refreshData();
                isSearchMode = true;
                Log.e(TAG, "onSuccess: ");


            } catch (JSONException e) {
                e.printStackTrace();
                progress_bar.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Parses one browse page, which the service returns as a bare JSON array rather than an object
     * with results.
     */
    public class getAllImage extends AsyncHttpResponseHandler {
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error.getMessage());
            progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ");
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();


        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            Log.e(TAG, "onSuccess: ");

            String string = new String(response);
            try {

                // Unlike a search response, there is no total count, so an empty array just
                // refreshes the grid unchanged.
                JSONArray jsonArray = new JSONArray(string);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    JSONObject urls = jsonObject.getJSONObject("urls");
                    UnSplashImage unSplashImage = new UnSplashImage();
                    unSplashImage.setId(id);
                    unSplashImage.setRaw(urls.optString("raw"));
                    unSplashImage.setFull(urls.optString("full"));
                    unSplashImage.setRegular(urls.optString("regular"));
                    unSplashImage.setSmall(urls.optString("small"));
                    unSplashImage.setThumb(urls.optString("thumb"));
                    unSplashImages.add(unSplashImage);
                }
                // Hiding the bar re-arms scroll paging for the next page.
                progress_bar.setVisibility(View.GONE);
                Constants.data = new ArrayList<>(unSplashImages);
                tradingAdapter.refreshData();
                Log.e(TAG, "onSuccess: ");


            } catch (JSONException e) {
                e.printStackTrace();
                progress_bar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds base URL + encoded query + page, so a query of red car on page 2 ends in
     * red%20car&page=2; getSearchImage appends the results.
     */
    public void searchPhoto(int searchPage) {

        AsyncHttpClient client = new AsyncHttpClient();
        // The query is encoded here, so the client must not decode and re-encode the URL.
        client.setURLEncodingEnabled(false);
        client.get(Constants.unSplashImageSearchUrl + Uri.encode(searchQuery) + "&page=" + searchPage, null, new getSearchImage());

    }
}
