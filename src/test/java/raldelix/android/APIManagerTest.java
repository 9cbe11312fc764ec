/*
 * Calls APIManager's static methods against the replacement services and checks what they leave in
 * MyDb, Setting_preference and DataManager.
 */
package raldelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class APIManagerTest extends WithServices {
	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storesEachCityOnceAndUpdatesIt() {
		MyDb db = new MyDb(context);
		assertTrue(APIManager.getweatherbycityid(context, "2643743,3143244"));
		assertTrue(APIManager.getweatherbycityid(context, "2643743,3143244"));
		// Two fetches of the same two comma-separated ids leave two rows, so a repeat updates a
		// row instead of adding one.
		assertEquals(2, db.getallcount());
		assertEquals(2, db.getcity().size());
		assertEquals("-3.6", db.getdatabycityid("3143244").get(0).getTemprature());
	}

	@Test
	public void refusesAnAnswerThatIsNotACity() {
		// Text that is not a coordinate gets false and leaves the stored city id empty.
		assertFalse(APIManager.getcitynameandid(context, "east", "north"));
		assertEquals("", new Setting_preference(context).getcityid());
		assertFalse(APIManager.getcityidbyname("Atlantis"));
	}

	@Test
	public void findsTheTimeZone() {
		// Longitude comes first, latitude second.
		assertTrue(APIManager.gettimezone("151.21", "-33.87"));
		assertEquals("Australia/Sydney", DataManager.timezone);
	}
}
