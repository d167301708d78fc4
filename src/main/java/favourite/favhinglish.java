/*
 * Shows favourites of type "hinglish" in a RecyclerView, loaded ten rows at a time in descending
 * order from FavouriteTable through AsyncFavouriteLoader. The first page is requested once, the
 * first time the fragment is both visible and attached. Its callback builds the
 * LazyAdapterFavourite and installs a scroll listener. At the end of the list, resetData appends
 * the next page while the adapter holds fewer rows than the table count. The static recyclerView,
 * adapter and deleteDataRSS are shared by every instance, and onCreateView must run before the
 * first page arrives because the callback uses recyclerView and mLayoutManager.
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

public class favhinglish extends Fragment{
    ProgressDialog progressDialog;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private FavouriteTable favouriteTable;
    private ArrayList<HashMap<Object, Object>> globalList;
    public static RecyclerView recyclerView;
    public static LazyAdapterFavourite adapter;
    /**
     * resetData clears this flag and resetDataRSS while a page is in flight, so scroll events
     * start no second request. Only a non-null page sets both back to true; after a null result
     * they stay false and scrolling loads nothing more.
     */
    public static boolean deleteDataRSS = true;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    final String type = "hinglish";
    String classname = "imageclass";
    /**
     * Page size. skip is the offset of the first page; later pages use the number of rows already
     * loaded.
     */
    final int top = 10;
    final int skip = 0;
    /**
     * Counted once in loadList; paging continues only while adapter.count is below it.
     */
    private int totalrows = 0;
    private boolean resetDataRSS = true;
    final String order = RSSNode.Desc;
    ArrayList<HashMap<Object, Object>> data = new ArrayList<HashMap<Object,Object>>();
    LinearLayoutManager mLayoutManager;
    private boolean checkBack = true;
    private boolean checkNext = true;
    boolean listLoaded=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against the hint arriving before the fragment is attached, when
        // getActivity would return null. listLoaded limits the first page to one load.
        if (isVisibleToUser && !listLoaded && isAdded()) {
            loadList();
            listLoaded = true;

        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.sms_class,container,false);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // the pager's first page is made visible before it is attached: load it now
        setUserVisibleHint(getUserVisibleHint());
        return v; }

    private void loadList() {
        final String order = RSSNode.Desc;
        favouriteTable = new FavouriteTable(getActivity());
        totalrows= favouriteTable.countRows(type);
        globalList = new ArrayList<HashMap<Object, Object>>();
        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());
        createCancelProgressDialog(getActivity(), "Loading",
                "Loading. Please wait....", "Cancel");
        asyncFavouriteLoader.loadFavourite(type, top, skip, order, new CallbackFavourite() {

            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> types) {
                DismissDialog();
                if(types != null){
                    // An empty result shows a toast and returns before any adapter or scroll
                    // listener is set.
                    if(types.size() == 0){
                        Toast.makeText(getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // globalList and the adapter's constructor argument are the same list object,
                    // which resetData later appends to.
                    globalList = types;
                    adapter=new LazyAdapterFavourite(getActivity(),types, type, classname);
                }else{
                    Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                    return;
                }
                recyclerView.setAdapter(adapter);
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        try {
                            if(firstVisibleItem == 0){
                            }

                            if (firstVisibleItem > 0) {
                                checkBack = true;
                            }

                            // end of the list reached: load the next page
                            if( (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) || (visibleItemCount == totalItemCount && visibleItemCount > 0)){
                                // Example: with 10 rows loaded, 4 visible and the first visible at
                                // position 6, 6 + 4 = 10 equals the item count and starts
                                // resetData. The second test covers a list short enough to be
                                // fully visible.
                                if(checkNext){
                                    if(adapter.count < totalrows){
                                        if (resetDataRSS) {
                                            if(deleteDataRSS){
                                                resetData();

                                            }
                                        }
                                    }
                                }
                            }
                            // Sets checkNext whenever the end is not yet reached or the whole list
                            // fits, as long as the table holds more rows than the adapter.
                            if((firstVisibleItem + visibleItemCount) < totalItemCount || (visibleItemCount == totalItemCount && visibleItemCount > 0)){
                                if( adapter.count <totalrows){
                                    checkNext = true;
                                }
                            }

                        }catch (Exception e) {

                        }
                    }
                });
                adapter.notifyDataSetChanged();
            }
        });

    }


    private void createCancelProgressDialog(Context context, String title, String message,
                                            String buttonText) {
        try {
            // Kept in a field so DismissDialog can close it when the first page arrives.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(message);
            progressDialog.show();
        }catch (Exception e) {
        }
    }
    private void DismissDialog() {
        try {
            // If no dialog was created, the field is null; the exception is caught and the call
            // does nothing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }catch (Exception e) {
        }
    }

    public void resetData(){
        resetDataRSS = false;
        deleteDataRSS = false;
        // The offset is the number of rows already held: after a first page of 10, skip is 10, so
        // rows 10 to 19 are requested.
        asyncFavouriteLoader.loadFavourite(type, top, globalList.size() , order, new CallbackFavourite() {

            @Override
            public void favouriteLoaded(ArrayList<HashMap<Object, Object>> type) {
                if(type != null){
                    globalList.addAll(type);
                    resetDataRSS = true;
                    deleteDataRSS = true;
                    // The scroll listener compares adapter.count with totalrows, so raising it
                    // moves paging forward.
                    adapter.count = globalList.size() ;
                    adapter.notifyDataSetChanged();

                }else{
                    Toast.makeText(getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
