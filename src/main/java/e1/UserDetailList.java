/*
 * Holds registration questions in order; add(code, name) builds, appends and returns one.
 */
package e1;

import java.util.ArrayList;

public class UserDetailList extends ArrayList<UserDetail> {
    public UserDetail add(String code, String name) {
        UserDetail detail = new UserDetail(code, name);
        add(detail);
        return detail;
    }
}
