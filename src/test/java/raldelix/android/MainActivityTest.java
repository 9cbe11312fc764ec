/*
 * Opens MainActivity with or without the "id" extra and settles, so getcityweather and its
 * onPostExecute have run before the texts are read.
 */
package raldelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends WithServices {
	Activity open(Intent intent) {
		Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void showsTheWeatherWhereTheDeviceIs() {
		// Near Oslo; with no extra, the activity resolves the city from this place and stores it
		// in the preferences.
		placeDevice(59.9, 10.7);
		Activity activity = open(new Intent());
		assertEquals("Oslo, NO", text(activity, R.id.txtcity));
		assertEquals("light snow", text(activity, R.id.txtcondition));
		assertEquals("-4 \u00b0C", text(activity, R.id.txttemp));
		// sunrise and sunset in Oslo's own time zone, as gettimezone found it
		assertTrue(text(activity, R.id.txtdetail), text(activity, R.id.txtdetail).contains("Sunrise: 09:10  Sunset: 15:12"));
		ListView forecast = activity.findViewById(R.id.lvforecast);
		// One row for each forecast day that the replacement service returns.
		assertEquals(4, forecast.getAdapter().getCount());
		Setting_preference pref = new Setting_preference(activity);
		assertEquals("3143244", pref.getcityid());
		assertEquals("Oslo", pref.getcityname());
	}

	@Test
	public void showsTheChosenCity() {
		// With an id, the location lookup is skipped.
		Activity activity = open(new Intent().putExtra("id", "2643743"));
		assertEquals("London, GB", text(activity, R.id.txtcity));
	}
}
