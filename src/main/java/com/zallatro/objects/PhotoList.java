/*
 * Groups a story id and its clean headline with that story's photos. Inside this file the name
 * Image means the inner PhotoList.Image, which shadows the package-level Image. The array and the
 * constructor therefore take the inner type, and the two types cannot be swapped.
 */
package com.zallatro.objects;

public class PhotoList {
    private String HeadlineClean;
    /**
     * Stored and returned by reference, so changes to the caller's array show through.
     */
    private Image[] Images;
    private int StoryId;

    public String getHeadlineClean() {
        return this.HeadlineClean;
    }
    public void setHeadlineClean(String newValue) {
        this.HeadlineClean = newValue;
    }
    public Image[] getImages() {
        return this.Images;
    }
    public void setImages(Image[] newValue) {
        this.Images = newValue;
    }
    public int getStoryId() {
        return this.StoryId;
    }
    public void setStoryId(int newValue) {
        this.StoryId = newValue;
    }

    public PhotoList(String HeadlineClean, Image[] Images, int StoryId) {
        this.HeadlineClean = HeadlineClean;
        this.Images = Images;
        this.StoryId = StoryId;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing PhotoList and is created as
     * photoList.new Image(...). It adds a thumbnail URL that the package-level Image lacks.
     */
    public class Image {
        private String Caption;
        private String FullImageURL;
        private String Source;
        private String ThumbnailImageURL;
        private String URL;

        public String getCaption() {
            return this.Caption;
        }
        public void setCaption(String newValue) {
            this.Caption = newValue;
        }
        /**
         * URL reads rewrite "stage.zallatro" to "zallatro", while the stored values stay as given.
         */
        public String getFullImageURL() {
            return this.FullImageURL.replace("stage.zallatro", "zallatro");
        }
        public void setFullImageURL(String newValue) {
            this.FullImageURL = newValue;
        }
        public String getSource() {
            return this.Source;
        }
        public void setSource(String newValue) {
            this.Source = newValue;
        }
        /**
         * ThumbnailImageURL is not a constructor argument, so it stays null until the setter runs.
         * Until then this replace call throws NullPointerException.
         */
        public String getThumbnailImageURL() {
            return this.ThumbnailImageURL.replace("stage.zallatro", "zallatro");
        }
        public void setThumbnailImageURL(String newValue) {
            this.ThumbnailImageURL = newValue;
        }
        public String getURL() {
            // Same rewrite, again without a null check.
            return this.URL.replace("stage.zallatro", "zallatro");
        }
        public void setURL(String newValue) {
            this.URL = newValue;
        }

        public Image(String Caption, String FullImageURL, String Source, String URL)  {
            this.Caption = Caption;
            this.FullImageURL = FullImageURL;
            this.Source = Source;
            this.URL = URL;
        }
    }
}
