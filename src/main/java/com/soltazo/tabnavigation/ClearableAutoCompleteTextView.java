package com.soltazo.tabnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Auto-complete field with a clear icon on the right. Touches go to SearchTouchListener, and
 * clearing goes to SearchClearListener2 until setOnClearListener replaces it.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public Drawable clearDrawable;
	boolean cleared = false;
	
	private ClearableAutoCompleteTextView.OnClearListener defaultClearListener = new SearchClearListener2(this);
	ClearableAutoCompleteTextView.OnClearListener clearListener = defaultClearListener;
	
	public ClearableAutoCompleteTextView(Context context) {
		super(context);	
		
		initClearButton();
	}
	
	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
	     super(context, attrs);
	     
	     initClearButton();
	}
	
	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
	     super(context, attrs, defStyle);

	     initClearButton();
	}
	
	/**
	 * Set up the X or clear button on the text field
	 */
	void initClearButton() {		
		// Runs from each constructor while clearDrawable is still null. setImgClearButton stores
		// the drawable and applies it itself, without calling this again.
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);

	    this.setOnTouchListener(new SearchTouchListener(this));
	}
	
	/**
	 * Set the drawable to use for clear/X button
	 * 
	 * @param clearIcon
	 */
	public void setImgClearButton(Drawable clearIcon) {
		clearDrawable = clearIcon;
		this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
	}
	
	/**
	 * Set a listener and callback for clear button
	 * 
	 * @param clearListener
	 */
	public void setOnClearListener(ClearableAutoCompleteTextView.OnClearListener clearListener) {
		this.clearListener = clearListener;
	}
	
	/**
	 * Clear the text field and notify the clear listener
	 */
	public void clearText() {
		this.setText("");
		clearListener.onClear();
		
		cleared = true;		
	}

	/**
	     * X-image clear listener interface
	     */
	    public interface OnClearListener
	    {
	        /* Called when the text field is cleared. */
	        void onClear();
	    }
}
