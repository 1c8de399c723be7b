package com.soltazo.customviews;

/**
 * Modes handled by displayMedia: FULL posts a full-size load, PHONE_PREVIEW loads a preview over a
 * placeholder.
 */
public enum MediaManager$Size {
	PHONE_PREVIEW, FULL;
}
