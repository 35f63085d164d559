/*
 * Bottom seat variant: the base constructors call its initLayout override, which inflates the same
 * view_avatar_chuong_bottom layout as the base class, runs findId, and looks up only user_god_6h,
 * the badge setVip uses for seats 0, 1 and 8.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import k2.bem.R;

public class AvatarViewChuongBottom extends AvatarViewChuong {

	public AvatarViewChuongBottom(Context context) {
		super(context);	
	}
	public AvatarViewChuongBottom(Context context,AttributeSet attrs) {
		super(context,attrs);
	}	
	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_chuong_bottom, this, true);
		findId();
		
		user_god_6h = (ImageView)findViewById(R.id.user_god_6h);
		
	}
}
