/*
 * Holds one image's caption, source and two URLs, and Article and Story use it for their main
 * image. The constructor and the setters store URLs unchanged, and only the two URL getters
 * rewrite them on read.
 */
package com.zallatro.objects;

public class Image {
    private String Caption;
    private String FullImageURL;
    private String Source;
    private String URL;

    public String getCaption() {
        return this.Caption;
    }
    public void setCaption(String newValue) {
        this.Caption = newValue;
    }
    /**
     * Rewrites "stage.zallatro" to "zallatro" on every read and leaves the stored value untouched. A
     * null URL throws NullPointerException.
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
    public String getURL() {
        // Same read-time rewrite as getFullImageURL, also without a null check, so an unset URL
        // throws NullPointerException.
        return this.URL.replace("stage.zallatro", "zallatro");
    }
    public void setURL(String newValue) {
        this.URL = newValue;
    }

    public Image(String Caption, String FullImageURL, String Source, String URL) {
        this.Caption = Caption;
        this.FullImageURL = FullImageURL;
        this.Source = Source;
        this.URL = URL;
    }
}
