/*
 * Builds a vertical list of share buttons from the app definition's options and starts the system
 * chooser for the chosen way. A link share sends text with the store address for the book's app
 * id. An installer share copies the installed package into the cache and hands it out as a content
 * URI. Each share is first reported to analytics with its method.
 */
package app.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.core.content.FileProvider;

import org.renvaren.app.lib.common.analytics.AnalyticsEventShareApp;


/**
 * The share page: share a link to the app in its store, or the app's installer file, as the
 * share-app-link and share-apk-file features allow.
 */
public class ShareFragment extends AudioFragment {
    private LinearLayout layout;

    @Override
    public int getLayoutType() {
        return 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = getDimensionPixels(16);
        layout.setPadding(padding, padding, padding, padding);
        refresh();
        return layout;
    }

    /** Shows a button for each way of sharing that the app allows. */
    public void refresh() {
        // This can be called before the view exists; in that case the buttons are built later by
        // onCreateView.
        if (layout == null)
            return;
        // Clearing first stops repeated calls from stacking duplicate buttons.
        layout.removeAllViews();
        if (getConfig().isOptionSet("share-app-link"))
            addButton("Share_App_Link", v -> shareLink());
        if (getConfig().isOptionSet("share-apk-file"))
            addButton("Share_Apk_File", v -> shareApk());
    }

    private void addButton(String key, View.OnClickListener action) {
        Button button = new Button(getActivity());
        button.setText(getLocalizedString(key));
        button.setOnClickListener(action);
        layout.addView(button);
    }

    private void shareLink() {
        getBaseApp().getAnalytics().dispatchAppShared(
                (AnalyticsEventShareApp) new AnalyticsEventShareApp().withAttribute("method", "link"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getLocalizedString("Share_App_Link_Recommend")
                + " https://play.google.com/store/apps/details?id=" + getBook().getAppId());
        startActivity(Intent.createChooser(intent, getLocalizedString("Share_App_Link_Via")));
    }

    /** Shares a copy of the installed package, handed out through the app's file provider. */
    private void shareApk() {
        // The share is counted before the copy, so it is counted even when the copy then fails.
        getBaseApp().getAnalytics().dispatchAppShared(
                (AnalyticsEventShareApp) new AnalyticsEventShareApp().withAttribute("method", "apk"));
        File folder = new File(requireContext().getCacheDir(), "share");
        File copy = new File(folder, getBook().getAppId() + ".apk");
        // The copy overwrites any earlier file of the same name, so each share sends the current
        // package.
        folder.mkdirs();
        try (InputStream in = new FileInputStream(requireContext().getApplicationInfo().sourceDir);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            showError(e.getMessage());
            return;
        }
        // The authority must match a FileProvider declared for this package whose paths include
        // the cache share folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", copy);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app the user picks read the content URI without holding any storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getLocalizedString("Share_Apk_File_Via")));
    }
}
