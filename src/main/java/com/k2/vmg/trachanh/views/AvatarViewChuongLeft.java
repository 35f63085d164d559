/*
 * Left seat variant: the base constructors call its initLayout override, which inflates
 * view_avatar_chuong_left, runs findId for the shared handles, and looks up only user_god_9h, the
 * badge setVip uses for seat 2.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import k2.bem.R;

public class AvatarViewChuongLeft extends AvatarViewChuong{

	public AvatarViewChuongLeft(Context context) {
		super(context);	
	}
	public AvatarViewChuongLeft(Context context,AttributeSet attrs) {
		super(context,attrs);
	}	
	@Override
	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_chuong_left, this, true);
		findId();
		
		user_god_9h = (ImageView)findViewById(R.id.user_god_9h);
		
	}
}
