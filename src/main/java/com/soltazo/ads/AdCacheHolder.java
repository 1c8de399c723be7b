package com.soltazo.ads;

/**
 *  Allows singleton with maximum laziness, owing to the magic
 *   of static initialization and the class loader
 */
class AdCacheHolder {
    /**
     * The JVM runs this initializer once, on first use of the holder, so no locking is needed.
     */
    public static final AdCache instance = new AdCache();
}
