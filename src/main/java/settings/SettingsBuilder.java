/*
 * Builds a standalone HTML settings page from the book's questions. Styles scoped to the app level
 * are written as CSS in the head. Each question, taken in list order, then becomes a link holding
 * an optional check box, an escaped title and an escaped summary. The ids check-<i> and
 * summary-<i> use the same index as the link, so the two script functions can change one row
 * without rebuilding the page.
 */
package settings;

import app.form.Question;
import app.form.QuestionList;
import app.text.Book;
import app.text.BookConfig;
import util.LocalizationUtils;

/**
 * Makes the settings page: one row for each question of the book, a check box or a value summary,
 * with a link "I-<position>" that the settings screen acts on, and the scripts that change a row
 * in place.
 */
public class SettingsBuilder {
    private final Book book;

    public SettingsBuilder(Book book) {
        this.book = book;
    }

    private static String text(String key) {
        return LocalizationUtils.INSTANCE.getString(key);
    }

    /**
     * The ampersand is replaced first so the entities added for angle brackets are not escaped
     * again; quotes are left alone, as these results go only into element text.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The summary of a question: the label of its value, or for a check box its description. */
    public static String summary(Question question) {
        // LIST shows its selected label translated, TIME shows its raw value or an empty string,
        // and every other type, check boxes included, shows its translated description or an empty
        // string.
        switch (question.getType()) {
            case LIST:
                return text(question.getSelectedLabel());
            case TIME:
                return question.hasSelectedValue() ? question.getSelectedValue() : "";
            default:
                return question.hasDescription() ? text(question.getDescription()) : "";
        }
    }

    public String buildHtml() {
        BookConfig config = book.getConfig();
        QuestionList questions = book.getQuestions();
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\" />\n<style type=\"text/css\">\n");
        for (app.style.TitleStyle style : config.getStyles()) {
            // Only app-level styles are kept, each written in single-line mode.
            if (style.getScopes().contains(styles.StyleScope.APP_LEVEL))
                html.append(style.toCss(config.getCssSource(), config.getThemeName(), a1.LineMode.SINGLE_LINE, styles.StyleScope.APP_LEVEL)).append('\n');
        }
        html.append("</style>\n<script>\n")
            .append("function changeCheckbox(i, on) { document.getElementById('check-' + i).checked = on; }\n")
            .append("function changeSummary(i, text) { document.getElementById('summary-' + i).textContent = text; }\n")
            .append("</script>\n</head>\n<body class=\"settings\">\n")
            .append("<div class=\"settings-title\">").append(escape(text("Settings_Title"))).append("</div>\n");
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            html.append("<a class=\"settings-item\" href=\"I-").append(i).append("\"><div class=\"settings-row\">");
            // The click handler returns false so the box does not toggle itself; its state changes
            // only through changeCheckbox.
            if (question.getType() == app.form.QuestionType.CHECKBOX)
                html.append("<input type=\"checkbox\" id=\"check-").append(i).append('"')
                    .append(question.isChecked() ? " checked" : "").append(" onclick=\"return false;\" />");
            html.append("<span class=\"settings-item-title\">").append(escape(text(question.getTitle()))).append("</span>")
                .append("<div class=\"settings-item-summary\" id=\"summary-").append(i).append("\">")
                .append(escape(summary(question))).append("</div></div></a>\n");
        }
        return html.append("</body>\n</html>\n").toString();
    }
}
