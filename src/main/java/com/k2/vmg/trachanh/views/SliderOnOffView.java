/*
 * A two-state switch. A knob image sits in an inflated track, at left margin 0 when on and at
 * offMargin, half the view width, when off. onSizeChanged sets offMargin and places the knob, and
 * setIsOn sets the state and stores the listener. Presses and drags move the knob with the finger,
 * and on release the state is settled and reported through SliderChange.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.util.KLog;

import k2.bem.R;

public class SliderOnOffView extends LinearLayout{
    boolean isDrag = false;
    LinearLayout slider_bg;
    ImageView slider_control;
    float xControl;
    /**
     * Knob margin of the off position; 0 until the first onSizeChanged.
     */
    int offMargin;
    int width_bg;
    private float height_bg;
    public boolean isOn = false;
    public SliderOnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_slider_on_off,this, true);
        slider_bg = (LinearLayout) findViewById(R.id.view_slider_layout);
        slider_control = new ImageView(context);
        slider_control.setImageResource(R.drawable.checkbox_slider);
        
        float w = Util.convertDpToPixel(63.665f, context);
        float h = Util.convertDpToPixel( 35.33f, context);
        android.widget.LinearLayout.LayoutParams par = new LinearLayout.LayoutParams((int) w, (int) h);
       
        slider_bg.addView(slider_control, par);
        
        slider_control.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });
    }
    /**
     * Sets the state and moves the knob without calling the listener; it must be called with a
     * listener before the first release, since ACTION_UP calls mChange.change directly.
     */
    public void setIsOn(boolean isOn, SliderChange mChange){
        this.isOn = isOn;
        KLog.log("sound " + isOn);
        android.widget.LinearLayout.LayoutParams par = (android.widget.LinearLayout.LayoutParams)slider_control.getLayoutParams();
        if(isOn)
        {
            par.leftMargin = 0;
        }else
        {
            // offMargin is 0 until onSizeChanged runs; onSizeChanged repositions the knob from
            // isOn afterwards.
            par.leftMargin = offMargin;
            
        }
        slider_control.setLayoutParams(par);
        this.mChange = mChange;
    }
    @Override
    protected void onDraw(Canvas canvas) {
       
        super.onDraw(canvas);
    }
    SliderChange mChange;
    public interface SliderChange{
        public void change(boolean isOn);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        if((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)){
       
            android.widget.LinearLayout.LayoutParams par = (android.widget.LinearLayout.LayoutParams)slider_control.getLayoutParams();
            // The knob's left edge follows the finger x rather than being centered, so between the
            // ends it can rest at any margin while dragging.
            par.leftMargin = (int)(event.getX());
            // Dragging to or past either end decides the state directly.
            if(par.leftMargin <= 0){
                isOn = true;
                par.leftMargin = 0;
            }
            if(par.leftMargin >= offMargin)
            {
                isOn = false;
                par.leftMargin = offMargin;
            }
            slider_control.setLayoutParams(par);
            
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){
            
            android.widget.LinearLayout.LayoutParams par = (android.widget.LinearLayout.LayoutParams)slider_control.getLayoutParams();
            // A release between the ends flips the current state rather than picking the nearer
            // side: with width 200 (offMargin 100), an on switch released at margin 30 or 80 turns
            // off and snaps to 100. A release at an end keeps the state the move set.
            if(par.leftMargin != 0 && par.leftMargin != offMargin){
                float dX = par.leftMargin;
                if(par.leftMargin > 0 && par.leftMargin < offMargin)
                {
                    isOn = !isOn;
                    if(isOn){
                        dX = 0;
                    }else{
                        dX = offMargin;
                    }
                }
                par.leftMargin = (int) dX;
                slider_control.setLayoutParams(par);
            }
            if(par.leftMargin < 0){
                isOn = true;
            }
            if(par.leftMargin > offMargin){
            	 isOn = false;
            	 }
            // The listener gets the final state on every release, even when it did not change.
            mChange.change(isOn);
}
        else
        {
            ret = super.onTouchEvent(event);
        }
        
        
        
        return ret;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs on each size change, so the off position follows the new width; it also places the
        // knob for a state set by setIsOn before layout.
        width_bg = w;
        offMargin = width_bg/2;
        height_bg = h;
        android.widget.LinearLayout.LayoutParams par = (android.widget.LinearLayout.LayoutParams)slider_control.getLayoutParams();
        if(isOn)
        {
            par.leftMargin = 0;
        }else
        {
            par.leftMargin = offMargin;
        }
        slider_control.setLayoutParams(par);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    
}
