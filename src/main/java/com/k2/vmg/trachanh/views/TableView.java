/*
 * A tile that shows a table's amount, player count, three-digit room number, lock and quick icons,
 * and a bar sized by how full the table is. The TableInfo constructor inflates the layout and
 * calls resetView, which can be called again to refill the same tile. The attribute constructor
 * inflates nothing and leaves every child field null.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.parceableobject.TableInfo;

import k2.bem.R;

public class TableView extends LinearLayout{
	public LinearLayout layout,status_bar_bg;
	public ImageView status_bar,locking, faster;
    public TextView money,number_player, roomId;
	public int id;
	float percent;
	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	

	public TableView(Context context, TableInfo ti, int background) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_table,this, true);
		layout = (LinearLayout) findViewById(R.id.view_table_layout);
		status_bar_bg = (LinearLayout) findViewById(R.id.view_table_status_bar_bg);
		status_bar = (ImageView) findViewById(R.id.view_table_status_bar);
		 locking = (ImageView)findViewById(R.id.view_table_lock);
		 money = (TextView)findViewById(R.id.view_table_blink);
		 roomId = (TextView)findViewById(R.id.view_table_room_id);
		 faster = (ImageView)findViewById(R.id.view_table_faster);
	     number_player = (TextView)findViewById(R.id.view_table_number_player);

	     
	     resetView(ti, background);

	}
	/**
	 * Set on the first draw so that block runs once; resetView does not clear it and sets the bar
	 * width itself.
	 */
	boolean first = false;
	  @Override
	    protected void onDraw(Canvas canvas) {
	      // On the first draw the width is applied again, and a full table (percent 100) gets the
	      // full bar image even when not playing; then another draw is requested.
	      if(!first){
	    	  first = true;    
	    	  float barWidth =percent* status_bar_bg.getLayoutParams().width/100 ;
		      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
		      params.width = (int)barWidth;
		      status_bar.setLayoutParams(params);
		      if(percent== 100){
		    	  status_bar.setImageResource(R.drawable.bar_line_full);
		      }
		      postInvalidate();
	      }
	    
	        super.onDraw(canvas);
	    }
    public void resetView(TableInfo ti, int background){
        layout.setBackgroundResource(background);
        money.setText(Util.formatCurrency(ti.desc));
        number_player.setText(ti.numPlayer+"/"+ti.maxPlayer);
        layout.setTag(ti.tblId);
        // Computed in float, so maxPlayer 0 gives NaN or Infinity instead of throwing; 3 of 6
        // players gives 50.
        percent  = ((float)ti.numPlayer/ti.maxPlayer)*100;
        String tableId="";
        // The room number is tblId + 1 left-padded with zeros to three digits: tblId 4 shows 005,
        // 122 shows 123, and 1234 shows 1235 with no padding.
        String tmpId = (ti.tblId+1)+"";
        for(int i =0;i< 3- tmpId.length();i++){
        	tableId+="0";
        }
        roomId.setText(tableId+(ti.tblId+1));
        id = ti.tblId;
        if(ti.isSetPwd){
        	locking.setVisibility(View.VISIBLE);
        }else{
        	locking.setVisibility(View.GONE);
        }
        if(ti.isQuick){
        	faster.setVisibility(View.VISIBLE);
        }else{
        	faster.setVisibility(View.GONE);
        }
       
    	  // The image reflects play state, while the width below reflects how full the table is.
    	  if(ti.isPlaying){
    		  status_bar.setImageResource(R.drawable.bar_line_full);
    	  }else{
    		  status_bar.setImageResource(R.drawable.bar_line);
    	  }
        // Bar width is that percentage of the background's layout-param width: 50 percent of 200
        // px gives 100 px.
        float barWidth =percent* status_bar_bg.getLayoutParams().width/100 ;
	      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
	      params.width = (int)barWidth;
	      status_bar.setLayoutParams(params);
        
    }
	
}
