/*
 * Section header entry whose text is stored upper-cased and whose sort order is always 0.
 */
package com.soltazo.items;

import android.annotation.SuppressLint;

public class HeaderItem extends FeedItem {

    private String headerText=null;

	public String getHeaderText() {
		return headerText;
	}

    @SuppressLint("DefaultLocale")
	public void setHeaderText(String headerText) {
		// Upper-cases with the default locale and needs non-null text.
		this.headerText = headerText.toUpperCase();
	}

    @Override
    public Integer getSortOrder() {
		return Integer.valueOf(0);
	}


}
