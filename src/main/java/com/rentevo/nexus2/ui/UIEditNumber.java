/*
 * A numeric input field that copies its text into the launcher's shared
 * uiViewControll.numberInputed at the end of each batch edit, on the Done action and on each key
 * press. It sends native event 51 on Done, on delete with empty text, on confirm with text, and on
 * Back. After every batch edit it reapplies a length filter from the static nLengthMaxNumber. That
 * value must be set before typing, because at its starting value of 0 the filter accepts no
 * characters.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.nexus2.Natives;

public class UIEditNumber extends EditText{
	
	/**
	 * This value is static, so it is shared by every instance and read again at each batch-edit
	 * end.
	 */
	public static int nLengthMaxNumber = 0;
	/**
	 * This is set only on Back, to that key event's time, and it is public so outside code can
	 * read it.
	 */
	public static long nEditNumberBackEventTime = 0L;
	
	public UIEditNumber(Context context) {
		super(context);		
		this.setGravity(Gravity.TOP);	
	}

	public UIEditNumber(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.setGravity(Gravity.TOP);		
	}
	
	public void clearText()
	{
		this.setText("");		
	}		
	
	/**
	 * The shared value follows the text after each edit batch closes. The new filter limits later
	 * input only and does not trim text that is already there.
	 */
	public void onEndBatchEdit () {
		System.out.println("[DEBUG UIEDITNUMBER] onEndBatchEdit");
				
		CartoonWars2Launcher.uiViewControll.numberInputed = getText().toString();
		
		this.setTextLength(nLengthMaxNumber);
	}
	
	public void onCommitCompletion (CompletionInfo text)
	{
		System.out.println("[DEBUG UIEDITNUMBER] onCommitCompletion");
	}
	
	protected void onDetachedFromWindow()
	{
		System.out.println("[DEBUG UIEDITNUMBER] onDetachedFromWindow");
		super.onDetachedFromWindow();
	}
	
	public void onEditorAction (int actionCode)
	{
		System.out.println("[DEBUG UIEDITNUMBER] onEditorAction ----- " + actionCode);
			
		if(actionCode == EditorInfo.IME_ACTION_DONE){
			System.out.println("[DEBUG UIEDITNUMBER] onEditorAction IME_ACTION_DONE" + getText());
			
			CartoonWars2Launcher.uiViewControll.numberInputed = getText().toString();	
			Natives.handleCletEvent(51, 0, 0, 0);	
		}
		// This runs for every action code, Done included, so default handling always follows.
		super.onEditorAction(actionCode);		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		System.out.println("[DEBUG UIEDITNUMBER] Call onKeyDown() keyCode:"+keyCode+", event:"+event);
		// This reads the text before super handles the key, so the snapshot is the text as it was
		// before this key.
		CartoonWars2Launcher.uiViewControll.numberInputed = getText().toString();	
		
		if((CartoonWars2Launcher.uiViewControll.numberInputed.length() <= 0) && (keyCode == KeyEvent.KEYCODE_DEL)){ // delete on empty input
			Natives.handleCletEvent(51, 0, 0, 0);			
		}else if((CartoonWars2Launcher.uiViewControll.numberInputed.length() > 0) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)){ // confirm
			Natives.handleCletEvent(51, 0, 0, 0);			
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			Natives.handleCletEvent(51, 0, 0, 0);
			nEditNumberBackEventTime = event.getEventTime();			
		}	
		// Every key, whether handled above or not, still reaches default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	public void setTextLength(int nMax)
	{
		this.setFilters(new InputFilter[] {new InputFilter.LengthFilter(nMax)});	
	}

}
