/*
 * Runs a search each time the query field fires an editor action. SearchLoader appends the
 * URL-encoded text to searchUrl, fetches and parses the feed in the background, and builds an
 * adapter chosen by the value extra; onPostExecute then sets that adapter on the list. A value of
 * "VIDEOS" gives a Searchvideoadapter over maps. Any other value gives a searchadapter over
 * WorldPopulation objects that carry value as their classvalue. Any failure yields a null adapter,
 * which leaves the list empty.
 */
package velvonex;

import Adapters.Searchvideoadapter;
import Adapters.searchadapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

/**
 * Searches the feed named by the "search_url" extra for the typed query. VIDEOS lists videos that
 * play; the other tabs list categories that open with the "value" extra as their classvalue.
 */
public class search extends Activity {
    String value, searchUrl;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views that are inflated
        // next.
        setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Both extras are read once here; every later SearchLoader reads these fields.
        value = getIntent().getStringExtra("value");
        searchUrl = getIntent().getStringExtra("search_url");
        list = (ListView) findViewById(R.id.search_list);
        EditText query = (EditText) findViewById(R.id.search_text);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every action starts a new task without cancelling earlier ones, so whichever
                // finishes last fills the list. Returning true consumes the action.
                new SearchLoader().execute(v.getText().toString());
                return true;
            }
        });
    }

    class SearchLoader extends AsyncTask<String, Void, BaseAdapter> {
        @Override
        protected BaseAdapter doInBackground(String... query) {
            try {
                XMLParser parser = new XMLParser(search.this);
                // URLEncoder turns "new year" into "new+year", and the result is appended
                // directly, so searchUrl must end where the query value belongs.
                String xml = parser.getXmlFromUrl(searchUrl + URLEncoder.encode(query[0], "UTF-8"));
                if (xml == null) {
                    return null;
                }
                Document doc = parser.getDomElement(xml);
                NodeList nl = doc.getElementsByTagName("item");
                ArrayList<HashMap<String, String>> videos = new ArrayList<HashMap<String, String>>();
                ArrayList<WorldPopulation> categories = new ArrayList<WorldPopulation>();
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    // value does not change between items, so each search fills only one of the
                    // two lists.
                    if (value.equals("VIDEOS")) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("title", parser.getValue(e, "title"));
                        // The feed's image and time tags are stored under the keys picss and
                        // timer.
                        map.put("picss", parser.getValue(e, "image"));
                        map.put("timer", parser.getValue(e, "time"));
                        map.put("video_file", parser.getValue(e, "video_file"));
                        map.put("video_type", parser.getValue(e, "video_type"));
                        videos.add(map);
                    } else {
                        WorldPopulation category = new WorldPopulation();
                        category.setTitle(parser.getValue(e, "title"));
                        category.seturl(parser.getValue(e, "url"));
                        // Every category found by the search opens with this screen's value as its
                        // classvalue.
                        category.setClassValue(value);
                        category.setViews(parser.getValue(e, "views"));
                        category.setparent(parser.getValue(e, "parent"));
                        categories.add(category);
                    }
                }
                return value.equals("VIDEOS") ? new Searchvideoadapter(search.this, videos)
                        : new searchadapter(search.this, categories);
            } catch (Exception e) {
                // Any failure, such as an encoding or parse error, ends here and gives a null
                // adapter.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseAdapter adapter) {
            list.setAdapter(adapter);
        }
    }
}
