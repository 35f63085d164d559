/*
 * A TabActivity that meets the IKEventListener contract with empty handlers: dispatch answers
 * false for every event and connectionError ignores its flag.
 */
package com.k2.vmg.trachanh.activity;

import android.app.TabActivity;
import android.os.Bundle;

import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.KEvent;

public class BaseTabActivity extends TabActivity implements IKEventListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean dispatch(KEvent event) {
		return false;
	}

	@Override
	public void connectionError(boolean closeNet) {
		
	}
}
