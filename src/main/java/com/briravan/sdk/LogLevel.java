package com.briravan.sdk;

import java.util.Locale;

/**
 * How much the SDK logs, by label.
 */
public enum LogLevel {
    OFF, ERROR, INFO, DEBUG;

    public static LogLevel fromLabel(String label) {
        return valueOf(label.toUpperCase(Locale.US));
    }
}
