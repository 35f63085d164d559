package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;

import k2.bem.R;

/**
 * The games' help: each game tab, tagged with its game code, asks the server for that game's help
 * (332), and the text that comes back as event 332 fills help_text. The first tab opens with the
 * screen.
 */
public class HelpActivity extends BaseActivity {
	TextView helpText;
	ProgressBar progress;

	public void showHelp(View v) {
		progress.setVisibility(View.VISIBLE);
		// The tab's tag must hold the game code, which is sent as its string.
		BemContext.instance.session.helpContent(v.getTag().toString());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_help);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		helpText = (TextView) findViewById(R.id.help_text);
		progress = (ProgressBar) findViewById(R.id.progressbarHelp);
		// The first child of layout_show_help must be a tagged tab. Its help loads with the
		// screen.
		showHelp(((ViewGroup) findViewById(R.id.layout_show_help)).getChildAt(0));
	}

	@Override
	protected void receiveData() {
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		if (event.getType() == 332) {
			progress.setVisibility(View.GONE);
			// Each answer replaces the text. With quick taps, the last answer to arrive is the one
			// shown.
			helpText.setText(((CommonString) event.getObject()).getValue());
		}
	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}
}
