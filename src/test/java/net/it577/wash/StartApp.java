package net.it577.wash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.it577.wash.backend.WashServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// The start: runs the app as a phone would, with Robolectric as its host and the backend stand-in as its server.
// Launches the manifest's launcher, lets the splash and ad time pass into MenuActivity, and prints and screenshots
// (target/screens/) each screen. Run: mvn test -Dtest.includes='**/StartApp.java'
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	/**
	 * Numbers the screenshots in the order they are taken, e.g. 1-IndexActivity.png,
	 * 2-Start_Page.png.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		// Stopped in the finally block, so a failing step does not leave the server running for
		// later tests.
		WashServer server = WashServer.start();
		try {
			Activity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
			show(index);
			// Moves the looper clock on by 3 s, so messages posted with a delay of up to 3 s run
			// before the next screen is looked for.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

			// The intent IndexActivity started is passed on, so Start_Page gets the same extras.
			Start_Page start = Robolectric.buildActivity(Start_Page.class, next(index)).setup().get();
			ImageView ad = (ImageView) start.findViewById(R.id.start_page);
			// Kept so waitFor can see when a loaded image replaces it. The check is by identity,
			// not equality.
			Object placeholder = ad.getDrawable();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			waitFor(start, ad, placeholder);
			show(start);

			Activity menu = Robolectric.buildActivity(MenuActivity.class, next(start)).setup().get();
			// With no image the loop condition never ends early, so this always waits the full 40
			// rounds (2 s).
			waitFor(menu, null, null);
			show(menu);
		} finally {
			server.stop();
		}
	}

	/** The next screen the activity started: the app's splash timers run in real time, so this waits up to 10 s. */
	private Intent next(Activity activity) throws InterruptedException {
		// 200 rounds of 50 ms give 10 s. If no activity has started by then, intent is null and
		// the print below throws.
		for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Unlike peek, this removes the intent from the queue.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println(activity.getClass().getSimpleName() + " -> " + intent.getComponent().getShortClassName()
				+ (activity.isFinishing() ? " (finished)" : ""));
		return intent;
	}

	/** Lets the server's answers (and an image replacing the placeholder) arrive, 2 s at most. */
	private void waitFor(Activity activity, ImageView image, Object placeholder) throws InterruptedException {
		for (int i = 0; i < 40 && (image == null || image.getDrawable() == placeholder); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void show(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		// createBitmap throws on a width or height of 0, so the decor must already be laid out by
		// setup().
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
		texts(decor);
	}

	private void texts(View view) {
		// This is false for views that are not on screen, so hidden subtrees are skipped with all
		// their children.
		if (!view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
