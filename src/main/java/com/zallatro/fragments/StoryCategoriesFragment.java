package com.zallatro.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.zallatro.R;
import com.zallatro.StoryActivity;
import com.zallatro.classes.WebServiceURLs;
import com.zallatro.objects.Category;
import com.zallatro.objects.CategoryList;
import com.zallatro.tasks.WebServiceTask;

import java.util.ArrayList;

/**
 * Shows up to six categories for a story with vote percentages, and tapping one sends a vote. The
 * list is cached on StoryActivity.
 */
public class StoryCategoriesFragment extends SherlockFragment {

    /* Activity */
    private StoryActivity activity;

    /* Story Id */
    private int storyId;

    /* Layout Inflater */
    private LayoutInflater layoutInflater;

    /* Category Views */
    private LinearLayout cat1;
    private LinearLayout cat2;
    private LinearLayout cat3;
    private LinearLayout cat4;
    private LinearLayout cat5;
    private LinearLayout cat6;

    final View.OnClickListener categoryOnClickListener = new View.OnClickListener() {

            // One listener shared by all category views. The category id comes from the view's
            // tag, set in populateUI.
            @Override
            public void onClick(View v) {
                LinearLayout thisCategoryView = (LinearLayout) v;
                // Only views filled by populateUI get this listener, so the tag is always set
                // here.
                int categoryId = (Integer) thisCategoryView.getTag();
                
                // Perform Vote
                new WebServiceCallStoryCategoriesTask().execute(WebServiceURLs.storyVote(storyId, categoryId));
                
                // The vote uses the same task class, so its response is parsed as a CategoryList
                // and redraws the percentages.
                FlurryAgent.logEvent("Vote");
            }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = LayoutInflater.from(getSherlockActivity());
        // The host must be a StoryActivity. The story id is read once here.
        activity = (StoryActivity) this.getActivity();
        storyId = activity.storyId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_story_categories, container, false);

        cat1 = (LinearLayout) rootView.findViewById(R.id.c1);
        cat2 = (LinearLayout) rootView.findViewById(R.id.c2);
        cat3 = (LinearLayout) rootView.findViewById(R.id.c3);
        cat4 = (LinearLayout) rootView.findViewById(R.id.c4);
        cat5 = (LinearLayout) rootView.findViewById(R.id.c5);
        cat6 = (LinearLayout) rootView.findViewById(R.id.c6);

        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reuses the activity's cached list when present, so a recreated view does not fetch
        // again.
        if (activity.categoryList == null) {
            new WebServiceCallStoryCategoriesTask().execute(WebServiceURLs.getStoryCategories(storyId));
        } else {
            populateUI(activity.categoryList);
        }
    }
    
    private void populateUI(CategoryList categoryList) {

        /* Layouts To Work With */
        final LinearLayout[] categoryViews = {
                cat1, cat2, cat3, cat4, cat5, cat6
        };

        /* Fill Category Data Into Category Views */
        ArrayList<Category> categories = categoryList.getCategories();
        
        // At most six views exist. Extra categories are ignored, and with fewer the remaining
        // views are left untouched.
        final int categoriesSize = Math.min(categories.size(), 6);
        boolean hasVoted = false;
        
        //Figure Whether User Has Already Voted For Category In The Story
        for (int i = 0; i < categoriesSize; i++) {
            final Category category = categories.get(i); 
            if (category.isVote()) {
                hasVoted = true;
                break;
            }
        }
        
        for (int i = 0; i < categoriesSize; i++) {
            final Category category = categories.get(i);
            
            // Set tag - used when clicking on category so we know which category was clicked
            categoryViews[i].setTag(category.getCategoryId());

            // Set Onclick Listener So We Can Change Category Of Story
            categoryViews[i].setOnClickListener(categoryOnClickListener);
            
            /* Load In Name Of Category */
            TextView name = (TextView) categoryViews[i].findViewById(R.id.name);
            name.setText(category.getCategoryName().toUpperCase());
            
            /* Load In Percentage */
            TextView percentage = (TextView) categoryViews[i].findViewById(R.id.percentage);
            percentage.setText(category.getPercentage() + "%");
            
            // The top category gets 38 dip text. The others get a 30 px top margin and the
            // layout's 24 sp text instead, so a redraw after a vote resets the old top category.
            if (category.isMaxVote()) {
                percentage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                ((LinearLayout.LayoutParams)percentage.getLayoutParams()).topMargin = 0;
            } else {
                percentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                ((LinearLayout.LayoutParams)percentage.getLayoutParams()).topMargin = 30;
            }
            
            /* Show Logo For Voted Category */
            if (category.isVote()) {
                categoryViews[i].findViewById(R.id.splash_logo).setVisibility(View.VISIBLE);
            }

            // remove clickListener from all categories if the user has already voted
            if (hasVoted)
                categoryViews[i].setClickable(false);
            
            /* Set Background Color */
            categoryViews[i].setBackgroundColor(Color.parseColor(category.getHTMLColor()));
        }
    }

    protected class WebServiceCallStoryCategoriesTask extends WebServiceTask {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // "not connected" is skipped. A null result or unparsable JSON is swallowed and leaves
            // the views as they were.
            try {
                /* Don't Do Anything, Just Ignore It */
                if (result.equals("not connected"))
                    return;

                /* Parse JSON Returned */
                final CategoryList categoryList = new Gson().fromJson(result, CategoryList.class);
                
                // Cached on the activity so the fragment's next view reuses it.
                activity.categoryList = categoryList;
                populateUI(activity.categoryList);

            } catch (NullPointerException e) {
                // do nothing
            } catch (Exception e) {

            }
        }
    }
}
