/*
 * Builds one of two forms in code, chosen by the page passed to create, which also serves as the
 * layout type. The add-user page has one device id field and, on submit, shows the access code the
 * listener computes for it. Any other page builds one field per user detail in the security
 * settings. On a complete submit it saves the answers and a new user id to shared preferences.
 * Both pages report to analytics, and Cancel goes straight to onCancelled.
 */
package app.ui.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import e1.UserDetail;
import org.renvaren.app.lib.common.analytics.AnalyticsEventAddUser;
import org.renvaren.app.lib.common.analytics.AnalyticsEventRegisterUser;

/**
 * The user form. Page 24 registers the user of this device with the details the app definition
 * asks for; page 22 adds a user by the id of their device and shows the access code for it.
 */
public class UserFormFragment extends AudioFragment {
    public interface Listener {
        void onCompleted();

        String computeAccessCode(String deviceId);

        void onCancelled();
    }

    public static final int PAGE_ADD_USER = 22;
    public static final int PAGE_REGISTER = 24;

    private int page;
    private Listener listener;
    /**
     * Filled by addField in the order the views are made; submit reads field i as the answer to
     * user detail i.
     */
    private final List<EditText> fields = new ArrayList<>();

    public static UserFormFragment create(int page) {
        UserFormFragment fragment = new UserFormFragment();
        fragment.page = page;
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutType() {
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        int padding = getDimensionPixels(16);
        layout.setPadding(padding, padding, padding, padding);
        final TextView result = new TextView(getActivity());
        if (page == PAGE_ADD_USER) {
            addField(layout, getLocalizedString("Access_Device_Id"));
        } else {
            for (UserDetail detail : getConfig().getSecurity().getUserDetails())
                addField(layout, detail.getTitles().getValueOrDefault(LANGUAGE_KEY));
        }
        Button submit = new Button(getActivity());
        submit.setText(getLocalizedString("Button_Submit"));
        submit.setOnClickListener(v -> submit(result));
        layout.addView(submit);
        Button cancel = new Button(getActivity());
        cancel.setText(getLocalizedString("Button_Cancel"));
        cancel.setOnClickListener(v -> listener.onCancelled());
        layout.addView(cancel);
        layout.addView(result);
        return layout;
    }

    /**
     * Field hints use each detail's title under the default language key.
     */
    private static final String LANGUAGE_KEY = app.ui.LocalizedValues.DEFAULT_KEY;

    private void addField(LinearLayout layout, String hint) {
        EditText field = new EditText(getActivity());
        field.setHint(hint);
        fields.add(field);
        layout.addView(field);
    }

    private void submit(TextView result) {
        if (page == PAGE_ADD_USER) {
            String deviceId = fields.get(0).getText().toString().trim();
            // A blank id does nothing: no code is shown and no analytics event is sent.
            if (!deviceId.isEmpty()) {
                result.setText(listener.computeAccessCode(deviceId));
                getBaseApp().getAnalytics().dispatchUserAdded(new AnalyticsEventAddUser());
            }
            return;
        }
        List<UserDetail> details = getConfig().getSecurity().getUserDetails();
        for (int i = 0; i < details.size(); i++) {
            // Returns silently, saving nothing, while any required detail is blank after trimming.
            if (details.get(i).isRequired() && fields.get(i).getText().toString().trim().isEmpty())
                return;
        }
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        for (int i = 0; i < details.size(); i++)
            editor.putString("user-detail-" + details.get(i).getCode(), fields.get(i).getText().toString().trim());
        // A fresh random UUID is made for each registration, so registering again replaces the
        // stored id.
        editor.putString("registered-user-id", UUID.randomUUID().toString());
        editor.apply();
        getBaseApp().getAnalytics().dispatchUserRegistered(new AnalyticsEventRegisterUser());
        // onCompleted runs only after the preferences edit is queued; apply writes it to disk in
        // the background.
        listener.onCompleted();
    }
}
