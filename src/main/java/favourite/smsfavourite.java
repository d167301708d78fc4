/*
 * Shows the favourites of type "sms" in a RecyclerView, loading ten rows at a time. The first page
 * is requested only the first time the fragment is visible while attached. loadList takes the
 * stored row count, shows a progress dialog and asks AsyncFavouriteLoader for the first page. A
 * non-empty reply gets an adapter and a scroll listener. When the bottom is reached, the listener
 * calls resetData, which requests the rows after those already in globalList and appends them.
 * Paging ends once the adapter's count reaches the stored total.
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

public class smsfavourite extends Fragment {

    /**
     * Static, so every instance of this class shares one adapter and one list view.
     */
    public static LazyAdapterFavourite adapter;
    public static RecyclerView recyclerView;
    final String type="sms";
    String classname="imageclass";
    final int top = 10;
    final int skip = 0;
    /**
     * Read once in loadList, it is the ceiling for paging: 23 stored rows are fetched as 10, 10
     * and 3.
     */
    private int totalrows = 0;
    // back and next
    private boolean resetDataRSS = true;
    /**
     * resetData pages with this field; loadList uses a local with the same value.
     */
    final String order = RSSNode.Desc;
    ArrayList<HashMap<Object, Object>> data = new ArrayList<HashMap<Object, Object>>();
    ProgressDialog progressDialog;
    /**
     * Ensures loadList runs only once per instance, whatever visibility changes follow.
     */
    boolean listLoaded = false;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    LinearLayoutManager mLayoutManager;
    private FavouriteTable favouriteTable;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private boolean checkBack = true;
    private boolean checkNext = true;
    /**
     * Grows page by page; its size is the skip offset for the next request.
     */
    private ArrayList<HashMap<Object, Object>> globalList;
    /**
     * Being static, it is shared by every instance of this class. It is cleared with resetDataRSS
     * while a request runs.
     */
    public static boolean deleteDataRSS = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading needs an attached fragment because loadList uses getActivity throughout.
        if (isVisibleToUser && !listLoaded && isAdded()) {
            loadList();
            listLoaded = true;

        }
    }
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
     * Needs recyclerView and mLayoutManager from onCreateView, because the callback binds them.
     */
    private void loadList() {
        final String order = RSSNode.Desc;
        this.favouriteTable = new FavouriteTable(getActivity());

        String type="sms";
        // The total for this type is taken before any page is fetched and is not refreshed while
        // this instance lives.
        this.totalrows = this.favouriteTable.countRows(type);
        globalList = new ArrayList<HashMap<Object, Object>>();

        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());

        this.createCancelProgressDialog(getActivity(), "Loading",
                "Loading. Please wait....", "Cancel");



        // The first request fetches up to ten rows from offset 0.
        asyncFavouriteLoader.loadFavourite(type, top, skip, order,
                new CallbackFavourite() {

                    @Override
                    public void favouriteLoaded(
                            final ArrayList<HashMap<Object, Object>> data) {
                        DismissDialog();
                        if (data != null) {
                            // An empty reply shows a message and ends the load without binding an
                            // adapter or starting paging.
                            if(data.size()== 0){
                                Toast.makeText(smsfavourite.this.getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The same list object becomes globalList and the adapter's data;
                            // later pages are appended to it.
                            globalList = data;
                            adapter=new LazyAdapterFavourite(getActivity(), data,  type,classname);

                        } else {

                            Toast.makeText(smsfavourite.this.getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        recyclerView.setAdapter(adapter);
                        // Set only after a non-empty first page, so adapter is already non-null
                        // when the listener reads it.
                        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // These values are refreshed on each scroll event from the layout
                                // manager.
                                visibleItemCount = mLayoutManager.getChildCount();
                                totalItemCount = mLayoutManager.getItemCount();
                                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();


                                try {
                                    if (firstVisibleItem == 0) {
                                    }

                                    if (firstVisibleItem > 0) {

                                        checkBack = true;
                                    }

                                    // Matches a list scrolled to its last row (5 + 5 == 10) or a
                                    // list whose items all fit on screen (2 visible of 2).
                                    if (((firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount == totalItemCount))
                                            ||((totalItemCount == visibleItemCount) && (visibleItemCount > 0) ))
                                    {
                                        // Asks for more only while rows remain and neither flag
                                        // marks a pending request.
                                        if (checkNext
                                                && (adapter.count < totalrows)
                                                && resetDataRSS && (deleteDataRSS)) {
                                            resetData();
                                        }
                                    }


                                    // Sets checkNext again while rows remain and the end is not
                                    // yet reached, or the whole list fits on screen.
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
     * Builds and shows a dialog with the given message; any exception is swallowed so loading
     * continues.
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
     * Exceptions are ignored, so a missing dialog does not stop the callback.
     */
    private void DismissDialog() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {

        }
    }


    /**
     * The flags are cleared before the request so that the listener cannot start a duplicate while
     * this one is pending.
     */
    public void resetData() {
        this.resetDataRSS = false;
        this.deleteDataRSS = false;
        // For example, with 10 rows held this requests rows 10 to 19.
        this.asyncFavouriteLoader.loadFavourite(type, this.top, globalList.size(), order,
                new CallbackFavourite() {

                    @Override
                    public void favouriteLoaded(
                            ArrayList<HashMap<Object, Object>> data) {
                        // The flags are turned back on only when a page arrives.
                        if (data != null) {
                            globalList.addAll(data);
                            resetDataRSS = true;
                            deleteDataRSS = true;
                            // Updates the count to all rows held, which the listener then compares
                            // with totalrows.
                            adapter.count = globalList.size();
                            adapter.notifyDataSetChanged();
                        } else {

                            Toast.makeText(smsfavourite.this.getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
