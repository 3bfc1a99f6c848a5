/*
 * Holds one page of grid stories together with the section, category, tag, story and page values
 * that describe it, and merges other pages into it. Index 0 of the story list is read as the
 * latest story and the last index as the earliest. addToFrontOfGridList places the argument's
 * stories before this grid's, and addToBackOfGridList places them after. The merges change only
 * the story list and keep every other field as this grid had it.
 */
package com.zallatro.objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class GridList implements Serializable {
    /**
     * A fixed serialVersionUID keeps a stream written by one build readable by another while the
     * fields stay compatible. Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5910927214097058115L;

    private int SectionId;
    private boolean Popular;
    private int CategoryId;
    private String GridName;
    private String Color;
    private int NumNewStories;
    /**
     * Not a constructor argument, so it stays null until setGridLatestStoryDate is called.
     */
    private String GridLatestStoryDate;
    private String Query;
    private int TagId;
    private int StoryId;
    private int PageNum;
    private ArrayList<GridListStory> StoryList;

    private boolean ListComplete;

    public GridList(int SectionId, boolean Popular, int CategoryId, String GridName, String Color, int NumNewStories, String Query, int TagId, int StoryId, int PageNum, GridListStory[] StoryList) {
        this.ListComplete = false;

        this.SectionId = SectionId;
        this.Popular = Popular;
        this.CategoryId = CategoryId;
        this.GridName = GridName;
        this.Color = Color;
        this.NumNewStories = NumNewStories;
        this.Query = Query;
        this.TagId = TagId;
        this.StoryId = StoryId;
        this.PageNum = PageNum;
        // Copies into a new ArrayList because Arrays.asList alone gives a fixed-size view, and the
        // merge methods need to add to the list. A null array throws NullPointerException here.
        this.StoryList = new ArrayList<GridListStory>(Arrays.asList(StoryList));
    }

    public int getSectionId() {
        return this.SectionId;
    }
    public void setSectionId(int newValue) { this.SectionId = newValue; }
    public boolean isPopular() {
        return this.Popular;
    }
    public void setPopular(boolean newValue) { this.Popular = newValue; }
    public int getCategoryId() {
        return this.CategoryId;
    }
    public void setCategoryId(int newValue) { this.CategoryId = newValue; }
    public String getGridName() {
        return this.GridName;
    }
    public void setGridName(String newValue) { this.GridName = newValue; }
    public String getColor() {
        return this.Color;
    }
    public void setColor(String newValue) {
        this.Color = newValue;
    }
    public int getNumNewStories() {
        return this.NumNewStories;
    }
    public void setNumNewStories(int newValue) {
        this.NumNewStories = newValue;
    }
    public String getGridLatestStoryDate() {
        return this.GridLatestStoryDate;
    }
    public void setGridLatestStoryDate(String newValue) {
        this.GridLatestStoryDate = newValue;
    }
    public String getQuery() {
        return this.Query;
    }
    public void setQuery(String newValue) { this.Query = newValue; }
    public int getTagId() {
        return this.TagId;
    }
    public void setTagId(int newValue) {
        this.TagId = newValue;
    }
    public int getStoryId() {
        return this.StoryId;
    }
    public void setStoryId(int newValue) {
        this.StoryId = newValue;
    }
    public int getPageNum() {
        return this.PageNum;
    }
    public void setPageNum(int newValue) {
        this.PageNum = newValue;
    }
    public ArrayList<GridListStory> getStoryList() {
        return this.StoryList;
    }
    public void setStoryList(ArrayList<GridListStory> newValue) {
        this.StoryList = newValue;
    }
    public boolean isListComplete() {
        return this.ListComplete;
    }
    public void setListComplete(boolean newValue) {
        this.ListComplete = newValue;
    }

    public String getHTMLColor() {
        return "#" + this.Color;
    }

    /**
     * Id of the story at index 0, or 0 when the list is empty, so 0 also means "no stories". For
     * ids [905, 880, 861] it returns 905.
     */
    public int getLatestStoryId() {
        int latestStoryId = 0;

        if (this.StoryList.size() > 0) {
            latestStoryId = this.StoryList.get(0).getStoryId();
        }

        return latestStoryId;
    }

    /**
     * Id of the last story, or 0 when the list is empty. For [905, 880, 861] it gives 861, and a
     * one-story list gives the same id as getLatestStoryId.
     */
    public int getEarliestStoryId() {
        int earliestStoryId = 0;

        if (this.StoryList.size() > 0) {
            earliestStoryId = this.StoryList.get(this.StoryList.size() - 1).getStoryId();
        }

        return earliestStoryId;
    }

    public int getSize() {
        return StoryList.size();
    }

    /**
     * Appends this grid's stories to the end of the argument's list and then adopts that same list
     * object. The argument grid is therefore changed too, and both grids share one ArrayList
     * afterwards. With other [10, 9] and this [8, 7], both end as [10, 9, 8, 7].
     */
    public void addToFrontOfGridList(GridList GridList) {
        ArrayList<GridListStory> otherStoryList = GridList.StoryList;

        for (int i = 0; i < this.StoryList.size(); i++) {
            otherStoryList.add(this.StoryList.get(i));
        }

        this.StoryList = otherStoryList;

    }

    /**
     * Copies the argument's stories onto the end of this list in order and only reads the
     * argument. With this [8, 7] and other [6, 5], this becomes [8, 7, 6, 5]. No id is checked, so
     * overlapping pages keep duplicates.
     */
    public void addToBackOfGridList(GridList GridList) {
        ArrayList<GridListStory> otherStoryList = GridList.StoryList;

        for (int i = 0; i < otherStoryList.size(); i++) {
            this.StoryList.add(otherStoryList.get(i));
        }

    }
}
