/*
 * An autocomplete text field that tells registered GoEditTextListener objects about context-menu
 * pastes. Cut, copy and paste actions are passed to hook methods, and only the paste hook notifies
 * the listeners.
 */
package com.evlatec.amazingpizza.Utitlities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

public class GoEditText extends AutoCompleteTextView {

    ArrayList<GoEditTextListener> listeners = new ArrayList<GoEditTextListener>();

    public GoEditText(Context context) {
        super(context);
    }

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addListener(GoEditTextListener listener){
        try {
            listeners.add(listener);
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // The superclass handles the menu action first, so the pasted text is already in the field
        // when listeners run, and its result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);

        switch (id) {
            case android.R.id.cut:
                onTextCut();
                break;

            case android.R.id.copy:
                onTextCopy();
                break;

            case android.R.id.paste:
                onTextPaste();
                break;
        }
        return consumed;
    }

    /**
     * Listeners run in the order they were added.
     */
    public void onTextPaste(){
        for(GoEditTextListener listener : listeners){
            listener.onUpdate();
        }
    }
    public void onTextCopy(){

    }
    public void onTextCut(){

    }
}
