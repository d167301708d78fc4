/*
 * Lists the favourites stored under type "restricted" in a RecyclerView, ten rows per page. The
 * first page is loaded only the first time the fragment is both visible and attached. loadList
 * counts the stored rows, then fetches the first page through AsyncFavouriteLoader and, once it
 * arrives, installs the adapter and a scroll listener. When the last row comes into view, the
 * listener calls resetData. resetData fetches the next page at an offset equal to the number of
 * rows already held and appends it to globalList. The two reset flags stop the listener from
 * starting a second request while one is still pending.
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

public class favrestricked extends Fragment {

    /**
     * These fields are static, so every instance of this class shares one adapter and one list
     * view; each non-empty first load replaces the adapter.
     */
    public static LazyAdapterFavourite adapter;
    public static RecyclerView recyclerView;
    final String type="restricted";
    String classname="imageclass";
    final int top = 10;
    final int skip = 0;
    /**
     * Set once in loadList, and paging stops when the adapter's count reaches it: for example, 25
     * stored rows arrive as pages of 10, 10 and 5.
     */
    private int totalrows = 0;
    // back and next
    private boolean resetDataRSS = true;
    /**
     * resetData reads this field; loadList declares a local with the same value.
     */
    final String order = RSSNode.Desc;
    ArrayList<HashMap<Object, Object>> data = new ArrayList<HashMap<Object, Object>>();
    ProgressDialog progressDialog;
    /**
     * Becomes true after the first loadList call, so later visibility changes neither reload the
     * list nor reset globalList.
     */
    boolean listLoaded = false;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    LinearLayoutManager mLayoutManager;
    private FavouriteTable favouriteTable;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private boolean checkBack = true;
    private boolean checkNext = true;
    /**
     * Holds every row fetched so far: the first page replaces it and later pages are appended. Its
     * size is the offset of the next request.
     */
    private ArrayList<HashMap<Object, Object>> globalList;
    /**
     * Cleared together with resetDataRSS while a page request is pending. Because it is static,
     * every instance of this class sees the same value.
     */
    public static boolean deleteDataRSS = true;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getActivity, which loadList passes to the table, the loader, the dialog
        // and the adapter.
        if (isVisibleToUser && !listLoaded && isAdded()) {
            loadList();
            listLoaded = true;

        }
    }
    /**
     * The scroll listener set in loadList reads mLayoutManager, so it must be assigned here
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.sms_class,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvContacts);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // the pager's first page is made visible before it is attached: load it now
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    /**
     * Must run after onCreateView, because the callback uses recyclerView and mLayoutManager.
     */
    private void loadList() {
        final String order = RSSNode.Desc;
        this.favouriteTable = new FavouriteTable(getActivity());
        String type="restricted";
        // Counted once, before any fetch, so rows added or removed afterwards do not change
        // totalrows for this instance.
        this.totalrows = this.favouriteTable.countRows(type);
        globalList = new ArrayList<HashMap<Object, Object>>();

        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());

        this.createCancelProgressDialog(getActivity(), "Loading",
                "Loading. Please wait....", "Cancel");


        // The first request asks for top = 10 rows starting at offset skip = 0.
        asyncFavouriteLoader.loadFavourite(type, top, skip, order,
                new CallbackFavourite() {

                    @Override
                    public void favouriteLoaded(
                            final ArrayList<HashMap<Object, Object>> data) {
                        DismissDialog();
                        if (data != null) {
                            // An empty first page ends here without an adapter or a scroll
                            // listener, so the list stays blank and no paging starts.
                            if(data.size()== 0){
                                Toast.makeText(favrestricked.this.getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                                return;
                            }
                            System.out.println("where am i==in imagefavourite class");

                            // The same list object goes to the adapter and becomes globalList,
                            // which resetData later appends to.
                            globalList = data;
                            adapter=new LazyAdapterFavourite(getActivity(), data,  type,classname);

                        } else {

                            Toast.makeText(favrestricked.this.getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        recyclerView.setAdapter(adapter);
                        // Installed only after a non-empty first page, so adapter is already set
                        // whenever the listener reads adapter.count.
                        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Re-read on every scroll event; findFirstVisibleItemPosition
                                // returns the adapter position of the top visible row.
                                visibleItemCount = mLayoutManager.getChildCount();
                                totalItemCount = mLayoutManager.getItemCount();
                                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                                try {
                                    if (firstVisibleItem == 0) {
                                    }

                                    if (firstVisibleItem > 0) {

                                        checkBack = true;
                                    }

                                    // True when the last row is on screen after scrolling down
                                    // (first 6 plus 4 visible equals 10 items), or when every item
                                    // fits on screen (3 visible out of 3).
                                    if (((firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount == totalItemCount))
                                            ||((totalItemCount == visibleItemCount) && (visibleItemCount > 0) ))
                                    {
                                        // Requests a page only while fewer rows are loaded than
                                        // totalrows and no request is pending. With 20 of 25
                                        // loaded, the call asks for rows from offset 20.
                                        if (checkNext
                                                && (adapter.count < totalrows)
                                                && resetDataRSS && (deleteDataRSS)) {
                                            resetData();
                                        }
                                    }


                                    // Re-arms checkNext whenever the end is not yet in view, or
                                    // the whole list fits on screen, as long as stored rows remain
                                    // unloaded.
                                    if (((firstVisibleItem + visibleItemCount) < totalItemCount) || ((totalItemCount == visibleItemCount) && (visibleItemCount > 0))) {
                                        if (adapter.count < totalrows) {
                                            checkNext = true;
                                        }
                                    }

                                }catch (Exception ex){}



                            }
                        });


                        adapter.notifyDataSetChanged();
                    }

                });


    }

    /**
     * Builds the dialog from getActivity and shows it. Any exception is swallowed, so the load
     * still runs without a dialog.
     */
    private void createCancelProgressDialog(Context context,
                                            String title, String message, String buttonText) {
        try {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(message);

            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Any exception is swallowed, including the case where no dialog was ever created.
     */
    private void DismissDialog() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {

        }
    }


    /**
     * Clearing both flags before the request stops the scroll listener from asking for the same
     * offset again before this reply arrives.
     */
    public void resetData() {
        this.resetDataRSS = false;
        this.deleteDataRSS = false;
        // The offset is the number of rows held, so after a first page of 10 the request is for
        // rows 10 to 19.
        this.asyncFavouriteLoader.loadFavourite(type, this.top, globalList.size(), order,
                new CallbackFavourite() {

                    @Override
                    public void favouriteLoaded(
                            ArrayList<HashMap<Object, Object>> data) {
                        if (data != null) {
                            globalList.addAll(data);
                            // Both flags return to true only when a page actually arrives.
                            resetDataRSS = true;
                            deleteDataRSS = true;
                            // After two pages the count becomes 10 + 10 = 20, and the listener
                            // compares this value with totalrows.
                            adapter.count = globalList.size();
                            adapter.notifyDataSetChanged();
                        } else {

                            Toast.makeText(favrestricked.this.getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
