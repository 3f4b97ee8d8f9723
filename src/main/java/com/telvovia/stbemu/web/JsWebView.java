/*
 * Hosts a set-top-box portal page in an Android WebView, backed by an STB API object and by
 * JavaScript bridge objects built from that API's interface list. openWindow applies proxy
 * settings, then createStbApi builds the STB API from the profile's model class name, and
 * initStbModel sizes the view and builds one bridge per API-list entry into jsInterfaces. With the
 * old emulation method, bridges are registered at once and injection is confirmed by polling
 * (startOldJsChecking) or by timers (startJsChecking) before runPortal. Otherwise runPortal runs
 * directly and the bridges are registered as the page loads. runPortal leads to webViewPrepared
 * and then loadPortalUrl, which resolves the URL into hostName and baseUrl, sets the user agent,
 * applies per-portal fixes and loads the page. The class also fits the STB's virtual window onto
 * the display, draws a chroma key, routes keys to InputHandler and drives the soft keyboard.
 */
package com.telvovia.stbemu.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.AvoidXfermode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.telvovia.stbemu.DatabaseManager;
import com.telvovia.stbemu.MainActivity;
import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.database.DBProfile;
import com.telvovia.stbemu.database.DbSettings;
import com.telvovia.stbemu.gui.keyboard.KeyboardInterface;
import com.telvovia.stbemu.interfaces.BaseListener;
import com.telvovia.stbemu.interfaces.JavascriptEventBridge;
import com.telvovia.stbemu.keymap.InputHandler;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.AppConfigManager;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.stbapi.STBApiBase;
import com.telvovia.stbemu.stbapi.WebApiBridge;
import com.telvovia.stbemu.stbapi.mag.StbEvent;
import com.telvovia.stbemu.stbapi.mag.mag250.Mag250ApiBase;
import com.telvovia.stbemu.stbapi.stub.StubApiBase;
import com.telvovia.stbemu.web.stalker.HandlerBase;
import com.telvovia.stbemu.web.stalker.NoOpHandler;
import com.vasilchmax.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public class JsWebView extends WebView {

	final static Logger log = Logger.forClass(JsWebView.class);

	/**
	 * Colour ANDed with chromaKeyMask to form the chroma key, in both onDraw and
	 * updateChromaXfermode.
	 */
	private int chromaKeyColor = 0;
	private int chromaKeyMask = 0;
	private Integer alphaColor = 0;
	private Boolean chromaKeyEnabled = true;
	/**
	 * Display pixels per STB window pixel, one field per axis, computed in scaleWebView and only
	 * logged elsewhere.
	 */
	private double scaleWidth = 1;
	private double scaleHeight = 1;
	/**
	 * Maps each JavaScript global name to its bridge object. initStbModel rebuilds it,
	 * addJsInterfaces registers it with the WebView, and removeJsInterfaces empties it.
	 */
	public final HashMap<String, WebApiBridge> jsInterfaces = new HashMap<String, WebApiBridge>();
	private InputHandler inputHandler = null;
	private Boolean injectionDone = false;
	private Boolean emuDetectionEnabled = false;
	private boolean xmlHelperEnabled = false;
	public String homePath = null;
	/**
	 * Display-pixel shift set by moveTo and added to the centred position in getPosX and getPosY.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
	/**
	 * Scaled size of the STB window in display pixels; resizeTo never lays the view out larger
	 * than this.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Smaller of the two axis ratios, so the whole STB window fits the display with its aspect
	 * ratio kept.
	 */
	private double scale = 1;
	final CookieManager cookieManager = CookieManager.getInstance();
	private int webViewId = 0;
	private STBApiBase stbApi = null;
	
	protected boolean keyboardEnabled = false;

	/**
	 * Host names compared, lower-cased, against the page host in resolveUrl.
	 */
	private static ArrayList<String> allowedHosts = new ArrayList<String>();
	okhttp3.OkHttpClient httpClient;
	MainActivity mainActivity;
	public String baseUrl;
	private String hostName;
	private DisplayMetrics displayMetrics;
	InputConnection inputConnection;
	InputMethodManager inputMethodManager = null;
	EditorInfo editorInfo = null;
	/**
	 * Soft keyboard input mode from settings. In mode 0, key events without flags go to the
	 * WebView itself; in other modes they are consumed.
	 */
	int keyHandlingMode = 0;
	private Xfermode xfermode;
	private Paint paint;
	/**
	 * Held weakly, so getEventHandler can return null once the bridge is no longer referenced
	 * elsewhere.
	 */
	private WeakReference<StbEvent> stbEventRef;
	private StbWebViewClient portalClient;
	/**
	 * Starts as a no-op handler so callers of getPortalHandler get an object before any
	 * portal-specific handler is set.
	 */
	private HandlerBase portalHandler = new NoOpHandler();
	@Deprecated
	boolean useOldEmulation = false;
	private URL currentURL = null;
	private ServerEndpoint proxyServer;
	private String proxyExcludeList;

	static final String LOCAL_FILE_URI = "content://com.iptvpanel.dtniptv.localfile";

	static {
		allowedHosts.add("mainActivity.liubimoe.tv");
	}

	private okhttp3.OkHttpClient createHttpClient(Context context) {
		// Hands the factory loadUrlAsync as a callback, so the client can ask this view to reload
		// a URL.
		return HttpClientFactory.createHttpClient(context, this::loadUrlAsync);
	}

	void loadUrlAsync(URL url) {
		// WebView calls must run on the UI thread, so the reload is passed to
		// AndroidUtils.runUiAction rather than run on the caller's thread.
		AndroidUtils.runUiAction(() -> reloadUrl(url));
	}

	private void reloadUrl(URL url) {
		try {
			// A failure to stop the current load is only printed. openWindow still rebuilds the
			// STB API and reloads the portal.
			stopLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		openWindow(url);
	}
	
	public JsWebView(Activity context) {
		super(context);
		// init casts the context to MainActivity, so only that activity can construct this view.
		init(context);
	}

	public InputHandler getInputHandler() {
		return inputHandler;
	}
	
	private int getScaleMethod() {
		// Read from the current config on every call, so a changed setting takes effect on the
		// next configureSettings or applyLayout.
		DbSettings settings = AppConfigManager.getCurrentConfig(); 
		return settings.getBrowserScalingMethod();
	}

	/***
	 * Apply appropriate scaling to WebView content depending on screen size and
	 * user settings
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureSettings() {
		WebSettings settings = getSettings();

		try {
			// Method 0 turns on overview mode and a wide viewport, 1 turns both off, and 2 uses a
			// wide viewport only. Any other value leaves the WebView defaults.
			switch (getScaleMethod()) {
			case 0:
				settings.setLoadWithOverviewMode(true);
				settings.setUseWideViewPort(true);
				break;
			case 1:
				settings.setLoadWithOverviewMode(false);
				settings.setUseWideViewPort(false);
				break;
			case 2:
				settings.setLoadWithOverviewMode(false);
				settings.setUseWideViewPort(true);
				break;
			}
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);

			// Pop-up windows opened by script and multiple windows are allowed, and form data is
			// not saved.
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSaveFormData(false);
			
			settings.setJavaScriptEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setSupportMultipleWindows(true);
			settings.setAllowFileAccess(true);	

			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		} catch (Exception e) {
			// Any failure while applying settings is reported to Crashlytics and shown to the user
			// as a generic error toast; it does not propagate.
			Crashlytics.logException(e);
			e.printStackTrace();
			AndroidUtils.showToast(mainActivity, mainActivity.getString(R.string.unknown_error_message));
		}

	}
	
	/***
	 * Scale webview according to chosen method
	 *
	 */
	public void scaleWebView() {
		try {
			log.verbose("scaleWebView");

			// getAPIBaseObject throws IllegalStateException before createStbApi has run. The catch
			// below then only prints it, and the layout is left unchanged.
			STBApiBase baseObject = getAPIBaseObject();
			baseObject.updateScreenConfig();

			log.verbose("DISPLAY: h: " + displayMetrics.heightPixels + ", w: " + displayMetrics.widthPixels);

			double height;
			double width;

			height = baseObject.getWindowHeight();
			width = baseObject.getWindowWidth();
			double h = 0;
			double w = 0;
			// Example: a 1920x1200 display and a 1280x720 STB window give h = 1.667 and w = 1.5.
			// scale is then 1.5, the view is 1920x1080, posX = 0 and posY = (1200 - 1080) / 2 =
			// 60.
			h = displayMetrics.heightPixels / height;
			w = displayMetrics.widthPixels / width;

			log.verbose("sh: " + (double) displayMetrics.heightPixels + ", " + height);
			log.verbose("sw: " + (double) displayMetrics.widthPixels + ", " + width);

			scaleHeight = h;
			scaleWidth = w;

			scale = (h < w) ? h : w;
			// Flooring then ceiling gives the floor, so a fractional scaled size is rounded down
			// to whole pixels.
			viewHeight = (int) Math.ceil(Math.floor(height * scale));
			viewWidth = (int) Math.ceil(Math.floor(width * scale));

			log.verbose("options.height = " + viewHeight + ", params_width = " + viewWidth);

			int posX = getPosX(displayMetrics, viewWidth);
			int posY = getPosY(displayMetrics, viewHeight);

			log.verbose("Scale: " + scale + ", h:" + h + ", w: " + w);
			log.verbose("posX: " + posX + ", posY: " + posY + ", fWidth: " + viewWidth + ", fHeight: " + viewHeight);
			
			// Width and height are stored in fields before this posts, so applyLayout on the UI
			// thread sees the values computed here.
			AndroidUtils.runUiAction(() -> applyLayout(posX, posY));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getPosY(DisplayMetrics displayMetrics, int fHeight) {
		// The division is on ints, so it truncates before Math.ceil sees it. For example, (1081 -
		// 1080) / 2 gives 0, and offsetY is then added.
		int posY = (int) Math.ceil((displayMetrics.heightPixels - fHeight) / 2);
		posY +=  offsetY;
		return posY;
	}

	private int getPosX(DisplayMetrics displayMetrics, int fWidth) {
		// Same integer centring as getPosY, plus offsetX from moveTo.
		int posX = (int) Math.ceil((displayMetrics.widthPixels - fWidth) / 2);
		posX += offsetX;
		return posX;
	}

	private void applyLayout(int posX, int posY) {
		// Margins place the view at the centred position inside its FrameLayout parent, and the
		// explicit size replaces MATCH_PARENT.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.leftMargin = posX;
		params.topMargin = posY;
		params.width = viewWidth;
		params.height = viewHeight;
		setLayoutParams(params);

		// Scale as a percentage, truncated: 1.5 gives 150. It is applied only for methods 1 and 2,
		// where the overview mode does not fit the page itself.
		int zoom = (int) (scale * 100.0);
		log.verbose("Initial scale: " + zoom);
		if ((getScaleMethod() == 1) || (getScaleMethod() == 2)) {
			setInitialScale(zoom);
		}
		requestLayout();

	}

	String resolveUrl(String url) {

		if (url.startsWith("file:///home/web/")) {
			if (this.baseUrl != null) {
				url = url.replace("file:///home/web/", this.baseUrl);
			} else {
				log.warn("Unable to replace url substring: baseURL is NULL");
			}
		} else if (url.startsWith("http://home/web")) {
			url = url.replace("http://home/web/", "file://" + this.baseUrl);
		}

		Uri uri = Uri.parse(url);
		// An empty inline HTML page resets both host and base to empty strings.
		if ("data:text/html,".equals(url)) {
			hostName = "";
			baseUrl = "";
		} else if (url.startsWith("/")) {
			if (url.startsWith("/home/web")) {
				url = url.replace("/home/web/", "file://" + this.baseUrl);
			} else {
				// treat as local file
				url = LOCAL_FILE_URI + url;
				baseUrl = LOCAL_FILE_URI;
				hostName = LOCAL_FILE_URI;
			}
		} else {

			// Host is null for URLs without an authority, and then the scheme is not prefixed.
			hostName = uri.getHost();

			if (hostName != null && !hostName.equals("")) {

				if (allowedHosts.contains(hostName.toLowerCase())) {
				} else {
				}

				XMLHttpRequestHelper.setBlockChannels(false);
				// The scheme is prefixed here so baseUrl and hostName can be used directly as
				// absolute URLs.
				hostName = uri.getScheme() + "://" + hostName;

			}

			// Android's Uri reports -1 when no port is given, so only an explicit port is
			// appended.
			if (uri.getPort() > 0) {
				hostName = hostName + ":" + uri.getPort();
			}

			// remember base path for relative links
			baseUrl = hostName + uri.getPath();

			// remove filename from path
			String fileName = uri.getLastPathSegment();
			// Only a last segment ending in .php, .html or .htm is stripped. A path such as
			// /c/portal keeps "portal" and has no trailing slash.
			if (fileName != null && (fileName.endsWith(".php") || fileName.endsWith(".html") || fileName.endsWith(".htm"))) {
				baseUrl = baseUrl.substring(0, baseUrl.length() - fileName.length());
			}
		}

		return url;
	}
	
	public void loadPortalUrl(URL url, boolean useCustomLoad) {
		// useCustomLoad is only logged; the load below is the same either way.
		log.verbose("loadUrlEx( " + url + ", " + useCustomLoad + ")");
		try {
			// If the resolved string is not a valid URL, the original URL is kept and loading goes
			// ahead.
			url = new URL(resolveUrl(url.toString()));
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		log.verbose("Custom load: " + url);

		String emuDetection = "" ;
		if (emuDetectionEnabled) {
			emuDetection = "; Emulator/0.7.14.02";
		}

		String userAgentString = getAPIBaseObject().getUserAgentString();

		// The STB API's user agent template carries a %EMU_DETECTION% placeholder. It is replaced
		// by the emulator suffix when detection is allowed, and otherwise by nothing.
		userAgent = userAgentString.replace("%EMU_DETECTION%", emuDetection);

		if("samplebrand".equals("mygica")){
			userAgent = userAgentString.replace("%EMU_DETECTION%", "; MyGica/0.7.14.02");
		}

		log.verbose("User agent: " + userAgent);

		try {
			getSettings().setUserAgentString(userAgent);
		} catch (NullPointerException e) {
			Crashlytics.log("User agent: " + userAgent); 
			Crashlytics.logException(e);
			e.printStackTrace();
		}

		// Fixes and bridge injection read baseUrl and portalClient, so they run after resolveUrl
		// has set baseUrl and before the page loads.
		applyPortalFixes();
		prepareJsInterfaces(true);

		loadUrl(url.toString()
				.replace(LOCAL_FILE_URI, "file://"));
		
		requestFocus();
	}

	private void prepareJsInterfaces(boolean async) {
		// The old method already registered each bridge in initStbModel, so bridges are added here
		// only for the new method.
		if (!isOldEmulation() ) {
			if (async) {
				// Passed to AndroidUtils.runUiAction, since addJavascriptInterface must be called
				// from the WebView's thread.
				AndroidUtils.runUiAction(() -> injectInterfaces());
			} else {
				addJsInterfaces(this);
			}
		}
	}

	final void injectInterfaces() {
		addJsInterfaces(this);
	}

	@SuppressLint("AddJavascriptInterface")
	private void addJsInterfaces(WebView view) {
		// Each bridge becomes a window global under its map key, visible to pages loaded after
		// registration.
		for (Entry<String, WebApiBridge> i : jsInterfaces.entrySet()) {
			view.addJavascriptInterface(i.getValue(), i.getKey());
		}
	}

	private String userAgent;

	/**
	 * Null until loadPortalUrl has built the user agent.
	 */
	String getUserAgentString() {
		return this.userAgent;
	}
	
	public void openWindow(URL url) {	
		log.verbose("open window " + url);			
		// Proxy settings come first because createStbApi ends by configuring the view and loading
		// the portal.
		setupWebDefaults(mainActivity);
		
		createStbApi(this, url);
		
	}

	private void createStbApi(JsWebView wv, URL url) {
		// The profile stores the fully qualified STB API class name. A null name selects the stub
		// API.
		DBProfile profile = AppConfigManager.getInstance().getProfile();
		String dbModel = profile.getStbModel();
		log.verbose("STB_MODEL: " + dbModel);
		log.verbose("My mainActivity object:" + dbModel);
		if (dbModel == null) {
			dbModel = StubApiBase.class.getName();
		}
		Class<?> modelClass = null;
		try {
			modelClass = Class.forName(dbModel);
		} catch (ClassNotFoundException e) {
			// An unknown class name falls back to the MAG 250 API and writes that choice back to
			// the profile, so the next start does not fail again.
			log.warn("No MainActivity model selected! Setting MAG 250 by default");
			dbModel = Mag250ApiBase.class.getName();
			profile.setStbModel(dbModel);
			DatabaseManager.updateRecord(profile);
			try {
				modelClass = Class.forName(dbModel);
			} catch (ClassNotFoundException e1) {
				log.error(String.valueOf(e1));
			}
		}

		try {
			this.stbApi = null;
			if (modelClass != null) {
				// The model class needs a public no-argument constructor. If building it fails,
				// the error is logged and stbApi stays null.
				this.stbApi = (STBApiBase) modelClass.getConstructor().newInstance();
			}
			else {
				this.stbApi = new StubApiBase();
			}
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | NullPointerException e) {
			log.error(String.valueOf(e));
		}

		log.verbose("MainActivity  Model = " + dbModel);

		wv.initStbModel(this.stbApi, url);
	}
	
	public JavascriptEventBridge getEventHandler() {
		// Returns the StbEvent bridge created by the last initStbModel.
		return this.stbEventRef.get();
	}

	public STBApiBase getAPIBaseObject() {
		if (this.stbApi == null) {
			throw new IllegalStateException("getAPIBaseObject(): STB API object not set!");
		}
		return this.stbApi;
	}

	
	@Deprecated
	private void setUseOldEmulationMethod(boolean newVal) {
		this.useOldEmulation = newVal;
	}
	
	@Deprecated
	private boolean isOldEmulation() {
		 return this.useOldEmulation;
	}
	
	@SuppressLint("AddJavascriptInterface")
	private void initStbModel(STBApiBase apiBase, URL url) {
		log.verbose("initStbModel()");

		this.currentURL  = url;

		configureSettings();
		scaleWebView();
		
		setUseOldEmulationMethod(AppConfigManager.getInstance().getProfile().getUseOldEmulationMethod());
		
		HashMap<String, String> apiList = apiBase.getApiList();
		if (xmlHelperEnabled) {
			// The AJAX helper is added as one more bridge under its own JavaScript name when the
			// profile's fix-ajax option is set.
			apiList.put("MyXMLHttpRequestHelper", XMLHttpRequestHelper.class.getName());
		}

		// Clearing only empties the map. Bridges already registered with the WebView are removed
		// only by removeJsInterfaces.
		jsInterfaces.clear();
		log.verbose("==== Injecting JS interfaces ====");
		WebApiBridge currentApi = null;
		for (Entry<String, String> apiEntry : apiList.entrySet()) {

			String name = apiEntry.getKey();
			String className = apiEntry.getValue();
			
			// In old mode, resetting currentApi keeps a failed creation from registering the
			// previous entry's bridge under this name.
			if (this.isOldEmulation()) {
				currentApi = null;
			}

			Class<?> apiClass;
			try {
				apiClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				log.error(String.valueOf(e));
				apiClass = null;
			}

			try {
				// Each bridge class must have a constructor taking (STBApiBase, JsWebView). A
				// missing class leaves apiClass null, and the resulting NullPointerException is
				// caught, so that entry is skipped.
				currentApi = (WebApiBridge) apiClass.getConstructor(STBApiBase.class, JsWebView.class).newInstance(apiBase, this);
				
				log.verbose("Interface " + name + ": " + currentApi);
				
				jsInterfaces.put(name, currentApi);
				if (currentApi instanceof StbEvent) {
					log.verbose("Event object: " + currentApi);
					// If more than one bridge is a StbEvent, the last one in the map's iteration
					// order is kept.
					stbEventRef = new WeakReference<StbEvent>((StbEvent) currentApi);
				}

				if (BaseListener.class.isInstance(currentApi)) {
					// Listener bridges receive the activity's broadcasts until removeJsInterfaces
					// unbinds them.
					mainActivity.bindBroadcastListener(BaseListener.class.cast(currentApi));
				}
					
			} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | NullPointerException e) {
				log.error(String.valueOf(e));
			}			
			
			if (this.isOldEmulation()) {
				if (currentApi != null) {
					addJavascriptInterface(currentApi, name);
				} else {
					log.verbose("Interface " + name + " is NULL");
				}
			}
		}
		log.verbose("==== JS interfaces injected ====");
		log.verbose("Starting JS checking. Is new method: " + !this.isOldEmulation());
		
		// Old mode confirms injection before starting the portal: with timed checks on KitKat and
		// later, and with polling before that. New mode starts the portal at once.
		if (this.isOldEmulation()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startJsChecking(url);
			} else {
				startOldJsChecking(url);
			}
		} else {
			runPortal(url);
		}
		
	}

	/**
	 * Old JS API injection method
	 */
	@Deprecated
	private void startOldJsChecking(URL url) {
		log.verbose("startOldJsChecking()" + url);

		// Loading the blank asset gives the page a fresh document in which the just-registered
		// interfaces exist.
		for (int a = 0; a < 3; a++)
			loadUrl("file:///android_asset/empty.html");

		injectionDone = false;
		int timeout;
		DbSettings dbSettings = AppConfigManager.getInstance().getConfig();
		// Timeout is counted in 100 ms rounds: a core init timeout of 5000 ms allows 50 rounds.
		timeout = dbSettings.getCoreInitTimeout() / 100;

		int size = jsInterfaces.size();
		while ((size > 0) && (timeout > 0)) {

			for (Iterator<Entry<String, WebApiBridge>> it = jsInterfaces.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, WebApiBridge> objItem = it.next();
				WebApiBridge objBridge = objItem.getValue();

				// A bridge counts as ready once the page has called setInjected on it, and
				// "screen" is always treated as injected. Ready bridges are initialised through
				// initApi if needed.
				if ((objBridge.getInjected() == true) || objItem.getKey().equals("screen")) {
					if (objBridge.isInitialized() == true) {
						log.verbose("JS interface " + objItem.getKey() + " initialized");
						size--;
					} else {
						initApi(objBridge, objItem.getKey());
						if (objBridge.isInitialized() == true) {
							size--;
						}
					}
				} else {
					log.verbose("Injecting " + objItem.getKey());
					// Asks the page to call setInjected(true) on the bridge, so a later round sees
					// getInjected() return true.
					evaluateScript("try{ console.log(" + objItem.getKey() + ".setInjected(true) ? 'yes' : 'no'); }catch(e){console.log(e)}");

				}
			}

			if (size != 0) {
				log.verbose("Waiting for API injection. " + size + " items remaining");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					log.error(String.valueOf(e));
				}
				timeout--;
				// The count restarts from the full map size after each round, so every bridge must
				// be ready in the same round for the loop to finish.
				size = jsInterfaces.size();
			} else {
				try {
					log.verbose("Sleep for 100 ms");
					Thread.sleep(100);
					log.verbose("Woke up");
				} catch (InterruptedException e) {
					log.error(String.valueOf(e));
				}

				// The guard makes runPortal run only once, and it marks success for the error
				// check after the loop.
				if (injectionDone == false) {
					injectionDone = true;
					runPortal(url);
				}
				break;
			}

		}

		// Reached with injectionDone still false only when the rounds ran out before every bridge
		// was ready.
		if (injectionDone == false) {
			AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.msg_error), AndroidUtils.getString2(R.string.api_no_loaded));
		}
	}
	
	
	/**
	 * New JS API injection method
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Deprecated
	private void startJsChecking(URL url) {

		// Starts at the number of bridges; each "true" answer counted in ApiLoader.onApiLoadResult
		// lowers it, and runPortal starts at zero.
		final AtomicInteger counter = new AtomicInteger();
		counter.set(jsInterfaces.size());

		for (int a = 0; a < 3; a++) {
				this.loadUrl("file:///android_asset/empty.html");
				this.loadData("", "text/html", "UTF-8");
		}
		Thread.yield();

		int coreInitWaitTime = AppConfigManager.getInstance().getConfig().getCoreInitTimeout();
		
		log.verbose("Core init time: " + coreInitWaitTime);

		// Watchdog: after the core init timeout, an error is shown if any bridge has not yet
		// answered. Each java.util.Timer runs on its own background thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				if (counter.get() > 0) {
					AndroidUtils.showCurrentMessage(AndroidUtils.getString2(R.string.msg_error), AndroidUtils.getString2(R.string.api_no_loaded));
				}
				
			}
		}, coreInitWaitTime);		

				// Injection checks start 200 ms after the blank loads, on a separate timer thread.
				new Timer().schedule(new ApiLoader(counter), 200);

	}

	/**
	 * Marks each bridge injected from the page's side, then starts the portal once all answered.
	 */
	final class ApiLoader extends TimerTask {
		private final AtomicInteger counter;

		ApiLoader(AtomicInteger counter) {
			this.counter = counter;
		}

		@Override
		public void run() {
			// Runs on the timer thread, so each evaluation is passed to the UI thread through
			// AndroidUtils.runUiAction.
			for (final Entry<String, WebApiBridge> objItem : jsInterfaces.entrySet()) {
				final String jsLabel = objItem.getKey();
				log.verbose("evaluating " + jsLabel + ".setInjected(true)");
				AndroidUtils.runUiAction(ApiLoadTask.create(this, jsLabel, counter, objItem.getValue(), objItem, currentURL));
			}
		}

		@TargetApi(Build.VERSION_CODES.KITKAT)
		void loadApi(String jsLabel, AtomicInteger counter, WebApiBridge objBridge, Map.Entry objItem, URL url) {
			// The page's answer to setInjected comes back asynchronously through the
			// ScriptCallback, which carries the same arguments.
			evaluateJavascript(jsLabel + ".setInjected(true);", ScriptCallback.create(this, jsLabel, counter, objBridge, objItem, url));
		}

		void onApiLoadResult(String jsLabel, AtomicInteger counter, WebApiBridge objBridge, Map.Entry objItem, URL url, String value) {
			log.verbose("Got JS result from " + jsLabel + " -> " + value + ", left: " + counter.get());
			// evaluateJavascript returns the JSON text of the result, so only a script returning
			// boolean true counts. Failures and other values leave the counter as it is.
			if (("true").equals(value)) {
				counter.decrementAndGet();
				if (objBridge.isInitialized() == false) {
					initApi(objBridge, jsLabel);
				}
				if (counter.get() == 0) {
					runPortal(url);
				}
			}
		}
	}

	/**
	 * Initializes a JS API object, re-creating its mapped methods when required
	 * 
	 * @param objBridge
	 * @param jsName
	 */
	private void initApi(WebApiBridge objBridge, String jsName) {

		// A bridge with the recreate flag set whose temporary JS name differs from its registered
		// name is fully re-initialised. When the names match, its mapped methods are redefined in
		// the page and it is marked uninitialised.
		if (objBridge.getNeedRecreate()) {
			if (!objBridge.getJSObjectTempName().equals(jsName)) {
				objBridge.init(true);
			} else {
				objBridge.setInitialized(false);
				evaluateScript("try {" + objBridge.getMappedMethods() + "}catch(e){console.log(e)}");
			}
		} else {
			objBridge.init();
		}
	}

	private void runPortal(URL url) {
		log.verbose("runPortal: " + url);
		try {
			// Loading stops before the API cache is built. A missing portalClient ends up in the
			// catch, which shows a toast and returns without loading the portal.
			stopLoading();
			portalClient.createApiCache();
		} catch (NullPointerException e) {
			e.printStackTrace();

			try {
				AndroidUtils.showToast(mainActivity, mainActivity.getString(R.string.cannot_open_page));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return;
		}
		try {		
			// The video module is switched to full screen before the portal page loads. A missing
			// module is only logged.
			mainActivity.getVideoModule().setFullScreen(true);
		} catch (NullPointerException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}
		webViewPrepared(url);

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void fixAccessControl() {
		try {
			getSettings().setAllowUniversalAccessFromFileURLs(false);
			getSettings().setAllowFileAccessFromFileURLs(false);
			getSettings().setAllowContentAccess(true);
			log.verbose("Fixed Access Control");
		} catch (NullPointerException e) {
			log.verbose("error: fixJellyBeanIssues()");
		}

	}
	
	private void webViewPrepared(URL url) {
		log.verbose("webViewPrepared(" + url + ")");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			fixAccessControl();
		}

		// With no URL nothing is loaded, but focus is still requested.
		if (url != null) {
			loadPortalUrl(url, false);
		} else {
			log.verbose("URL not found!");
		}

		requestFocus();
		return;
	}

	private void removeJsInterfaces() {

		if ((jsInterfaces != null) && (jsInterfaces.size() > 0)) {
			// Names are gathered for one log line, and each bridge is unregistered from the
			// WebView as the loop goes.
			String names[] = new String[jsInterfaces.size()];
			int i = 0;
			for (Entry<String, WebApiBridge> objItem : jsInterfaces.entrySet()) {
				String name = objItem.getKey();
				WebApiBridge objBridge = objItem.getValue();
				names[i] = name;
				i++;

				if (BaseListener.class.isInstance(objItem.getValue())) {
					mainActivity.unbindBroadcastListener(BaseListener.class.cast(objItem.getValue()));
				}

				removeJavascriptInterface(name);
			}

			log.verbose("Removing JS interfaces: " + org.apache.commons.lang3.StringUtils.join(names, ", "));

			log.verbose("JS interfaces removed!");

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				log.error(String.valueOf(e));
			}
			// The map is cleared only after the loop, so the entry set is not changed while it is
			// being iterated.
			this.jsInterfaces.clear();
		}

	}
	
	private void setupWebDefaults(Activity context) {
		clearBackground();
		String proxy_host = "";
		String proxy_port = "";
		DBProfile profile = AppConfigManager.getInstance().getProfile();
		try {
			// The profile's HTTP proxy is applied only when the web proxy option is off. In every
			// other case the proxy is explicitly disabled.
			if (profile.getUseHttpProxy() && !profile.getWebProxyEnabled()) {
				proxy_host = profile.getProxyHost();
				proxy_port = String.valueOf(profile.getProxyPort());

				// A non-numeric port throws here and is reported in a toast that names the host
				// and port.
				ServerEndpoint ep = new ServerEndpoint(proxy_host, Integer.parseInt(proxy_port));
				setProxySettings(ep);
			} else {
				setProxySettings(null);
			}
		} catch (Exception e) {			
			log.verbose("Something wrong with proxy " + proxy_host + ":" + proxy_port);
			Toast.makeText(context, context.getString(R.string.proxy_error) + proxy_host + ":" + proxy_port, Toast.LENGTH_SHORT).show();
			log.error(String.valueOf(e));
		}
	}


	private void clearBackground() {

		try {
			// A transparent background lets views behind the WebView show through.
			setBackgroundColor(Color.TRANSPARENT);
		} catch (NullPointerException e) {

		}
	}

	void reset() {

	}

	private void init(Context ctx) {
		DbSettings settings = AppConfigManager.getInstance().getConfig();
		DBProfile profile = AppConfigManager.getInstance().getProfile();

		// Key handling mode is read once here; later settings changes need a new view.
		keyHandlingMode = settings.getSoftKeyboardIm();
		httpClient = createHttpClient(ctx);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint = new Paint();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			enableDebugging();
		}

		displayMetrics = AndroidUtils.getRealDisplayMetrics(getContext());
		// Reports an initial 1280x720 size before any real layout has happened.
		onSizeChanged(1280, 720, 1280, 720);

		mainActivity = (MainActivity) ctx;

		inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		homePath = profile.getInternalPortalUrl().replaceFirst("^file://", "");
		if (!homePath.endsWith("/")) {
			homePath += "/";
		}
		this.emuDetectionEnabled = profile.getAllowEmulatorUaDetection();
		this.xmlHelperEnabled = profile.getFixAjax();

		// InputHandler receives this view, and updateKeyLists loads its key tables before any key
		// event arrives.
		this.inputHandler = new InputHandler(this);
		this.inputHandler.updateKeyLists();

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		log.verbose("MyWebView init");
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void enableDebugging() {
		// Remote debugging is enabled for debuggable builds or when the debug feature flag is on.
		// The WebView setting is static and applies to every WebView in the process.
		boolean debuggable = (0 != (STBEmulator.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (debuggable || STBEmulator.FeatureFlags.debugMode) {
			setWebContentsDebuggingEnabled(true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After the page draws, the whole canvas is painted with the masked key colour through the
		// chroma xfermode. With AvoidXfermode in TARGET mode, only pixels near the key colour are
		// painted.
		if (this.chromaKeyEnabled) {
			int color = chromaKeyColor & chromaKeyMask;

			try {
				paint.setColor(color);
				// getAlpha returns 0 right after setAlpha(0), so the alpha always ends at 1 out of
				// 255.
				paint.setAlpha(0);
				if (paint.getAlpha() == 0) {
					paint.setAlpha(1);
				}
				paint.setXfermode(xfermode);
				canvas.drawPaint(paint);
			} catch (Exception e) {
				log.error(String.valueOf(e));
			}
		}
	}

	private void updateChromaXfermode() {
		int color = chromaKeyColor & chromaKeyMask;
		// Tolerance is 16. Example: colour 0x12345678 with mask 0x00FFFFFF gives a key of
		// 0x00345678.
		xfermode = new AvoidXfermode(color, 16, AvoidXfermode.Mode.TARGET);
	}

	public JsWebView setChromaKey(int chromaKeyColor, int chromaKeyMask) {
		log.verbose("setChromaKey(" + chromaKeyColor + ", " + chromaKeyMask + ")");

		this.chromaKeyColor = chromaKeyColor;
		this.chromaKeyMask = chromaKeyMask;
		updateChromaXfermode();
		return this;
	}

	public int getChromaKey() {
		return chromaKeyColor;
	}

	public void setAlphaColor(int alphaColor) {
		this.alphaColor = alphaColor;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// handle touch events in different view mode		
		boolean result = false;
		log.verbose("onTouchEvent: " + event);
		// In view mode 2, drags are swallowed and other touches go to the WebView. In other modes,
		// drags are consumed and other touches return false without reaching the WebView.
		if (mainActivity.viewMode == 2) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			} else if (super.onTouchEvent(event)) {
				return true;
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		
		return result;
	}

	private void setProxySettings(ServerEndpoint ep) {
		applyProxy(ep, null);
	}
	
	// Pushes the proxy into the legacy WebView core through reflection
	public void applyProxy(ServerEndpoint ep, String proxyAddress) {
		Constructor<?> proxyConstructor = null;
		Method updateProxy = null;
		Object data = null;
		Object mJavaBridge = null;
		log.verbose("Updating Proxy settings...");
		if (proxyAddress != null) {
			// Spaces in the exclusion list become commas.
			proxyAddress = proxyAddress.replace(" ", ",");
		}

		// The endpoint and exclusion list are stored before the reflective update, so the getters
		// report them even when the update cannot be applied.
		this.proxyServer = ep;
		this.proxyExcludeList = proxyAddress;

		try {

			// Before Jelly Bean the core is a field of WebView itself; later it is reached through
			// WebViewClassic.fromWebView. Both paths end at the static bridge held by
			// BrowserFrame.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				updateProxy = Class.forName("android.webkit.JWebCoreJavaBridge").getDeclaredMethod("updateProxy",
						Class.forName("android.net.ProxyProperties"));

				Object webViewCore = getFieldValue(Class.forName("android.webkit.WebView").getDeclaredField("mWebViewCore"), this);
				Object mBrowserFrame = getFieldValue(Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame"), webViewCore);
				mJavaBridge = getFieldValue(Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge"), mBrowserFrame);

				proxyConstructor = Class.forName("android.net.ProxyProperties").getConstructor(String.class, int.class, String.class);
			} else {
				Object webViewClassic = Class.forName("android.webkit.WebViewClassic")
						.getDeclaredMethod("fromWebView", Class.forName("android.webkit.WebView")).invoke(null, this);
				Object webViewCore = getFieldValue(Class.forName("android.webkit.WebViewClassic").getDeclaredField("mWebViewCore"), webViewClassic);
				Object mBrowserFrame = getFieldValue(Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame"), webViewCore);
				mJavaBridge = getFieldValue(Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge"), mBrowserFrame);

				proxyConstructor = Class.forName("android.net.ProxyProperties").getConstructor(String.class, int.class, String.class);

				updateProxy = Class.forName("android.webkit.JWebCoreJavaBridge").getDeclaredMethod("updateProxy",
						Class.forName("android.net.ProxyProperties"));
			}

		} catch (ClassNotFoundException e) {
			// If these classes or methods are absent, the exception is logged here and nothing is
			// pushed to the WebView core.
			log.verbose("Browser class not found. Proxy disabled!");
		} catch (NoSuchMethodException e) {
			log.verbose("Browser method not found. Proxy disabled!");
		} catch (InvocationTargetException | NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			if (ep != null) {
				log.verbose("Enabling proxy " + ep.getHost() + ":" + ep.getPort());
				if (proxyConstructor != null && updateProxy != null) {
					// The ProxyProperties arguments are host, port and exclusion list; a null host
					// with port 0 clears the proxy.
					data = proxyConstructor.newInstance(ep.getHost(), ep.getPort(), proxyAddress);
					updateProxy.invoke(mJavaBridge, data);
				}
			} else {
				log.verbose("Disabling proxy");
				if (updateProxy != null) {
					data = proxyConstructor.newInstance(null, 0, null);
					updateProxy.invoke(mJavaBridge, data);
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException here, for example from an unset bridge, is logged as a
			// disabled proxy.
			log.verbose("Browser class variable not found. Proxy disabled!");
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	public ServerEndpoint getProxyServer() {
		return this.proxyServer;
	}

	public String getProxyExcludeList() {
		return this.proxyExcludeList;
	}

	private Object getFieldValue(Field field, Object obj) throws IllegalAccessException {
		return AndroidUtils.getFieldValue(field, obj);
	}

	
	public void setEnableChromaKey(Boolean chromaKeyEnabled) {
		this.chromaKeyEnabled = chromaKeyEnabled;
	}

	public void runOnUi(final String keyCode) {
		log.verbose(keyCode);
		// The activity's UI thread runs the page event, since script evaluation must happen there.
		mainActivity.runOnUiThread(() -> fireStbEvent(keyCode));
	}

	final void fireStbEvent(String keyCode) {
		// The key code goes into a single-quoted JavaScript string passed to the page's
		// stb_injector.fireEvent.
		evaluateScript("window.stb_injector.fireEvent('" + keyCode + "');");
	}

	public void resizeTo(int width, int height) {
		log.verbose("resizeTo(" + width + ", " + height + "): " + scaleWidth + "x" + scaleHeight);

		// Width and height are in STB pixels. With scale 1.5, resizeTo(1280, 720) gives 1920x1080,
		// while resizeTo(1600, 900) gives 2400x1350 and is capped to viewWidth x viewHeight.
		final int newWidth = (int) (width * scale);
		final int newHeight = (int) (height * scale);

		log.verbose("params: " + viewWidth + "x" + viewHeight);

		int lWidth = (newWidth > viewWidth) ? viewWidth : newWidth;
		int lHeight = (newHeight > viewHeight) ? viewHeight : newHeight;

		log.verbose("Resizing to " + lWidth + "x" + lHeight);

		mainActivity.runOnUiThread(() -> applyResize(lWidth, lHeight, width, height));

	}

	final void applyResize(int lWidth, int lHeight, int width, int height) {

		try {
			log.verbose("sc:" + (int) (100.0 / scale) + " -> " + 100.0 / scale + "->" + scale);

			ViewGroup.LayoutParams params = this.getLayoutParams();
			// Only FrameLayout and AbsoluteLayout parents are resized; other layout params are
			// left as they are.
			if (params instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams lPar = (FrameLayout.LayoutParams) params;
				lPar.width = lWidth;
				lPar.height = lHeight;
				this.setLayoutParams(lPar);
			} else if (params instanceof AbsoluteLayout.LayoutParams) {
				AbsoluteLayout.LayoutParams lPar = (AbsoluteLayout.LayoutParams) params;
				lPar.width = lWidth;
				lPar.height = lHeight;
				this.setLayoutParams(lPar);
			}

			log.verbose("par: " + params.height + "x" + params.width);

			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					&& AppConfigManager.getInstance().getProfile().getUseAlternativeWebViewScaleMethod()) {
				// The alternative scale method sets the inverse percentage: scale 1.5 gives 66.
				setInitialScale((int) (100.0 / scale));
			}

			// The page is told the unscaled STB size, so its layout uses STB coordinates.
			evaluateScript("window.innerWidth = '" + width + "px'; window.innerHeight = '" + height + "px';");
			this.requestLayout();

		} catch (Exception e) {
			log.error(String.valueOf(e));
		}
	}

	public void evaluateScript(final String content) {
		// KitKat and later evaluate directly, falling back to a javascript: URL if the WebView is
		// in a state that rejects evaluation. Older versions always use the URL form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			evaluateJavascript2(content);
		} else {
			loadJavascript(content);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void evaluateJavascript2(final String content) {
		try {
			evaluateJavascript(content, null);
		} catch (IllegalStateException ie) {
			loadJavascript(content);
		}
	}

	private void loadJavascript(final String content) {
		try {
			loadUrl("javascript: " + content);
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
	}
	
	public void moveTo(int posX, int posY) {
		log.verbose("moveTo(" + posX + ", " + posY + "), scale: " + scale);
		// Converts STB coordinates to display pixels: with scale 1.5, moveTo(10, 20) gives offsets
		// 15 and 30. scaleWebView then recomputes the position with these offsets.
		offsetX = (int) (posX * scale);
		offsetY = (int) (posY * scale);
		log.verbose("Corrected movement to " + offsetX + ", " + offsetY);
		scaleWebView();
	}

	private void applyPortalFixes() {
		final DBProfile profile = AppConfigManager.getInstance().getProfile();
		log.verbose("applyPortalFixes()");

		// index page fix
		if ((baseUrl.contains("tv.tenet.ua")) ||
				(baseUrl.contains("actavatv.net")) ||
				(baseUrl.contains("opensvit.ua")) ||
				(baseUrl.contains("tvorbita.info"))) {
			this.portalClient.fixIndexPages = true;
			profile.setFixIndexPage (true);
			log.verbose("Applying fix: FIX_INDEX_PAGE");
		}

		// scheme fix
		if (baseUrl.contains("tvorbita.info")) {
			this.portalClient.fixLocalFileScheme = true;
			profile.setFixLocalFileScheme(true);
			log.verbose("Applying fix: FIX_LOCAL_FILE_SCHEME");
		}

		// internal portal
		if (baseUrl.contains("rikt.ru")) {
			profile.setIsInternalPortal(true);
			log.verbose("Applying fix: IS_INTERNAL_PORTAL");
		}

		// XmlHttpRequest
		if (baseUrl.contains("bonus-tv")) {
			log.verbose("Applying fix: XMLHttpRequestHelper.setConvertAjaxXmlResponse");
			XMLHttpRequestHelper.setConvertAjaxXmlResponse(false);
		} else {
			XMLHttpRequestHelper.setConvertAjaxXmlResponse(true);
		}

	}

	public double getFScale() {
		return this.scale;
	}
	
	public String getHostName() {
		return this.hostName;
	}

	public void setWebViewId(int id) {
		if (id < 0)
			throw new IllegalArgumentException("Web View id should be >= 0");
		this.webViewId = id;
	}

	public int getWebViewId() {
		return this.webViewId;
	}

	public void dispatchKeyCode(final String jsString) {
		// Maps the JavaScript key name through the STB API's key table; before createStbApi has
		// run this does nothing.
		if (this.stbApi != null) 
			dispatchKey(this.stbApi.getKeyCode(jsString));
		else
			return;
	}

	public void dispatchKey(final String code) {
		try {
		    runOnUi(code);
		} catch (Exception e) {
		    log.error(String.valueOf(e));
		}

	}

	public void setWebViewClient(StbWebViewClient client) {
		// Keeps the typed client so runPortal, applyPortalFixes and handleLoadError can reach it.
		// A null argument clears it as well.
		this.portalClient = client;
		super.setWebViewClient(client);
	}

	public void clean() {
		log.verbose("clean()");
		// A null argument selects this class's overload, so portalClient is cleared along with the
		// WebView client.
		setWebViewClient(null);
		setWebChromeClient(null);
		removeJsInterfaces();
	}

	private void setKeyboardEnabled(boolean b) {
		this.keyboardEnabled = b;
	}
	
	@Override
	public boolean onCheckIsTextEditor() {
		log.verbose("onCheckIsTextEditor() -> " + keyboardEnabled);
		// The soft keyboard can attach only after showKeyboard has enabled text editing.
		return (this.keyboardEnabled);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		this.editorInfo = outAttrs;
		// The WebView's own input connection is wrapped, and the editor info is kept for later
		// use.
		inputConnection = new LoggingInputConnection(this, super.onCreateInputConnection(outAttrs), false);
		return inputConnection;
	}

	public void showKeyboard(boolean isNumeric) {		
		setKeyboardEnabled(true);
		// The 250 ms delay gives focus time to settle before the keyboard is requested. isNumeric
		// is only logged further on.
		postDelayed(() -> showNumericKeyboard(isNumeric), 250);
	
	}

	private void showNumericKeyboard(boolean isNumericPad) {
		log.verbose("numerical: " + isNumericPad);
		// Requests the keyboard with SHOW_FORCED and passes a ResultReceiver whose Handler
		// callback is showSoftInputForced.
		inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED, new ResultReceiver(new Handler(this::showSoftInputForced)));
	}

	boolean showSoftInputForced(Message msg) {
		log.verbose("showSoftInput(forced): " + ((msg != null) ? msg.toString() : "- wtf -"));
		// Issues a second, implicit show request and reports the message as handled.
		inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		log.verbose("key up:" + keyCode + " -> " + event);

		// Events with no flags go to the WebView only in handling mode 0. MENU opens the options
		// menu, other keys go to InputHandler, and the release of a long press is consumed.
		if (event.getFlags() == 0) {
			if (keyHandlingMode == 0) {
				return super.onKeyUp(keyCode, event);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			postDelayed(mainActivity::openOptionsMenu, 0);
		} else if (!event.isLongPress()) {
			return inputHandler.onKeyUp(keyCode, event);

		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		log.verbose("key down: " + keyCode + ", event: " + event);

		// Events with flags other than MENU are tracked, so the framework can report a long press
		// through onKeyLongPress. MENU's key-down is consumed, and its key-up opens the menu.
		if (event.getFlags() == 0) {
			// keys without flags go to the WebView only in handling mode 0
			if (keyHandlingMode == 0) {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			if (keyCode != KeyEvent.KEYCODE_MENU) {
				event.startTracking();
				return inputHandler.onKeyDown(keyCode, event);
			} else {
				return true;
			}
		}
	}

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        log.verbose("onKeyLongPress:" + keyCode + " -> " + event);

        // InputHandler gets the long press first; the WebView sees it only if InputHandler
        // declines.
        return (inputHandler.onKeyMultiple(keyCode, event) || super.onKeyLongPress(keyCode, event));
    }

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		log.verbose("onKeyMultiple" + keyCode + " " + repeatCount);
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	okhttp3.OkHttpClient getHttpClient() {
		return httpClient;
	}
	
	public KeyboardInterface getKeyboard() {
		return mainActivity.getKeyboard();
	}

	HandlerBase getPortalHandler() {
		return portalHandler;
	}

	void setPortalHandler(HandlerBase newHandler) {
		portalHandler = newHandler;
	}

	public URL getCurrentURL() {
		return currentURL;
	}

	String updateCurrentUrl(String url) {
		// resolveUrl also updates hostName and baseUrl. An unparseable result leaves currentURL
		// unchanged but is still returned.
		url = resolveUrl(url);
		try {
			currentURL = new URL(url);
		} catch (MalformedURLException e) {
			log.warn("Not a URL: " + url);
		}
		return url;
	}

	void handleLoadError() {
		AndroidUtils.hideProgressDialog();
		// The client's injected flag is cleared after a failed load, and the progress dialog is
		// hidden.
		portalClient.setInjected(false);
	}
}
