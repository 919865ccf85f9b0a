/*
 * Text field that shows a clear icon at its right end while it holds text and empties itself when
 * the icon is tapped. updateClearIcon sets or removes the right drawable from the current text,
 * and it runs at setup, on every text change and after a clear. The touch listener checks whether
 * a finger lifted over the icon's area.
 */
package org.renvaren.app.android.dictionary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.renvaren.dictionary.dhimal.R;

public class ClearableEditText extends EditText 
{
    private Drawable clearIcon;

    public ClearableEditText(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        // Loaded before init, which needs the icon for its bounds and first update.
        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        init();
    }
    private void updateClearIcon() 
    {
    	Drawable rightIcon;
    	if (getText().toString().equals(""))
    		rightIcon = null;
    	else
    		rightIcon = clearIcon;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                rightIcon,
                getCompoundDrawables()[3]);
    }
    private void init() 
    {
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();

        this.setOnTouchListener(new OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
            	ClearableEditText et = ClearableEditText.this;
            	
                // Only updateClearIcon sets the right drawable, so null means the field is empty
                // and the tap passes through.
                if (et.getCompoundDrawables()[2] == null) 
                {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) 
                {
                    return false;
                }
                // For example, width 400, right padding 16 and icon width 48 give 336, so a lift
                // at x greater than 336 clears.
                if (event.getX() > et.getWidth() - et .getPaddingRight() - clearIcon.getIntrinsicWidth()) 
                {
                    et.setText("");
                    updateClearIcon();
                }
                // Always false, so the EditText still handles the touch for cursor and focus.
                return false;
            }
        });

        this.addTextChangedListener(new TextWatcher() 
        {
            public void afterTextChanged(Editable field)
            {

            }

            public void beforeTextChanged(CharSequence field, int start, int count, int after) 
            {

            }

            public void onTextChanged(CharSequence field, int start, int before, int count) 
            {
               updateClearIcon();
            }

        });
    }

    @Override
    //Override to ignore typeface changes on the edit field.
    public void setTypeface(Typeface tf, int style) 
    {
    }
}
