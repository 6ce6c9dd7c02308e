// Stand-in for the Umeng share SDK: its global settings. dialog is the progress dialog the share
// service shows while sharing; the stand-in shares nothing, so it stays null.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog = null;

    private Config() {
    }
}
