/*
 * Holds one full story: author details, headlines, paragraphs, dates, main image, sections,
 * sources, tags, short URL, type and a success flag. The constructor takes every field
 * positionally. The getters return fields as stored, and only the author avatar URL is rewritten
 * on read. Section, Source and Tag are non-static inner classes, so each needs an enclosing Story
 * instance. Sections imports Story.Section for its list.
 */
package com.zallatro.objects;

public class Story {
    private String Author;
    private String AuthorAvatarImageURL;
    private String AuthorDescription;
    private String Deck;
    private String Headline;
    private String HeadlineClean;
    /**
     * Kept apart from ImageMain, and nothing here ties the count to the image or to any array
     * length.
     */
    private int ImageCount;
    /**
     * This is the package-level Image, not PhotoList.Image. Its getURL and getFullImageURL rewrite
     * "stage.zallatro" to "zallatro".
     */
    private Image ImageMain;
    private String Paragraph1;
    private String Paragraph2;
    private String PrimarySectionColor;
    private String PubDateText;
    /**
     * The field shares its name with the package's Sections class. Java keeps field names and type
     * names apart, so the two do not clash, and the element type here is the inner Story.Section.
     */
    private Section[] Sections;
    private String SourceName;
    private Source[] Sources;
    private Tag[] Tags;
    private int StoryId;
    private String StoryShortURL;
    private boolean Success;
    private String Type;
    private String UpdatedDateText;

    public String getAuthor() {
        return this.Author;
    }
    public void setAuthor(String newValue) { this.Author = newValue; }
    public String getAuthorAvatarImageURL() {
        // Rewrites "stage.zallatro" to "zallatro" on read. A null avatar URL throws
        // NullPointerException here. The other fields are returned as stored.
        return this.AuthorAvatarImageURL.replace("stage.zallatro", "zallatro");
    }
    public void setAuthorAvatarImageURL(String newValue) {
        this.AuthorAvatarImageURL = newValue;
    }
    public String getAuthorDescription() {
        return this.AuthorDescription;
    }
    public void setAuthorDescription(String newValue) {
        this.AuthorDescription = newValue;
    }
    public String getDeck() {
        return this.Deck;
    }
    public void setDeck(String newValue) {
        this.Deck = newValue;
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
    public int getImageCount() {
        return this.ImageCount;
    }
    public void setImageCount(int newValue) {
        this.ImageCount = newValue;
    }
    /**
     * Returns the shared Image object itself. The rewrite happens later, in that object's URL
     * getters, and not in this getter.
     */
    public Image getImageMain() {
        return this.ImageMain;
    }
    public void setImageMain(Image newValue) {
        this.ImageMain = newValue;
    }
    public String getParagraph1() {
        return this.Paragraph1;
    }
    public void setParagraph1(String newValue) {
        this.Paragraph1 = newValue;
    }
    public String getParagraph2() {
        return this.Paragraph2;
    }
    public void setParagraph2(String newValue) {
        this.Paragraph2 = newValue;
    }
    public String getPrimarySectionColor() {
        return this.PrimarySectionColor;
    }
    public void setPrimarySectionColor(String newValue) {
        this.PrimarySectionColor = newValue;
    }
    public String getPubDateText() {
        return this.PubDateText;
    }
    public void setPubDateText(String newValue) {
        this.PubDateText = newValue;
    }
    /**
     * Returns the array itself, so a caller that writes an element changes this story's sections.
     * getSources and getTags behave the same way.
     */
    public Section[] getSections() {
        return this.Sections;
    }
    public void setSections(Section[] newValue) { this.Sections = newValue; }
    public String getSourceName() {
        return this.SourceName;
    }
    public void setSourceName(String newValue) {
        this.SourceName = newValue;
    }
    public Source[] getSources() {
        return this.Sources;
    }
    public void setSources(Source[] newValue) { this.Sources = newValue; }
    public Tag[] getTags() {
        return this.Tags;
    }
    public void setTags(Tag[] newValue) {
        this.Tags = newValue;
    }
    public int getStoryId() {
        return this.StoryId;
    }
    public void setStoryId(int newValue) {
        this.StoryId = newValue;
    }
    public String getStoryShortURL() {
        return this.StoryShortURL;
    }
    public void setStoryShortURL(String newValue) {
        this.StoryShortURL = newValue;
    }
    public boolean isSuccess() {
        return this.Success;
    }
    public void setSuccess(boolean newValue) {
        this.Success = newValue;
    }
    public String getType() {
        return this.Type;
    }
    public void setType(String newValue) {
        this.Type = newValue;
    }
    public String getUpdatedDateText() {
        return this.UpdatedDateText;
    }
    public void setUpdatedDateText(String newValue) {
        this.UpdatedDateText = newValue;
    }

    /**
     * Twenty-one positional parameters, many of them adjacent Strings, so swapped arguments still
     * compile. ImageMain here is the package-level Image, and the three arrays are stored by
     * reference.
     */
    public Story(String Author, String AuthorAvatarImageURL, String AuthorDescription, String Deck, String Headline, String HeadlineClean, int ImageCount, Image ImageMain, String Paragraph1, String Paragraph2, String PrimarySectionColor, String PubDateText, Section[] Sections, String SourceName, Source[] Sources, Tag[] Tags, int StoryId, String StoryShortURL, boolean Success, String Type, String UpdatedDateText) {
        this.Author = Author;
        this.AuthorAvatarImageURL = AuthorAvatarImageURL;
        this.AuthorDescription = AuthorDescription;
        this.Deck = Deck;
        this.Headline = Headline;
        this.HeadlineClean = HeadlineClean;
        this.ImageCount = ImageCount;
        this.ImageMain = ImageMain;
        this.Paragraph1 = Paragraph1;
        this.Paragraph2 = Paragraph2;
        this.PrimarySectionColor = PrimarySectionColor;
        this.PubDateText = PubDateText;
        this.Sections = Sections;
        this.SourceName = SourceName;
        this.Sources = Sources;
        this.Tags = Tags;
        this.StoryId = StoryId;
        this.StoryShortURL = StoryShortURL;
        this.Success = Success;
        this.Type = Type;
        this.UpdatedDateText = UpdatedDateText;
    }

    /**
     * A non-static inner class, so a Section is created as story.new Section(name, id). Color is
     * not a constructor argument, so it stays null until setColor runs.
     */
    public class Section {
        private String Color;
        private String Name;
        private int SectionId;

        public String getColor() {
            return this.Color;
        }

        public void setColor(String newValue) { this.Color = newValue; }

        public String getName() {
            return this.Name;
        }

        public void setName(String newValue) { this.Name = newValue; }

        public int getSectionId() {
            return this.SectionId;
        }

        public void setSectionId(int newValue) {
            this.SectionId = newValue;
        }

        /**
         * Prefixes '#' to the color, so "3366cc" gives "#3366cc". Before setColor is called the
         * result is "#null".
         */
        public String getHTMLColor() {
            return "#" + this.Color;
        }

        /**
         * Sets only the name and the id, and Sections.getPosById and getSectionById match on this
         * id.
         */
        public Section(String Name, int SectionId) {
            this.Name = Name;
            this.SectionId = SectionId;
        }
    }

    /**
     * Link and site name of one source, both returned as stored with no URL rewrite. It is also an
     * inner class, so it needs an enclosing Story.
     */
    public class Source {
        private String Link;
        private String SiteName;

        public String getLink() {
            return this.Link;
        }
        public void setLink(String newValue) {
            this.Link = newValue;
        }
        public String getSiteName() {
            return this.SiteName;
        }
        public void setSiteName(String newValue) { this.SiteName = newValue; }
        public Source(String Link, String SiteName)  {
            this.Link = Link;
            this.SiteName = SiteName;
        }
    }

    /**
     * Tag ids are held as Strings, unlike the int StoryId and section ids, so compare them with
     * equals rather than ==.
     */
    public class Tag {
        private String TagId;
        private String TagName;

        public String getTagId() {
            return this.TagId;
        }
        public void setTagId(String newValue) {
            this.TagId = newValue;
        }
        public String getTagName() {
            return this.TagName;
        }
        public void setTagName(String newValue) {
            this.TagName = newValue;
        }

        public Tag(String TagId, String TagName) {
            this.TagId = TagId;
            this.TagName = TagName;
        }
    }

}
