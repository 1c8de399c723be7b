/*
 * Opens the privacy policy page in the app's BNWebView activity, unless the inherited click
 * handling has marked this click to be ignored.
 */
package com.soltazo.tabnavigation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soltazo.BNWebView;
import com.soltazo.util.DomainHelper;

class PrivacyPolicyClickListener extends TabClickListener {

    // reference to parent fragment
    final TabProfile profile3;

    PrivacyPolicyClickListener(final TabProfile parent) {
        super(parent);
        profile3 = parent;
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        // An ignored click only clears the flag, so the next click opens the page.
        if (this.ignoreClick) {
            this.ignoreClick = false;
        } else {
            // open web view to privacy policy page
            Intent intent = new Intent(profile3.getActivity(), BNWebView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The address is the domain from DomainHelper plus the policy path.
            intent.setData(Uri.parse(DomainHelper.getDomain(profile3.getActivity()) + "/privacy/mobile-apps/"));
            profile3.getActivity().startActivity(intent);
        }

    }
}
