/*
 * Shows one category of shape artwork in a four-column grid and hands the chosen shape back to the
 * activity that hosts it. onCreateView reads the category number from the arguments and calls
 * getData. getData picks the category's image array from Constants, a name string and the matching
 * name list from the first server data entry, builds a ShapeAdapter, and lets setCategory bind it.
 * Tapping a free item packs its position, a category code and its path into a result intent and
 * finishes the activity, while a paid item opens a locked dialog instead. While the page is
 * resumed, a broadcast receiver reloads the grid on request.
 */
package com.beldero.postermaker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.MainActivity;
import com.beldero.postermaker.adapter.ShapeAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.utils.Constants;

import java.util.List;

public class ShapeFragment extends BaseFragment
{

    private static final String TAG_NUMBER = "number";
    /**
     * Each page keeps its own recycler view and adapter, so a reload rebinds only its own grid.
     */
    private RecyclerView ShperecyclerView;
    /**
     * Static, so it is shared by every ShapeFragment; each getData call overwrites it with the
     * current page's array.
     */
    public static int[] artwordData;
    private static final String TAG = "ShapeFragment";
    private ShapeAdapter artworkAdapter;
    /**
     * Category index 0..10 taken from the arguments; it selects the data in getData and the result
     * code on click.
     */
    public int category = 0;
    public String categoryName;
    /**
     * Names for the current category from the server data; set just before the adapter is built,
     * which receives the same list.
     */
    List<String> artworkNames;

    /**
     * Use this factory: onCreateView reads the category through getArguments() with no null check.
     */
    public static ShapeFragment newInstance(int category)
    {
        ShapeFragment fragment = new ShapeFragment();
        Bundle args = new Bundle();
        args.putInt(TAG_NUMBER, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws if this fragment has not created an adapter yet, since artworkAdapter is still null.
     */
    public void updateShapeAdapter()
    {
        artworkAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new adapter every time and binds it through setCategory, so the same path serves
     * the first load and the broadcast reload. An index outside 0..10 matches no case, builds no
     * adapter and leaves the grid unbound.
     */
    public void getData()
    {
        try {

            switch (this.category) {
                case 0:
                    artwordData = Constants.artWorkShapCatshape;
                    this.categoryName = "1_shape";
                    // Names come from the first entry of MainActivity's server data. If that list
                    // is empty or its artwork is missing, the call throws and the catch below
                    // takes over.
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get1Shape();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get1Shape(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 1:
                    artwordData = Constants.artWorkShapCatline;
                    this.categoryName = "2_line";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get2Line();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get2Line(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 2:
                    artwordData = Constants.artWorkShapCatvintage;
                    this.categoryName = "3_vintage";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get3Vintage();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get3Vintage(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 3:
                    artwordData = Constants.artWorkShapCatframes;
                    this.categoryName = "4_quotes";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get4Quotes();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get4Quotes(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 4:
                    artwordData = Constants.artWorkShapCatelements;
                    this.categoryName = "5_element";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get5Element();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get5Element(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 5:
                    artwordData = Constants.artWorkShapCatlove;
                    this.categoryName = "6_love";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get6Love();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get6Love(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 6:
                    artwordData = Constants.artWorkShapCatbirthday;
                    this.categoryName = "7_birthday";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get7Birthday();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get7Birthday(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 7:
                    artwordData = Constants.artWorkShapCatbussiness;
                    this.categoryName = "8_Bussiness";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get8Bussiness();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get8Bussiness(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 8:
                    artwordData = Constants.artWorkShapCatdoodle;
                    this.categoryName = "9_doodle";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get9Doodle();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get9Doodle(), this.categoryName,this.category);

                    setCategory();

                    break;
                case 9:
                    artwordData = Constants.artWorkShapCatstationery;
                    this.categoryName = "10_stationary";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get10Stationary();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get10Stationary(), this.categoryName,this.category);

                    setCategory();

                    break;

                case 10:
                    artwordData = Constants.artWorkShapCatgeometery;
                    this.categoryName = "11_Geomentry";
                    artworkNames = MainActivity.serverDataArrayList.get(0).getArtwork().get11Geomentry();
                    artworkAdapter = new ShapeAdapter(getActivity(), artwordData, MainActivity.serverDataArrayList.get(0).getArtwork().get11Geomentry(), this.categoryName,this.category);

                    setCategory();

                    break;
            }
        } catch (Exception e) {
            // artwordData already holds this category's array, because each case assigns it before
            // reading server data. The fallback adapter therefore gets the images with no name
            // list, and the grid is still bound.
            Log.e(TAG, "onCreateView: ");
            artworkAdapter = new ShapeAdapter(getActivity(), artwordData, null, this.categoryName,this.category);

            setCategory();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A rotation recomputes cell size from the new screen width without reloading any data.
        orientationBasedUI(newConfig.orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must contain overlay_artwork, since getData binds to it; that is why the view
        // is looked up before getData runs.
        View rootView = inflater.inflate(R.layout.shape_category_fragment, container, false);
        ShperecyclerView = rootView.findViewById(R.id.overlay_artwork);
        this.category = getArguments().getInt(TAG_NUMBER);
        // Resets the shared array to the first category before getData assigns this page's own.
        artwordData = Constants.artWorkShapCatshape;
        getData();

        return rootView;
    }

    /**
     * Registered only between onResume and onPause, so reload requests reach only resumed pages. A
     * matching broadcast rebuilds this page's adapter through getData.
     */
    BroadcastReceiver userActionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only broadcasts whose type extra equals "ShapeFragment" reload. Every resumed
            // ShapeFragment receives the same broadcast and reloads its own category.
            if (intent.getStringExtra("type").equals(TAG))
            {
                getData();
            }
        }
    };

    @Override
    public void onPause()
    {
        // Unregisters the receiver that onResume registered, so a page destroyed without being
        // resumed has nothing to unregister.
        getActivity().unregisterReceiver(userActionReceiver);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The action is built from the package name, so only broadcasts sent with that exact
        // action reach the receiver.
        getActivity().registerReceiver(userActionReceiver, new IntentFilter(getActivity().getPackageName() + ".USER_ACTION"));
        super.onResume();
    }

    public void onPurchaseDialog(int postion)
    {
        // Locked items end here: the dialog has only an OK button, and nothing is returned to the
        // caller.
        new AlertDialog.Builder(getActivity()).setMessage("This shape is locked").setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Cell size is a quarter of the screen width, matching the four grid columns; a 1080 px wide
     * screen gives 270 px cells. The adapter is resized only when it exists, so a configuration
     * change before any data has loaded skips that step.
     */
    public void orientationBasedUI(int orientation)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        if (artworkAdapter != null)
        {
            artworkAdapter.setLayoutParams(metrics.widthPixels / 4);
        }
        ShperecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    public void setCategory()
    {
        // Sizing runs before the adapter is attached, so the first layout already uses
        // quarter-width cells.
        orientationBasedUI(getResources().getConfiguration().orientation);
        ShperecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        ShperecyclerView.setHasFixedSize(true);
        ShperecyclerView.setAdapter(artworkAdapter);
        artworkAdapter.smallView(false);
        artworkAdapter.setItemClickCallback(new OnClickCallback<Boolean, Integer, String, Activity>()
        {
            @Override
            public void onClickCallBack(Boolean isPaid, Integer number, String path, Activity mActivity)
            {
                // A locked item stays out of the editor.
                if (isPaid)
                {
                    onPurchaseDialog(number);
                    return;
                }
                // Category 0..10 maps to code 22..32, that is category + 22, and any other value
                // falls back to 22. For example, category 3 sends 25.
                int cat;
                {
                    // Map the shape category to the code returned to the caller
                    if (category == 0)
                    {
                        cat = 22;
                    }
                    else if (category == 1)
                    {
                        cat = 23;
                    }
                    else if (category == 2)
                    {
                        cat = 24;
                    }
                    else if (category == 3)
                    {
                        cat = 25;
                    }
                    else if (category == 4)
                    {
                        cat = 26;
                    }
                    else if (category == 5)
                    {
                        cat = 27;
                    }
                    else if (category == 6)
                    {
                        cat = 28;
                    }
                    else if (category == 7)
                    {
                        cat = 29;
                    }
                    else if (category == 8)
                    {
                        cat = 30;
                    }
                    else if (category == 9)
                    {
                        cat = 31;
                    }
                    else if (category == 10)
                    {
                        cat = 32;
                    }
                    else
                    {
                        cat = 22;
                    }




                    // The position, the code and the path go back under the Constants keys.
                    // RESULT_OK followed by finish() hands them to whichever caller started this
                    // activity for a result.
                    Bundle b = new Bundle();
                    b.putInt(Constants.ArtShapePosition1, number);
                    b.putInt(Constants.ArtShapePosition2, cat);
                    b.putString(Constants.ArtShapePath, path);
                    Intent return_intent = new Intent();
                    return_intent.putExtras(b);
                    getActivity().setResult(Activity.RESULT_OK, return_intent);
                    getActivity().finish();

                }


            }
        });


    }


}
