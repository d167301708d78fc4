/*
 * Shows a paged, scrollable list of feed entries, loading the first page when the view is created
 * and further pages as the user nears the end of the list. onCreateView binds listadapter to al,
 * shows a progress dialog and starts MyimageLoader. The scroll listener starts imageNextpage,
 * which follows the nextpage link found in the previously parsed doc. Both tasks turn up to 12
 * item elements into string maps, append them to al on the main thread and notify the adapter.
 * nextPageReady, pos and the static doc and parser carry state between the tasks, so a next-page
 * load depends on a first load having set doc and parser.
 */
package jokes.santabanta.com;

import Adapters.listadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import favourite.RSSNode;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class IMAGES extends Fragment {
    /**
     * Last parsed feed page. imageNextpage reads its nextpage element before replacing it, so it
     * must hold the page loaded just before.
     */
    public static Document doc;
    public static ImageView image;
    public static String new_caturl;
    static String Nextpage = "nextpage";
    static final String KEY_ITEM = "item";
    public static final String KEY_PICSMS = "picsms";
    public static final String catname = "catname";
    public static final String guid = "guid";
    public static final String caturl = "caturl";
    public static final String url = "url";
    /**
     * Raw XML text of the most recent fetch, or null when the fetch gave nothing.
     */
    public static String xml;
    public static String cat_name;
    public static String description = "description";
    /**
     * Starts at 0, so no paging happens until the first load posts. That post sets it to 1 even if
     * the load failed.
     */
    int nextPageReady = 0;
    /**
     * Number of next pages requested. The initial page is tagged classpos "1", and the first next
     * page also gets "1" because pos goes from 0 to 1. The second next page gets "2".
     */
    int pos = 0;
    NodeList nl;
    Element e;
    public static listadapter ladapter;
    /**
     * Static, so imageNextpage's background thread reads the value set by the scroll listener just
     * before execute.
     */
    public static String pageNumber;
    int totalItemCount, visibleItemCount, pastVisibleItems;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    ProgressDialog progress;
    int post = 3;
    String log = "";
    SharedPreferences pref;
    TextView seemore;

    Activity activity;
    /**
     * Rows shown by the adapter. Only onPostExecute on the main thread appends to it.
     */
    ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    XMLParser parser;

    public IMAGES() {
        // Required empty public constructor
    }

    /**
     * Returns true as soon as any network from ConnectivityManager is in the CONNECTED state. A
     * null manager or null info array gives false. It calls getActivity, so the fragment must be
     * attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sms_class, container, false);


        recyclerView = (RecyclerView) view.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        seemore = (TextView) view.findViewById(R.id.seemore);



        // Preferences file where MyimageLoader stores the first item's guid under "my old id".
        pref = getActivity().getSharedPreferences("hindiSharedPrefs", Context.MODE_PRIVATE);


        ladapter = new listadapter(getActivity(), al, getActivity());

        recyclerView.setAdapter(ladapter);

        // Plain dialog that is replaced by the styled one below when online. Without a network
        // this one is never shown.
        progress = new ProgressDialog(getActivity());

        MyApplication.getInstance().trackScreenView("ENGLISHIMAGES Screen");

        if (isNetworkAvailable()) {
            // On the first open, the activity's image is shown and its toolbar hidden while
            // loading. MyimageLoader.onPostExecute reverses both.
            if (PartThreeActivity.first_time_open.contains("yes")) {
                PartThreeActivity.image.setVisibility(View.VISIBLE);
                PartThreeActivity.mToolbar.setVisibility(View.GONE);
            }
            progress = new ProgressDialog(getActivity(), R.style.MyTheme);
            progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.getWindow().setGravity(Gravity.BOTTOM);
            progress.show();
            new MyimageLoader().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();

        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Example: with 12 rows in al, the first visible position at 3 and 5 children, 3 +
                // 5 = 8 >= 12 - 4, so a load is asked for.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();


                // Load the next page once the list is scrolled close to its end
                if (pastVisibleItems + visibleItemCount >= al.size() - 4) {

                    // nextPageReady is 1 only after a page has been posted, and it is cleared before the
                    // next fetch. Repeated scroll callbacks near the end therefore
                    // start at most one load.
                    if (nextPageReady == 1) {
                        // Shown as soon as a fetch is requested. imageNextpage hides it again when
                        // its page posts.
                        seemore.setVisibility(View.VISIBLE);

                        if (isNetworkAvailable()) {
                            nextPageReady = 0;

                            // pos is raised before the task starts and is published through the
                            // static pageNumber, which the task uses for classpos.
                            pos = pos + 1;
                            pageNumber = String.valueOf(pos);

                            new imageNextpage().execute();
                        } else {
                            // nextPageReady stays 1 here, so each further scroll callback near the
                            // end shows this toast again.
                            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();

                        }

                    } else
                        seemore.setVisibility(View.GONE);

                }


            }
        });
        return view;

    }


    /**
     * Fetches the first page from a fixed URL, saves the first item's guid, and builds up to 12
     * rows tagged classpos "1".
     */
    public class MyimageLoader
            extends AsyncTask<String, Void, String> {
        // the page is read off the main thread and joins al on it, where the list counts al
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The parser is kept in the field. imageNextpage reuses it, so this task has to
                // run first.
                parser = new XMLParser(getActivity());
                final String Global_url = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&parent=clean";
                xml = parser.getXmlFromUrl(Global_url);



                // With a null fetch nothing is parsed and page stays empty, but onPostExecute
                // still sets nextPageReady.
                if (xml != null) {

                    // Stored for imageNextpage's nextpage lookup.
                    doc = parser.getDomElement(xml);

                    nl = doc.getElementsByTagName(KEY_ITEM);

                    e = (Element) nl.item(0);

                    // The first item's guid must parse as an int, or NumberFormatException skips
                    // the whole page. The value is saved as "my old id" and copied into
                    // AlarmService.oldid.
                    int value = Integer.parseInt(parser.getValue(e, RSSNode.Guid));
                    // commit writes synchronously, here on the background thread. Reading it back
                    // below returns the value just stored.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("my old id", value);
                    editor.commit();
                    AlarmService.oldid = pref.getInt("my old id", value);

                    // Reads a fixed 12 items. If an item cannot be read, for example because
                    // nl.item returns null past the end, an exception ends the loop in the catch.
                    // Rows already added to page are kept.
                    for (int i = 0; i < 12; i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        e = (Element) nl.item(i);


                        // An empty picsms is stored as a single space, so every row has a
                        // non-empty "picss" value.
                        if (!parser.getValue(e, KEY_PICSMS).isEmpty()) {
                            map.put("picss", parser.getValue(e, KEY_PICSMS));
                        } else {
                            map.put("picss", " ");
                        }
                        Node descriptionNode = e.getElementsByTagName("description").item(0);
                        // Takes the first text node of the item's first description element. It
                        // also overwrites the static description field.
                        description = descriptionNode.getFirstChild().getNodeValue();
                        map.put("description", description);
                        map.put("Class", "IMAGES");
                        map.put("type", "sms");
                        map.put("catname", e.getAttribute("catname"));
                        map.put("caturl", e.getAttribute("caturl"));
                        map.put("fburl", parser.getValue(e, url));
                        map.put("guid", parser.getValue(e, guid));
                        // Records which feed URL the row came from.
                        map.put("globalurl", Global_url);
                        map.put("classpos", "1");

                        page.add(map);


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Appends whatever page holds, even a partial or empty page, on the main thread.
            al.addAll(page);
            try {
                // The dialog is dismissed and the activity's image and toolbar are restored only
                // while the dialog is still showing.
                if (progress.isShowing()) {
                    if (PartThreeActivity.first_time_open.contains("yes")) {
                        PartThreeActivity.image.setVisibility(View.GONE);
                        PartThreeActivity.mToolbar.setVisibility(View.VISIBLE);
                    }
                    progress.dismiss();
                }
                // Set even after a failed load, so the next scroll near the end starts
                // imageNextpage, which relies on doc.
                nextPageReady = 1;
                ladapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.getMessage();
            }
            super.onPostExecute(strFromDoInBg);
        }

    }

    /**
     * Fetches the page linked from the previous doc's nextpage element and appends up to 12 rows
     * tagged with pageNumber.
     */
    public class imageNextpage
            extends AsyncTask<String, Void, String> {
        // the page is read off the main thread and joins al on it, where the list counts al
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Each run creates a new bottom-aligned dialog and stores it in the shared
                // progress field, which onPostExecute dismisses.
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
        protected String doInBackground(String... args) {
            try {


                // The text of the first nextpage element in the preceding doc is the URL to fetch.
                Node nextpageNode = doc.getElementsByTagName(Nextpage).item(0);
                final String Global_url = nextpageNode.getFirstChild().getNodeValue();


                // Reuses the parser created by MyimageLoader.
                xml = parser.getXmlFromUrl(Global_url);

                if (xml != null) {
                    // doc is replaced, so the following request reads its link from this page.
                    doc = parser.getDomElement(xml);
                    nl = doc.getElementsByTagName(KEY_ITEM);

                    // Same 12-item read as the first page. Only "classpos" differs, taking the
                    // page number from pageNumber.
                    for (int i = 0; i < 12; i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        e = (Element) nl.item(i);


                        if (!parser.getValue(e, KEY_PICSMS).isEmpty()) {
                            map.put("picss", parser.getValue(e, KEY_PICSMS));
                        } else {
                            map.put("picss", " ");
                        }
                        Node descriptionNode = e.getElementsByTagName("description").item(0);
                        description = descriptionNode.getFirstChild().getNodeValue();
                        map.put("description", description);
                        map.put("Class", "IMAGES");
                        map.put("type", "sms");
                        map.put("catname", e.getAttribute("catname"));
                        map.put("caturl", e.getAttribute("caturl"));
                        map.put("fburl", parser.getValue(e, url));
                        map.put("guid", parser.getValue(e, guid));
                        map.put("globalurl", Global_url);
                        map.put("classpos", pageNumber);

                        page.add(map);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            al.addAll(page);
            // the page is in: the see-more line goes until the next one is asked for
            seemore.setVisibility(View.GONE);
            try {

                // Dismissed without checking isShowing, unlike the first-page task.
                progress.dismiss();
                nextPageReady = 1;
                ladapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(strFromDoInBg);
        }

    }

}
