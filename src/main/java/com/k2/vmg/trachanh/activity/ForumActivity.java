/*
 * Shows a forum in a WebView with JavaScript enabled. On init it either opens the URL passed in
 * the "key" extra, when the shared is_Notify_Forum flag is set, or POSTs the username and session
 * id from BemContext to a forum login page. backWeb walks back through the web history before
 * leaving the activity.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

import org.apache.http.util.EncodingUtils;

public class ForumActivity extends BaseActivity {
	private WebView mWebView;
	
	/**
	 * The web history is used first; only when it is empty does the button leave through
	 * backActivity.
	 */
	public void backWeb(View v) {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			backActivity(v);
		}
	}

	public void onClick(View v) { 

	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Diễn đàn");
	}
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_forum);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		mWebView = (WebView) findViewById(R.id.webView1);                      
		// Every link is loaded inside this WebView instead of being handed to another app.
		mWebView.setWebViewClient(new WebViewClient() {             
		    @Override             
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {                        
		    	view.loadUrl(url);                  
		        return false;             
		    }         
		});     
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Form body; for example, user "an" and session "s1" give "username=an&sessid=s1".
		String postData = "username=" + BemContext.instance.username+"&sessid="+BemContext.instance.sessionId;
		if (BemContext.instance.is_Notify_Forum) {
			// The flag is reset first, so it applies to a single open and later opens use the
			// login POST; the intent must carry extras here.
			BemContext.instance.is_Notify_Forum = false;
			String url = getIntent().getExtras().getString("key");
			System.out.println("Link url: "+url);
			mWebView.loadUrl(url);
		}
		else {
			mWebView.postUrl("https://app-forum.example/myapi/loginforum.php?", EncodingUtils.getBytes(postData, "utf-8")); 
		}
  
	}
	
	@Override
	protected void receiveData() {

	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case KEvent.SEND_FB_RESULT_RECEIVED: {
			hideLoading();
			// The reply object is expected to be a CommonString; its value is shown in a popup.
			CommonString rs = (CommonString) event.getObject();
			showPopupMessage(rs.getValue());
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}
}
