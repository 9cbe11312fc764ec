/*
 * Keeps the chosen city's id and name in the private preferences file "weather". Both getters
 * return an empty string when nothing has been saved.
 */
package raldelix.android;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting_preference {
	Context _context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static final String PREF_NAME = "weather";
	public static final String KEY_CITYNAME = "cityname";
	private static final String KEY_CITY_ID = "cityid";

	// Constructor
	public Setting_preference(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// A single editor is made here and reused by each update.
		editor = pref.edit();
	}

	/**
	 * Both keys go into one synchronous commit, so the id and name are saved together.
	 */
	public void updatecitydetail(String cityid, String cityname) {
		editor.putString(KEY_CITY_ID, cityid);
		editor.putString(KEY_CITYNAME, cityname);

		// commit changes
		editor.commit();
	}
	public String getcityname()
	{
		return pref.getString(KEY_CITYNAME, "");
	}
	public String getcityid()
	{
		return pref.getString(KEY_CITY_ID, "");
	}
}
