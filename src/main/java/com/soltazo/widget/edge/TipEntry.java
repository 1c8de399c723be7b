package com.soltazo.widget.edge;

import android.graphics.Bitmap;

import com.soltazo.items.TippingItem;

/**
 * One tip of EdgeTipDBHelper with the bitmap rendered for it.
 */
class TipEntry {
    final TippingItem tip;
    final Bitmap bitmap;

    TipEntry(TippingItem tip, Bitmap bitmap) {
        this.tip = tip;
        this.bitmap = bitmap;
    }
}
