/*
 * Plain bag of view references shared by the feed adapters: holders create one, and bind methods
 * read and write its fields directly. It has no logic, and each field is null until something sets
 * it. Not every row layout fills every field, so binders check some of them, such as groupLayout,
 * for null before use.
 */
package com.soltazo.tabviewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltazo.controls.WhoaController;
import com.soltazo.customviews.TimeAgoView;

public class AdapterViewHolderStruct  {
		
	public TextView bodyText;

	public ImageView photoImage;
	public FrameLayout mediaContainer;
	/**
	 * FragmentViewAdapter binds this with the item, this struct and both fonts.
	 */
	public WhoaController whoaController;
	public RecyclerView relatedRecycler;

	public TextView sourceText;
	public TextView authorText;
	public TextView dateText;


	public TextView commentCountText;	
	public TextView summaryText;
	public TextView headlineText;

	public TextView locationText;
	public TextView distanceText;
	public TextView distanceLabelText;
	public TextView nearbyText;
	public TextView statusText;
	public TextView topicNameText;	
	/**
	 * Its label and rotation animation are set by bindExpandToggle in FragmentViewAdapter.
	 */
	public TextView expandToggleText;
	public TextView captionText;
	public TextView codeText;
	public TextView followText;

	public TextView snippetText;
	public TextView categoryText;
	public TextView linkText;
	public TextView saveText;
	public TextView shareText;
	public TextView viewCountText;
	/**
	 * Shown and filled with the item body only for ping permalink rows.
	 */
	public TextView pingDetailText;
	public TextView liveLabelText;
	public TextView liveText;
	public TextView ageText;
	public ImageView thumbnailImage;
	public ImageView iconImage;
	public ImageView badgeImage;
	public Button followButton;
	public Button pinButton;
	/**
	 * Permalink and push rows toggle these two bars against each other by view type.
	 */
	public View topBar;
	public View pushBar;
	
	public LinearLayout topicColorBar;
	public LinearLayout subActionLayout;
	public LinearLayout actionLayout;
	public LinearLayout relatedLayout;
	public LinearLayout contentLayout;
	public LinearLayout locationLayout;
	public LinearLayout footerBarLayout;
	public LinearLayout footerLayout;
	public LinearLayout headerLayout;
	public TextView pingLabelText;

	/**
	 * The headlines and nearby adapters collect its refreshHandler for their timed refresh.
	 */
	public TimeAgoView timeAgoView;
	public ProgressBar loadingBar;
	
	public RelativeLayout infoLayout;
	public RelativeLayout nearbyLayout;
	public RelativeLayout overlayLayout;
	public RelativeLayout groupLayout;
}
