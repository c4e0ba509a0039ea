/* Stand-in for Material's SideSheetBehavior (Material 1.8 and later; the 1.4.0 that links here has none):
 * only the state that the merged accessibility action sets. */
package com.google.android.material.sidesheet;

import android.view.View;

public class SideSheetBehavior<V extends View> {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
