/*
 * Base for tests that need the weather services. It starts the replacement WeatherServices once
 * per test class and routes the app's AsyncTasks to a paused executor for each test; tests run
 * that work with settle. placeDevice sets the GPS last place, which GPSTracker reads first.
 */
package raldelix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import services.WeatherServices;

/** Runs the services' replacement for a test class, and the app's AsyncTasks when a test says. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServices {
	/**
	 * JUnit makes a new instance for each test, so queued work never carries over to the next
	 * test.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@BeforeClass
	public static void startServices() throws IOException {
		WeatherServices.start();
	}

	@AfterClass
	public static void stopServices() {
		WeatherServices.stop();
	}

	@Before
	public void holdBackgroundWork() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the queued background work, and what it posts to the main thread, until none is left. */
	void settle() {
		// Idling the main looper runs onPostExecute and other posted work. runAll returns how many
		// background tasks ran, and the loop repeats while any did, since main-thread work can
		// start more.
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (background.runAll() > 0);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void placeDevice(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}
}
