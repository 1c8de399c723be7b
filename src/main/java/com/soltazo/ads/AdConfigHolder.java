package com.soltazo.ads;

/**
 *  Allows singleton with maximum laziness, owing to the magic
 *   of static initialization and the class loader
 */
class AdConfigHolder {
    /**
     * Initialized once by the JVM on first use of the holder, without explicit locking.
     */
    public static final AdConfig instance = new AdConfig();
}
