/*
 * Shows the same kind of paged feed list as IMAGES, but only after a stored opt-in flag is set.
 * onCreateView reads "mynewgpref" from the activity's preferences. If the flag is false, it shows
 * a button layout whose Yes button stores true and calls loadList. setUserVisibleHint calls
 * loadList the first time the fragment becomes visible, but only if the flag is already true.
 * loadList binds the adapter to al, starts MyimageLoader and installs the scroll listener that
 * starts imageNextpage. Rows are tagged type "restricted", and the current feed URL is kept in the
 * static Global_url.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class Restricked extends Fragment {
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
    public static String xml;
    public static String cat_name;
    public static String newid;
    public static String description = "description";
    public static listadapter ladapter;
    NodeList nl;
    Element e;
    ArrayList<HashMap<String, String>> al;
    ArrayList<HashMap<String, String>> menuItems ;
    XMLParser parser;
    Activity activity;
    int totalItemCount, visibleItemCount, pastVisibleItems;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    RelativeLayout buttonlayout;
    ProgressDialog progress;
    TextView seemore;
    Button yes;
    String pageNumber;
    String log = "";
    int nextPageReady = 0;
    int pos = 0;
    public static SharedPreferences.Editor neweditor;
    /**
     * The activity's private preferences, which hold the "mynewgpref" opt-in flag.
     */
    public static SharedPreferences mypref;
    /**
     * Static copy of the opt-in flag, refreshed in onCreateView and after Yes is clicked.
     */
    public static boolean resvalue;
    /**
     * Set to the first-page URL by loadList and overwritten by each imageNextpage run.
     */
    public static String Global_url;
    /**
     * Set the first time the fragment becomes visible, whether or not loadList ran. Later
     * visibility changes therefore never call loadList from here.
     */
    boolean listLoaded = false;

    /**
     * The lists are created here so al exists before loadList binds the adapter to it.
     */
    public Restricked() {
        al = new ArrayList<HashMap<String, String>>();
        menuItems = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Same check as in IMAGES: true if any network is CONNECTED, false for a null manager or info
     * array.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // resvalue is whatever onCreateView or a Yes click last stored in the static field.
        if (isVisibleToUser && !listLoaded) {
            if (resvalue)
                loadList();
            listLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sms_class, container, false);


        recyclerView = (RecyclerView) view.findViewById(R.id.rvContacts);
        mypref = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Defaults to false, so the opt-in layout appears until Yes has been clicked once.
        resvalue = mypref.getBoolean("mynewgpref", false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        MyApplication.getInstance().trackScreenView("RESTRICTED Screen");

        seemore = (TextView) view.findViewById(R.id.seemore);
        buttonlayout = (RelativeLayout) view.findViewById(R.id.buttonlayout);
        // When the user has already opted in, no click listener is set and the list is loaded from
        // setUserVisibleHint instead.
        if (!resvalue) {
            buttonlayout.setVisibility(View.VISIBLE);
            yes = (Button) view.findViewById(R.id.Yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonlayout.setVisibility(View.GONE);
                    // The flag is committed before loadList runs, and reading it back gives true.
                    neweditor = mypref.edit();
                    neweditor.putBoolean("mynewgpref", true);
                    neweditor.commit();
                    resvalue = mypref.getBoolean("mynewgpref", resvalue);
                    loadList();

                }
            });
        }
        return view;
    }

    /**
     * Binds a new adapter to al, starts the first-page load and installs the paging scroll
     * listener. Global_url is reset first, so the load starts from the first page.
     */
    private void loadList() {
        Global_url = "http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&parent=restricted";

        ladapter = new listadapter(getActivity(), al, getActivity());

        recyclerView.setAdapter(ladapter);

        if (isNetworkAvailable()) {
            // Unlike IMAGES, the progress dialog is shown by the task's onPreExecute, not here.
            new MyimageLoader().execute();
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
        }

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Example: with 24 rows, the first visible position at 16 and 4 children, 16 + 4 =
                // 20 >= 24 - 4, so the next page is requested.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();


                // Load the next page once the list is scrolled close to its end
                if (pastVisibleItems + visibleItemCount >= al.size() - 4) {

                    // nextPageReady gates paging exactly as in IMAGES: cleared before a fetch and set
                    // again when it posts.
                    if (nextPageReady == 1) {
                        seemore.setVisibility(View.VISIBLE);

                        if (isNetworkAvailable()) {
                            nextPageReady = 0;

                            // Same numbering as IMAGES: the first next page gets classpos "1", the
                            // same as the initial page.
                            pos = pos + 1;
                            pageNumber = String.valueOf(pos);

                            new imageNextpage().execute();
                        } else {
                            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
                        }
                    } else
                        seemore.setVisibility(View.GONE);

                }


            }
        });

    }

    public class MyimageLoader
            extends AsyncTask<String, Void, String> {
        // the page is read off the main thread and joins al on it, where the list counts al
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // No gravity is set, so this first-load dialog uses the default position, while
                // the next-page dialog is bottom-aligned.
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
        protected String doInBackground(String... args) {
            try {


                // The parser kept here is reused by imageNextpage.
                parser = new XMLParser(getActivity());

                // Reads the static Global_url that loadList set just before starting this task.
                xml = parser.getXmlFromUrl(Global_url);

                if (xml != null) {

                    doc = parser.getDomElement(xml);
                    nl = doc.getElementsByTagName(KEY_ITEM);
                    for (int i = 0; i < 12; i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        e = (Element) nl.item(i);

                        Node descriptionNode = e.getElementsByTagName("description").item(0);
                        description = descriptionNode.getFirstChild().getNodeValue();

                        // picsms values that contain a space, or are empty, become a single space.
                        // For example "a b" is stored as " ".
                        if (parser.getValue(e, KEY_PICSMS).contains(" ")||parser.getValue(e, KEY_PICSMS).isEmpty())
                            map.put("picss", " ");
                        else
                            map.put("picss", parser.getValue(e, KEY_PICSMS));

                        map.put("description", description);
                        map.put("Class", "IMAGES");
                        // Class stays "IMAGES" while type marks these rows as "restricted".
                        map.put("type", "restricted");
                        map.put("catname", e.getAttribute("catname"));
                        map.put("caturl", e.getAttribute("caturl"));
                        map.put("fburl", parser.getValue(e, url));
                        map.put("guid", parser.getValue(e, guid));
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
            // Runs on the main thread. page may be partial or empty if the fetch or an item
            // failed.
            al.addAll(page);
            try {

                // Dismissed only if showing. nextPageReady is set whether or not the load succeeded.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                nextPageReady = 1;
                ladapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(strFromDoInBg);

        }

    }

    public class imageNextpage
            extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... args) {
            try {


                // Relies on doc from the preceding load. The first nextpage element's text is the
                // URL to fetch.
                Node nextpageNode = doc.getElementsByTagName(Nextpage).item(0);
                // Overwrites the static Global_url, so each row's "globalurl" is the page it came
                // from. loadList resets it so a restart begins from the first page.
                Global_url = nextpageNode.getFirstChild().getNodeValue();

                // Reuses the parser from MyimageLoader.
                xml = parser.getXmlFromUrl(Global_url);

                if (xml != null) {
                    doc = parser.getDomElement(xml);
                    nl = doc.getElementsByTagName(KEY_ITEM);
                    for (int i = 0; i < 12; i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        e = (Element) nl.item(i);
                        if (parser.getValue(e, KEY_PICSMS).contains(" ")||parser.getValue(e, KEY_PICSMS).isEmpty()) {
                            map.put("picss", " ");
                        } else {
                            map.put("picss", parser.getValue(e, KEY_PICSMS));
                        }
                        Node descriptionNode = e.getElementsByTagName("description").item(0);

                        description = descriptionNode.getFirstChild().getNodeValue();
                        map.put("description", description);
                        map.put("Class", "IMAGES");
                        map.put("type", "restricted");
                        map.put("catname", e.getAttribute("catname"));
                        map.put("caturl", e.getAttribute("caturl"));
                        map.put("fburl", parser.getValue(e, url));
                        map.put("guid", parser.getValue(e, guid));
                        map.put("globalurl", Global_url);
                        // classpos comes from the static pageNumber, set by the scroll listener
                        // before execute.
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

                // Dismissed without an isShowing check, unlike the first-page task.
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
