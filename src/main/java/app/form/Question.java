/*
 * Holds one form question: its type, display texts, a default, a selected value, and a choice list
 * kept as two parallel arrays of labels and values. Checkbox state shares the same string fields
 * as "true" or "false", so setSelectedChecked and isChecked use the same selectedValue as
 * setSelectedValue. getSelectedLabel finds the selected value among optionValues and returns the
 * label at the same index.
 */
package app.form;

import app.util.TextChecks;

public class Question {
    private QuestionType type;
    private String title;
    private String hint;
    private String description;
    private String placeholder;
    private String defaultValue;
    private String[] options;
    private String[] optionValues;
    private String selectedValue;

    /**
     * Linear search for the first index where optionValues matches, returning options at that
     * index, so options needs an entry at each index optionValues has; e.g. "b" with values
     * {"a","b"} and labels {"A","B"} gives "B". Null value, null values array or no match give "".
     */
    private String labelFor (String value) {
        if (value != null && optionValues != null) {
            for (int i = 0; i < optionValues.length; i++) {
                if (value.equals(optionValues [i])) {
                    return options [i];
                }
            }
        }

        return "";
    }

    /**
     * Only the text "true", in any letter case, counts as checked; null or any other text is
     * false.
     */
    public boolean isChecked() {
        return Boolean.parseBoolean(selectedValue);
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String[] getOptions() {
        return options;
    }

    public String getSelectedLabel() {
        return labelFor(getSelectedValue());
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getDescription() {
        return description;
    }

    public String getHint() {
        return hint;
    }

    public QuestionType getType() {
        return type;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public String[] getOptionValues() {
        return optionValues;
    }

    public boolean hasTitle () {
        return TextChecks.isNotBlank(this.title);
    }

    public boolean hasDescription () {
        return TextChecks.isNotBlank(this.description);
    }

    /**
     * Checks only for null, so an empty string counts as a selection.
     */
    public boolean hasSelectedValue () {
        return selectedValue != null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultValue (String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Stores the same "true"/"false" text that isChecked parses.
     */
    public void setDefaultChecked(boolean value) {
        defaultValue = value ? "true" : "false";
    }

    public void setOptions (String[] options) {
        this.options = options;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setHint (String hint) {
        this.hint = hint;
    }

    public void setType (QuestionType type) {
        this.type = type;
    }

    public void setSelectedValue(String value) {
        selectedValue = value;
    }

    public void setSelectedChecked(boolean value) {
        selectedValue = value ? "true" : "false";
    }

    public void setOptionValues(String[] optionValues) {
        this.optionValues = optionValues;
    }
}
