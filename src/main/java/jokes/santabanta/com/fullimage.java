/*
 * Shows a swipeable pager of items read from an XML feed whose address comes in the launching
 * intent, opening at the intent's position. onCreate starts MyLoader, which parses up to 12 item
 * nodes into al and then puts an adapter over al in the pager. Selecting the second-to-last page
 * starts imageNextpage, which follows the feed's nextpage link and appends up to 12 more items.
 * The field doc holds the last parsed feed and supplies the next link, while nextPageReady keeps a
 * second page fetch from starting while one is pending.
 */
package jokes.santabanta.com;

import Adapters.ImagePagerAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

@SuppressLint("ClickableViewAccessibility")
public class fullimage extends Activity
{
	// All static variables
		public static final String url = "url";
		static final String KEY_ITEM = "item"; // parent node
		static final String KEY_PICSMS = "picsms";
		public static String description = "description";
		 static String title1="title1";
		//URL to get XML
		public static String Global_url;

		ActionBar actionbar;
		ProgressDialog progress;
		Document doc;
		NodeList nl;
		int nextPageReady = 0;
		static final String catname="catname";

		public static  ViewPager viewPager;
		String picurl,image2,xml;
		ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
		XMLParser parser;
		int defaultPosition;
		int pos;
		static ImagePagerAdapter adapter;
		
		
		/**
		 * Returns true as soon as any network reports CONNECTED, and false when there is no
		 * connectivity service, no network list, or no connected network.
		 */
		public boolean isNetworkAvailable() {
			boolean result = false;

			ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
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
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setTheme(R.style.AppThemeBlack);
			setContentView(R.layout.pager);
	

			// Get intents
			
			viewPager = (ViewPager) findViewById(R.id.view_pager);

			// defaultPosition is never assigned, so it holds the int default 0, and a missing pos
			// extra opens the first page.
			pos = getIntent().getIntExtra("pos", defaultPosition);
			 

			 image2=String.valueOf(pos);

			// url to get XML
			Global_url =getIntent().getStringExtra("url");
			
			
			// Without a network no loader runs, so nextPageReady stays 0 and the pager keeps its
			// empty adapter, and swiping never fetches more.
			if(isNetworkAvailable()) {
				
				new MyLoader().execute();
			}
			
			else
			{
				Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
			}
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					
					// Fires only when exactly the second-to-last page is selected; with 12 items
					// loaded that is position 10. A selection that jumps past that index starts
					// nothing.
					if(position == al.size()-2)
					{
						if(nextPageReady == 1)
						{
							if (isNetworkAvailable()) {
								// Cleared before the task starts, so a repeat selection of that
								// page cannot start a second fetch. With no network the flag stays
								// 1, and the next selection of that page retries.
								nextPageReady = 0;

				
								
	

								new imageNextpage().execute();
							}

							else {
								Toast.makeText(getApplicationContext(), "No internet connection",
										Toast.LENGTH_LONG).show();
							}


							
						}
						
					}

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
					
				}
			});

			// The pager starts with an empty list of its own, as MyLoader fills al off the main
			// thread. MyLoader replaces this adapter when the first page arrives.
			adapter = new ImagePagerAdapter(this,new ArrayList<HashMap<String, String>>());
			viewPager.setAdapter(adapter);
			
			
		}
		public class MyLoader extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
					
				try {
				
					progress = new ProgressDialog(fullimage.this, R.style.MyTheme);
					
				
					progress.setIndeterminate(false);
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected String doInBackground(String... params) {

					try {

					

						parser = new XMLParser(fullimage.this);


						xml = parser.getXmlFromUrl(Global_url);
						doc = parser.getDomElement(xml);
						// Only the first 12 items are read. If the feed has fewer, nl.item returns
						// null at the first missing index, and the NullPointerException is caught
						// below. The maps added before it are kept.
						nl = doc.getElementsByTagName("item");
						
						

						// looping through the first 12 item nodes <item>
						for (int i = 0; i < 12; i++) {
							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();
							Element e = (Element) nl.item(i);

							NodeList title1Nodes = e.getElementsByTagName("title1"); // for fetching text in title1
							Element el = (Element) title1Nodes.item(0);
							title1=el.getFirstChild().getNodeValue();
							
							
							// The matched text is replaced by a single space rather than removed,
							// so the shown text keeps a space where it stood.
							map.put("text", title1.replace("SantaBanta Hindi SMS", " "));
							
							map.put("picss", parser.getValue(e, KEY_PICSMS)); // adding each child node to HashMap
							map.put("fburl", parser.getValue(e, "url"));
							NodeList descriptionNodes = e.getElementsByTagName("description"); // for fetching text in description
							 el = (Element) descriptionNodes.item(0);
							description=el.getFirstChild().getNodeValue();
							map.put("description", description);
							al.add(map);
						}

					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("error "+e.getMessage());
					}
					return null;
			}

			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				try {
				// A new adapter over al replaces the empty one set in onCreate, and setCurrentItem
				// then moves to the position taken from the intent.
				adapter = new ImagePagerAdapter(fullimage.this,al);
				viewPager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				viewPager.setCurrentItem(pos);
				progress.dismiss();
				// This is set even when parsing failed and added nothing, and it arms the page
				// listener. It is skipped only if a call above it throws.
				nextPageReady = 1;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}
		}
		public class imageNextpage  extends AsyncTask<String, Void, String>
		{
			// the page is read off the main thread and joins al on it, where the pager counts al
			ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

			@Override
		protected void onPreExecute() {
			    super.onPreExecute();
			    
			  
				try {
					
					progress = new ProgressDialog(fullimage.this, R.style.MyTheme);
			    	
			    	progress.setIndeterminate(false);
			    	progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.show();
					
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			}

			@Override
			protected String doInBackground(String... params) {
				try {
					
					parser = new XMLParser(fullimage.this);
					// The link comes from the doc parsed by the previous load, and doc is then
					// replaced by this page's feed, so each fetch follows the newest page's
					// nextpage element. A feed without that element throws here, the page stays
					// empty, and nothing is appended.
					Node el = doc.getElementsByTagName("nextpage").item(0);
					
					Global_url=el.getFirstChild().getNodeValue();

					xml = parser.getXmlFromUrl(Global_url);
					doc = parser.getDomElement(xml);
					nl = doc.getElementsByTagName(KEY_ITEM);

					// looping through the first 12 item nodes <item>
					for (int i = 0; i < 12; i++) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);

						

					

						NodeList title1Nodes = e.getElementsByTagName("title1"); // for fetching text in title1
						Element el1 = (Element) title1Nodes.item(0);
						title1=el1.getFirstChild().getNodeValue();
						title1=title1.replace("SantaBanta Hindi SMS", " ");
						map.put("text", title1);
						
						
						map.put("picss", parser.getValue(e, KEY_PICSMS)); // adding each child node to HashMap
				
						
						map.put("fburl", parser.getValue(e, url));
						
						
						NodeList descriptionNodes = e.getElementsByTagName("description"); // for fetching text in description
						Element el2 = (Element) descriptionNodes.item(0);
						description=el2.getFirstChild().getNodeValue();
						map.put("description", description);
						
						page.add(map);
						

					}
				} 
				catch (Exception e)
				{
					
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					progress.dismiss();
					nextPageReady = 1;
					// The adapter wraps al, so adding the page and notifying it is enough. nextPageReady is
					// reset even when the fetch added nothing.
					al.addAll(page);
					adapter.notifyDataSetChanged();
				}	 
					catch(Exception e){e.printStackTrace();}
				}

		}
}
