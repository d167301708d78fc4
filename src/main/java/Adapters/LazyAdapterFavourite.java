/*
 * Binds saved favourite items into RecyclerView cards, with one of three treatments chosen by the
 * showclass string: picture-or-text cards, text cards and video cards. Each item is a HashMap
 * keyed by RSSNode constants, with a nested attribute map that holds category data. On each bind
 * the adapter reads the item's fields, sets up the views, and reads the heart state from
 * FavouriteTable. It then attaches click handlers for sharing, copying, Facebook, opening the
 * category, and un-favouriting. A heart click removes the row from the shared list and refreshes
 * the adapter held by the static recyclerView of the favourites screen that matches type. Picture
 * shares pass through the picurl and sharingIntent fields to ImgAsync, which downloads the
 * picture, saves it and sends it, so only the most recent share or whatsapp call is what ImgAsync
 * sees.
 */
package Adapters;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import favourite.FavouriteTable;
import favourite.Is;
import favourite.Misc;
import favourite.RSSNode;
import favourite.favhinglish;
import favourite.favrestricked;
import favourite.jokesfave;
import favourite.smsfavourite;
import favourite.videofave;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.FB;
import jokes.santabanta.com.PartThreeActivity;
import jokes.santabanta.com.R;
import jokes.santabanta.com.video;

import velvonex.Newopenclass;

/**
 * The type string is matched by substring both for FavouriteTable rows and for choosing which
 * favourites screen and category page a click leads to. The showclass string chooses which bind
 * block runs.
 */
public class LazyAdapterFavourite extends RecyclerView.Adapter<LazyAdapterFavourite.Myholder> {

    // When non-zero, overrides the list size reported to the RecyclerView
    public int count = 0;
    /**
     * Used for inflating views, loading assets, reaching system services and starting every
     * activity this adapter opens.
     */
    private Context mContext;
    private String type;
    private ArrayList<HashMap<Object, Object>> list;
    /**
     * Tested with contains in three separate if blocks rather than an else chain, so a value that
     * contains two markers would run both blocks on the same holder.
     */
    String classname;
    /**
     * Opened just before and closed just after each lookup, both during bind and inside each heart
     * click, rather than kept open.
     */
    private FavouriteTable favouriteTable;
    /**
     * Written by the background task in picture mode. It is shared by every row, but onPostExecute
     * shows the task's own return value, not this field.
     */
    Bitmap bitmap;
    /**
     * Static and reset by every constructor call. onCreateViewHolder inflates through the parent's
     * context instead.
     */
    private static LayoutInflater inflater = null;
    public static boolean ShowPicSMS = false;
    /**
     * Created by share or whatsapp and finished by ImgAsync.onPostExecute, so a second call before
     * the first task ends replaces the intent the first task will send.
     */
    Intent sharingIntent;
    /**
     * Filled by ImgAsync.doInBackground and read in its onPostExecute. It stays null when the
     * download fails.
     */
    Bitmap bm;
    /**
     * The picture URL that ImgAsync downloads. It is set just before each execute.
     */
    String picurl;
    /**
     * Holds the last text passed to whatsapp1.
     */
    String valurl;
    String tweetimgurl;
    String tweetactionurl;
    /**
     * Both clipboard fields are fetched again on every copy click, so nothing depends on their
     * earlier values.
     */
    ClipboardManager clipboard;
    ClipData myClip;
    /**
     * The list is kept by reference, not copied. Removals made in the heart handlers therefore
     * also change the caller's ArrayList.
     */
    public LazyAdapterFavourite(Context context, ArrayList < HashMap < Object, Object >> data, String type,String showclass) {
        this.mContext = context;
        this.type = type;
        this.list = data;
        classname=showclass;
        inflater = LayoutInflater.from(mContext);
        // A single FavouriteTable serves all rows of this adapter.
        favouriteTable = new FavouriteTable(mContext);
    }


    @Override
    public int getItemCount() {
        // Example: with count 0 and 5 items, the RecyclerView sees 5. After a heart click on one
        // of them, count is set to 4. When the list empties, count becomes 0, which again means
        // list.size(), also 0.
        return count == 0 ? list.size() : count;
    }

    /**
     * Returns the position itself, not the item map.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same my_design layout. Each mode then shows or hides its
        // own sections within it.
        View v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_design,parent,false);
        return new Myholder(v);
    }

    @Override
    public void onBindViewHolder(final Myholder holder, final int position) {
        try {


            final HashMap < Object, Object > map = list.get(position);
            // The attribute sub-map holds the category name, the category URL and the rating URL
            // used below.
            final HashMap < Object, Object > att = Misc.hashMap(map.get(RSSNode.ItemAtt));

            final String guid=map.get(RSSNode.Guid).toString() ;
            final String subject = SetTitle((Html.fromHtml(map.get(RSSNode.Title).toString()).toString()), type);
            final String description=map.get(RSSNode.Description).toString();
            final String url= map.get(RSSNode.Url).toString();
            final String category =Html.fromHtml( att.get(RSSNode.CatName).toString()).toString();
            final String caturl= att.get(RSSNode.CatUrlItem).toString();
            final String image=map.get(RSSNode.Image).toString();
            final String picsms=map.get(RSSNode.Picsms).toString();
            // In video mode this value goes to the player as video_type.
            final String ratingurl=att.get(RSSNode.RatingUrlItem).toString();


            // Picture-or-text mode. It starts with the picture section shown, and the branches
            // below may switch it to the text section.
            if (classname.contains("imageclass")) {
                holder.Imagelayout.setVisibility(View.VISIBLE);
                holder.webviewlayout.setVisibility(View.GONE);

                // The Roboto Slab face is loaded from assets on every bind.
                Typeface typeface= Typeface.createFromAsset(mContext.getAssets(),"roboto/RobotoSlab-Regular.ttf");
                holder.tv1.setTypeface(typeface);
                holder.tv1.setText(Html.fromHtml(category));
                // A static flag in PartThreeActivity. When it is set, rows whose picsms passes the
                // URL test download their picture. When it is clear, every row shows its
                // description text.
                if (PartThreeActivity.change_view_set) {
                    // Tints the spinner pink by multiplying it with the parsed colour.
                    holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#F50057"), PorterDuff.Mode.MULTIPLY);
                    // The task shows the text section in onPreExecute, so a picture row shows its
                    // description until the download returns and onPostExecute swaps in the
                    // picture.
                    new AsyncTask() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            holder.webviewlayout.setVisibility(View.VISIBLE);
                            holder.Imagelayout.setVisibility(View.GONE);
                            holder.desp.setText(Html.fromHtml(description));
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            // picsms counts as an image URL only when it is non-empty and has no
                            // spaces. "" or "two words" selects the text layout. The same test is
                            // repeated in onPostExecute and in the WhatsApp, share and Facebook
                            // handlers, so they must change together. The views are set on the
                            // main thread in onPostExecute, with the bitmap returned here.
                            if ((!picsms.contains(" ")) && (!picsms.isEmpty())) {
                                try {
                                    URL url = new URL(picsms);
                                    // For an http URL, getContent yields an InputStream, which
                                    // BitmapFactory decodes directly.
                                    java.io.InputStream picture = (java.io.InputStream) url.getContent();
                                    bitmap = BitmapFactory.decodeStream(picture);
                                    picture.close();
                                    return bitmap;
                                } catch (Exception e) {
                                }

                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // The section is chosen by the same string test as in doInBackground,
                            // not by whether a bitmap came back.
                            if ((!picsms.contains(" ")) && (!picsms.isEmpty())) {
                                holder.iv.setImageBitmap((Bitmap) o);
                                holder.Imagelayout.setVisibility(View.VISIBLE);
                                holder.webviewlayout.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.iv.setVisibility(View.VISIBLE);
                            } else {
                                holder.webviewlayout.setVisibility(View.VISIBLE);
                                holder.Imagelayout.setVisibility(View.GONE);
                                holder.desp.setText(Html.fromHtml(description));
                            }
                        }
                    }.execute(null, null, null);
                }
                else {
                    // With the flag clear, no download is started and the description is shown as
                    // text.
                    holder.webviewlayout.setVisibility(View.VISIBLE);
                    holder.Imagelayout.setVisibility(View.GONE);
                    holder.desp.setText(Html.fromHtml(description));
                }
                // The heart icon mirrors whether FavouriteTable has a row for this guid and type.
                favouriteTable.open();
                if (favouriteTable.HasRow_(guid, type)) {
                    // The tag on the favourite layout records the heart state, and the click
                    // handler reads it back.
                    holder.favourite.setTag(RSSNode.True);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                } else {

                    holder.favourite.setTag(RSSNode.False);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                }
                favouriteTable.close();
                try {
                    // When the tag is True, the handler deletes the table row if one exists and
                    // resets the tag and icon. Otherwise only the tag and icon change. In both
                    // cases the row is then removed from the list and the screen's adapter is
                    // refreshed.
                    holder.favourite_image.setOnClickListener(new View.OnClickListener() {



                        @Override
                        public void onClick(View v) {
                            favouriteTable.open();
                            if (holder.favourite.getTag().equals(RSSNode.True)) {
                                if (favouriteTable.HasRow_(guid, type)) {
                                    favouriteTable.deleteRow_(guid, type);
                                }
                                holder.favourite.setTag(RSSNode.False);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                            } else {
                                if (!favouriteTable.HasRow_(guid, type)) ;
                                holder.favourite.setTag(RSSNode.True);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                            }
                            favouriteTable.close();
                            LazyAdapterFavourite adapter = null;
                            // These tests run in turn, so a later match replaces an earlier one.
                            // For example, a type containing both sms and hinglish ends up with
                            // favhinglish's adapter.
                            if (type.contains("sms")) {
                                adapter = (LazyAdapterFavourite) smsfavourite.recyclerView.getAdapter();
                            }
                            if (type.contains("restricted")) {
                                adapter = (LazyAdapterFavourite) favrestricked.recyclerView.getAdapter();
                            }
                            if (type.contains("hinglish")) {
                                adapter = (LazyAdapterFavourite) favhinglish.recyclerView.getAdapter();
                            }
                            // The position is captured at bind time. The notifyDataSetChanged call
                            // below rebinds every visible row, so the surviving rows get fresh
                            // positions. Example: with 3 items, a heart on row 1 removes index 1,
                            // count becomes 2, and rows 0 and 1 are bound again.
                            list.remove(position);
                            // The adapter comes from the screen's static recyclerView, while the
                            // list being shrunk is this adapter's own list.
                            adapter.count = list.size();
                            adapter.notifyDataSetChanged();
                        }


                    });

                } catch (Exception e) {
                    // This catch covers only attaching the listener. Exceptions raised later
                    // inside onClick do not reach it.
                    Toast.makeText(mContext, "" + e, Toast.LENGTH_LONG).show();
                }
                holder.Whatsapp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picture rows send the image field, not picsms, through the
                        // download-and-share path. Text rows replace each HTML tag with a newline,
                        // using a non-greedy pattern, so "a<br>b" becomes "a\nb".
                        if ((!picsms.contains(" ")) && (!picsms.isEmpty())) {
                            whatsapp(image);
                        } else {
                            TextView desc_eng = new TextView(mContext);
                            // The TextView is a throwaway, used only to turn the text back into a
                            // String.
                            desc_eng.setText(description.replaceAll("\\<.*?>", "\n"));

                            String sms = desc_eng.getText().toString();
                            whatsapp1(sms);
                        }
                    }
                });
                holder.share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same split as the WhatsApp button, except the send goes through share or
                        // share2, which do not target a package.
                        if ((!picsms.contains(" ")) && (!picsms.isEmpty())) {
                            share(image);
                        } else {
                            TextView desc_eng = new TextView(mContext);
                            desc_eng.setText(description.replaceAll("\\<.*?>", "\n"));

                            String sms = desc_eng.getText().toString();
                            share2(sms);
                        }
                    }
                });

                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        // Html.fromHtml renders the tags, and joining the result with a String
                        // drops the styling, so plain text plus the app's sign-off line reaches
                        // the clipboard.
                        myClip = ClipData.newPlainText("text", Html.fromHtml(description) + "\n \nSent from JokeBox App https://share.example/app");
                        clipboard.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                    }
                });
                holder.facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picture rows pass class "pic" and the image URL to FB. Text rows pass
                        // the description with its tags left in, plus the item URL as fburl.
                        if ((!picsms.contains(" ")) && (!picsms.isEmpty())) {
                            Intent myintent = new Intent(mContext, FB.class);
                            myintent.putExtra("class", "pic");
                            myintent.putExtra("pic", image);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(myintent);
                        } else {

                            Intent myintent = new Intent(mContext, FB.class);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TextView desc_eng = new TextView(mContext);
                            desc_eng.setText(description);

                            String sms = desc_eng.getText().toString();
                            myintent.putExtra("class", "sms");
                            myintent.putExtra("sms", sms);
                            myintent.putExtra("fburl", url);
                            mContext.startActivity(myintent);

                        }
                    }
                });
                // Opens Newopenclass for the tapped category. The class value comes from type, and
                // a later match overrides an earlier one, the same way as for the heart handler.
                holder.tv1.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        String catnamevalue = holder.tv1.getText().toString();
                        Intent my = null;
                        if (type.contains("sms")) {
                            my = new Intent(mContext, Newopenclass.class);
                            my.putExtra("classvalue", "sms");
                        }
                        if (type.contains("shayari")) {

                            my = new Intent(mContext, Newopenclass.class);
                            my.putExtra("classvalue", "shayari");
                        }
                        if (type.contains("restricted")) {
                            my = new Intent(mContext, Newopenclass.class);
                            my.putExtra("classvalue", "restricted");

                        }
                        if (type.contains("hinglish")) {
                            my = new Intent(mContext, Newopenclass.class);
                            my.putExtra("classvalue", "hinglish");
                        }
                        // Starting an activity with an options Bundle needs API 16, which is why
                        // the method carries the Jelly Bean TargetApi annotation.
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        // Both title and catname carry the category text as displayed.
                        my.putExtra("title", catnamevalue);
                        my.putExtra("catname", catnamevalue);
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(my, bndlanimation);
                    }
                });


            }

            // Text mode. Nothing here changes section visibility, so the row relies on the
            // layout's defaults and on its earlier binds.
            if (classname.contains("smsclass")) {

                Typeface typeface= Typeface.createFromAsset(mContext.getAssets(),"roboto/RobotoSlab-Regular.ttf");
                holder.tv1.setTypeface(typeface);
                TextView hindiText = new TextView(mContext);


                // A category that contains ";&#" has consecutive numeric character references. It
                // is decoded through a TextView with the hindi-saral1 face, and only its text is
                // copied. tv1 keeps the Roboto Slab face set above.
                if (category.contains(";&#")) {

                    Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                            "fonts/hindi-saral1.ttf");
                    hindiText.setTypeface(tf);
                    hindiText.setText(Html.fromHtml(category));
                    String sms = hindiText.getText().toString();
                    holder.tv1.setText(sms);


                }
                else {
                    // For jokes, the category line also shows the SetTitle subject in cattext. For
                    // quotes, only the category is shown. Other types leave tv1 as it was last
                    // bound.
                    if (type.contains("jokes")) {
                        holder.cattext.setVisibility(View.VISIBLE);
                        holder.cattext.setText(subject);
                        holder.tv1.setText(category);

                    }
                    if (type.contains("quotes")) {
                        holder.tv1.setText(category);
                    }
                }


                holder.desp.setText(Html.fromHtml(description));
                favouriteTable.open();
                if (favouriteTable.HasRow_(guid, type)) {
                    holder.favourite.setTag(RSSNode.True);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                } else {

                    holder.favourite.setTag(RSSNode.False);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                }
                favouriteTable.close();
                try {
                    // Same toggle-and-remove logic as in picture mode, but here only a jokes type
                    // selects an adapter, that of jokesfave.
                    holder.favourite_image.setOnClickListener(new View.OnClickListener() {



                        @Override
                        public void onClick(View v) {
                            favouriteTable.open();
                            if (holder.favourite.getTag().equals(RSSNode.True)) {
                                if (favouriteTable.HasRow_(guid, type)) {
                                    favouriteTable.deleteRow_(guid, type);
                                }
                                holder.favourite.setTag(RSSNode.False);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                            } else {
                                if (!favouriteTable.HasRow_(guid, type)) ;
                                holder.favourite.setTag(RSSNode.True);
                                holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                            }
                            favouriteTable.close();
                            LazyAdapterFavourite adapter = null;
                            if (type.contains("jokes")) {
                                adapter = (LazyAdapterFavourite) jokesfave.recyclerView.getAdapter();
                            }

                            list.remove(position);
                            adapter.count = list.size();
                            adapter.notifyDataSetChanged();
                        }


                    });

                } catch (Exception e) {
                    Toast.makeText(mContext, "" + e, Toast.LENGTH_LONG).show();
                }
                holder.Whatsapp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Strips tags to newlines directly, without the TextView round trip that
                        // the other handlers use.
                        whatsapp1(description.replaceAll("\\<.*?>", "\n"));
                    }
                });
                holder.share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView desc_eng = new TextView(mContext);
                        desc_eng.setText(description.replaceAll("\\<.*?>", "\n"));

                        String sms = desc_eng.getText().toString();
                        share2(sms);
                    }
                });

                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        myClip = ClipData.newPlainText("text", Html.fromHtml(description) + "\n \nSent from JokeBox App https://share.example/app");
                        clipboard.setPrimaryClip(myClip);
                        Toast.makeText(mContext, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                    }
                });
                holder.facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent myintent = new Intent(mContext, FB.class);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                        // Unlike picture mode, the description is decoded from HTML before it goes
                        // to FB. The face set on the throwaway TextView does not travel with the
                        // String.
                        TextView description1 = new TextView(mContext);
                        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                                "fonts/hindi-saral1.ttf");
                        description1.setTypeface(tf);
                        description1.setText(Html.fromHtml(description));
                        String sms = description1.getText().toString();

                        myintent.putExtra("class", "sms");
                        myintent.putExtra("sms", sms);
                        myintent.putExtra("fburl", url);
                        mContext.startActivity(myintent);
                    }
                });
                // In this mode title is the item's own category and catname is the text currently
                // shown in tv1. classvalue is JOKES or quotes depending on type.
                holder.tv1.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        String catnamevalue = holder.tv1.getText().toString();
                        Intent my = null;
                        {
                            my = new Intent(mContext, Newopenclass.class);

                        }
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", category);
                        my.putExtra("catname", catnamevalue);
                        if (type.contains("jokes")) {
                            my.putExtra("classvalue", "JOKES");
                        }
                        if (type.contains("quotes")) {
                            my.putExtra("classvalue", "quotes");

                        }
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(my, bndlanimation);
                    }
                });


            }


            // Video mode shows the video section and hides the text section. The rating URL field
            // is reused as the player's video type.
            if (classname.contains("videoclass")) {

                holder.videolayout.setVisibility(View.VISIBLE);
                holder.webviewlayout.setVisibility(View.GONE);
                final String video_type = ratingurl;

                Typeface typeface= Typeface.createFromAsset(mContext.getAssets(),"roboto/RobotoSlab-Regular.ttf");
                holder.tv1.setTypeface(typeface);
                holder.tv1.setText(subject);
                holder.newProgressBar.setVisibility(View.VISIBLE);
                holder.newProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#F50057"), android.graphics.PorterDuff.Mode.MULTIPLY);
                // Picasso loads the thumbnail and the play button appears only when image passes
                // the same URL test used for picsms. The progress bar is made visible in both
                // branches.
                if ((!image.contains(" ")) && (!image.isEmpty())) {
                    Picasso.with(mContext).load(image).into(holder.thumb);
                    holder.playbutton.setVisibility(View.VISIBLE);

                } else {
                    holder.newProgressBar.setVisibility(View.VISIBLE);
                }

                holder.timer.setVisibility(View.GONE);
                holder.tv1.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        String catnamevalue = holder.tv1.getText().toString();
                        Intent my = null;
                        {
                            my = new Intent(mContext, Newopenclass.class);

                        }


                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", category);
                        my.putExtra("catname", catnamevalue);

                        my.putExtra("classvalue", "VIDEOS");

                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(my, bndlanimation);
                    }
                });
                holder.playbutton.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        // The player receives picsms as its value and the rating-derived
                        // video_type. It is started without the animation bundle built on the next
                        // line.
                        Intent i = new Intent(mContext, video.class);

                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();

                        i.putExtra("value", picsms);

                        i.putExtra("video_type", video_type);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);

                    }
                });

                holder.Whatsapp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Shares the item URL as text, not a file. If the app is missing,
                            // startActivity throws, the catch absorbs it, and the tap does
                            // nothing.
                            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.setType("text/plain");
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, url + " \nSent from JokeBox App https://share.example/app");
                            mContext.startActivity(whatsappIntent);
                        } catch (Exception e) {
                        }
                    }
                });
                holder.share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            // The chooser offers every app that accepts plain text.
                            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            share.putExtra(Intent.EXTRA_TEXT, url + " \nSent from JokeBox App https://share.example/app");
                            mContext.startActivity(Intent.createChooser(share, "Share link!"));
                        } catch (Exception e) {
                        }
                    }
                });

                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                            myClip = ClipData.newPlainText("text", url + "\n \nSent from JokeBox App https://share.example/app");
                            clipboard.setPrimaryClip(myClip);
                            Toast.makeText(mContext, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                });
                holder.facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Only class and fburl are sent, with no sms extra.
                            Intent myintent = new Intent(mContext, FB.class);
                            myintent.putExtra("class", "sms");
                            myintent.putExtra("fburl", url);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(myintent);
                        } catch (Exception e) {
                        }
                    }
                });
                favouriteTable.open();
                if (favouriteTable.HasRow_(guid, type)) {
                    holder.favourite.setTag(RSSNode.True);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                } else {

                    holder.favourite.setTag(RSSNode.False);
                    holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                }
                favouriteTable.close();
                // Always refreshes videofave's adapter. This listener is attached outside any try
                // block.
                holder.favourite_image.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        favouriteTable.open();
                        if (holder.favourite.getTag().equals(RSSNode.True)) {
                            if (favouriteTable.HasRow_(guid, type)) {
                                favouriteTable.deleteRow_(guid, type);
                            }
                            holder.favourite.setTag(RSSNode.False);
                            holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                        } else {
                            if (!favouriteTable.HasRow_(guid, type)) ;
                            holder.favourite.setTag(RSSNode.True);
                            holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                        }
                        favouriteTable.close();
                        LazyAdapterFavourite adapter = null;
                        adapter = (LazyAdapterFavourite) videofave.recyclerView.getAdapter();
                        list.remove(position);
                        adapter.count = list.size();
                        adapter.notifyDataSetChanged();
                    }


                });


            }
        }catch (Exception e){}

    }


    /**
     * Sends plain text with the sign-off line and no chooser. Exceptions, such as having no app to
     * handle it, are ignored.
     */
    protected void share2(String sms) {

        try {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sms + "\n \nSent from JokeBox App https://share.example/app");
            sendIntent.setType("text/plain");
            mContext.startActivity(sendIntent);

        } catch (Exception e) {
        }
    }

    /**
     * Targets only the com.whatsapp package. If that package is absent, startActivity throws and
     * the catch ignores it, so nothing happens.
     */
    protected void whatsapp1(String sms) {


        try {
            valurl = sms;

            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("text/plain");
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, valurl + "\n \nSent from JokeBox App https://share.example/app");

            mContext.startActivity(whatsappIntent);

        } catch (Exception e) {
        }
    }

    /**
     * Makes an untargeted ACTION_SEND and starts the download. ImgAsync later sets the type and
     * extras and wraps the intent in a chooser.
     */
    protected void share(String url) {
        try {
            picurl = url;
            sharingIntent = new Intent(Intent.ACTION_SEND);
            new ImgAsync().execute();
        } catch (Exception e) {
        }
    }

    /**
     * Same as share, but the intent is limited to the com.whatsapp package before the download
     * starts.
     */
    protected void whatsapp(String url) {

        try {
            picurl = url;

            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp");
            new ImgAsync().execute();
        } catch (Exception e) {
        }
    }

    // Downloads the image at picurl, saves it to a temporary file and shares it through sharingIntent
    class ImgAsync extends AsyncTask < Void, Void, Void >
    {
        ProgressDialog pd;
        String imagePath2;

        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(mContext,
                    R.style.MyTheme);
            // The progress dialog does not dim the screen behind it.
            pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pd.setIndeterminate(false);
            pd.show();
            // a failed download must not share the picture of an earlier share
            bm = null;

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void...params) {
            try {
                // Only IOException is caught, and a malformed URL counts as one. On failure bm
                // stays null, and onPostExecute shows the not-loaded toast.
                URL url = new URL(picurl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bm = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void isNull) {
            pd.dismiss();
            if (bm != null) {

                try {

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Compresses to JPEG at quality 100 in memory. The bytes are written to a
                    // fixed tmp.jpeg in the public Downloads directory, which FileOutputStream
                    // truncates first, so each share overwrites the previous file.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator + "tmp.jpeg");
                    f.createNewFile();
                    imagePath2 = f.getAbsolutePath();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    File imageFileToShare = new File(imagePath2);
                    Uri uri = Uri.fromFile(imageFileToShare);

                    sharingIntent.setType("image/*");

                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The sign-off line is sent as text alongside the picture.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, " \nSent from JokeBox App https://share.example/app");
                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                } catch (FileNotFoundException e) {
                    // Failures to create or write the file show a not-saved toast, and nothing is
                    // shared.
                    Toast.makeText(mContext, "Photo Not Saved", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(mContext, "Photo Not Saved", Toast.LENGTH_LONG).show();
                }

            } else {
                // Reached when the download or the decode gave no bitmap.
                Toast.makeText(mContext, "Photo Not Loaded", Toast.LENGTH_LONG)
                        .show();
            }

            super.onPostExecute(isNull);
        }
    }

    /**
     * Returns the subject unchanged when it equals RSSNode.Null, QuestionMark or Empty. Otherwise,
     * when Is.True(type, RSSNode.SMS) holds, it substitutes a fixed title. The Jokes and Visuals
     * checks leave the subject as it is.
     */
    private String SetTitle(String subject, String type) {

        if ((subject.equals(RSSNode.Null)) || (subject.equals(RSSNode.QuestionMark)) || (subject.equals(RSSNode.Empty))) {
        } else {
            if (Is.True(type, RSSNode.SMS)) {
                subject = "JokeBox SMS";
            }
            if (Is.True(type, RSSNode.Jokes)) {  }
            if (Is.True(type, RSSNode.Visuals)) {}
        }
        return subject;
    }

    /**
     * Looks up every view of my_design once. Each mode uses a subset and hides or shows the
     * sections it needs.
     */
    public class Myholder extends RecyclerView.ViewHolder{
        public  RelativeLayout favourite;
        public  ImageView thumb;
        public ImageButton favourite_image;
        public  RelativeLayout videolayout;
        public TextView tv1;
        public  ImageView iv;
        ProgressBar progressBar,newProgressBar;
        public RelativeLayout favouritelayout,Imagelayout;
        public LinearLayout webviewlayout;
        ImageButton Whatsapp,facebook,copy,share,playbutton;
        public  TextView desp,timer,cattext;

        public Myholder(View vi){
            super(vi);
            // The heart state is stored as this layout's tag. favouritelayout below is looked up
            // by the same id and so refers to the same view.
            favourite =(RelativeLayout) vi.findViewById(R.id.favourite);
            thumb=(ImageView) vi.findViewById(R.id.thumb);
            // The id is spelled favoruiteimage in the layout resources, and the lookup must match
            // that spelling.
            favourite_image = (ImageButton) vi.findViewById(R.id.favoruiteimage);
            videolayout=(RelativeLayout) vi.findViewById(R.id.videolayout);
            tv1 = ( TextView) vi.findViewById(R.id.catname);
            iv = (ImageView)  vi.findViewById(R.id.imageView3);
            progressBar = (ProgressBar)  vi.findViewById(R.id.progressBar);
            newProgressBar = (ProgressBar) vi.findViewById(R.id.newprogressBar);
            favouritelayout = (RelativeLayout)  vi.findViewById(R.id.favourite);
            Imagelayout = (RelativeLayout)  vi.findViewById(R.id.myContainer);
            webviewlayout = (LinearLayout)  vi.findViewById(R.id.webviewlayout);
            Whatsapp = ( ImageButton) vi.findViewById(R.id.whatsapp1);
            share = (ImageButton)  vi. findViewById(R.id.share1);
            timer  =  ( TextView) vi.findViewById(R.id.timer);
            cattext =  ( TextView) vi.findViewById(R.id.cat);
            copy=(ImageButton) vi.findViewById(R.id.copy);
            facebook=(ImageButton) vi.findViewById(R.id.facebook1);
            playbutton= (ImageButton) vi. findViewById(R.id.playbutton);
            desp=(TextView) vi.findViewById(R.id.desc);

        }
    }

}
