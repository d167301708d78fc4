/*
 * Lists category rows from a list of string maps, showing each title and its "views" count.
 * Tapping the title opens Newopenclass with the row's "tabclass", "url" and title. Titles holding
 * numeric character references are decoded and shown in a Hindi font; the others have a few
 * line-break and bold tags removed. Only the row at position 3 shows the extra "afterfour" view.
 */
package Adapters;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;

import velvonex.Newopenclass;

public class listcatadapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflator;
	View v;
	/**
	 * Raw list holding the caller's maps by reference; getView casts each element back to a string
	 * map.
	 */
	ArrayList rows = new ArrayList();
	HashMap<String, String> hash;
	int value;

	public listcatadapter(Context applicationContext,
			ArrayList<HashMap<String, String>> al) {
		mContext = applicationContext;
		rows = al;
		inflator = LayoutInflater.from(applicationContext);

	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		hash = (HashMap<String, String>) rows.get(position);
		v = inflator.inflate(R.layout.textview, null);
		final TextView titleView = (TextView) v.findViewById(R.id.mpts);
		View myview = v.findViewById(R.id.afterfour);
		
		String desc_fi = hash.get("title");
		final String tabclass = hash.get("tabclass");
		TextView description = new TextView(mContext);
		TextView desc_eng = new TextView(mContext);
		// Position 3 is the fourth row; every other position hides the view again.
		if(position==3){
			myview.setVisibility(View.VISIBLE);
		}else{
			myview.setVisibility(View.GONE);
		}
		// Titles holding numeric character references are run through Html.fromHtml, which turns
		// the references into characters, and shown in the Hindi font.
		if (desc_fi.contains(";&#")) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					"fonts/hindi-saral1.ttf");
			description.setTypeface(tf);
			description.setText(Html.fromHtml((desc_fi)));
			String sms = description.getText().toString();
			titleView.setTypeface(tf);
			titleView.setText(sms);
		} else {
			description.setVisibility(View.GONE);
			// Removes "<br>", "<br/>" and "<br />" and turns "<b>" and "<b/>" into a space, so
			// "Top<br>Jokes" becomes "TopJokes". A closing "</b>" is left as it is.
			desc_eng.setText((desc_fi).replace("<br>", "").replace("<br/>", "")
					.replace("<br />", "").replace("<b>", " ")
					.replace("<b/>", " "));
			String sms = desc_eng.getText().toString();
			titleView.setText(sms);
		}
		final String title = hash.get("title");
		System.out.println("catname====" + title);
		TextView viewsText = (TextView) v.findViewById(R.id.parent);
		final String url = hash.get("url");
		// "views" must be a plain integer string; a value such as "1.2k" makes parseInt throw
		// NumberFormatException.
		value = Integer.parseInt(hash.get("views"));
		viewsText.setText(hash.get("views"));

		titleView.setOnClickListener(new View.OnClickListener() {
			@TargetApi(16)
			@Override
			public void onClick(View v) {
				// Both "title" and "catname" carry the same raw title, which still holds any
				// character references.
				Intent my = new Intent(mContext, Newopenclass.class);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
						mContext, R.anim.animation, R.anim.animation2)
						.toBundle();
				my.putExtra("classvalue", tabclass);
				my.putExtra("url", url);
				my.putExtra("title", title);
				my.putExtra("catname", title);
				my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(my, bndlanimation);
			}
		});

		return v;
	}

}
