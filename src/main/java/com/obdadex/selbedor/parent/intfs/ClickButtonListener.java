/*
 * A single-method callback that receives the view that was clicked.
 */
package com.obdadex.selbedor.parent.intfs;

import android.view.View;

public interface ClickButtonListener {
    public void onClick(View v);
}
