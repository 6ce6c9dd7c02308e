/*
 * Calls View.postOnAnimation, which needs API 16, so the runnable runs on the next animation
 * frame.
 */
package com.valsano.qgb.module.purchase.chooseimg.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
  public static void postOnAnimation(View view, Runnable r) {
    view.postOnAnimation(r);
  }
}
