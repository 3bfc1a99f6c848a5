package com.zallatro.objects;

import java.util.ArrayList;

/**
 * A story's categories with their votes, as the web service gives them.
 */
public class CategoryList {
    private ArrayList<Category> Categories;

    public ArrayList<Category> getCategories() {
        return this.Categories;
    }
}
