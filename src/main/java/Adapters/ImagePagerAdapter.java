/*
 * Pages through a list of string maps, one page per entry, each page showing either an image
 * loaded with Picasso or, when the "picss" value is empty or holds a space, the entry's HTML
 * description as text. Each page has three buttons whose handlers branch on that same image test.
 * Text entries are sent as plain-text intents. Image entries are either downloaded into the public
 * Downloads folder or fetched into a bitmap and shared as a JPEG stream. The two AsyncTasks get
 * their input through adapter fields (download_name, picurl, sharingIntent, bm), so those must be
 * set before each task is executed.
 */
package Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import jokes.santabanta.com.FB;
import jokes.santabanta.com.R;

@SuppressLint("InflateParams")
public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * These are reassigned on every instantiateItem, so they point at the last page built, which
	 * need not be the visible one.
	 */
	RelativeLayout image_layout, desc_layout;
	Context mcontext;
	ArrayList<HashMap<String, String>> all = new ArrayList<HashMap<String, String>>();
	/**
	 * download_name is read by DownloadFileFromURL.doInBackground on the worker thread, and picurl
	 * by ImgAsync.doInBackground; both are set just before their task starts.
	 */
	String download_name, picurl;
	ImageButton save, whatsapp, facebook;
	/**
	 * Built by whatsapp(String) and only completed with type, stream and text in
	 * ImgAsync.onPostExecute.
	 */
	Intent sharingIntent;
	/**
	 * Bitmap handed from ImgAsync's background step to its post-execute step; null there means
	 * nothing was decoded.
	 */
	Bitmap bm;
	private ProgressDialog progress;
	SharedPreferences newpref;
	int defaultValue = 1;
	/**
	 * Read in the two-argument constructor from the "myvalueis" key, falling back to defaultValue
	 * (1) when the key is absent.
	 */
	int myValue;
	/**
	 * Same value, 0, as Context.MODE_PRIVATE, so the preferences file is private to the app.
	 */
	private static final int MODE_PRIVATE = 0;
	/**
	 * A separate instance made with the one-argument constructor, holding its own empty list; the
	 * button handlers notify this instance, not the adapter that backs the pager.
	 */
	ImagePagerAdapter imagePagerAdapter;
	Activity act;

	/**
	 * Sets only the context: the list stays empty, so getCount returns 0, and preferences are not
	 * read.
	 */
	public ImagePagerAdapter(Context context) {
		mcontext = context;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to al show after a
	 * notifyDataSetChanged.
	 */
	public ImagePagerAdapter(Context context, ArrayList<HashMap<String, String>> al) {
		notifyDataSetChanged();
		mcontext = context;
		all = al;
		newpref = mcontext.getSharedPreferences("dddSharedPrefs", MODE_PRIVATE);
		myValue = newpref.getInt("myvalueis", defaultValue);
		imagePagerAdapter = new ImagePagerAdapter(mcontext);
	}

	@Override
	public int getCount() {
		return all.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page view is inflated for every position, without a parent, and attached to the
		// container at the end.
		LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.image_xml, null);
		ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.ssprogressBar);
		image_layout = (RelativeLayout) v.findViewById(R.id.ssmyContainer);
		desc_layout = (RelativeLayout) v.findViewById(R.id.imagedes);
		ImageButton back = (ImageButton) v.findViewById(R.id.back);
		// The handler casts mcontext to Activity, so the adapter must be built with an Activity
		// context for back to work.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mcontext).finish();
			}
		});
		// Every map needs non-null "picss" and "text" values, because both have methods called on
		// them below.
		HashMap<String, String> hash = all.get(position);
		final String image = hash.get("picss");
		final String desc = hash.get("description");
		final String fburl = hash.get("fburl");
		TextView textView = (TextView) v.findViewById(R.id.textView1);
		Typeface typeface = Typeface.createFromAsset(mcontext.getAssets(), "roboto/RobotoSlab-Regular.ttf");
		textView.setTypeface(typeface);
		// Strips three fixed marker strings from the text before showing it.
		textView.setText(hash.get("text").replace("SantaBanta SMS", "").replace("SantaBanta", "").replace("Restricted", ""));
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);
		imageView.setPadding(20, 20, 20, 20);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		progressBar.setVisibility(View.VISIBLE);

		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#F50057"), android.graphics.PorterDuff.Mode.MULTIPLY);
		if (image.contains(" ") || image.isEmpty()) {
			image_layout.setVisibility(View.GONE);
			desc_layout.setVisibility(View.VISIBLE);
			TextView descp = (TextView) v.findViewById(R.id.imgaedesc);
			descp.setText(Html.fromHtml(desc));
		} else {
			imageView.setVisibility(View.VISIBLE);
			Picasso.with(mcontext).load(image).into(imageView);
		}
		download_name = image.substring(image.lastIndexOf("/") + 1);
		save = (ImageButton) v.findViewById(R.id.save);
		whatsapp = (ImageButton) v.findViewById(R.id.sss);
		facebook = (ImageButton) v.findViewById(R.id.ffff);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The non-greedy regex removes each tag, turning "<b>Hi</b>" into "Hi". The
				// TextView round trip returns that stripped string unchanged.
				if (image.contains(" ") || image.isEmpty()) {
					TextView desc_eng = new TextView(mcontext);
					desc_eng.setText((desc.replaceAll("\\<.*?>", "")));
					String sms = desc_eng.getText().toString();
					share2(sms);
				} else {
					// the pager instantiates neighbouring pages too, so take the name from this page's image
					download_name = image.substring(image.lastIndexOf("/") + 1);
					new DownloadFileFromURL().execute(image);
				}
				imagePagerAdapter.notifyDataSetChanged();
			}
		});

		whatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (image.contains(" ") || image.isEmpty()) {
					TextView desc_eng = new TextView(mcontext);
					desc_eng.setText((desc.replaceAll("\\<.*?>", "")));
					String sms = desc_eng.getText().toString();
					// Sends the stripped text to the app package pinned in whatsapp1; image
					// entries go through the bitmap share instead.
					whatsapp1(sms);
				} else
					whatsapp(image);
				imagePagerAdapter.notifyDataSetChanged();
			}
		});

		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (image.contains(" ") || image.isEmpty()) {
					// Text entries pass "class"="sms" with the stripped text and "fburl"; image
					// entries pass "class"="pic" with the image URL. FLAG_ACTIVITY_NEW_TASK lets
					// startActivity run from a context that is not an Activity.
					Intent myintent = new Intent(mcontext, FB.class);
					myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TextView description = new TextView(mcontext);
					TextView desc_eng = new TextView(mcontext);
					description.setVisibility(View.GONE);
					desc_eng.setText((desc.replaceAll("\\<.*?>", "")));
					String sms = desc_eng.getText().toString();
					myintent.putExtra("class", "sms");
					myintent.putExtra("sms", sms);
					myintent.putExtra("fburl", fburl);
					mcontext.startActivity(myintent);

				} else {
					Intent myintent = new Intent(mcontext, FB.class);
					myintent.putExtra("class", "pic");
					myintent.putExtra("pic", image);
					myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mcontext.startActivity(myintent);
				}
				imagePagerAdapter.notifyDataSetChanged();
			}
		});

		// The view itself is the page key returned to the pager, which isViewFromObject checks by
		// identity.
		container.addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Saves the image into the public Downloads folder under download_name and returns the file's
	 * path, or null when any exception occurs.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Kept in the adapter field so onPostExecute, on the UI thread, can dismiss it.
			progress = new ProgressDialog(mcontext);
			progress.setMessage("Downloading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
			super.onPreExecute();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			// Any exception in this block, from the connection, the read or the write, skips to
			// the catch and ends the task with null.
			try {
				URL url = new URL(f_url[0]);

				URLConnection conection = url.openConnection();
				conection.connect();
				// content length, used for a 0-100% progress value
				int lengthOfFile = conection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File imageFileName = new File(path, download_name);

				// FileOutputStream truncates an existing file of the same name, so saving the same
				// image twice overwrites it.
				OutputStream output = new FileOutputStream(imageFileName);

				// Copies in 1 KB chunks. With a length of 4096, the first chunk publishes
				// 1024*100/4096 = 25; total is a long, so total*100 cannot overflow for large
				// files.
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lengthOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				// the media scan is asked for once the file is written
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
				intent.setData(Uri.fromFile(imageFileName));
				mcontext.sendBroadcast(intent);
				return imageFileName.getPath();
			} catch (Exception e) {
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog. A null file_url means the
		 * download or the write failed.
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			progress.dismiss();
			// Notifies this outer adapter, then the toast text is picked from whether a path came
			// back.
			notifyDataSetChanged();
			Toast.makeText(mcontext, file_url == null ? "Photo Not Saved" : "Photo has been saved in Download folder.", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * picurl and sharingIntent are set before execute because ImgAsync reads both later; the
	 * intent is pinned to one app package.
	 */
	private void whatsapp(String image) {
		try {
			picurl = image;
			System.out.println("whatsappimage====" + picurl);
			sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setPackage("com.whatsapp");
			new ImgAsync().execute();
		} catch (Exception e) {
		}
	}

	/**
	 * If the pinned package is not installed, startActivity throws and the catch drops the share
	 * with no message.
	 */
	private void whatsapp1(String sms) {
		try {
			Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
			whatsappIntent.setPackage("com.whatsapp");
			whatsappIntent.setType("text/plain");
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, sms);
			mcontext.startActivity(whatsappIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * A generic send with no package set and a fixed promotional line appended, so the system
	 * picks the receiving app.
	 */
	private void share2(String desc_pic) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, (desc_pic + " " + "\nSend from SantaBanta App https://jokesapp.example/get"));
			sendIntent.setType("text/plain");
			mcontext.startActivity(sendIntent);
		} catch (Exception e) {
		}

	}

	/**
	 * Downloads picurl into bm off the UI thread, then writes it out as a JPEG and shares it
	 * through sharingIntent.
	 */
	class ImgAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		String imagePath4;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(mcontext, R.style.MyTheme);
			pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pd.setIndeterminate(false);
			pd.show();
			// a failed download must not share the picture of an earlier share
			bm = null;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL(picurl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				// BitmapFactory returns null for data it cannot decode, which onPostExecute
				// reports as not loaded.
				bm = BitmapFactory.decodeStream(input);
			} catch (IOException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();
			try {
				if (bm != null) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Re-encodes at quality 100 whatever format the source was.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					// A fixed name, so each image share overwrites the previous tmp.jpeg in
					// Downloads.
					File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "tmp.jpeg");
					f.createNewFile();
					imagePath4 = f.getAbsolutePath();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
					Log.d("done", "done");
					File imageFileToShare = new File(imagePath4);
					Uri uri = Uri.fromFile(imageFileToShare);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, (" \nSend from SantaBanta App https://jokesapp.example/get"));
					// The chooser lets the user confirm, but the intent is still pinned to the
					// package set in whatsapp(String).
					mcontext.startActivity(Intent.createChooser(sharingIntent, "Share image using"));
				} else
					Toast.makeText(mcontext, "Photo Not Loaded", Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
			super.onPostExecute(result);
		}
	}
}
