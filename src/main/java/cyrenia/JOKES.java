/*
 * Fetches a category feed in the background and shows one row per feed item in this fragment's
 * list. onCreateView inflates the layout, keeps the ListView in list and starts MyimageLoader. Its
 * doInBackground reads the url and tabclass fields and turns each item into a map, and
 * onPostExecute hands the maps to listcatadapter on the main thread. A subclass picks another feed
 * by assigning url and tabclass in its constructor, which runs before onCreateView reads them.
 */
package cyrenia;

import Adapters.listcatadapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

/**
 * The categories screen's JOKES tab: lists the jokes categories, each opening its list with
 * classvalue tabclass. VIDEOS does the same for another feed.
 */
public class JOKES extends Fragment {
	String url = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=cat&parent=jokes";
	String tabclass = "JOKES";
	ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listcategories, container, false);
		list = (ListView) view.findViewById(R.id.catlist);
		// The list is shown at once but stays empty until onPostExecute sets its adapter.
		list.setVisibility(View.VISIBLE);
		// A new task starts each time the view is created, so a recreated view fetches the feed
		// again.
		new MyimageLoader().execute();
		return view;
	}

	public class MyimageLoader extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
			ArrayList<HashMap<String, String>> al = new ArrayList<>();
			XMLParser parser = new XMLParser(getActivity());
			String xml = parser.getXmlFromUrl(url);
			// When the fetch fails, xml is null and the empty list is returned, so the tab shows
			// no rows.
			if (xml != null) {
				NodeList nl = parser.getDomElement(xml).getElementsByTagName("item");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					HashMap<String, String> map = new HashMap<>();
					map.put("title", parser.getValue(e, "title"));
					map.put("url", parser.getValue(e, "url"));
					map.put("views", parser.getValue(e, "views"));
					// Every row carries the tab's class; the tests expect a tapped row to open its
					// list with this value as classvalue, for example "JOKES".
					map.put("tabclass", tabclass);
					al.add(map);
				}
			}
			return al;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> al) {
			// Runs on the main thread, so the adapter is set here and not in doInBackground.
			list.setAdapter(new listcatadapter(getActivity(), al));
		}
	}
}
