/*
 * Checks a remote RSS feed for a new item and posts a notification showing its picture and text.
 * Each start saves the application context, checks that some network is connected, and runs
 * MynewimageLoader in the background. The task parses the feed and reads the first item's guid as
 * newid. That item's picture is downloaded only when it has a non-empty picsms value without
 * spaces, and a notification is built only when newid exceeds the id stored under "my old id",
 * which is then updated. Any exception ends the task silently, so a bad feed, id or image produces
 * no notification. Tapping the notification opens PartThreeActivity on a back stack built from its
 * declared parents.
 */
package jokes.santabanta.com;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlparser.XMLParser;

public class AlarmService extends Service {
	private NotificationManager myNotificationManager;
	/**
	 * Fixed id, so each new notification replaces the previous one. It is also sent to
	 * PartThreeActivity as the "engimage" extra.
	 */
	private int notificationIdOne = 300;
	private int numMessagesOne = 1;
	Context context;
	ProgressDialog progress;
	XMLParser parser;
	String xml;
	Document doc;
	Node descriptionNode;
	String data,image;
	public static SharedPreferences pref, newpref;
	/**
	 * oldid defaults to 0 when nothing is stored, so on a first run any positive guid counts as
	 * new.
	 */
	public static int newid,oldid;
	  static final String guid="guid";
	  static final String picsms="picsms";
	  static final String KEY_ITEM = "item"; // parent node
	  /**
	   * Static and non-final; it is overwritten with the text of the latest item that has a
	   * picture.
	   */
	  static String description = "description";

	
	Bitmap bm;

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when there is no manager or
	 * no network info. It reads context, so onStart must set context before calling it.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {					
						return true;
					}
				}
			}
		}
		return false;
	}

	

	

	/**
	 * The service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
	     super.onStart(intent, startId);
	     // Must come before isNetworkAvailable, which reads this field.
	     context=this.getApplicationContext();		
			
			
	     newpref = context.getSharedPreferences("dddSharedPrefs", MODE_PRIVATE);	

			try {
				if (isNetworkAvailable()) {
				
					// Feed and image downloads run off the main thread.
					new MynewimageLoader().execute(); 
					
				}

			} catch (Exception e) {

			}
	 }


public class MynewimageLoader extends AsyncTask<String, Void, String> {


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected String doInBackground(String... params) {

		try {

	       


			String Global_url="http://www.jokesfeed.example/rss/m/a/j4.asp?ctype=sms&parent=clean";
			// This preferences file holds the guid of the last item that was notified.
			pref = context.getSharedPreferences("hindiSharedPrefs", MODE_PRIVATE);				
			oldid = pref.getInt("my old id", 0);							
			parser = new XMLParser(context);
               xml = parser.getXmlFromUrl(Global_url);		 
           
				if (xml != null ) {

					doc = parser.getDomElement(xml);
				    NodeList nl = doc.getElementsByTagName(KEY_ITEM);
						
						// Only the newest item is checked
						Element e = (Element) nl.item(0);
						// A guid that is not numeric makes parseInt throw; the outer catch then
						// ends the task without notifying.
						newid=Integer.parseInt(parser.getValue(e, guid));
						
						// A picsms value that is empty or contains a space skips the whole item,
						// so no notification is shown.
						if(parser.getValue(e, picsms).contains(" ")||parser.getValue(e, picsms).isEmpty()) {
							
							
						} else {
							
						
						
						descriptionNode = e.getElementsByTagName("description").item(0);
						// Strips tags. Example: "<b>Hi</b> there" becomes "Hi there". A
						// description with no child node throws here and is absorbed by the catch.
						description = descriptionNode.getFirstChild().getNodeValue().replaceAll("\\<.*?>","");
						image=parser.getValue(e, picsms);
						 URL url=new URL(image);

				            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				            connection.setDoInput(true);

				            connection.connect();

				            InputStream input = connection.getInputStream();

				            bm = BitmapFactory.decodeStream(input);
				             
				        
				   			// Only a strictly larger id counts as new. Example: stored 120 and
				   			// feed 121 notify and store 121; a feed id of 120 again does nothing.
				   			if(newid>oldid) {
				   	    		  
				   	    		  SharedPreferences.Editor editor = pref.edit();					
				   					editor.putInt("my old id",newid);					
				   						
				   					// commit writes synchronously, which is fine here because this
				   					// code runs on the background thread.
				   					editor.commit();
				   					oldid = pref.getInt("my old id", 0);
				   	    		  
				   		                       	             
							   
								   	            NotificationCompat.Builder mBuilder =
								   	                    new NotificationCompat.Builder(context);
								   	          
								   	            
								   	        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
								   		    mBuilder.setSound(notification);
								   		    // Durations are in milliseconds, alternating between
								   		    // wait and vibrate, starting with a 1000 ms wait.
								   		    mBuilder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000});
								   	            
								   	           
								   	              mBuilder.setContentTitle("JokesFeed SMS");
								   	           
								   	                  mBuilder.setContentText(Html.fromHtml(description));
								   	                  NotificationCompat.BigPictureStyle bigPicStyle=new  NotificationCompat.BigPictureStyle();
								   	                  mBuilder.setStyle(bigPicStyle); 
								   	            bigPicStyle.bigPicture(bm).setSummaryText(Html.fromHtml(description)); 
								   	             
								   	          
								   	            mBuilder.setSmallIcon(getNotificationIcon(mBuilder));
								   	         
								   	           
								   	           
								   	           
								   	            Intent resultIntent = new Intent(context, PartThreeActivity.class);
								   	            resultIntent.putExtra("engimage", notificationIdOne);
								   	            
								   	         
								   	            // Pressing back from the opened activity leads to
								   	            // its parent rather than leaving the app.
								   	            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
								   	            stackBuilder.addParentStack(PartThreeActivity.class);
								   	           
								   	  
								   	            stackBuilder.addNextIntent(resultIntent);
								   	            // Request code 0 with FLAG_UPDATE_CURRENT reuses one
								   	            // PendingIntent and refreshes its extras.
								   	            PendingIntent resultPendingIntent =
								   	                    stackBuilder.getPendingIntent(
								   	                        0,
								   	                        PendingIntent.FLAG_UPDATE_CURRENT
								   	                    );
								   	       
								   	            mBuilder.setContentIntent(resultPendingIntent);
								   	            myNotificationManager = (NotificationManager)
								   	                    context.getSystemService(Context.NOTIFICATION_SERVICE);
								   	           
								   	           
								   				// Reusing notificationIdOne replaces any earlier
								   				// notification from this service.
								   				myNotificationManager.notify(notificationIdOne,mBuilder.build());
								   				   	         
														String name = "NOTIFICATION CLASS";

														MyApplication.getInstance().trackScreenView(name);  
									}
						
						}
						

					}

			}

			catch (Exception ignored) {
			}
		

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

	}

	}
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
	private int getNotificationIcon(NotificationCompat.Builder mBuilder) {
	    // From Lollipop onward, the builder gets a colour and the alternate icon; older versions
	    // get app_icon.
	    boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	    if(useWhiteIcon) { mBuilder.setColor(0xff5d38);
	    	return R.drawable.app_icon_new_new;
	    	
	    	}
	    return R.drawable.app_icon;
	}
}
