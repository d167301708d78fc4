/*
 * Shares a joke to Facebook using values passed in the starting intent: pic (an image URL), fburl
 * (a link) and class. On create, it initialises the SDK and starts a login asking for
 * publish_actions. When class contains "pic", it waits for the login result and then uploads the
 * picture; otherwise it shows a link share dialog and finishes. The login result reaches the
 * registered callback only because onActivityResult forwards every result to callbackManager.
 * PhotoUpload downloads the image off the main thread, shares it through ShareApi, and reports the
 * outcome with a toast before closing the activity.
 */
package jokes.santabanta.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class FB extends Activity  {

    private CallbackManager callbackManager;
    private LoginManager loginManager;
    String pic,sms,fburl,toclass;

    ShareDialog shareDialog;
    Bitmap bm;
    LoginButton loginButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfbshare);

        // The SDK is initialised before the CallbackManager, ShareDialog and LoginManager that
        // depend on it are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        List<String> permissionNeeds = Arrays.asList("publish_actions");

        loginManager = LoginManager.getInstance();
        // The login result comes back later through onActivityResult, so the callback registered
        // below, still within onCreate, is in place in time.
        loginManager.logInWithPublishPermissions(this, permissionNeeds);

        pic = getIntent().getStringExtra("pic");
        sms = getIntent().getStringExtra("sms");
        fburl = getIntent().getStringExtra("fburl");
        toclass = getIntent().getStringExtra("class");


        // The "class" extra picks between a photo upload after login and a link share.
        if(toclass.contains("pic")) {

            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    sharePhotoToFacebook();
                }

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                    FB.this.finish();
                }
            });

        } else  if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("jokesfeed.example")
                    .setContentDescription(
                            "")
                    .setContentUrl(Uri.parse(fburl))
                    .build();

            shareDialog.show(linkContent);
            finish();
        }
    }

    private void sharePhotoToFacebook() {
        new PhotoUpload().execute();

        }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login callback registered in onCreate would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public class PhotoUpload extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            try {
                System.out.println("smsclass=="+ pic);

                URL url=new URL(pic);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);

                connection.connect();

                InputStream input = connection.getInputStream();

                // bm stays null when the stream cannot be decoded or when the download threw.
                bm = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // no picture to upload: onPostExecute says so instead of the upload
            if (bm == null) {
                return "failed";
            }




            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);



            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bm)
                    .build();

            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            // With a null callback, the share result is not reported back; returning null makes
            // onPostExecute report success.
            ShareApi.share(content, null);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // null means the share was sent; "failed" means no picture could be loaded.
            Toast.makeText(getApplicationContext(), result == null ? "Photo has been uploaded" : "Photo Not Loaded", Toast.LENGTH_LONG).show();
            finish();

        }


    }


}
