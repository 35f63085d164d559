/*
 * Screen where the user types a new password twice; changePass checks the input locally and then
 * asks the shared session in BemContext to change it while a loading view shows. init binds both
 * fields and sets mainLayout before addNotification is called.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

public class ChangePassActivity extends BaseActivity{
	private EditText newPass, rePass;

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Đổi mk");
	}
	
	public void onClick(View v) {

	}

	public void changePass(View v) {
		// Checks run in order and stop at the first failure, each with a long toast: an empty
		// field, then length under 4 ("abc" fails, "abcd" passes), then a repeat that differs from
		// the new password.
		if(newPass.getText().toString().equals("")||
				rePass.getText().toString().equals(""))
		Toast.makeText(this, "Mật khẩu không được để trống",
				Toast.LENGTH_LONG).show();
		else {
			if(newPass.getText().toString().length() < 4) {
				Toast.makeText(this, "Mật khẩu mới phải dài hơn 3 ký tự",
						Toast.LENGTH_LONG).show();
			}
			else {
				if(!rePass.getText().toString().equals(newPass.getText().toString()))
					Toast.makeText(this, "Nhập lại mật khẩu mới không chính xác", Toast.LENGTH_LONG)
					.show();
				else {
					// The request goes out only after all three checks pass, and the loading view
					// is shown before it is sent.
					showLoadingNow();
					BemContext.instance.session.changePass(newPass.getText().toString());
				}
			}
		}
	}

	@Override
	protected void receiveData() {
		
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_change_pass);
		newPass = (EditText)findViewById(R.id.change_pass_newpass);
		rePass = (EditText)findViewById(R.id.change_pass_repass);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}
}
