/*
 * A pager tab that fetches a fixed restricted feed and lists its items, once the user has agreed
 * through a prompt. The agreement is stored as a boolean preference and mirrored in the static
 * value flag, and loadList starts MyimageLoader only when that flag is true. setUserVisibleHint
 * triggers the first load when the tab becomes visible, and the prompt's button stores the
 * agreement and loads again. The loader works like english's: it clears the static list, parses
 * item elements off the main thread, then shows them through a new listcatadapter.
 */
package cyrenia;

import Adapters.listcatadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class restricked extends Fragment {

	public static LinearLayout lbutton;

	public static listcatadapter categoryAdapter;
	/**
	 * Separate from english's list. Each load empties it first, so it holds that load's rows.
	 */
	public static ArrayList<HashMap<String, String>> al = new ArrayList<>();
	XMLParser parser;
	String url = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=cat&parent=restricted";

	public static ListView list;


	ProgressDialog progress;

	RelativeLayout buttonlayout;
	Button yes;

	/**
	 * Static, so it outlives this fragment and is shared by every instance. It starts false and is
	 * rewritten from the preference each time loadList runs.
	 */
	public static boolean value=false;

	public static SharedPreferences newtoppref;
	public static SharedPreferences.Editor jokeseditor;
	static final String views = "views";
	static final String ssurl="url";
	static final String title = "title";
	static final String KEY_ITEM = "item";
/**
 * Set once the first visible load has been attempted, even if loadList found no agreement or no
 * network, so later visibility changes do not retry.
 */
boolean listLoaded = false;

	/**
	 * Same check as english's: any CONNECTED network counts, and a null manager or array counts as
	 * offline.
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

	// Loads the list only the first time this tab becomes visible
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isAdded ensures that getActivity inside loadList returns an activity.
		if(isVisibleToUser && !listLoaded && isAdded()){
			loadList();
			listLoaded = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.listcategories, container, false);

		list = (ListView) view.findViewById(R.id.catlist);
		lbutton = (LinearLayout) view.findViewById(R.id.catwithoutcross);
		// Unlike english, the list is shown at once, and lbutton is only looked up for cleardata's
		// use.
		list.setVisibility(view.VISIBLE);
		// the pager's first page is made visible before it is attached: load it now
		setUserVisibleHint(getUserVisibleHint());
		// value reflects the stored choice only after loadList has read the preference. Until
		// then the static default false shows the prompt.
		if (!value) {

			buttonlayout = (RelativeLayout) view.findViewById(R.id.catbuttonlayout);
			buttonlayout.setVisibility(View.VISIBLE);
			yes = (Button) view.findViewById(R.id.catYes);
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// newtoppref is assigned only in loadList, so this relies on that having
					// run before the tap. The choice is stored under "aman" and read back before
					// loading.
					buttonlayout.setVisibility(View.GONE);
					jokeseditor = newtoppref.edit();
					jokeseditor.putBoolean("aman", true);
					jokeseditor.commit();
					// Reading back right after commit gives true, so value matches the stored
					// choice before loadList reads it again.
					value = newtoppref.getBoolean("aman", value);
					loadList();
				}
			});

		}

		return view;

	}
private void loadList(){
	// getPreferences uses the activity's own private preference file, so the "aman" flag belongs
	// to that activity class. With no stored agreement, nothing loads and no message is shown.
	newtoppref = getActivity().getPreferences(Context.MODE_PRIVATE);
	value = newtoppref.getBoolean("aman", false);
	if (value) {
		if (isNetworkAvailable()) {
			new MyimageLoader().execute();
		} else {
			Toast.makeText(getActivity(), "No internet connection",
					Toast.LENGTH_LONG).show();

		}
	}

}
	/**
	 * Static and called on the class, so it needs onCreateView to have assigned list and lbutton.
	 */
	public static void cleardata(){
		al.clear();
		list.setVisibility(View.GONE);
		lbutton.setVisibility(View.VISIBLE);
	}
	/**
	 * Same flow as english's loader, differing only in the fixed url and the tabclass tag on each
	 * row.
	 */
	public class MyimageLoader extends AsyncTask<String, Void, String> {
		// the rows are read off the main thread and join al on it, where the list counts al
		ArrayList<HashMap<String, String>> page = new ArrayList<>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			al.clear();

			try {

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

				parser = new XMLParser(getActivity());
				String xml = parser.getXmlFromUrl(url);
				if (xml != null) {
					NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_ITEM);

					System.out.println("nllength=" + nl.getLength());

					for (int i = 0; i < nl.getLength(); i++) {

						HashMap<String, String> map = new HashMap<>();

						Element e = (Element) nl.item(i);

						map.put(title, parser.getValue(e, title));
						map.put(ssurl, parser.getValue(e, ssurl));
						map.put(views, parser.getValue(e, views));
						// "restricted" marks rows from this tab, as "sms" does for english.
						map.put("tabclass", "restricted");

						page.add(map);

					}

				} else {
					return "failed";
				}
			} catch (Exception ex) {
				Log.e("Error", "load failed", ex);
				ex.printStackTrace();
				return "failed";
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result)

		{
			// page is added even after a failure, so rows parsed before an exception still appear
			// alongside the error toast.
			al.addAll(page);

			super.onPostExecute(result);
			// finish the progress dialog
			try {

				progress.dismiss();

				categoryAdapter = new listcatadapter(getActivity(), al);
				list.setAdapter(categoryAdapter);
				categoryAdapter.notifyDataSetChanged();
				if (result != null) {
					Toast.makeText(getActivity(), "Problem in loading the list", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

}
