/*
 * Bundles public references to Android layout, text and image views in one object, so other code
 * can look each view up once and reuse it; it has no behaviour of its own.
 */
package favourite;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Every field starts as null and stays null until a caller assigns it.
 */
public class ViewHolder {
    public LinearLayout master;
    public RelativeLayout favourite;
    public TextView author;
    public TextView views;
    public LinearLayout like;
    public LinearLayout dislike;
    public TextView content;
    public TextView title;
    public ImageView thumb;
    public FrameLayout frame;
    public ImageView adimage;
    public LinearLayout master_ad;
    public ImageView thumb_picsms;
    public LinearLayout picsms;
    public ImageView thumb_video;
    public TextView description;
    public ImageView favourite_image;
    public FrameLayout thumb_frame;
    public ImageView like_image;
    public ImageView dislike_image;
    public FrameLayout share;
    public FrameLayout facebook;
    public FrameLayout forward;
    public FrameLayout whatsapp;
}
