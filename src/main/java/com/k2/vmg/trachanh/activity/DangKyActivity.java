/*
 * Registration screen. dangky checks the fields and asks the session whether the username is
 * available. The CHECK_USERNAME_RECEIVED event then either sends a registration SMS, when
 * BemConfig.syntaxRegister is set, or calls session.register. The REGISTER event stores a done
 * flag on success and shows a popup tagged STATUS_REG_OK; onMessage then returns the credentials
 * to the caller. GET_CAPTRA events keep the captcha session id and display its image.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.KeyParcelableObject;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.CaptraResponse;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.RegDone;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

public class DangKyActivity extends BaseActivity{

	private EditText username, password, rePassword, capcha, phone;
	private ImageView capcha_img;
	/**
	 * Captcha session id from the last GET_CAPTRA event, passed to register; it stays empty if no
	 * such event arrived.
	 */
	private String sessionId = "";
	/**
	 * Registration flag loaded by restoreState: "1" once a registration has succeeded, "0" by
	 * default; sent along with register.
	 */
	public String check = "0";
	/**
	 * Code attached to the success popup so onMessage can tell that popup apart from the others.
	 */
	private static final int STATUS_REG_OK = 9999;
	

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Đăng ký");
	}
	
	public void onClick(View v) {
		
	}
	
	public void dangky(View v) {
		String user = username.getText().toString();
		String pwd = password.getText().toString();
		String rpwd = rePassword.getText().toString();
		String cap = "";
		KLog.log("=DangKyActivity=, capcha: "+cap +"|"+ user);
		// A password mismatch is reported first with TXT_ALERT_5; otherwise an empty field gets
		// TXT_ALERT_1. For example, user "" with pwd "a" and rpwd "a" gives TXT_ALERT_1.
		if (user.equals("") || pwd.equals("") || rpwd.equals("") || ! pwd.equals(rpwd)) {
			if(!pwd.equals(rpwd)) {
				showPopupMessage(ConstantString.TXT_ALERT_5);
				return;
			}
			showPopupMessage(ConstantString.TXT_ALERT_1);
		} else {
			showLoadingNow();
			// Both branches send the same username check; the actual registration continues in
			// dispatchEvent when the answer arrives.
			if (BemConfig.syntaxRegister != null){
				BemContext.instance.session.checkUsername(user);
			}else{
				BemContext.instance.session.checkUsername(user);
			}
		}
	}
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_dang_ky_new);
		
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		capcha = (EditText) findViewById(R.id.dang_ky_capcha);
		username = (EditText) findViewById(R.id.dang_ky_username);
		rePassword = (EditText) findViewById(R.id.dang_ky_repass);
		password = (EditText) findViewById(R.id.dang_ky_pass);
		capcha_img = (ImageView) findViewById(R.id.dang_ky_capcha_image);
		phone = (EditText) findViewById(R.id.dang_ky_phone);
		System.out.println("-------------------------------");
		System.out.println("SYNTAX REG="+BemConfig.syntaxRegister);
		System.out.println("-------------------------------");
		System.out.println("-------------------------------");
		System.out.println("MY IMEI ="+BemConfig.IMEI);
		System.out.println("-------------------------------");
		// With an SMS register syntax configured, registration goes by SMS, so the phone field is
		// hidden.
		if (BemConfig.syntaxRegister != null){
			findViewById(R.id.layout_phone).setVisibility(View.GONE);
		}
		// Reloads check from preferences each time the screen is built.
		restoreState(this);
		
	}
	
	// Remembers that a registration has completed
	public void saveState(Activity act) {
		// getPreferences returns a file private to this activity, so the flag is shared with
		// restoreState on this screen.
		SharedPreferences saveUI = act.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = saveUI.edit();
		editor.putString("REG", "1");
		editor.commit();
	}

	// Reloads the registration flag
	public void restoreState(Activity act) {
		SharedPreferences savedSession = act.getPreferences(Activity.MODE_PRIVATE);
		check = savedSession.getString("REG", "0");
	}
	
	@Override
	protected void receiveData() {
		
	}
	protected void setCaptra(String url){
		capcha_img.setBackgroundColor(Color.TRANSPARENT);
		final String url_ = url;
		// The Handler binds to the Looper of the thread that calls setCaptra, normally the UI
		// thread, so handleMessage can update the ImageView while the worker thread only
		// downloads.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Drawable d = (Drawable) msg.obj;
				capcha_img.setBackgroundDrawable(d);
				System.out.println("SET DONE");
			}
		};
		Thread thread = new Thread() {
			public void run() {
				Drawable d = Util.getImage(url_);
				// A null download posts nothing, and the image keeps its transparent background.
				if (d != null) {
					Message msg = handler.obtainMessage(0, d);
					handler.sendMessage(msg);
				}
				
			}
		};
		thread.start();
	}
	
	protected void setCaptra(byte[] data){
		capcha_img.setBackgroundColor(Color.TRANSPARENT);
		// Null data leaves only the transparent background; otherwise the bytes are decoded as a
		// bitmap.
		if (data != null) {
			Drawable image = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length));
			capcha_img.setBackgroundDrawable(image);
		}
		
	}
	
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case KEvent.GET_CAPTRA:{
			hideLoading();
			// The first argument of this event is expected to be a CaptraResponse.
			CaptraResponse captra = (CaptraResponse) event.getArgs()[0];
			sessionId = captra.getSessionId();
			byte[] captraImage = captra.getData();
			setCaptra(captraImage);
		}
		break;
		case KEvent.CHECK_USERNAME_RECEIVED:{
			hideLoading();
			String status = event.getArgs()[0].toString();
			// Any status other than "0" is treated as a rejection: TXT_ALERT_2 is shown and
			// nothing else happens.
			if (!status.equals("0")) {
				showPopupMessage(ConstantString.TXT_ALERT_2);
				return;
			}
			if (BemConfig.syntaxRegister != null){
				String username_ = username.getText().toString();
				String pwd_ = password.getText().toString();
				String rpwd_ = rePassword.getText().toString();
				// The fields are read again at answer time; if they are now invalid, the method
				// returns without any message.
				if (username_.equals("") || pwd_.equals("") || rpwd_.equals("") || ! pwd_.equals(rpwd_)) {
					 return;
				 } else {
					 // The SMS body is the service code, username and password joined by single
					 // spaces; code "REG", user "an" and pwd "123" give "REG an 123".
					 SMSSender.sendSMS(BemConfig.syntaxRegister.serviceNumber, BemConfig.syntaxRegister.serviceCode+" "+username_+" "+pwd_,this);
				 }
			}else{
				String user = username.getText().toString();
				String pwd = password.getText().toString();
				String rpwd = rePassword.getText().toString();
				String cap = "";
				String phone = this.phone.getText().toString();
				if (user.equals("") || pwd.equals("") || rpwd.equals("") || ! pwd.equals(rpwd)) {
				 } else {
					 showLoadingNow();
					 TelephonyManager mngr = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
					 mngr.getDeviceId();
					 // Sends the captcha session id, an empty captcha answer, the phone text and
					 // the saved check flag together with the credentials.
					 BemContext.instance.session.register(username.getText().toString(), password.getText().toString(),sessionId, cap,phone,check);
				 }				
			}
		}
			
			break;
		case KEvent.REGISTER:{
			hideLoading();
			CommonVectorValue rs = (CommonVectorValue) event.getObject();
			// The first int is the status and the first string is the server message; 0 shows the
			// message after TXT_ALERT_3, and any other value counts as success.
			int stt = rs.getLstIntValue().get(0);
			System.out.println("STT="+stt);
			String mss = rs.getLstStringValue().get(0);
			if(stt==0)
			{
				showPopupMessage(ConstantString.TXT_ALERT_3+mss);
			}
			else{
				// Writing and then reloading sets check to "1" both in preferences and in memory
				// before the success popup appears.
				saveState(this);
				restoreState(this);
				showPopupMessage(STATUS_REG_OK, mss);
			}
		}break;
		default:
			break;
		}		
	}
	
	@Override
	public void onMessage(String msg, Object[] data) {
		super.onMessage(msg, data);
		// Only popup messages carry the status code in data[0]
		if (msg.equals("msg_popup")) {
			// data[0] must hold a numeric string, or parseInt throws NumberFormatException.
			int dataIntByDetail = Integer.parseInt(data[0].toString());
			switch(dataIntByDetail) {
				case STATUS_REG_OK:{
					// The typed username and password go back in a RegDone under
					// KeyParcelableObject.REG_DONE with result code 6868, and the screen closes.
					String[] objUser = {username.getText().toString(), password.getText().toString()};
					
					Intent intent = new Intent();
					intent.putExtra(KeyParcelableObject.REG_DONE, new RegDone(objUser[0], objUser[1]));
					setResult(6868, intent);
					finish();
				}
				break;
			}
		}
}	

	@Override
	public void back2Activity() {
		// Back closes only this screen instead of using the inherited navigation.
		this.finish();
	}
	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}
}
