/*
 * Drives the add-city screen. Typing starts a suggestion lookup on the held background executor,
 * and picking a suggestion fetches that city's weather into the result list. Tapping a result
 * stores the city and opens the city list.
 */
package raldelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddCityActivityTest extends WithServices {
	Activity activity;
	AutoCompleteTextView search;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
		search = activity.findViewById(R.id.txtsearchcity);
	}

	@Test
	public void findsAndStoresACity() {
		search.setText("Lon");
		assertNull("the search waits for the background thread", search.getAdapter());
		// Releases the held lookup; its result then sets the adapter.
		settle();
		assertEquals("London", search.getAdapter().getItem(0));
		search.showDropDown();
		settle();
		search.setListSelection(0);
		// Completing with the selected suggestion runs the field's item-click listener, which
		// starts the weather fetch.
		search.performCompletion();
		settle();
		ListView found = activity.findViewById(R.id.searchedcitylist);
		assertEquals(1, found.getChildCount());
		View row = found.getChildAt(0);
		assertEquals("overcast clouds", text(row, R.id.txtcondition));
		assertEquals("8 \u00b0C", text(row, R.id.txttemp));
		found.performItemClick(row, 0, 0);
		settle();
		assertEquals("London", new MyDb(activity).getdatabycityid("2643743").get(0).getCityname());
		assertEquals(CityListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tellsWhenThePlaceIsUnknown() {
		search.setText("Atlantis");
		// No suggestion exists for this text, so the listener is called by hand with null views;
		// the failed lookup ends in the toast.
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		settle();
		assertEquals("Please try again. Could not connect to server", ShadowToast.getTextOfLatestToast());
	}
}
