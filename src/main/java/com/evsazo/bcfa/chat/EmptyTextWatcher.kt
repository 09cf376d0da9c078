/*
 * Implements TextWatcher with all three callbacks left empty, so registering it reacts to no text
 * change.
 */
package com.evsazo.bcfa.chat

import android.text.Editable
import android.text.TextWatcher

class EmptyTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
