/*
 * Extends WebView to show a thin horizontal progress bar across the top while a page loads, and to
 * keep link navigation inside the view. Both constructors create and add the bar first, then apply
 * the settings and install the chrome and view clients. The chrome client's progress callbacks
 * show, update and hide the bar.
 */
package com.sylavik.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class PBDWebView extends WebView {
	 private ProgressBar progressbar; 

	 
	 /**
	  * Places the bar with AbsoluteLayout params at (0,0), full width and 12 pixels high. It must
	  * run before init, because the progress callback dereferences the bar.
	  */
	 private void intPoint(Context context){
		 progressbar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);  
		  AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                  LayoutParams.FILL_PARENT, 12, 0, 0);
		  progressbar.setLayoutParams(params);
		  progressbar.setBackgroundColor(getResources().getColor(
                  android.R.color.holo_red_light));
		  addView(progressbar);
	 }
	 
	 public PBDWebView(Context context) {
		super(context);
		intPoint(context);
		init(context);
	 }
	 
	public PBDWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		intPoint(context);
		init(context);
	 }
	
	private void init(Context context){
		initSetting();
		WebChromeClient wcc = new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
        
                // At 100 the bar is hidden. Any lower value shows it again first, so a new load
                // after a finished one brings it back. For example, 40 makes it visible and sets
                // its progress to 40.
                if(newProgress==100){
                    progressbar.setVisibility(GONE);

                }else{
                    if(progressbar.getVisibility()==GONE)
                        progressbar.setVisibility(VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        };
        setWebChromeClient(wcc);
        
        WebViewClient wvc = new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every requested URL is loaded into this same view, and returning true stops the
                // default handling, so links never leave it.
                loadUrl(url);
                return true;
            }
        };
        setWebViewClient(wvc);
	 }
	 
	 @SuppressLint("SetJavaScriptEnabled")
	private void initSetting(){
	        // These settings let pages run scripts, keep DOM storage, zoom, and open windows from
	        // script.
	        WebSettings settings = getSettings();
	        settings.setBuiltInZoomControls(true);
	        settings.setSupportMultipleWindows(true);
	        settings.setJavaScriptEnabled(true);
	        settings.setJavaScriptCanOpenWindowsAutomatically(true);
	        settings.setDomStorageEnabled(true);
	        settings.setLoadWithOverviewMode(true);
	       
	        // draw scroll bars inside the content, overlaying it
	        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
	        // vertical scroll bar overlays the content instead of taking space
	        setVerticalScrollbarOverlay(true);
	 }
}
