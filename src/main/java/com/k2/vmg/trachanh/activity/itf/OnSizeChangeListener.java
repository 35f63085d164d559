/*
 * Callback that receives a view together with its new width and height.
 */
package com.k2.vmg.trachanh.activity.itf;

import android.view.View;

public interface OnSizeChangeListener {
	
	public void onSizeChange(View view, int w, int h);

}
