package com.soltazo.ads;

/**
 *  Allows singleton with maximum laziness, owing to the magic
 *   of static initialization and the class loader
 */
class AdControllerHolder {
    /**
     * Created once by the JVM on first use of the holder, so no locking is needed.
     */
    public static final AdController instance = new AdController();
}
