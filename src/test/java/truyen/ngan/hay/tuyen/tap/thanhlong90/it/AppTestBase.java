/*
 * Gives every test a fresh stub file host and a set of user-level helpers. Before each test, the
 * host serves stubs/host and its URL goes into the "host" system property, which Config.getUrlHost
 * returns for both bases. After the test, the host stops and the property is cleared. Helpers
 * start the app through the launcher, find rows by their view ids or menu ids and click them.
 * After each action they call settle, which waits until background tasks and the main looper have
 * both gone quiet.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import filehost.FileHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemMenu;

/**
 * Starts the stubs/ file host for each test and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected FileHost fileHost;

	@Before
	public void startHost() throws Exception {
		fileHost = new FileHost(Paths.get("stubs/host"));
		// Config.getUrlHost reads this property on every call, so every download in the test goes
		// to the stub host.
		System.setProperty("host", fileHost.getUrl());
	}

	@After
	public void stopHost() {
		fileHost.stop();
		// Clearing it brings back the Constant addresses for code that runs after the test.
		System.clearProperty("host");
	}

	// Runs the main looper until no AsyncTask is left and the looper is idle.
	protected static void settle() throws InterruptedException {
		// The shared AsyncTask pool is cast to ThreadPoolExecutor so its active count and queue
		// can be read.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The loop stops after three quiet checks in a row, or after 3000 rounds; with 5 ms sleeps
		// that cap is about 15 s of sleeping.
		for (int i = 0, quiet = 0; i < 3000 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			// A busy check resets the count to 0, so work posted back to the looper after one
			// quiet pass is still waited for.
			quiet = idle ? quiet + 1 : 0;
			Thread.sleep(5);
		}
	}

	protected static MyDatabase openDatabase() {
		// open() returns the database itself, so the call can be chained; the caller must close
		// it.
		return new MyDatabase(RuntimeEnvironment.getApplication()).open();
	}

	// The launcher, then the list that it opens.
	protected static ListActivity startApp() throws Exception {
		// setup() runs MainActivity through resume; it starts the list and finishes, and the
		// shadow keeps the intent it started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The list is built from that recorded intent, because Robolectric does not start the next
		// activity by itself.
		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		settle();
		return list;
	}

	protected static ViewGroup container(ListActivity list) {
		return list.findViewById(R.id.container);
	}

	protected static List<String> titles(ListActivity list) {
		List<String> titles = new ArrayList<String>();
		ViewGroup container = container(list);
		for (int i = 0; i < container.getChildCount(); i++) {
			// Children without a tvTitle view are skipped, so only story rows give titles.
			TextView title = container.getChildAt(i).findViewById(R.id.tvTitle);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	protected static void clickMenu(ListActivity list, int id) throws Exception {
		ListView menu = list.findViewById(R.id.lvSliderMenu);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// Rows are matched by ItemMenu id, not position, so negative ids such as -1000 work.
			if (((ItemMenu) menu.getAdapter().getItem(i)).getId() == id) {
				// getView with a null convertView builds a fresh row to pass as the clicked view;
				// position and row id are both i.
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu row " + id);
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(ListActivity list, int id) throws Exception {
		list.findViewById(id).performClick();
		settle();
	}

	protected static void clickDialog(int id) throws Exception {
		latestDialog().findViewById(id).performClick();
		settle();
	}

	// Taps the row of the story with this title and waits for its text.
	protected static void openStory(ListActivity list, String title) throws Exception {
		ViewGroup container = container(list);
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView tvTitle = container.getChildAt(i).findViewById(R.id.tvTitle);
			if (tvTitle != null && tvTitle.getText().toString().equals(title)) {
				container.getChildAt(i).performClick();
				settle();
				// A flag of 1 shows that the row opened a story through addFragmentDetail.
				assertEquals(1, list.getFlagFragment());
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	protected static String text(ListActivity list, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) list.findViewById(id)).getText().toString();
	}
}
