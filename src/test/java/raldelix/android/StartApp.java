package raldelix.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a user would see it: mvn test -Dtest=StartApp [-Dlat=.. -Dlon=..]. It opens
 * the main screen with the device at that place, prints what it shows and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WithServices {
	@Test
	public void start() throws IOException {
		// Defaults near Oslo when -Dlat or -Dlon is not given; a value that is not a number makes
		// parseDouble throw.
		placeDevice(Double.parseDouble(System.getProperty("lat", "59.91")), Double.parseDouble(System.getProperty("lon", "10.75")));
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		View screen = activity.getWindow().getDecorView();
		print(activity.findViewById(android.R.id.content), "");
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// Throws if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main-screen.png");
	}

	/** Prints every text on the screen, forecast rows indented. */
	static void print(View view, String indent) {
		if (view instanceof TextView)
			System.out.println(indent + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.lvforecast ? indent + "  " : indent);
	}
}
