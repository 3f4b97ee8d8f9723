/*
 * A JavaScript bridge that reports the model's window size to page scripts and lets them resize or
 * move the web view. Sizes come from the STBApiBase object, which init refreshes through
 * updateScreenConfig before reading. getJsData builds a script assignment with the size values.
 * The script returned by getMappedMethods is read once per class from a raw resource.
 */
package com.telvovia.stbemu.stbapi;

import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.JavascriptInterface;

import com.telvovia.stbemu.STBEmulator;
import com.telvovia.stbemu.libcommon.AndroidUtils;
import com.telvovia.stbemu.libcommon.logging.Logger;
import com.telvovia.stbemu.web.JsWebView;
import com.vasilchmax.R;

import java.io.IOException;

public class STBScreenInfo extends WebApiBridge {
	public static final String JS_OBJECT_TEMP_NAME = "$$__screen";

    private static final Logger logger = Logger.forClass(STBScreenInfo.class);
	
	public int availHeight = 480;
	public int availWidth = 720;
	public int colorDepth = 32;
	
	private int height;
	private int width;
	
	/**
	 * Read once when the class loads. If reading fails it is left empty, and getMappedMethods then
	 * returns an empty string.
	 */
	private static String JS_RECREATE_TEMPLATE;
	
	static {
		try {
			JS_RECREATE_TEMPLATE = AndroidUtils.readStream(STBEmulator.getInstance().getResources().openRawResource(R.raw.screen_api_template));
		} catch (IOException e) {
			JS_RECREATE_TEMPLATE = "";
			e.printStackTrace();
		}
	}
	
	public STBScreenInfo(STBApiBase stbObject, JsWebView webView) {
		super(stbObject, webView);
		
		setNeedRecreate(true);
	}
	
	@JavascriptInterface
	public int getWidth() {
		// The Integer from the model is unboxed for the int return, so a model that has not set
		// its width throws NullPointerException.
		return stbObject.getWindowWidth();
	}
	
	@JavascriptInterface
	public int getHeight() {
		return stbObject.getWindowHeight();
	}
	
	@JavascriptInterface
	public void resizeTo(int width, int height) {
		logger.verbose("resizeTo("+width+", "+height);
		// A zero width or height is only logged, and the view and stored size stay as they were.
		if (width == 0 || height == 0) {
			logger.error(String.format("window.resizeTo(%s, %s) is forbidden", width, height));
		}
		else {
			JsWebView view = mWebView.get();
			// When the view is gone, only the stored width and height are updated.
			if(view != null) {
				view.resizeTo(width, height);
			}
			this.height = height;
			this.width = width;
			Thread.yield();
		}
	}
	
	@JavascriptInterface
	public void moveTo(int x, int y) {
		JsWebView view = mWebView.get();
		if(view != null) {
			view.moveTo(x, y);
		}
		Thread.yield();
	}
	
	@Override
	public void init() {
		super.init();
		// The model refreshes its screen config first, so the sizes read next reflect it.
		stbObject.updateScreenConfig();
		this.height  = stbObject.getWindowHeight();
		this.width   = stbObject.getWindowWidth();
		

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = AndroidUtils.getDefaultDisplay(mWebView.get().getContext());
		display.getMetrics(metrics);
	}
	
	public String getJsData() {
		// Arguments 1, 2 and 3 are width, height and the object name. For example, 1280, 720 and a
		// name s give "s = {width:1280, height:720, availWidth:1280, availHeight:720,
		// innerWidth:1280, innerHeight:720, colorDepth:32}".
		return String.format("%3$s = {width:%1$s, height:%2$s, availWidth:%1$s, availHeight:%2$s, innerWidth:%1$s, innerHeight:%2$s, colorDepth:32}", getWidth(), getHeight(), getJSObjectTempName());
	}
	
	@Override
	public String getMappedMethods() {
		return JS_RECREATE_TEMPLATE; 
	}

}
