/*
 * Builds the invite screen and opens the share screen when its button is pressed. init inflates
 * the layout, builds the invite link from the signed-in username and fills the two texts; onClick
 * passes that link and KOIN_INVITE on in an Intent. The link lives in the url field, so init must
 * run before onClick can send a meaningful value.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;

import k2.bem.R;

/**
 * Free koin by invitation: shows the user's invite link, and its button hands the link and the
 * koin that each invited sign-up brings to ShareLinkActivity.
 */
public class MissionActivity extends BaseActivity {
	public static final String URL_INVITE = "https://play.google.com/store/apps/details?id=com.k2.vmg.trachanh&referrer=";
	public static final int KOIN_INVITE = 1000;
	String url;

	@Override
	protected void init() {
		setContentView(R.layout.activity_mission);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		// The username goes straight after "referrer=", so the link reflects
		// BemContext.instance.username as it is when init runs and is not rebuilt later.
		url = URL_INVITE + BemContext.instance.username;
		((TextView) findViewById(R.id.koinfree_invite_link)).setText("Mời bạn bè chơi, nhận "
				+ Util.formatCurrency(KOIN_INVITE) + " koin cho mỗi người đăng ký");
		((TextView) findViewById(R.id.txt_invite_link)).setText(url);
		// The activity itself is the click listener, which is why onClick has to test the view id.
		findViewById(R.id.btn_invite_link).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_invite_link) {
			Intent intent = new Intent(this, ShareLinkActivity.class);
			// The receiving screen reads these values back under the keys "url" and "koin", so
			// renaming a key here breaks that hand-off.
			intent.putExtra("url", url);
			intent.putExtra("koin", KOIN_INVITE);
			startActivity(intent);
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
