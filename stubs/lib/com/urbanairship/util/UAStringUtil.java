// Stand-in for Urban Airship Android SDK 8.x: com.urbanairship.util.UAStringUtil.
package com.urbanairship.util;

public class UAStringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
