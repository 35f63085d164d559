/*
 * Runs the splash screen: it restores the saved login type and credentials, shows either a
 * "logging in" panel or the logo with support hotlines, registers for push messages, and drives
 * the startup flow through network callbacks. loadServerConfig fetches the server config and
 * server list on a worker thread into static BemConfig fields and preferences. connectionMaked
 * reads the asset flags, picks the CP and sub-CP and requests the init config. dispatchEvent then
 * handles INIT_CONFIG_RECEIVED by trying a saved login, or by opening LoginActivity. On LOGIN_OK
 * it copies the user into BemContext.instance, decides on a version update, and opens the gender
 * screen, the games screen or an update popup.
 */
package com.k2.vmg.trachanh;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.k2.vmg.trachanh.activity.AppKey;
import com.k2.vmg.trachanh.activity.BaseActivity;
import com.k2.vmg.trachanh.activity.GamesActivity;
import com.k2.vmg.trachanh.activity.LoginActivity;
import com.k2.vmg.trachanh.activity.SelectGenderActivity;
import com.k2.vmg.trachanh.activity.TablesActivity;
import com.k2.vmg.trachanh.adapter.ServerAdapter;
import com.k2.vmg.trachanh.data.SearchResponse;
import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.Event;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.RegDone;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.SmsSyntax;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.Version;
import com.k2.vmg.trachanh.util.InternalFileManager;
import com.k2.vmg.trachanh.util.KLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Vector;

import k2.bem.R;

import org.OpenUDID.OpenUDID_manager;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends BaseActivity implements IKEventListener {
	/**
	 * Preference key for the config revision. loadServerConfig reads it with default "0", sends it
	 * as rv, and rewrites it when the server reports a different _rv.
	 */
	public static final String RV = "0";
	/**
	 * Preference keys for values that loadServerConfig saves from the server config. onCreate
	 * reads the hotlines and the avatar link back from them.
	 */
	public static final String SMS_PHONE="sms_phone";
	public static final String SMS_RULE="sms_rule";
	public static final String HOTLINE1="hotline1";
	public static final String HOTLINE2="hotline2";
	public static final String LINK_DOWNLOAD_AVATAR="link down avatar";
	public static final String URL_RESET_FB="url reset facebook";
	
	/**
	 * Read from preferences with default true. It gates only the resume of a normal-account login
	 * in checkLogin, and saveUIState sets it back to true after a login.
	 */
	boolean autoLogin;
	int mGender;
	/**
	 * Set by the Facebook callback in loginFacebook and passed to the session's loginFacebook
	 * call.
	 */
	String mUser, mToken;
	String mPass;
	ImageView avatar;
	TextView status;
	TextView username;
	LinearLayout layoutLogin;
	ImageView imgLogo;

	/**
	 * Chosen from preferences. It decides which stored credential set fills txtusername/txtpwd and
	 * how checkLogin behaves; loginFacebook sets it to LOGIN_FACEBOOK.
	 */
	public int typeLogin;
	/**
	 * Built on LOGIN_OK: action 1 means a recommended update and action 2 a forced one. It is
	 * passed along to the next activity.
	 */
	private VersionUpdate vsUpdate;
	String txtusername;
	String txtpwd;
	String screenname;
	String hotline1;
	String hotline2;
	/**
	 * Filled by EVENT_LIST. On LOGIN_OK it is wrapped into events, so only events received before
	 * the login reply reach the next screen.
	 */
	ArrayList<Event> lstEvent=new ArrayList<Event>();
	private Events events;
	private ServerEvent serverEvent;
	/**
	 * Becomes true once a server is picked in showDialogServer. While showChoseServer is on and
	 * this is false, login() opens the chooser instead of logging in.
	 */
	private boolean choseServer = false;
	/**
	 * Static rate shared with other screens, replaced by the second integer of an EXCHANGE_RATE
	 * reply; it stays 1 until one arrives.
	 */
	public static int cardRate=1;
	/**
	 * Reads saved state and sets up the splash UI, then does the device-level setup: device id,
	 * app key, push registration and the one-time upload of the push id. Connecting and logging in
	 * happen later, through the callbacks below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OpenUDID_manager.sync(getApplicationContext());
		setContentView(R.layout.activity_splash);

		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		avatar=(ImageView)findViewById(R.id.avatar);
		status=(TextView)findViewById(R.id.status);
		username=(TextView)findViewById(R.id.username);
		layoutLogin=(LinearLayout)findViewById(R.id.layout_login);
		
		imgLogo=(ImageView)findViewById(R.id.img_logo);

		autoLogin = SharePreferenceManager.getDefaults(LoginActivity.AUTO_LOGIN, getBaseContext(), true);
		typeLogin = SharePreferenceManager.getDefaults(LoginActivity.TYPE_LOGIN, getBaseContext(), 0);
		// Only the guest and Facebook branches load screenname, so a normal login leaves it null,
		// which the display code below checks for.
		switch (typeLogin) {
		case ConstantInt.LOGIN:
			txtusername="";
			screenname="";
			txtpwd="";
			break;
		case ConstantInt.LOGIN_NORMAL:
			txtusername= SharePreferenceManager.getDefaults(LoginActivity.ACCOUNT_NORMAL, getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults(LoginActivity.PASS_NORMAL, getBaseContext(), "");
			break; 
		case ConstantInt.LOGIN_GUEST:
			txtusername = SharePreferenceManager.getDefaults(LoginActivity.ACCOUNT_GUEST, getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults(LoginActivity.SCREEN_NAME_GUEST, getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults(LoginActivity.PASS_GUEST, getBaseContext(), "");
			break;
		case ConstantInt.LOGIN_FACEBOOK:
			txtusername = SharePreferenceManager.getDefaults(LoginActivity.ACCOUNT_FB, getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults(LoginActivity.SCREEN_NAME_FB, getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults(LoginActivity.PASS_FB, getBaseContext(), "");
			break;	
		default:
			break;
		}	
		
		// Built-in fallbacks used until loadServerConfig has stored the server's hotlines.
		hotline1=SharePreferenceManager.getDefaults(HOTLINE1, getBaseContext(), "0900000000");
		hotline2=SharePreferenceManager.getDefaults(HOTLINE2, getBaseContext(), "19000000");
		
		System.out.println("==SplashActivity==rv: "+ BemConfig.rv);
		// The avatar link pattern goes into a static for other code to format. A stored server
		// value takes precedence over the built-in pattern.
		ConstantString.LINK_DOWNLOAD_AVATAR= SharePreferenceManager.getDefaults(LINK_DOWNLOAD_AVATAR, getBaseContext(), "http://pi.avatars.example/%d-%d-%s");	
		loadAvatar();
		// Facebook logins always show the login panel, because checkLogin retries them regardless
		// of autoLogin. Saved non-empty credentials also show it, with the screen name preferred
		// over the account name. Otherwise only the logo is shown.
		if (typeLogin==ConstantInt.LOGIN_FACEBOOK) {
			imgLogo.setVisibility(View.GONE);
			layoutLogin.setVisibility(View.VISIBLE);
			avatar.setVisibility(View.VISIBLE);
			username.setText(screenname);
			status.setText("Đang đăng nhập");
		} else if (!txtusername.equals("") && !txtpwd.equals("")) {
			username.setText(txtusername);
			if (screenname!=null && !screenname.trim().equals("")) {
				username.setText(screenname);
			}
			imgLogo.setVisibility(View.GONE);
			avatar.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.VISIBLE);
			status.setText("Đang đăng nhập");
		} else {
			imgLogo.setVisibility(View.VISIBLE);
			layoutLogin.setVisibility(View.GONE);
			status.setText("Đang kết nối");
		}
		TextView vr = (TextView) findViewById(R.id.splash_vr);
		TextView txtHotline=(TextView) findViewById(R.id.splash_hotline);
		
		vr.setText("Phiên bản 3.6.0");
		System.out.println("=Hotline>>>>> "+hotline1 + hotline2);
		// "!@#" is the marker loadServerConfig stores when the server lists a single hotline, so
		// only the first number is shown.
		if (hotline2.equals("!@#")) {
			txtHotline.setText("Gọi hỗ trợ:\n   "+formatPhoneNumber(hotline1));
		} else {
			txtHotline.setText("Gọi hỗ trợ:\n   "+formatPhoneNumber(hotline1)+" - "+formatPhoneNumber(hotline2));	
		}
		TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the OpenUDID value synced at the start of onCreate as the device id.
		BemConfig.IMEI = OpenUDID_manager.getOpenUDID();
		
		PackageManager pm = getApplicationContext().getPackageManager();
		// If the package lookup fails, mypack stays empty and AppKey.getKey receives an empty
		// name.
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(getPackageName(), 0);
		}catch(PackageManager.NameNotFoundException e) {
			ai = null;
		}
				
		String mypack = "";
		if (ai!=null) {mypack = ai.packageName;}
		System.out.println("MY PAACKAGE NAME =" + mypack);
		AppKey.getKey(this, mypack);
		
		(new Thread(){
			// Drops the shared session's connection on a worker thread, so onCreate does not wait
			// on it.
			public void run(){
				BemContext.instance.session.disConnect();    	
			}
		}).start();
		
		//@P@ DAT LAI GIA TRI HIEN LOADING WHILE CONNECTION MAKING LA FALSE
		connectionWatcher.showLoadingWhileConnecting = false;
		
		//get request_id to send facebook invite

		Uri intentUri = this.getIntent().getData();   
		// When the app is opened through a link with request_ids, only the first id is kept. For
		// example, "111,222" stores "111". LOGIN_OK later sends it with sendRequest for Facebook
		// logins.
		if(intentUri!=null) {    
		    String requestIdParam = intentUri.getQueryParameter("request_ids");    
		    if(requestIdParam != null)
		    {    
		        String array[] = requestIdParam.split(",");    
		        BemContext.instance.requestId = array[0];
		        KLog.log("==Splash==, Request id: "+ BemContext.instance.requestId);
		    } else {
		    	KLog.log("==Splash==, Request id is null");
		    }
		} else {
			KLog.log("==Splash==, intent Uri is null");
		}
		
		//register device on GCM
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		final String regId=GCMRegistrar.getRegistrationId(this);
		// An empty id means the device is not registered yet. register() works asynchronously, so
		// regId stays empty for this launch and the upload below is skipped until a later start
		// finds a stored id.
		if (regId.equals("")) {
			
			GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
			System.out.println("REGISTER");
		} else {
			KLog.log(regId);
		}
		
		System.out.println("REG ID=" + regId);
		
		//Lan dau chay version nay: send device id len server de lam notification
		if (!regId.equals("")) {
			// The flag lives in this activity's private preferences under a version-specific key.
			// It is set only when the server answers "1"; any other answer or any exception leaves
			// it false, so the upload is retried on the next launch.
			SharedPreferences savedUI = getPreferences(MODE_PRIVATE);
			final SharedPreferences.Editor editor = savedUI.edit();
			boolean saveNotification = savedUI.getBoolean("Notification_3.6.0", false);
			if (!saveNotification) {
				new Thread() {
					public void run() {
						try {
							HttpClient client = new DefaultHttpClient();
							HttpGet request = new HttpGet();
							request.setURI(new URI(BemConfig.URL_NOTIFICATION + regId));
							KLog.log(BemConfig.URL_NOTIFICATION + regId);
							HttpResponse response = client.execute(request);
							BufferedReader rd = new BufferedReader(new InputStreamReader (response.getEntity().getContent()));
							String line="";
							line=rd.readLine();
							rd.close();
							if (line.equals("1")) {
								editor.putBoolean("Notification_3.6.0", true);
								editor.commit();
							}
						} catch (Exception e){}
					}
				}.start();
			}
		}
	}
	
	/**
	 * Shows the cached avatar bitmap from internal storage, or the ava_mini drawable when none can
	 * be read.
	 */
	protected void loadAvatar() {
		System.out.println("START READ");
		Bitmap bmp=InternalFileManager.readIntenalBitmapFile(getBaseContext(), BemConfig.AVATAR);
		if (bmp!=null) {
			BitmapDrawable bd=new BitmapDrawable(bmp);
			avatar.setBackgroundDrawable(bd);
		} else {
			avatar.setBackgroundResource(R.drawable.ava_mini);
		}
		System.out.println("END READ");
	}
	
	/**
	 * Only when both fields are empty is a toast shown; a single empty field still goes on to
	 * login. With the server chooser enabled and no server picked yet, the dialog opens and no
	 * login request is sent from here.
	 */
	protected void login(String u, String p) {
		if (u.equals("") && p.equals("")) {
			Toast.makeText(this, "Bạn cần phải nhập thông tin",300).show();
		}else {
			if (BemConfig.showChoseServer && !choseServer) {
				showDialogServer();
			} else {
				BemContext.instance.session.login(u, p);
			}
		}
	}
	
	/**
	 * Guest and Facebook accounts always attempt a login, whatever autoLogin says. Normal accounts
	 * need both fields non-empty and autoLogin true. The result is true whenever login() was
	 * called, even if it only showed the toast or the chooser. INIT_CONFIG_RECEIVED opens
	 * LoginActivity on false.
	 */
	protected boolean checkLogin() {
		boolean check = false;
		//Kiem tra dang nhap da ton tai khong
		if (typeLogin==ConstantInt.LOGIN_GUEST || typeLogin==ConstantInt.LOGIN_FACEBOOK) {
			login(txtusername, txtpwd);
			check=true;
		} else {
			if (!txtusername.equals("") && !txtpwd.equals("") && autoLogin) {
				login(txtusername, txtpwd);
				check=true;
			}
		}
		return check;
	}
	
	/**
	 * Fetches the same URL twice on one worker thread. The first response is parsed with Gson into
	 * the config result; the second is parsed as raw JSON for the server list and the chooser and
	 * analytics flags. Results land only in static BemConfig fields and preferences, and nothing
	 * signals when they are ready.
	 */
	@Override
	public void loadServerConfig() {
		super.loadServerConfig();
		(new Thread(){
			public void run() {
				
				// The list is replaced with an empty vector first, so readers such as
				// showDialogServer see it empty until the loop below fills it.
				BemConfig.lstServer = new Vector<ServerInfor>();
				
				//check for cskh log sms syntax
				BemConfig.rv=SharePreferenceManager.getDefaults(RV, getBaseContext(), "0");
				// With VERSION "3.6.0" and rv "0", the URL ends with "&vs=3.6.0&rv=0".
				String url = BemConfig.URL_SERVER + BemConfig.OS_TYPE + "&vs=" + BemConfig.VERSION + "&rv=" +BemConfig.rv;
				InputStream source = retrieveStream(url);
				if (source!=null) {
					Gson gson = new Gson();
					Reader reader = new InputStreamReader(source);
					SearchResponse searchResponse = gson.fromJson(reader, SearchResponse.class);
					try {
						reader.close();
					} catch (IOException e) {
					}
					BemConfig.configResult=searchResponse._configResult;
				}
				// configResult is static and is overwritten only on a successful fetch, so after a
				// failed fetch a value left from an earlier call is used.
				if (BemConfig.configResult!=null) {
					// The support SMS value is split on "@": part 0 is saved as the rule and part
					// 1 as the phone. For example, "abc@123" gives rule "abc" and phone "123".
					String cskh_sms[]=BemConfig.configResult._cskhSms.split("@");
					if (!BemConfig.rv.equals(BemConfig.configResult._rv)) {
						SharePreferenceManager.setDefaults(RV, BemConfig.configResult._rv, getBaseContext());
					}
					// The first hotline is always stored. A two-entry list stores the second one;
					// a one-entry list stores the "!@#" marker; any other size leaves HOTLINE2
					// unchanged.
					SharePreferenceManager.setDefaults(HOTLINE1, BemConfig.configResult._hotline.get(0), getBaseContext());
					if (BemConfig.configResult._hotline.size()==2) {
						SharePreferenceManager.setDefaults(HOTLINE2, BemConfig.configResult._hotline.get(1), getBaseContext());
					}  else if (BemConfig.configResult._hotline.size()==1) {
						SharePreferenceManager.setDefaults(HOTLINE2, "!@#", getBaseContext());
					}
					SharePreferenceManager.setDefaults(SMS_PHONE, cskh_sms[1], getBaseContext());
					SharePreferenceManager.setDefaults(SMS_RULE, cskh_sms[0], getBaseContext());
					// Appends the "/%d-%d-%s" suffix to the server's avatar base, matching the
					// shape of the built-in default in onCreate.
					String linkDownAvatar=BemConfig.configResult._serverAvatar+"/%d-%d-%s";
					SharePreferenceManager.setDefaults(LINK_DOWNLOAD_AVATAR, linkDownAvatar, getBaseContext());
					SharePreferenceManager.setDefaults(URL_RESET_FB, BemConfig.configResult._urlResetFB, getBaseContext());
				}
				KLog.log(url);
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet();
					request.setURI(new URI(url));
					HttpResponse response = client.execute(request);
					BufferedReader rd = new BufferedReader(new InputStreamReader (response.getEntity().getContent()));
					// get IP
					StringBuilder sb=new StringBuilder();
					String line="";
					while ((line=rd.readLine()) !=null) {
						sb.append(line + "\n");
					}
					rd.close();
				
					// The reply must hold a "server" array plus integer "show" and "ga". A value
					// of 1 turns the flag on; other values leave it as it was, so these flags are
					// never switched off here.
					JSONObject arrServer = new JSONObject(sb.toString());
					JSONArray arrJSonServer = arrServer.getJSONArray("server");
					KLog.log("size = " + arrJSonServer.length());
					int show=arrServer.getInt("show");
					int ga=arrServer.getInt("ga");
					if (ga==1) {
						BemConfig.hasGoogleAnalytics=true;
					}
					if (show==1) {
						BemConfig.showChoseServer =true;
					}
					for (int i=0; i<arrJSonServer.length(); i++) {
						JSONObject obj =arrJSonServer.getJSONObject(i);
						int id = obj.getInt("id");
						String name = obj.getString("n");
						String ip = obj.getString("ip");
						int status =obj.getInt("st");
						// Each "ip" is split on ":" into host and port. For example, "game:7000"
						// gives host "game" and port 7000.
						BemConfig.lstServer.add(new ServerInfor(id, name, ip.split(":")[0], Integer.parseInt(ip.split(":")[1]), status));
					}
					// The first listed server becomes the default connection target. Any
					// exception, including a network error, bad JSON, a bad port or an empty list
					// failing at get(0), falls back to the fixed host and port 6767 instead.
					BemConfig.HOST = BemConfig.lstServer.get(0).ip;
					BemConfig.PORT = BemConfig.lstServer.get(0).port;
				} catch (Exception ex) {
					ex.printStackTrace();
					BemConfig.HOST = "203.0.113.4";
					BemConfig.PORT = 6767;
				}
			}
		}).start();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Reads the "properties" asset as "key:value" lines and sets static BemConfig flags by key
	 * prefix. A flag is true for any value but "0", except hasReferrer, which is true only for
	 * "1". Reading stops once br.ready() reports no more buffered input. A line without ":" throws
	 * at the log call, ending the parse with the flags read so far kept.
	 */
	public void setupConfigDefault() {
		try {
			InputStream config = getAssets().open("properties");
			final Reader in = new InputStreamReader(config, "UTF-8");
			BufferedReader br=new BufferedReader(in);
			while (true) {
				if (br.ready()) {
					String data = br.readLine();
					KLog.log(data + " - " + data.split(":")[1]);
					if (data.startsWith("cp")) {
						BemConfig.CP = data.split(":")[1];
					} else if (data.startsWith("hasSubCp")) {
						BemConfig.hasSubCp = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasForum")) {
						BemConfig.hasForum = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasCardViettel")) {
						BemConfig.hasCardViettel = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasCardVina")) {
						BemConfig.hasCardVina = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasCardMobi")) {
						BemConfig.hasCardMobi = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasCardFpt")) {
						BemConfig.hasCardFpt = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasCardVtc")) {
						BemConfig.hasCardVtc = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasCardMega")) {
						BemConfig.hasCardMega = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasFaceBook")) {
						BemConfig.hasFaceBook = data.split(":")[1].equals("0")?false:true;
					} else if (data.startsWith("hasReferrer")) {
						BemConfig.hasReferrer = data.split(":")[1].equals("1")?true:false;
					}
				} else {
					break;
				}
			}
			in.close();
			KLog.log("CP = " + BemConfig.CP);
			KLog.log("hasSub = "+BemConfig.hasSubCp);
			KLog.log("hasForum = "+ BemConfig.hasForum);
			
			KLog.log("hasVietTel = "+ BemConfig.hasCardViettel);
			KLog.log("hasFpt = "+ BemConfig.hasCardFpt);
			KLog.log("hasMega = "+ BemConfig.hasCardMega);
			KLog.log("hasMobi = "+ BemConfig.hasCardMobi);
			KLog.log("hasVtc = "+ BemConfig.hasCardVtc);
			KLog.log("hasVina = "+ BemConfig.hasCardVina);
			KLog.log("hasReferrer = " + BemConfig.hasReferrer);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//lay sub_cp
	private String getCp(String file) {
		// Reads the whole named asset as UTF-8 text in chunks of 0x10000 chars and returns it, or
		// "" when the asset cannot be opened. An IOException mid-read keeps the text read so far;
		// any other throwable closes the reader and is rethrown.
		InputStream config=null;
		String cp="";
		try {
			config = getAssets().open(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (config!=null) {
			final char[] buffer = new char[0x10000];
			StringBuilder out = new StringBuilder();
			Reader in =null;
			try {
				in = new InputStreamReader(config, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int read;
			do {
			try {
				read = in.read(buffer, 0, buffer.length);
				} catch (IOException e) {
					e.printStackTrace();
					break;
				} catch (Throwable e) {
					try {
						in.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					throw e;
				}
				if (read>0) {
					out.append(buffer, 0, read);
				}
			} while (read >0);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			cp=out.toString();
		}
		return cp;
	}
	/**
	 * Lets the base class see every event first, then handles the startup events by type.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		System.out.println("EVENT=" + event.getType());
		switch (event.getType()) {
		
		case KEvent.LOGIN_OK:{
			// Copies the logged-in user's fields into the shared BemContext.instance, where later
			// screens read them.
			BemContext.instance.session.lstblind();
			LoginResponse loginRps = (LoginResponse) event.getObject();
			User userProto=loginRps.getUser();
			BemContext.instance.balance=userProto.getBalance();
			
			BemContext.instance.gender = userProto.getGender();
			BemContext.instance.username = userProto.getUsername();
			BemContext.instance.password = userProto.getUserStatus();
			BemContext.instance.imgAvatar = userProto.getImgAvatar();
			BemContext.instance.screen_name = userProto.getScreenName();
			BemContext.instance.sessionId = userProto.getSession();
			System.out.println("=Info: "+", username: "+BemContext.instance.username +", screenname: "+BemContext.instance.screen_name);

			BemContext.instance.ignoreInvite = false;
			// Clears the top-up SMS list before rebuilding it from the login reply, so repeated
			// logins do not append duplicates. A null tag becomes "".
			BemConfig.vNapSyntax.removeAllElements();
			final Vector<SmsSyntax> vNapSms = loginRps.getSmsNap();
			for (int i=0; i<vNapSms.size(); i++){
				SmsSyntax smsProto=vNapSms.elementAt(i);
				String number=smsProto.getServiceNumber()+"";
				String serviceCode = smsProto.getServiceCode();
				String s = "";
				if (smsProto.getTag() != null)
				{
					s = smsProto.getTag().toString();
				}
				com.k2.vmg.trachanh.data.SmsSyntax ss = new com.k2.vmg.trachanh.data.SmsSyntax(serviceCode, number, s);
				BemConfig.vNapSyntax.addElement(ss);
			}
			
			serverEvent=new ServerEvent(loginRps.getEventType(), loginRps.getEventDesc(), loginRps.getEventUrl());
			
			//GET VERSION UPDATE INFOR
			vsUpdate = new VersionUpdate();
			Version vsProto=loginRps.getVersion();
			if (vsProto!=null){
				// Versions are compared as integers with the dots removed. For example, current
				// "3.6.0" becomes 360; if the forced version is "3.7.0" (370), then 360 < 370
				// gives action 2. The forced check runs before the recommended one, so it wins
				// when both apply.
				int rcmVesrion = Integer.parseInt(vsProto.getVersionRcmUpdate().replaceAll("\\.", ""));
				int forceVesrion = Integer.parseInt(vsProto.getVersionForceUpdate().replaceAll("\\.", ""));
				int currentVersion = Integer.parseInt(BemConfig.VERSION.replaceAll("\\.", "").trim());
				vsUpdate.action = 0;
				if (currentVersion < forceVesrion) {
					vsUpdate.action = 2;
					vsUpdate.message = vsProto.getMsgForceUpdate();
					vsUpdate.wap=vsProto.getWap();
				} else if (currentVersion < rcmVesrion) {
					vsUpdate.action = 1;
					vsUpdate.message = vsProto.getMsgRcmUpdate();
					vsUpdate.wap=vsProto.getWap();
				}
			}
			// Gender 0 routes to SelectGenderActivity and any other value to GamesActivity. In
			// both paths an update popup takes over instead, and its break leaves the switch
			// before saveUIState, so preferences are saved only on direct navigation.
			if (BemContext.instance.gender==0) {
				//@P@ KIEM TRA VE CAC SERVERY EVENT
				events=new Events(lstEvent);
				
				//@P@ KIEM TRA CO VERSION UPDATE KO
				//Neu action la force update thi ko vao game
				if (vsUpdate.action==1) {
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
					break;
				} else if (vsUpdate.action==2) {
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, true );
					break;
				} else {
					Intent intent = new Intent(this, SelectGenderActivity.class);
					intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
					intent.putExtra(KeyParcelableObject.SERVER_EVENT, serverEvent);
					intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
					finish();
					startActivity(intent);
				}
			}
			else { // vao game binh thuong
				//neu la facbook thi send request Ids
				BemConfig.god=userProto.getGod();
				//@P@ KIEM TRA VE CAC SERVERY EVENT
				events=new Events(lstEvent);
				//@P@ KIEM TRA CO VERSION UPDATE KO
				if (vsUpdate.action==1) {
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, false );
					break;
				} else if (vsUpdate.action==2) {
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, true );
					break;
				} else {
					Log.d("=LoginActivity=","call GamsActivity.class");
					
					// A Facebook login with a pending invite request id reports it through
					// sendRequest. Any other login type clears the stored Facebook id.
					if (typeLogin == ConstantInt.LOGIN_FACEBOOK) {
						Log.d("=LoginActivity=", "Facebook username: " + userProto.getUsername());
						if (BemContext.instance.requestId != null && !BemContext.instance.requestId .equals("")) {
							sendRequest(userProto.getUsername());
						} else {
							Log.d("=LoginActivity=","requestId is null: " + BemContext.instance.requestId);
						}
					} else { // reset lai facebook id
						BemConfig.FB_ID = "";
					}
					Intent intent = new Intent(this, GamesActivity.class);
					intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
					intent.putExtra(KeyParcelableObject.SERVER_EVENT, serverEvent);
					intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
					finish();
					startActivity(intent);	
				}
			}
			saveUIState();
			break;
		}
		
		// The string list alternates title and text. For example, ["A","x","B","y"] yields events
		// (A,x) and (B,y). A trailing title without text is dropped, and the old list is cleared
		// first.
		case KEvent.EVENT_LIST: {
			CommonVectorValue cmnVector =(CommonVectorValue)event.getObject();
			lstEvent.clear();
			int k=0;
			String strTitle="";
			for (String strText : cmnVector.getLstStringValue()) {
				if (k==0){
					strTitle=strText;
				}else {
					lstEvent.add(new Event(strTitle, strText));
					KLog.log("add event " +lstEvent.size());
				}
				k++;
				if (k==2) {
					k=0;
				}
				KLog.log(strText);
			}
			KLog.log("Size " +lstEvent.size());
			break;					
		}
		
		// Requests the top-up info and message, hands the joined-table event to
		// TablesActivity.join_table, and closes the splash.
		case KEvent.TABLE_JOIN: {	
			hideLoading();
			BemContext.instance.session.getNapInfo();
			BemContext.instance.session.getNapMessage();
			
			//@P@ VAO PHONG CHOI NEU LOGIN TU DONG THANH CONG
			TablesActivity.join_table(Splash.this, event, true);
			
			finish();
			break;
		}
		case KEvent.EXCHANGE_RATE:
			CommonVectorValue rp = (CommonVectorValue) event
					.getObject();
			Vector vInt = rp.getLstIntValue();
			int min = (Integer) vInt.elementAt(0);
			// The second integer of the reply becomes the static cardRate used by other screens.
			cardRate = (Integer) vInt.elementAt(1);
			break;
		// Reply to getInitConfig from connectionMaked. On success, each SMS syntax is stored, or
		// set to null when the reply lacks it. A saved login is then tried; when none is
		// attempted, LoginActivity opens.
		case KEvent.INIT_CONFIG_RECEIVED:{
			InitInfoResponse initConfig=(InitInfoResponse)event.getObject();
			if (initConfig.getHasError()) {
				showPopupMessage(POP_ERROR_CONNECTION, initConfig.getMessage());
			}else {
				SmsSyntax tmp=initConfig.getSmsDK();
				if (tmp!=null) {
					BemConfig.syntaxRegister = new com.k2.vmg.trachanh.data.SmsSyntax(tmp.getServiceCode(), tmp.getServiceNumber()+"");
				}else{
					BemConfig.syntaxRegister=null;
				}
				tmp=initConfig.getSmsRecoverPwd();	
				if (tmp!=null) {
					BemConfig.syntaxRecoverPwd = new com.k2.vmg.trachanh.data.SmsSyntax(tmp.getServiceCode(), tmp.getServiceNumber()+"");
				}else{
					BemConfig.syntaxRecoverPwd=null;
				}
				if (!checkLogin()) {
					System.out.println("ERROR 2");
					Intent it = new Intent(this, LoginActivity.class);
					startActivity(it);
					transitionActivityAnimation(true);
					finish();
				}
			}
			break;		
		}
		
		// Every ERROR event sends the user to LoginActivity and closes the splash.
		case KEvent.ERROR:
			System.out.println("ERROR 1");
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			System.out.println("FINISH SPLASH");
			transitionActivityAnimation(true);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Registers this activity for session events before sending anything, so the
	 * INIT_CONFIG_RECEIVED reply reaches dispatchEvent. setupConfigDefault must run first because
	 * CP, hasReferrer and hasSubCp come from it. When hasReferrer is set, the "cp" default
	 * preference overrides the asset CP.
	 */
	@Override
	public void connectionMaked() {

		hideConnectingDialog();
		
		try {
			BemContext.instance.session.addEventListener(this);
			setupConfigDefault();
			String CP = BemConfig.CP;
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			if (BemConfig.hasReferrer) { //neu la phien ban gg play
				CP = settings.getString("cp",BemConfig.CP);
			}
			BemConfig.INVITING_REFERRER = settings.getString("inviting", "");
			
			System.out.println("MY CP="+CP);
			System.out.println("INVITING_REFERRER="+BemConfig.INVITING_REFERRER);
				
			String subCP = "";
			if (BemConfig.hasSubCp) {
				subCP = getSubCp();
			}
			BemConfig.CP = CP;
			// A sub-CP that is empty or equal to the CP is stored as "", and the request below
			// sends a sub-CP only when hasSubCp is set.
			if (subCP.equals("") || subCP.equals(CP)){
				BemConfig.SUBCP = "";
			} else {
				BemConfig.SUBCP = subCP;
			}
			System.out.println("CP==" + CP + " Sub " + BemConfig.SUBCP);
			if (!BemConfig.hasSubCp) {
				BemContext.instance.session.getInitConfig(CP, BemConfig.VERSION);
			}else {
				BemContext.instance.session.getInitConfig(CP, BemConfig.VERSION, BemConfig.SUBCP);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Returns the text after the first ":" of the "cp" asset; for example, "cp:abc" gives "abc".
	 * Any failure, such as a missing asset or no ":", yields "".
	 */
	private String getSubCp(){
		String s = "";
		try{
			s = getCp("cp").split(":")[1];
		}catch (Exception e){}
		return s;
	}
	/**
	 * After the default back handling and the transition animation, drops the shared session
	 * connection. Errors from the disconnect are only printed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		transitionActivityAnimation(false);
		try {
			BemContext.instance.session.disConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void connectionError(boolean retry) {
	}
	@Override
	protected boolean onKeyBack() {
		return false;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}
	@Override
	protected void init() {
	}
	@Override
	protected void receiveData() {
	}
	
	/**
	 * Shows nothing for a null or empty message. OK opens the update link in a browser and closes
	 * the splash. Close ends the app flow for a forced update; for a recommended one it continues
	 * to the gender or games screen, the same way LOGIN_OK would have.
	 */
	public void showPopupUpdate(String message, final String url, final boolean force) {
		if (message!=null && !message.equals("")) {
			final Dialog mDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			// Returning false leaves key presses, such as back, to the dialog's normal handling.
			mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return false;
				}
			});
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_invite);
			mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					Intent i = new Intent();
					i.setAction(android.content.Intent.ACTION_VIEW);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setData(Uri.parse(url));
					finish();
					startActivity(i);
				}
			});
			// The popup layout has a third button, which is hidden here.
			mDialog.findViewById(R.id.btn_all).setVisibility(View.GONE);
			mDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					if (force) {
						finish();
					} else {
						//@P@ Mo GameActivity, hoac SelectGenderActivity neu chua co gioi tinh:
						Intent intent = new Intent(Splash.this, BemContext.instance.gender==0 ? SelectGenderActivity.class : GamesActivity.class);
						intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
						intent.putExtra(KeyParcelableObject.SERVER_EVENT, serverEvent);
						intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
						finish();
						startActivity(intent);	
					}
				}
			});
			((TextView)mDialog.findViewById(R.id.popup_message_content)).setText(message);
			mDialog.show();
		}
	}
	
	
	/**
	 * Reports the stored invite request id and the user name to LINK_SEND_REQUEST on a worker
	 * thread. The response body is only closed, never read.
	 */
	protected void sendRequest(final String username){
		new Thread(){
			public void run() {
				String link=BemConfig.LINK_SEND_REQUEST + "rqid=" + BemContext.instance.requestId +"&u="+username;
				KLog.log("=Link send requestIds==" + link);
				InputStream source = retrieveStream(link);
				if (source != null) {
					final Reader reader = new InputStreamReader(source);
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}.start();
	}
	
	/**
	 * Returns the response body stream on HTTP 200, or null on any other status or an IOException.
	 * Callers own the stream and must close it.
	 */
	private InputStream retrieveStream(String url) {
		
	    DefaultHttpClient client = new DefaultHttpClient(); 
	    HttpGet getRequest = new HttpGet(url);
	    InputStream stream = null;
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
	       
	    } catch (IOException e) {
	      getRequest.abort(); 
	      Log.w(getClass().getSimpleName(), "Error for URL " + url, e); 
	    } 
	    
	   return stream;
	}
	
	/**
	 * Opens a Facebook session, allowing the login UI, and once it is open fetches the user's
	 * profile. Gender "male" maps to 1 and any other value to 2; if the gender field is missing,
	 * the JSONException leaves it 0. The id, token and gender go into BemConfig before the game
	 * login or the server chooser runs. A closed session hides loading and shows an error popup.
	 */
	public void loginFacebook() {
        try {
        	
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
                                    	int mGender =0;
                                        try {
                                            if (user.getInnerJSONObject().getString("gender").equals("male")) {
                                                mGender = 1;
                                            }else {
                                                mGender = 2;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        KLog.log("getAccessToken facebook");
                                        KLog.log(session.getAccessToken());
                                        
                                    	mUser = user.getId();
                                        mToken=session.getAccessToken();
                                        Splash.this.mGender=mGender;
                                        BemConfig.ACCESS_TOKEN = mToken;
                                        BemConfig.FB_ID = user.getId();
                                        BemConfig.mFaceBookGender = mGender;
                                        
                                        typeLogin=ConstantInt.LOGIN_FACEBOOK;
                                        BemContext.instance.isLoggedFacebook = true;
                                        // check show list server hay k
                                		if (BemConfig.showChoseServer) {
                                			showDialogServer();
                                		} else {
                                        //call login
                                        	BemContext.instance.session.loginFacebook(mUser,mToken, mGender+"", "Android", BemConfig.OS_TYPE);	
                                		}
                                    }
                                }
                            });
                    } else if (session.isClosed()){
                    	hideLoading();
                    	showPopupMessage("Kh\u221a\u00a5ng th\u00b7\u00aa\u00c9 \u0192\u00eb\u0192\u00c9ng nh\u00b7\u222b\u2260p facebook tr\u221a\u2122n thi\u00b7\u222b\u00f8t b\u00b7\u00aa\u00e3 n\u221a\u2020y, b\u00b7\u222b\u00b0n h\u221a\u00a3y ki\u00b7\u00aa\u00c9m tra l\u00b7\u222b\u00b0i m\u00b7\u222b\u00b0ng ho\u00b7\u222b\u2211c thi\u00b7\u222b\u00f8t l\u00b7\u222b\u2260p DNS cho m\u221a\u00b0y khi d\u221a\u03c0ng facebook");
                    }
        		
                }
            });
        }catch (Exception e){
        	e.printStackTrace();
        	Toast.makeText(this, "Kh\u221a\u00a5ng th\u00b7\u00aa\u00c9 \u0192\u00eb\u0192\u00c9ng nh\u00b7\u222b\u2260p facebook tr\u221a\u2122n thi\u00b7\u222b\u00f8t b\u00b7\u00aa\u00e3 n\u221a\u2020y", 3000).show();
        }
	}
	
	// dialog show list server to chose
	public void showDialogServer () {
		// Lists BemConfig.lstServer in a fullscreen dialog. Picking a server whose status is not
		// -1 drops the current connection, points HOST/PORT and serverId at that server, and marks
		// choseServer. Status -1 keeps the dialog open and shows a popup naming the server.
		final Dialog dialog_server = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_server.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_server.setContentView(R.layout.dialog_chose_server);
		dialog_server.show();
		ListView listview = (ListView) dialog_server.findViewById(R.id.listview);
		ServerAdapter ser = new ServerAdapter(this);
		ser.myArray= BemConfig.lstServer;
		listview.setAdapter(ser);
		ImageButton close = (ImageButton) dialog_server.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog_server.dismiss();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				if (BemConfig.lstServer.get(position).status!=-1) {				
					// ngat ket noi keo dai tu file splash
					BemContext.instance.session.disConnect(); 
					BemConfig.HOST = BemConfig.lstServer.get(position).ip;
					BemConfig.PORT = BemConfig.lstServer.get(position).port;
					connectionWatcher.showLoadingWhileConnecting = false;
					hideConnectingDialog();
					choseServer=true;
					BemContext.instance.serverId = BemConfig.lstServer.get(position).id;
					dialog_server.dismiss();
				}else {
					showPopupMessage("M\u221a\u00b0y ch\u00b7\u00aa\u00df "+ BemConfig.lstServer.get(position).name
							+ " \u0192\u00ebang \u0192\u00eb\u00b7\u222b\u00dfy. B\u00b7\u222b\u00b0n h\u221a\u00a3y ch\u00b7\u00aa\u00e7n m\u221a\u00b0y ch\u00b7\u00aa\u00df kh\u221a\u00b0c!");
				}
			}
		});
	}
	
	/**
	 * Result code 6868 carries the registration result. Its credentials, when present, replace the
	 * stored ones before login(); without them, the current ones are used. Any other result goes
	 * to the active Facebook session so that openActiveSession can finish. Exceptions are logged
	 * rather than thrown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.log("requestCode "+requestCode+ " resultCode "+resultCode);
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 6868) {
				Bundle mData=data.getExtras();
				if (mData!=null) {
					RegDone regDone=(RegDone) mData.get(KeyParcelableObject.REG_DONE);
					if (regDone!=null) {
						txtusername=regDone.username;
						txtpwd=regDone.password;
					}
					login(txtusername, txtpwd);
				}
			}else {
				System.out.println("HERW 2");
				if (Session.getActiveSession()!=null) {
					Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);;					
				}
			}
		}catch (Exception e){
			KLog.log(e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Turns on auto-login and the FIRST_ADS flag for later launches; called from LOGIN_OK only
	 * when it navigates directly.
	 */
	public void saveUIState() {
		SharePreferenceManager.setDefaults(LoginActivity.AUTO_LOGIN,true, getBaseContext());
		SharePreferenceManager.setDefaults(LoginActivity.FIRST_ADS, true, getBaseContext());
	}
}
