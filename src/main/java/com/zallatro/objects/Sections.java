/*
 * Holds a list of Story.Section and a list of categories, and looks sections up by id or by
 * position. Both lists start null, so the count and lookup methods throw NullPointerException
 * until setSectionList is called.
 */
package com.zallatro.objects;

import com.zallatro.objects.Story.Section;

import java.util.ArrayList;

public class Sections {
    private ArrayList<Section> SectionList;
    private ArrayList<Category> CategoryList;

    public ArrayList<Section> getSectionList() {
        return this.SectionList;
    }

    public ArrayList<Category> getCategoryList() {
        return this.CategoryList;
    }

    public int getSectionCount() {
        return this.SectionList.size();
    }

    /**
     * Only the upper bound is checked. With 3 sections, positions 0 to 2 give true and 3 and up
     * give false, and a negative position also gives true.
     */
    public boolean isSection(int position) {
        if (position < getSectionCount()) {
            return true;
        } else {
            return false;
        }
    }

    public void setCategoryList(ArrayList<Category> newValue) {
        this.CategoryList = newValue;
    }
    public void setSectionList(ArrayList<Section> newValue) { this.SectionList = newValue; }

    /**
     * A linear scan that returns the first matching index, or -1. With ids [4, 7, 9], id 7 gives 1
     * and id 5 gives -1.
     */
    public int getPosById(int id) {
        int p = 0;

        for (Section s : SectionList) {
            if (s.getSectionId() == id) {
                return p;
            }
            p++;
        }

        return -1;
    }

    /**
     * Same scan, returning the first matching Section or null.
     */
    public Section getSectionById(int id) {
        for (Section s : SectionList) {
            if (s.getSectionId() == id) {
                return s;
            }
        }

        return null;
    }

}
