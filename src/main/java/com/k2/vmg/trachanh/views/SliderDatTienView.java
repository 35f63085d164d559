/*
 * A horizontal amount picker. A knob image is added into an inflated track, and pressing or
 * dragging on this layout moves the knob. The knob's left margin is turned into currentBlind,
 * which is shown as a dollar label. The conversion uses either a fixed list passed to setValues or
 * the minBlind..maxBlind range, which is split into pieces when the range is wide. The result is
 * then rounded to its leading digits. Touching the inner view with id slider_bg instead opens a
 * full-screen dialog for typing the amount, unless setBackgroundNoEdit has turned editing off.
 */
package com.k2.vmg.trachanh.views;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.sound.SoundManager;

import k2.bem.R;

public class SliderDatTienView extends LinearLayout{
    boolean isDrag = false;
    LinearLayout slider_bg;
    LinearLayout mainbg;
    ImageView slider_control;
    float xControl;
    /**
     * Largest allowed knob left margin in pixels: track width minus knob width, recomputed on
     * every press or move.
     */
    private float max_control;
    /**
     * Amount per pixel of knob travel for the linear mapping, (maxBlind - minBlind) / max_control,
     * also refreshed on each press or move.
     */
    float rate;
    /**
     * Default bounds; setMinMaxBlind and setValues replace them.
     */
    int maxBlind = 111;
    int minBlind = 10;
    private float width_bg;
    public int currentBlind = 0;
    TextView text;
    /**
     * Last amount for which the chip sound played, so only a changed amount makes a sound.
     */
    int preBlind;
    /**
     * Cleared by setBackgroundNoEdit; while false, touching the slider_bg view no longer opens the
     * typing dialog.
     */
    boolean canEdit = true;
    /**
     * Time in ms of the last chip sound, used to space sounds more than 400 ms apart.
     */
    private long lastTime;
    public SliderDatTienView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_slider_dat_tien,this, true);
        slider_bg = (LinearLayout) findViewById(R.id.slider_dat_tien_bg);
        mainbg = (LinearLayout) findViewById(R.id.mainbg);
        slider_control = new ImageView(context);
        slider_control.setImageResource(R.drawable.btn_slide);

        // Knob size in dp converted to pixels; the knob is a child of the track, so its leftMargin
        // is its position.
        float w = Util.convertDpToPixel(71.33f, context);
        float h = Util.convertDpToPixel( 43.33f, context);
        android.widget.LinearLayout.LayoutParams par = new LinearLayout.LayoutParams((int) w, (int) h);

        slider_bg.addView(slider_control, par);

        // Returns false, so this listener never consumes the touch on the knob.
        slider_control.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return false;
            }
        });

        text = (TextView)findViewById(R.id.slider_text);

        // This is the view with id slider_bg, which differs from the slider_bg field (id
        // slider_dat_tien_bg); a press on it opens the dialog with the current amount and is
        // consumed.
        findViewById(R.id.slider_bg).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
               if(event.getAction() == MotionEvent.ACTION_DOWN) {
                   if(canEdit){

                   showInputText(currentBlind + "");
                   }
                   return true;
               }
                return false;
            }
        });

    }
   /**
    * Shows a cancelable full-screen dialog with value prefilled, the cursor at its end and the
    * keyboard forced visible. Done hides the keyboard, stores a parsed int in currentBlind and
    * shows it as "$" plus the plain number. The typed number is neither clamped to
    * minBlind/maxBlind nor rounded as setBlind does. The dialog closes either way.
    */
   public void showInputText(String value){
		
	   // set the custom dialog components - text and button
	   final Dialog dialog = new Dialog(getContext(),android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	   dialog.setContentView(R.layout.input_text);
	   dialog.setCancelable(true);
	   dialog.show();
	   TextView title = (TextView) dialog.findViewById(R.id.title);
	   title.setVisibility(View.GONE);

	   final EditText edt = (EditText) dialog.findViewById(R.id.txt);
	   // The input type is the capitalise-words flag alone, not a number; the done handler
	   // still accepts only text that parses as an int.
	   edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

	   edt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
	   dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	   final InputMethodManager mgr = (InputMethodManager)dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	   edt.setText(value);
		if(value != null && value.length() >= 1){
			// Move cursor to end
			edt.setSelection(value.length());
		}
	   Button done = (Button) dialog.findViewById(R.id.done);
	   // if button is clicked, close the custom dialog
	   done.setOnClickListener(new OnClickListener() {
	      @Override
		public void onClick(View v) {
			
			mgr.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			 String tmp = edt.getText().toString().trim();
		    	if(!tmp.equals("")){
		    		try{
		    			// Example: "2500" sets 2500, while "2,500" throws NumberFormatException,
		    			// which is swallowed so the old amount and label stay.
		    			currentBlind = Integer.parseInt(tmp);
		    			text.setText("$" + currentBlind);
		    		}catch(Exception e){
		    			
		    		}
		    		
		    	}
		    
			dialog.dismiss();
			
		}
	});
 
	}

    /**
     * Maps a knob margin in pixels (0..max_control) to currentBlind and updates the label; the two
     * ends give exactly minBlind and maxBlind, since onTouchEvent stores max_control as a whole
     * number and clamps the margin to it.
     */
    public void setBlind(int blink){
        if(blink ==0)
        {
            text.setText("$" + Util.formatCurrencyNotRoundUp(minBlind));
            currentBlind = minBlind;
        }
        else if(blink == max_control)
        {
            text.setText("$" + Util.formatCurrencyNotRoundUp(maxBlind));
            currentBlind = maxBlind;
        }
        else
        {
            // With a list, valueRange holds the start pixel of values.length equal bands, and the
            // last band starting below the margin wins: 4 values on max_control 200 give starts 0,
            // 50, 100, 150, so margin 120 picks values[2]; rounding and sound below are skipped.
            if(values.length > 0){
                for(int i=0;i<valueRange.length;i++){
                    if(blink>valueRange[i]){
                        currentBlind = values[i];
                    }
                }
                text.setText("$" + Util.formatCurrencyNotRoundUp(currentBlind));
                return;
            }


            // Ranges wider than 50000 use pieces: the first third of the track runs from minBlind
            // to max1, and each following piece covers two thirds of the remaining pixels and two
            // thirds of the remaining amount.
            if(maxBlind - minBlind > 50000){
                float tmpRate = rate;
                float step1 = max_control/3;
                float tmpRate1;
                // When maxBlind exceeds 100 times minBlind, max1 works out to 100 * minBlind;
                // otherwise tmpRate1 is the whole range divided by both step1 and max_control.
                if((minBlind*100) < maxBlind){
                    tmpRate1 = (minBlind*100/step1);
                }else{
                    tmpRate1 = (maxBlind - minBlind)/step1/max_control;
                }

                float max1 = tmpRate1*step1;
                // Keeps the second piece from starting below minBlind.
                if(max1 < minBlind){
                    max1 = minBlind;
                }
                float step2 = step1 + (max_control  - step1)*2/3;
                float max2 = max1 + (maxBlind - max1)*2/3;
                float tmpRate2;
                tmpRate2 = (max2 - max1)/(step2 - step1);

                float step3 = step2 + (max_control  - step2)*2/3;
                float max3 = max2 + (maxBlind - max2)*2/3;
                float tmpRate3;
                tmpRate3 = (max3 - max2)/(step3 - step2);
                // Example: max_control 300, min 100, max 100000 gives step1 100, max1 10000, step2
                // about 233.3, max2 70000 and a slope of 450 per pixel, so margin 50 gives 5100
                // and margin 150 gives 50 * 450 + 10000 = 32500.
                if(blink < step1){
                    currentBlind = (int) (blink * tmpRate1) + minBlind;

                }else if(blink < step2){
                    currentBlind = (int) ((blink-step1)*tmpRate2)+(int)max1;
                }else if(blink < step3){
                    currentBlind = (int) ((blink-step2)*tmpRate3)+(int)max2;
                }else{
                    // Past step3 the plain linear rate over the whole range is used instead of a
                    // further piece.
                    currentBlind = (int) (blink * tmpRate) + minBlind;
                }
            }else{
                float tmpRate = rate;
                currentBlind =(int) (blink * tmpRate) + minBlind;
            }
            String tmp = currentBlind +"";

            // Zeroes the lower half of the digits, rounded down: 12345 has 5 digits, so 2 are
            // zeroed to give 12300, and 987 becomes 980; one- or two-digit values stay as they
            // are.
            if(tmp.length() > 2){
                int count = tmp.length()/2;
                String tmpB = tmp.substring(0,tmp.length()- count);
                for(int i=0;i<count;i++){
                    tmpB+="0";
                }
                currentBlind = Integer.parseInt(tmpB);
            }
            text.setText("$" + Util.formatCurrencyNotRoundUp(currentBlind));
            long currentTime = System.currentTimeMillis();
            // A changed amount inside the 400 ms quiet period does not update preBlind, so it can
            // still sound on a later move.
            if(currentBlind!= preBlind && currentTime - lastTime >400){
                lastTime = System.currentTimeMillis();
                SoundManager.playSound(getContext(), R.raw.chip);
                preBlind = currentBlind;
            }

        }
    }
    /**
     * A min of 10 or less is ignored and the previous minBlind is kept, while max is taken as
     * given; the amount resets to minBlind and is shown unformatted.
     */
    public void setMinMaxBlind(int min, int max){
        if(min>10){
            minBlind = min;
        }
        maxBlind = max;
        currentBlind = minBlind;
        text.setText("$"+minBlind);
    }
    public  void setBackgroundNoEdit(){
        canEdit = false;
        mainbg.setBackgroundResource(R.drawable.bg_dat_tien2);
    }
    private int[] values = new int[0];
    private int[] valueRange = new int[0];
    /**
     * The array is stored as passed; its first entry is the left end and its last the right end.
     * An empty array throws ArrayIndexOutOfBoundsException at values[0]. valueRange is only sized
     * here and stays all zero until a touch fills in the band starts.
     */
    public void setValues(int[] values){
        this.values = values;
        valueRange = new int[values.length];
        minBlind = values[0];
        maxBlind  = values[values.length - 1];
        currentBlind = minBlind;
        text.setText("$"+minBlind);
    }
    /**
     * Always true, so every ACTION_MOVE is handled like a press.
     */
    public boolean moveOut(float x, float y){
        return true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The track width is read from its layout params rather than its measured width, so the
        // mapping relies on those params holding a pixel width.
        if(event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_MOVE && moveOut(event.getX(), event.getY()))){
            
            android.widget.LinearLayout.LayoutParams par = (android.widget.LinearLayout.LayoutParams)slider_control.getLayoutParams();
            android.view.ViewGroup.LayoutParams par1 = slider_bg.getLayoutParams();
            width_bg = (float)(par1.width);
            max_control = (int)(width_bg - slider_control.getWidth());
            rate  = (maxBlind - minBlind)/max_control;
            // Centers the knob on the finger: with a 100 px knob and x = 180 the margin is 130,
            // which is then clamped to 0..max_control.
            par.leftMargin = (int) (event.getX()) - slider_control.getWidth()/2;
            if(values.length > 0){
                int tmpBlink = (int)(max_control/values.length);

                for(int i=0;i<values.length;i++){
                    valueRange[i] = i*tmpBlink;
                }

            }
            if(par.leftMargin < 0)
                par.leftMargin = 0;
            
            if(par.leftMargin > max_control)
                par.leftMargin = (int)(max_control);
            
            
            slider_control.setLayoutParams(par);
            
            setBlind(par.leftMargin);
            return true;
        }
        
        return super.onTouchEvent(event);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
       
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
}
