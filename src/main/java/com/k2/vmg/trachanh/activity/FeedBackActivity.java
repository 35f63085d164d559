/*
 * Sends free-text feedback through the shared session with a fixed platform tag in front. When
 * SEND_FB_RESULT_RECEIVED arrives, it hides the loading view, shows the server's reply text in a
 * popup and clears the input.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

public class FeedBackActivity extends BaseActivity{
	private EditText feedback;
	private EditText newPass, rePass;

	public void  feedBack(View v) {
		// Empty text is refused with a toast, and nothing is sent.
		if (feedback.getText().length() > 0) {
			showLoading();
			// The tag and a space are prepended, so "hi" is sent as "[Android 1.0.2] hi".
			BemContext.instance.session.sendFeedback("[Android 1.0.2] "+feedback.getText());
		} else {
			Toast.makeText(this, "Bạn cần phải điền nội dung trước khi gửi góp ý", Toast.LENGTH_LONG).show();
		}
	}
	

	
	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Góp ý");
	}
	
	public void onClick(View v) {

	}
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_gop_y);
		feedback = (EditText) findViewById(R.id.gop_y_content);	
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
	}

	@Override
	protected void receiveData() {
		
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case KEvent.SEND_FB_RESULT_RECEIVED:{
			hideLoading();
			showPopupMessage(((CommonString) event.getObject()).getValue());
			// The input is cleared only once the reply event arrives.
			feedback.setText("");
		}break;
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
