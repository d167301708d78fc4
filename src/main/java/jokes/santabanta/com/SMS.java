package jokes.santabanta.com;

import Adapters.listadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

/**
 * Fragment that lists jokes from an RSS feed, 12 items per page. Each later page comes from the
 * nextpage element of the last loaded document.
 */
public class SMS extends Fragment{

	// All static variables
	public static final String url = "url";
	public static final String guid = "guid";
	static final String KEY_ITEM = "item"; // parent node
	public static final String KEY_PICSMS = "picsms";
	public static final String catname = "catname";
	public static final String caturl = "caturl";
	public static String title = "title";
	public static String description = "description";
	public static ImageView image;
	static String Nextpage = "nextpage";

	RecyclerView recyclerView;
	TextView seemore;
	LinearLayoutManager mLayoutManager;
	public static String cat_name;
	public static String new_caturl;
	public static Document doc;
	ProgressDialog progress;
	Element e;
	NodeList nl;
	XMLParser parser;
	public static String xml, Global_url;
	/**
	 * Paging gate. 1 means a page has finished loading and another may be requested; 0 means a
	 * request is running. It starts at 0, so scrolling does nothing before the first page arrives.
	 */
	int nextPageReady = 0;
	public static listadapter ladapter;
	Activity activity;

	/**
	 * Backing list shared with ladapter. Pages are appended in place, so notifyDataSetChanged is
	 * enough to show them.
	 */
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	private int mToolbarHeight;
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();


	// for detecting scroll down to load more
	int pastVisibleItems, visibleItemCount, totalItemCount;

	
	String log = "";
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		 
		View rootView = inflater.inflate(R.layout.sms_class, container, false);
	
	
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContacts);

		mLayoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(mLayoutManager);
		seemore = (TextView) rootView.findViewById(R.id.seemore);
		setUserVisibleHint(getUserVisibleHint());
		
		return rootView;
	}

	
	/**
	 * True as soon as any network reports CONNECTED. False if the connectivity service or its
	 * network list is missing.
	 */
	public boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
			if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						return result;
					}
				}
			}
		}
		return result;
	}


	/**
	 * Makes loadList run only the first time the fragment becomes visible. Later visibility
	 * changes keep the list already loaded.
	 */
	boolean listLoaded = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If we are becoming visible, then... (a hint that comes before the view is handed on by
		// onCreateView)
		if (isVisibleToUser && !listLoaded && recyclerView != null) {

			loadList();

			listLoaded = true;

		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void loadList() {
		/* load the data here */
		Global_url = "http://www.santabanta.com/rss/m/a/j4.asp?ctype=jokes&parent=0";
		// The adapter is attached before the loader starts, so the loader's onPostExecute has an
		// adapter to notify.
		ladapter = new listadapter(getActivity(), al, getActivity());

		recyclerView.setAdapter(ladapter);

		MyApplication.getInstance().trackScreenView("JOKES Screen");
		if (isNetworkAvailable()) {


			new MyimageLoader().execute();
		}

		else {
			Toast.makeText(getActivity(), "No internet connection",
					Toast.LENGTH_LONG).show();
		}

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				visibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

				// Fires once the visible rows reach within four rows of the end.
				if (pastVisibleItems + visibleItemCount >= al.size() - 4)

				{

					if (nextPageReady == 1) {
						seemore.setVisibility(View.VISIBLE);
						if (isNetworkAvailable()) {
							// Cleared before the task starts, so further scroll events near the
							// end do not start a second request. With no network the flag
							// stays 1 and the next matching scroll retries.
							nextPageReady = 0;


							new imageNextpage().execute();
						}

						else {
							Toast.makeText(getActivity(), "No internet connection",
									Toast.LENGTH_LONG).show();
						}
					}

					else {
						seemore.setVisibility(View.GONE);
					}
				}

			}
		});

	}
	/**
	 * Loads the first page from Global_url into al.
	 */
	public class MyimageLoader extends AsyncTask<String, Void, String> {
		// the page is read off the main thread and joins al on it, where the list counts al
		ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {

				progress = new ProgressDialog(getActivity(), R.style.MyTheme);

				progress.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progress.setIndeterminate(false);


				progress.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {


			try {
				parser = new XMLParser(getActivity());

				

				xml = parser.getXmlFromUrl(Global_url); // getting XML from URL

				

				if (xml != null) {
					doc = parser.getDomElement(xml);
					nl = doc.getElementsByTagName(KEY_ITEM);

					// Reads exactly the first 12 items. With fewer, nl.item(i) returns null, the
					// next call throws, and the catch keeps the items already added.
					for (int i = 0; i < 12; i++) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						e = (Element) nl.item(i);
						NodeList descriptionNodes = e.getElementsByTagName("description"); // for
																				// fetching
																				// text
																				// in
																				// description
						Element el1 = (Element) descriptionNodes.item(0);
						// description and title are static fields reused for every item; after
						// the loop they hold the last item's values.
						description = el1.getFirstChild().getNodeValue();
						map.put("description", description);

						Node el = e.getElementsByTagName("title").item(0); // for
																			// fetching
																			// text
																			// in
																			// title
						title = el.getFirstChild().getNodeValue();
						map.put("title", title);

						map.put("Class", "SMS");
						map.put("type", "jokes");

						map.put("catname", e.getAttribute("catname")); // the
																		// category
																		// name
																		// of
																		// each
																		// subcategory
						map.put("caturl", e.getAttribute("caturl"));

						map.put("fburl", parser.getValue(e, "url"));
						map.put("guid", parser.getValue(e, "guid"));
						page.add(map);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			al.addAll(page);
			
			try {
				if(progress.isShowing())
					progress.dismiss();

				// Set even when nothing was added, so paging is enabled again after a failed load.
				nextPageReady = 1;

				ladapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

			

			super.onPostExecute(result);
		}
	}
	/**
	 * Loads the page named by the current doc's nextpage element and appends its items to al.
	 */
	public class imageNextpage extends AsyncTask<String, Void, String> {
		// the page is read off the main thread and joins al on it, where the list counts al
		ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {

				progress = new ProgressDialog(getActivity(), R.style.MyTheme);

				progress.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progress.setIndeterminate(false);
				progress.getWindow().setGravity(Gravity.BOTTOM);

				progress.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// doc must still be the previously loaded page; it is replaced below, so each run
				// advances one page. Without a nextpage element el is null, the exception is
				// caught and nothing is added.
				Node el = doc.getElementsByTagName(Nextpage).item(0);

				Global_url = el.getFirstChild().getNodeValue();

				// Reuses the parser created by MyimageLoader.
				xml = parser.getXmlFromUrl(Global_url); // getting XML from URL

				if (xml != null) {
					doc = parser.getDomElement(xml);
					nl = doc.getElementsByTagName(KEY_ITEM);

					for (int i = 0; i < 12; i++) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						e = (Element) nl.item(i);
						NodeList descriptionNodes = e.getElementsByTagName("description"); // for
																				// fetching
																				// text
																				// in
																				// description
						Element el1 = (Element) descriptionNodes.item(0);
						description = el1.getFirstChild().getNodeValue();
						map.put("description", description);

						Node el2 = e.getElementsByTagName("title").item(0); // for
																			// fetching
																			// text
																			// in
																			// title
						title = el2.getFirstChild().getNodeValue();
						map.put("title", title);


						map.put("Class", "SMS");

						map.put("type", "jokes");

						map.put("catname", e.getAttribute("catname")); // the
																		// category
																		// name
																		// of
																		// each
																		// subcategory
						map.put("caturl", e.getAttribute("caturl"));

						map.put("fburl", parser.getValue(e, "url"));
						map.put("guid", parser.getValue(e, "guid"));

						
						page.add(map);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			al.addAll(page);
			// the page is in: the see-more line goes until the next one is asked for
			seemore.setVisibility(View.GONE);
			try {
				progress.dismiss();
				// Reset after every attempt, so a page that failed can be requested again.
				nextPageReady = 1;

				ladapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
