/*
 * Lists the favourites stored under type "jokes" in a RecyclerView and pages through them ten rows
 * at a time. Nothing loads until the fragment is visible and attached for the first time. loadList
 * reads the row total, requests the first page and, when it arrives, binds the adapter and adds a
 * scroll listener. Reaching the bottom of the list triggers resetData, which asks for the next ten
 * rows starting after those already in globalList and appends them. resetDataRSS and deleteDataRSS
 * are cleared while a request runs so that scrolling cannot start another one.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class jokesfave extends Fragment {




    /**
     * These fields are static, so every instance shares them; a non-empty first load replaces the
     * adapter.
     */
    public static LazyAdapterFavourite adapter;
    public static RecyclerView recyclerView;
    /**
     * Must equal the local type in loadList, since resetData pages with this field.
     */
    final String type="jokes";
    /**
     * Passed to the adapter together with the type.
     */
    String classname="smsclass";
    final int top = 10;
    final int skip = 0;
    /**
     * The stored row count for "jokes", read once; paging continues while the adapter's count is
     * below it.
     */
    private int totalrows = 0;
    // back and next
    private boolean resetDataRSS = true;
    /**
     * Used by resetData; loadList declares a local with the same value.
     */
    final String order = RSSNode.Desc;
    ArrayList<HashMap<Object, Object>> data = new ArrayList<HashMap<Object, Object>>();
    ProgressDialog progressDialog;
    /**
     * Guards against a second loadList, which would otherwise replace globalList and the adapter.
     */
    boolean listLoaded = false;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    LinearLayoutManager mLayoutManager;
    private FavouriteTable favouriteTable;
    private AsyncFavouriteLoader asyncFavouriteLoader;
    private boolean checkBack = true;
    private boolean checkNext = true;
    public static String searchurl;
    public static String searchtitle;
    public static String searchclassname;
    /**
     * Holds the first page, then grows with each later page; its size is the skip value of the
     * next request.
     */
    private ArrayList<HashMap<Object, Object>> globalList;
    /**
     * Being static, this value is shared by every instance of this class; it is false while a page
     * request is pending.
     */
    public static boolean deleteDataRSS = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadList needs an attached fragment because it passes getActivity to the table, the
        // loader, the dialog and the adapter.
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
     * Runs at most once per instance and needs the views created in onCreateView.
     */
    private void loadList() {
        final String order = RSSNode.Desc;
        this.favouriteTable = new FavouriteTable(getActivity());
        String type="jokes";
        // The total is read before the first page is requested and is not refreshed afterwards.
        this.totalrows = this.favouriteTable.countRows(type);
        globalList = new ArrayList<HashMap<Object, Object>>();

        asyncFavouriteLoader = new AsyncFavouriteLoader(getActivity());

        this.createCancelProgressDialog(getActivity(), "Loading",
                "Loading. Please wait....", "Cancel");


        // Asks for the first ten rows, offset 0; the callback runs when the loader has them.
        asyncFavouriteLoader.loadFavourite(type, top, skip, order,
                new CallbackFavourite() {

                    @Override
                    public void favouriteLoaded(
                            final ArrayList<HashMap<Object, Object>> data) {
                        DismissDialog();
                        if (data != null) {
                            // With no rows, only a message is shown: no adapter or scroll listener
                            // is set, so paging never starts.
                            if(data.size()== 0){
                                Toast.makeText(jokesfave.this.getActivity(), "No data in Favourites", Toast.LENGTH_LONG).show();
                                return;
                            }
                            System.out.println("where am i==in imagefavourite class");

                            // globalList and the adapter receive the same list object; resetData
                            // appends to it.
                            globalList = data;
                            adapter=new LazyAdapterFavourite(getActivity(), data,  type,classname);

                        } else {

                            Toast.makeText(jokesfave.this.getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        recyclerView.setAdapter(adapter);
                        // Added only after a non-empty first page, so adapter is set whenever the
                        // listener runs.
                        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Re-read on every scroll event: rows currently laid out, total
                                // items in the adapter, and the position of the top row.
                                visibleItemCount = mLayoutManager.getChildCount();
                                totalItemCount = mLayoutManager.getItemCount();
                                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();


                                try {
                                    if (firstVisibleItem == 0) {
                                    }

                                    if (firstVisibleItem > 0) {

                                        checkBack = true;
                                    }

                                    // The end counts as reached when the top row index plus the
                                    // visible rows equals the item count, for example 7 + 3 == 10,
                                    // or when all items fit on screen at once.
                                    if (((firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount == totalItemCount))
                                            ||((totalItemCount == visibleItemCount) && (visibleItemCount > 0) ))
                                    {
                                        // With 10 loaded of 12 stored and no request pending, this
                                        // asks for the remaining 2 rows at offset 10.
                                        if (checkNext
                                                && (adapter.count < totalrows)
                                                && resetDataRSS && (deleteDataRSS)) {
                                            resetData();
                                        }
                                    }


                                    // checkNext is set again while rows remain to load and the
                                    // list either has not reached its end or fits entirely on
                                    // screen.
                                    if (((firstVisibleItem + visibleItemCount) < totalItemCount) || ((totalItemCount == visibleItemCount) && (visibleItemCount > 0))) {
                                        if (adapter.count < totalrows) {
                                            checkNext = true;
                                        }
                                    }

                                }catch (Exception ex){}



                            }
                        });


                        // Redraws the list with the first page bound.
                        adapter.notifyDataSetChanged();
                    }

                });


    }


    /**
     * Shows a progress dialog built from getActivity with the given message. Exceptions are
     * swallowed so the load still proceeds.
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
     * Any exception is swallowed, so a dialog that was never created does not interrupt the
     * callback.
     */
    private void DismissDialog() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {

        }
    }


    /**
     * Both flags are cleared before the request, so scroll events arriving meanwhile do not repeat
     * it.
     */
    public void resetData() {
        this.resetDataRSS = false;
         this.deleteDataRSS = false;
        // Using the list size as the offset means each request starts right after the last row
        // already shown.
        this.asyncFavouriteLoader.loadFavourite(type, this.top, globalList.size(), order,
                new CallbackFavourite() {

                    @Override
                    public void favouriteLoaded(
                            ArrayList<HashMap<Object, Object>> data) {
                        // Only a delivered page turns the two flags back on.
                        if (data != null) {
                            globalList.addAll(data);
                            resetDataRSS = true;
                            deleteDataRSS = true;
                            // The adapter's count becomes the number of rows held; the listener
                            // compares this with totalrows.
                            adapter.count = globalList.size();
                            adapter.notifyDataSetChanged();
                        } else {

                            Toast.makeText(jokesfave.this.getActivity(), "Problem in Favourites", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
