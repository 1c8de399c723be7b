/*
 * Base click handler for profile-tab actions that flags any tap arriving less than 1000 ms after
 * the last accepted one.
 */
package com.soltazo.tabnavigation;

import android.os.SystemClock;
import android.view.View;

import com.soltazo.Global;

class TabClickListener implements View.OnClickListener {

    final TabProfile profile;

    public boolean ignoreClick;
    protected long lastClickTime;

    TabClickListener(TabProfile param) {
        this.profile = param;
        this.lastClickTime = 0;
        this.ignoreClick = false;
    }

    @Override
    public void onClick(View view) {

        // Only accepted taps update lastClickTime. For example, with a tap accepted at 5000 ms, a
        // tap at 5600 ms (600 ms later) is flagged and lastClickTime stays at 5000, while a tap at
        // 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            Global.log("Ignoring double click event");

            // subclasses check this flag
            // after calling super.onClick
            // and reset it
            ignoreClick = true;
            return;
        } else {

            lastClickTime = SystemClock.elapsedRealtime();
            ignoreClick = false;
        }
    }
}
