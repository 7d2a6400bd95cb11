/*
 * Shows one category of stickers as a four-column grid and hands the picked sticker back to the
 * calling activity. newInstance stores a category number in the arguments; onCreateView reads it
 * into categoryIndex, finds the grid and calls getData. getData pairs a bundled array from
 * Constants with the matching list from the first entry of MainActivity.serverDataArrayList,
 * builds a StickerAdapter and binds it through setCategory. A broadcast whose type extra is
 * "StickerFragment" reruns getData, and a configuration change resizes cells to a quarter of the
 * window width. stickerData is static, so all instances share it and the last getData call decides
 * its value.
 */
package com.beldero.postermaker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldero.postermaker.R;
import com.beldero.postermaker.activity.MainActivity;
import com.beldero.postermaker.adapter.StickerAdapter;
import com.beldero.postermaker.callback.OnClickCallback;
import com.beldero.postermaker.utils.Constants;

import java.util.List;

/**
 * One instance serves one category page; apart from the static stickerData, its fields belong to
 * that page alone.
 */
public class StickerFragment extends BaseFragment {

    private static final String TAG = "StickerFragment";

    /**
     * Name handed to the adapter on each rebuild, such as "1_offer" for index 0 or "6_arrow" for
     * index 5.
     */
    public String categoryName;

    /**
     * Holds the server list of the last case that got past its server read; when the catch path
     * runs, this field keeps its earlier value, which is null before any success.
     */
    List<String> stickerItems;
    /**
     * Shared by every page, so each getData call overwrites it for all of them; adapters built
     * earlier were handed the array at construction time.
     */
    public static int[] stickerData;

    /**
     * Argument key written by newInstance and read back by onCreateView.
     */
    private static final String TAG_NUMBER = "number";
    /**
     * Each page keeps its own grid and adapter, so a reload rebinds only its own category.
     */
    private RecyclerView recyclerView;
    private StickerAdapter stickerAdapter;

    /**
     * Factory for one page: the number becomes categoryIndex in onCreateView, so 0 to 27 selects a
     * category and any other value leaves the page without an adapter.
     */
    public static StickerFragment newInstance(int number) {
        StickerFragment fragment = new StickerFragment();
        Bundle data = new Bundle();
        data.putInt(TAG_NUMBER, number);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Registered in onCreateView for the action made of the package name plus ".USER_ACTION". Each
     * registered page receives the broadcast and rebuilds its own category, so one broadcast can
     * refresh every open page.
     */
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if (type.equals("StickerFragment")) {
                getData();
            }
        }
    };

    /**
     * Maps categoryIndex to a bundled array, a category name and the matching server list, then
     * rebuilds the adapter. For an index outside 0 to 27 no case matches, so nothing is rebuilt.
     */
    public void getData() {

        try {
            // Every case follows one pattern: set the bundled array and the category name, read
            // the category's server list from entry 0, build a fresh adapter and bind it. The list
            // is fetched twice, once into stickerItems and once for the adapter.
            switch (categoryIndex) {

                case 0:
                    stickerData = Constants.stickerOffer;
                    categoryName = "1_offer";

                    // If serverDataArrayList is empty or any call in this chain throws, control
                    // jumps to the catch with stickerData and categoryName already set for this
                    // category.
                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get1Offer();

                    // A new adapter replaces the old one on every call, so the rows are rebuilt
                    // rather than updated in place.
                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get1Offer(), categoryName, categoryIndex);
                    setCategory();
                    break;

                case 1:
                    stickerData = Constants.stickerSale;
                    categoryName = "2_sale";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get2Sale();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get2Sale(), categoryName, categoryIndex);
                    setCategory();
                    break;

                case 2:
                    stickerData = Constants.stickerStricker;
                    categoryName = "3_stricker";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get3Stricker();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get3Stricker(), categoryName, categoryIndex);
                    setCategory();
                    break;

                case 3:

                    stickerData = Constants.stickerBanner;
                    categoryName = "4_banner";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get4Banner();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get4Banner(), categoryName, categoryIndex);
                    setCategory();
                    break;
                case 4:
                    stickerData = Constants.stickerRibbon;
                    categoryName = "5_ribbon";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get5Ribbon();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get5Ribbon(), categoryName, categoryIndex);
                    setCategory();
                    break;

                case 5:
                    // Example: categoryIndex 5 takes this branch, so the grid shows
                    // Constants.stickerErrow with the list from get6Arrow, and the adapter is
                    // given the name "6_arrow" and index 5.
                    stickerData = Constants.stickerErrow;
                    categoryName = "6_arrow";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get6Arrow();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get6Arrow(),categoryName,categoryIndex);
                    setCategory();
                    break;
                case 6:
                    stickerData = Constants.stickerCircleDecoration;
                    categoryName = "7_decoration";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get7Decoration();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get7Decoration(),categoryName,categoryIndex);
                    setCategory();
                    break;

                case 7:
                    stickerData = Constants.stickerWord;
                    categoryName = "8_word";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get8Word();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get8Word(),categoryName,categoryIndex);
                    setCategory();
                    break;

                case 8:
                    stickerData = Constants.stickerVintage;
                    categoryName = "9_vintage";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get9Vintage();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get9Vintage(),categoryName,categoryIndex);
                    setCategory();
                    break;

                case 9:
                    stickerData = Constants.stickerCelebrationDay;
                    categoryName = "10_Celebration day";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get10CelebrationDay();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get10CelebrationDay() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 10:
                    stickerData = Constants.stickerParty;
                    categoryName = "11_party";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get11Party();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get11Party() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 11:
                    stickerData = Constants.stickerLove;
                    categoryName = "12_love";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get12Love();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get12Love() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 12:
                    stickerData = Constants.stickerMusic;
                    categoryName = "13_music";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get13Music();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get13Music() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 13:
                    stickerData = Constants.stickerBrith;
                    categoryName = "14_Birthday";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get14Birthday();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get14Birthday() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 14:
                    stickerData = Constants.stickerValentine;
                    categoryName = "15_Valentine";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get15Valentine();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get15Valentine() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 15:
                    stickerData = Constants.stickerFestival;
                    categoryName = "16_festival";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get16Festival();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get16Festival() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 16:
                    stickerData = Constants.stickerNature;
                    categoryName = "17_nature";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get17Nature();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get17Nature() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 17:
                    stickerData = Constants.stickerSports;
                    categoryName = "18_sport";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get18Sport();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get18Sport() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 18:
                    stickerData = Constants.stickerCars;
                    categoryName = "19_car";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get19Car();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get19Car() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 19:
                    stickerData = Constants.stickerEmoji;
                    categoryName = "20_emoji";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get20Emoji();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get20Emoji(),categoryName,categoryIndex);
                    setCategory();
                    break;
                case 20:
                    stickerData = Constants.stickerCollage;
                    categoryName = "21_college";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get21College();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get21College() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 21:
                    stickerData = Constants.stickerCoffee;
                    categoryName = "22_coffee";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get22Coffee();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get22Coffee() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 22:
                    stickerData = Constants.stickerHallow;
                    categoryName = "23_Halloween";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get23Halloween();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get23Halloween() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 23:
                    stickerData = Constants.stickerBlackStricker;
                    categoryName = "24_black_stricker";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get24BlackStricker();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get24BlackStricker() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 24:
                    stickerData = Constants.stickerAnimal;
                    categoryName = "25_animal";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get25Animal();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get25Animal() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 25:
                    stickerData = Constants.stickerButterfly;
                    categoryName = "26_Butterfly";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get26Butterfly();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get26Butterfly() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 26:
                    stickerData = Constants.stickerCartoon;
                    categoryName = "27_cartton";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get27Cartton();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get27Cartton() ,categoryName,categoryIndex);
                    setCategory();
                    break;
                case 27:
                    stickerData = Constants.stickerSmilyCat;
                    categoryName = "28_Kitty";

                    stickerItems = MainActivity.serverDataArrayList.get(0).getSticker().get28Kitty();

                    stickerAdapter = new StickerAdapter(getActivity(), stickerData, MainActivity.serverDataArrayList.get(0).getSticker().get28Kitty() ,categoryName,categoryIndex);
                    setCategory();
                    break;

            }
        } catch (Exception e) {
            // Fallback when the server data can't be read. The adapter still gets the current
            // category's bundled array, because each case assigns stickerData and categoryName
            // before its first call that can throw, and null stands in for the server list.
            stickerAdapter = new StickerAdapter(getActivity(), stickerData, null ,categoryName,categoryIndex);
            setCategory();
        }

    }

    /**
     * Reads the window width from the display metrics at call time, then resizes the adapter's
     * cells and resets the grid.
     */
    private void orientationBasedUI(int orientation) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Before getData, and after an index outside 0 to 27, there may be no adapter to resize.
        if (stickerAdapter != null) {
            // Each of the four columns gets a quarter of the width. A 1080 px wide window gives
            // 270 px, and integer division drops any remainder, so 1082 px also gives 270.
            stickerAdapter.setLayoutParams(metrics.widthPixels / 4);
        }

        // A fresh four-column manager makes the grid lay out again with the new cell size.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

    }

    /**
     * Binds this page's grid to the adapter built just before it. recyclerView must already be
     * found, so onCreateView looks it up before calling getData.
     */
    private void setCategory() {

        // Set again on each rebuild so the new adapter always starts in a four-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // Tells the RecyclerView that changes to its items don't change its own size, which lets
        // it skip relayout of its parent on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(stickerAdapter);

        // Applied on every rebuild, since each getData call hands setCategory a brand-new adapter.
        stickerAdapter.smallView(true);

        // Each rebuild registers a new callback on the new adapter. The callback reads
        // categoryIndex when an item is clicked, not when the callback is registered.
        stickerAdapter.setItemClickCallback(new OnClickCallback<Boolean, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(Boolean callback, Integer stickerPositionPass, String mSticketPathPass, Activity mActivity) {
                // callback is true for a locked item, which stays out of the editor.
                if (callback) {
                    onPurchaseDialog(stickerPositionPass);
                    return;
                }

                // sticker type code: 33 + category index, 33 for unknown categories
                int type;

                // Example: categoryIndex 12 reaches type = 45, and categoryIndex 27 reaches type =
                // 60.
                if(categoryIndex == 0){
                    type = 33;
                }else if(categoryIndex == 1){
                    type = 34;
                }else if(categoryIndex == 2){
                    type = 35;
                }else if(categoryIndex == 3){
                    type = 36;
                }else if(categoryIndex == 4){
                    type = 37;
                }else if(categoryIndex == 5){
                    type = 38;
                }else if(categoryIndex == 6){
                    type = 39;
                }else if(categoryIndex == 7){
                    type = 40;
                }else if(categoryIndex == 8){
                    type = 41;
                }else if(categoryIndex == 9){
                    type = 42;
                }else if(categoryIndex == 10){
                    type = 43;
                }else if(categoryIndex == 11){
                    type = 44;
                }else if(categoryIndex == 12){
                    type = 45;
                }else if(categoryIndex == 13){
                    type = 46;
                }else if(categoryIndex == 14){
                    type = 47;
                }else if(categoryIndex == 15){
                    type = 48;
                }else if(categoryIndex == 16){
                    type = 49;
                }else if(categoryIndex == 17){
                    type = 50;
                }else if(categoryIndex == 18){
                    type = 51;
                }else if(categoryIndex == 19){
                    type = 52;
                }else if(categoryIndex == 20){
                    type = 53;
                }else if(categoryIndex == 21){
                    type = 54;
                }else if(categoryIndex == 22){
                    type = 55;
                }else if(categoryIndex == 23){
                    type = 56;
                }else if(categoryIndex == 24){
                    type = 57;
                }else if(categoryIndex == 25){
                    type = 58;
                }else if(categoryIndex == 26){
                    type = 59;
                }else if(categoryIndex == 27){
                    type = 60;
                }else{
                    type = 33;
                }

                // The result carries three extras under Constants keys: the clicked position, the
                // type code and the sticker path.
                Bundle extras = new Bundle();
                extras.putInt(Constants.ArtStickerPosition1, stickerPositionPass);
                extras.putInt(Constants.ArtStickerPosition2, type);
                extras.putString(Constants.ArtStickerPath, mSticketPathPass);
                Intent intent = new Intent();
                intent.putExtras(extras);
                // setResult comes before finish so that the result is delivered when the activity
                // closes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                // Closes the whole host activity after one pick, not just this page.
                getActivity().finish();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_category_fragment, container, false);

        // Registered on the host activity with this receiver object; onDestroy unregisters the
        // same object from the same activity.
        getActivity().registerReceiver(stickerReceiver, new IntentFilter(getActivity().getPackageName() + ".USER_ACTION"));

        recyclerView = view.findViewById(R.id.overlay_artwork);

        Bundle arguments = getArguments();
        // Read back under the key that newInstance used; a missing key gives 0, which selects the
        // first category.
        categoryIndex = arguments.getInt(TAG_NUMBER);

        getData();


        return view;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached when the host activity handles configuration changes itself instead of being
        // recreated.
        super.onConfigurationChanged(newConfig);
        // The orientation value is passed along, but the cell sizing inside depends on the window
        // width it reads.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Selects the branch in getData and the type code in the click callback; it stays 0 until
     * onCreateView reads the arguments.
     */
    int categoryIndex = 0;

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreateView, using the same activity and the same
        // receiver object.
        getActivity().unregisterReceiver(stickerReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPurchaseDialog(int postion) {
        // One OK button with a null listener, so pressing it just closes the alert and takes no
        // other action.
        new AlertDialog.Builder(getActivity()).setMessage("This sticker is locked").setPositiveButton(android.R.string.ok, null).show();
    }

    public void restartAppDialog() {

        // Not cancelable, so the back key and taps outside don't close it; only the restart button
        // does.
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCornersBlackExitApp);
        dialog.setContentView(R.layout.restartapp_dialog);
        dialog.setCancelable(false);

        Button btnRestartApp = dialog.findViewById(R.id.btnRestartApp);

        btnRestartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so that the dialog window is gone before its activity finishes.
                dialog.dismiss();
                // Builds the launch intent for this app's own package. With CLEAR_TOP, if the
                // launch activity is already in the task, the activities above it are cleared; the
                // current activity then finishes.
                Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(mStartActivity);
                getActivity().finish();
            }
        });

        dialog.show();
    }


    /**
     * Call it only after this fragment has completed onCreateView and built an adapter, since both
     * fields start as null.
     */
    public void updateStickerAdapter() {
        // Re-attaches the current adapter and then asks for a redraw of every row, for when the
        // adapter's data has changed without getData running again.
        recyclerView.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
    }

}
