package com.soltazo.customviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.soltazo.R;

/**
 * Enables the feedback dialog's submit button while the input holds text, in the accent colour;
 * an empty input disables it again in grey, as the dialog starts.
 */
class FeedbackTextWatcher implements TextWatcher
{
	final CustomPopups popups;
	final Button submitButton;

	FeedbackTextWatcher(CustomPopups popups, Button submitButton)
	{
		this.popups = popups;
		this.submitButton = submitButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		boolean hasText = s.length() > 0;
		submitButton.setEnabled(hasText);
		submitButton.setTextColor(popups.context.getResources().getColor(hasText ? R.color.gopherBrightBlue : R.color.gopherGreySubtitle));
	}
}
