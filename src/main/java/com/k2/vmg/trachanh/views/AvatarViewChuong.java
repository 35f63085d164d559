/*
 * A RelativeLayout for one seat that inflates a layout and collects handles to its picture, name,
 * money text, star, timer, pot view, three card rows, a see-through layer and the user_god badge
 * views. Both constructors read the screen density first and then call initLayout. Subclasses
 * override initLayout to inflate a different layout; each override calls findId for the shared
 * handles and looks up only the one badge it needs. setMo toggles the layer, setAvatarImage and
 * getDrawableAvatar keep the picture, and setVip maps a seat number to a badge.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;

import k2.bem.R;

public class AvatarViewChuong extends RelativeLayout {
	public RelativeLayout avatar;
	public ImageView realAvatar;
	public TextView username;
	public TextView money;
	public ImageView star;
	public TimeLeft time;
	public ChuongPotView pot;
	public CardsView cards, cardstmp,cardsback;
	public LinearLayout tranparent_layer;
	public ImageView user_god_12h;
	public ImageView user_god_3h;
	public ImageView user_god_6h;
	public ImageView user_god_9h;
	
	public int wRealAva = 0;
	public int hRealAva = 0;
	/**
	 * Last value passed to setMo; false until then.
	 */
	public boolean mStt = false;
	/**
	 * Seat numbers that setVip groups onto the four badge views.
	 */
	final int POS_0 = 0, POS_1 = 1, POS_2 = 2, POS_3 = 3, POS_4 = 4, POS_5 = 5,
						POS_6 = 6, POS_7 = 7, POS_8= 8;
	/**
	 * Card size before scaling; findId multiplies it by density to get pixels.
	 */
	int wCard = 45, hCard = 59;
	public Drawable drawableAvatar = null;
	public final float density;
	Context context;

	public AvatarViewChuong(Context context) {
		super(context);
		 // density must be set before initLayout runs, because findId reads it to size the cards;
		 // read any earlier, the final field would still be 0 and every card size would come out
		 // 0.
		 density = getResources().getDisplayMetrics().density;
		this.context = context;
		
		initLayout();
		
	}
	
	public AvatarViewChuong(Context context, AttributeSet attrs) {
		super(context, attrs);
		 density = getResources().getDisplayMetrics().density;
		this.context = context;
		
		initLayout();
	}

	public void initLayout() {
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_avatar_chuong_bottom, this, true);
		findId();
		
		user_god_3h = (ImageView)findViewById(R.id.user_god_3h);
		user_god_6h = (ImageView)findViewById(R.id.user_god_6h);
		user_god_9h = (ImageView)findViewById(R.id.user_god_9h);
		user_god_12h = (ImageView)findViewById(R.id.user_god_12h);
	}
	/**
	 * Hides all three card rows at start. Sizes are truncated to int after scaling: at density
	 * 1.5, cards and cardstmp get 67 by 88 px, and cardsback, at half scale, gets 33 by 44 px.
	 */
	protected void  findId(){
		cards = (CardsView)findViewById(R.id.cards);
		cards.setVisibility(View.INVISIBLE);
		cardsback = (CardsView)findViewById(R.id.cardsback);
		cardsback.setVisibility(View.INVISIBLE);
		cardstmp = (CardsView)findViewById(R.id.cardstmp);
		cardstmp.setVisibility(View.INVISIBLE);
		cardstmp.sethCard((int)(hCard * density));
		cardstmp.setwCard((int)(wCard * density));
		cards.sethCard((int)(hCard * density));
		cards.setwCard((int)(wCard * density));
		cardsback.sethCard((int)(hCard * density / 2));
		cardsback.setwCard((int)(wCard * density / 2));
		avatar = (RelativeLayout)findViewById(R.id.avatar);
		username = (TextView)findViewById(R.id.username); 
		pot = (ChuongPotView) findViewById(R.id.potview);
		money = (TextView)findViewById(R.id.money); 
		star = (ImageView)findViewById(R.id.star);
		realAvatar = (ImageView)findViewById(R.id.real_avatar); 
		time = (TimeLeft)findViewById(R.id.time);
		tranparent_layer = (LinearLayout)findViewById(R.id.tranparent_layer);
		
		wRealAva = (int)Util.convertDpToPixel(66.67f, getContext());
		hRealAva = (int)Util.convertDpToPixel(53.55f, getContext());
	}
	/**
	 * true shows tranparent_layer; false sets it GONE, so it also takes no space in the layout.
	 */
	public void setMo(boolean opened){
		if(opened){
			tranparent_layer.setVisibility(View.VISIBLE);
			
		}
		else tranparent_layer.setVisibility(View.GONE);
		mStt = opened;
	}
	/**
	 * A null argument clears the picture, and the stored drawable is what getDrawableAvatar
	 * returns.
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
	public Drawable getDrawableAvatar() {
		return drawableAvatar;
	}
	/**
	 * Unlike AvatarView, pos comes first here. Seats 0, 1 and 8 use user_god_6h, seats 3 to 6 use
	 * user_god_12h, seat 2 uses user_god_9h and seat 7 uses user_god_3h. type 0 hides that badge,
	 * and types 1 to 4 show it with star1 to star4. For example, setVip(5, 3) shows user_god_12h
	 * with star3. Other seats or types do nothing.
	 */
	public void setVip(int pos, int type){
		switch(type){
		case 0:
			if(pos==POS_0 || pos == POS_1|| pos == POS_8){
				user_god_6h.setVisibility(View.INVISIBLE);
			}else if(pos==POS_3 || pos == POS_4|| pos == POS_5|| pos == POS_6){
				user_god_12h.setVisibility(View.INVISIBLE);
			}else if(pos==POS_2){
				user_god_9h.setVisibility(View.INVISIBLE);
			}
			else if (pos==POS_7){
				user_god_3h.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			if(pos==POS_0 || pos == POS_1|| pos == POS_8){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star1);
			}else if(pos==POS_3 || pos == POS_4|| pos == POS_5|| pos == POS_6){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star1);
			}else if(pos==POS_2){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star1);
			}
			else if (pos==POS_7){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star1);
			}
			break;
		case 2:
			if(pos==POS_0 || pos == POS_1|| pos == POS_8){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star2);
			}else if(pos==POS_3 || pos == POS_4|| pos == POS_5|| pos == POS_6){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star2);
			}else if(pos==POS_2){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star2);
			}
			else if (pos==POS_7){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star2);
			}
			break;
		case 3:
			if(pos==POS_0 || pos == POS_1|| pos == POS_8){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star3);
			}else if(pos==POS_3 || pos == POS_4|| pos == POS_5|| pos == POS_6){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star3);
			}else if(pos==POS_2){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star3);
			}
			else if (pos==POS_7){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star3);
			}
			break;
		case 4:
			if(pos==POS_0 || pos == POS_1|| pos == POS_8){
				user_god_6h.setVisibility(View.VISIBLE);
				user_god_6h.setBackgroundResource(R.drawable.star4);
			}else if(pos==POS_3 || pos == POS_4|| pos == POS_5|| pos == POS_6){
				user_god_12h.setVisibility(View.VISIBLE);
				user_god_12h.setBackgroundResource(R.drawable.star4);
			}else if(pos==POS_2){
				user_god_9h.setVisibility(View.VISIBLE);
				user_god_9h.setBackgroundResource(R.drawable.star4);
			}
			else if (pos==POS_7){
				user_god_3h.setVisibility(View.VISIBLE);
				user_god_3h.setBackgroundResource(R.drawable.star4);
			}
			break;
		default:
			break;
		}
	}
	
}
