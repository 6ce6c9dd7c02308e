/*
 * Holds the push service permission name as a constant for code to reference.
 */
package com.valsano.qgb;

public final class Manifest {
  public static final class permission {
    /** 权限android:name="getui.permission.GetuiService.com.zgw.qgb" */
    public static final String qgb="getui.permission.GetuiService.com.zgw.qgb";
  }
}
