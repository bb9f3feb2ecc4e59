/*
 * Nests two separate single-method click callbacks, so photo and camera choices can use different
 * listeners.
 */
package com.obdadex.selbedor.parent.intfs;

import android.view.View;

public interface  ChooseImgsListener {
    public interface ChoosePhotoListener{void onClick(View v);}
    public interface ChooseCameraListener{void  onClick(View view);}
}
