/*
 * Holds app-wide typefaces and site strings in static fields, and turns inline icon codes in text
 * into single glyphs drawn with the icon font. init loads the fonts from assets, reads the site
 * name and compiles the icon patterns. It must run before replaceIconCodes or any code that reads
 * these fields, since they stay null until then.
 */
package com.soltazo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.soltazo.Global;
import com.soltazo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomFonts {
    public static Typeface regularTypeface, boldTypeface, italicTypeface, iconTypeface;
    public static String siteName;
    public static String siteUrl = "http://www.headlines.example";

    // CustomTypefaceSpan is used to apply the average icon vertical position
    //  to font icons.
    // These are the regexes used to find icon images.
    private static String[] iconCodePatterns = { ":[0-9a-fA-F]{4}:", "icon : [-+]?\\b\\d+\\b" };
    /**
     * Filled only by init; before that every entry is null and replaceIconCodes fails on the first
     * pattern.
     */
    private static Pattern[] compiledIconPatterns = new Pattern[iconCodePatterns.length];

    public static void init(Context context) {
        AssetManager assetManager = context.getAssets();

        regularTypeface = Typeface.createFromAsset(assetManager, "fonts/ProximaNova-Reg.otf");
        boldTypeface = Typeface.createFromAsset(assetManager, "fonts/ProximaNova-Bold.otf");
        italicTypeface = Typeface.createFromAsset(assetManager, "fonts/ProximaNova-RegIt.otf");
        iconTypeface = Typeface.createFromAsset(assetManager, "glyph/breakingnews.3.0.ttf");

        siteName = context.getString(R.string.site_name);

        // Precompile the icon patterns for replaceIconCodes
        for (int i = 0; i < iconCodePatterns.length; i++)
            compiledIconPatterns[i] = Pattern.compile(iconCodePatterns[i]);
    }

    public static SpannableStringBuilder replaceIconCodes(Spanned text, Context context) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);

        for (Pattern pattern : compiledIconPatterns) {
            Matcher matcher = pattern.matcher(span.toString());

            // Each match is found in a snapshot string taken before edits, while span shrinks with
            // every replacement. offset holds how many characters have been removed so far, so
            // snapshot positions can be mapped back onto span.
            int offset = 0;
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Below API 12 the span gets the platform TextAppearance style; otherwise 0 is
                // passed as the style.
                int appearance = Build.VERSION.SDK_INT < 12 ? android.R.style.TextAppearance : 0;

                CustomTypefaceSpan iconSpan = new CustomTypefaceSpan(context, iconTypeface, appearance);
                iconSpan.setTextScale(0.50f);

                String code = matcher.group(0);
                int intCode;
                try {
                    // A colon code is read as hex. For example, ":e001:" becomes "e001", which is
                    // 57345, and that value is used as a single char.
                    if (code.startsWith(":") && code.endsWith(":")) {
                        code = code.substring(1, code.length() - 1);
                        intCode = Integer.parseInt(code, 16);
                    } else if (code.startsWith("icon : ")) {
                        code = code.substring(7);
                        intCode = Integer.parseInt(code);
                    } else {
                        Global.log("Unknown icon code format found " + code);
                        // Skipped matches replace nothing, so offset is left unchanged.
                        continue;
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    continue;
                }

                // The whole code is replaced by one char, and the icon span covers just that char.
                span.replace(start - offset, end - offset, String.valueOf((char) intCode));
                span.setSpan(iconSpan, start - offset, start - offset + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The match shrank to one char. For example, a 6-char ":e001:" adds 5 to offset
                // for later matches of the same pattern.
                offset += (end - start) - 1;
            }
        }
        return span;
    }
}
