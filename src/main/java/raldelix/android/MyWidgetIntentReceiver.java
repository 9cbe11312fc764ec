/*
 * Refreshes the home-screen widget when the widget update broadcast arrives. It reads the device
 * position from GPSTracker, asks APIManager for weather at that point on a background task, then
 * downloads the condition icon and pushes location, description, temperature and icon into a
 * RemoteViews built from the widget layout. The two AsyncTasks run in sequence, the second started
 * from the first's onPostExecute, and both share the receiver's fields for context, coordinates,
 * url and remoteViews. If the weather call reports failure, a toast is shown and nothing is
 * pushed.
 */
package raldelix.android;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyWidgetIntentReceiver extends BroadcastReceiver {
	RemoteViews remoteViews;
	Context c;
	String latitude,longitude,url="";
	GPSTracker gps;
	
	/**
	 * Coordinates are read for every broadcast before the action is checked; only
	 * ACTION_APPWIDGET_UPDATE starts a refresh.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		c=context;
		gps = new GPSTracker(c);
		longitude=String.valueOf(gps.getLongitude());
		latitude=String.valueOf(gps.getLatitude());
		if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			updateWidgetPictureAndButtonListener(context);
		}
	}
	
	private void updateWidgetPictureAndButtonListener(Context context) {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
		c=context;
		gps=new GPSTracker(c);
		// The click intent is attached before the lookup starts, so the pushed views already carry
		// it.
		remoteViews.setOnClickPendingIntent(R.id.txticon, MyWidgetProvider.buildButtonPendingIntent(context));
		// The weather lookup fills in the fresh RemoteViews and pushes it.
		new getcityweather().execute();
	}
	
	/**
	 * Draws text in white 70 px with the weather.ttf asset font onto a new 250×100 bitmap, whose
	 * pixels start transparent. The text is centred on x=125 (half the width) with its baseline at
	 * y=75.
	 */
	public Bitmap buildUpdate(String text) 
    {
        Bitmap myBitmap = Bitmap.createBitmap(250, 100, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(myBitmap);
        Paint paint = new Paint();
        Typeface weatherfont = Typeface.createFromAsset(c.getAssets(),"weather.ttf");
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(weatherfont);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(70);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(text, 125, 75, paint);
       return myBitmap;
       
    }
	
	public class getcityweather extends AsyncTask<String, Void, String>
	{
		boolean response=false;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The boolean from APIManager alone decides which branch onPostExecute takes; the
			// returned string is not used.
			response=APIManager.getwidgetweather(longitude, latitude);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if(response)
			{
				// The icon URL is built from the code left in DataManager.widgeticon by the
				// weather call.
				url="http://openweathermap.org/img/w/"+DataManager.widgeticon+".png";
				new displayicon().execute();
			}
			else
			{
				Toast.makeText(c, "Please try again. Could not connect to server", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
	}
	
	public class displayicon extends AsyncTask<String, Void, String>
	{
		Bitmap bmp=null;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {
			// Any download or decode error is caught and logged, leaving bmp null; the text fields
			// below are still set and pushed.
			try{
				URL urlURL=new URL(url);
				HttpURLConnection con=(HttpURLConnection) urlURL.openConnection();
				InputStream is=con.getInputStream();
				bmp=BitmapFactory.decodeStream(is);
				is.close();
				con.disconnect();
			}catch(Exception e){
				e.printStackTrace();
			}
			remoteViews.setTextViewText(R.id.txtlocation, DataManager.widgetlocation);
			remoteViews.setTextViewText(R.id.txtcondition, DataManager.widgetdescription);
			remoteViews.setTextViewText(R.id.txtweather, DataManager.widgettemp+" \u00b0C");
			remoteViews.setImageViewBitmap(R.id.txticon, bmp);
			// The push happens inside doInBackground, right after the views are filled, so the
			// widget shows the text even if no icon was decoded.
			MyWidgetProvider.pushWidgetUpdate(c.getApplicationContext(), remoteViews);
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			// Sets the bitmap on the shared RemoteViews again, but only if the download produced
			// one.
			if(bmp!=null)
			{
				remoteViews.setImageViewBitmap(R.id.txticon, bmp);
			}
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
	}

}
