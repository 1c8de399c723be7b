// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.push.PushMessage, a received push
// as the bundle of its extras.
package com.urbanairship.push;

import android.content.Intent;
import android.os.Bundle;

public class PushMessage {
    /** Extra holding the push's alert text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /**
     * The message carried by one of the SDK's broadcasts, or null when the intent has none.
     */
    public static PushMessage fromIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        return bundle == null ? null : new PushMessage(bundle);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }
}
