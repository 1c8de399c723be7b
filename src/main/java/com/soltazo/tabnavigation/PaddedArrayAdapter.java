/*
 * Array adapter that gives every TextView row the app's regular custom typeface and pads each
 * drop-down row by 6dp on all sides.
 */
package com.soltazo.tabnavigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soltazo.util.CustomFonts;
import com.soltazo.util.Utils;

import java.util.List;

class PaddedArrayAdapter extends ArrayAdapter {

    final TabProfile profile;

    private int padding;

    public PaddedArrayAdapter(TabProfile parm, Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);

        this.profile = parm;

        // The 6dp padding is converted to pixels once here, and every drop-down row reuses that
        // value.
        this.padding = Utils.dpToPx(context, 6);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows that are not TextViews are returned unchanged by getView.
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView){
            ((TextView)view).setTypeface(CustomFonts.regularTypeface);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The padding is set before the TextView check, so drop-down rows are padded even when
        // they are not TextViews.
        view.setPadding(padding,padding,padding,padding);
        if (view instanceof TextView){
            ((TextView)view).setTypeface(CustomFonts.regularTypeface);
        }
        return view;
    }
}
