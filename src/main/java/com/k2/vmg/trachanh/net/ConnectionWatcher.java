package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.activity.BaseActivity;

/**
 * Watch connection status between mobile <-> server
 */
public class ConnectionWatcher extends Thread {

	/**
	 * Checking the connection myself while a BaseActivity active
	 */
	private BaseActivity mActivity;

	private volatile boolean stop = false;

	/**
	 * Sleep between checks, so a lost connection is retried about every two seconds.
	 */
	private final int TIME_INTERVAL = 2000; // 2s
	
	public boolean showLoadingWhileConnecting = true;

	public ConnectionWatcher(BaseActivity activity) {
		super();
		this.mActivity = activity;
	}

	@Override
	public void run() {
		// stop is volatile, so a call to stopWatcher from another thread ends the loop.
		while (!stop) {
			BaseActivity.logHeap();
			try {
				if (this.mActivity.isActive
						&& !BemContext.instance
								.isConnected()) {
					// The dialog is only shown when it is not already up, so it is not stacked on
					// every retry.
					if (showLoadingWhileConnecting){
						boolean isShowing = this.mActivity.isConnectingDialogShowing();
						if (!isShowing){
							this.mActivity.showConnectingDialog();
						}
					}
					BemContext.instance.connect();
				}
				Thread.sleep(TIME_INTERVAL);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void stopWatcher() {
		stop = true;
	}
}
