/*
 * A pager tab that shows a grid of category buttons and, when one is tapped, fetches that
 * category's XML feed and lists its items in place of the grid. onClick builds the feed address
 * and updates the host activity's header and cross icon, then loadCategories checks connectivity
 * and starts MyimageLoader. The task clears the shared static list, parses item elements into maps
 * off the main thread, and hands them to a new listcatadapter when it completes. cleardata, called
 * from the host's buttons, empties the list and shows the grid again.
 */
package cyrenia;

import Adapters.listcatadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class english extends Fragment implements
		View.OnClickListener {

	public static LinearLayout lbutton;
	public static listcatadapter categoryAdapter;
	/**
	 * Static and shared by every instance. Each load empties it first, so it holds that load's rows.
	 */
	public static ArrayList<HashMap<String, String>> al = new ArrayList<>();
	XMLParser parser;
	String url;
	String lasturl;

	public static ListView list;
	ImageButton Character, Wishes, Events, Emotions, Funny, Interesting,
			Popular, Birthday;
	ProgressDialog progress;
	static final String views = "views";
	static final String ssurl="url";
	static final String title = "title";
	static final String KEY_ITEM = "item";

	/**
	 * Returns true as soon as any network reports CONNECTED, and treats a null manager or network
	 * array as offline. It only checks state and does not test whether the feed server can be
	 * reached.
	 */
	public boolean isNetworkAvailable() {
		boolean connected = false;

		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						return connected;
					}
				}
			}
		}

		return connected;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.listcategories, container, false);

		list = (ListView) view.findViewById(R.id.catlist);
		// The grid is made visible on every new view, whatever state an earlier load or cleardata
		// left.
		lbutton = (LinearLayout) view.findViewById(R.id.catwithoutcross);
		lbutton.setVisibility(view.VISIBLE);

		Birthday = (ImageButton) view.findViewById(R.id.Birthday);
		Birthday.setOnClickListener(this);

		Character = (ImageButton) view.findViewById(R.id.Character);
		Character.setOnClickListener(this);

		Emotions = (ImageButton) view.findViewById(R.id.Emotions);
		Emotions.setOnClickListener(this);

		Events = (ImageButton) view.findViewById(R.id.Events);
		Events.setOnClickListener(this);

		Funny = (ImageButton) view.findViewById(R.id.Funny);
		Funny.setOnClickListener(this);

		Interesting = (ImageButton) view.findViewById(R.id.Interesting);
		Interesting.setOnClickListener(this);

		Popular = (ImageButton) view.findViewById(R.id.Popular);
		Popular.setOnClickListener(this);

		Wishes = (ImageButton) view.findViewById(R.id.Wishes);
		Wishes.setOnClickListener(this);


		// onClick appends the category name to this prefix, so the Wishes button requests it with
		// subcat=Wishes.
		lasturl = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=cat&subcat=";
		return view;

	}

	/**
	 * Each button hides the grid, shows the list, sets the header, swaps in the cross and then
	 * loads. url must be set before loadCategories, because the task reads the field when it runs.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Character:
			lbutton.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);

			categories.cattabtext.setText("Characters");
			url = lasturl + "Characters";
			categories.showicon();

			loadCategories();
			break;

		case R.id.Wishes:
			lbutton.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			categories.showicon();
			categories.cattabtext.setText("Wishes");
			url = lasturl + "Wishes";
			loadCategories();
			break;

		case R.id.Events:
			lbutton.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			categories.showicon();

			categories.cattabtext.setText("Events");
			url = lasturl + "Events";
			loadCategories();
			break;

		case R.id.Emotions:
			lbutton.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);

			categories.cattabtext.setText("Emotions");
			url = lasturl + "Emotions";
			categories.showicon();

			loadCategories();
			break;

		case R.id.Funny:
			lbutton.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			categories.showicon();

			categories.cattabtext.setText("Funny");
			url = lasturl + "funny";
			loadCategories();
			break;

		case R.id.Interesting:
			lbutton.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			categories.showicon();

			categories.cattabtext.setText("Interesting");
			url = lasturl + "Interesting";
			loadCategories();
			break;

		case R.id.Popular:
			lbutton.setVisibility(View.GONE);

			list.setVisibility(View.VISIBLE);
			categories.showicon();

			categories.cattabtext.setText("Popular");
			url = lasturl + "Popular";
			loadCategories();
			break;
		case R.id.Birthday:
			lbutton.setVisibility(View.GONE);

			list.setVisibility(View.VISIBLE);
			url = lasturl + "Birthday";
			categories.cattabtext.setText("Birthdays");
			categories.showicon();

			loadCategories();
			break;

		}

	}

	/**
	 * Without a network only a toast appears: no task starts, so al and the list's adapter stay as
	 * they were.
	 */
	private void loadCategories() {
		if (isNetworkAvailable()) {
			new MyimageLoader().execute();
		} else {
			Toast.makeText(getActivity(), "No internet connection",
					Toast.LENGTH_LONG).show();

		}

	}
	/**
	 * This is static so the host activity can call it without a fragment reference. It needs
	 * onCreateView to have assigned list and lbutton first.
	 */
	public static void cleardata(){
		al.clear();
		list.setVisibility(View.GONE);
		lbutton.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs with no parameters, because doInBackground reads the fragment's url field. It returns
	 * null on success and "failed" otherwise.
	 */
	public class MyimageLoader extends AsyncTask<String, Void, String> {
		// the rows are read off the main thread and join al on it, where the list counts al
		ArrayList<HashMap<String, String>> page = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing here, on the main thread before the fetch, keeps a second load from
			// appending to the first load's rows.
			al.clear();

			try {

				// A dialog error is only logged, so the fetch still runs. In that case a failing
				// dismiss later is caught by the try in onPostExecute.
				progress = new ProgressDialog(getActivity(), R.style.MyTheme);
				progress.setIndeterminate(true);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.show();

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// getActivity is called on the worker thread here, and the parser field is
				// replaced on every run.
				parser = new XMLParser(getActivity());
				String xml = parser.getXmlFromUrl(url);
				// A null response adds nothing and is reported as a failure. Each item becomes one
				// map, and tabclass "sms" marks it as coming from this tab.
				if (xml != null) {
					NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_ITEM);

					System.out.println("nllength=" + nl.getLength());

					for (int i = 0; i < nl.getLength(); i++) {

						HashMap<String, String> map = new HashMap<>();

						Element e = (Element) nl.item(i);

						// Each map stores the text of the item's title, url and views tags under
						// the same key names.
						map.put(title, parser.getValue(e, title));
						map.put(ssurl, parser.getValue(e, ssurl));
						map.put(views, parser.getValue(e, views));
						map.put("tabclass", "sms");

						page.add(map);

					}

				} else {
					return "failed";
				}

			} catch (Exception ex) {
				// Any network or parse exception ends the loop early. Rows already in page are
				// still shown, because onPostExecute adds page whatever the result.
				Log.e("Error", "load failed", ex);
				ex.printStackTrace();
				return "failed";
			}

			// A non-null result tells onPostExecute that the load failed.
			return null;

		}

		@Override
		protected void onPostExecute(String result)

		{
			// This runs on the main thread, so al only changes where the list reads it. After a
			// failure, page holds whatever rows were parsed before the error, possibly none.
			al.addAll(page);

			super.onPostExecute(result);
			// finish the progress dialog
			try {

				progress.dismiss();

				// A new adapter is built over al, which holds just this load's rows.
				categoryAdapter = new listcatadapter(getActivity(), al);
				list.setAdapter(categoryAdapter);
				categoryAdapter.notifyDataSetChanged();
				// The toast is the only failure signal. The list is still replaced, for example
				// with an empty list when the fetch returned null.
				if (result != null) {
					Toast.makeText(getActivity(), "Problem in loading the list", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

}
