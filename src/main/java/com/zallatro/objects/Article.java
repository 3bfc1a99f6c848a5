/*
 * Carries one article as plain data: id, success flag, headline, deck, byline, posted date, body
 * text, main image and image count. All fields are public, so callers can skip the accessors.
 * Neither route checks, copies or converts a value, and nulls pass straight through.
 */
package com.zallatro.objects;

public class Article {
    public String DocId;
    public boolean Success;
    public String Headline;
    public String Deck;
    public String Byline;
    public String PostedDate;
    public String ArticleText;
    /**
     * This is the package-level Image, so its URL getters rewrite "stage.zallatro" to "zallatro" when
     * read.
     */
    public Image ImageMain;
    /**
     * Stored apart from ImageMain, and no code here ties the count to whether an image is set, so
     * a count of 3 with a null ImageMain is accepted.
     */
    public int ImageCount;

    public String getDocId() {
        return this.DocId;
    }
    public void setDocId(String newValue) {
        this.DocId = newValue;
    }
    public boolean isSuccess() {
        return this.Success;
    }
    public void setSuccess(boolean newValue) {
        this.Success = newValue;
    }
    public String getHeadline() {
        return this.Headline;
    }
    public void setHeadline(String newValue) {
        this.Headline = newValue;
    }
    public String getDeck() {
        return this.Deck;
    }
    public void setDeck(String newValue) {
        this.Deck = newValue;
    }
    public String getByline() {
        return this.Byline;
    }
    public void setByline(String newValue) {
        this.Byline = newValue;
    }
    public String getPostedDate() {
        return this.PostedDate;
    }
    public void setPostedDate(String newValue) {
        this.PostedDate = newValue;
    }
    public String getArticleText() {
        return this.ArticleText;
    }
    public void setArticleText(String newValue) {
        this.ArticleText = newValue;
    }
    public Image getImageMain() {
        return this.ImageMain;
    }
    public void setImageMain(Image newValue) {
        this.ImageMain = newValue;
    }
    public int getImageCount() {
        return this.ImageCount;
    }
    public void setImageCount(int newValue) {
        this.ImageCount = newValue;
    }

    /**
     * Each parameter shadows the field of the same name, so the this. prefix is what makes each
     * line reach the field. Without it the parameter would be assigned to itself and the field
     * would keep its default.
     */
    public Article(String DocId, boolean Success, String Headline, String Deck, String Byline, String PostedDate, String ArticleText, Image ImageMain, int ImageCount) {
        this.DocId = DocId;
        this.Success = Success;
        this.Headline = Headline;
        this.Deck = Deck;
        this.Byline = Byline;
        this.PostedDate = PostedDate;
        this.ArticleText = ArticleText;
        this.ImageMain = ImageMain;
        this.ImageCount = ImageCount;
    }
}
