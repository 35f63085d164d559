/*
 * Drives the game's sign-in screen. It restores saved credentials and support settings from shared
 * preferences, then lets the player log in with an account, as a guest, or through Facebook,
 * sending each request through BemContext.instance.session. When BemConfig.showChoseServer is set,
 * each login path first opens a server list. Picking a server sets choseServer and the host, and
 * connectionMaked then sends the login that matches typeLogin. Replies arrive in dispatchEvent,
 * where LOGIN_OK copies the user into BemContext, saves state, checks the version and moves on to
 * the games screen or gender selection. Side actions send feedback or password-recovery SMS and
 * open browser links.
 */
package com.k2.vmg.trachanh.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantInt;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.KeyParcelableObject;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.SharePreferenceManager;
import com.k2.vmg.trachanh.Splash;
import com.k2.vmg.trachanh.adapter.ServerAdapter;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.Event;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.RegDone;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.SmsSyntax;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.Version;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import k2.bem.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * The constants are shared-preference keys. saveUIState writes them and restoreUIState and
 * onCreate read them back, so renaming one orphans the values already stored on devices.
 */
public class LoginActivity extends BaseActivity {
	public final static String AUTO_LOGIN="auto_login";
	public final static String FIRST_ADS="facebookads";
	public final static String TYPE_LOGIN="type_login";
	public final static String ACCOUNT_NORMAL="account_normal";
	public final static String PASS_NORMAL="pass_normal";
	public final static String ACCOUNT_GUEST="account_guest";
	public final static String SCREEN_NAME_GUEST="screen_name_guest";
	public final static String PASS_GUEST="pass_guest";
	public final static String ACCOUNT_FB="account_fb";
	public final static String SCREEN_NAME_FB="screen_name_fb";
	public final static String PASS_FB="pass_fb";

	Button btn_login,btn_reg,btn_playnow,btn_try;
	EditText  username,password;
	TextView gopy;
	/**
	 * Filled by the EVENT_LIST reply and wrapped into Events on LOGIN_OK, so it only carries data
	 * if the event list arrives before the login succeeds.
	 */
	ArrayList<Event> lstEvent=new ArrayList<Event>();
	String sms_phone;
	String sms_rule;
	String hotline1;
	String hotline2;
	String url_resetFB;
	TextView txtHotline;
	LinearLayout btn_resetfb;

	// 1 = account, 2 = guest, 3 = facebook
	public int typeLogin;
	public boolean autoLogin=false;
	public boolean facebook_ads=false;
	/**
	 * Persists the login type and auto-login flag, and always writes the ads flag as true. Only
	 * the credential set for the current type is stored: typed text for normal accounts, and the
	 * values from BemContext for guest and Facebook.
	 */
	public void saveUIState(){
		SharePreferenceManager.setDefaults(TYPE_LOGIN, typeLogin, getBaseContext());
		SharePreferenceManager.setDefaults(AUTO_LOGIN, autoLogin, getBaseContext());
		SharePreferenceManager.setDefaults(FIRST_ADS, true, getBaseContext());
		// Any other typeLogin value, such as the initial 0, saves no credentials at all.
		switch(typeLogin){
		case ConstantInt.LOGIN_NORMAL:
			SharePreferenceManager.setDefaults(ACCOUNT_NORMAL, username.getText().toString(), getBaseContext());
			SharePreferenceManager.setDefaults(PASS_NORMAL,  password.getText().toString(), getBaseContext());
			break;
		case ConstantInt.LOGIN_GUEST:
			SharePreferenceManager.setDefaults(ACCOUNT_GUEST, BemContext.instance.username, getBaseContext());
			SharePreferenceManager.setDefaults(SCREEN_NAME_GUEST, BemContext.instance.screen_name, getBaseContext());
			SharePreferenceManager.setDefaults(PASS_GUEST, BemContext.instance.password, getBaseContext());
			break;
		case ConstantInt.LOGIN_FACEBOOK:
			SharePreferenceManager.setDefaults(ACCOUNT_FB, BemContext.instance.username, getBaseContext());
			SharePreferenceManager.setDefaults(SCREEN_NAME_FB, BemContext.instance.screen_name, getBaseContext());
			SharePreferenceManager.setDefaults(PASS_FB, BemContext.instance.password, getBaseContext());
			break;
		}
	}
	/**
	 * Must run after the views are bound, because it writes into txtHotline, username and
	 * password. init calls it last for that reason. The hotline, SMS, reset-link and avatar-link
	 * settings come from keys defined on Splash, with built-in fallbacks when none are stored.
	 */
	public void restoreUIState(){
		typeLogin=SharePreferenceManager.getDefaults(TYPE_LOGIN, getBaseContext(), 0);
		autoLogin=SharePreferenceManager.getDefaults(AUTO_LOGIN, getBaseContext(),false);
		facebook_ads=SharePreferenceManager.getDefaults(FIRST_ADS, getBaseContext(), true);
		hotline1 = SharePreferenceManager.getDefaults(Splash.HOTLINE1, getBaseContext(), "0900000001");
		hotline2 = SharePreferenceManager.getDefaults(Splash.HOTLINE2, getBaseContext(), "19000001");
		sms_phone=SharePreferenceManager.getDefaults(Splash.SMS_PHONE, getBaseContext(), "8000");
		sms_rule=SharePreferenceManager.getDefaults(Splash.SMS_RULE, getBaseContext(), "BM BM KH");
		url_resetFB=SharePreferenceManager.getDefaults(Splash.URL_RESET_FB, getBaseContext(), "http://fb.game.example/fb");
		ConstantString.LINK_DOWNLOAD_AVATAR = SharePreferenceManager.getDefaults(Splash.LINK_DOWNLOAD_AVATAR, getBaseContext(), "http://pi.game.example/%d-%d-%s");
	
		// A second hotline equal to this marker string means only the first number is shown.
		if(hotline2.equals("!@#")){
			txtHotline.setText("Gọi hỗ trợ:\n   "+formatPhoneNumber(hotline1));
		}else{
			txtHotline.setText("Gọi hỗ trợ:\n   "+formatPhoneNumber(hotline1)+" - "+formatPhoneNumber(hotline2));
		}
		// Only the normal-account pair is put back into the fields; guest and Facebook credentials
		// are read directly in onCreate.
		String usr=SharePreferenceManager.getDefaults(ACCOUNT_NORMAL, getBaseContext(), "");
		String pwd=SharePreferenceManager.getDefaults(PASS_NORMAL, getBaseContext(), "");
		username.setText(usr);
		password.setText(pwd);
	}

	/**
	 * Auto-login depends on autoLogin and typeLogin already holding the values restoreUIState
	 * loaded. It runs only when no user is logged in yet, meaning BemContext has no username.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		if(autoLogin && BemContext.instance.username==null){
			showLoadingNow();
			// Normal accounts go through login(), which reads the restored text fields; guest and
			// Facebook reuse the stored account and pass for that type, with an empty string when
			// none is saved.
			if(typeLogin!=ConstantInt.LOGIN_FACEBOOK && typeLogin!=ConstantInt.LOGIN_GUEST){
				login();
			}else{
				BemContext.instance.session.login(SharePreferenceManager.getDefaults(typeLogin==ConstantInt.LOGIN_GUEST ? ACCOUNT_GUEST : ACCOUNT_FB, getBaseContext(), ""),
						SharePreferenceManager.getDefaults(typeLogin==ConstantInt.LOGIN_GUEST ? PASS_GUEST : PASS_FB, getBaseContext(), ""));
			}

		}
		// Sets the shared reconnect flag on BemContext each time the screen is created.
		BemContext.instance.reconnect=true;
		SoundManager.restoreState(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(LoginActivity.this,"Đăng nhập");
	}

	/**
	 * Static handle to the most recently created login screen, assigned in onCreate.
	 */
	public static Activity activity;

	@Override
	public void onResume() {
		super.onResume();
		// publishInstallAsync runs only when the stored ads flag reads false. restoreUIState
		// defaults that flag to true, and saveUIState always writes true.
		if(BemConfig.hasFaceBook){
			if(!facebook_ads){
				Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
			}
		}

	}
	/**
	 * Opens a recovery dialog that texts BemConfig.syntaxRecoverPwd's service number with its
	 * service code, a space and the typed account name. An empty name only shows a toast. init
	 * hides the trigger text when that syntax is null.
	 */
	public void forgot(View v){
		final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_forgot);
		mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();	
			}
		});
		final TextView mTextView=(TextView)mDialog.findViewById(R.id.edt_feedback);
		mDialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mTextView.getText().toString().length() > 0) {
					SMSSender.sendSMS(BemConfig.syntaxRecoverPwd.serviceNumber, BemConfig.syntaxRecoverPwd.serviceCode+" "+mTextView.getText().toString(), LoginActivity.this);
					mDialog.dismiss();
				} else {
					Toast.makeText(LoginActivity.this, "Bạn cần phải điền tên tài khoản", 3000).show();
				}
			}
		});
		mDialog.show();	
	}
	/**
	 * Sends the login only after a server was picked from the list, which is the only place
	 * choseServer becomes true. The guest branch sends mUser, which loginGuest set to the chosen
	 * screen name. The Facebook branch sends the id, token and gender captured in loginFacebook.
	 * Every other type uses the typed fields and clears FB_ID.
	 */
	@Override
	protected void connectionMaked() {
		hideConnectingDialog();
		String u = username.getText().toString().trim();
		String p = password.getText().toString().trim();
		if(choseServer){
			if(typeLogin == ConstantInt.LOGIN_GUEST){
				BemContext.instance.session.playNow(mUser, "0", "Android", BemConfig.OS_TYPE);
			}else if(typeLogin != ConstantInt.LOGIN_FACEBOOK){
				BemContext.instance.session.login(u, p);
				BemConfig.FB_ID = "";
			}else{
				BemContext.instance.session.loginFacebook(mUser, mToken, mGender + "", "Android", BemConfig.OS_TYPE);
			}
		}
	}
	/**
	 * Opens a Facebook session and, once it is open, fetches the Graph user. A closed session or a
	 * missing user shows an error popup. Any exception while opening shows a short toast instead.
	 */
	public void loginFacebook(){
		showLoadingNow();
		try{
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				@Override
				public void call(final Session session, SessionState state, Exception exception) {
					KLog.log(session.toString());
					if (session.isOpened()) {
						KLog.log("login facebook");
						Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user, Response response) {
								if (user != null) {
									int mGender = 0;
									try {
										// Gender maps to 1 for "male" and 2 for any other value.
										// If the JSON has no gender field, the exception leaves it
										// at 0, which LOGIN_OK later treats as needing gender
										// selection.
										if(user.getInnerJSONObject().getString("gender").equals("male")){
											mGender = 1;
										}else{
											mGender = 2;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									showLoadingNow();
									KLog.log("getAccessToken facebook");
									// The id, token and gender are kept both on this activity, for
									// connectionMaked after a server choice, and in BemConfig for
									// the rest of the app.
									mUser = user.getId();
									mToken = session.getAccessToken();
									LoginActivity.this.mGender = mGender;
									BemConfig.ACCESS_TOKEN=mToken;
									BemConfig.FB_ID=user.getId();
									BemConfig.mFaceBookGender = mGender;
									typeLogin=ConstantInt.LOGIN_FACEBOOK;
									BemContext.instance.isLoggedFacebook=true;
									if (BemConfig.showChoseServer){
										showDialogServer();
									} else {
										BemContext.instance.session.loginFacebook(mUser, mToken, mGender + "", "Android", BemConfig.OS_TYPE);
									}
								} else {
									hideLoading();
									showPopupMessage("Không thể đăng nhập facebook trên thiết bị này, bạn hãy kiểm tra lại mạng hoặc thiết lập DNS cho máy khi dùng facebook");
								}
							}
						});
					} else if (session.isClosed()) {
						hideLoading();
						showPopupMessage("Không thể đăng nhập facebook trên thiết bị này, bạn hãy kiểm tra lại mạng hoặc thiết lập DNS cho máy khi dùng facebook");

					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Không thể đăng nhập facebook trên thiết bị này", 3000).show();
		}
	}

	/**
	 * The guest screen name is the first account whose name matches the e-mail pattern. With no
	 * such account it falls back to the device model, for example a phone reporting its model
	 * string. The loop stops at the first match, so account order decides.
	 */
	public void loginGuest(){
		showLoadingNow();
		// prefer an e-mail account name as the guest screen name
		String screenname = Build.MODEL;
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				screenname = account.name;
				break;
			}
		}
		typeLogin=ConstantInt.LOGIN_GUEST;
		// mUser is stored so connectionMaked can send the same name if a server must be chosen
		// first.
		mUser=screenname;
		if(BemConfig.showChoseServer){
			showDialogServer();

		}else{
			BemContext.instance.session.playNow(screenname, "0", "Android", BemConfig.OS_TYPE);
		}

	}
	/**
	 * Clicks are ignored while showdialog is set, so opening one popup blocks the other buttons.
	 */
	@Override
	public void onClick(View arg0) {
		if(!showdialog){
			switch (arg0.getId()) {
			case R.id.btn_login:{
				login();	
			}break;
			case R.id.btn_reg:
				Intent intent = new Intent(LoginActivity.this, DangKyActivity.class);
				// The registration screen's reply is handled in onActivityResult, which checks the
				// result code against the same 6868 value.
				startActivityForResult(intent, 6868);
				break;
			case R.id.btn_playNow:
				loginGuest();
				break;
			case R.id.btn_try:
				loginFacebook();
				break;
			case R.id.btn_resetfb:
				resetFacebookPassword();
				break;
			case R.id.login_txt_gopy:
				showPopupGopy();		
				break;
			}
		}
	}
	/**
	 * Lists BemConfig.lstServer. Closing the dialog also hides the loading indicator that the
	 * login paths showed before calling this.
	 */
	public void showDialogServer(){
		final Dialog dialog_server = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_server.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_server.setContentView(R.layout.dialog_chose_server);
		dialog_server.show();
		ListView listview=(ListView) dialog_server.findViewById(R.id.listview);
		ServerAdapter ser=new ServerAdapter(this);
		ser.myArray=BemConfig.lstServer;
		listview.setAdapter(ser);
		ImageButton close=(ImageButton) dialog_server.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_server.dismiss();
				hideLoading();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A server whose status is -1 is rejected as full. Any other status disconnects
				// the current session and points BemConfig.HOST and PORT at the chosen server. It
				// also marks choseServer and records the server id.
				if(BemConfig.lstServer.get(position).status!= -1){
					BemContext.instance.session.disConnect();
					BemConfig.HOST = BemConfig.lstServer.get(position).ip;
					BemConfig.PORT = BemConfig.lstServer.get(position).port;
					// Turns off the watcher's own connecting dialog so only this screen's loading
					// view shows while reconnecting.
					connectionWatcher.showLoadingWhileConnecting=false;
					hideConnectingDialog();
					showLoadingNow();
					choseServer=true;
					BemContext.instance.serverId=BemConfig.lstServer.get(position).id;
					dialog_server.dismiss();
				}else{
					showPopupMessage("Máy chủ " + BemConfig.lstServer.get(position).name
							+ " đang đầy. Bạn hãy chọn máy chủ khác!");
				}
			}
		});
	}
	/**
	 * Empty input only warns when both fields are blank; a blank password with a username still
	 * goes to the server.
	 */
	protected void login() {
		String u = username.getText().toString().trim();
		String p = password.getText().toString().trim();
		if (u.equals("") && p.equals("")) {
			Toast.makeText(this, "Bạn cần phải nhập thông tin", 3000).show();
		}
		else if(u.equals("aa") && p.equals("dd")){
			Toast.makeText(getBaseContext(), com.k2.vmg.trachanh.BemConfig.CP+"\n"+BemConfig.VERSION+" <send to server>", 2000).show();

			try {
				String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				Toast.makeText(getBaseContext(), versionName+" <from manifest>", 3000).show();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			// Sets the type before either path, so connectionMaked picks the account branch after
			// a server is chosen.
			typeLogin = ConstantInt.LOGIN_NORMAL;
			if(BemConfig.showChoseServer){
				showDialogServer();
			}else{
				showLoadingNow();
				BemContext.instance.session.login(u, p);
			}
		}
	};
	/**
	 * The base class sees each event first. Only the event list, login success, table join and
	 * exchange rate are handled here.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case KEvent.EVENT_LIST: {
			CommonVectorValue cmnVector = (CommonVectorValue) event.getObject();
			lstEvent.clear();
			int k=0;
			String strTitle="";
			// Strings come in title/text pairs and k alternates 0, 1, 0, 1. For example
			// ["A","a1","B","b1"] yields Event(A,a1) and Event(B,b1). An odd trailing title is
			// dropped.
			for (String strText : cmnVector.getLstStringValue()) {
				if(k==0){
					strTitle=strText;
				}else{                
					lstEvent.add(new Event(strTitle, strText));
					KLog.log("add event "+lstEvent.size());
				}
				k++;
				if(k==2){
					k=0;
				}
				KLog.log(strText);
			}
			KLog.log("Size "+lstEvent.size());
		}break;
		// Copies the user into BemContext, saves login state, rebuilds the top-up SMS list and
		// works out any version update, then routes by gender.
		case KEvent.LOGIN_OK:{

			hideLoading();
			autoLogin=true;
			BemContext.instance.session.lstblind();
			LoginResponse loginRps = (LoginResponse) event.getObject();
			User userProto = loginRps.getUser();

			BemContext.instance.balance = userProto.getBalance();
			BemContext.instance.gender = userProto.getGender();
			BemContext.instance.username = userProto.getUsername();
			// The password slot is filled from the user status field, and saveUIState stores it as
			// the guest or Facebook pass.
			BemContext.instance.password = userProto.getUserStatus();
			BemContext.instance.imgAvatar = userProto.getImgAvatar();
			BemContext.instance.screen_name = userProto.getScreenName();
			BemContext.instance.sessionId = userProto.getSession();
			BemContext.instance.ignoreInvite=false;
			saveUIState();
			// The top-up syntax list is cleared first, so repeated logins do not accumulate
			// duplicates. Each entry stores the service number as text and an empty tag when the
			// tag is null.
			BemConfig.vNapSyntax.removeAllElements();
			Vector<SmsSyntax> vNapSms = loginRps.getSmsNap();
			for (int i = 0; i < vNapSms.size(); i++) {
				SmsSyntax smsProto = vNapSms.elementAt(i);
				String number = smsProto.getServiceNumber() + "";
				String serviceCode = smsProto.getServiceCode();
				String s = smsProto.getTag() != null ? smsProto.getTag()
						.toString() : "";
						com.k2.vmg.trachanh.data.SmsSyntax ss = new com.k2.vmg.trachanh.data.SmsSyntax(
								serviceCode, number, s);
						BemConfig.vNapSyntax.addElement(ss);
			}
			serverEvent=new ServerEvent(loginRps.getEventType(),loginRps.getEventDesc(),loginRps.getEventUrl());
			//check version update
			vsUpdate=new VersionUpdate();
			Version vsProto=loginRps.getVersion();
			if(vsProto!=null){
				// Versions are compared as integers made by removing the dots. For example,
				// current "1.0.5" becomes 105 and a force version "1.1.0" becomes 110, so action
				// is 2. Action 1 means the recommended update, and action 0 means none.
				int rcmVesrion=Integer.parseInt(vsProto.getVersionRcmUpdate().replaceAll("\\.", ""));
				int forceVesrion=Integer.parseInt(vsProto.getVersionForceUpdate().replaceAll("\\.", ""));
				int currentVersion=Integer.parseInt(BemConfig.VERSION.replaceAll("\\.", "").trim());
				vsUpdate.action=0;
				if(currentVersion<forceVesrion){
					vsUpdate.action=2;
					vsUpdate.message=vsProto.getMsgForceUpdate();
					vsUpdate.wap=vsProto.getWap();
				}else if (currentVersion<rcmVesrion) {
					vsUpdate.action=1;
					vsUpdate.message=vsProto.getMsgRcmUpdate();
					vsUpdate.wap=vsProto.getWap();
				}
			}
			// Gender 0 means none is set yet, so the player goes to SelectGenderActivity instead
			// of GamesActivity. An update popup, if there is one, comes first in both branches.
			if(BemContext.instance.gender!=0){
				BemConfig.god=userProto.getGod();
				events=new Events(lstEvent);
				if(vsUpdate.action==1){
					showPopupUpdate(vsUpdate.message, vsUpdate.wap,false);
				}else if(vsUpdate.action==2){
					showPopupUpdate(vsUpdate.message, vsUpdate.wap,true);
				}else{
					Log.d("=LoginActivity=", "call GamsActivity.class");
					// For Facebook logins with a pending request id, the request is reported in
					// the background. Other login types clear FB_ID.
					if(typeLogin == ConstantInt.LOGIN_FACEBOOK){
						if(BemContext.instance.requestId!=null && !BemContext.instance.requestId.equals("")){
							sendRequest(userProto.getUsername());
						}
					}else{
						BemConfig.FB_ID = "";
					}
					Intent intent=new Intent(LoginActivity.this, GamesActivity.class);
					intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
					intent.putExtra(KeyParcelableObject.SERVER_EVENT, serverEvent);
					intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
					// The activity finishes before the next screen starts, so back from the games
					// screen does not return here.
					finish();
					startActivity(intent);
				}
			}else{
				//select gender
				events=new Events(lstEvent);
				if(vsUpdate.action==1){
					showPopupUpdate(vsUpdate.message, vsUpdate.wap,false);
				}else if(vsUpdate.action==2){
					showPopupUpdate(vsUpdate.message, vsUpdate.wap,true);
				}else{
					Intent intent = new Intent(LoginActivity.this, SelectGenderActivity.class);
					intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
					intent.putExtra(KeyParcelableObject.SERVER_EVENT, serverEvent);
					intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
					finish();
					startActivity(intent);
				}
			}

		}break; 
		// Requests top-up info and messages, hands the join to TablesActivity, then closes this
		// screen.
		case KEvent.TABLE_JOIN: {
			hideLoading();
			BemContext.instance.session.getNapInfo();
			BemContext.instance.session.getNapMessage();
			TablesActivity.join_table(this, event, true);
			finish();
		} break;
		case KEvent.EXCHANGE_RATE: {
			// Element 1 of the integer list becomes the static cardRate shared through
			// LoginActivity.
			CommonVectorValue rp = (CommonVectorValue) event.getObject();
			Vector vInt = rp.getLstIntValue();
			int type = (Integer) vInt.elementAt(0);
			LoginActivity.cardRate = (Integer) vInt.elementAt(1);
		}break;
		default:
			break;
		}

	}

	/**
	 * The reconnect check has an empty body, so destroying the screen only logs.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		KLog.log("--------------- Destroy login activity");
		if (BemContext.instance.reconnect) {
		}
	}
	@Override
	protected void receiveData() {
	}

	/**
	 * Binds every view and click listener before restoreUIState, which writes into those views.
	 * The Facebook button is shown only when BemConfig.hasFaceBook is set.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_login_new);
		mainLayout=(RelativeLayout) findViewById(R.id.table);
		addNotification();
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(this);
		btn_try = (Button) findViewById(R.id.btn_try);
		btn_try.setOnClickListener(this);
		btn_playnow = (Button) findViewById(R.id.btn_playNow);
		btn_playnow.setOnClickListener(this);
		gopy = (TextView) findViewById(R.id.login_txt_gopy);
		gopy.setOnClickListener(this);
		gopy.setText(setSpannable("SMS"));
		username = (EditText) findViewById(R.id.edt_username);
		username.requestFocus();
		password = (EditText) findViewById(R.id.edt_password);	
		TextView version = (TextView) findViewById(R.id.version);
		version.setText("Phiên bản " + BemConfig.VERSION);
		TextView txtForgot = (TextView)findViewById(R.id.txtForgot);
		txtHotline = (TextView)findViewById(R.id.login_hotline);
		txtForgot.setText(setSpannable("Quên mật khẩu"));
		if(BemConfig.syntaxRecoverPwd == null){
			txtForgot.setVisibility(View.GONE);
		}
		TextView txtErrorFB = (TextView)findViewById(R.id.txtFacebookError);
		txtErrorFB.setText(setSpannable("Lỗi đăng nhập Facebook"));
		btn_resetfb = (LinearLayout)findViewById(R.id.btn_resetfb);
		btn_resetfb.setOnClickListener(this);
		restoreUIState();
		if(!BemConfig.hasFaceBook){
			btn_try.setVisibility(View.GONE);
		}else{
			btn_try.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Card exchange rate, starting at 1 until an EXCHANGE_RATE event sets it.
	 */
	public static int cardRate = 1;
	/**
	 * A 6868 result fills the fields from the RegDone extras and logs in right away. Any other
	 * result goes to the active Facebook session so it can finish its login. Any exception, such
	 * as null data, is logged and swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.log("requestCode "+requestCode+" resultCode "+resultCode);
		try{
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 6868) {
				Bundle mData = data.getExtras();
				if (mData != null) {
					RegDone regDone = (RegDone) mData.get(KeyParcelableObject.REG_DONE);
					if (regDone != null) {
						username.setText(regDone.username);
						password.setText(regDone.password);
					}
					login();
				}
			} else {
				System.out.println("HERW 2");
				if (Session.getActiveSession() != null) {
					Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
				}
			}
		}catch(Exception e){
			KLog.log(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Does nothing for a null or empty message. OK finishes this screen and opens the update URL
	 * in a browser. Close either exits, when forced, or continues to the games or gender screen
	 * with the saved update, event and server data.
	 */
	public void showPopupUpdate(String message,final String url, final boolean force) {
		if (message != null && !message.equals("") ) {
			final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			// Returning false leaves key handling to the default dialog behaviour.
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					return false;
				}
			});
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_invite);
			mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
					Intent i = new Intent();      
					i.setAction(Intent.ACTION_VIEW);      
					i.addCategory(Intent.CATEGORY_BROWSABLE);      
					i.setData(Uri.parse(url));      
					finish();
					LoginActivity.this.startActivity(i);      
				}
			});
			mDialog.findViewById(R.id.btn_all).setVisibility(View.GONE);
			mDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
					if(force){
						finish();
					}else{
						//start Game Activity, or the gender choice for a player without one
						Intent intent=new Intent(LoginActivity.this, BemContext.instance.gender!=0 ? GamesActivity.class : SelectGenderActivity.class);
						intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
						intent.putExtra(KeyParcelableObject.SERVER_EVENT, serverEvent);
						intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
						finish();
						startActivity(intent);
					}
				}
			});
			((TextView) mDialog.findViewById(R.id.popup_message_content))
			.setText(message);
			mDialog.show();
		}
	}
	/**
	 * vsUpdate, events and serverEvent are set in LOGIN_OK and read again by the update popup's
	 * close button.
	 */
	private VersionUpdate vsUpdate;
	String mToken, mUser;
	int mGender;
	private Events events;
	private ServerEvent serverEvent;
	/**
	 * True only after a server is picked in showDialogServer; connectionMaked sends no login until
	 * then.
	 */
	private boolean choseServer=false;
	/**
	 * Returns the response body stream, or null on a non-200 status or an IOException, in which
	 * case the request is aborted. The caller owns the stream and must close it.
	 */
	private InputStream retrieveStream(String url) {

		InputStream stream = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);

		try {

			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) { 
				Log.w(getClass().getSimpleName(), 
						"Error " + statusCode + " for URL " + url); 
				return null;

			}

			HttpEntity getResponseEntity = getResponse.getEntity();
			stream = getResponseEntity.getContent();
		}
		catch (IOException e) {
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL " + url, e);

		}

		return stream;
	}

	@Override
	protected boolean onKeyBack() {
		finish();
		System.out.println("ON KEY BACK");
		return false;
	}
	/**
	 * Runs on a new thread so the HTTP call stays off the UI thread. The URL carries the pending
	 * request id and the username, and the response is only opened and then closed.
	 */
	protected void sendRequest(final String username) {
		new Thread(){
			public void run() {
				String link = BemConfig.LINK_SEND_REQUEST + "rqid="
						+ BemContext.instance.requestId + "&u=" + username;
				KLog.log("=Link send requestIds==" + link);
				InputStream source = retrieveStream(link);
				if (source != null) {
					new InputStreamReader(source);
					try {
						source.close();
					} catch (IOException e) {
					}
				}
			};
		}.start();

	}
	/**
	 * Opens the Facebook reset link loaded from preferences in restoreUIState.
	 */
	private void resetFacebookPassword() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url_resetFB));
		startActivity(browserIntent);
	}
	/**
	 * Feedback dialog: the text is sent as a multipart SMS to sms_phone, prefixed by sms_rule and
	 * a space. Closing also unbinds the background drawables.
	 */
	public void showPopupGopy(){
		final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_gopy);
		final LinearLayout ll = (LinearLayout)mDialog.findViewById(R.id.gopy_bgr);
		mDialog.findViewById(R.id.gopy_close).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mDialog.dismiss();
				unbindDrawables(ll);
			}
		});

		final TextView mTextView=(TextView)mDialog.findViewById(R.id.edt_gopy);
		mDialog.findViewById(R.id.gopy_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mTextView.getText().toString().length()>0){
					String body = mTextView.getText().toString();
					SMSSender.sendMultipartSMS(sms_phone, sms_rule+" " + body, LoginActivity.this);
					mDialog.dismiss();
				}else{
					Toast.makeText(LoginActivity.this, "Bạn cần phải điền nội dung trước khi gửi góp ý", 3000).show();
				}
			}
		});
		mDialog.show();	
	}

}
