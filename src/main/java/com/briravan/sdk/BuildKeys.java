package com.briravan.sdk;

import com.soltazo.R;

/**
 * Resource ids of the SDK's build values.
 */
public class BuildKeys {
    public static final int versionName = R.string.briravan_sdk_version;
}
