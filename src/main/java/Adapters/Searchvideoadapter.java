/*
 * Lists video entries from a list of string maps. Each row shows a Picasso-loaded thumbnail, a
 * duration text and a title in a bundled font. Tapping the title starts the video activity with
 * the entry's "video_file" and "video_type" values and a custom enter and exit animation.
 */
package Adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.R;
import jokes.santabanta.com.video;

public class Searchvideoadapter extends BaseAdapter {
	Context context;
	LayoutInflater inflator;
	ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
	View v;
	HashMap<String, String> hash;

	/**
	 * The list is kept by reference, not copied.
	 */
	public Searchvideoadapter(Context applicationContext, ArrayList<HashMap<String, String>> al) {
		context = applicationContext;
		this.al = al;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Object getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// hash and v are overwritten on every call, so the click handler uses final locals to keep
		// each row's own file and type.
		hash = al.get(position);
		v = inflator.inflate(R.layout.videoopen, null);
		final String title = hash.get("title");
		String image = hash.get("picss");
		String time = hash.get("timer");
		final String video_file = hash.get("video_file");
		final String video_type = hash.get("video_type");
		ImageView pic = (ImageView) v.findViewById(R.id.imageView);
		Picasso.with(context).load(image).into(pic);
		TextView timer = (TextView) v.findViewById(R.id.textView2);
		timer.setText(time);
		TextView top = (TextView) v.findViewById(R.id.textView);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/RobotoSlab-Regular.ttf");
		top.setTypeface(typeface);
		top.setText(title);
		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, video.class);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
				// Needed because startActivity is called on a context that may not be an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("value", video_file);
				i.putExtra("video_type", video_type);
				context.startActivity(i, bndlanimation);
			}
		});

		return v;
	}
}
