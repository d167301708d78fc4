/*
 * Fetches an XML feed off the UI thread in pages of twelve items and shows them as rows in a
 * RecyclerView, starting the first time the fragment is visible with its view built. onCreateView
 * wires the views and re-sends the visible hint, setUserVisibleHint calls loadList once, and
 * loadList binds the adapter to al and starts MyimageLoader. The scroll listener starts
 * imageNextpage near the list's end. Each page is found through the nextpage link of the document
 * parsed before it. The task classes share al, parser, doc and the nextPageReady flag with the
 * fragment, and doc, ladapter and title1 are static, so every instance shares them.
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

import favourite.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class HINGLISH extends Fragment{
    /**
     * Last parsed page; imageNextpage reads its nextpage link and then replaces it, so the pages
     * are walked one after another.
     */
    public static Document doc;
    public static final String guid = "guid";
    /**
     * Starts at 0, so scrolling before the first page arrives never asks for a next page.
     */
    int nextPageReady=0;
    /**
     * Static, so every instance's tasks notify whichever adapter was created last.
     */
    public static listadapter ladapter;
    /**
     * Counts the next pages requested; pageNumber holds it as text for the rows' classpos.
     */
    int pos=0;
    RecyclerView recyclerView;
    /**
     * The starting text is overwritten with each parsed item's title.
     */
    public static String title1="title1";
    /**
     * Assigned only in MyimageLoader.doInBackground; imageNextpage reuses it, so a next page
     * depends on the first load having run.
     */
    XMLParser parser;
    String pageNumber;
    String xml,description;
    NodeList nl;
    Element e;
    LinearLayoutManager mLayoutManager;
    int pastVisibleItems ,visibleItemCount;
    ProgressDialog progress;
    /**
     * Backs the adapter; rows are appended on the UI thread in onPostExecute and counted by the
     * scroll listener.
     */
    ArrayList<HashMap<String, String>> al  = new ArrayList<HashMap<String, String>>();
    TextView seemore;
    int totalItemCount;
    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * service or the array is null.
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
    /**
     * Guards loadList so it runs at most once per fragment instance, on the first visible
     * hint.
     */
    boolean listLoaded = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // loadList uses recyclerView and seemore, which only onCreateView assigns: a hint that
        // comes before the view is handed on by onCreateView.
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
        // Kept in mLayoutManager so the scroll listener can read visible positions.
        recyclerView.setLayoutManager(mLayoutManager);
        seemore =(TextView)view.findViewById(R.id.seemore);
        // When the fragment is already visible at creation, this call is what starts the first
        // load.
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    /**
     * Binds the adapter to al, starts the first page only when online, and installs the paging
     * listener. Offline, no task runs and nextPageReady stays 0, so the listener never requests a
     * page.
     */
    private void loadList() {

        ladapter = new listadapter(getActivity(),al,getActivity());
        recyclerView.setAdapter(ladapter);
        // MyimageLoader.onPreExecute replaces this plain dialog; it keeps progress non-null if
        // that replacement throws.
        progress = new ProgressDialog(getActivity());
        MyApplication.getInstance().trackScreenView("HINGLISH Screen");

        if (isNetworkAvailable()) {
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
                // Example: with 12 rows, first visible index 3 and 6 rows on screen, 3 + 6 = 9 >=
                // 12 - 4 = 8, so the check passes; with al empty the bound is -4 and any scroll
                // passes.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // Fires once the visible rows reach within four rows of the end.
                if (pastVisibleItems + visibleItemCount >= al.size() -4) {
                    // nextPageReady is 1 only after a load task has finished. It is cleared before the
                    // next page starts, so further scrolling cannot queue a second request
                    // meanwhile.
                    if (nextPageReady == 1) {
                        // Stays visible while the page loads; imageNextpage.onPostExecute hides
                        // it.
                        seemore.setVisibility(View.VISIBLE);
                        if (isNetworkAvailable())
                        {
                            nextPageReady=0;
                            // pageNumber is set before the task starts because its doInBackground
                            // stores it as classpos; the first next page gets "1", the second "2".
                            pos=pos+1;
                            pageNumber=String.valueOf(pos);
                            new imageNextpage().execute();
                        }
                        else
                        {
                            // nextPageReady stays 1 here, so the next scroll tries again.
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
     * Loads the first page: twelve items, each row with classpos "1" and the first-page URL as
     * caturl and globalurl.
     */
    public class MyimageLoader extends AsyncTask<String, Void, String> {
        // the page is read off the main thread and joins al on it, where the list counts al
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Replaces the loadList dialog with a styled one that does not dim the screen
                // behind it.
                progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progress.setIndeterminate(false);
                progress.show();
            }catch (Exception e){e.printStackTrace();}
        }
        protected String doInBackground(String... args) {
            try{
                // Kept in the field for imageNextpage to reuse.
                parser = new XMLParser(getActivity());
                String  Global_url ="http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&catid=450";
                xml = parser.getXmlFromUrl(Global_url);
                // A null response adds no rows, but onPostExecute still re-arms nextPageReady.
                if(xml!=null)
                {
                    // Stored in the static doc, where imageNextpage finds the next-page link.
                    doc = parser.getDomElement(xml);

                    nl = doc.getElementsByTagName(RSSNode.Item);
                    // Exactly twelve items are read; with fewer, item(i) is null, the next call
                    // throws, and the catch keeps the rows built so far.
                    for (int i = 0; i < 12; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        e = (Element) nl.item(i);
                        Node descriptionNode = e.getElementsByTagName("description").item(0);
                        // Text of the first child of the item's first description element.
                        description = descriptionNode.getFirstChild().getNodeValue();
                        // The Picsms value is used only if it is non-empty and has no space;
                        // otherwise picss is a single space.
                        if (!parser.getValue(e, RSSNode.Picsms).contains(" ") && !parser.getValue(e, RSSNode.Picsms).isEmpty())
                            map.put("picss", parser.getValue(e, RSSNode.Picsms));
                            else
                            map.put("picss", " ");
                        Node titleNode = e.getElementsByTagName("title1").item(0);
                        // The static title1 is overwritten for each item; catname is that title
                        // with a fixed branding text removed.
                        title1 = titleNode.getFirstChild().getNodeValue();
                        map.put("description", description);
                        map.put("Class", "IMAGES");
                        map.put("type", "hinglish");
                        map.put("catname", title1.replace("SantaBanta SMS",""));
                        map.put("classpos", "1");
                        map.put("caturl", "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&catid=450");
                        // fburl and guid come from the Url and Guid elements through the parser.
                        map.put("fburl", parser.getValue(e, RSSNode.Url));
                        map.put("guid", parser.getValue(e, RSSNode.Guid));
                        map.put("globalurl", "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&catid=450");
                        page.add(map);
                    }
                }
            }catch (Exception e){e.printStackTrace();}
            return null;
        }
        /**
         * Runs on the UI thread. nextPageReady is set even when loading failed, so a later scroll can
         * retry.
         */
        protected void onPostExecute(String args) {
            // Appended before the try, so the rows stay in al even if dismissing throws and the
            // refresh below is skipped.
            al.addAll(page);
            try {
                // Dismisses only a dialog that actually showed.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                nextPageReady=1;
                ladapter.notifyDataSetChanged();
            }
            catch (Exception k){k.getMessage();}

        }}

    /**
     * Follows the nextpage link of the current doc and adds up to twelve more rows, tagged with
     * pageNumber and the followed link.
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
        protected String doInBackground(String... args) {
            try{
                // If doc is null or has no nextpage element this throws, page stays empty, and
                // onPostExecute still re-arms nextPageReady.
                Node nextpageNode = doc.getElementsByTagName("nextpage").item(0);
                String  Global_url =nextpageNode.getFirstChild().getNodeValue();
                // Reuses the parser built by MyimageLoader.
                xml = parser.getXmlFromUrl(Global_url);
                if(xml!=null)
                {
                    // Replacing doc moves the chain on, so the next run follows this page's link.
                    doc = parser.getDomElement(xml);

                    nl = doc.getElementsByTagName(RSSNode.Item);
                    // With fewer than limit items, item(i) is null and the catch ends the loop
                    // with the rows built so far.
                    for (int i = 0; i < limit; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        e = (Element) nl.item(i);
                        if (!parser.getValue(e, RSSNode.Picsms).contains(" ") && !parser.getValue(e, RSSNode.Picsms).isEmpty())
                            map.put("picss", parser.getValue(e, RSSNode.Picsms));
                        else
                            map.put("picss", " ");
                        Node descriptionNode = e.getElementsByTagName("description").item(0);
                        Node titleNode = e.getElementsByTagName("title1").item(0);
                        title1 = titleNode.getFirstChild().getNodeValue();
                        description = descriptionNode.getFirstChild().getNodeValue();
                        map.put("description", description);
                        map.put("Class", "IMAGES");
                        map.put("type", "hinglish");
                        map.put("catname", title1.replace("SantaBanta SMS",""));
                        // These rows point at the followed link rather than the first-page URL.
                        map.put("caturl", Global_url);
                        map.put("fburl", parser.getValue(e, RSSNode.Url));
                        map.put("guid",parser.getValue(e, RSSNode.Guid));
                        map.put("globalurl", Global_url);
                        map.put("classpos", pageNumber);
                        page.add(map);
                    }
                }
            }
            catch (Exception e)
            {e.printStackTrace();}
            return null;
        }
        protected void onPostExecute(String args) {
            al.addAll(page);
            // the page is in: the see-more line goes until the next one is asked for
            seemore.setVisibility(View.GONE);
            try {
                // Dismissed without an isShowing check; an exception here skips setting
                // nextPageReady and the refresh.
                progress.dismiss();
                nextPageReady=1;
                ladapter.notifyDataSetChanged();
            }
            catch (Exception k){k.getMessage();}
            super.onPostExecute(args);
        }}


}
