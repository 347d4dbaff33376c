/*
 * Drives the launcher and ListActivity through Robolectric, using the AppTestBase helpers to start
 * the app, let the looper settle, click and read list titles and dialogs. The cases cover the
 * first start, which stores the served list and pages it 15 at a time, and later starts, which
 * show random unread stories and offer newer ones. They also cover offline starts and failed
 * downloads with their dialogs, back handling and exit, and activity recreation while background
 * work is held back. Failure cases change the system property host or the shadowed active network
 * to force errors. They then restore the working value and retry.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.Parser;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogConnectInternetFailed;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogErrorLoadData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogExit;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogUpdateData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemList;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.notification.NotificationServiceStory;

public class StartAndListTest extends AppTestBase {

	@Test
	public void launcherOpensListWithDrawerMenuAndBannerSlot() throws Exception {
		// MainActivity only forwards to ListActivity and finishes itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(main.isFinishing());

		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		settle();
		ListView menu = list.findViewById(R.id.lvSliderMenu);
		assertEquals(14, menu.getAdapter().getCount());
		list.findViewById(R.id.ivMenuQuick).performClick();
		// the drawer slides in as frames are drawn
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		// Thirty steps of 20 ms, with a draw after each, advance about 600 ms of main-looper time,
		// so the drawer animation can finish.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			list.getWindow().getDecorView().draw(canvas);
		}
		assertTrue(((DrawerLayout) list.findViewById(R.id.dlLayout)).isDrawerVisible(menu));
		assertTrue(((ViewGroup) list.findViewById(R.id.adsblock)).getChildAt(0) instanceof AdView);
		// Starting the app also starts the notification service.
		assertEquals(NotificationServiceStory.class.getName(), shadowOf(RuntimeEnvironment
				.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void firstStartStoresTheListAndShowsAllFifteenAtATime() throws Exception {
		ListActivity list = startApp();
		MyDatabase db = openDatabase();
		// A first start with an empty database stores all 18 served stories.
		assertEquals(18, db.getDataStory().size());
		db.close();
		List<String> titles = titles(list);
		assertEquals(15, titles.size());
		// The first row is "Đứa em gái", the story RulesTest stores as id 18.
		assertEquals("Đứa em gái", titles.get(0));
		assertEquals("Con mèo biết đếm", titles.get(14));

		// The add button loads the remaining 3 rows (15 + 3 = 18) and is removed once every row is
		// shown.
		click(list, R.id.ivAddContent);
		assertEquals(18, titles(list).size());
		assertNull(list.findViewById(R.id.ivAddContent));

		String timeUpdate = PreferenceManager.getDefaultSharedPreferences(list).getString(
				"timeUpdate", null);
		assertNotNull(timeUpdate);
		ListView menu = list.findViewById(R.id.lvSliderMenu);
		// Menu row 1 shows the update time saved in preferences.
		View updateRow = menu.getAdapter().getView(1, null, menu);
		assertEquals(timeUpdate, ((TextView) updateRow.findViewById(R.id.tvMenuUpdate2)).getText());
	}

	@Test
	public void noNetworkAtStartRetriesOnceBackAndCancelCloses() throws Exception {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(
				ConnectivityManager.class);
		// Kept so the real network can be restored later.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ListActivity list = startApp();
		assertTrue(latestDialog() instanceof DialogConnectInternetFailed);
		// Retrying while still offline keeps the dialog up and loads nothing.
		clickDialog(R.id.btDialogConnectInternetFailedRetry);
		assertTrue(latestDialog().isShowing());
		assertTrue(titles(list).isEmpty());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		clickDialog(R.id.btDialogConnectInternetFailedRetry);
		assertEquals(15, titles(list).size());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickMenu(list, -3);
		// Cancel on the connection dialog closes the activity.
		clickDialog(R.id.btDialogConnectInternetFailedCancel);
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedDownloadOffersRetryCancelAndExit() throws Exception {
		// Under missing/ the host finds no files and answers 404, so each download fails.
		System.setProperty("host", fileHost.getUrl() + "missing/");
		ListActivity list = startApp();
		assertTrue(latestDialog() instanceof DialogErrorLoadData);
		clickDialog(R.id.btDialogErrorLoadDataRetry);
		assertTrue(latestDialog().isShowing());
		System.setProperty("host", fileHost.getUrl());
		clickDialog(R.id.btDialogErrorLoadDataRetry);
		assertEquals(15, titles(list).size());

		System.setProperty("host", fileHost.getUrl() + "missing/");
		clickMenu(list, -3);
		clickDialog(R.id.btDialogErrorLoadDataCancel);
		// Unlike the connection dialog, Cancel here only closes the dialog and leaves the activity
		// running.
		assertFalse(latestDialog().isShowing());
		assertFalse(list.isFinishing());
		clickMenu(list, 1);
		assertEquals(5, titles(list).size());
		clickMenu(list, -3);
		clickDialog(R.id.btDialogErrorLoadDataExit);
		assertTrue(list.isFinishing());
	}

	@Test
	public void laterStartShowsRandomUnreadStoriesAndOffersNewerOnes() throws Exception {
		// Stores the full served list first, so that the start counts as a later one.
		List<ItemList> stories = Parser.getDataItemList(RuntimeEnvironment.getApplication());
		MyDatabase db = openDatabase();
		for (ItemList story : stories) {
			db.createDataStory(story.getId(), story.getTitle(), story.getStyle());
		}
		db.close();
		ListActivity list = startApp();
		assertEquals(18, titles(list).size());
		assertNotNull(list.findViewById(R.id.btItemListRefres));
		// Every served story is already stored, so no update is offered.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof DialogUpdateData);
		}
		click(list, R.id.btItemListNew);
		assertEquals(15, titles(list).size());

		// With 17 of 18 stored, the start lists those 17 and offers the update; OK stores id 18,
		// and its story comes first in the list.
		db = openDatabase();
		db.deleteAllStorys();
		for (ItemList story : stories.subList(0, 17)) {
			db.createDataStory(story.getId(), story.getTitle(), story.getStyle());
		}
		db.close();
		list = startApp();
		assertEquals(17, titles(list).size());
		assertTrue(latestDialog() instanceof DialogUpdateData);
		clickDialog(R.id.btDialogUpdateDataOk);
		db = openDatabase();
		assertEquals("18", db.idMaxStory());
		db.close();
		assertEquals("Đứa em gái", titles(list).get(0));
	}

	@Test
	public void laterStartWithEveryStoryReadShowsNoRandomRow() throws Exception {
		MyDatabase db = openDatabase();
		db.createDataStory("1", "Chiếc ô màu vàng", "1");
		db.createDataStoryDetail("1", "Trời đổ mưa.");
		db.close();
		ListActivity list = startApp();
		// The only stored story has its text stored, so no unread story remains and no row is
		// added.
		assertEquals(0, container(list).getChildCount());
	}

	@Test
	public void backClosesTheStoryThenAsksBeforeLeaving() throws Exception {
		ListActivity list = startApp();
		openStory(list, "Mẹ tôi");
		// The first back closes the story fragment; the second asks before leaving.
		list.onBackPressed();
		settle();
		assertEquals(0, list.getFlagFragment());
		assertNull(list.findViewById(R.id.tvDetailContent));

		list.onBackPressed();
		assertTrue(latestDialog() instanceof DialogExit);
		clickDialog(R.id.btDialogExitCancel);
		assertFalse(list.isFinishing());
		list.onBackPressed();
		clickDialog(R.id.btDialogExitOk);
		assertTrue(list.isFinishing());
		// timeShowFullAd is private, so it is read by reflection; exiting sets it above zero.
		assertTrue((Long) ReflectionHelpers.getField(list, "timeShowFullAd") > 0);
	}

	@Test
	public void turningTheScreenWhileTheListOrAStoryLoadsStartsAgain() throws Exception {
		// The paused executor holds the background work, so each recreate happens mid-load; runAll
		// then finishes it for the new activity.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<ListActivity> controller = Robolectric
				.buildActivity(ListActivity.class).setup();
		controller.recreate();
		background.runAll();
		settle();
		assertEquals(15, titles(controller.get()).size());

		container(controller.get()).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		background.runAll();
		settle();
		// Recreating while a story loads comes back to the list. The first load has stored all 18
		// stories, so the list shows 18 rows.
		assertEquals(0, controller.get().getFlagFragment());
		assertEquals(18, titles(controller.get()).size());
	}
}
