/*
 * Shows the poster templates of one category in a three-column grid. newInstance stores a category
 * index in the arguments, and onCreateView reads it back and sizes the cells from the screen. It
 * then starts LordDataOperationAsync, which maps the index to a category string and loads that
 * category's templates from the database on a background thread. Back on the main thread, the task
 * hides the progress bar and binds a DesignTemplateAdapter to the grid.
 */
package com.beldero.postermaker.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.beldero.postermaker.R;
import com.beldero.postermaker.adapter.DesignTemplateAdapter;
import com.beldero.postermaker.database.DatabaseHandler;
import com.beldero.postermaker.model.TemplateInfo;
import com.beldero.postermaker.utils.ImageUtils;

import java.util.ArrayList;

public class PosterTemplateFragment extends BaseFragment
{

    public GridView gridview;
    public DesignTemplateAdapter designTemplateAdapter;
    private static final String TAG = "PosterTemplateFragment";
    private static final String TAG_CATEGORY = "TAG_CATEGORY";
    /**
     * Static, so every instance shares the last index read. The task gets its own copy in its
     * constructor, so a fragment created later cannot change which category an already started
     * task loads.
     */
    private static int categoryIndex;
    public ProgressBar progressBar;
    public ArrayList<TemplateInfo> templateList = new ArrayList<>();
    /**
     * Default cell sizes in pixels, replaced in onCreateView before the task is started.
     */
    int itemHeight = 50;
    int itemWidth = 50;

    /**
     * Use this factory: onCreateView calls getArguments() with no null check, so the arguments
     * Bundle must exist.
     */
    public static PosterTemplateFragment newInstance(int categoryIndex)
    {
        PosterTemplateFragment fragment = new PosterTemplateFragment();
        Bundle args = new Bundle();
        args.putInt(TAG_CATEGORY, categoryIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.poster_template_fragment, container, false);

        // A missing argument falls back to index 0. The static categoryIndex holds the int index;
        // the task's catName field holds the category string.
        categoryIndex = getArguments().getInt(TAG_CATEGORY, 0);
        gridview = rootView.findViewById(R.id.gridview);
        progressBar = rootView.findViewById(R.id.progress_bar);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Cell width is a third of the screen width after a 10 dp margin. For example, on a 1080
        // px screen where dpToPx gives 30, (1080 - 30) / 3 = 350 px per cell, and that value is
        // passed on to the adapter.
        int widthOffset = displayMetrics.widthPixels - ImageUtils.dpToPx(getActivity(), 10);
        itemWidth = widthOffset / 3;

        // Same rule applied to the height: a third of the screen height after the same margin.
        int heightOffset = displayMetrics.heightPixels - ImageUtils.dpToPx(getActivity(), 10);
        itemHeight = heightOffset / 3;

        // Loading starts only after the views are found, because the task's pre- and post-execute
        // steps use progressBar and gridview.
        new LordDataOperationAsync(categoryIndex).execute();

        return rootView;
    }


    /**
     * Its params and its returned string are never read; the outcome travels through the
     * fragment's templateList and the task's catName.
     */
    public class LordDataOperationAsync extends AsyncTask<String, Void, String>
    {
        int categoryIndex;
        String catName;

        public LordDataOperationAsync(int categoryIndex)
        {
            this.categoryIndex = categoryIndex;
        }

        @Override
        public String doInBackground(String... params)
        {
            try
            {
                // Each case replaces the list with the database result, so an index outside 0..6
                // leaves it cleared and catName null.
                templateList.clear();
                DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(getActivity());
                switch (categoryIndex)
                {
                    case 0:
                        templateList = dbHandler.getTemplateList("CHRISTMAS");
                        catName = "CHRISTMAS";
                        break;
                    case 1:
                        templateList = dbHandler.getTemplateList("BRITHDAY");
                        catName = "BRITHDAY";
                        break;
                    case 2:
                        templateList = dbHandler.getTemplateList("LOVE");
                        catName = "LOVE";
                        break;
                    case 3:
                        templateList = dbHandler.getTemplateList("BUSSINESS");
                        catName = "BUSSINESS";
                        break;
                    case 4:
                        templateList = dbHandler.getTemplateList("QUOTES");
                        catName = "QUOTES";
                        break;
                    case 5:
                        templateList = dbHandler.getTemplateList("SALE");
                        catName = "SALE";
                        break;
                    case 6:
                        templateList = dbHandler.getTemplateList("SUMMER");
                        catName = "SUMMER";
                        break;
                }
                // The handler is closed once the query is done; the list it returned is kept.
                dbHandler.close();
            }
            catch (NullPointerException e)
            {
            }
            // The result is a fixed marker; onPostExecute decides only from templateList.
            return "yes";
        }

        @Override
        public void onPostExecute(String str)
        {
            try
            {
                progressBar.setVisibility(View.GONE);
                // An empty list leaves the grid without an adapter, with only the progress bar
                // hidden. It can come from an unknown index, a load that threw, or an empty
                // category.
                if (templateList.size() != 0)
                {
                    designTemplateAdapter = new DesignTemplateAdapter(getActivity(), templateList, catName, itemWidth);
                    gridview.setAdapter(designTemplateAdapter);
                }

            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute()
        {
            // Runs on the main thread before doInBackground, so the spinner shows while the query
            // runs; onPostExecute hides it whatever the result.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
