/*
 * Holds one story tile for a grid: dates, image URLs, id, type, link, read flag and two headline
 * forms. The two image URL getters rewrite the stored text on each read and let null through.
 * Every other getter returns its field as stored. The class is Serializable so it can be written
 * out inside a GridList's story list.
 */
package com.zallatro.objects;

import java.io.Serializable;

public class GridListStory implements Serializable {
    /**
     * Fixed stream version id, and changing it makes earlier serialized tiles unreadable.
     */
    private static final long serialVersionUID = 5804127777939670569L;

    private String AddedDate;
    private String SquareImageURL;
    private int StoryId;
    private String Type;
    private String Link_URL;
    private String ThumbnailImageURL;
    private boolean ReadStory;
    private String Headline;
    private String HeadlineClean;

    public int getStoryId() {
        return this.StoryId;
    }
    public void setStoryId(int newValue) {
        this.StoryId = newValue;
    }
    public String getAddedDate() {
        return this.AddedDate;
    }
    public void setAddedDate(String newValue) {
        this.AddedDate = newValue;
    }
    /**
     * Rewrites every "stage.zallatro" occurrence to "zallatro" on each read. The stored field keeps
     * the original text. A null URL, a story without a picture, is returned as null.
     */
    public String getSquareImageURL() {
        return this.SquareImageURL == null ? null : this.SquareImageURL.replace("stage.zallatro", "zallatro");
    }
    public void setSquareImageURL(String newValue) {
        this.SquareImageURL = newValue;
    }
    public String getType() {
        return this.Type;
    }
    public void setType(String newValue) {
        this.Type = newValue;
    }
    /**
     * Returned as stored, so unlike the image URLs the link gets no rewrite.
     */
    public String getLink_URL() {
        return this.Link_URL;
    }
    public void setLink_URL(String newValue) {
        this.Link_URL = newValue;
    }
    /**
     * Applies the same read-time rewrite and null pass-through to the thumbnail URL. The setter
     * and the constructor store the text unchanged.
     */
    public String getThumbnailImageURL() {
        return this.ThumbnailImageURL == null ? null : this.ThumbnailImageURL.replace("stage.zallatro", "zallatro");
    }
    public void setThumbnailImageURL(String newValue) {
        this.ThumbnailImageURL = newValue;
    }
    public boolean isReadStory() {
        return this.ReadStory;
    }
    public void setReadStory(boolean newValue) {
        this.ReadStory = newValue;
    }
    public String getHeadline() {
        return this.Headline;
    }
    public void setHeadline(String newValue) {
        this.Headline = newValue;
    }
    public String getHeadlineClean() {
        return this.HeadlineClean;
    }
    public void setHeadlineClean(String newValue) {
        this.HeadlineClean = newValue;
    }

    /**
     * The parameter order differs from the field order: StoryId is the third argument and
     * ThumbnailImageURL the sixth, so callers must follow this list and not the field list.
     */
    public GridListStory(String AddedDate, String SquareImageURL, int StoryId, String Type, String Link_URL, String ThumbnailImageURL, boolean ReadStory, String Headline, String HeadlineClean) {
        this.AddedDate = AddedDate;
        this.SquareImageURL = SquareImageURL;
        this.StoryId = StoryId;
        this.Type = Type;
        this.Link_URL = Link_URL;
        this.ThumbnailImageURL = ThumbnailImageURL;
        this.ReadStory = ReadStory;
        this.Headline = Headline;
        this.HeadlineClean = HeadlineClean;
    }
}
