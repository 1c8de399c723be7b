/*
 * Caches bitmaps by string key in a synchronized map, holding each through a soft reference; put
 * ignores null bitmaps.
 */
package com.soltazo;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {

  // Soft references let the GC reclaim cached bitmaps under memory pressure.
  private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    
    /**
     * Returns null both for a key never put and for one whose bitmap the collector has already
     * reclaimed.
     */
    public Bitmap get2(String id){
        if(!cache.containsKey(id))
            return null;
        SoftReference<Bitmap> ref=cache.get(id);
        return ref.get();
    }
    
    public void put(String id, Bitmap bitmap){
        if (null != bitmap)
            cache.put(id, new SoftReference<Bitmap>(bitmap));
    }
    
    
    /**
     * Stays true for a key whose bitmap was reclaimed, so get2 can still return null afterwards.
     */
    public boolean contains(String id) {
        return cache.containsKey(id);
    }
    
}
