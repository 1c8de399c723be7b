/*
 * Footer row state that the view layer sets through setters: a label, button text, an icon
 * resource, padding, visibility, an enabled flag and two click listeners. None of these come from
 * a news object.
 */
package com.soltazo.items;

import android.view.View;

public class FooterItem extends FeedItem {
    String label=null;
    String buttonText=null;
    /**
     * Both listeners stay null until their setters are called.
     */
    View.OnClickListener primaryClickListener = null;
    View.OnClickListener secondaryClickListener=null;
    int iconRes=2130837680;
    /**
     * Starts as View.GONE, so the footer stays hidden until setVisibility is called with another
     * View constant.
     */
    int visibility=View.GONE;
    boolean enabled=true;
    int padding=0;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }


    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public View.OnClickListener getPrimaryClickListener() {
        return primaryClickListener;
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        primaryClickListener =listener;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return secondaryClickListener;
    }

    public void setSecondaryClickListener(View.OnClickListener listener) {
        secondaryClickListener = listener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
