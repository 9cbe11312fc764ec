/*
 * Runs MyWidgetProvider on Robolectric's widget host with native graphics, so drawn bitmaps have
 * real pixels. WidgetHost passes provider-wide updates on to each placed widget. settle lets the
 * provider's fetch and those posted updates finish before the widget's views are read.
 */
package raldelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = MyWidgetProviderTest.WidgetHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWidgetProviderTest extends WithServices {
	/** The home screen's part: an update for the provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			int[] ids = getAppWidgetIds(provider);
			// The ids are read at call time, and the update is applied later on the main looper,
			// which settle runs.
			new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(ids, views));
		}
	}

	/**
	 * The Config annotation makes the shadow of the app's AppWidgetManager a WidgetHost.
	 */
	WidgetHost host = Shadow.extract(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

	int placeWidget() {
		// Settle runs whatever placing the widget started, so the widget is filled when this
		// returns.
		int id = host.createWidget(MyWidgetProvider.class, R.layout.widget);
		settle();
		return id;
	}

	@Test
	public void showsTheWeatherWhereTheDeviceIs() {
		placeDevice(-33.9, 151.2);
		View widget = host.getViewFor(placeWidget());
		assertEquals("Sydney", text(widget, R.id.txtlocation));
		assertEquals("light rain", text(widget, R.id.txtcondition));
		assertEquals("24 \u00b0C", text(widget, R.id.txtweather));
		assertEquals(50, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.txticon)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aTapOnTheIconRefreshesIt() {
		placeDevice(-33.9, 151.2);
		int id = placeWidget();
		// Moving the device before the tap makes the refreshed widget show a different city from
		// the first update.
		placeDevice(51.5, -0.1);
		host.getViewFor(id).findViewById(R.id.txticon).performClick();
		settle();
		assertEquals("London", text(host.getViewFor(id), R.id.txtlocation));
	}

	@Test
	public void tellsWhenTheServiceDoesNotAnswer() {
		String url = APIManager.OPEN_WEATHER_URL;
		// Points the weather call at port 81, which the test expects not to answer. finally
		// restores the field even if placeWidget throws, so later tests still reach the service.
		APIManager.OPEN_WEATHER_URL = "http://api.openweathermap.org:81/data/2.5/weather";
		try {
			placeWidget();
		} finally {
			APIManager.OPEN_WEATHER_URL = url;
		}
		assertEquals("Please try again. Could not connect to server", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawsTextInTheWeatherFont() {
		Bitmap bitmap = ((MyWidgetProvider) host.getAppWidgetProviderFor(placeWidget())).buildUpdate("24");
		assertEquals(250, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
		int[] pixels = new int[250 * 100];
		bitmap.getPixels(pixels, 0, 250, 0, 0, 250, 100);
		// The bitmap is 250 by 100; at least one pure white pixel shows that the text "24" was
		// drawn.
		assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.WHITE));
	}
}
