package app.ui.base;

import app.dialog.ActionListener;
import app.form.Question;

/**
 * A dialog that answers one settings question, given by its position, and tells its listener.
 */
public abstract class QuestionDialog extends BaseDialogFragment {
    protected int questionIndex;
    private ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    protected Question getQuestion() {
        // questionIndex must be a valid position in getQuestions, or get throws
        // IndexOutOfBoundsException.
        return getBookForDialog().getQuestions().get(questionIndex);
    }

    /** Gives the question its answer and tells the listener. */
    protected void answer(Question question, String value) {
        // The value is set before the listener runs, so the listener sees it.
        question.setSelectedValue(value);
        if (listener != null)
            listener.onSettingSelected(question);
    }
}
