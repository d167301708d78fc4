/*
 * Shows one category feed as a scrolling list, built from XML pages fetched from the URL passed in
 * the starting Intent. MyimageLoader fetches the first page and imageNextpage fetches each later
 * one; the scroll listener starts a later page only when nextPageReady is 1. Each task turns the
 * first twelve item elements into HashMap rows, with keys chosen by substrings of classname. The
 * rows are gathered in the task's own list, then appended to al on the main thread for listadapter
 * to show. The static doc, parser and Global_url carry one page's state into the next request.
 */
package velvonex;

import Adapters.listadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class Newopenclass extends Activity{


	LinearLayout hidden;
	TextView seemore;
	static final String KEY_ITEM = "item"; // parent node
	/**
	 * Created once in onCreate over al. Each finished page calls notifyDataSetChanged on it.
	 */
	public static listadapter ladapter;

	XMLParser parser;
	ProgressDialog progress;
	/**
	 * Holds the document parsed most recently. imageNextpage reads its nextpage URL, so it must
	 * still be the last page shown when a next-page load starts.
	 */
	public static Document doc;
	String log = "";
	Element e;
	TextView titleview;
	Node descriptionNode,videoFileNode,nextpageNode;
	public static final String KEY_PICSMS="picsms";
	public static final String guid = "guid";
	/**
	 * Tag name looked up in each onPostExecute to decide whether another page exists.
	 */
	static String Nextpage = "nextpage";
	static final String caturl = "caturl";
	static final String video_type = "video_type";
	/**
	 * description starts as a tag name, but both tasks overwrite it with each item's text. The tag
	 * lookups use the literal "description", so they are unaffected.
	 */
	public static String xml,description="description";
	NodeList nl;
	static final String image="image";
	public static final String url = "url";
	ImageButton back;
	static final String videourl = "url";
	public static final String author = "author";
	/**
	 * Global_url starts as the Intent's url and is replaced by each next page's URL. Rows record
	 * it under caturl as the URL of the page they came from.
	 */
	public static String titlename,classname,catname,Global_url;
	static final String timed = "time";
	static String title = "title";
	/**
	 * video_file is overwritten with each video item's file value. Tag lookups use the literal
	 * string instead.
	 */
	static String video_file = "video_file";


	/**
	 * Refreshed from mLayoutManager on every scroll event.
	 */
	int pastVisibleItems, visibleItemCount, totalItemCount;
	/**
	 * nextPageReady is 1 only after a parsed page had a non-empty nextpage element. pos counts next pages
	 * requested and starts at 0.
	 */
	int nextPageReady = 0,pos=0;
	/**
	 * String form of pos, stored as classpos on next-page rows. The first scroll load gives "1",
	 * the second "2".
	 */
	public static String pageNumber;

	/**
	 * The list the adapter displays. Only the tasks' onPostExecute methods append to it, so it
	 * changes only on the main thread.
	 */
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	RecyclerView recyclerView;
	LinearLayoutManager mLayoutManager;

	/**
	 * Returns true at the first network reported as CONNECTED. Returns false if there is no
	 * ConnectivityManager, no info array, or no connected entry.
	 */
	public boolean isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

				}

			}

		}

		return false;

	}
		@Override
		protected void onResume(){
			super.onResume();
			// Sets the flag shared with PartThreeActivity to false while this screen is in front;
			// onPause sets it to true.
			PartThreeActivity.activityVisible = false;
		}
		@Override
		protected void onPause(){
			super.onPause();
			PartThreeActivity.activityVisible = true;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set before setContentView so the layout inflates with this theme.
		setTheme(R.style.AppThemeBlack);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_class);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		hidden=(LinearLayout)findViewById(R.id.hidden);
		hidden.setVisibility(View.VISIBLE);

		recyclerView = (RecyclerView) findViewById(R.id.rvContacts);
		progress=new ProgressDialog(this,R.style.MyTheme);
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(mLayoutManager);

		seemore=(TextView)findViewById(R.id.seemore);
		titleview=(TextView)findViewById(R.id.tabtext);
		back=(ImageButton)findViewById(R.id.newbackbuttons);

		// classvalue must be present. Both tasks call contains on classname outside their try
		// blocks, so a null value throws instead of being caught.
		Intent j = getIntent();
		Global_url= j.getStringExtra("url");
		titlename = j.getStringExtra("title");
		catname=j.getStringExtra("catname");
		classname=j.getStringExtra("classvalue");
		titleview.setText(titlename);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter is bound before any data exists. Later pages grow al in place, so this same
		// adapter shows them.
		ladapter = new listadapter(this,al, this);
		recyclerView.setAdapter(ladapter);
		// With no network, no task runs and nextPageReady stays 0, so scrolling never starts a
		// page load either.
		if(isNetworkAvailable()) {
			progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progress.setIndeterminate(false);
			progress.show();
			new MyimageLoader().execute();
		}

		else {
			Toast.makeText(this, "No internet connection",Toast.LENGTH_LONG).show();
		}


		// Load the next page when the list is scrolled near its end
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Example: with 12 rows, the first visible row at 3 and 6 rows on screen gives 3 +
				// 6 = 9, which is at least 12 − 4 = 8, so a load may start.
				visibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

				// Fires once the visible rows reach within four rows of the end, whatever the screen size.
				if ( pastVisibleItems + visibleItemCount >= al.size()-4) {

					if (nextPageReady == 1) {
						seemore.setVisibility(View.VISIBLE);
						if(isNetworkAvailable()) {
							// nextPageReady is cleared before the task starts so further scroll events near
							// the end do not start a second load. onPostExecute sets it
							// again.
							nextPageReady = 0;
							// pos only advances when a load actually starts, so a missing
							// connection does not skip a page number.
							pos = pos + 1;
							pageNumber = String.valueOf(pos);
							new imageNextpage().execute();
						}
						else{Toast.makeText(Newopenclass.this, "No internet connection",Toast.LENGTH_LONG).show();}
					}
					else{
						// When there is no next page, the see-more line is hidden on every scroll
						// near the end.
						seemore.setVisibility(View.GONE);
					}

				}
			}});


	}

	/*------------------------------------Loadnextpagedata----------------------------------------------*/


	public class imageNextpage extends AsyncTask<String,Void,String> {
		// the page is read off the main thread and joins al on it, where the list counts al
		ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
		/**
		 * Each next-page load replaces the progress field with a new bottom-aligned dialog. If
		 * showing it throws, the trace is printed and the load still runs.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				progress=new ProgressDialog(Newopenclass.this,R.style.MyTheme);
				progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				progress.setIndeterminate(false);
				progress.getWindow().setGravity(Gravity.BOTTOM);
				progress.show();

			}
			catch (Exception e) {

				e.printStackTrace();
			}

		}
		@Override
		protected String doInBackground(String... args) {
			// The three family checks are separate ifs. A classname matching two families runs
			// both blocks, and the second reads nextpage from the document the first just parsed.
			if(classname.contains("sms")||classname.contains("restricted")||classname.contains("hinglish"))
			{
				try {

					// The next URL must be read from the previous document before doc is replaced
					// below.
					Node nextpageNode = doc.getElementsByTagName("nextpage").item(0);
					Global_url = nextpageNode.getFirstChild().getNodeValue();


					xml = parser.getXmlFromUrl(Global_url);
					if(xml!=null){
						doc = parser.getDomElement(xml);
						nl = doc.getElementsByTagName(KEY_ITEM);
						// Always asks for twelve items. With only 7 items, item(7) is null, the
						// next call throws, and the catch keeps the 7 rows already in page.
						for (int i = 0; i < 12; i++) {

							HashMap<String, String> map = new HashMap<String, String>();
							e = (Element) nl.item(i);
							if (parser.getValue(e, KEY_PICSMS).contains(" ") || parser.getValue(e, KEY_PICSMS).isEmpty()) {
								map.put("picss", " ");
							} else {
								map.put("picss", parser.getValue(e, KEY_PICSMS));
							}
							descriptionNode = e.getElementsByTagName("description")
									.item(0);
							description = descriptionNode.getFirstChild().getNodeValue();
							map.put("description", description);
							map.put("catname", titlename);
							map.put("type", classname);
							map.put("Class", "IMAGES");
							map.put(caturl, Global_url);
							map.put("picss", parser.getValue(e, KEY_PICSMS));
							map.put("fburl", parser.getValue(e, url));
							map.put("guid", parser.getValue(e, "guid"));
							map.put("globalurl",Global_url);
							// Tags each row with the page number the scroll listener set before
							// starting this task.
							map.put("classpos",pageNumber);
							map.put("not_click","not_click");

							page.add(map);

						}
					}
				}
				catch(Exception e){

					e.printStackTrace();
				}
			}



			if(classname.contains("VIDEOS")||classname.endsWith("VIDEOS")){
				try {


					Node nextpageNode = doc.getElementsByTagName("nextpage").item(0);
					Global_url = nextpageNode.getFirstChild().getNodeValue();

					xml = parser.getXmlFromUrl(Global_url);

					if(xml!=null){
						doc = parser.getDomElement(xml);
						nl = doc.getElementsByTagName(KEY_ITEM);
						for (int i = 0; i < 12; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							e = (Element) nl.item(i);
							Node videoFileNode = e.getElementsByTagName("video_file")
									.item(0);
							video_file = videoFileNode.getFirstChild().getNodeValue();

							map.put("Class", "VIDEOS");
							map.put(caturl, Global_url);
							map.put("catname", titlename);
							map.put("videourl", parser.getValue(e, videourl));
							map.put("timer", parser.getValue(e, timed));
							map.put("picss", parser.getValue(e, image));
							map.put("video_type", parser.getValue(e, video_type));
							map.put("guid", parser.getValue(e, "guid"));
							map.put("title", parser.getValue(e, title));
							map.put("video_file", video_file);

							page.add(map);
						}

					}

				}
				catch(Exception e){

					e.printStackTrace();
				}
			}
			/* ------------------------------For Jokes and quotes----------------------------------------*/
			if (classname.contains("JOKES") || classname.endsWith("JOKES")||classname.contains("quotes")) {
				try {
					Node nextpageNode = doc.getElementsByTagName("nextpage").item(0);
					Global_url = nextpageNode.getFirstChild().getNodeValue();

					xml = parser.getXmlFromUrl(Global_url);
					if(xml!=null){
						doc = parser.getDomElement(xml);
						nl = doc.getElementsByTagName(KEY_ITEM);
						for (int i = 0; i < 12; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							e = (Element) nl.item(i);
							Node descriptionNode = e.getElementsByTagName("description")
									.item(0);
							description = descriptionNode.getFirstChild().getNodeValue();
							map.put("catname", titlename);
							map.put("Class", "SMS");
							map.put(caturl,Global_url);

							if (classname.contains("JOKES")) {
								map.put("type", "jokes");
								Node titleNode = e.getElementsByTagName("title")
										.item(0);
								map.put("title", titleNode.getFirstChild().getNodeValue());
							}
							// If classname contains both JOKES and quotes, type ends as "quotes"
							// because this put runs second.
							if (classname.contains("quotes")){
								map.put("type", "quotes");
								map.put("author", parser.getValue(e, author));
							}
							map.put("description", description);
							map.put("fburl", parser.getValue(e, url));
							map.put("guid", parser.getValue(e, "guid"));
							map.put("picss", parser.getValue(e, KEY_PICSMS));
							map.put("not_click","not_click");
							page.add(map);

						}
					}
				}
				catch (Exception e) {

					e.printStackTrace();
				}
			}
			// The result is not used; onPostExecute works from page and doc.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Appends whatever rows were read, even when parsing stopped partway through the page.
			al.addAll(page);
			// the page is in: the see-more line goes until the next one is asked for
			seemore.setVisibility(View.GONE);
			super.onPostExecute(result);
			try{
				progress.dismiss();


				// The flag comes from the nextpage element of the document just parsed, and an
				// empty element marks the last page. A document without the element throws here,
				// so nextPageReady and the notification are left as they were.
				nextpageNode = doc.getElementsByTagName(Nextpage).item(0);
				if(nextpageNode.getChildNodes().getLength()==0){
					nextPageReady=0;
				}
				else{
					nextPageReady=1;
				}
				ladapter.notifyDataSetChanged();

			}
			catch(Exception e){e.printStackTrace();}
		}}


	/*---------------------------------------------Load Data---------------------------------------------------*/

	public class MyimageLoader extends AsyncTask<String,Void,String> {
		// the page is read off the main thread and joins al on it, where the list counts al
		ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// This is the first page. It creates the parser that imageNextpage reuses, and
			// imageNextpage only starts after this task's onPostExecute has set nextPageReady.
			if(classname.contains("sms") || classname.contains("hinglish")|| classname.contains("restricted")){
				try {

					// Each family branch creates the parser that imageNextpage later reuses for
					// its requests.
					parser = new XMLParser(Newopenclass.this);
					xml = parser.getXmlFromUrl(Global_url);
					if(xml!=null){
						doc = parser.getDomElement(xml);
						nl = doc.getElementsByTagName(KEY_ITEM);
						for (int i = 0; i < 12; i++) {

							HashMap<String, String> map = new HashMap<String, String>();
							e = (Element) nl.item(i);
							// A picsms value that contains a space or is empty is stored as a
							// single space.
							if (parser.getValue(e, KEY_PICSMS).contains(" ")
									|| parser.getValue(e, KEY_PICSMS).isEmpty()) {
								map.put("picss", " ");
							} else {
								map.put("picss", parser.getValue(e, KEY_PICSMS));
							}
							descriptionNode = e.getElementsByTagName("description")
									.item(0);
							description = descriptionNode.getFirstChild().getNodeValue();
							map.put("description", description);
							map.put("catname", titlename);
							map.put("type", classname);
							map.put(caturl, Global_url);
							map.put("fburl", parser.getValue(e, url));
							map.put("guid", parser.getValue(e, "guid"));
							map.put("Class", "IMAGES");
							map.put("globalurl",Global_url);
							// First-page rows carry classpos "1"; rows of every page carry not_click.
							map.put("classpos","1");
							map.put("not_click","not_click");
							page.add(map);
						}
					}

				}

				catch(Exception e){
					e.printStackTrace();
				}

			}



		/*-----------------------------------------------For Jokes and Quote------------------------------*/


			if (classname.contains("JOKES") || classname.endsWith("JOKES")||classname.contains("quotes")) {
				try {
					parser = new XMLParser(Newopenclass.this);

					xml = parser.getXmlFromUrl(Global_url);
					if(xml!=null){
						doc = parser.getDomElement(xml);
						nl = doc.getElementsByTagName(KEY_ITEM);
						for (int i = 0; i < 12; i++) {

							HashMap<String, String> map = new HashMap<String, String>();
							e = (Element) nl.item(i);
							descriptionNode = e.getElementsByTagName("description")
									.item(0);
							description = descriptionNode.getFirstChild().getNodeValue();

							map.put("catname", titlename);
							map.put("Class", "SMS");
							if (classname.contains("JOKES")) {
								map.put("type", "jokes");
								Node titleNode = e.getElementsByTagName("title")
										.item(0);
								// The title element's first child must exist. Otherwise the
								// exception ends the page at this item.
								map.put("title", titleNode.getFirstChild().getNodeValue());
							}
							if (classname.contains("quotes")) {
								map.put("type", "quotes");
								map.put("author", parser.getValue(e,author));
							}
							map.put("fburl", parser.getValue(e, url));
							map.put("description", description);
							map.put("guid", parser.getValue(e, "guid"));
							map.put("picss", parser.getValue(e, KEY_PICSMS));
							map.put(caturl, Global_url);
							map.put("not_click","not_click");
							page.add(map);

						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}



		/*------------------------------------------------For Videos---------------------------------------------*/
			if (classname.contains("VIDEOS") || classname.endsWith("VIDEOS")) {
				try {

					parser = new XMLParser(Newopenclass.this);
					xml = parser.getXmlFromUrl(Global_url);
					if(xml!=null){
						doc = parser.getDomElement(xml);
						nl = doc.getElementsByTagName(KEY_ITEM);

						for (int i = 0; i < 12; i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							e = (Element) nl.item(i);
							// An item without a video_file element, or one with no child, throws
							// and ends the page at this item.
							videoFileNode = e.getElementsByTagName("video_file")
									.item(0);
							video_file = videoFileNode.getFirstChild().getNodeValue();

							map.put("Class", "VIDEOS");
							map.put(caturl, Global_url);
							map.put("catname", titlename);
							map.put("videourl", parser.getValue(e, videourl));

							map.put("timer", parser.getValue(e, timed));
							map.put("picss", parser.getValue(e, image));
							map.put("video_type", parser.getValue(e, video_type));
							map.put("guid", parser.getValue(e, "guid"));
							map.put("title", parser.getValue(e, title));
							map.put("video_file", video_file);
							page.add(map);



						}
					}




				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			// Rows reach al only here on the main thread, never from doInBackground.
			al.addAll(page);
			super.onPostExecute(result);
			try{
				// The dialog was shown in onCreate only when the network check passed, hence the
				// isShowing guard.
				if(progress.isShowing()){progress.dismiss();}
				// If the document has no nextpage element, or nothing was parsed, the exception
				// skips notifyDataSetChanged even though the rows are already in al.
				nextpageNode = doc.getElementsByTagName(Nextpage).item(0);
				if(nextpageNode.getChildNodes().getLength()==0){
					nextPageReady=0;
				}
				else{
					nextPageReady=1;
				}
				ladapter.notifyDataSetChanged();


			}
			catch(Exception e){e.printStackTrace();}
		}

	}




}
