/*
 * Keeps LinkEntry items in insertion order, with addLink to append a new entry and findLink to
 * search by text.
 */
package app.ui;

import util.StringUtils;

import java.util.ArrayList;

public class LinkCollection extends ArrayList<LinkEntry> {
    public LinkEntry addLink(String placeholderText) {
        LinkEntry link = new LinkEntry();
        link.setPlaceholder(placeholderText);
        this.add(link);
        return link;
    }

    public LinkEntry findLink(String aName) {
        LinkEntry found = null;
        if (StringUtils.isNotEmpty(aName)) {
            String name = aName.trim();
            if (StringUtils.isNotEmpty(name)) {
                for(LinkEntry link: this) {
                    // After trimming, compares case-insensitively against title, description and
                    // link, and the first entry in list order that matches any of the three wins;
                    // so " Home " finds an entry titled "home". Blank input returns null.
                    if (name.equalsIgnoreCase(link.getTitle()) ||
                            name.equalsIgnoreCase(link.getDescription()) ||
                            name.equalsIgnoreCase(link.getLink())) {
                        found = link;
                        break;
                    }
                }
            }
        }
        return found;
    }
}
