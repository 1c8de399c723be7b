package com.soltazo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltazo.customviews.InternalURLSpan;
import com.soltazo.retrofitPOJO.HelpSection;
import com.soltazo.util.CustomFonts;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Adapter for providing data to our section list view. We support multi-level
 * navigation, allowing sections of sections of articles, and so on.
 * 
 */
class HelpSectionAdapter extends BaseAdapter {

    private Context context;
    private List<HelpSection> sections;

    /***
     * Stack of our parent JSON objects while we navigate downward. Used for
     * navigate up.
     */
    private Stack<JSONObject> jsonStack = new Stack<JSONObject>();

    /***
     * Current parent object.
     */
    private JSONObject currentJson;
    
    /***
     * Current depth of navigation. If zero, we are at top level.
     */
    private int depth = 0;
    
    public HelpSectionAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * New data always returns navigation to the top level, since old stack entries belong to the
     * previous sections.
     */
    public void setSections(List<HelpSection> sections) {
        this.sections = sections;
        
        // Reset our navigation stack
        jsonStack.clear();
        currentJson = null;
        depth = 0;
    }
    
    /***
     * Opens the section at the supplied position, pushing the current parent onto
     * an internal stack. We can call getItem(position) to retrieve our new parent
     * after this call.
     */
    public void openSection(int position) {
        // Only rows backed by a JSON object can be opened. The article body row is ignored and
        // depth stays unchanged.
        if (getItemViewType(position) == 0) {
            // At the top level currentJson is null and nothing is pushed, so the stack holds one
            // fewer entry than depth.
            if (currentJson != null) {
                jsonStack.push(currentJson);
            }
            currentJson = (JSONObject)getItem(position);
            
            depth++;
            
        }
        
    }
    
    /***
     * Navigates backward to the previous parent object. We can call getItem(position)
     * to retrieve our new parent after this call.
     */
    public void navigateBack() {
        // With an empty stack this returns to the top level. Depth is clamped, so extra back calls
        // leave it at 0.
        if (jsonStack.size() > 0) {
            currentJson = jsonStack.pop();
        } else {
            currentJson = null;
        }
        
        depth--;
        if (depth < 0) {
            depth = 0;
        }
            
    }

    /***
     * Returns the navigation depth relative to the top or original parent.
     */
    public int getDepth() {
        return depth;
    }
    
    /***
     * Helper method for obtaining the article or section list for the current
     * parent object.
     */
    private JSONArray getCurrentArray() {
        JSONArray array = null;
        // At the top level the sections are turned into JSON text and parsed back, so every level
        // is read as JSONObject. This runs on each call.
        if (currentJson == null) {
            Gson gson = new Gson();
            
            // The token carries the generic List<HelpSection> type that Gson needs for the
            // elements.
            Type collectionType = new SectionListTypeToken(this).getType();
            
            String json = gson.toJson(sections, collectionType);
            
            if (json != null) {
                try {
                    array = new JSONArray(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A parent without an articles key yields null, which getCount treats as a single body
            // row.
            if (currentJson.has("articles")) {
                try {
                    array = currentJson.getJSONArray("articles");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }
    
    /***
     * Returns the title of the in-screen section at the supplied position.
     */
    public String getItemTitle(int position) {
        // The apology string is used when the position has no object or no title.
        JSONObject object = (JSONObject)getItem(position);
        String title = context.getString(R.string.we_apos_re_sorry);

        if (object != null) {
            try {
                title = object.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return title;
    }
    
    /***
     * Returns the title of the current parent depth.
     */
    public String getCurrentTitle() {
        // Reads the title of the top stack entry, the parent above currentJson. An empty stack, as
        // at depth 0 and 1, gives the fallback string.
        int size = jsonStack.size();
       
        String title = context.getString(R.string.we_apos_re_sorry);

        if (size > 0) {
            try {
                title = jsonStack.lastElement().getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return title;
    }
    
    @Override
    public int getCount() {
        int returnValue = 0;
        if (sections != null) {
            JSONArray array = getCurrentArray();
            // A non-empty array gives one row per entry; a null or empty array gives exactly one
            // row, the article body.
            if (array != null && (array == null || array.length() != 0)) {
                if (array != null) {
                    returnValue = array.length();
                }
            } else {
                returnValue = 1;
            }
        }
        return returnValue;
    }

    @Override
    public Object getItem(int position) {
        JSONArray array = getCurrentArray();
        
        // Out-of-range positions return null. At a level with no articles, position 0 is null,
        // which marks the body row.
        if (array != null && array.length() > 0 && array.length() > position) {
            try {
                return array.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // No stable ids; every row reports 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a titled row that can be opened and type 1 is the article body;
        // getViewTypeCount must stay 2 to cover both.
        JSONObject object = (JSONObject)getItem(position);
        if (object == null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        JSONObject object = (JSONObject)getItem(position);
        
        // convertView can be reused as is because the list hands back only views of the same view
        // type.
        if (object != null) {
            v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.help_section_row, null);
            }
            
            TextView tv = (TextView)v.findViewById(R.id.text1);
            TextView arrow = (TextView)v.findViewById(R.id.arrow);
            
            styleArrow(arrow);

            try {
                tv.setText(object.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (currentJson != null) {
            v = convertView;
            if (v == null) {
                v = mInflater.inflate(R.layout.help_article_row, null);
            }
            
            TextView tv = (TextView)v.findViewById(R.id.text1);
            // The body is rendered from the parent's own content field, not from an array entry.
            tv.setTypeface(CustomFonts.regularTypeface);
            
            String content = null;
            try {
                content = currentJson.getString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (content != null) {
                SpannableStringBuilder html = CustomFonts.replaceIconCodes(Html.fromHtml(content), context);
                
                // Replace the URLSpans with InternalURLSpans
                linkifySpans(html);
                
                tv.setText(html);
                
            }
            
            // Open URL spans if clicked
            tv.setLinksClickable(true);
            MovementMethod mm = tv.getMovementMethod();
            // Links respond to clicks only under a LinkMovementMethod. One is set only when
            // missing, so it is not replaced on every bind.
            if ((mm == null || !(mm instanceof LinkMovementMethod))) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            
            // Set the text color of links for the pressed and normal states
            ColorStateList colors = createLinkColors(R.color.btn_touch_light, R.color.btn_normal_light);
            tv.setLinkTextColor(colors);
            
            // Disable the enclosing layout click action and the parent row in the list.
            v.setEnabled(false);
            v.setOnClickListener(null);
            
            
        }
        return v;
    }
    
    private void linkifySpans(SpannableStringBuilder html) {
        URLSpan spans[] = html.getSpans(0, html.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Positions are read before removeSpan, after which the span has no start or end.
            int start = html.getSpanStart(span);
            int end = html.getSpanEnd(span);
            html.removeSpan(span);
            InternalURLSpan newSpan = new InternalURLSpan(context, span.getURL(), span.getURL());
            newSpan.url = span.getURL();
            html.setSpan(newSpan, start, end, 0);
        }
    }
    
    /***
     * On Honeycomb and later, show the icon glyph rotated by 180 degrees;
     * earlier versions show a plain '>'.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void styleArrow(TextView tv) {
        
        // setRotation exists only from Honeycomb on, so older versions fall back to a plain text
        // glyph.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tv.setTypeface(CustomFonts.iconTypeface);
            tv.setRotation(180f);
        } else {
            tv.setTypeface(CustomFonts.regularTypeface);
            tv.setText(">");
        }
    }
    
    private ColorStateList createLinkColors(int pressed, int normal) {
        // Pressed comes first because the empty state set matches every state and would otherwise
        // always win.
        return new ColorStateList(
            new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { } },
            new int[] { context.getResources().getColor(pressed), context.getResources().getColor(normal) });
    }


}
