/*
 * Runnable that CollapseSpan posts after a collapse click; it puts the span's stored click
 * listener back on the text view, if one was given.
 */
package com.evsazo.lwblibrary.widget.textview;

class CollapseRestoreTask implements Runnable {
    final CollapseSpan owner;

    @Override
    public void run() {
        if (owner.clickListener != null) {
            owner.textView.setOnClickListener(owner.clickListener);
        }
    }

    CollapseRestoreTask(final CollapseSpan owner1) {
        super();
        this.owner = owner1;
    }
}
