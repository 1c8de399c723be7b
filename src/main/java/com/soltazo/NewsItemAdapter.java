/*
 * Binds NewsItem rows to list views. Content text is red when "pushnotified" is "1" and black
 * otherwise. The age line is a relative time built by FuzzyDateFormatter from the "date" field,
 * read as epoch milliseconds.
 */
package com.soltazo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.fuzzydates.MessageInterface;

import java.util.Calendar;
import java.util.List;

public class NewsItemAdapter extends ArrayAdapter<NewsItem>{
	  int resource;

	  public NewsItemAdapter(Context _context, int _resource, List<NewsItem> _items) {
	    super(_context, _resource, _items);
	    resource = _resource;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LinearLayout newsView;
	    NewsItem item = (NewsItem)getItem(position);
	    // get throws if "content" is missing.
	    String content = item.get("content");

	    if (convertView == null) {
	      newsView = new LinearLayout(getContext());
	      String inflater = Context.LAYOUT_INFLATER_SERVICE;
	      LayoutInflater vi;
	      vi = (LayoutInflater)getContext().getSystemService(inflater);
	      // The layout is inflated inside a new LinearLayout wrapper, which is why a recycled
	      // convertView is cast back to LinearLayout.
	      vi.inflate(resource, newsView, true);
	    } else {
	      newsView = (LinearLayout) convertView;
	    }
	    
	    TextView newsItemView = (TextView)newsView.findViewById(R.id.itemContent);
	    
	    Boolean usedPush = item.get("pushnotified").equals("1");
	    
	    // Recycled rows keep their old color, so both branches set one.
	    if (usedPush) {
	    	newsItemView.setTextColor(Color.rgb(204, 0, 0));
	    }
	    else {
	    	newsItemView.setTextColor(Color.BLACK);
	    }
	    
	    newsItemView.setText(content);
	    
	    TextView dateItemView = (TextView)newsView.findViewById(R.id.itemAgo);
	    try {
	    Calendar d = Calendar.getInstance();
	    // "date" is read as epoch milliseconds, so "1000" is one second after 1970. Any failure
	    // shows a single space instead, so a recycled row never keeps a stale age.
	    d.setTimeInMillis(Long.parseLong(item.get("date")));
	    MessageInterface fuzzyInterface = new EnglishMessages();
	    FuzzyDateFormatter f = new FuzzyDateFormatter(Calendar.getInstance(), fuzzyInterface);
	    dateItemView.setText(f.formatFromReference(d));
	    } catch(Exception e) {
	    	dateItemView.setText(" ");
	    }

	    return newsView;
	  }

	}
