/*
 * A RelativeLayout that inflates view_avatar into itself and keeps public handles to its child
 * views: frame, picture, name and money text, crown, TimeLeft timer, and four badge views
 * user_god_12h, _3h, _6h and _9h. Both constructors call initLayout, so every handle is set once
 * construction returns. Callers then show a picture with setAvatarImage, read it back with
 * getDrawableAvatar, and switch badges on or off with setVip.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;

import k2.bem.R;

public class AvatarView extends RelativeLayout {
	public RelativeLayout avatar;
	public ImageView realAvatar;
	public TextView username;
	public TextView money;
	public ImageView crown;
	public TimeLeft time;
	public ImageView user_god_12h;
	public ImageView user_god_3h;
	public ImageView user_god_6h;
	public ImageView user_god_9h;
	
	/**
	 * Target picture size, taken from 66.67 by 53.55 dp through Util.convertDpToPixel and
	 * truncated to int; this class only stores the values for callers to read.
	 */
	public int wRealAva = 0;
	public int hRealAva = 0;
	/**
	 * Mirror of the drawable last given to setAvatarImage, kept so getDrawableAvatar can return
	 * it; null when cleared or never set.
	 */
	private Drawable drawableAvatar = null;

	Context context;

	public AvatarView(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}
	
	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initLayout();
	}

	/**
	 * attachToRoot true makes the inflated children part of this layout, which is why the
	 * findViewById calls below can reach them; an id absent from the layout leaves its field null.
	 */
	protected void initLayout() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar, this, true);
		
		avatar = (RelativeLayout)findViewById(R.id.avatar); 
		username = (TextView)findViewById(R.id.username); 
		money = (TextView)findViewById(R.id.money); 
		crown = (ImageView)findViewById(R.id.crown);
		user_god_6h = (ImageView)findViewById(R.id.user_god_6h);
		user_god_9h = (ImageView)findViewById(R.id.user_god_9h);
		user_god_3h = (ImageView)findViewById(R.id.user_god_3h);
		user_god_12h = (ImageView)findViewById(R.id.user_god_12h);
		realAvatar = (ImageView)findViewById(R.id.real_avatar); 
		time = (TimeLeft)findViewById(R.id.time);
		
		wRealAva = (int)Util.convertDpToPixel(66.67f, getContext());
		hRealAva = (int)Util.convertDpToPixel(53.55f, getContext());
	}
	/**
	 * Both branches store the argument and show it, so passing null clears the picture and
	 * getDrawableAvatar then returns null.
	 */
	public void setAvatarImage(Drawable d){
        if(d!=null){
        	drawableAvatar = d;
        	realAvatar.setImageDrawable(d);
        }
        else {
        	drawableAvatar = null;
        	realAvatar.setImageDrawable(null);
        }
	}
	/**
	 * type 0 hides the badge at pos, and types 1 to 4 show it with star1 to star4 as background.
	 * pos names the badge directly: 0 picks user_god_12h, while 3, 6 and 9 pick user_god_3h, _6h
	 * and _9h. Any other pos or type changes nothing. For example, setVip(2, 9) shows user_god_9h
	 * with star2. The argument order here is type, then pos.
	 */
	public void setVip(int type, int pos){
		switch(type){
		case 0:
			if(pos==6){
				user_god_6h.setVisibility(View.INVISIBLE);
			}else if(pos==3){
				user_god_3h.setVisibility(View.INVISIBLE);
			}else if(pos==9){
				user_god_9h.setVisibility(View.INVISIBLE);
			}
			else if (pos==0){
				user_god_12h.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			if(pos==6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star1);
			}else if(pos==3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star1);
			}else if(pos==9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star1);
			}
			else if (pos==0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star1);
			}
			break;
		case 2:
			if(pos==6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star2);
			}else if(pos==3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star2);
			}else if(pos==9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star2);
			}
			else if (pos==0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star2);
			}
			break;
		case 3:
			if(pos==6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star3);
			}else if(pos==3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star3);
			}else if(pos==9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star3);
			}
			else if (pos==0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star3);
			}
			break;
		case 4:
			if(pos==6){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star4);
			}else if(pos==3){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star4);
			}else if(pos==9){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star4);
			}
			else if (pos==0){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star4);
			}
			break;
		default:
			break;
		}
	}
	public Drawable getDrawableAvatar() {
		return drawableAvatar;
	}
}
