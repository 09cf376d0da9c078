/*
 * Runnable that ExpandSpan posts after an expand click; it restores the span's stored click
 * listener on the text view, if one was given.
 */
package com.evsazo.lwblibrary.widget.textview;

class ExpandRestoreTask implements Runnable {
    final ExpandSpan owner;

    @Override
    public void run() {
        if (owner.clickListener != null) {
            owner.textView.setOnClickListener(owner.clickListener);
        }
    }

    ExpandRestoreTask(final ExpandSpan owner1) {
        super();
        this.owner = owner1;
    }
}
