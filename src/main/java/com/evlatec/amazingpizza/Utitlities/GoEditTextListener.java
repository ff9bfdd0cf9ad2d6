/*
 * Callback with no arguments that GoEditText runs after each context-menu paste.
 */
package com.evlatec.amazingpizza.Utitlities;

public interface GoEditTextListener {
    public void onUpdate();
}
