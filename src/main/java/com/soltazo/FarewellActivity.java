package com.soltazo;

import android.app.Activity;
import android.widget.ProgressBar;

/**
 * Nothing starts this screen; it holds only the bar that FarewellProgressClient updates.
 */
public class FarewellActivity extends Activity {

    ProgressBar progressBar;
}
