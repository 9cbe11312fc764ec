/*
 * Holds process-wide static values: an account name, ad unit ids, city and forecast lists, and the
 * widget's latest location, description, icon code and temperature.
 */
package raldelix.android;

import java.util.ArrayList;

public class DataManager {
	public static String geousername="sample_user";
	public static String timezone="";
	public static String widgetlocation="";
	public static String widgetdescription="";
	public static String widgeticon="";
	public static String widgettemp="";
	public static ArrayList<CityPojo>citylist;
	public static ArrayList<Forcast>forcastlist;
	
	
	public static String admobbanner="YOUR_ADMOB_BANNER_UNIT_ID";
	public static String admobfullscreen="YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
}
