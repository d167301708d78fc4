/*
 * Shows up to twelve video entries per page from an XML feed in a RecyclerView, loading more as
 * the user nears the end of the list. onCreateView wires the views and re-sends the visible hint,
 * and setUserVisibleHint runs loadList once. loadList binds the adapter to al and starts
 * MyimageLoader, and the scroll listener starts imageNextpage. Each page is reached through the
 * nextpage link of the previously parsed document. The static Global_url, doc and xml carry that
 * chain between the tasks, and the static ladapter is shared by every instance.
 */
package jokes.santabanta.com;

import Adapters.listadapter;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class HindiSMS extends Fragment {
    static final String KEY_ITEM = "item"; // parent node
    /**
     * These strings name XML tags and attributes read from each item, and several also serve as
     * row map keys.
     */
    public static final String KEY_PICSMS = "picsms";
    static final String title = "title";
    static final String image = "image";
    String log = "";
    private int mToolbarHeight;
     static final String timed = "time";
    static final String videourl = "url";
    static final String catname = "catname";
    static final String caturl = "caturl";
    static final String video_type = "video_type";
    /**
     * Not final: it is overwritten with each item's video_file text.
     */
    static String video_file = "video_file";
    static String Nextpage = "nextpage";
    /**
     * Global_url always holds the URL last requested. loadList resets it to the first page,
     * and each next-page run overwrites it with the followed link.
     */
    public static String Global_url,cat_name;
    public static final String guid = "guid";
	/**
	 * Starts at 0, so scrolling before the first page arrives only hides the see-more line.
	 */
	int nextPageReady=0;
    /**
     * Static, so tasks of any instance notify the adapter created last.
     */
    public static listadapter ladapter;
	RecyclerView recyclerView;
    /**
     * Each next-page run replaces this with the page it fetched.
     */
    public static Document doc;
    public static String xml;
    Activity activity;

    LinearLayoutManager mLayoutManager;
    ProgressDialog progress;
	/**
	 * Backs the adapter; onPostExecute appends rows here on the UI thread.
	 */
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    /**
     * Ensures loadList runs only on the first visible hint for this instance.
     */
    boolean listLoaded = false;
    /**
     * Assigned only in MyimageLoader.doInBackground; imageNextpage reuses it.
     */
    XMLParser parser;
    NodeList nl;
    Element e;
    TextView seemore;
    int pastVisibleItems;
    int totalItemCount, visibleItemCount;
	/**
	 * Returns true once any network from getAllNetworkInfo is CONNECTED; false when the service or
	 * array is null.
	 */
	public boolean isNetworkAvailable()
	{
		@SuppressWarnings("deprecation")
		ConnectivityManager connectivity=(ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
		if(connectivity!=null)
		{
			NetworkInfo[]result=connectivity.getAllNetworkInfo();
			if(result!=null)
			{
				for(int i=0;i<result.length;i++){
					if(result[i].getState()==NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // a hint that comes before the view is handed on by onCreateView
        if(isVisibleToUser && !listLoaded && recyclerView != null) {
            loadList();
            listLoaded = true;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.sms_class, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        seemore =(TextView)view.findViewById(R.id.seemore);
        // Starts the first load when the fragment is already visible at creation.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    /**
     * Binds the adapter to al, fetches the first page only when online, and installs the paging
     * listener.
     */
    private void loadList() {
        Global_url = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=video";
        ladapter = new listadapter(getActivity(),al,getActivity());
        recyclerView.setAdapter(ladapter);
        MyApplication.getInstance().trackScreenView("VIDEOS Screen");
        // Offline, no task runs and nextPageReady stays 0, so scrolling never requests a page.
        if(isNetworkAvailable())
        {
            new MyimageLoader().execute();
        }
        else
        {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }


        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 12 rows, first visible index 5, 4 on screen: 5 + 4 = 9 >= 8, so the
                // check passes.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // Fires once the visible rows reach within four rows of the end.
                if (pastVisibleItems + visibleItemCount >= al.size() -4) {
                    // nextPageReady blocks a second next-page request until the running task finishes.
                    // Unlike HINGLISH, no page counter is kept here.
                    if (nextPageReady == 1) {
                        // Shown while the page loads; imageNextpage.onPostExecute hides it.
                        seemore.setVisibility(View.VISIBLE);
                        if (isNetworkAvailable())
                        {
                            // Cleared before the task starts, so scrolls during the load do
                            // nothing.
                            nextPageReady=0;
                            new imageNextpage().execute();

                        }
                        else
                        {
                            // nextPageReady stays 1, so the next scroll retries.
                            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                        seemore.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Fetches Global_url, parses it, and builds one VIDEOS row per item for the first twelve
     * items.
     */
    public class MyimageLoader extends AsyncTask<String, Void, String> {
        // the page is read off the main thread and joins al on it, where the list counts al
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Styled dialog that does not dim the screen behind it.
                progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progress.setIndeterminate(false);
                progress.show();
            }catch (Exception e){e.printStackTrace();}
        }
        protected String doInBackground(String... params) {
            try{

                // Kept in the field so imageNextpage can reuse it.
                parser = new XMLParser(getActivity());
                xml = parser.getXmlFromUrl(Global_url);
                if (xml != null) {
                    // Kept in the static doc, where imageNextpage finds the next-page link.
                    doc = parser.getDomElement(xml); // getting DOM element

                    nl = doc.getElementsByTagName(KEY_ITEM);
                    // looping through the first 12 item nodes <item>
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // With fewer than twelve items this is null; the next call throws and the
                        // catch keeps the rows built so far.
                        e = (Element) nl.item(i);


                        Node videoFileNode = e.getElementsByTagName("video_file").item(0);
                        // Text of the first child of the item's first video_file element, also
                        // written to the static field.
                        video_file = videoFileNode.getFirstChild().getNodeValue();
                        map.put("Class", "VIDEOS");
                        // caturl and catname come from attributes of the item element;
                        // getAttribute returns an empty string when one is absent.
                        map.put(caturl,e.getAttribute(caturl));
                        map.put(catname, e.getAttribute(catname));
                        // Tag values are stored under other keys: url as videourl, time as timer,
                        // image as picss.
                        map.put("videourl", parser.getValue(e, videourl));
                        map.put("video_type", parser.getValue(e, video_type));
                        map.put("timer", parser.getValue(e, timed));
                        map.put(title, parser.getValue(e, title));
                        map.put("picss", parser.getValue(e, image));
                        map.put(guid, parser.getValue(e, guid));
                        map.put("video_file", video_file);
                        page.add(map);
                    }
                }
            }
            catch (Exception e)
            {e.printStackTrace();}
            return null;
        }
        /**
         * Sets nextPageReady whether or not any rows were added, so paging can be tried again.
         */
        protected void onPostExecute(String args) {
            // Appended before the try, so the rows stay even if the dialog calls throw.
            al.addAll(page);
            try {
                // Dismisses only a dialog that actually showed.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                nextPageReady=1;

                ladapter.notifyDataSetChanged();
            }
            catch (Exception k){k.printStackTrace();}
            super.onPostExecute(args);
        }}

    /**
     * Follows the current doc's nextpage link and appends up to twelve more VIDEOS rows built the
     * same way as the first page.
     */
    public class imageNextpage extends AsyncTask<String, Void, String> {
        // the page is read off the main thread and joins al on it, where the list counts al
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        private int limit = 12;
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progress.setIndeterminate(false);
                // Unlike the first-page dialog, this one sits at the bottom of the window.
                progress.getWindow().setGravity(Gravity.BOTTOM);
                progress.show();
            }catch (Exception e){e.printStackTrace();}
        }
        protected String doInBackground(String... params) {
            try{


                // With no doc or no nextpage element this throws, page stays empty, and
                // onPostExecute still re-arms nextPageReady.
                Node nextpageNode = doc.getElementsByTagName(Nextpage).item(0);
                // The link goes into the static Global_url rather than a local.
                Global_url = nextpageNode.getFirstChild().getNodeValue();
                // Reuses the parser from MyimageLoader.
                xml = parser.getXmlFromUrl(Global_url);
                if (xml != null) {
                    // Replacing doc moves the chain on to this page's link.
                    doc = parser.getDomElement(xml); // getting DOM element

                    nl = doc.getElementsByTagName(KEY_ITEM);
                    // looping through the first item nodes <item>
                    for (int i = 0; i < limit; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // With fewer than limit items this is null, and the catch ends the loop
                        // with the rows built so far.
                        e = (Element) nl.item(i);


                        Node videoFileNode = e.getElementsByTagName("video_file").item(0);
                        video_file = videoFileNode.getFirstChild().getNodeValue();
                        map.put("Class", "VIDEOS");
                        map.put(caturl,e.getAttribute(caturl));
                        map.put(catname, e.getAttribute(catname));
                        map.put("videourl", parser.getValue(e, videourl));
                        map.put("video_type", parser.getValue(e, video_type));
                        map.put("timer", parser.getValue(e, timed));
                        map.put(title, parser.getValue(e, title));
                        map.put("picss", parser.getValue(e, image));
                        map.put(guid, parser.getValue(e, guid));
                        map.put("video_file", video_file);
                        page.add(map);
                    }
                }
            }
            catch (Exception e)
            {e.printStackTrace();}
            return null;
        }
        protected void onPostExecute(String args) {
            // Appended before the try, so the rows stay even if dismiss throws.
            al.addAll(page);
            // the page is in: the see-more line goes until the next one is asked for
            seemore.setVisibility(View.GONE);
            try {
                // No isShowing check; an exception here skips re-arming nextPageReady and the
                // refresh.
                progress.dismiss();
                nextPageReady=1;
                ladapter.notifyDataSetChanged();
            }
            catch (Exception k){k.printStackTrace();}
            super.onPostExecute(args);
        }}

}
