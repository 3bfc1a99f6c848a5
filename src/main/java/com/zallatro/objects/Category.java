/*
 * Holds one category's id, name, color, vote count, percentage and two flags, with two helpers
 * that format the color and the percentage for display. The helpers read the fields on every call,
 * so a change made through a setter shows up in the next formatted string.
 */
package com.zallatro.objects;

public class Category {
    private int CategoryId;
    private String CategoryName;
    private String Color;
    private int Votes;
    private int Percentage;
    /**
     * Vote and MaxVote are independent flags, and nothing here derives MaxVote from Votes.
     */
    private boolean Vote;
    private boolean MaxVote;

    public int getCategoryId() {
        return this.CategoryId;
    }
    public void setCategoryId(int newValue) {
        this.CategoryId = newValue;
    }
    public String getCategoryName() {
        return this.CategoryName;
    }
    public void setCategoryName(String newValue) {
        this.CategoryName = newValue;
    }
    public String getColor() {
        return this.Color;
    }
    public void setColor(String newValue) { this.Color = newValue; }
    public int getVotes() {
        return this.Votes;
    }
    public void setVotes(int newValue) {
        this.Votes = newValue;
    }
    public int getPercentage() {
        return this.Percentage;
    }
    public void setPercentage(int newValue) {
        this.Percentage = newValue;
    }
    public boolean isVote() {
        return this.Vote;
    }
    public void setVote(boolean newValue) {
        this.Vote = newValue;
    }
    public boolean isMaxVote() {
        return this.MaxVote;
    }
    public void setMaxVote(boolean newValue) {
        this.MaxVote = newValue;
    }

    /**
     * Puts a '#' before the stored color, so "ff8800" gives "#ff8800". A null color yields "#null"
     * through string concatenation.
     */
    public String getHTMLColor() {
        return "#" + this.Color;
    }

    /**
     * Appends a percent sign with no clamping: 42 gives "42%" and 120 gives "120%".
     */
    public String getPercentageString() {
        return this.Percentage + "%";
    }

    public Category(int CategoryId, String CategoryName, String Color, int Votes, int Percentage, boolean Vote, boolean MaxVote) {
        this.CategoryId = CategoryId;
        this.CategoryName = CategoryName;
        this.Color = Color;
        this.Votes = Votes;
        this.Percentage = Percentage;
        this.Vote = Vote;
        this.MaxVote = MaxVote;
    }
}
