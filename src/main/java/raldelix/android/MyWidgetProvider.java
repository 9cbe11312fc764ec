/*
 * Refreshes a home-screen weather widget from the device's position. onUpdate builds the layout,
 * makes a tap on the icon send a refresh broadcast, reads coordinates from a GPSTracker and starts
 * getcityweather, which asks APIManager for the weather there. If that succeeds, displayicon
 * downloads the icon named by DataManager.widgeticon, fills in location, condition and
 * temperature, and pushes the views to every instance of this widget; otherwise a toast asks the
 * user to retry. The context, RemoteViews, coordinates and icon URL are fields shared with the
 * inner tasks, so onUpdate must set them before either task runs.
 */
package raldelix.android;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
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

public class MyWidgetProvider extends AppWidgetProvider {
	Context c;
	RemoteViews remoteViews;
	String url="";
	GPSTracker gps;
	String latitude,longitude;



	
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		c = context;
		
		gps=new GPSTracker(c);
		// RemoteViews
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// A tap on the icon asks for a refresh.
		remoteViews.setOnClickPendingIntent(R.id.txticon, buildButtonPendingIntent(context));
		

			
		
				// Both coordinates become strings because getwidgetweather takes them that way,
				// with longitude as its first argument.
				longitude = String.valueOf(gps.getLongitude());
				latitude = String.valueOf(gps.getLatitude());
				// The task is started only after the coordinate fields are set, because its
				// background work reads them.
				new getcityweather().execute();
		

	}

	/** Builds a PendingIntent that refreshes the widget */
	public static PendingIntent buildButtonPendingIntent(Context context) {

		// initiate widget update request
		Intent intent = new Intent();
		// The standard update action, without widget ids, reaches MyWidgetIntentReceiver, which
		// refreshes the widget.
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent and
		// update it rather than adding another.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	// Custom bitmap
	public Bitmap buildUpdate(String text) {
		// The text is centred horizontally at x=125, half the 250-pixel width, with its baseline
		// at y=75 in the 100-pixel height, which leaves room for 70-pixel glyphs.
		Bitmap myBitmap = Bitmap.createBitmap(250, 100,
				Bitmap.Config.ARGB_8888);
		Canvas myCanvas = new Canvas(myBitmap);
		
		Paint paint = new Paint();
		Typeface weatherfont = Typeface.createFromAsset(c.getAssets(),
				"weather.ttf");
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

	/** Pushes out update to the collection of homescreen widgets */
	public static void pushWidgetUpdate(Context context,
			RemoteViews remoteViews) {

		// Naming the provider class makes updateAppWidget replace the views of all its widget
		// instances at once.
		ComponentName myWidget = new ComponentName(context,
				MyWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myWidget, remoteViews);

	}

public class getcityweather extends AsyncTask<String, Void, String> {
		
	/**
	 * Set on the worker thread in doInBackground and read afterwards on the UI thread in
	 * onPostExecute.
	 */
	boolean response = false;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		response = APIManager.getwidgetweather(longitude,latitude);
		return "";
	}

	@Override
	protected void onPostExecute(String status) {

		// Update the UI
		if (response) {
			url="http://openweathermap.org/img/w/"+DataManager.widgeticon+".png";
			new displayicon().execute();
			

		} else {
			Toast.makeText(c, "Please try again. Could not connect to server",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}

public class displayicon extends AsyncTask<String, Void, String> {
	Bitmap bmp=null;
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params)
	{

	    try
	    {
	        // If any step throws, the stack trace is printed, bmp stays null, and the text fields
	        // below are still filled and pushed.
	        URL urlURL = new URL(url);
	        HttpURLConnection con=(HttpURLConnection) urlURL.openConnection();
	        InputStream in=con.getInputStream();
	        bmp=BitmapFactory.decodeStream(in);
	        in.close();
	        con.disconnect();
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }

	    remoteViews.setTextViewText(R.id.txtlocation, DataManager.widgetlocation);
	    remoteViews.setTextViewText(R.id.txtcondition, DataManager.widgetdescription);
	    // The degree sign and C are added here, so widgettemp supplies only the number.
	    remoteViews.setTextViewText(R.id.txtweather, DataManager.widgettemp+" \u00b0C");
	    remoteViews.setImageViewBitmap(R.id.txticon, bmp);
	    
		// The push happens inside doInBackground, on the worker thread, once the text and image
		// are set.
		pushWidgetUpdate(c, remoteViews);
	    return "";
	}


	@Override
	protected void onPostExecute(String status) {

		// Update the UI
		if (bmp != null) {
            // Set the ImageView bitmap to the bitmap from the url
			remoteViews.setImageViewBitmap(R.id.txticon, bmp);
		}

	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
}
