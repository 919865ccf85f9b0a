/*
 * Lists every user in the security settings as one text row each, in the order the settings give
 * them. Each row shows the id, title, description and link joined by single spaces.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.LinkEntry;

/**
 * The users that the app definition allows: each allowed device with its ids.
 */
public class UsersListFragment extends AudioFragment {
    public static UsersListFragment create() {
        return new UsersListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getDimensionPixels(16);
        layout.setPadding(padding, padding, padding, padding);
        for (LinkEntry user : getConfig().getSecurity().getUsers()) {
            TextView row = new TextView(getActivity());
            // Fields are concatenated as they are, so a null field shows up as the text null.
            row.setText(user.getId() + " " + user.getTitle() + " " + user.getDescription() + " " + user.getLink());
            layout.addView(row);
        }
        return layout;
    }
}
