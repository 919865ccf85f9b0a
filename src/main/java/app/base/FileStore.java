package app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import java.io.File;

import app.text.Book;

/**
 * Where downloaded media files are kept: the app's own media folder on the device. Once the trial
 * has expired no more files are stored.
 */
public class FileStore {
    private final Context context;
    private final Book book;
    /**
     * Set by onTrialExpired and never cleared for this object.
     */
    private boolean trialExpired;

    public FileStore(Context context, Book book) {
        this.context = context;
        this.book = book;
    }

    public boolean isAvailable() {
        // getExternalFilesDir gives null when shared storage is not mounted; the store is then
        // unavailable.
        return !trialExpired && context.getExternalFilesDir(null) != null;
    }

    /** The folder of the store for a file. */
    public String getStorePath(String fileName) {
        File folder = context.getExternalFilesDir(null);
        // Falls back to internal app storage, so the path is never null.
        return (folder != null) ? folder.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    /** Moves a file into the store folder; null when it cannot be moved. */
    public Uri moveToStore(String source, String storePath, String fileName) {
        File target = new File(storePath, fileName);
        // mkdirs creates any missing parent folders; renameTo cannot move across file systems,
        // which gives null.
        target.getParentFile().mkdirs();
        return new File(source).renameTo(target) ? Uri.fromFile(target) : null;
    }

    public void onTrialExpired() {
        trialExpired = true;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the capabilities are null and the result is false.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Checks only the transport, not whether that Wi-Fi network reaches the internet.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
