package com.soltazo.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.soltazo.BreakingNews;
import com.soltazo.R;
import com.soltazo.SubActivityView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Copies until read returns -1. Neither stream is closed, and a failed read or write reaches
     * the caller.
     */
    public static void copyStream(InputStream from, OutputStream to) throws IOException {
        // Fixed 1 KB chunk; any size works, since the loop runs until end of stream.
        byte buf[] = new byte[1024];
        for (; ; ) {
            int len = from.read(buf, 0, buf.length);
            if (len == -1) {
                return;
            }
            // Writes only len bytes, because a read can fill less than the whole buffer.
            to.write(buf, 0, len);
        }
    }

    //change a dp into pixels
    public static int dpToPx(Context context, int dp) {
        // The result is truncated. For example, 3 dp at density 1.5 is 4.5 px, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Classifies by physical width alone: display width in pixels divided by horizontal dpi. For
     * example, 720 px at 320 dpi is 2.25 inches, which gives PHONE_PORTRAIT.
     */
    public static ScreenType getScreenType(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenType type;

        double xInches = metrics.widthPixels / metrics.xdpi;
        if (xInches <= 2.50) {
            type = ScreenType.PHONE_PORTRAIT;
        } else if (xInches <= 4.00) {
            type = ScreenType.PHONE_LANDSCAPE;
        } else if (xInches <= 6.50) {
            type = ScreenType.TABLET_PORTRAIT;
        } else {
            type = ScreenType.TABLET_LANDSCAPE;
        }

        return type;
    }

    public static void styleActionBarTitle(Activity activity) {
        // getIdentifier returns 0 when the platform has no such id, and the app's own action bar
        // title id is used instead.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        if (titleId < 1)
            titleId = R.id.action_bar_title;

        TextView titleText = (TextView) activity.findViewById(titleId);
        if (titleText != null) {
            float scale = activity.getResources().getDisplayMetrics().density;
            // Converts 8 and 10 dp to px, rounded to the nearest pixel. For example, density 2
            // gives 16 and 20. The other padding values are raw pixels.
            int leftPadding = (int) (8 * scale + 0.5f);
            int rightPadding = (int) (10 * scale + 0.5f);

            // On tablets the larger right value is used as left padding.
            if (BreakingNews.isTablet(activity))
                titleText.setPadding(rightPadding, 10, 5, 5);
            else
                titleText.setPadding(leftPadding, 10, 5, 5);
            titleText.setTypeface(CustomFonts.boldTypeface);
        }
    }

    public static void showTitleInSubActivity(String title, final Activity activity) {
        // Null activities and those that are not SubActivityView are ignored.
        if (activity != null && activity instanceof SubActivityView) {
            SpannableString titleString = new SpannableString(title);
            CustomTypefaceSpan typeSpan = new CustomTypefaceSpan(
                    activity, CustomFonts.boldTypeface, R.style.TextAppearance_Title);
            titleString.setSpan(typeSpan, 0, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SubActivityView) activity).setTitleText(titleString.toString());
        }
    }

    public static Spannable stripUnderlines(Spanned spanned) {
        // Copies into a new Spannable, so the input keeps its underlined spans.
        Spannable s = Spannable.Factory.getInstance().newSpannable(spanned);
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        // getSpans returns an array, so removing and adding spans inside the loop does not affect
        // the iteration.
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            // The replacement covers the same range with the same URL, and flags are 0.
            s.setSpan(span, start, end, 0);
        }
        return s;
    }

    /**
     * True only if parseInt accepts the string. Null, whitespace, decimals and values beyond the
     * int range all give false.
     */
    public static boolean isInteger(String s) {
        boolean isInt = true;
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            isInt = false;
        }
        return isInt;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap when it has one. Otherwise the drawable is rendered
        // into a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, which report -1, get a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        }

        Canvas canvas = new Canvas(bitmap);
        // Stretches the drawable over the whole bitmap before drawing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void setViewBackgroundColor(View view, int color) {
        if (view != null)
            view.setBackgroundColor(color);
    }

    public static void setTextViewColor(TextView view, int color) {
        if (view != null)
            view.setTextColor(color);
    }

    public static void savePreference(String key, String value, Context context) {
        // A null context or a null or empty key writes nothing.
        if(context != null && key != null && !key.isEmpty()){
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
            preferences.putString(key, value);
            // commit writes synchronously on the calling thread, unlike the apply calls used
            // elsewhere.
            preferences.commit();
        }
    }

    // Rough layout size class, see getScreenType.
    public enum ScreenType {
        PHONE_PORTRAIT, PHONE_LANDSCAPE, TABLET_PORTRAIT, TABLET_LANDSCAPE
    }
}
