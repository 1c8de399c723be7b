/*
 * Checks Network's two connection queries against Robolectric's ConnectivityManager shadow. Both
 * are true with the default active network, and both turn false once the active network info is
 * set to null and all networks are cleared. hasAnyConnection also returns false for a null
 * context.
 */
package com.soltazo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void connectionFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Network.hasAnyConnection(context));
        assertTrue(Network.isActiveConnected(context));

        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).clearAllNetworks();
        assertFalse(Network.isActiveConnected(context));
        assertFalse(Network.hasAnyConnection(context));
        assertFalse(Network.hasAnyConnection(null));
    }
}
