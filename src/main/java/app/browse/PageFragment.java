/*
 * Pages are built by attachWebView, which creates the web view and then wires its link callback,
 * gestures and background in setupWebView. Links from the page go through handleLink: entry links
 * go to the host's entry listener, and audio links start loadLink. loadLink resolves the audio by
 * its media source, and a FindListener then either opens an audio panel or checks the connection
 * and downloads, by itself or after a dialog. The book config from getStyle holds the shared
 * state: colours, font size, the auto-download policy and the id of the running download. The host
 * activity must implement three listener interfaces, checked in onAttach.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import app.audio.AudioLoader;
import app.audio.FileFinder;
import app.audio.FindRequest;
import app.base.FileStore;
import index.Entry;
import app.model.AudioTaskParams;
import app.style.TitleStyle;
import app.text.BookConfig;
import app.ui.AudioSource;
import app.ui.AutoDownloadPolicy;
import app.ui.DialogButton;
import app.ui.MediaSource;
import app.ui.SourceCategory;
import app.ui.UiKeys;
import app.ui.base.AudioFragment;
import app.ui.base.MessageDialog;
import app.ui.base.MessageInfo;
import app.ui.base.MessageListener;
import util.MediaStoreUtils;
import util.StringUtils;
import app.view.ActionBarListener;
import callbacks.FindListener;
import callbacks.AppWebView;
import app.view.WebViewCallback;
import dictionary.widget.DictionaryFindRequest;

import java.util.EnumSet;
import org.renvaren.dictionary.dhimal.R;

/**
 * Base for pages drawn in an AppWebView. It applies the book's colours and font size by script,
 * turns pinch gestures into font-size steps and taps into full-screen callbacks, and resolves or
 * downloads audio for "A-" links.
 */
public abstract class PageFragment extends BaseFragment implements
		GestureDetector.OnGestureListener {

	/**
	 * Null until attachWebView runs; hasWebView guards the script and colour calls made before
	 * that.
	 */
	private AppWebView webView;

	protected void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * Builds one script that adds a rule to the page's first style sheet for each style with a
	 * colour or a background colour, skipping styles whose name is a user-account key. For
	 * example, a style "hw" with colour red adds ss.addRule('hw', 'color:red'). Without a web
	 * view, only the background is recoloured.
	 */
	public void updateColors() {
		applyBackgroundColor();
		StringBuilder jBuf = new StringBuilder();
		BookConfig config = getStyle();

		for (TitleStyle style : config.getStyles()) {
			String cssClass = style.getName();

			if (UiKeys.isUserAccountKey(cssClass)) {
				continue;
			}

			if (style.hasProperty("color")) {
				String color = config.getStyleProperty(cssClass,
						"color");
				jBuf.append("ss.addRule('");
				jBuf.append(cssClass);
				jBuf.append("', 'color:");
				jBuf.append(color);
				jBuf.append("'); ");
			}

			if (style.hasProperty("background-color")) {
				String color = config.getStyleProperty(cssClass,
						"background-color");
				jBuf.append("ss.addRule('");
				jBuf.append(cssClass);
				jBuf.append("', 'background-color:");
				jBuf.append(color);
				jBuf.append("'); ");
			}
		}

		evaluateJavascriptIfReady("(function changeColors() { "
				+ "ss = document.styleSheets[0]; " + jBuf + " })()");
	}

	/**
	 * setRootView must have run first, because setupWebView ends with applyBackgroundColor, which
	 * paints the root view.
	 */
	protected void attachWebView(LinearLayout layout) {
		// Color.parseColor throws IllegalArgumentException if the book's background colour string
		// is not a colour it recognises.
		webView = createWebView(Color.parseColor(getStyle().getBackgroundColor()));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		// The cast requires the object from createWebView to also be a View.
		layout.addView((View) webView);
		setupWebView();
	}

	/**
	 * Sends the size to the page only when it differs from the last size stored; fontSize starts
	 * at 0, so the first call with a positive size sends it. The size is set on the body in
	 * pixels, e.g. 18 becomes '18px'. The stored size changes even when there is no web view to
	 * run the script.
	 */
	public void setFontSize(int textSize) {
		if (textSize != fontSize) {
			String fontSize = textSize + "px";
			evaluateJavascriptIfReady("(function changeFontSize() { "
					+ "var el = document.getElementsByTagName('body')[0]; "
					+ "el.style.fontSize = '" + fontSize + "'; " + "})()");

			this.fontSize = textSize;
		}
	}

	protected AppWebView getWebView() {
		return webView;
	}

	protected boolean hasWebView() {
		return getWebView() != null;
	}

	protected boolean supportsPinchZoom() {
		return true;
	}

	/**
	 * An empty link, or one not found among the dictionary's audio files, does nothing. Otherwise
	 * the current panel is stopped and reset, and resolveAudioSource picks one of the listener's
	 * callbacks, depending on whether the file is ready, must be searched for or must be
	 * downloaded.
	 */
	public void loadLink(String link, AudioLoader.Listener panelListener) {
		AudioSource audio;

		if (StringUtils.isNotEmpty(link)) {
			audio = getDictionary().getAudioFiles().findItem(link);
		} else {
			audio = null;
		}

		if (audio != null) {
			closeAudioPanel();

			FindListener listener = new FindListener() {

				// Plays by looking the path up again in the dictionary's audio files, through a
				// new panel without the caller's panel listener.
				@Override
				public void onPlayRequested(FindRequest request) {
					AudioSource audio = request.getAudioSource();
					onAudioPlayRequested(audio.getPath());
				}

				@Override
				public void onFileFound(FindRequest request) {
					onFileReady(request);
				}

				// A missing file is downloaded only when there is a connection, and then either at
				// once or after a dialog, depending on the auto-download policy.
				@Override
				public void onDownloadRequired(FindRequest request) {
					AudioSource audio = request.getAudioSource();
					AudioTaskParams params = new AudioTaskParams(
							audio);
					checkConnectionAndDownload(params);
				}

				@Override
				public void onFileNotFound(FindRequest request) {
					showError(getLocalizedString("Audio_File_Not_Found"));
				}

				// Each ready file gets a new panel registered with the app, so the next
				// closeAudioPanel call finds and resets it; closing the panel just dismisses it.
				@Override
				public void onFileReady(FindRequest request) {
					AudioLoader audioPanel = createAudioPanel();
					getApp().setAudioPanel(audioPanel);

					audioPanel
							.setCloseListener(new AudioLoader.CloseListener() {

								@Override
								public void onClose(AudioLoader panel) {
									panel.dismiss();
								}
							});

					// Replaces the empty listener set in createAudioPanel; panelListener is null
					// for links from the page and for a finished download.
					audioPanel.setListener(panelListener);

					prepareAudioFile(request.getAudioSource(), audioPanel);
				}
			};

			// The media source may be null, and resolveAudioSource then treats the audio as an
			// asset.
			MediaSource media = findAudioInfo(audio);
			FindRequest request = new DictionaryFindRequest(media, audio);
			resolveAudioSource(request, listener);
		}
	}

	private SearchResultsListener fullScreenListener = null;
	private ActionBarListener fontSizeListener = null;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector = null;
	/**
	 * Time of the last font-size step in milliseconds; starting at 0 lets the first pinch take a
	 * step at once.
	 */
	private long lastZoomTime = 0;

	public interface SearchResultsListener {

		void onSingleTap();

		void onDoubleTap();
	}

	/**
	 * The host activity must implement all three listener interfaces; each failed cast is rethrown
	 * as a ClassCastException whose message names the expected listener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			entrySelectedListener = (ItemListFragment.ItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity
					+ " must implement OnEntrySelectedListener");
		}

		try {
			fullScreenListener = (SearchResultsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity
					+ " must implement OnFullScreenToggleListener");
		}

		try {
			fontSizeListener = (ActionBarListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity
					+ " must implement OnFontSizeChangedListener");
		}
	}

	/**
	 * Turns a pinch into single font-size steps up or down, at most one step per 100 ms however
	 * many scale events arrive.
	 */
	private class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			long currentTime = System.currentTimeMillis();

			// Limit how often the font size can change
			if (currentTime - lastZoomTime > 100) {
				float scale = detector.getScaleFactor();
				// A scale factor of 1.05 gives 105 and a step up, and 0.97 gives 97 and a step
				// down. A factor from 1.00 up to 1.0099 truncates to 100 and changes nothing, yet
				// the listener is still told and the timer still reset.
				int percent = (int) (scale * 100);
				BookConfig config = getStyle();

				if (percent > 100) {
					config.increaseFontSize();
					setFontSize(config.getFontSize());
				} else if (percent < 100) {
					config.decreaseFontSize();
					setFontSize(config.getFontSize());
				}

				fontSizeListener.onFontSizeChanged();
				lastZoomTime = System.currentTimeMillis();
			}

			// Returning true makes the detector measure the next scale factor from this event
			// instead of accumulating movement.
			return true;
		}
	};

	/**
	 * Returning false here makes the gesture detector report ACTION_DOWN as not handled, so the
	 * touch listener returns false and the web view still gets the touch for scrolling and links.
	 */
	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent motionEvent) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent motionEvent) {

	}

	public boolean onSingleTapUp(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Downloads without asking only under AUTOMATIC, or under AUTOMATIC_IF_WIFI while there is a
	 * context and a Wi-Fi connection; a null policy or any other value means asking first.
	 */
	private boolean shouldAutoDownload() {
		BookConfig config = getStyle();
		AutoDownloadPolicy autoDownload = config.getAutoDownload();

		if (autoDownload != null) {
			switch (autoDownload) {
			case AUTOMATIC:
				return true;

			case AUTOMATIC_IF_WIFI:
				return hasContext()
						&& FileStore.isWifiConnected(requireContext());
			}
		}

		return false;
	}

	/**
	 * Keeps the choice both in the book config and in shared preferences under
	 * "audio-auto-download"; apply writes the preference asynchronously.
	 */
	protected void saveAutoDownloadSetting(AutoDownloadPolicy autoDownload) {
		BookConfig config = getStyle();
		config.setAutoDownload(autoDownload);
		SharedPreferences pref = getSharedPrefs();
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("audio-auto-download", autoDownload.getValue());
		ed.apply();
	}

	/**
	 * The listener set here does nothing; onFileReady replaces it with the caller's listener.
	 */
	private AudioLoader createAudioPanel() {
		AudioLoader panel = new AudioLoader(getContext());

		panel.setListener(new AudioLoader.Listener() {

			@Override
			public void onReady(AudioLoader panel) {
			}
		});

		return panel;
	}

	/**
	 * Without a context or a connection, an error is shown and nothing is downloaded.
	 */
	private void checkConnectionAndDownload(
			AudioTaskParams params) {
		if (hasContext()
				&& FileStore.isConnected(requireContext())) {
			if (shouldAutoDownload()) {
				startAudioDownload(params, true);
			} else {
				showAudioDownloadDialog(params);
			}
		} else {
			showError(getLocalizedString("Audio_Download_Connect"));
		}
	}

	private void resolveAudioSource(FindRequest request,
			FindListener listener) {
		// A null media source counts as ASSETS, which go straight to onFileReady; source kinds not
		// listed in the switch do nothing.
		MediaSource mediaSource = request.getMediaSource();
		SourceCategory sourceType = (mediaSource != null) ? mediaSource.getKind()
				: SourceCategory.ASSETS;

		switch (sourceType) {
		case ASSETS:
			listener.onFileReady(request);
			break;

		case FOLDER:
		case DOWNLOAD:
		case FCBH:
			AudioSource audio = request.getAudioSource();

			// A file that is already present can be used directly
			if (audio.isHidden() && MediaStoreUtils.exists(audio.getLabel())) {
				listener.onFileReady(request);
			} else {
				// Anything else is searched for by the shared FileFinder, and the result comes
				// back through the listener.
				DownloadTask task = new DownloadTask(request, listener);
				task.execute();
			}
			break;
		}
	}

	/**
	 * The dialog is queued through addTask. YES starts the download at once, and on dismissal the
	 * checkbox sets the saved policy: AUTOMATIC when ticked, ALWAYS_PROMPT when not.
	 */
	private void showAudioDownloadDialog(
			final AudioTaskParams params) {
		String title = getLocalizedString("Audio_Download_Title");
		String msg = getLocalizedString("Audio_Download_Confirm");
		EnumSet<DialogButton> buttons = EnumSet
				.of(DialogButton.YES, DialogButton.NO);

		MessageListener listener = new MessageListener() {

			@Override
			public void onButton(MessageDialog alert, DialogButton btn) {
				if (btn == DialogButton.YES) {
					startAudioDownload(params, true);
				}
			}

			@Override
			public void onDismiss
					(MessageDialog alert, int index, boolean isChecked) {
				AutoDownloadPolicy autoDownload = isChecked ? AutoDownloadPolicy.AUTOMATIC
						: AutoDownloadPolicy.ALWAYS_PROMPT;
				saveAutoDownloadSetting(autoDownload);
			}
		};

		MessageInfo builder = new MessageInfo(title, msg);
		builder.setCheckboxLabel(getLocalizedString("Audio_Download_Auto"));
		builder.setButtons(buttons);
		builder.setListener(listener);
		addTask(builder);
	}

	protected void startAudioDownload(
			AudioTaskParams params, boolean startAfterDownload) {
		AudioSource audio = params.getAudioSource();
		MediaSource audioInfo = findAudioInfo(audio);
		String url = buildDownloadUrl(audioInfo, audio.getPath());
		audio.setName(url);

		if (!getBaseApp().isDownloading(url)) {
			getBaseApp().addDownload(url);

			String destFolder = getAppState().getFileFinder().getFolder(audioInfo);
			String mp3 = audio.getPath();
			String destFile = "file://" + destFolder + "/" + mp3;

			Log.i("AB-Audio", "Download audio file: " + mp3);

			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			// Created before enqueueing so that the destination folder exists when the download
			// manager writes to it.
			MediaStoreUtils.createFolder(destFolder);
			request.setDestinationUri(Uri.parse(destFile));

			request.setTitle(getLocalizedString("Audio_Downloading"));
			// The download's description is the app's label, read from the activity's application
			// info.
			request.setDescription(getString(getActivity()
					.getApplicationInfo().labelRes));
			DownloadManager manager = getDownloadManager();
			long id = manager.enqueue(request);
			getStyle().setDownloadId(id);

			if (startAfterDownload) {
				startAudioDownloadTask(audio, destFolder);
			}
		}
	}

	/**
	 * A playing panel loses its listener before it is stopped; any existing panel then has its UI
	 * reset.
	 */
	private void closeAudioPanel() {
		AudioLoader panel = getApp().getAudioPanel();
		if (panel != null) {
			if (panel.isPlaying()) {
				panel.setListener(null);
				panel.stop();
			}

			panel.resetUi();
		}
	}

	/** Streams the audio file of a path in a new audio panel. */
	private void onAudioPlayRequested(String foldername) {
		AudioLoader audioPanel = createAudioPanel();
		getApp().setAudioPanel(audioPanel);
		prepareAudioFile(getDictionary().getAudioFiles().findItem(foldername), audioPanel);
	}

	/**
	 * Reads the URL that startAudioDownload stored as the audio's name; only the most recent task
	 * is kept in downloadTask.
	 */
	private void startAudioDownloadTask(AudioSource audio, String downloadPath) {
		String audioFile = audio.getName();
		downloadTask = new AudioDownloadTask();
		downloadTask.execute(audioFile, downloadPath);
	}

	/**
	 * Links are normalized and then routed by prefix: "E-" followed by a number selects that
	 * entry, "A-" followed by a path plays audio, and any other link is ignored. For example,
	 * "E-42" selects entry 42 only when the dictionary has more than 42 entries.
	 */
	private void handleLink(String link) {
		link = StringUtils.normalizeLink(link);
		
		if (link.startsWith("E-")) {
			link = link.substring(2);
			int i = Integer.parseInt(link);
			
			if (i < getDictionary().getEntries().size()) {
				Entry selectedEntry = getDictionary().getEntry(i);
				
				// A reference entry is recorded as the current entry, and its target is what gets
				// selected; a reference without a target ends the call here.
				if (selectedEntry.isReference()) {
					getAppState().setCurrentEntry(selectedEntry);
					selectedEntry = (Entry) selectedEntry.getTarget();
					
					if (selectedEntry == null) {
						return;
					}
				}
				
				entrySelectedListener.onEntrySelected(selectedEntry.getIndex());
			}
		} else if (link.startsWith("A-")) {
			link = link.substring(2);
			loadLink(link, null);
		}
	}

	/**
	 * Scripts sent before the web view exists are dropped, not queued.
	 */
	private void evaluateJavascriptIfReady(String script) {
		if (hasWebView()) {
			getWebView().runJavascript(script);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		AppWebView webView = getWebView();
		webView.setLinkCallback(new WebViewCallback() {
			public void onLinkClicked(String link) {
				handleLink(link);
			}
		});
		
		webView.initSettings();
		webView.initWebClient();
		webView.initChromeClient();

		// Only pages whose supportsPinchZoom returns true get pinch font sizing; otherwise
		// scaleDetector stays null and onTouch skips it.
		if (supportsPinchZoom()) {
			scaleDetector = new ScaleGestureDetector(getActivity(),
					new ZoomListener());
		}

		// Set up full screen toggling
		gestureDetector = new GestureDetector(getActivity(), this);
		gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
				fullScreenListener.onSingleTap();
				return false;
			}

			public boolean onDoubleTap(MotionEvent motionEvent) {
				fullScreenListener.onDoubleTap();
				return false;
			}

			public boolean onDoubleTapEvent(MotionEvent motionEvent) {
				return false;
			}
		});

		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Reporting a click on ACTION_UP keeps accessibility click handling working
				// alongside this custom touch listener.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					view.performClick();
				}

				if (scaleDetector != null) {
					scaleDetector.onTouchEvent(motionEvent);
				}

				// Both detectors see every event, but only the gesture detector's answer decides
				// whether the event is consumed.
				return gestureDetector.onTouchEvent(motionEvent);
			}
		});

		applyBackgroundColor();
	}

	/**
	 * Needs the root view set through setRootView; an unrecognised colour string makes
	 * Color.parseColor throw.
	 */
	private void applyBackgroundColor() {
		String bgColor = getStyle()
				.getBackgroundColor();
		int color = Color.parseColor(bgColor);
		rootView.setBackgroundColor(color);

		if (hasWebView()) {
			getWebView().setBackgroundColor(color);
		}
	}

	/**
	 * Follows the download that startAudioDownload enqueued, through the id kept in the book
	 * config. On success it marks the shared file finder for a refresh and loads its download path
	 * again as an audio link.
	 */
	private class AudioDownloadTask extends AudioFragment.DownloadTask {

		AudioDownloadTask() {
			super(null);
		}

		@Override
		protected long getDownloadId() {
			BookConfig config = getStyle();
			return config.getDownloadId();
		}

		@Override
		protected long getExpectedSize() {
			return 60;
		}

		@Override
		protected String getTitle() {
			return getLocalizedString("Audio_Downloading");
		}

		@Override
		protected String getDescription() {
			return getLocalizedString("Audio_Download_Title");
		}

		@Override
		protected void onDownloadSuccess() {
			setDownloadNeeded(false);
			getAppState().getFileFinder().setRefreshNeeded(true);
			loadLink(getDownloadPath(), null);
		}
	}

	/**
	 * Searches with the app state's shared FileFinder, so the refresh flag set after a finished
	 * download applies to the next search.
	 */
	protected class DownloadTask extends AudioFragment.FindFileTask {

		public DownloadTask(FindRequest request, FindListener listener) {
			super(request, listener);
		}

		@Override
		protected FileFinder getSearcher() {
			return getAppState().getFileFinder();
		}
	}

	private ItemListFragment.ItemClickListener entrySelectedListener = null;
	/**
	 * Last size stored by setFontSize; 0 until the first change.
	 */
	private int fontSize = 0;
	private View rootView = null;
	private AudioDownloadTask downloadTask = null;

	/** The viewer's page setting: the text size. */
	public void applySetting(int setting) {
		setFontSize(setting);
	}

	public void refreshContent() {
		// Colours are reapplied before the subclass reloads its content.
		updateColors();
		refresh();
	}

	/** The page in a layout with a page container. */
	protected void bindViews(View view) {
		setRootView(view);
		attachWebView((LinearLayout) view.findViewById(R.id.page_container));
	}

	protected AppWebView getContentView() {
		return getWebView();
	}

	/** A tool bar above the page, in the colours of the search title. */
	protected void setToolbar(LinearLayout toolbar) {
		if (toolbar != null) {
			toolbar.setBackgroundColor(support.ColorUtils.parseColor(
					getStyle().getStyleValue("ui.search-title", "background-color"), Color.TRANSPARENT));
		}
	}
}
