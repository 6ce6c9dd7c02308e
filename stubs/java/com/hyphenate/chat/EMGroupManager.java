// Stand-in for the Hyphenate chat SDK: group management. The chat stand-in has no groups.
package com.hyphenate.chat;

import android.util.Log;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Loads the locally stored groups; there are none. */
    public void loadAllGroups() {
        Log.d("EMGroupManager", "loadAllGroups: no groups");
    }
}
