/*
 * Lets the user top up their account with a scratch card or by SMS, and shows the exchange rates.
 * init builds the screen once: promotion and maintenance badges over each channel, SMS price
 * labels taken from BemConfig.vNapSyntax, and two reusable dialogs, one listing rates and one
 * taking a card number and serial. napTien stores the pressed card button's tag in currentCard,
 * and the card dialog's submit button later sends that value with the entered number and serial
 * through the session. The reply arrives in dispatchEvent, which hides the loading indicator,
 * shows the result message and records the new balance.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.TyGiaView;

import java.util.Vector;

import k2.bem.R;

public class NapTienActivity extends BaseActivity {
	
	private ImageView viettel_img,vina_img,mobi_img,sms10_img,sms15_img;
	private TextView viettel_txt,vina_txt,mobi_txt,sms10_txt,sms15_txt;
	/**
	 * Tag of the last card button pressed. napTien sets it before the card dialog is shown, and
	 * the submit listener in init sends it as the card type, so it stays empty until a card button
	 * is tapped.
	 */
	String currentCard = "";
	
	private EditText oldPass, newPass, rePass;
	private Dialog mDialogTyGia, mDialogNapThe;
	
	

	@Override
	public void onResume(){
		super.onResume();
		// Asks the session to update the balance on every resume, not only when the screen is
		// first created.
		BemContext.instance.session.updateBalance();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		KLog.googleAnalytics(this, "N\u1ea1p ti\ufffd?n");
	}
	
	public void closeTyGia(View v)
	{
		// Relies on init having created the dialog; before init the field is still null.
		mDialogTyGia.dismiss();
	}
	
	public void showTyGia(View v){
		Tygia tygia = BemContext.instance.tygia;
		LinearLayout layout = (LinearLayout)mDialogTyGia.findViewById(R.id.dialog_ty_gia_layout_scroll_view);
		// Clears the rows left from any earlier opening, so each showing lists the current rates
		// once, cards first and then SMS.
		layout.removeAllViews();
		for (int i = 0; i < tygia.getCard().size(); i++) {
			// Each row is the label, the amount passed through Util.formatCurrency, a dash, then
			// the rate formatted the same way followed by " Koin".
			TyGiaView tgv = new TyGiaView(this, "Thẻ "+ Util.formatCurrency(tygia.getCard().get(i).getTien())
						+ " - " + Util.formatCurrency(tygia.getCard().get(i).getTyle())+" Koin");
			layout.addView(tgv);
		}
		for (int i = 0; i < tygia.getSms().size(); i++) {
			TyGiaView tgv = new TyGiaView(this, "Nhắn tin "+ Util.formatCurrency(tygia.getSms().get(i).getTien())
						+ " - " + Util.formatCurrency(tygia.getSms().get(i).getTyle())+" Koin");
			layout.addView(tgv);
		}
		mDialogTyGia.show();
	}
	
	public void napSMS(View v){
		// The view's tag picks the SMS package: "SMS5" uses entry 0 of BemConfig.vNapSyntax,
		// "SMS10" uses entry 1, and any other tag uses entry 2, so that path needs at least three
		// entries.
		String currentSMS = v.getTag().toString();
		// When SMS is switched off, every tag gets the same maintenance toast and nothing is sent.
		if(BemConfig.hasSms == false)
		{
			 if (currentSMS.equals("SMS5")) {
					Toast.makeText(getBaseContext(), "Kênh thanh toán SMS đang bảo trì", 3000).show();		}
					else if (currentSMS.equals("SMS10")) {
						Toast.makeText(getBaseContext(), "Kênh thanh toán SMS đang bảo trì", 3000).show();				}
					else {
						Toast.makeText(getBaseContext(), "Kênh thanh toán SMS đang bảo trì", 3000).show();				}
	
		}
		
		else 
			 if (currentSMS.equals("SMS5")) {
				// The message body is the entry's service code, a space, then the logged-in
				// username, and it goes to the entry's service number; for example, code C and
				// user abc give "C abc".
				SMSSender.sendSMS(BemConfig.vNapSyntax.get(0).serviceNumber, BemConfig.vNapSyntax.get(0).serviceCode + " " + BemContext.instance.username,this);
			}
			else if (currentSMS.equals("SMS10")) {
				SMSSender.sendSMS(BemConfig.vNapSyntax.get(1).serviceNumber, BemConfig.vNapSyntax.get(1).serviceCode + " " + BemContext.instance.username,this);
			}
			else {
				SMSSender.sendSMS(BemConfig.vNapSyntax.get(2).serviceNumber, BemConfig.vNapSyntax.get(2).serviceCode + " " + BemContext.instance.username,this);
			}
			
		
	}

	public void napTien(View v) {
		// Stored before any check so the submit listener knows which card type to send. A tag that
		// matches no branch is still stored, but no dialog opens.
		currentCard = v.getTag().toString();
		if(currentCard.equals("VTT")){
			// Every branch follows one pattern: if the card channel is disabled in BemConfig, a
			// maintenance toast is shown; otherwise the shared card dialog is retitled and shown.
			// Only this branch uses a fixed title, and the others build the title from the tag.
			if(BemConfig.hasCardViettel==false)
				Toast.makeText(getBaseContext(), "Kênh thanh toán Viettel đang bảo trì", 3000).show();
			else{
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
				.setText("Thẻ Viettel");
				mDialogNapThe.show();
			}
				
		}
		else if(currentCard.equals("VINA")){
			if(BemConfig.hasCardVina==false)
				Toast.makeText(getBaseContext(), "Kênh thanh toán Vinaphone đang bảo trì", 3000).show();
			else{
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
				.setText("Thẻ " + v.getTag().toString());
				mDialogNapThe.show();
			}
			
		}
		else if(currentCard.equals("MOBI")){
			if(BemConfig.hasCardMobi==false)
				Toast.makeText(getBaseContext(), "Kênh thanh toán Mobiphone đang bảo trì", 3000).show();
			else{
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
				.setText("Thẻ " + v.getTag().toString());
				mDialogNapThe.show();
			}
		
		}
		else if(currentCard.equals("FPT")){
			if(BemConfig.hasCardFpt==false)
				Toast.makeText(getBaseContext(), "Kênh thanh toán Fpt đang bảo trì", 3000).show();
			else{
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
				.setText("Thẻ " + v.getTag().toString());
				mDialogNapThe.show();
			}
			
		}
		else if(currentCard.equals("VTC")){
			if(BemConfig.hasCardVtc==false)
				Toast.makeText(getBaseContext(), "Kênh thanh toán VTC đang bảo trì", 3000).show();
			else{
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
				.setText("Thẻ " + v.getTag().toString());
				mDialogNapThe.show();
			}
			
		}
		else if(currentCard.equals("MEGA")){
			if(BemConfig.hasCardMega==false)
				Toast.makeText(getBaseContext(), "Kênh thanh toán MEGA đang bảo trì", 3000).show();
			else{
				((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
				.setText("Thẻ " + v.getTag().toString());
				mDialogNapThe.show();
			}
			
		}
		
	}

	@Override
	public void onClick(View arg0) {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void init() {
		setContentView(R.layout.activity_nap_tien);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();

		viettel_img  = (ImageView)findViewById(R.id.viettel_img);
		vina_img = (ImageView)findViewById(R.id.vina_img);
		mobi_img = (ImageView)findViewById(R.id.mobi_img);
		sms10_img = (ImageView)findViewById(R.id.sms10_img);
		sms15_img = (ImageView)findViewById(R.id.sms15_img);
		
		viettel_txt = (TextView)findViewById(R.id.viettel_txt);
		vina_txt = (TextView)findViewById(R.id.vina_txt);
		mobi_txt = (TextView)findViewById(R.id.mobi_txt);
		sms10_txt = (TextView)findViewById(R.id.sms10_txt);
		sms15_txt = (TextView)findViewById(R.id.sms15_txt);
		
		// Promotion text appears only when promotions are on and the text is non-empty. Card text
		// goes on the three card badges and SMS text on the two SMS badges.
		if(BemConfig.khuyen_mai == true)
		{
			if(BemConfig.KM_Thecao.equals(""))
			{
				
			}
			else
			{
				viettel_img.setVisibility(View.VISIBLE);
				vina_img.setVisibility(View.VISIBLE);
				mobi_img.setVisibility(View.VISIBLE);
				
				viettel_txt.setText(BemConfig.KM_Thecao);
				vina_txt.setText(BemConfig.KM_Thecao);
				mobi_txt.setText(BemConfig.KM_Thecao);
			}
			if(BemConfig.KM_SMS.equals(""))
			{
			
			}
			else 
			{
				sms10_img.setVisibility(View.VISIBLE);
				sms15_img.setVisibility(View.VISIBLE);
				
				sms10_txt.setText(BemConfig.KM_SMS);
				sms15_txt.setText(BemConfig.KM_SMS);
			}
				
		}
		
		
		// These checks run after the promotion block, so a disabled channel's maintenance text
		// replaces any promotion text on the same badge.
		if(BemConfig.hasCardViettel == false)
		{
			viettel_img.setVisibility(View.VISIBLE);
			viettel_txt.setText(ConstantString.TXT_BAOTRI);
		}
		if(BemConfig.hasCardVina == false)
		{
			vina_img.setVisibility(View.VISIBLE);
			vina_txt.setText(ConstantString.TXT_BAOTRI);
		}
		if(BemConfig.hasCardMobi == false)
		{
			mobi_img.setVisibility(View.VISIBLE);
			mobi_txt.setText(ConstantString.TXT_BAOTRI);
		}
		
		if(BemConfig.hasSms == false)
		{
			sms10_img.setVisibility(View.VISIBLE);
			sms15_img.setVisibility(View.VISIBLE);
			
			sms10_txt.setText(ConstantString.TXT_BAOTRI);
			sms15_txt.setText(ConstantString.TXT_BAOTRI);
		}
		boolean hasTelephony = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		
		System.out.println("HAS SMS ="+BemConfig.hasSms+"|"+BemConfig.vNapSyntax.size());
		// Labels the two SMS buttons from the syntax list. With exactly two entries they show
		// entries 0 and 1; with more than two they show entries 1 and 2; with fewer than two the
		// labels keep their layout text. For example, with three entries the first label shows
		// entry 1's tag followed by " Koin".
		if(BemConfig.vNapSyntax.size() ==2)
		{
			String s1 = BemConfig.vNapSyntax.get(0).tag.toString();
			((TextView)findViewById(R.id.nap_tien_sms12)).setText(s1+" Koin");
			 s1 = BemConfig.vNapSyntax.get(1).tag.toString();
			((TextView)findViewById(R.id.nap_tien_sms22)).setText(s1+" Koin");
		}
		else if(BemConfig.vNapSyntax.size() >2)
		{
			String s1 = BemConfig.vNapSyntax.get(1).tag.toString();
			((TextView)findViewById(R.id.nap_tien_sms12)).setText(s1+" Koin");
			 s1 = BemConfig.vNapSyntax.get(2).tag.toString();
			((TextView)findViewById(R.id.nap_tien_sms22)).setText(s1+" Koin");
		}
		
		// Devices without telephony cannot send SMS, so the SMS section is hidden
		if(!hasTelephony){
			findViewById(R.id.layout).setVisibility(View.GONE);
		}
		
		// Both dialogs are built once here and reused, so later methods only change their content
		// and show or dismiss them.
		mDialogTyGia =  new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia);
		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogTyGia.dismiss();
			}
		});
		
		mDialogNapThe =  new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapThe.setContentView(R.layout.dialog_nap_the);
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialogNapThe.dismiss();
			}
		});
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_nap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String cardCode = ((EditText)mDialogNapThe.findViewById(R.id.dialog_nap_the_number)).getText().toString();
				String cardSerial = ((EditText)mDialogNapThe.findViewById(R.id.dialog_nap_the_seri)).getText().toString();
				// Both fields must be non-empty; input made only of spaces still passes this
				// check.
				if(cardCode.equals("") || cardSerial.equals("")){
					Toast.makeText(NapTienActivity.this, "Số thẻ và số seri không được trống!", 3000).show();
				}else{
					// The indicator is hidden in dispatchEvent when the next event of any type
					// arrives, not only when the card result arrives.
					showLoading();
					BemContext.instance.session.napTheCao(currentCard, cardCode, cardSerial);
					// The dialog closes as soon as the request is sent; the result is reported
					// later through dispatchEvent.
					mDialogNapThe.dismiss();
				}
				
			}
		});
		
	}
	
	 


	@Override
	public void dispatchEvent(KEvent ev) {
		// Runs for every event type before dispatching, which ends any indicator started by a card
		// submit.
		hideLoading();
		super.dispatchEvent(ev);
		switch (ev.getType()) {
		
		case KEvent.NAP_THE_CAO_RESULT_RECEIVED: {
			// The reply carries the result message as its first string and the new balance as its
			// first integer. The balance is shown to the user, then stored in BemContext.
			CommonVectorValue rs = (CommonVectorValue) ev.getObject();
			Vector<String> v1 = rs.getLstStringValue();
			showPopupMessage(v1.get(0)+". Tài khoản hiện tại là "+ rs.getLstIntValue().get(0));
			BemContext.instance.balance = rs.getLstIntValue().get(0);
			break;
			}
			
		
		}
	
	}
	
	
	@Override
	protected void receiveData() {

	}

	@Override
	protected boolean onKeyBack() {
		
		back2Activity();
		return false;
		
	}

}
