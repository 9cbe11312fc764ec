/*
 * Checks CityListActivity with two cities written straight into MyDb, without the services. touch
 * sends a down, a move and an up through the SwipeMenuListView stub. An unmoved finger is a tap
 * that opens the city, while a leftward sweep opens the row's menu, whose delete item asks first.
 */
package raldelix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
	MyDb db;
	Activity activity;
	ListView list;

	@Before
	public void twoCities() {
		// The rows are stored before setup, so the activity lists both when it starts.
		db = new MyDb(Robolectric.buildActivity(Activity.class).get());
		// Arguments follow WeatherPojo's constructor order; temprature "7.6" is listed as "8 °C",
		// and Oslo's "-3.6" as "-4 °C".
		db.addcity(new WeatherPojo("2643743", "London", "GB", "51.51", "-0.13", "1", "2", "81", "1012", "804", "7.6", "Clouds", "overcast clouds", "5.2", "9.1", "3"));
		db.addcity(new WeatherPojo("3143244", "Oslo", "NO", "59.91", "10.75", "1", "2", "86", "1008", "600", "-3.6", "Snow", "light snow", "-6", "-1.5", "3"));
		activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
		list = activity.findViewById(R.id.lvcity);
	}

	String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** A finger on the row from one x to another, then lifted. */
	void touch(int row, float fromX, float toX) {
		// This is the row's vertical middle, so pointToPosition in the stub resolves the touch to
		// this row.
		float y = list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, y, 0));
		// Advancing the clock lets the list's delayed tap and click callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsTheCitiesAndOpensThem() {
		assertEquals(2, list.getChildCount());
		assertEquals("LONDON", text(0, R.id.txtcity));
		assertEquals("OVERCAST CLOUDS", text(0, R.id.txtcondition));
		assertEquals("8 \u00b0C", text(0, R.id.txttemp));
		assertEquals("-4 \u00b0C", text(1, R.id.txttemp));
		// There is no sideways movement, so no swipe: the list takes it as a tap and opens Oslo.
		touch(1, 100, 100);
		assertEquals("3143244", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
		activity.findViewById(R.id.txtaddcity).performClick();
		assertEquals(AddCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Swipes the row open and taps the delete item of its menu. */
	AlertDialog askToDelete(int row) {
		// The finger moves from 80% to 20% of the width. That is leftward, longer than the touch
		// slop and with no vertical change, so the stub opens this row's menu on release.
		touch(row, list.getWidth() * 0.8f, list.getWidth() * 0.2f);
		// The stub's row holds the content at child 0 and the menu at child 1; index 1 of the menu
		// is the delete item.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete City!", shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void deletesACityOnlyWhenConfirmed() {
		askToDelete(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, db.getallcount());
		askToDelete(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the confirmed delete posts, so the list has redrawn before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, db.getalldata().size());
		assertEquals(1, list.getChildCount());
		assertEquals("OSLO", text(0, R.id.txtcity));
	}
}
