/*
 * Binds a list of string maps into rows that all share one layout, and picks a picture/text,
 * text-only or video section for each row by substring tests on the map's "Class" value.
 * onBindViewHolder copies the row's values into final locals, sets which section shows, fills the
 * views and attaches click handlers that open a category screen or a full-screen image, share,
 * copy or toggle a favourite. Favourite state lives in FavouriteTable, which is opened, prepared
 * with CreateTable and closed around each use, while the row's favourite view tag mirrors it as
 * RSSNode.True or RSSNode.False. Text shares build plain-text intents at once. Picture shares go
 * through whatsapp or share, which leave the URL and a partly built intent in fields for ImgAsync
 * to download, save and send through a chooser.
 */
package Adapters;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import favourite.FavouriteTable;
import favourite.RSSNode;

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
import jokes.santabanta.com.fullimage;
import jokes.santabanta.com.video;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import velvonex.Newopenclass;

import xmlparser.XMLParser;

public class listadapter extends RecyclerView.Adapter<listadapter.Myholder> {
    /**
     * Backing list, one map per row, read through keys such as "Class", "type", "guid",
     * "description" and "picss". The constructor replaces it with the caller's list, so row count
     * and content follow that list.
     */
    ArrayList<HashMap<String, String>> al=new ArrayList<HashMap<String, String>>();
    Activity activity;
    /**
     * Map of the row bound most recently, overwritten on every bind; handlers read the final
     * locals copied out of it instead.
     */
    HashMap<String, String> hash;
    Context context;
    int post=3;
    /**
     * Created once in the constructor; every lookup or change is wrapped in open, CreateTable and
     * close.
     */
    private FavouriteTable favouriteTable;
    public static Document doc;
    XMLParser parser;
    /**
     * Holds the page-relative image position that the desp and iv click handlers compute just
     * before calling imagefullscreen.
     */
    int pos;
    int post2=3;
    /**
     * The picture loader's doInBackground stores each decoded picture here and also returns it;
     * onPostExecute uses the returned value.
     */
    Bitmap bitmap;
    NodeList nl;
    ClipData myClip;
    ClipboardManager clipboard;
    /**
     * ImgAsync sets this to null in onPreExecute, fills it in doInBackground and checks it in
     * onPostExecute to choose between sharing and the "Photo Not Loaded" toast.
     */
    Bitmap bm;
    /**
     * URL handed from whatsapp or share to ImgAsync, which downloads from it in the background.
     */
    String picurl;
    /**
     * Built by whatsapp or share before ImgAsync starts. ImgAsync.onPostExecute adds the type,
     * stream and text and then sends it, so the two calls must run in that order.
     */
    Intent sharingIntent;
    String tweetimgurl;
    String tweetactionurl;
    String valurl;

    /**
     * Keeps the caller's context, list and activity and opens no database yet. It also calls
     * FacebookSdk.sdkInitialize, so building an adapter initialises that SDK with the given
     * context.
     */
    public listadapter(Context context, ArrayList<HashMap<String, String>> al, Activity activity) {
        this.activity = activity;
        this.context=context;
        this.al=al;
        favouriteTable= new FavouriteTable(context);
        FacebookSdk.sdkInitialize(context);
    }
    /**
     * Caches every view a row may need from the shared layout, so binding only changes visibility
     * and content and never looks views up again.
     */
    public class Myholder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public ProgressBar newProgressBar;
        public RelativeLayout favouritelayout;
        public RelativeLayout favourite;
        public RelativeLayout videolayout;
        public LinearLayout webviewlayout;
        public RelativeLayout Imagelayout;
        public TextView desp;
        public TextView cattext;
        public ImageView iv;
        public ImageView thumb;
        public TextView text;
        public TextView timer;
        public ImageButton favourite_image;
        public ImageButton Whatsapp;
        public ImageButton share;
        public ImageButton copy;
        public ImageButton facebook;
        public ImageButton playbutton;

        public Myholder(View v) {
            super(v);
            progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
            newProgressBar = (ProgressBar)v.findViewById(R.id.newprogressBar);
            // Both fields resolve R.id.favourite and so name the same view. The bind code keeps
            // the favourite state as this view's tag.
            favouritelayout = (RelativeLayout) v.findViewById(R.id.favourite);
            favourite = (RelativeLayout) v.findViewById(R.id.favourite);
            videolayout = (RelativeLayout) v.findViewById(R.id.videolayout);
            webviewlayout = (LinearLayout) v.findViewById(R.id.webviewlayout);
            // Imagelayout is the container with id myContainer, the picture section that the bind
            // code shows or hides.
            Imagelayout = (RelativeLayout) v.findViewById(R.id.myContainer);
            desp=(TextView)v.findViewById(R.id.desc);
            cattext=(TextView)v.findViewById(R.id.cat);
            iv=(ImageView)v.findViewById(R.id.imageView3);
            thumb = (ImageView)v.findViewById(R.id.thumb);
            text=(TextView)v.findViewById(R.id.catname);
            timer = (TextView)v.findViewById(R.id.timer);
            favourite_image=(ImageButton) v.findViewById(R.id.favoruiteimage);
            Whatsapp=(ImageButton)v.findViewById(R.id.whatsapp1);
            share=(ImageButton)v.findViewById(R.id.share1);
            copy=(ImageButton)v. findViewById(R.id.copy);
            facebook=(ImageButton)v.findViewById(R.id.facebook1);
            playbutton = (ImageButton)v.findViewById(R.id.playbutton);

        }
    }

    /**
     * Every row is inflated from my_design whatever the viewType, because the section is chosen at
     * bind time. attachToRoot is false so that RecyclerView can add the view itself.
     */
    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_design,parent,false);
        return new Myholder(v);
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the shared list, so the caller's additions show up only after
        // it notifies the adapter.
        return al.size();
    }

    /**
     * Returns the row map itself, not a copy; ArrayList.get throws IndexOutOfBoundsException for a
     * position outside 0..size-1.
     */
    public Object getItem(int position) {
        return al.get(position);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Each row kind is tested with contains in its own if, not else-if. A Class value naming two
     * kinds runs both branches in order, and the later branch's visibility settings and listeners
     * replace the earlier ones.
     */
    @Override
    public void onBindViewHolder(final Myholder holder, final int position) {
        hash=al.get(position);
        String classvalue=hash.get("Class");
        if(classvalue.contains("IMAGES")) {
            final String classpos = hash.get("classpos");
            // classpos must hold a decimal integer, or parseInt throws NumberFormatException. The
            // number is the page index used to map the adapter position into a 12-item block.
            final int newpos = Integer.parseInt(classpos);
            final String type = hash.get("type");
            holder.Imagelayout.setVisibility(View.VISIBLE);
            holder.webviewlayout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            final String catname = hash.get("catname");
            final String desc_pic = hash.get("picss");
            final String guid = hash.get("guid");
            final String desc_fi = hash.get("description");
            final String fburl = hash.get("fburl");
            final String caturl = hash.get("caturl");
            final String globalUrl = hash.get("globalurl");
            final String onclick = hash.get("not_click");
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
            holder.text.setTypeface(typeface);
            holder.text.setText(Html.fromHtml(catname));
            // When PartThreeActivity.change_view_set is true the picture is fetched in the
            // background; otherwise the row always shows only the HTML text.
            if (PartThreeActivity.change_view_set == true) {
                holder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#F50057"),
                        PorterDuff.Mode.MULTIPLY);
                // onPreExecute shows the text section first, so the row has content while the
                // download runs. onPostExecute then switches to the picture section when there is
                // a picture URL.
                new AsyncTask() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        holder.webviewlayout.setVisibility(View.VISIBLE);
                        holder.Imagelayout.setVisibility(View.GONE);
                        holder.desp.setText(Html.fromHtml(desc_fi));
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        try {
                            // Only an empty value or one containing a space counts as "no
                            // picture". Any other text is fetched as a URL, and failures are
                            // swallowed by the catch below. The views are set on the main thread
                            // in onPostExecute, with the bitmap returned here.
                            if (!(desc_pic.contains(" ") || desc_pic.isEmpty())) {
                                InputStream picture = (InputStream) new URL(desc_pic).getContent();
                                bitmap = BitmapFactory.decodeStream(picture);
                                picture.close();
                                return bitmap;
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        // This repeats the test from doInBackground to choose the layout. If a URL
                        // was given but the load failed, o is null, setImageBitmap(null) leaves
                        // the image blank, and the picture section is still shown.
                        if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
                            holder.webviewlayout.setVisibility(View.VISIBLE);
                            holder.Imagelayout.setVisibility(View.GONE);
                            holder.desp.setText(Html.fromHtml(desc_fi));
                        } else {
                            holder.iv.setImageBitmap((Bitmap) o);
                            holder.webviewlayout.setVisibility(View.GONE);
                            holder.Imagelayout.setVisibility(View.VISIBLE);
                            holder.iv.setVisibility(View.VISIBLE);
                        }
                    }
                }.execute(null, null, null);

            } else {
                // Without the change_view_set setting, no download starts and the text section is
                // the row's only content.
                holder.webviewlayout.setVisibility(View.VISIBLE);
                holder.Imagelayout.setVisibility(View.GONE);
                holder.desp.setText(Html.fromHtml(desc_fi));
            }
            // Tapping the text opens the full-screen image view at a position within the current
            // page of 12.
            holder.desp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Positions under 12 are passed unchanged. From 12 up, classpos times 12 is
                    // subtracted: with classpos "1", position 15 gives 15 - 12 = 3.
                    if (position >= 12) {
                        pos = position - newpos * 12;
                        imagefullscreen(globalUrl, pos);
                    } else {
                        imagefullscreen(globalUrl, position);
                    }
                }
            });
            // Tapping the picture uses the same position mapping as tapping the text.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position >= 12) {
                        pos = position - newpos * 12;
                        imagefullscreen(globalUrl, pos);
                    } else {
                        imagefullscreen(globalUrl, position);
                    }
                }
            });
            // Opens the category screen for this row. The annotations mark makeCustomAnimation as
            // needing API 16.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // A not_click value of any content, even an empty string, turns this tap into
                    // a no-op; only a missing key lets it open the screen.
                    if (onclick !=null) {

                    }else {
                        String catnamevalue = holder.text.getText().toString();
                        Intent my = new Intent(context, Newopenclass.class);
                        // The three checks are independent, so a later match overwrites an earlier
                        // "classvalue". For example, a type of "hinglish sms" ends up with
                        // "hinglish".
                        if (type.contains("sms")) {
                            my.putExtra("classvalue", "sms");
                        }
                        if (type.contains("restricted")) {
                            my.putExtra("classvalue", "restricted");
                        }
                        if (type.contains("hinglish")) {
                            my.putExtra("classvalue", "hinglish");
                        }
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("type", type);
                        my.putExtra("title", catnamevalue);
                        my.putExtra("catname", catnamevalue);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(my, bndlanimation);
                    }
                }
            });
            // Text-only rows send tag-stripped text straight to the com.whatsapp package. Rows
            // with a picture URL go through whatsapp, which downloads the image first.
            holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
                        TextView desc_eng = new TextView(context);
                        // The lazy pattern removes each tag on its own, so "Hi<br>there" becomes
                        // "Hithere" with no separator. The SMS branch replaces tags with "\n"
                        // instead.
                        desc_eng.setText(desc_fi.replaceAll("\\<.*?>", ""));
                        String sms = desc_eng.getText().toString();
                        whatsapp1(sms);
                    } else {
                        whatsapp(desc_pic);
                    }
                }

            });
            // Concatenating the Spanned from Html.fromHtml with a String uses its toString, so the
            // clipboard gets the rendered text without markup, followed by the fixed sign-off
            // line.
            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    myClip = ClipData.newPlainText("text", Html.fromHtml(desc_fi) + "\n\nSent from JokesHub App https://jokeshub.example/app");
                    clipboard.setPrimaryClip(myClip);
                    Toast.makeText(context, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                }
            });
            // The same picture test as the other buttons: text rows go to share2 with tags
            // stripped, and picture rows go to share, which downloads the image.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
                        TextView desc_eng = new TextView(context);
                        desc_eng.setText(desc_fi.replaceAll("\\<.*?>", ""));
                        String sms = desc_eng.getText().toString();
                        share2(sms);
                    } else {
                        share(desc_pic);
                    }
                }
            });
            // Text rows send class "sms" with the stripped text and fburl. Picture rows send class
            // "pic" with the picture URL only.
            holder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (desc_pic.contains(" ") || desc_pic.isEmpty()) {
                        Intent myintent = new Intent(context, FB.class);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TextView description = new TextView(context);
                        TextView desc_eng = new TextView(context);
                        description.setVisibility(View.GONE);
                        desc_eng.setText(desc_fi.replaceAll("\\<.*?>", ""));
                        String sms = desc_eng.getText().toString();
                        myintent.putExtra("class", "sms");
                        myintent.putExtra("sms", sms);
                        myintent.putExtra("fburl", fburl);
                        context.startActivity(myintent);
                    } else {
                        Intent myintent = new Intent(context, FB.class);
                        myintent.putExtra("class", "pic");
                        myintent.putExtra("pic", desc_pic);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(myintent);
                    }
                }
            });
            // Sets the heart's first state from the table, keyed by guid and the row's own type,
            // and stores that state as the favourite view's tag for the click handler to read.
            favouriteTable.open();
            favouriteTable.CreateTable();
            if (favouriteTable.HasRow_(guid, type)) {
                holder.favourite.setTag(RSSNode.True);
                holder.favourite_image.setImageResource(R.drawable.heart_top_active);

            } else {
                holder.favourite.setTag(RSSNode.False);
                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
            }
            favouriteTable.close();
            // The tag decides the direction, not a new query. True removes the row, deleting only
            // if HasRow_ still finds it, and False adds it; either way the tag and the heart
            // drawable flip to match.
            holder.favourite_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    favouriteTable.open();
                    favouriteTable.CreateTable();
                    if (holder.favourite.getTag().equals(RSSNode.True)) {
                        if (favouriteTable.HasRow_(guid, type)) {
                            favouriteTable.deleteRow_(guid, type);
                            Toast.makeText(context, "value delete", Toast.LENGTH_LONG).show();
                        }
                        holder.favourite.setTag(RSSNode.False);
                        holder.favourite_image.setImageResource(R.drawable.heart_top_1);

                    } else {
                        Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
                        // The image-row record stores desc_pic in two slots and catname in three,
                        // next to guid, type, fburl, desc_fi and caturl.
                        favouriteTable.createSetting_(guid, type, fburl, catname, desc_fi, catname, caturl, desc_pic, catname, desc_pic);
                        holder.favourite.setTag(RSSNode.True);
                        holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                    }
                    favouriteTable.close();
                }
            });
        }
        // Text-only rows: only the text section is shown, the title line depends on type, and
        // sharing always uses the text.
        if(classvalue.contains("SMS")) {
            final String type = hash.get("type");
            final String catname = hash.get("catname");
            final String author = hash.get("author");
            final String title = hash.get("title");
            final String guid = hash.get("guid");
            final String desc_fi = hash.get("description");
            final String fburl = hash.get("fburl");
            final String caturl = hash.get("caturl");
            final String onclick = hash.get("not_click");
            // a holder may come from a picture or video row: show the text section alone
            holder.webviewlayout.setVisibility(View.VISIBLE);
            holder.Imagelayout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            // cattext starts hidden and is shown again only for "jokes" types, so a recycled
            // holder does not keep an earlier row's title line.
            holder.cattext.setVisibility(View.GONE);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
            holder.text.setTypeface(typeface);
            // A catname containing ";&#" is taken as entity-encoded text. It gets the Hindi font
            // and goes through Html.fromHtml, which turns entities such as "&#65;&#66;" into "AB".
            // Other names have their tags stripped as plain text.
            if (catname.contains(";&#")) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/hindi-saral1.ttf");
                holder.text.setTypeface(tf);
                holder.text.setText(Html.fromHtml(catname));
            } else if (type.contains("jokes")) {
                holder.cattext.setVisibility(View.VISIBLE);
                holder.cattext.setText(title.replaceAll("\\<.*?>", ""));
                holder.text.setText(catname.replaceAll("\\<.*?>", ""));
            } else {
                holder.text.setText(catname.replaceAll("\\<.*?>", ""));
            }
            holder.desp.setText(Html.fromHtml(desc_fi));
            // Replacing each tag with a newline keeps line breaks in the message, for example
            // "a<br>b" becomes "a\nb".
            holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whatsapp1(desc_fi.replaceAll("\\<.*?>", "\n"));
                }
            });
            // Same lookup as for image rows, keyed by guid and the row's type.
            favouriteTable.open();
            favouriteTable.CreateTable();
            if (favouriteTable.HasRow_(guid, type)) {
                holder.favourite.setTag(RSSNode.True);
                holder.favourite_image.setImageResource(R.drawable.heart_top_active);
            } else {
                holder.favourite.setTag(RSSNode.False);
                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
            }
            favouriteTable.close();
            holder.favourite_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    favouriteTable.open();
                    favouriteTable.CreateTable();
                    if (holder.favourite.getTag().equals(RSSNode.True)) {
                        if (favouriteTable.HasRow_(guid, type)) {
                            favouriteTable.deleteRow_(guid, type);
                            Toast.makeText(context, "value delete", Toast.LENGTH_LONG).show();
                        }
                        holder.favourite.setTag(RSSNode.False);
                        holder.favourite_image.setImageResource(R.drawable.heart_top_1);
                    } else {
                        // The add path checks HasRow_ again, so a second tap never inserts a
                        // duplicate; the toast appears only when a row is actually written, but
                        // the tag and heart still switch to active.
                        if (!favouriteTable.HasRow_(guid, type)) {
                            // Quote rows store catname in the title slot and author in the ninth
                            // slot. Other rows store title there and catname in both slots, and
                            // fburl fills three slots in either case.
                            if (type.contains("quotes")) {
                                favouriteTable.createSetting_(guid, type, fburl, catname, desc_fi, catname, caturl, fburl, author, fburl);
                            } else {
                                favouriteTable.createSetting_(guid, type, fburl, title, desc_fi, catname, caturl, fburl, catname, fburl);
                            }
                            Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
                        }
                        holder.favourite.setTag(RSSNode.True);
                        holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                    }
                    favouriteTable.close();
                }
            });
            // Opens the category screen. "classvalue" is set only for jokes or quotes types, and
            // if both match, "quotes" wins because it is written last.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    if (onclick !=null) {

                    }else {
                        String catnamevalue = holder.text.getText().toString();
                        Intent my = new Intent(context, Newopenclass.class);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", catname);
                        my.putExtra("catname", catnamevalue);
                        if (type.contains("jokes")) {
                            my.putExtra("classvalue", "JOKES");
                        }
                        if (type.contains("quotes")) {
                            my.putExtra("classvalue", "quotes");
                        }
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(my, bndlanimation);
                    }
                }
            });
            // Sends the text with tags turned into newlines through share2, whose intent has no
            // package or chooser.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView desc_eng = new TextView(context);
                    desc_eng.setText(desc_fi.replaceAll("\\<.*?>", "\n"));
                    String sms = desc_eng.getText().toString();
                    share2(sms);
                }
            });
            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    myClip = ClipData.newPlainText("text", Html.fromHtml(desc_fi) + "\n \nSent from JokesHub App https://jokeshub.example/app");
                    clipboard.setPrimaryClip(myClip);
                    Toast.makeText(context, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                }
            });
            // Only the listed tag forms change: the three <br> forms are removed and "<b>" and
            // "<b/>" become spaces. For example "Hi<br/>you<b>!" becomes "Hiyou !", while a "</b>"
            // would remain.
            holder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myintent = new Intent(context, FB.class);
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TextView description = new TextView(context);
                    TextView desc_eng = new TextView(context);
                    description.setVisibility(View.GONE);
                    desc_eng.setText(desc_fi.replace("<br>", "").replace("<br/>", "").replace("<br />", "").replace("<b>", " ").replace("<b/>", " "));
                    String sms = desc_eng.getText().toString();
                    myintent.putExtra("class", "sms");
                    myintent.putExtra("sms", sms);
                    myintent.putExtra("fburl", fburl);
                    context.startActivity(myintent);
                }
            });
        }
        if(classvalue.contains("VIDEOS")) {
            // Video rows hide the text and picture sections and show the video section.
            holder.webviewlayout.setVisibility(View.GONE);
            holder.Imagelayout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.VISIBLE);
            final String videofile=hash.get("video_file");
            final String guid=hash.get("guid");
            final String caturl=hash.get("caturl");
            final String catname=hash.get("catname");
            final String title=hash.get("title");
            final String timer=hash.get("timer");
            final String video_type=hash.get("video_type");
            final String thumb=hash.get("picss");
            final String videourl= hash.get("videourl");
            final String onclick = hash.get("not_click");
            Typeface typeface= Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
            holder.text.setTypeface(typeface);
            holder.text.setText(title);
            holder.newProgressBar.setVisibility(View.VISIBLE);
            holder.newProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#F50057"),
                    PorterDuff.Mode.MULTIPLY);
            // A thumb URL that is empty or contains a space counts as no thumbnail. Otherwise
            // Picasso loads it into the thumb view and the play button is shown; the progress bar
            // set visible above is left visible in both cases.
            if(thumb.contains(" ") || thumb.isEmpty()){
                holder.newProgressBar.setVisibility(View.VISIBLE);
            }else{
                Picasso.with(context).load(thumb).into(holder.thumb);
                holder.playbutton.setVisibility(View.VISIBLE);
            }
            holder.timer.setText(timer);
            // The extras swap the two names: "title" gets catname and "catname" gets the video
            // title, and "classvalue" is always "VIDEOS".
            holder.text.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    if (onclick !=null) {

                    }else {
                        Intent my = new Intent(context, Newopenclass.class);
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                        my.putExtra("url", caturl);
                        my.putExtra("title", catname);
                        my.putExtra("catname", title);
                        my.putExtra("classvalue", "VIDEOS");
                        my.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(my, bndlanimation);
                    }
                }
            });
            // Video favourites use the fixed type "video" rather than the row's type, so they are
            // looked up, added and deleted under that key.
            favouriteTable.open();
            favouriteTable.CreateTable();
            if(favouriteTable.HasRow_(guid, "video"))
            {
                holder.favourite.setTag(RSSNode.True);
                holder.favourite_image.setImageResource(R.drawable.heart_top_active);
            }else
            {
                holder.favourite.setTag(RSSNode.False);
                holder.favourite_image.setImageResource(R.drawable.heart_top_1);
            }
            favouriteTable.close();
            holder.favourite_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    favouriteTable.open();
                    favouriteTable.CreateTable();
                    if(holder.favourite.getTag().equals(RSSNode.True)){
                        if(favouriteTable.HasRow_(guid, "video"))
                        {
                            favouriteTable.deleteRow_(guid, "video");
                            Toast.makeText(context, "value delete", Toast.LENGTH_LONG).show();
                        }
                        holder.favourite.setTag(RSSNode.False);
                        holder.favourite_image.setImageResource(R.drawable.heart_top_1);

                    }else {
                        Toast.makeText(context, "Added to Favourites", Toast.LENGTH_LONG).show();
                        // Besides the ids, the video record keeps the page URL, title, duration
                        // text, category, thumbnail URL, video type and file, so it holds what the
                        // play button needs.
                        favouriteTable.createSetting_(guid, "video", videourl, title, timer, catname, caturl, thumb, video_type, videofile);
                        holder.favourite.setTag(RSSNode.True);
                        holder.favourite_image.setImageResource(R.drawable.heart_top_active);
                    }
                    favouriteTable.close();
                }
            });

            // Starts the video screen with the file and its type; the other video buttons share
            // videourl instead.
            holder.playbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, video.class);
                    i.putExtra("value", videofile);
                    i.putExtra("video_type", video_type);
                    context.startActivity(i);
                }
            });
            // Sends the video's page URL as plain text to the com.whatsapp package, with the
            // sign-off appended.
            holder.Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setType("text/plain");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT,videourl +"\n \nSent from JokesHub App https://jokeshub.example/app");
                    context.startActivity(whatsappIntent);
                }
            });
            // Wraps the text intent in a chooser titled "Share link!", so the user picks the app.
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    share.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    share.putExtra(Intent.EXTRA_TEXT, videourl + " \nSent from JokesHub App https://jokeshub.example/app");
                    context.startActivity(Intent.createChooser(share, "Share link!"));
                }
            });
            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    myClip = ClipData.newPlainText("text", videourl + " \nSent from JokesHub App https://jokeshub.example/app");
                    clipboard.setPrimaryClip(myClip);
                    Toast.makeText(context, "Text has been copied to clipboard.", Toast.LENGTH_SHORT).show();
                }
            });
            // Sends class "sms" with the video URL as "fburl" and no "sms" extra, unlike text
            // rows, which pass both.
            holder.facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myintent = new Intent(context, FB.class);
                    myintent.putExtra("class", "sms");
                    myintent.putExtra("fburl", videourl);
                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myintent);
                }
            });
        }

    }
    /**
     * Stores the URL and an intent limited to the com.whatsapp package in fields and then starts
     * ImgAsync. The task reads both later, so they must be set before execute.
     */
    private void whatsapp(String pic){
        try{
            picurl=pic;
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
            sharingIntent.setPackage("com.whatsapp");
            new ImgAsync().execute();
        }catch(Exception e){}
    }
    /**
     * Like whatsapp but with no package set, so the chooser that ImgAsync opens lists every app
     * that can take the image.
     */
    private void share(String pic){
        try{
            picurl=pic;
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
            new ImgAsync().execute();
        }catch(Exception e){}
    }

    /**
     * Passes the list URL and the page-relative position to fullimage, with "fromclass" set to
     * "mainclass". notifyDataSetChanged rebinds the visible rows before the screen opens, and any
     * exception is caught and dropped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void imagefullscreen(String globalUrl, int position) {
        try
        { Intent image = new Intent(context, fullimage.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            image.putExtra("url",globalUrl);
            image.putExtra("pos",position);
            image.putExtra("fromclass","mainclass");
            notifyDataSetChanged();
            context.startActivity(image,bndlanimation);
        }catch (Exception e){}
    }
    /**
     * Sends the text plus the sign-off as a plain ACTION_SEND with no chooser, leaving the system
     * to resolve the target.
     */
    private void share2(String desc_pic){
        try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, desc_pic+"\n \nSent from JokesHub App https://jokeshub.example/app");
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);

        }catch(Exception e){}
    }
    /**
     * If no app handles the package-bound intent, startActivity throws ActivityNotFoundException,
     * which the catch swallows, so the tap does nothing visible.
     */
    private void whatsapp1(String sms){
        try{
            Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.setType("text/plain");
            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, sms +"\n \nSent from JokesHub App https://jokeshub.example/app");
            context.startActivity(whatsappIntent);
        }catch(Exception e){}
    }
    /**
     * Downloads picurl in the background, writes it to a JPEG file on the main thread and sends it
     * through sharingIntent, with a progress dialog shown in between.
     */
    class ImgAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd;
        String imagePath2;

        @Override
        protected void onPreExecute() {
            // The dialog uses MyTheme and has dimming cleared, so the list stays fully visible
            // behind it.
            pd=new ProgressDialog(context, R.style.MyTheme);
            pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            pd.setIndeterminate(false);
            pd.show();
            // a failed download must not share the picture of an earlier share
            bm = null;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any IOException while connecting or reading leaves bm null, which onPostExecute
            // reports as "Photo Not Loaded". A stream that does not decode as an image also gives
            // null.
            try {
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
        protected void onPostExecute(Void result) {
            // The dialog is dismissed first, so it closes whether the share goes ahead or a toast
            // is shown.
            pd.dismiss();
            if(bm!=null) {
                try
                {
                    // Re-encodes the bitmap as quality-100 JPEG in memory before writing it. The
                    // target is always Downloads/tmp.jpeg, and since FileOutputStream truncates
                    // it, each share overwrites the previous file.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator + "tmp.jpeg");
                    f.createNewFile();
                    imagePath2  = f.getAbsolutePath();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    File imageFileToShare = new File(imagePath2);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, " \nSent from JokesHub App https://jokeshub.example/app");
                      context.startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                }catch(FileNotFoundException el){
                    Toast.makeText(context, "Photo Not Saved", Toast.LENGTH_LONG).show();
                }
                catch(IOException el){
                    Toast.makeText(context, "Photo Not Saved", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(context, "Photo Not Loaded", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }
}
