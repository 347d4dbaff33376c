/*
 * Drives the ad, service and dialog behaviour end to end against the stub host. Each test starts
 * the app through startApp, so the list has already downloaded and settled before any check runs.
 * Private fields and listeners are reached by reflection, so the tests depend on the field names
 * adListener and timeShowFullAd. Several tests start the app twice to show that a preference
 * written in the first run changes the second.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.HandleTime;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogCheckPassword;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogMessages;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.ProgressDialogLoading;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.notification.NotificationServiceStory;

public class AdsServiceAndDialogsTest extends AppTestBase {

	@Test
	public void bannerIsHiddenForFifteenDaysAfterAnAdVisit() throws Exception {
		ListActivity list = startApp();
		ViewGroup ads = list.findViewById(R.id.adsblock);
		// Takes the banner's ad listener by reflection, so its open and close callbacks can be
		// fired without a real ad.
		AdListener listener = ReflectionHelpers.getField(ads.getChildAt(0), "adListener");
		listener.onAdOpened();
		listener.onAdClosed();
		// Closing straight after opening leaves the banner in place; only the second visit, held
		// open for a second, removes it.
		assertEquals(1, ads.getChildCount());
		listener.onAdOpened();
		Thread.sleep(1000);
		listener.onAdClosed();
		assertEquals(0, ads.getChildCount());
		long hiddenUntil = PreferenceManager.getDefaultSharedPreferences(list).getLong(
				"timeDisplayAd", -1);
		// 14 * 86400000 ms is 1,209,600,000 ms, so the stored time must lie more than fourteen
		// days after now.
		assertTrue(hiddenUntil > HandleTime.getLongTimeReal() + 14 * 86400000L);

		// A fresh start reads timeDisplayAd and adds no banner.
		list = startApp();
		assertEquals(0, ((ViewGroup) list.findViewById(R.id.adsblock)).getChildCount());
	}

	@Test
	public void multiAdFileAddsBannersAndKeepsTheStartAppIds() throws Exception {
		ListActivity list = startApp();
		// The stub multi-ad file yields two banners, and its StartApp pair is kept as one
		// comma-joined string, which ListActivity later splits into its two ids.
		assertEquals(2, ((ViewGroup) list.findViewById(R.id.llMultiAd)).getChildCount());
		assertEquals("dev-id-1,app-id-1", PreferenceManager.getDefaultSharedPreferences(list)
				.getString("ketMultyAds", null));
	}

	@Test
	public void fullScreenAdsKeepTheirTimeGap() throws Exception {
		ListActivity list = startApp();
		// timeShowFullAd starts at 0, so the first call always passes the gap check and records
		// the current time.
		list.showFullAdmob(700);
		long shown = ReflectionHelpers.getField(list, "timeShowFullAd");
		assertTrue(shown > 0);
		// Well under 700 ms later the check fails, so the recorded time stays the same.
		list.showFullStartApp(700);
		assertEquals(shown, (long) ReflectionHelpers.getField(list, "timeShowFullAd"));
		// Moving the recorded time back 800 ms makes the gap at least 800, which is 700 or more,
		// so the next ad shows. The assertion uses >= because the clock may not have moved.
		ReflectionHelpers.setField(list, "timeShowFullAd", shown - 800);
		list.showFullStartApp(700);
		assertTrue((Long) ReflectionHelpers.getField(list, "timeShowFullAd") >= shown);
	}

	@Test
	public void backgroundRefreshStoresNewStoriesAndNotifies() throws Exception {
		// The service is built directly and startNotification is called on the test thread, so the
		// refresh finishes before the next line.
		NotificationServiceStory service = Robolectric.buildService(
				NotificationServiceStory.class).create().get();
		NotificationManager notifications = service.getSystemService(NotificationManager.class);
		service.startNotification();
		MyDatabase db = openDatabase();
		// The first refresh stores all 18 stub stories and posts one notification whose tap starts
		// MainActivity.
		assertEquals(18, db.getDataStory().size());
		db.close();
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(notifications)
				.getNotification(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// Running it again on the same host files leaves no notification shown.
		service.startNotification();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void messagesDialogDontRemindIsKept() throws Exception {
		ListActivity list = startApp();
		// DialogMessages is the first dialog shown, because "message" defaults to true.
		Dialog messages = ShadowDialog.getShownDialogs().get(0);
		assertTrue(messages instanceof DialogMessages);
		messages.findViewById(R.id.btDialogMessagesCancel).performClick();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(list);
		// Cancel only closes the dialog and leaves the reminder on.
		assertTrue(preferences.getBoolean("message", true));
		messages.show();
		messages.findViewById(R.id.btDialogMessagesNotRemind).performClick();
		assertFalse(preferences.getBoolean("message", true));

		// Clears the recorded dialogs, so the loop below sees only those of the second start.
		ShadowDialog.reset();
		startApp();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof DialogMessages);
		}
	}

	@Test
	public void checkPasswordGivesItsStatusAndText() throws Exception {
		ListActivity list = startApp();
		DialogCheckPassword dialog = new DialogCheckPassword(list);
		dialog.show();
		((EditText) dialog.findViewById(R.id.edDialogCheckPassword)).setText("secret");
		dialog.findViewById(R.id.btDialogCheckPasswordRetry).performClick();
		// Retry sets status 1 and keeps the typed text.
		assertEquals(1, dialog.getStatus());
		assertEquals("secret", dialog.getPassword());
		dialog.show();
		// Showing the dialog again empties the field.
		assertEquals("", ((EditText) dialog.findViewById(R.id.edDialogCheckPassword)).getText()
				.toString());
		dialog.findViewById(R.id.btDialogCheckPasswordCancel).performClick();
		assertEquals(0, dialog.getStatus());
	}

	@Test
	public void loadingDialogThemesPickTheirStyle() {
		// The expected styles follow Config's theme mapping: theme 0 gives style 7, 1 gives 8, 2
		// gives 1, 7 gives 6, and 8 falls back to 7.
		int[] styles = { R.color.color_style_7, R.color.color_style_8, R.color.color_style_1,
				R.color.color_style_6, R.color.color_style_7 };
		int[] themes = { 0, 1, 2, 7, 8 };
		for (int i = 0; i < themes.length; i++) {
			// It is built on the application context, so no activity is needed.
			ProgressDialogLoading dialog = new ProgressDialogLoading(
					RuntimeEnvironment.getApplication(), themes[i]);
			assertEquals(RuntimeEnvironment.getApplication().getColor(styles[i]),
					((TextView) dialog.findViewById(R.id.tvProcessBar)).getCurrentTextColor());
		}
	}
}
