package com.k2.vmg.trachanh.views;

import android.view.View;

/**
 * <pre>
 * -class description: do when Animation end...
 * </pre>
 */
public interface OnAnimationEnd {
    /**
     * Callback that receives the view whose animation has finished.
     */
    void onAnimationEnd(View view);
}
