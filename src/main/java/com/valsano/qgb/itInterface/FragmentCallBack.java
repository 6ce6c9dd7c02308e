/*
 * Single callback method through which a Bundle of values is handed over.
 */
package com.valsano.qgb.itInterface;

import android.os.Bundle;

public interface FragmentCallBack {
    public void callbackFun1(Bundle bundle);
}
