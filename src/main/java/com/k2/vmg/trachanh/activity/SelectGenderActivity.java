/*
 * Lets a new user pick a gender before entering the games screen. A tap marks 1 or 2 in
 * currentSex, and selectGender stores it in BemContext and sends it through the session. When
 * UPDATE_GENDER_RECEIVED arrives, the activity opens GamesActivity, passing on the version update,
 * server event and event list it received in its own intent.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.KeyParcelableObject;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

public class SelectGenderActivity extends BaseActivity {
	private ImageView sex_male, sex_female;
	/**
	 * 0 means nothing is chosen yet, 1 male and 2 female; selectGender refuses 0.
	 */
	int currentSex = 0;
	VersionUpdate vsUpdate = null;
	Events events = null;
	ServerEvent svEvent = null;
	
	@Override
	protected void onStart() {
		// Google Analytic
		super.onStart();
		com.k2.vmg.trachanh.util.KLog.googleAnalytics(this, "Giới tính");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_select_gender);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		sex_male = (ImageView) findViewById(R.id.sex_male);
		sex_male.setImageResource(R.drawable.ava_mini_hover);
		sex_male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectGenderActivity.this.currentSex =1;
				sex_male.setImageResource(R.drawable.ava_mini);
				sex_female.setImageResource(R.drawable.ava_mini_girl_hover);
			}
		});
		sex_female = (ImageView) findViewById(R.id.sex_female);
		sex_female.setImageResource(R.drawable.ava_mini_girl_hover);
		sex_female.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectGenderActivity.this.currentSex =2;
				sex_female.setImageResource(R.drawable.ava_mini_girl);
				sex_male.setImageResource(R.drawable.ava_mini_hover);
			}
		});
	}

	/**
	 * Keeps the incoming extras so dispatchEvent can pass them on to GamesActivity.
	 */
	@Override
	protected void receiveData() {
		Intent intent = getIntent();
		if (intent != null) {
			vsUpdate = intent.getParcelableExtra(KeyParcelableObject.VSUPDATE);
			svEvent = intent.getParcelableExtra(KeyParcelableObject.SERVER_EVENT);
			events = intent.getParcelableExtra(KeyParcelableObject.LIST_EVENT);
		}
	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}

	@Override
	public void dispatchEvent(KEvent event) {
		// The loading indicator is hidden for any event, not just the gender reply.
		hideLoading();
		super.dispatchEvent(event);
		switch (event.getType()) {
		case KEvent.UPDATE_GENDER_RECEIVED: {
			Intent intent = new Intent(this, GamesActivity.class);
			intent.putExtra(KeyParcelableObject.VSUPDATE, vsUpdate);
			intent.putExtra(KeyParcelableObject.SERVER_EVENT, svEvent);
			intent.putExtra(KeyParcelableObject.LIST_EVENT, events);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			finish();
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Shows a prompt when no gender is chosen. Otherwise it stores the choice locally and waits
	 * for UPDATE_GENDER_RECEIVED behind the loading indicator.
	 */
	public void selectGender(View v) {
		int gender = this.currentSex;
		if (gender==0) {
			showPopupMessage("Bạn phải chọn giới tính");
		} else {
			showLoadingNow();
			BemContext.instance.gender = gender;
			BemContext.instance.session.updateGender(gender);
		}
	}
}
