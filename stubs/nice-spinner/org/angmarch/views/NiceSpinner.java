// Stand-in for NiceSpinner (org.angmarch.views.NiceSpinner): the spinner's text field. The app only
// places it in a layout (its adapters, in this package, are the project's own), so it is a text
// view and nothing more.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NiceSpinner extends TextView {
    public NiceSpinner(Context context) {
        super(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
