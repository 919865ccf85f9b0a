/*
 * Provides an abstract base activity that hosts a navigation drawer, shows dialogs and fragments,
 * and gates use of the app behind a configurable access mode. Configuration comes from a Book
 * passed to setConfig, and many helpers read its BookConfig and do nothing when none is set.
 * checkPermissions picks the gate from the AccessMode. It may grant access at once, derive device
 * access codes with one of three digit algorithms, or put a calculator, register form or code
 * dialog in front of the content; finishing one of those later triggers onRefresh. Permission
 * results reach handlePermissionResult either directly or, while the app is inactive, through a
 * request code parked in AppContext and handled in onResume. The container id, content view and
 * preferences come from overridable methods that return 0 or null here.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import app.text.Book;
import app.text.BookConfig;
import app.device.DeviceRules;
import app.dialog.ActionListener;
import app.dialog.ConfirmListener;
import app.dialog.FontSpan;
import app.home.LoadingDialog;
import app.dialog.OnResultListener;
import app.form.Question;
import app.menu.MenuHost;
import app.search.SearchEngine;
import app.share.MenuLink;
import util.LocalizationUtils;
import util.StringUtils;
import app.task.WritingSystem;
import app.ui.AccessConfig;
import app.ui.AccessMode;
import app.ui.DialogButton;
import app.ui.DirectionSource;
import app.ui.ExpiryPolicy;
import app.ui.LinkEntry;
import app.ui.LocalizedValues;
import app.ui.TextRange;
import app.ui.base.AccessCodeDialog;
import app.ui.base.AudioFragment;
import app.ui.base.CalculatorFragment;
import app.ui.base.MessageDialog;
import app.ui.base.MessageInfo;
import app.ui.base.MessageListener;
import app.ui.base.PinEntryFragment;
import app.ui.base.SettingsFragment;
import app.ui.base.SettingsListDialog;
import app.ui.base.ShareFragment;
import app.ui.base.TimePickerDialog;
import app.ui.base.UserFormFragment;
import app.ui.base.UsersListFragment;
import app.util.CodeHasher;
import support.ColorUtils;
import org.renvaren.dictionary.dhimal.R;

/**
 * Base activity with a navigation drawer and access control.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity implements
        ActionListener, MenuHost.Listener, PinEntryFragment.Listener,
        CalculatorFragment.Listener {

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Replaced on each createLoadingDialog call. Only the most recent dialog is reachable by
     * dismissLoadingDialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Remembered by checkPermissions so that handlePermissionResult can run the same check again
     * with the same callback when request code 200 comes back granted.
     */
    private OnResultListener permissionCallback;
    /** Book configuration */
    private Book appConfig = null;
    /**
     * Set inside the condition of checkEnvironment, first from the config flag and then from the
     * font loader's own check.
     */
    private boolean environmentReady = false;
    /**
     * Counter behind the back-stack names "tr-N". It only grows, so each replaceFragment call gets
     * a new name.
     */
    private int trCounter = 0;
    /**
     * Page id of the screen in front. It is only stored and returned here; setCurrentPage and the
     * show methods write it.
     */
    private int currentPage = 0;
    /**
     * Guards ensureContentView so setContentView runs at most once per activity instance.
     */
    private boolean contentInflated = false;

    /**
     * Font and size are applied as one span over the whole title. With no typeface and a
     * non-positive size, the title is set again from itself instead, without a new span.
     */
    private void applyTitleFont(MenuItem item, Typeface typeface, float fontSize) {

        // A fontSize of 0 means no size override. applyMenuFonts passes 0 when the text scale is
        // exactly 100.
        if (typeface == null && !(fontSize > 0)) {
            item.setTitle(item.getTitle());
        } else {

            SpannableString spannableString = new SpannableString(item.getTitle());
            spannableString.setSpan(new FontSpan(typeface, this, fontSize), 0,
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            item.setTitle(spannableString);
        }
    }

    /**
     * Open link (external browser)
     */
    private boolean openUrl(String url) {
        // Returns false only when no activity can handle the view intent, which lets
        // openFacebookPage fall back to another link.
        return startIntentUrl(url, Intent.ACTION_VIEW);
    }

    /**
     * Check if user is already registered. If registered-user-id is already
     * set, return true.
     *
     * @return true if user is registered
     */
    private boolean isUserRegistered() {
        // An empty default means a missing key counts as not registered, just like a key stored
        // with no text.
        String id = getPreferences().getString("registered-user-id", "");
        boolean result = false;
        if (StringUtils.hasText(id)) {

            Log.i("Register", "User already registered");
            result = true;
        }
        return result;
    }

    /**
     * Check if access code is valid
     *
     * @param code access code
     * @return true if valid
     */
    private boolean isAccessCodeValid(String code) {

        // A code is valid if it matches the code derived from any of the device ids. The loop
        // stops at the first match, and the result stays false when the code is blank or there are
        // no ids.
        ContentResIds manager = getAccessCodeManager();
        boolean result = false;
        if (StringUtils.hasText(code) && manager.hasDeviceIds()) {

            for (String deviceId : manager.getDeviceIds()) {
                String codeA = decodeAccessCode(deviceId);

                // verify codes
                result = code.replace(" ", "").equals(codeA);
                if (result)
                    break;
            }
        }
        return result;
    }

    private void showAccessDenied() {

        // The message comes from the localized value set keyed "Access_Permission_Denied" for the
        // interface language. If that set is missing, a fixed English text is used.
        LocalizedValues bundle = getCodeSettings().getHistory().findValues("Access_Permission_Denied");
        String message;
        if (bundle != null)
            message = bundle.getValueOrDefault(getInterfaceLanguage().getCode());
        else
            message = "Error: message missing for access denied";

        // The %device-id% placeholder is replaced with the grouped first device id. The dialog
        // cannot be cancelled, and confirming it finishes the activity.
        showErrorAndExit(message.replaceAll("%device-id%", getDisplayedDeviceId()));
    }

    /**
     * Check if the native environment has to be verified on this device
     *
     * @return true if the check is needed
     */
    private boolean shouldUseCustomTabs() {

        // The result starts from whether the device rules cover this SDK level. It is then forced
        // to false on API 21 and above, and also when both brand and manufacturer read "chromium",
        // so true is only possible below API 21.
        boolean result = false;
        BookConfig settings = getAppSettings();
        if (settings != null) {
            DeviceRules deviceRules = settings.getCompatibility().getDeviceRules();
            result = deviceRules.appliesTo(Build.VERSION.SDK_INT);
            if (Build.VERSION.SDK_INT >= 21) {
                result = false;
            }

            // workaround for Chromium
            String brand = Build.BRAND;
            // Null or blank build fields become empty strings so the equals checks below cannot
            // throw.
            if (!StringUtils.hasText(brand))
                brand = "";
            String manufacturer = Build.MANUFACTURER;
            if (!StringUtils.hasText(manufacturer))
                manufacturer = "";

            if (brand.equals("chromium") && manufacturer.equals("chromium")) {
                result = false;
            }

        }
        return result;
    }

    /**
     * Remove calculator and register fragments, then refresh.
     */
    private void removeAuthFragments() {

        // Only creates a new loading dialog and keeps it in loadingDialog; nothing here shows it.
        createLoadingDialog();

        // Both gate fragments are removed in one transaction, so this works whichever gate,
        // calculator or register form, was shown. The transaction allows state loss because this
        // can run from a delayed handler after the state has been saved.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                "Fragment-Calculator");
        if (prev != null)
            ft.remove(prev);

        prev = getSupportFragmentManager().findFragmentByTag(
                "Fragment-Users-Register");
        if (prev != null)
            ft.remove(prev);

        ft.commitAllowingStateLoss();

        // The gates lock the drawer while they are in front, so it is unlocked here before the
        // subclass refreshes its content.
        unlockDrawer();

        onRefresh();

    }

    /**
     * Find a matching access entry for the device ids
     *
     * @param codeSettings code settings
     * @return true if an entry matches
     */
    private boolean hasMatchingAccessCode(AccessConfig codeSettings) {

        boolean result = false;
        // Each device id is looked up in the configured user links, in list order. The first id
        // that has an entry wins.
        List<String> codes = getAccessCodeManager().getDeviceIds();
        LinkEntry matchingEntry = null;
        if (codes != null && !codes.isEmpty())
            for (String code : codes) {
                LinkEntry entry = codeSettings.getUsers().findLink(
                        code);
                if (entry != null) {
                    matchingEntry = entry;
                    result = true;
                    break;
                }
            }

        // Besides returning the match, this has a side effect: the matched entry becomes the
        // current user of the app session.
        if (matchingEntry != null) {
            getAppContext().getUserSession().setCurrentUser(matchingEntry);
        }

        return result;
    }

    /**
     * Algorithm "A". The device id is hashed with a hasher keyed by the access code. One digit is
     * taken per character, from the last character to the first, as its code point mod 10. The
     * digit string is padded or cut to the configured length, and each digit is then shifted by
     * the first character's code point, mod 10. Example: if the hash were "ab", the reversed
     * digits are 8 and 7 and the shift is 97, giving 5 and 4.
     */
    private String computeCodeA(String base,
            AccessConfig codeSettings) {

        int num1 = 0;
        String deviceCode = new CodeHasher(codeSettings.getAccessCode())
                .hash(base);

        StringBuilder output = new StringBuilder();

        for (int i = deviceCode.length() - 1; i >= 0; i--) {

            output.append(deviceCode.codePointAt(i) % 10);

            // Because the loop runs backwards, num1 ends up as the code point at index 0. It stays
            // 0 only when the hash is empty.
            num1 = deviceCode.codePointAt(i);

        }

        // padToLength is followed by substring, so the result has exactly the configured length,
        // and a longer digit string is cut from the right.
        deviceCode = StringUtils.padToLength(output.toString(),
                codeSettings.getAccessCodeLength()).substring(0, codeSettings.getAccessCodeLength());

        output.setLength(0);

        for (int i = 0; i < deviceCode.length(); i++) {

            // Each character here is expected to be a single decimal digit, since Integer.parseInt
            // throws on anything else.
            int next = Integer.parseInt(deviceCode.substring(i, i + 1)) + num1;
            output.append(Integer.toString(next % 10));

        }
        return output.toString();
    }

    /**
     * Algorithm "BB". Starts from algorithm A and, for lengths above 4, shuffles the digits and
     * then shifts each by a product and its position. Lengths of 4 or less return the A code
     * unchanged.
     */
    private String computeCodeBB(String base,
            AccessConfig codeSettings) {

        String deviceCode = computeCodeA(base, codeSettings);
        StringBuilder output = new StringBuilder();

        if (codeSettings.getAccessCodeLength() > 4) {
            // arrange codes
            output.append(deviceCode.charAt(deviceCode.length() - 1));
            output.append(deviceCode.charAt(deviceCode.length() - 3));
            output.append(deviceCode.substring(2, deviceCode.length() - 3));
            output.append(deviceCode.charAt(1));
            output.append(deviceCode.charAt(deviceCode.length() - 2));
            output.append(deviceCode.charAt(0));

            deviceCode = output.toString();
            // compute code again
            int num1 = Integer.parseInt(deviceCode.substring(0, 1))
                    * Integer.parseInt(deviceCode.substring(1, 2));

            output.setLength(0);
            for (int i = 0; i < deviceCode.length(); i++) {

                int num2 = Integer.parseInt(deviceCode.substring(i, i + 1));
                // Each digit becomes (digit + shift + index) mod 10. For "643251" with a shift of
                // 24 this gives "099930".
                output.append(Integer.toString((num2 + num1 + i) % 10));

            }
        } else {
            output.append(deviceCode);
        }
        return output.toString();
    }

    @SuppressLint("NewApi")
    private void reportLoadFailure() {

        // SUPPORTED_ABIS is only on API 21 and above. Older devices report their primary ABI
        // through CPU_ABI.
        String arch;
        if (Build.VERSION.SDK_INT >= 21) {
            arch = Build.SUPPORTED_ABIS[0];
        } else {
            arch = Build.CPU_ABI;
        }

        // Only API 17 and 18 get a message, chosen by whether the ABI names an x86 variant. On
        // every other level the failure is silent here.
        if (Build.VERSION.SDK_INT == 17 || Build.VERSION.SDK_INT == 18) {
            // API 17/18 on some devices
            String message = translate(arch.contains("x86") ? "Grandroid_Load_Fail_42_43_Intel" : "Grandroid_Load_Fail_42_43_Other");
            showErrorMessage("", message);
        }
    }

    /**
     * Default algorithm, used for any algorithm name other than "A" or "BB". It adds the BB code,
     * read as a number, to 12347 times the sum of the device id's hex digits. The result is then
     * formatted to the configured length and cut if longer.
     */
    private String computeCodeDefault(String base,
            AccessConfig codeSettings) {

        int seed = StringUtils.toNumber(computeCodeBB(base, codeSettings));

        // sum of the hexadecimal digits of the device id
        int deviceId = 0;
        for (int i = 0; i < base.length(); i++) {
            // Every character of the device id must be a hex digit, since Integer.parseInt with
            // radix 16 throws otherwise. Example: "1f" sums to 16, which adds 197552 to the seed.
            deviceId += Integer.parseInt(base.substring(i, i + 1), 16);
        }

        // generate access code
        String deviceCode = StringUtils.formatNumber(seed + deviceId * 12347,
                codeSettings.getAccessCodeLength());
        if (deviceCode.length() > codeSettings.getAccessCodeLength()) {
            deviceCode = deviceCode.substring(0, codeSettings.getAccessCodeLength());
        }

        return deviceCode;
    }

    /**
     * Return Class object for the given class name.
     *
     * @param className class name
     */
    private Class<?> findClass(String className) {

        return getAppContext().findClass(className);

    }

    /**
     * Retrieve app settings loaded from config file
     *
     * @return app settings
     */
    private BookConfig getAppSettings() {

        // Null until setConfig supplies a Book. Callers that do not check for null rely on
        // setConfig having run first.
        return appConfig != null ? appConfig.getConfig() : null;
    }

    /**
     * Open Facebook page/profile.
     */
    private void openFacebookPage(MenuLink menuItem) {

        String fbPage = "";

        // For this menu type the description holds the fallback web link and the url field holds
        // the page id.
        String slug = menuItem.resolveDescription(getInterfaceLanguage().getCode());
        String id = menuItem.resolveUrl(getInterfaceLanguage().getCode());

        // Without a page id, or when no app handles the page scheme, the description is opened as
        // a plain link instead.
        if (StringUtils.hasText(id)) {

            // try to launch facebook app first
            fbPage = "fb://page/" + id;
            if (openUrl(fbPage))
                return;
        }

        openUrl(slug);
    }

    private String getDisplayedDeviceId() {

        List<String> codes = getAccessCodeManager().getDeviceIds();
        // Only the first device id is shown, grouped two characters at a time. An empty string is
        // returned when there are no ids.
        return codes != null && !codes.isEmpty() ? StringUtils.formatGroups(codes.get(0), 2) : "";
    }

    private void openMarketPage() {

        Uri uri = Uri.parse("market://details?id=" + getConfig().getAppId());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store listing in a separate task and keeps it out of this activity's history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + getConfig().getAppId())));
        }
    }

    private ContentResIds getAccessCodeManager() {

        return getAppContext().getContentResIds();
    }

    /**
     * Save access code
     *
     * @param code access code
     */
    private void saveAccessCode(String code) {

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("access-code", code);
        editor.apply();
    }

    /**
     * Current transaction id
     *
     * @return transaction id
     */
    private String nextTransactionTag() {

        // Returns the name of the latest transaction without advancing the counter.
        // newTransactionTag advances it.
        return "tr-" + trCounter;

    }

    /**
     * Show access code input
     */
    private void showAccessCodeInput() {

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // Any old instance under the same tag is removed in the same transaction, so only one code
        // dialog is ever shown.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                "Fragment-Users-Input-Access-Code");
        if (prev != null)
            ft.remove(prev);

        // The status bar height is passed in when the dialog is created, presumably for layout.
        AccessCodeDialog dialog = AccessCodeDialog.create(getStatusBarHeight());
        dialog.setCallbacks(new AccessCodeDialog.Callbacks() {
            @Override
            public void onCodeEntered(String code) {

                // A code accepted by the dialog is saved, so the next checkPermissions run can
                // validate it through getSavedAccessCode without asking again.
                saveAccessCode(code);
                onRefresh();

            }

            @Override
            public boolean isCodeValid(String code) {

                return isAccessCodeValid(code);
            }

            @Override
            public void onCancel() {

                // Cancelling the code entry closes the activity, because the content stays locked
                // without a code.
                finish();

            }

            @Override
            public String getCurrentCode() {

                List<String> codes = getAccessCodeManager().getDeviceIds();
                // The dialog shows the first device id in raw form, unlike the grouped form in the
                // access-denied message.
                return codes != null && !codes.isEmpty() ? codes.get(0) : "";
            }
        });
        dialog.show(ft, "Fragment-Users-Input-Access-Code");

    }

    /**
     * Append new transaction to stack
     *
     * @return transaction id
     */
    private String newTransactionTag() {

        // The counter goes up before the name is built, so the first transaction is "tr-1".
        trCounter++;
        return nextTransactionTag();

    }

    /**
     * Show add user if Pro features are activated
     */
    private void showAddUserFragment() {

        // check access
        if (canAccessFeatures()) {

            UserFormFragment frag = UserFormFragment.create(22);
            frag.setListener(new UserFormFragment.Listener() {
                @Override
                public void onCompleted() {

                }

                @Override
                public String computeAccessCode(String code) {
                    // Lets the form derive the access code for a device id with the configured
                    // algorithm.
                    return decodeAccessCode(code);
                }

                @Override
                public void onCancelled() {

                }
            });
            replaceFragment(frag, "Fragment-Users-Add");

            setCurrentPage(22);
            onPageChanged();

        }

    }

    /**
     * Show calculator fragment.
     */
    private void showCalculatorFragment() {

        // force inflating of view hierarchy
        ensureContentView();

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                "Fragment-Calculator");
        if (prev != null)
            ft.remove(prev);

        // The loading dialog is dismissed before the gate appears so it does not cover the
        // calculator.
        dismissLoadingDialog();
        CalculatorFragment frag = CalculatorFragment.create();
        frag.setListener(this);
        ft.add(getContainerId(), frag, "Fragment-Calculator");
        ft.commitAllowingStateLoss();
        setCurrentPage(5);
        // Page 5 is the calculator gate. The drawer is locked so the gate cannot be bypassed
        // through the menu.
        onFragmentReady();
        lockDrawer();
    }

    private PermissionChecker createPermissionChecker() {

        return new PermissionChecker(this);
    }

    /**
     * Get saved access code
     *
     * @return access code
     */
    private String getSavedAccessCode() {

        // Stored by saveAccessCode; an empty string means no code has been entered yet.
        return getPreferences().getString("access-code", "");
    }

    private void showErrorAndExit(String message) {

        ConfirmListener listener = new ConfirmListener() {

            @Override
            public void onConfirm() {

                finish();
            }
        };
        // Uses the book title as the dialog title. Passing destroy=true makes the dialog not
        // cancellable, so its only way out is OK, which finishes the activity.
        showDialog(getConfig().getTitle(), message,
                listener, true);
    }

    private SettingsFragment getSettingsFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
        return fragment != null ? (SettingsFragment) fragment : null;
    }

    /**
     * Show register fragment.
     */
    private void showRegisterFragment() {

        // force inflating of view hierarchy
        ensureContentView();

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        Fragment prev = getSupportFragmentManager().findFragmentByTag(
                "Fragment-Users-Register");
        if (prev != null)
            ft.remove(prev);

        dismissLoadingDialog();

        // Page 24 is the register gate. It reuses the user form with no access-code computation;
        // finishing or cancelling it both clear the gates.
        UserFormFragment frag = UserFormFragment.create(24);
        frag.setListener(new UserFormFragment.Listener() {

            @Override
            public void onCompleted() {
                removeAuthFragments();
            }

            @Override
            public String computeAccessCode(String code) {
                return null;
            }

            @Override
            public void onCancelled() {
                removeAuthFragments();
            }

        });
        ft.add(getContainerId(), frag, "Fragment-Users-Register");

        ft.commitAllowingStateLoss();

        setCurrentPage(24);
        onFragmentReady();

        // The action bar is hidden as well as the drawer locked, unlike the calculator gate, which
        // leaves the action bar visible.
        hideActionBar();
        lockDrawer();

    }

    /**
     * Start an intent for the given url
     *
     * @param url    url
     * @param intent intent action
     */
    private boolean startIntentUrl(String url, String intent) {

        // Only ActivityNotFoundException is caught and turned into false; any other failure to
        // start propagates to the caller.
        boolean result = false;
        try {

            Intent i = new Intent(intent);
            i.setData(Uri.parse(url));
            startActivity(i);
            result = true;

        } catch (ActivityNotFoundException e) {
        }
        return result;
    }

    /**
     * Enable full screen mode
     */
    @SuppressLint("NewApi")
    public void enableFullscreen() {

        // Adding FLAG_FULLSCREEN and LAYOUT_NO_LIMITS while clearing FORCE_NOT_FULLSCREEN is
        // exactly undone by disableFullscreen in reverse.
        if (Build.VERSION.SDK_INT >= 16) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    protected void onBaseReady() {

    }

    /**
     * The search engine is initialised and started only when the config exists and enables search.
     * Otherwise it is left untouched.
     */
    protected void initSearchEngine() {

        BookConfig settings = getAppSettings();
        if (settings != null && settings.isSearchEnabled()) {
            SearchEngine engine = getAppContext().getSearchEngine();
            engine.init(this, getConfig());
            engine.start();
        }
    }

    /**
     * Let drawer be opened
     */
    protected void unlockDrawer() {

        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected void handlePinAction(int action) {

    }

    /**
     * Called when a fragment is ready
     */
    protected void onFragmentReady() {

    }

    /**
     * Called when the displayed page changes
     */
    protected void onPageChanged() {

    }

    protected void handleCodeAction(int accessAction) {

    }

    /**
     * Check if activity is destroyed or finishing
     */
    public boolean isActivityGone() {

        // isDestroyed exists from API 17 on. Older levels can only report finishing, so a
        // destroyed activity that was never finishing reads as alive there.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        }
        return isFinishing();
    }

    /**
     * Applies right-to-left layout if necessary
     */
    protected void applyLayoutDirection() {

        // Below API 17 nothing is applied, which matches getLayoutDirection returning LTR there.
        // The home icon is swapped afterwards to match the direction.
        if (Build.VERSION.SDK_INT >= 17) {
            int resolved = getLayoutDirection();
            getWindow().getDecorView().setLayoutDirection(resolved);
            updateHomeIcon();
        }
    }

    /**
     * Check if the trial period has expired and notify the user
     *
     * @return true if the expired trial stops the app
     */
    @SuppressLint("SimpleDateFormat")
    protected boolean checkTrial() {

        // trial is non-null only when settings is non-null, which is what the later settings and
        // getAppSettings calls rely on.
        BookConfig settings = getAppSettings();
        ExpiryPolicy trial;
        if (settings != null) {
            trial = settings.getExpiry();
        } else {
            trial = null;
        }
        if (trial != null && trial.hasLimit()) {
            Calendar startDate = Calendar.getInstance();
            // The start date is saved as yyyy-MM-dd on the first call and read back on later
            // calls. If it cannot be parsed, the current time is used, which restarts the period.
            startDate.set(Calendar.HOUR, 0);
            SharedPreferences preferences = getPreferences();
            String savedDate = preferences.getString("start-date", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (StringUtils.hasText(savedDate)) {
                try {
                    startDate.setTime(format.parse(savedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("start-date", format.format(startDate.getTime()));
                editor.apply();
            }
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR, 0);
            if (trial.isExpired(startDate, today)) {
                // Relies on getAdController returning a non-null controller, because the base
                // method returns null.
                getAdController().onTrialExpired();
                ConfirmListener listener = new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (!getAppSettings().getExpiry().isDismissible()) {
                            finish();
                        }
                    }
                };
                // The notice is shown once per config instance, marked through
                // setTrialNoticeShown. On later calls a non-dismissible expiry finishes straight
                // away without a dialog.
                if (!settings.isTrialNoticeShown()) {
                    settings.setTrialNoticeShown(true);
                    showDialog("", trial.getMessage(), listener, !trial.isDismissible());
                } else if (!trial.isDismissible()) {
                    finish();
                }
                // True tells the caller the app must stop, which only happens for a
                // non-dismissible expiry. A dismissible one returns false so the app keeps
                // running.
                return !trial.isDismissible();
            }
        }
        return false;
    }

    /**
     * Check if user has access to the code-protected features
     *
     * @return true if a matching access entry exists
     */
    protected boolean canAccessFeatures() {

        // Features are open only in CODE_REQUIRED mode with a user link matching a device id.
        // Every other mode returns false, and as a side effect a match sets the session user.
        BookConfig settings = getAppSettings();
        if (settings != null) {
            AccessConfig codeSettings = settings.getSecurity();
            if (codeSettings.getDeviceType() == AccessMode.CODE_REQUIRED) {
                // check entries in access-entries
                return hasMatchingAccessCode(codeSettings);
            }
        }
        return false;
    }

    protected void applyKeepScreenOn() {

        // Reads the "keep-screen-on" flag from the book's preference store, defaulting to off, and
        // sets or clears the window flag to match on each call.
        if (getConfig().getConfig().getPreferenceStore().getBoolean("keep-screen-on", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Check access permissions according to the access mode
     */
    protected void checkPermissions(OnResultListener callback) {

        BookConfig settings = getAppSettings();

        // The callback is stored before any branch runs so that a later permission grant can
        // re-run this check with it.
        permissionCallback = callback;
        if (settings != null) {

            AccessConfig codeSettings = settings.getSecurity();
            AccessMode accessMode = codeSettings.getDeviceType();
            ContentResIds manager = getAccessCodeManager();

            PermissionChecker permissionChecker = createPermissionChecker();
            boolean needsPermission = codeSettings.requiresCode();

            boolean permissionGranted = false;

            // When a code is needed and the device id source needs a runtime permission not yet
            // held, an explanation dialog is shown instead of deciding. The callback is not called
            // in this branch.
            if (needsPermission && manager.requiresPermission() && !manager.hasPermission(permissionChecker)) {

                ConfirmListener listener = new ConfirmListener() {

                    @Override
                    public void onConfirm() {

                        // request permission
                        getAccessCodeManager()
                                .requestPermission(createPermissionChecker());
                    }
                };

                String message = codeSettings.getHistory().getFirstValue(
                        "Access_Explain_Permission");

                showDialog(getConfig().getTitle(), message, listener, false);

            } else {

                // check access mode
                switch (accessMode) {

                case ANY_DEVICE:

                    permissionGranted = true;
                    break;

                case RESTRICTED_DEVICES:

                    permissionGranted = hasMatchingAccessCode(codeSettings);
                    if (!permissionGranted) {

                        showAccessDenied();
                    }
                    break;

                case CODE_REQUIRED:

                    // canAccessFeatures checks the user links again in this mode. If none match, a
                    // saved code is tried before the dialog is shown, so the dialog appears only
                    // on a missing or wrong code.
                    permissionGranted = canAccessFeatures();
                    if (!permissionGranted) {

                        if (!manager.hasDeviceIds()) {
                            showErrorAndExit("Device ID not found");
                        } else {
                            // check saved access code
                            if (isAccessCodeValid(getSavedAccessCode())) {
                                permissionGranted = true;
                                // This break leaves the switch, not the method, so the callback
                                // below still receives true.
                                break;
                            }
                            showAccessCodeInput();
                        }
                    }
                    break;

                case REGISTER:

                    // check if user is registered
                    if (isUserRegistered()) {
                        permissionGranted = true;
                        break;
                    }
                    showRegisterFragment();
                    break;

                case CALCULATOR:

                    // The calculator mode always reports false here; access follows only once
                    // onAccessCodeChanged sees the configured calculator code.
                    showCalculatorFragment();
                    break;

                default:
                    break;
                }

                if (callback != null) {
                    callback.onResult(permissionGranted);
                }
            }
        }
    }

    /**
     * The title is looked up by message key. With a font it is wrapped in a FontSpan and the
     * condensed title keeps the plain text; a missing translation becomes an empty title.
     */
    protected void setMenuTitle(MenuItem item, String messageKey,
            Typeface fontPreference) {

        if (item != null) {
            String title = translate(messageKey);

            if (fontPreference != null) {
                if (title != null) {
                    SpannableString spannableString = new SpannableString(title);

                    spannableString.setSpan(new FontSpan(fontPreference), 0,
                            spannableString.length(), 0);
                    item.setTitle(spannableString);
                    item.setTitleCondensed(title);
                    return;
                }
                title = "";
            }
            item.setTitle(title);
        }
    }

    /**
     * Clear transaction PIN
     */
    protected void clearTransactionPin() {

        BookConfig settings = getAppSettings();
        if (settings != null)
            settings.getPreferenceStore().remove("transaction-pin");
    }

    /**
     * Check if current layout direction is right-to-left
     *
     * @return true if layout direction is right-to-left
     */
    protected boolean isRightToLeft() {

        // Calls this class's getLayoutDirection, so it also writes the resolved direction into the
        // preference store.
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Apply style for navigation view
     */
    protected void applyDrawerStyle() {

        BookConfig settings = getAppSettings();
        if (settings != null) {

            // set drawer background
            int background = ColorUtils
                    .parseColor(settings.getStyle(
                                    "ui.drawer",
                                    "background-color"),
                            Color.WHITE);
            getNavigationView().setBackgroundColor(background);

            // set text and item colours
            int[][] states = new int[][]{new int[]{-android.R.attr.state_checked},
                    // unchecked
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{} // default
            };

            int textColor = ColorUtils
                    .parseColor(settings.getStyle(
                                    "ui.drawer.item.text", "color"),
                            Color.BLACK);

            int[] textColors = new int[]{textColor, textColor, textColor};
            int iconColor = ColorUtils
                    .parseColor(settings.getStyle(
                                    "ui.drawer.item.icon", "color"),
                            Color.BLACK);

            int[] iconColors = new int[]{iconColor, iconColor, iconColor};

            ColorStateList textStateList = new ColorStateList(states, textColors);

            getNavigationView().setItemTextColor(textStateList);

            ColorStateList iconStateList = new ColorStateList(states, iconColors);
            getNavigationView().setItemIconTintList(iconStateList);

            // Fonts are applied after the colours because applyTitleFont rebuilds each title as a
            // span.
            applyMenuFonts();

        }
    }

    /**
     * Close drawer
     */
    protected void closeDrawer() {

        if (drawerLayout != null)
            drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Apply typefaces for navigation menus
     */
    protected void applyMenuFonts() {

        BookConfig settings = getAppSettings();
        if (settings != null) {

            // set fonts
            Typeface typeface = loadTypeface("ui.drawer.item.text");

            float fontSize = 0;
            WritingSystem language = settings.getLanguage();
            // The text scale is a percentage of a 14-unit base size. For example, 120 gives 16.8,
            // while 100 leaves fontSize at 0, meaning no size override.
            if (language != null && language.getTextScale() != 100) {
                // compute relative font size (percent of 14)
                double scaled = language.getTextScale() * 14;
                fontSize = (float) (scaled / 100.0);
            }

            // set menu items fonts
            Menu menu = getNavigationView().getMenu();
            for (int n = 0; n < menu.size(); n++) {

                MenuItem menuItem = menu.getItem(n);
                SubMenu subMenu = menuItem.getSubMenu();
                // Sub-menu items are styled before their parent item; items without a sub-menu get
                // only their own title styled.
                if (subMenu != null && subMenu.size() > 0)
                    for (int i = 0; i < subMenu.size(); i++) {
                        applyTitleFont(subMenu.getItem(i), typeface,
                                fontSize);
                    }
                applyTitleFont(menuItem, typeface, fontSize);
            }

        }

    }

    /**
     * Called when screen is refreshed
     */
    protected void onRefresh() {

    }

    /**
     * Check if a fragment with the given tag name exists
     *
     * @param tag tag name
     * @return true if fragment is found
     */
    protected boolean hasFragment(String tag) {

        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Restore current page from the fragment in the main container
     *
     * @return page id
     */
    protected int restoreCurrentPage() {

        // Only AudioFragment instances report a page id. Any other fragment, or an empty
        // container, resets the page to 0.
        Fragment fragment = getSupportFragmentManager().findFragmentById(
                getContainerId());
        int currentId = 0;
        if (fragment instanceof AudioFragment) {
            currentId = ((AudioFragment) fragment).getLayoutType();
        }

        setCurrentPage(currentId);

        return currentId;
    }

    /**
     * Update current page from fragment
     *
     * @param fragment fragment instance
     */
    protected void updateCurrentPageFrom(Fragment fragment) {

        if (fragment instanceof AudioFragment) {
            int page = ((AudioFragment) fragment).getLayoutType();
            // Page 0 is treated as "no page", so a fragment reporting 0 leaves the current page
            // unchanged.
            if (page != 0) {
                setCurrentPage(page);
            }
        }

    }

    /**
     * Notify a dialog action to message fragment
     *
     * @param which dialog button
     */
    public void notifyDialogAction(int which) {

        // Passes the button code to the dialog under "Fragment-Message", if one is shown;
        // otherwise the action is dropped.
        MessageDialog fragment = findMessageFragment();
        if (fragment != null) {
            fragment.handleAction(which);
        }
    }

    /**
     * Convert int value from DP unit to pixel
     *
     * @param dps value in DP
     * @return value in pixel
     */
    protected int dpToPx(int dps) {

        return ColorUtils.dpToPx(this, dps);

    }

    /**
     * Check if drawer is closed
     *
     * @return true if drawer is closed
     */
    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    /**
     * Apply status bar colour from the settings
     */
    protected void applyStatusBarColor() {

        BookConfig settings = getAppSettings();
        if (settings != null) {

            // The status bar background is set on the drawer layout, so setupDrawer has to run
            // first. A blank style leaves the bar unchanged.
            String color = settings.getStyle("ui.bar.status",
                    "background-color");
            if (StringUtils.hasText(color)) {
                // create color drawable
                ColorDrawable drawable = ColorUtils.toColorDrawable(color,
                        Color.BLACK);

                drawerLayout.setStatusBarBackground(drawable);

            }

        }

    }

    protected boolean isDrawerOpen() {

        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Update home button according to layout direction
     */
    protected void updateHomeIcon() {

        if (drawerToggle != null) {
            // The RTL indicator drawable is picked from the resolved direction and tinted white,
            // matching the icon set in setupDrawer.
            Drawable homeIcon = getTintedDrawable(isRightToLeft() ? R.drawable.home_indicator_rtl : R.drawable.home_indicator, Color.WHITE);

            drawerToggle.setHomeAsUpIndicator(homeIcon);
        }

    }

    /**
     * Check if about is being shown
     *
     * @return true if shown
     */
    protected boolean isAboutShown() {

        return hasFragment("Fragment-About");
    }

    /**
     * Check if settings fragment is being shown
     *
     * @return true if shown
     */
    protected boolean isSettingsShown() {

        return hasFragment("Fragment-Settings");
    }

    public int getActionBarHeight() {
        // Before layout the bar may report a height of 0, so the theme's actionBarSize attribute
        // is resolved and converted to pixels instead. The result stays 0 if that attribute cannot
        // be resolved.
        int result = getSupportActionBar().getHeight();
        if (result == 0) {
            TypedValue tv = new TypedValue();

            if (getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize,
                    tv, true)) {
                result = TypedValue.complexToDimensionPixelSize(tv.data,
                        getResources().getDisplayMetrics());
            }
        }
        return result;
    }

    /**
     * Check if share page is being shown
     *
     * @return true if shown
     */
    protected boolean isShareShown() {

        return hasFragment("Fragment-Share");
    }

    /**
     * Verify the native environment once, if needed on this device
     *
     * @return false if the environment could not be loaded
     */
    protected boolean checkEnvironment() {

        if (appConfig != null) {
            BookConfig settings = getAppSettings();
            // The assignment inside the condition refreshes environmentReady from the config. The
            // native check only runs when the config says the environment is not ready and
            // shouldUseCustomTabs is true; in every other case the method returns true.
            if (settings != null && !(environmentReady = settings.isEnvironmentReady()) && shouldUseCustomTabs()) {
                // A failed check reports the failure and returns false. The device-specific
                // message appears only on API 17 or 18.
                boolean ready = getFontLoader().checkEnvironment(this, appConfig);
                environmentReady = ready;
                if (!ready) {
                    reportLoadFailure();
                }
                return ready;
            }
        }
        return true;
    }

    protected AppContext getAppContext() {
        // Assumes the application object is an AppContext; any other application class makes this
        // cast throw.
        return (AppContext) getApplicationContext();
    }

    /**
     * Set an image on the first navigation header
     */
    protected void setHeaderImage(int viewId, int resourceId) {

        NavigationView view = getNavigationView();
        // Only the first header view is searched, and a missing header or view id is ignored.
        if (view != null && view.getHeaderCount() > 0) {
            ImageView imageView = (ImageView) view.getHeaderView(0).findViewById(viewId);
            if (imageView != null) {
                imageView.setImageResource(resourceId);
            }
        }
    }

    /**
     * Lock drawer (unable to swipe or open using toggle button)
     */
    protected void lockDrawer() {

        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Retrieve main settings loaded from config file
     *
     * @return book configuration
     */
    protected Book getConfig() {

        return appConfig;
    }

    protected void onTitleChanged(String title) {

    }

    /**
     * Resolve layout direction from the text direction setting and store it
     *
     * @return layout direction
     */
    protected int getLayoutDirection() {

        // Starts from LTR, which is also kept below API 17. Whatever is resolved is written to the
        // "layout-direction" preference as a side effect on every call.
        BookConfig settings = getAppSettings();
        int direction = View.LAYOUT_DIRECTION_LTR;
        if (settings != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                DirectionSource textDirection = settings.getTextDirection();
                if (textDirection != null) {
                    switch (textDirection) {
                    case RIGHT_TO_LEFT:
                        direction = View.LAYOUT_DIRECTION_RTL;
                        break;
                    // Follows the interface language's own text direction. A missing language
                    // leaves LTR.
                    case FROM_INTERFACE_LANGUAGE: {
                        WritingSystem language = settings.getLanguage();
                        if (language != null && language.getTextDirection().isRightToLeft()) {
                            direction = View.LAYOUT_DIRECTION_RTL;
                        }
                        break;
                    }
                    case FROM_TEXT:
                        // Direction from the text is delegated to getDefaultDirection, which
                        // returns LTR in this class.
                        direction = getDefaultDirection();
                        break;
                    default:
                        break;
                    }
                }
            }
            settings.getPreferenceStore().putInt("layout-direction", direction);
        }
        return direction;
    }

    /**
     * Called when an item is clicked from menu
     */
    protected void handleMenuItemClick(MenuLink menuItem) {

        switch (menuItem.getType()) {
        case APP_RATING:
            openMarketPage();
            break;

        case FACEBOOK:
            openFacebookPage(menuItem);
            break;

        default:
            // Other link types use the localized description as the target. A "tel:" prefix,
            // checked without regard to case, opens the dialer.
            String link = menuItem.resolveDescription(getInterfaceLanguage().getCode());
            Log.i("MenuItem", "Link: " + link);
            String lowerLink = link.toLowerCase();
            if (lowerLink.startsWith("tel:")) {
                startIntentUrl(link, Intent.ACTION_DIAL);
                break;
            }
            openUrl(!lowerLink.contains(":") ? "http://" + link : link);
            break;
        }
    }

    /**
     * Get resource id for main container
     */
    protected int getContainerId() {

        // Returns 0 here; every fragment add or replace in this class targets the id returned.
        return 0;
    }

    /**
     * Called when permission is granted
     */
    protected void handlePermissionResult(int requestCode) {

        // Code 200 re-runs checkPermissions with the stored callback; code 203 refreshes the share
        // page if it is present. Other codes are ignored.
        switch (requestCode) {

        case 200:

            checkPermissions(permissionCallback);

            break;

        case 203:

            Fragment share = getSupportFragmentManager().findFragmentByTag(
                    "Fragment-Share");

            if (share != null)
                ((ShareFragment) share).refresh();

            break;
        }

    }

    protected WritingSystem getInterfaceLanguage() {

        BookConfig settings = getAppSettings();
        return settings != null ? settings.getLanguage() : null;
    }

    /**
     * Get default direction used when it depends on the text.
     */
    protected int getDefaultDirection() {

        return View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Open drawer
     */
    protected void openDrawer() {

        if (drawerLayout != null)
            drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Return a tinted drawable
     *
     * @param resourceId drawable resource id
     * @param color      tint color
     * @return tinted drawable
     */
    protected Drawable getTintedDrawable(int resourceId, int color) {

        return ColorUtils.getTintedDrawable(this, resourceId, color);
    }

    /**
     * Dismiss the message dialog, if any
     */
    public void dismissMessage() {

        if (!isActivityGone()) {
            // Pending transactions are run first so that a message dialog committed just before is
            // found and dismissed too.
            getSupportFragmentManager().executePendingTransactions();
            DialogFragment fragment = findMessageFragment();
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    protected FileStore getAdController() {

        return null;
    }

    protected void removeSettingsList() {

        // Removes the list dialog with a plain commit, which throws if called after the activity
        // state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();
    }

    protected ThemeStyler getFontLoader() {

        return ThemeStyler.INSTANCE;
    }

    protected void replaceFragment(Fragment fragment, String tag) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getContainerId(), fragment, tag);
        // Each replacement is put on the back stack under a fresh "tr-N" name, and the page id is
        // taken from the fragment if it reports one.
        ft.addToBackStack(newTransactionTag());
        ft.commit();
        updateCurrentPageFrom(fragment);
    }

    /**
     * Shows PIN entry fragment
     */
    protected void showPinEntry(int pinAction) {

        // replaceFragment has just advanced the counter, so nextTransactionTag returns the name of
        // this PIN transaction. Example: with the counter at 3, the fragment goes in as "tr-4" and
        // "tr-4" is stored as the transaction PIN.
        replaceFragment(PinEntryFragment.create(pinAction), "Fragment-PIN-Entry");

        getAppSettings().getPreferenceStore()
                .putString("transaction-pin", nextTransactionTag());

    }

    @Override
    public void onCloseRequested() {

        finish();
    }

    protected Class<?> getIntroClass() {

        return findClass("Intro");
    }

    /**
     * Hide or show action bar. To be overridden by subclasses
     *
     * @param visible true if action bar should be visible, false otherwise
     */
    protected void setActionBarVisible(boolean visible) {

    }

    @Override
    public void onCodeAction(int accessAction) {

        handleCodeAction(accessAction);
    }

    protected Class<?> getMainClass() {

        return getAppContext().getMainClass();
    }

    /**
     * Set main settings.
     *
     * @param config configuration
     */
    protected void setConfig(Book config) {

        appConfig = config;
    }

    @Override
    public void onPinAction(int pinCode) {

        handlePinAction(pinCode);
    }

    /**
     * Get root view. To be overridden by subclasses.
     *
     * @return root view
     */
    public View getContentView() {

        return null;
    }

    /**
     * Force inflating of content view hierarchy once
     */
    protected void ensureContentView() {

        // Later calls do nothing even if getContentView would now return a different view.
        if (!contentInflated) {
            setContentView(getContentView());

            contentInflated = true;

        }
    }

    /**
     * Called when an action is clicked from main menu
     *
     * @param action action code
     */
    @Override
    public void onMenuAction(int action) {

        // Action 1 opens the add-user form and action 2 the users list, both only when
        // canAccessFeatures passes. Other action codes are ignored.
        if (action == 1) {
            showAddUserFragment();
        } else if (action == 2) {
            showUsersList();
        }

    }

    protected MessageDialog findMessageFragment() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        return fragment != null ? (MessageDialog) fragment : null;
    }

    /**
     * Set current page
     *
     * @param currentPage page id
     */
    protected void setCurrentPage(int currentPage) {

        this.currentPage = currentPage;
    }

    @Override
    public void onReady() {

        onBaseReady();
    }

    protected NavigationView getNavigationView() {
        return navigationView;
    }

    /**
     * Called when the calculator code is entered
     *
     * @param code entered code
     */
    @Override
    public void onAccessCodeChanged(String code) {

        AccessConfig codeSettings = getCodeSettings();
        // The entered text must equal the configured calculator code exactly. The gate is removed
        // 400 ms later on the main thread, not in the same call.
        if (codeSettings != null && codeSettings.getCalcCode().equals(code)) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {

                            removeAuthFragments();

                        }

                    }, 400L);
        }

    }

    protected ActionBarDrawerToggle getDrawerToggle() {

        return drawerToggle;
    }

    protected void showPinEntryWithCode() {

        // check access
        if (canAccessFeatures()) {

            showPinEntry(1);
            onPageChanged();
        }
    }

    /**
     * Return current page
     *
     * @return page id
     */
    protected int getCurrentPage() {

        return currentPage;
    }

    /**
     * Called when a setting has been changed in the settings list
     *
     * @param item question instance
     */
    @Override
    public void onSettingSelected(Question item) {

        removeSettingsList();

        SettingsFragment settingsFragment = getSettingsFragment();

        // A change from the list only has an effect while the settings page is shown. A change to
        // the interface language also reports a page change.
        if (settingsFragment != null) {
            settingsFragment.onSettingChanged(item);
            String key = item.getPlaceholder();

            if (key != null && key.equals("interface-language")) {
                onPageChanged();
            }

        }

    }

    /**
     * Enable drawer toggle indicator
     */
    protected void enableDrawerIndicator() {

        if (drawerToggle != null)
            drawerToggle.setDrawerIndicatorEnabled(true);
    }

    /**
     * Compute the access code for a device id
     *
     * @param code device id
     * @return access code
     */
    protected String decodeAccessCode(String code) {

        String result = "";

        // Surrounding whitespace is trimmed first, so pasted device ids with spaces give the same
        // code.
        code = code.trim();

        AccessConfig codeSettings = getCodeSettings();
        // When no key is configured, a fixed placeholder key is stored on the settings before
        // hashing, so every later code uses that key.
        if (!codeSettings.hasAccessCode())
            codeSettings.setAccessCode("YOUR_ACCESS_CODE_KEY");

        // "A" and "BB" pick the named algorithms; any other value falls through to
        // computeCodeDefault.
        String algorithm = codeSettings.getSettings().getString("access-code-algorithm");
        if (algorithm.equals("A")) {

            result = computeCodeA(code, codeSettings);

        } else if (algorithm.equals("BB")) {

            result = computeCodeBB(code, codeSettings);

        } else {

            result = computeCodeDefault(code, codeSettings);

        }
        return result;
    }

    protected void showPinEntryTwo() {

        showPinEntry(2);
        onPageChanged();
    }

    /**
     * Show users list if Pro features are activated
     */
    protected void showUsersList() {

        // check access
        if (canAccessFeatures()) {

            replaceFragment(UsersListFragment.create(), "Fragment-Users-List");

            onPageChanged();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(View parent,
            @NonNull String name,
            @NonNull Context context,
            @NonNull AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onPause() {

        super.onPause();

        getAppContext().onActivityPaused();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean flag = false;
        // Only the first grant result is checked; a denial, or an empty result from a cancelled
        // request, is ignored here.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            flag = true;

        if (flag) {
            if (getAppContext().isActive()) {
                // immediately handle permission result
                handlePermissionResult(requestCode);
            } else {
                // While the app is inactive the code is parked in AppContext and handled by
                // onResume. Only a single code is kept at a time.
                getAppContext().setPendingRequestCode(requestCode);
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        AppContext appContext = getAppContext();
        appContext.onActivityResumed();
        if (appContext.hasPendingRequest()) {

            int requestCode = appContext.getPendingRequestCode();
            // The pending code is cleared before handling, so a new code parked while it is being
            // handled is not lost.
            appContext.clearPendingRequest();
            handlePermissionResult(requestCode);
        }

    }

    protected AccessConfig getCodeSettings() {

        // Requires a loaded config, since getAppSettings is not checked for null here.
        return getAppSettings().getSecurity();
    }

    /**
     * Show message in alert dialog
     *
     * @param message MessageInfo instance
     */
    public void showMessage(MessageInfo message) {

        // Messages shown while the app is inactive are dropped, not queued; showMessageAgain is
        // the entry point for showing one again later.
        if (!getAppContext().isActive()) {
            return;
        }

        if (message.isLoggable()) {
            // Loggable messages are written as one line, with line breaks flattened and the title
            // in front when present.
            String content = message.getMessage()
                    .replace('\n', ' ');
            if (message.hasTitle()) {
                content = message.getTitle() + ": " + content;
            }

            Log.i("Message", content);
        }

        MessageDialog fragment = findMessageFragment();

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // The old message dialog is removed in the same transaction that shows the new one, so at
        // most one "Fragment-Message" exists.
        if (fragment != null)
            ft.remove(fragment);

        MessageDialog.create(message).show(ft, "Fragment-Message");

    }

    protected SharedPreferences getPreferences() {

        return null;
    }

    public void showMessageAgain(MessageInfo message) {

        showMessage(message);
    }

    public int getStatusBarHeight() {

        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The visible frame's top edge is the status bar height once the window is laid out. When
        // it reads 0, the system dimension "status_bar_height" is used, and 0 is returned if that
        // is missing too.
        int statusBarHeight = rectangle.top;
        int contentViewTop = Math.max(statusBarHeight, 0);

        int result = 0;

        if (contentViewTop == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            result = contentViewTop;
        }
        return result;
    }

    /**
     * Create new loading dialog
     */
    protected void createLoadingDialog() {

        loadingDialog = LoadingDialog.create(this);
    }

    protected String translate(String key) {

        return LocalizationUtils.INSTANCE.getString(key);
    }

    /**
     * Populate menu
     *
     * @param menu    menu
     * @param groupId group id
     */
    protected void populateMenu(Menu menu, int groupId) {

        BookConfig settings = getAppSettings();
        if (settings != null) {

            int n = 0;
            for (MenuLink item : settings.getMenuItems()) {

                // Config items get ids and order values from 1000 upwards in list order, which
                // keeps them after lower-numbered entries in the same menu.
                MenuItem menuItem = menu.add(groupId, 1000 + n, 1000 + n,
                        item.resolveTitle(getInterfaceLanguage().getCode()));

                if (item.hasItems()) {

                    // The icon is the asset whose range fits a 24dp square, or the last range when
                    // none fits. Its text is used as the asset path.
                    int size = dpToPx(24);
                    TextRange value = item.getItems().findRange(size, size);
                    if (value == null)
                        value = item.getItems().getLastRange();

                    Bitmap bitmap = ColorUtils.loadBitmap(getAssets(),
                            value.getText());

                    menuItem.setIcon(new BitmapDrawable(getResources(), bitmap));

                }

                n++;
            }
        }

    }

    /**
     * Get transaction PIN.
     *
     * @return transaction PIN
     */
    protected String getTransactionPin() {

        // An empty string means no PIN; hasTransactionPin relies on that.
        return getAppSettings().getPreferenceStore().getStringOrDefault("transaction-pin", "");

    }

    public void showSettingsList(Question item, ActionListener listener) {

        removeSettingsList();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();
        // The dialog gets the question's position in the book's question list, or -1 if the item
        // is not in that list.
        SettingsListDialog dialog = SettingsListDialog.create(getConfig().getQuestions().indexOf(item));
        dialog.setListener(listener);
        dialog.show(ft, "Fragment-Settings-List");
    }

    /**
     * Set up navigation view
     */
    protected void setupDrawer(int drawerLayoutId, int navigationViewId) {

        // Both views are looked up in getContentView, so that must return the inflated root before
        // this runs.
        drawerLayout = (DrawerLayout) getContentView().findViewById(drawerLayoutId);
        navigationView = (NavigationView) getContentView().findViewById(navigationViewId);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {

                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        Drawable homeIcon = getTintedDrawable(R.drawable.home_indicator, Color.WHITE);

        // The toggle starts with the LTR indicator; applyLayoutDirection swaps it via
        // updateHomeIcon when RTL is resolved.
        drawerToggle.setHomeAsUpIndicator(homeIcon);
        drawerLayout.addDrawerListener(drawerToggle);

    }

    protected Typeface loadTypeface(String key) {

        return getFontLoader().getTypeface(getConfig(), key, this);
    }

    public void showTimePicker(Question item, ActionListener listener) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();
        TimePickerDialog dialog = TimePickerDialog.create(getConfig().getQuestions().indexOf(item));
        dialog.setListener(listener);
        dialog.show(ft, "Fragment-Settings-Time");
    }

    /**
     * Show a fatal error message
     *
     * @param title   dialog title
     * @param message error message
     */
    public void showFatalMessage(String title, String message) {

        // Not cancellable; confirming finishes the activity.
        showDialog(title, message, this::finish, true);
    }

    /**
     * Check if a message dialog is being shown
     *
     * @return true if a message is shown
     */
    public boolean isMessageShown() {

        return findMessageFragment() != null;
    }

    protected void showSharePage() {

        replaceFragment(new ShareFragment(), "Fragment-Share");
        setCurrentPage(4);
        onPageChanged();
    }

    /**
     * Show information message
     *
     * @param message information message
     */
    public void showInfoMessage(String message) {

        // Cancellable and with no listener, so closing it has no further effect.
        showDialog("", message, null, false);

    }

    /**
     * Check if transaction PIN has been set
     *
     * @return true if a transaction PIN has been set
     */
    protected boolean hasTransactionPin() {

        return StringUtils.hasText(getTransactionPin());

    }

    /**
     * Leave full screen mode
     */
    @SuppressLint("NewApi")
    public void disableFullscreen() {
        if (Build.VERSION.SDK_INT >= 16) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Show an error message
     *
     * @param title   dialog title
     * @param message error message
     */
    public void showErrorMessage(String title, String message) {

        showDialog(title, message, null, false);

    }

    /**
     * Hide action bar
     */
    public void hideActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setActionBarVisible(false);
    }

    /**
     * Disable drawer toggle indicator
     */
    protected void disableDrawerIndicator() {

        if (drawerToggle != null)
            drawerToggle.setDrawerIndicatorEnabled(false);
    }

    public void showDialog(String title, String message,
            final ConfirmListener listener, final boolean destroy) {

        MessageInfo info = new MessageInfo(title, message);
        info.setButtons(EnumSet.of(DialogButton.OK));
        // destroy makes the dialog not cancellable, so the OK button, which runs the listener, is
        // the only way to close it.
        info.setCancelable(!destroy);

        MessageListener messageListener = new MessageListener() {

            @Override
            public void onButton(MessageDialog dialog, DialogButton button) {

                if (listener != null) {
                    listener.onConfirm();
                }

            }

            @Override
            public void onDismiss(MessageDialog dialog,
                    int badge, boolean unused) {

            }

        };

        info.setListener(messageListener);

        showMessage(info);
    }

    /**
     * Dismiss the loading dialog
     */
    protected void dismissLoadingDialog() {

        // Only dismisses the instance last created by createLoadingDialog; the field is not
        // cleared afterwards.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
