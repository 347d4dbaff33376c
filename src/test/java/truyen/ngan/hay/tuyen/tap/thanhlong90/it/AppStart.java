package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemMenu;

/**
 * The start of the README, not a test: runs the launcher under Robolectric against the stubs/
 * file host, prints what the list screen shows and saves the window as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		ListActivity list = startApp();
		// the image loader's placeholders, then a frame
		for (int i = 0; i < 100; i++) {
			// The sleeps give background loads time to post back to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more second of looper time runs the delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("Stories:");
		for (String title : titles(list)) {
			System.out.println("  " + title);
		}
		System.out.println("Menu:");
		ListView menu = list.findViewById(R.id.lvSliderMenu);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("  " + ((ItemMenu) menu.getAdapter().getItem(i)).getTitle());
		}

		View window = list.getWindow().getDecorView();
		// createBitmap throws on a zero size, so setup must have laid out the window.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
