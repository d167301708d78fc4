package Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jokes.santabanta.com.R;

import velvonex.Newopenclass;
import velvonex.WorldPopulation;

/**
 * Search result adapter. categoryList is the shown list and arraylist is the full copy
 * taken at construction.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class searchadapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> data;
	private List<WorldPopulation> categoryList = null;
	LayoutInflater inflater;
	Context mcontext;
	private ArrayList<WorldPopulation> arraylist;

	public searchadapter(Context context,
			List<WorldPopulation> categoryList) {
		mcontext = context;
		// The caller's list is held by reference, so clearing it in filter() also clears it for
		// the caller.
		this.categoryList = categoryList;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<WorldPopulation>();
		// This copy is what filter() refills the shown list from after clearing it.
		this.arraylist.addAll(categoryList);
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final View row = inflater.inflate(R.layout.textview, null);
		final TextView desc = (TextView) row.findViewById(R.id.mpts);
		final TextView parentText = (TextView) row.findViewById(R.id.parent);
		final TextView myurl = (TextView) row.findViewById(R.id.viewt);
		final TextView classvalue = (TextView) row.findViewById(R.id.newtextview);
		final TextView views = (TextView) row.findViewById(R.id.lasttextView1);
		// The url and class value live in hidden TextViews, and the touch handler reads them back
		// from there.
		myurl.setVisibility(View.GONE);
		classvalue.setVisibility(View.GONE);
		final String title = categoryList.get(position).getTitle();
		desc.setText(categoryList.get(position).getTitle());
		// getparent() must not return null, or replace throws.
		parentText.setText(categoryList.get(position).getparent().replace("Universal Jokes", "Jokes"));
		myurl.setText(categoryList.get(position).geturl());
		classvalue.setText(categoryList.get(position).getClassValue());
		views.setText(categoryList.get(position).getViews());
		desc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, android.view.MotionEvent event) {
				int action = event.getActionMasked();

				// The activity starts when the finger lifts; a scroll of the list cancels the
				// touch instead. Returning true keeps the rest of the gesture coming here.
				if (action == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(mcontext, Newopenclass.class);
					intent.putExtra("classvalue", classvalue.getText().toString());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("title", title);
					intent.putExtra("catname", desc.getText().toString());
					intent.putExtra("search", "search");
					intent.putExtra("url", myurl.getText().toString());
					mcontext.startActivity(intent);
				}
				return true;
			}

		});
		return row;
	}

	// Lower-cases with the default locale, clears the shown list, refills it from the full copy
	// with the entries whose title holds the text, and then redraws. A null charText throws.
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		categoryList.clear();
		if (charText.length() == 0) {
			categoryList.addAll(arraylist);
		} else {
			for (WorldPopulation category : arraylist) {
				if (category.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
					categoryList.add(category);
				}
			}
		}
		notifyDataSetChanged();
	}

}
