/*
 * Builds a modal dialog that can't be cancelled, holding a progress bar followed by a localized
 * label; create returns it unshown, and show builds it from an activity and displays it at once.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import util.LocalizationUtils;

/**
 * A dialog with a spinning progress bar, shown while the app searches or loads.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        // Converts 16 density-independent pixels to physical pixels and rounds them, so at density
        // 2.0 the padding is 32 px on each side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(LocalizationUtils.INSTANCE.getString("Search_Searching"));
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Back presses and outside touches can't dismiss it, so the caller must call dismiss
        // itself when the work ends.
        setCancelable(false);
    }

    /** Made, not yet shown. */
    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /** Made and shown. */
    public static LoadingDialog show(Activity activity) {
        LoadingDialog dialog = create(activity);
        dialog.show();
        return dialog;
    }
}
