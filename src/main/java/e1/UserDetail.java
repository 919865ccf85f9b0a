package e1;

import java.util.ArrayList;
import java.util.List;

import app.ui.LocalizedValues;

/**
 * One question of the user registration form: its code, type, titles and descriptions, and for a
 * list the items to choose from (each an entry with its own titles).
 */
public class UserDetail {
    private final String code;
    private String name;
    private String displayName;
    private String type;
    /**
     * A detail is optional unless setRequired(true) is called.
     */
    private boolean required;
    private final LocalizedValues titles = new LocalizedValues();
    private final LocalizedValues descriptions = new LocalizedValues();
    /**
     * List items are UserDetails too, each with the item's value as both code and name.
     */
    private final List<UserDetail> listItems = new ArrayList<>();

    public UserDetail(String code, String name) {
        // The form stores answers under this code, so it must be unique within a form.
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public LocalizedValues getTitles() {
        return titles;
    }

    public LocalizedValues getDescriptions() {
        return descriptions;
    }

    public List<UserDetail> getListItems() {
        return listItems;
    }

    public UserDetail addListItem(String value) {
        // The value serves as both the code and the name.
        UserDetail item = new UserDetail(value, value);
        listItems.add(item);
        return item;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
