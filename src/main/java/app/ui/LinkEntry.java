/*
 * Holds a link's id, title, URL and description; all four start as empty strings rather than null.
 */
package app.ui;

public class LinkEntry {
    private String id;
    private String title;
    private String link;
    private String description;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public LinkEntry() {
        // One chained assignment sets all four fields to the same empty string.
        id = title = description = link = "";
    }

    public void setLink(String linkUrl) {
        link = linkUrl;
    }

    public void setTitle(String linkTitle) {
        title = linkTitle;
    }

    public void setPlaceholder(String linkId) {
    }

    public void setDescription(String linkDescription) {
        description = linkDescription;
    }

    public void setId(String linkId) {
        id = linkId;
    }
}
