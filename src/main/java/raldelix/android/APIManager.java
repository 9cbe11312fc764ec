/*
 * Fetches weather and timezone data over HTTP from OpenWeatherMap and geonames, and saves what it
 * parses where the rest of the app reads it: Setting_preference, MyDb, or static fields of
 * DataManager. Each static method follows the same pattern. It builds a query URL, runs a blocking
 * GET with a 3 s connect and 10 s read timeout, parses the JSON body with org.json, and copies the
 * fields it needs. A missing body or an IOException (including ClientProtocolException) is only
 * printed and leaves the result false. Callers check the boolean first, then read the shared
 * fields that a successful call has filled in.
 */
package raldelix.android;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIManager 
{
	/**
	 * Base URL for the current-weather endpoint; getcitynameandid and getwidgetweather add query
	 * parameters to it, while the other methods write their full URLs inline.
	 */
	public static String OPEN_WEATHER_URL="http://api.openweathermap.org/data/2.5/weather";
	/**
	 * Sent as the appid query parameter in every OpenWeatherMap URL built here; it is public and
	 * not final, so it can be assigned before the first request.
	 */
	public static String OPEN_WEATHER_API="YOUR_OPENWEATHER_API_KEY";

	/**
	 * Returns true when the reply has cod "200", and then stores that city's id and name via
	 * Setting_preference. A body that is not JSON or lacks an expected key returns false.
	 */
	public static boolean getcitynameandid(Context context,String longitude,String latitude)
	{	boolean result=false;
	Setting_preference pref=new Setting_preference(context);
		// Coordinates go in exactly as the caller's strings, e.g. lat "12.97" and lon "77.59" give
		// "?lat=12.97&lon=77.59&appid=...". Unlike the other URLs this one has no units parameter,
		// since only the name and id are read.
		final String url =OPEN_WEATHER_URL+"?lat="+latitude+"&lon="+longitude+"&appid="+OPEN_WEATHER_API;
		 HttpParams httpParameters = new BasicHttpParams();
		// 3000 ms to open the connection and 10000 ms of silence while reading; a timeout arrives
		// as an IOException, caught below, while result is still false.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		try {

			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity resEntity = httpResponse.getEntity();
			if (resEntity != null) {
				String response = EntityUtils.toString(resEntity);
				// Set as soon as a body arrives; a non-"200" cod or a JSONException turns it back to
				// false.
				result=true;
				System.out.println("response---"+response);
				try {
					JSONObject c = new JSONObject(response);
				// getString also turns a numeric cod into text, so the equals check matches
				// whether the reply carries 200 as a number or as "200".
				String	cod=c.getString("cod");
				
				if(cod.equals("200"))
				{
					result=true;
					String cityname=c.getString("name");
					String cityid=c.getString("id");
					// Reached only after both name and id were read; a missing key throws first,
					// so updatecitydetail is never called with partial data.
					pref.updatecitydetail(cityid, cityname);
				}
				else
				{	result=false;	
				}
				
				} catch (JSONException e) {
					result=false;
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();}
		catch (IOException e) {

			e.printStackTrace();}

		return result;	
	}

	/**
	 * Looks up one city by name and replaces DataManager.citylist with a one-item list. A body that
	 * fails to parse returns false and leaves the old list in place.
	 */
	public static boolean getcityidbyname(String city)
	{	boolean result=false;
	
		// Spaces are removed, not encoded, so "New York" is queried as "NewYork"; all other
		// characters go into the URL as typed.
		city=city.replaceAll(" ", "");
		final String url ="http://api.openweathermap.org/data/2.5/weather?q="+city+"&units=metric&appid="+OPEN_WEATHER_API;
		 HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		try {

			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity resEntity = httpResponse.getEntity();
			if (resEntity != null) {
				String response = EntityUtils.toString(resEntity);
				result=true;
				System.out.println("response---"+response);
				try {
					JSONObject c = new JSONObject(response);
				String	cod=c.getString("cod");
				// A fresh list is built on every call and assigned to DataManager.citylist only on
				// the success path, so a failed lookup never exposes a half-filled list.
				ArrayList<CityPojo> citylist=new ArrayList<>();
				CityPojo city1=new CityPojo();
				if(cod.equals("200"))
				{
					result=true;
					String cityname=c.getString("name");
					String cityid=c.getString("id");
					JSONArray arraylist=c.getJSONArray("weather");
					String description="";
					// Each pass overwrites description, so only the last entry survives: with
					// entries "mist" then "haze" the row shows "haze".
					for(int j=0;j<arraylist.length();j++)
					{
						JSONObject itemJsonObject = (JSONObject) arraylist.opt(j);
						description=itemJsonObject.getString("description");
						
					}
					JSONObject mainobj=c.getJSONObject("main");
					// Pattern "#" has no fraction digits and rounds half-even, so 21.6 becomes
					// "22", 22.5 becomes "22" and 23.5 becomes "24".
					DecimalFormat dformat = new DecimalFormat("#");

					dformat.setDecimalSeparatorAlwaysShown(false);
					// DecimalFormat ignores null symbols and keeps its default ones.
					dformat.setDecimalFormatSymbols(null);
					// With units=metric in the URL the value is in Celsius, which matches the
					// suffix added below.
					Double tempr=Double.valueOf(mainobj.getString("temp"));
					String temprature=dformat.format(tempr);

					city1.setCityid(cityid);
					city1.setCityname(cityname);
					city1.setDescription(description);
					city1.setTemp(temprature+" "+"\u00b0C");
					citylist.add(city1);
					DataManager.citylist=citylist;				
				}
				else
				{	
					result=false;
				}

				} catch (JSONException e) {
					result=false;
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();}
		catch (IOException e) {

			e.printStackTrace();}

		return result;
	}


	/**
	 * Fetches current weather for the given id string through the group endpoint and writes each
	 * returned city to MyDb. getcitycount decides whether that city's row is updated or added. It
	 * returns true once the whole list is parsed, including when the list is empty.
	 */
	public static boolean getweatherbycityid(Context context,String cityid)
	{
		boolean result=false;
		MyDb db=new MyDb(context);

		final String url ="http://api.openweathermap.org/data/2.5/group?id="+cityid+"&units=metric&appid="+OPEN_WEATHER_API;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity resEntity = httpResponse.getEntity();
			if (resEntity != null) {
				String response = EntityUtils.toString(resEntity);
				result=true;
				try {
					JSONObject c = new JSONObject(response);
					// id, main and description are declared outside the city loop, so a city with
					// an empty weather array keeps the previous city's values, or "" for the first
					// city.
					String id="";

					String main="";
					String description="";
					JSONArray arraylist=c.getJSONArray("list");
					for(int i=0;i<arraylist.length();i++)
					{ 
						JSONObject itemJsonObject = (JSONObject) arraylist.opt(i);
						String cityid1=itemJsonObject.getString("id");
						String cityname=itemJsonObject.getString("name");
						// dt, sunrise and sunset are stored as the raw numeric strings from the
						// reply, without conversion.
						String updatedat=itemJsonObject.getString ("dt");
						JSONObject jsonobj1=itemJsonObject.getJSONObject("sys");
						String countryname=jsonobj1.getString("country");
						String sunrise=jsonobj1.getString("sunrise");
						String sunset=jsonobj1.getString("sunset");

						JSONObject coordobj=itemJsonObject.getJSONObject("coord");
						String lat=coordobj.getString("lat");
						String lon=coordobj.getString("lon");
						JSONObject mainobj=itemJsonObject.getJSONObject("main");

						String pressure=mainobj.getString("pressure");
						String temprature=mainobj.getString("temp");
						String maxtemp=mainobj.getString("temp_max");
						String mintemp=mainobj.getString("temp_min");
						String humidity=mainobj.getString("humidity");
						JSONArray arraylist1=itemJsonObject.getJSONArray("weather");
						for(int j=0;j<arraylist1.length();j++)
						{
							JSONObject itemJsonObject1 = (JSONObject) arraylist1.opt(j);
							description=itemJsonObject1.getString("description");
							id=itemJsonObject1.getString("id");
							main=itemJsonObject1.getString("main");
						}
						// A count above zero means the city already has a row, which is updated;
						// zero adds a new row. Both calls build WeatherPojo with the same sixteen
						// values in the same order.
						int citycount=db.getcitycount(cityid1);
						if(citycount>0){

							db.update(new WeatherPojo(cityid1, cityname, countryname, lat, lon, sunrise, sunset, humidity, pressure, id, temprature, main, description, mintemp, maxtemp, updatedat));

						}
						else
						{	System.out.println("add---"+id);
							db.addcity(new WeatherPojo(cityid1, cityname, countryname, lat, lon, sunrise, sunset, humidity, pressure, id, temprature, main, description, mintemp, maxtemp, updatedat));

						}
					}
				} catch (JSONException e) {
					// A JSONException partway through the list returns false, but cities processed
					// before it have already been written to the database.
					result=false;
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();}
		catch (IOException e) {

			e.printStackTrace();}

		return result;
	}

	/**
	 * Requests a daily forecast with cnt=4 and metric units and builds one Forcast per day in the
	 * list. DataManager.forcastlist is replaced only after every day has parsed. There is no cod
	 * check, so an error reply without "list" ends in a JSONException and false.
	 */
	public static boolean forcasteweather(String cityid)
	{	boolean result=false;
	final String url ="http://api.openweathermap.org/data/2.5/forecast/daily?id="+cityid+"&units=metric&cnt=4&appid="+OPEN_WEATHER_API;
	HttpParams httpParameters = new BasicHttpParams();
	HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
	HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	HttpClient httpclient = new DefaultHttpClient(httpParameters);
	HttpGet httpget = new HttpGet(url);
	try {

		HttpResponse httpResponse = httpclient.execute(httpget);
		HttpEntity resEntity = httpResponse.getEntity();
		if (resEntity != null) {
			String response = EntityUtils.toString(resEntity);
			result=true;
			try {
				JSONObject c = new JSONObject(response);
				// As in getweatherbycityid, these carry over from the previous day when a day's
				// weather array is empty.
				String iconid="";

				String main="";
				String description="";
				JSONArray arraylist=c.getJSONArray("list");
				ArrayList<Forcast> forcastlist=new ArrayList<>();
				for(int i=0;i<arraylist.length();i++)
				{ 
					Forcast forcast=new Forcast();
					JSONObject itemJsonObject = (JSONObject) arraylist.opt(i);
					// date is the raw dt string; only the "day" value of the temp object is kept,
					// not the min or max.
					String date=itemJsonObject.getString("dt");
					JSONObject  tempobj=itemJsonObject.getJSONObject("temp");
					String daytemperature=tempobj.getString("day");

					JSONArray arraylist1=itemJsonObject.getJSONArray("weather");
					for(int j=0;j<arraylist1.length();j++)
					{
						JSONObject itemJsonObject1 = (JSONObject) arraylist1.opt(j);
						description=itemJsonObject1.getString("description");
						iconid=itemJsonObject1.getString("icon");
						main=itemJsonObject1.getString("main");

					}
					forcast.setDate(date);
					forcast.setTemprature(daytemperature);
					forcast.setDescription(description);
					forcast.setIconid(iconid);
					forcast.setMain(main);
					forcastlist.add(forcast);

				}
				DataManager.forcastlist=forcastlist;
			} catch (JSONException e) {
				result=false;
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}

	} catch (ClientProtocolException e) {

		e.printStackTrace();}
	catch (IOException e) {

		e.printStackTrace();}


	return result;
	}

	/**
	 * Stores the geonames timezoneId in DataManager.timezone. It returns false when the reply lacks
	 * that key, for example an error object.
	 */
	public static boolean gettimezone(String longitude,String latitude)
	{
		boolean result=false;

		// geonames identifies the caller through DataManager.geousername; its longitude parameter
		// is named lng, not lon.
		final String url ="http://api.geonames.org/timezoneJSON?lat="+latitude+"&lng="+longitude+"&username="+DataManager.geousername;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpclient.execute(httpget);
			HttpEntity resEntity = httpResponse.getEntity();
			if (resEntity != null) {
				String response = EntityUtils.toString(resEntity);
				result=true;
				System.out.println("response---"+response);
				try {
					JSONObject c = new JSONObject(response);
					String	timezoneid=c.getString("timezoneId");
					// This is the only write, so on any failure DataManager.timezone keeps its
					// previous value.
					DataManager.timezone=timezoneid;

				} catch (JSONException e) {
					result=false;
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			}

		} catch (ClientProtocolException e) {

			e.printStackTrace();}
		catch (IOException e) {

			e.printStackTrace();}


		return result;
	}

	/**
	 * Fetches current weather at a coordinate for the widget. When cod is "200" and every key
	 * parses, it sets all four DataManager widget fields together; any other cod or a parse error
	 * leaves all four at their previous values.
	 */
	public static boolean getwidgetweather(String longitude,String latitude)
	{	boolean result=false;
	final String url =OPEN_WEATHER_URL+"?lat="+latitude+"&lon="+longitude+"&units=metric&appid="+OPEN_WEATHER_API;
	HttpParams httpParameters = new BasicHttpParams();
	HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
	HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	HttpClient httpclient = new DefaultHttpClient(httpParameters);
	HttpGet httpget = new HttpGet(url);
	try {

		HttpResponse httpResponse = httpclient.execute(httpget);
		HttpEntity resEntity = httpResponse.getEntity();
		if (resEntity != null) {
			String response = EntityUtils.toString(resEntity);
			result=true;
			System.out.println("response---"+response);
			try {
				JSONObject c = new JSONObject(response);
				String	cod=c.getString("cod");

				if(cod.equals("200"))
				{
					result=true;
					String cityname=c.getString("name");
					JSONArray arraylist=c.getJSONArray("weather");
					String description="";
					String icon="";
					// The last weather entry wins for both fields, so description and icon always
					// come from the same entry.
					for(int j=0;j<arraylist.length();j++)
					{
						JSONObject itemJsonObject = (JSONObject) arraylist.opt(j);
						description=itemJsonObject.getString("description");
						icon=itemJsonObject.getString("icon");
					}
					JSONObject mainobj=c.getJSONObject("main");
					DecimalFormat dformat = new DecimalFormat("#");

					dformat.setDecimalSeparatorAlwaysShown(false);
					dformat.setDecimalFormatSymbols(null);
					Double tempr=Double.valueOf(mainobj.getString("temp"));
					// Same rounding as getcityidbyname, so 18.4 gives "18"; no unit suffix is
					// added here, unlike the city rows.
					String temprature=dformat.format(tempr);
					DataManager.widgetdescription=description;
					DataManager.widgetlocation=cityname;
					DataManager.widgettemp=temprature;
					DataManager.widgeticon=icon;
				}
				else
				{	result=false;
				}

			} catch (JSONException e) {
				result=false;
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}

	} catch (ClientProtocolException e) {

		e.printStackTrace();}
	catch (IOException e) {

		e.printStackTrace();}

	return result;
	}

}
