/*
 * Specializes AvatarView by overriding initLayout. It inflates a separate avatar layout and binds
 * the inherited avatar, name, crown, image, timer and money fields to that layout's views. Both
 * constructors only pass through to AvatarView.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;

import k2.bem.R;

public class MyAvatarView extends AvatarView {
	
	/**
	 * Instantiates a new my avatar view.
	 * 
	 * @param context
	 *                the context
	 * @param attrs
	 *                the attrs
	 */
	public MyAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Instantiates a new my avatar view.
	 * 
	 * @param context
	 *                the context
	 */
	public MyAvatarView(Context context) {
		super(context);
	}
	
	/* (non-Javadoc)
	 * @see com.k2.vmg.trachanh.views.AvatarView#initLayout()
	 */
	@Override
	protected void initLayout() {
		// Inflates with attachToRoot true, so the layout's views become children of this view and
		// the findViewById calls below can find them.
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.view_my_avatar, this, true);
		this.avatar = ((RelativeLayout) findViewById(R.id.avatar));
		this.username = ((TextView) findViewById(R.id.username));
		this.crown = ((ImageView) findViewById(R.id.crown));
		this.user_god_6h = ((ImageView) findViewById(R.id.user_god_6h));
		this.realAvatar = ((ImageView) findViewById(R.id.real_avatar));
		this.time = ((TimeLeft) findViewById(R.id.time));
		this.money = ((TextView) findViewById(R.id.money));
		// Util.convertDpToPixel returns a float, and the cast to int drops any fraction, so the
		// stored width and height are whole pixels for this device.
		this.wRealAva = (int) Util.convertDpToPixel(
				52.67f, getContext());
		this.hRealAva = (int) Util.convertDpToPixel(
				41.33f, getContext());
	}
}
