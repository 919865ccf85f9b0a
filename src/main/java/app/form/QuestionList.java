/*
 * Ordered question list where addQuestion appends a new question of the given type and returns it
 * for setup.
 */
package app.form;

import java.util.ArrayList;

public class QuestionList extends ArrayList<Question> {

    public Question addQuestion (QuestionType type) {
        Question question = new Question();
        question.setType(type);
        add(question);
        return question;
    }
}
