/*
 * Shows a city's current weather and forecast list. onCreate reads the "id" extra and starts
 * getcityweather, which does all network work off the main thread. Without an id, the task first
 * resolves the device's city and reads its id back from Setting_preference. It then fetches
 * weather and forecast, rereads the weather from MyDb and loads the time zone. onPostExecute fills
 * the views from that, DataManager.forcastlist and DataManager.timezone, or shows a toast.
 */
package raldelix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The weather and four-day forecast of the city in the extra "id" (from the city list) or, without
 * it, of the city where the device is.
 */
public class MainActivity extends Activity
{
	TextView txtcity,txtcondition,txttemp,txtdetail,txtcities;
	ListView lvforecast;
	/**
	 * Null when there is no extra; the task then fills it from Setting_preference.
	 */
	String cityid;
	WeatherPojo weather;
	/**
	 * Empty until the task succeeds; after that it is the same list object as
	 * DataManager.forcastlist.
	 */
	ArrayList<Forcast> forcastlist=new ArrayList<>();
	// Rounds to a whole number, as the city list does.
	DecimalFormat format=new DecimalFormat("#");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		txtcity=findViewById(R.id.txtcity);
		txtcondition=findViewById(R.id.txtcondition);
		txttemp=findViewById(R.id.txttemp);
		txtdetail=findViewById(R.id.txtdetail);
		txtcities=findViewById(R.id.txtcities);
		lvforecast=findViewById(R.id.lvforecast);
		txtcities.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MainActivity.this, CityListActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
			}
		});
		cityid=getIntent().getStringExtra("id");
		new getcityweather().execute();
	}

	/**
	 * Finds the city (the device's place when no id was given), stores its weather, fetches its
	 * forecast and time zone, then shows them.
	 */
	public class getcityweather extends AsyncTask<String, Void, String>
	{
		boolean response=false;

		@Override
		protected String doInBackground(String... params)
		{
			if(cityid==null)
			{
				GPSTracker gps=new GPSTracker(MainActivity.this);
				// GPSTracker gives 0 for both when no place is known, and that point is still
				// sent, longitude first. A failed lookup leaves response false, so the toast
				// shows.
				if(!APIManager.getcitynameandid(MainActivity.this, String.valueOf(gps.getLongitude()), String.valueOf(gps.getLatitude())))
					return "";
				// Depends on getcitynameandid having stored the found city's id in the
				// preferences.
				cityid=new Setting_preference(MainActivity.this).getcityid();
			}
			// The && skips the forecast when the weather call fails.
			if(APIManager.getweatherbycityid(MainActivity.this, cityid) && APIManager.forcasteweather(cityid))
			{
				List<WeatherPojo> data=new MyDb(MainActivity.this).getdatabycityid(cityid);
				// An empty stored result keeps response false.
				response=data.size()>0;
				if(response)
				{
					weather=data.get(0);
					// Its result is not checked, so time() uses whatever DataManager.timezone then
					// holds.
					APIManager.gettimezone(weather.getLon(), weather.getLat());
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(response)
			{
				txtcity.setText(weather.getCityname()+", "+weather.getCountryname());
				txtcondition.setText(weather.getDescription());
				txttemp.setText(round(weather.getTemprature())+" \u00b0C");
				txtdetail.setText("Humidity: "+weather.getHumidity()+" %\nPressure: "+weather.getPressure()+" hPa"
						+"\nMin: "+round(weather.getMintemp())+" \u00b0C  Max: "+round(weather.getMaxtemp())+" \u00b0C"
						+"\nSunrise: "+time(weather.getSunrise(), "HH:mm")+"  Sunset: "+time(weather.getSunset(), "HH:mm"));
				forcastlist=DataManager.forcastlist;
				lvforecast.setAdapter(new AppAdapter());
			}
			else
			{
				Toast.makeText(MainActivity.this, "Please try again. Could not connect to server", Toast.LENGTH_LONG).show();
			}
		}
	}

	String round(String temprature)
	{
		// DecimalFormat("#") rounds half-even: "7.6" gives "8", "-3.6" gives "-4" and "2.5" gives
		// "2". Text that is not a number throws NumberFormatException.
		return format.format(Double.valueOf(temprature));
	}

	/** Formats the service's time in seconds in the city's time zone. */
	String time(String seconds, String pattern)
	{
		SimpleDateFormat dateformat=new SimpleDateFormat(pattern, Locale.getDefault());
		dateformat.setTimeZone(TimeZone.getTimeZone(DataManager.timezone));
		// Seconds times 1000 give Date's milliseconds, and a zone id that TimeZone does not know
		// falls back to GMT. For example, "3600" with zone "UTC" and "HH:mm" gives "01:00".
		return dateformat.format(new Date(Long.parseLong(seconds)*1000));
	}

	class AppAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return forcastlist.size();
		}

		@Override
		public Forcast getItem(int position) {
			return forcastlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView=View.inflate(MainActivity.this, R.layout.customcityrow, null);
			// "EEEE" turns the day's seconds into the full weekday name in the city's zone.
			Forcast forcast=forcastlist.get(position);
			((TextView)convertView.findViewById(R.id.txtcity)).setText(time(forcast.getDate(), "EEEE"));
			((TextView)convertView.findViewById(R.id.txtcondition)).setText(forcast.getDescription());
			((TextView)convertView.findViewById(R.id.txttemp)).setText(round(forcast.getTemprature())+" \u00b0C");
			return convertView;
		}
	}
}
