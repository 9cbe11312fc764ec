/*
 * Manages a single-version SQLite database holding one table of weather rows, with every data
 * column stored as text, an integer Id, and City_Id as the lookup field. Each method opens the
 * database through the helper and maps WeatherPojo getters or setters one for one onto the
 * columns. Most methods close the connection before returning. Update, delete and lookup all match
 * on City_Id, so every row that shares an id changes or returns together. addcity always inserts a
 * new row, and getcitycount reports how many rows already carry an id.
 */
package raldelix.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDb extends SQLiteOpenHelper
{
 /**
  * SQLiteOpenHelper uses this as the database name, spaces included; it is public and not final,
  * so any new value must be set before the constructor runs.
  */
 public static String DB_NAME="Weather Forecast";
 /**
  * Only update assigns this handle; every other method works with a local database reference.
  */
 private SQLiteDatabase mDataBase;
 
 public MyDb(Context context)
 {
 // Version 1 is passed here. onUpgrade is empty, so raising this number would leave the existing
 // table as it is.
 super(context,DB_NAME,null,1);
 
 }
 /**
  * SQLiteOpenHelper calls this only once, when the database file is first created, so a schema
  * change here does not reach existing installs.
  */
 @Override
 public void onCreate(SQLiteDatabase db) {
  
  // The Id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid and fills in itself
  // when an insert leaves it out. Every other column is TEXT, so numbers such as temperatures come
  // back as strings that callers must parse.
  String CREATE_WEATHER_TABLE = "CREATE TABLE " +TABLE_WEATHER + "("
          + KEY_ID+" INTEGER PRIMARY KEY," + KEY_CITYID + " TEXT,"+ KEY_CITYNAME + " TEXT,"+ KEY_COUNTRYNAME + " TEXT," + KEY_LAT + " TEXT," + KEY_LON + " TEXT," + KEY_SUNRISE + " TEXT," + KEY_SUNSET + " TEXT,"+ KEY_HUMIDITY + " TEXT,"+ KEY_MAIN + " TEXT," + KEY_DESCRIPTION + " TEXT," + KEY_MINTEMP + " TEXT," + KEY_MAXTEMP + " TEXT,"+ KEY_UPDATEDAT + " TEXT,"+ KEY_PRESSURE + " TEXT," + KEY_ICONID + " TEXT,"+ KEY_TEMP + " TEXT)";
  db.execSQL(CREATE_WEATHER_TABLE);
 }
 // Weather table column names
 private static final String TABLE_WEATHER = "Weather_Table";
 /**
  * Column names are shared by the schema, the ContentValues writers and the cursor readers;
  * renaming one here changes all of them, but tables that already exist keep the old name.
  */
 private static final String KEY_ID = "Id";
 private static final String KEY_CITYID = "City_Id";
 private static final String KEY_CITYNAME = "City_Name";
 private static final String KEY_COUNTRYNAME = "Country";
 private static final String KEY_LAT = "Lat";
 private static final String KEY_LON = "Lon";
 private static final String KEY_SUNRISE = "Sunrise";
 private static final String KEY_SUNSET = "Sunset";
 private static final String KEY_HUMIDITY = "Humidity";
 private static final String KEY_MAIN = "Main";
 private static final String KEY_DESCRIPTION = "Description";
 private static final String KEY_MINTEMP = "Min_Temp";
 private static final String KEY_MAXTEMP = "Max_Temp";
 private static final String KEY_UPDATEDAT = "Update_Dat";
 private static final String KEY_PRESSURE = "Pressure";
 private static final String KEY_ICONID = "Iconid";
 private static final String KEY_TEMP =  "Temp";
 
 @Override
 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 }
 
 /**
  * Always inserts a new row and never checks whether City_Id already exists, so calling it twice
  * with one city leaves two rows; Id is left out so SQLite assigns it.
  */
 void addcity(WeatherPojo weather) {
     SQLiteDatabase db = this.getWritableDatabase();

     ContentValues values = new ContentValues();
     values.put(KEY_CITYID, weather.getCityid()); // City Id
     values.put(KEY_CITYNAME, weather.getCityname()); // City Name
     values.put(KEY_COUNTRYNAME, weather.getCountryname()); // Country
     values.put(KEY_LAT, weather.getLat()); // Latitude
     values.put(KEY_LON, weather.getLon()); // Longitude
     values.put(KEY_SUNRISE, weather.getSunrise()); // Sunrise
     values.put(KEY_SUNSET, weather.getSunset()); // Sunset
     values.put(KEY_HUMIDITY, weather.getHumidity()); // Humidity
     values.put(KEY_MAIN, weather.getMain()); // Main
     values.put(KEY_DESCRIPTION, weather.getDescription()); // Description
     values.put(KEY_MINTEMP, weather.getMintemp()); // min Temp
     values.put(KEY_MAXTEMP, weather.getMaxtemp()); // max Temp
     values.put(KEY_UPDATEDAT, weather.getUpdatedat()); // Last Update
     values.put(KEY_PRESSURE, weather.getPressure()); // Pressure
     // The Iconid column holds the pojo's getId value, and the readers put it back with setId.
     values.put(KEY_ICONID,weather.getId()); // Icon Id
     values.put(KEY_TEMP, weather.getTemprature()); // Current temp

     // Inserting Row
     db.insert(TABLE_WEATHER, null, values);
     db.close(); // Closing database connection
 }
 
 /**
  * Removes every row whose City_Id matches; if no row matches, the table stays the same.
  */
 public void deletecity(String cityid)
 {
	 SQLiteDatabase db = this.getWritableDatabase();
	 // The id is bound through the ? placeholder, so it is passed as a value and never as part of
	 // the SQL text.
	 db.delete(TABLE_WEATHER, KEY_CITYID + "=?",new String[] { cityid });
	 db.close();
 }
 
 /**
  * Builds one WeatherPojo per table row. The query has no ORDER BY, so SQL guarantees no order,
  * and an empty table gives an empty list because moveToFirst returns false.
  */
 public List<WeatherPojo> getalldata() {
     List<WeatherPojo> weatherList = new ArrayList<WeatherPojo>();
     // Select All Query
     String selectQuery = "SELECT  * FROM " + TABLE_WEATHER;

     SQLiteDatabase db = this.getWritableDatabase();
     // Columns are looked up by name on each row, so the table's column order does not matter to
     // this mapping.
     Cursor cursor = db.rawQuery(selectQuery, null);

     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 WeatherPojo weather = new WeatherPojo();
        	 weather.setCityid(cursor.getString(cursor
                     .getColumnIndex(KEY_CITYID)));
        	 weather.setCityname(cursor.getString(cursor
        			 .getColumnIndex(KEY_CITYNAME)));
        	 weather.setCountryname(cursor.getString(cursor
        			 .getColumnIndex(KEY_COUNTRYNAME)));
        	 weather.setLat(cursor.getString(cursor
        			 .getColumnIndex(KEY_LAT)));
        	 weather.setLon(cursor.getString(cursor
        			 .getColumnIndex(KEY_LON)));
        	 weather.setSunrise(cursor.getString(cursor
        			 .getColumnIndex(KEY_SUNRISE)));
        	 weather.setSunset(cursor.getString(cursor
        			 .getColumnIndex(KEY_SUNSET)));
        	 weather.setHumidity(cursor.getString(cursor
        			 .getColumnIndex(KEY_HUMIDITY)));
        	 weather.setMain(cursor.getString(cursor
        			 .getColumnIndex(KEY_MAIN)));
        	 weather.setDescription(cursor.getString(cursor
        			 .getColumnIndex(KEY_DESCRIPTION)));
        	 weather.setMintemp(cursor.getString(cursor
        			 .getColumnIndex(KEY_MINTEMP)));
        	 weather.setMaxtemp(cursor.getString(cursor
        			 .getColumnIndex(KEY_MAXTEMP)));
        	 weather.setUpdatedat(cursor.getString(cursor
        			 .getColumnIndex(KEY_UPDATEDAT)));
        	 weather.setPressure(cursor.getString(cursor
        			 .getColumnIndex(KEY_PRESSURE)));
        	 // The Iconid column goes back into the pojo's id field, mirroring how addcity and
        	 // update write it.
        	 weather.setId(cursor.getString(cursor
        			 .getColumnIndex(KEY_ICONID)));
        	 weather.setTemprature(cursor.getString(cursor
        			 .getColumnIndex(KEY_TEMP)));

             // Adding weather to list
             weatherList.add(weather);
         } while (cursor.moveToNext());
     }
     cursor.close();
     db.close();
     // return weather list
     return weatherList;
 }
 
 /**
  * Uses the same column mapping as getalldata but only for rows with the given City_Id; it returns
  * a list because addcity can store several rows for one id, and an unknown id gives an empty
  * list.
  */
 public List<WeatherPojo> getdatabycityid(String cityid) {
     List<WeatherPojo> weatherList = new ArrayList<WeatherPojo>();
     String selectQuery = "SELECT  * FROM " + TABLE_WEATHER+" WHERE City_Id=?";

     SQLiteDatabase db = this.getWritableDatabase();
     // The city id is bound to the ? in the query and not joined into the SQL string.
     Cursor cursor = db.rawQuery(selectQuery, new String[] { cityid });

     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 WeatherPojo weather = new WeatherPojo();
        	 weather.setCityid(cursor.getString(cursor
                     .getColumnIndex(KEY_CITYID)));
        	 weather.setCityname(cursor.getString(cursor
        			 .getColumnIndex(KEY_CITYNAME)));
        	 weather.setCountryname(cursor.getString(cursor
        			 .getColumnIndex(KEY_COUNTRYNAME)));
        	 weather.setLat(cursor.getString(cursor
        			 .getColumnIndex(KEY_LAT)));
        	 weather.setLon(cursor.getString(cursor
        			 .getColumnIndex(KEY_LON)));
        	 weather.setSunrise(cursor.getString(cursor
        			 .getColumnIndex(KEY_SUNRISE)));
        	 weather.setSunset(cursor.getString(cursor
        			 .getColumnIndex(KEY_SUNSET)));
        	 weather.setHumidity(cursor.getString(cursor
        			 .getColumnIndex(KEY_HUMIDITY)));
        	 weather.setMain(cursor.getString(cursor
        			 .getColumnIndex(KEY_MAIN)));
        	 weather.setDescription(cursor.getString(cursor
        			 .getColumnIndex(KEY_DESCRIPTION)));
        	 weather.setMintemp(cursor.getString(cursor
        			 .getColumnIndex(KEY_MINTEMP)));
        	 weather.setMaxtemp(cursor.getString(cursor
        			 .getColumnIndex(KEY_MAXTEMP)));
        	 weather.setUpdatedat(cursor.getString(cursor
        			 .getColumnIndex(KEY_UPDATEDAT)));
        	 weather.setPressure(cursor.getString(cursor
        			 .getColumnIndex(KEY_PRESSURE)));
        	 weather.setId(cursor.getString(cursor
        			 .getColumnIndex(KEY_ICONID)));
        	 weather.setTemprature(cursor.getString(cursor
        			 .getColumnIndex(KEY_TEMP)));

             // Adding weather to list
             weatherList.add(weather);
         } while (cursor.moveToNext());
     }
     cursor.close();
     db.close();
     // return weather list
     return weatherList;
 }
 
 /**
  * Returns one WeatherPojo per distinct City_Id, with only its cityid set and every other field
  * left at the pojo's default.
  */
 public List<WeatherPojo> getcity() {
     List<WeatherPojo> cityList = new ArrayList<WeatherPojo>();
     // Select distinct city ids
     String selectQuery = "SELECT DISTINCT " + KEY_CITYID+" FROM "+TABLE_WEATHER;
     SQLiteDatabase db = this.getWritableDatabase();
     Cursor cursor = db.rawQuery(selectQuery, null);
     // looping through all rows and adding to list
     if (cursor.moveToFirst()) {
         do {
        	 WeatherPojo city = new WeatherPojo();
             // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing from
             // the result, where getColumnIndex would return -1.
             String cityid = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITYID));
             city.setCityid(cityid);
             cityList.add(city);
         } while (cursor.moveToNext());
     }
     cursor.close();
     db.close();
     // return city list
     return cityList;
 }
 
 /**
  * Overwrites every data column of all rows whose City_Id equals the pojo's id, City_Id included,
  * which gets the same value again. It returns the number of rows changed, so 0 means no row
  * matched and nothing was written.
  */
 public int update(WeatherPojo weather)

 {
 // The writable handle is kept in mDataBase, and this method does not close it.
 mDataBase = this.getWritableDatabase();

 ContentValues values = new ContentValues();
 values.put(KEY_CITYID, weather.getCityid()); // City Id
 values.put(KEY_CITYNAME, weather.getCityname()); // City Name
 values.put(KEY_COUNTRYNAME, weather.getCountryname()); // Country
 values.put(KEY_LAT, weather.getLat()); // Latitude
 values.put(KEY_LON, weather.getLon()); // Longitude
 values.put(KEY_SUNRISE, weather.getSunrise()); // Sunrise
 values.put(KEY_SUNSET, weather.getSunset()); // Sunset
 values.put(KEY_HUMIDITY, weather.getHumidity()); // Humidity
 values.put(KEY_MAIN, weather.getMain()); // Main
 values.put(KEY_DESCRIPTION, weather.getDescription()); // Description
 values.put(KEY_MINTEMP, weather.getMintemp()); // min Temp
 values.put(KEY_MAXTEMP, weather.getMaxtemp()); // max Temp
 values.put(KEY_UPDATEDAT, weather.getUpdatedat()); // Last Update
 values.put(KEY_PRESSURE, weather.getPressure()); // Pressure
 values.put(KEY_ICONID,weather.getId()); // Icon Id
 values.put(KEY_TEMP, weather.getTemprature()); // Current temp

 // Updating rows of this city
 return mDataBase.update(TABLE_WEATHER, values,KEY_CITYID + " =?",new String[]{weather.getCityid()});
 
 }
 
 /**
  * Counts all rows by loading them, then closes the cursor.
  */
 public int getallcount() {
     String countQuery = "SELECT * FROM " + TABLE_WEATHER;
     SQLiteDatabase db = this.getReadableDatabase();
     Cursor cursor = db.rawQuery(countQuery, null);
     int count = cursor.getCount();
     cursor.close();
     return count;
 }
 
 /**
  * Returns how many rows share this City_Id; 0 means the city is not yet stored. The cursor is
  * closed before returning.
  */
 public int getcitycount(String cityid) {
 // Only City_Id is selected because just the number of matching rows is needed; for example, after
 // addcity runs twice for one id, this returns 2.
 String selectQuery = "SELECT City_Id FROM "+TABLE_WEATHER+" WHERE City_Id=?";
 SQLiteDatabase db = this.getWritableDatabase();
 Cursor cursor = db.rawQuery(selectQuery, new String[]{cityid});
 System.out.println("cursor.getCount()---"+cursor.getCount());
 int count = cursor.getCount();
 cursor.close();
 return count;
 }
}
