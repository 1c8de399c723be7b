/*
 * Holds the single BNTweetCache, created when this class is first initialized.
 */
package com.soltazo.model;

class BNTweetCacheHolder {

    public static final BNTweetCache instance = new BNTweetCache();
}
