/*
 * Shows the saved video favourites in a scrolling list, fetched page by page from FavouriteTable
 * through AsyncFavouriteLoader. The first page (top = 10 rows, skip 0) is loaded once, when the
 * fragment is both added and visible. Its callback builds the LazyAdapterFavourite, attaches it
 * and installs a scroll listener. When the list is scrolled to its end and the adapter shows fewer
 * rows than the table holds, resetData requests the next page, using the number of rows already
 * loaded as the offset, and appends it. The flags resetDataRSS and the static deleteDataRSS block
 * a second page request while one is pending; recyclerView, adapter and deleteDataRSS are static,
 * so they are shared across instances.
 */
package favourite;

import Adapters.LazyAdapterFavourite;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;

public class videofave extends Fragment {



    public static String searchtitle;
    public static String searchclassname;
    public static String searchurl;

    /**
     * Selects which favourites rows are counted and loaded; it is also passed to the adapter.
     */
    final String type="video";
    /**
     * False while a next-page load is pending. Both this and resetDataRSS must be true before
     * scrolling may start another load.
     */
    public static boolean deleteDataRSS=true;
    String classname="videoclass";
    /**
     * Page size for every request. skip is the offset for the first page only; later pages use
     * globalList.size().
     */
    final int top = 10;
    final int skip=0;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private ArrayList<HashMap<Object, Object>> globalList;
    private FavouriteTable favouriteTable;
    /**
     * Number of favourites of this type, counted once in loadList. Paging stops once adapter.count
     * reaches it.
     */
    private int totalrows=0;
    private boolean resetDataRSS=true;
    final String order = RSSNode.Desc;
    public static RecyclerView recyclerView;
    public static LazyAdapterFavourite adapter;
    ProgressDialog progressDialog;
    LinearLayoutManager mLayoutManager;
    int visibleItemCount, totalItemCount,firstVisibleItem;
    ArrayList<HashMap<Object, Object>> data = new ArrayList<HashMap<Object, Object>>();
    private boolean checkBack=true;
    private boolean checkNext=true;
    /**
     * Guards loadList so it runs at most once per fragment instance.
     */
    boolean listLoaded = false ;
    public videofave() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can report visibility before the fragment is attached; isAdded() keeps
        // loadList from running while getActivity() is still null.
        if (isVisibleToUser && !listLoaded && isAdded()) {
            // Load the favourites only the first time the page becomes visible
            loadList();
            // Set as soon as the request is issued, not when data arrives, so an empty or failed
            // load is not retried when the page is shown again.
            listLoaded = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // recyclerView is static, so each newly created view replaces the reference held for every
        // instance.
        View rootView = inflater.inflate(R.layout.sms_class, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // the pager's first page is made visible before it is attached: load it now
        setUserVisibleHint(getUserVisibleHint());
        return rootView;
    }

    private void loadList() {

        final String order=RSSNode.Desc;
        favouriteTable = new FavouriteTable(getActivity());
        // Counted before any page is fetched and kept for the life of this list.
        totalrows=favouriteTable.countRows(type);
        globalList = new  ArrayList<HashMap<Object, Object>>();
        asyncFavouriteLoader= new  AsyncFavouriteLoader(getActivity());
        // The dialog is closed at the top of the callback, on every outcome.
        createCancelProgressDialog(getActivity(), "Loading", "Loading. Please wait....", "Cancel");

        asyncFavouriteLoader.loadFavourite(type,top,skip, order,new CallbackFavourite() {

            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> data) {
                DismissDialog();

                if (data!=null) {
                    // An empty result returns before any adapter or scroll listener is set, so no
                    // paging can happen.
                    if(data.size()==0){
                        Toast.makeText(getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // globalList.size() is the offset resetData uses for the next page.
                    globalList = data;
                    adapter = new LazyAdapterFavourite(getActivity(),data,type,classname);
                } else {
                    Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                    return;

                }
                recyclerView.setAdapter(adapter);
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(final RecyclerView rv, int dx, int dy) {
                        super.onScrolled(rv, dx, dy);
                        visibleItemCount=mLayoutManager.getChildCount();
                        totalItemCount=mLayoutManager.getItemCount();
                        firstVisibleItem=mLayoutManager.findFirstVisibleItemPosition();


                        try {
                            if (firstVisibleItem==0){
                                // Up navigation
                            }
                            if (firstVisibleItem>0) {
                                checkBack=true;
                                // Up navigation
                            }

                            // End-of-list test. Example: 10 rows loaded, 6 visible, first visible
                            // at 4 gives 4 + 6 = 10, so the end is reached. The second half covers
                            // the case where all rows fit on screen (visible == total > 0), even
                            // when the first visible position is 0.
                            if(((firstVisibleItem>0)&&(firstVisibleItem+ visibleItemCount==totalItemCount))||((visibleItemCount==totalItemCount) &&(visibleItemCount>0 )))
                            {
                                // Down navigation
                                if(checkNext && adapter.count<totalrows && resetDataRSS && deleteDataRSS)
                                {
                                    resetData();

                                }
                            }

                            // Re-arms checkNext while more rows remain and the view is either not
                            // at the end or shows every row.
                            if(((firstVisibleItem+ visibleItemCount<totalItemCount) || ((visibleItemCount==totalItemCount) && (visibleItemCount>0 )))&& adapter.count<totalrows )
                            {
                                checkNext=true;
                            }

                        }

                        catch (Exception e){}

                    }
                });

                // Runs after the adapter and listener are in place, so the first page is drawn.
                adapter.notifyDataSetChanged();

            }



        });

    }

    /**
     * The dialog is kept in progressDialog for DismissDialog. If creation throws, the failure is
     * swallowed and progressDialog stays null. DismissDialog's own catch then absorbs the failed
     * isShowing call.
     */
    private void createCancelProgressDialog(Context context, String title, String message, String buttonText) {

        try{
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(message);
            progressDialog.show();

        }
        catch (Exception e){

        }
    }

    private void DismissDialog(){

        try{
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
        catch(Exception e){

        }

    }
    /**
     * Clears both flags first so further scroll events cannot start a duplicate request. They are
     * set back only when non-null data arrives; after a null result they stay false and no more
     * pages are requested.
     */
    public void resetData() {
        resetDataRSS=false;
        deleteDataRSS=false;

        // Offset is the count already held. Example: after a first page of 10, skip is 10, so rows
        // 10–19 are fetched.
        asyncFavouriteLoader.loadFavourite (type,top,globalList.size(),order, new CallbackFavourite() {



            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> data) {
                if (data!=null){
                    globalList.addAll(data);
                    resetDataRSS=true;
                    deleteDataRSS=true;
                    // Raises the adapter's count to the total loaded, which is also the value
                    // compared against totalrows.
                    adapter.count=globalList.size();
                    adapter.notifyDataSetChanged();
                } else { Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show(); }
            }
        });
    }

}
