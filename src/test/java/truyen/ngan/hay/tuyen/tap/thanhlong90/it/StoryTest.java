/*
 * Opens story "Mẹ tôi" through ListActivity and checks the detail screen. It covers a download
 * that happens once and is then read from the database, the error dialog and its retry, and
 * favourites added, listed and removed. It also covers reader settings from the quick-action popup
 * kept in preferences, and sharing through the Facebook app or its Play Store page. quickAction
 * and clickQuickAction press the settings button, tap a popup item by position and check that the
 * popup closed. Failures are forced by pointing the system property host at a path the host does
 * not serve.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogErrorLoadData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogFB;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogFavorites;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogNullFavorites;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.ProgressDialogLoading;

public class StoryTest extends AppTestBase {

	/**
	 * The start of story 10's text, which is the story titled "Mẹ tôi".
	 */
	private static final String TEXT = "Mẹ dậy từ khi trời còn tối";

	@Test
	public void storyTextDownloadsOnceIsStoredAndShown() throws Exception {
		ListActivity list = startApp();
		// The number of dialogs shown so far, so the loading dialog opened next is found by its
		// index.
		int shown = ShadowDialog.getShownDialogs().size();
		openStory(list, "Mẹ tôi");
		ProgressDialogLoading loading = (ProgressDialogLoading) ShadowDialog.getShownDialogs()
				.get(shown);
		assertFalse(loading.isShowing());
		assertEquals("Mẹ tôi", text(list, R.id.tvTitleDetail));
		assertEquals("(Style: Family)", text(list, R.id.tvStyleDetail));
		assertTrue(text(list, R.id.tvDetailContent).startsWith(TEXT));
		// The shown text gets a thank-you line appended after a blank line.
		assertTrue(text(list, R.id.tvDetailContent).endsWith("\n\nThank you for reading!"));
		assertNotNull(((ImageView) list.findViewById(R.id.ivMain)).getDrawable());
		MyDatabase db = openDatabase();
		assertTrue(db.getDataStoryDetail("10").getContent().startsWith(TEXT));
		db.close();

		list.onBackPressed();
		// The host now fails, yet the story still opens: the second open reads the stored copy.
		System.setProperty("host", fileHost.getUrl() + "missing/");
		openStory(list, "Mẹ tôi");
		assertTrue(text(list, R.id.tvDetailContent).startsWith(TEXT));
	}

	@Test
	public void failedStoryDownloadShowsTheErrorDialog() throws Exception {
		ListActivity list = startApp();
		System.setProperty("host", fileHost.getUrl() + "missing/");
		openStory(list, "Mẹ tôi");
		assertTrue(latestDialog() instanceof DialogErrorLoadData);
		clickDialog(R.id.btDialogErrorLoadDataCancel);
		quickAction(list, 5);
		assertTrue(latestDialog() instanceof DialogErrorLoadData);
		list.onBackPressed();
		openStory(list, "Mẹ tôi");
		System.setProperty("host", fileHost.getUrl());
		// Retry with the working host restored loads and shows the text.
		clickDialog(R.id.btDialogErrorLoadDataRetry);
		assertTrue(text(list, R.id.tvDetailContent).startsWith(TEXT));
	}

	@Test
	public void favouritesAreAddedListedAndRemoved() throws Exception {
		ListActivity list = startApp();
		openStory(list, "Mẹ tôi");
		assertEquals("Add to favourites", text(list, R.id.tvFavorites));
		click(list, R.id.ivFavorites);
		assertTrue(latestDialog() instanceof DialogFavorites);
		clickDialog(R.id.btDialogFavoritesOk);
		assertEquals("In favourites", text(list, R.id.tvFavorites));
		list.onBackPressed();
		settle();
		// ShadowCloseGuard records objects released without being closed; an unchanged count shows
		// that listing favourites left nothing open.
		int open = ShadowCloseGuard.getErrors().size();
		clickMenu(list, -4);
		assertEquals(Arrays.asList("Mẹ tôi"), titles(list));
		assertEquals(open, ShadowCloseGuard.getErrors().size());

		openStory(list, "Mẹ tôi");
		// Tapping the label toggles too, and because the story is already a favourite the dialog
		// asks to remove it.
		click(list, R.id.tvFavorites);
		assertEquals("Remove this story from your favourites?",
				((TextView) latestDialog().findViewById(R.id.tvDialogFavoritesMessage)).getText());
		clickDialog(R.id.btDialogFavoritesOk);
		assertEquals("Add to favourites", text(list, R.id.tvFavorites));
		list.onBackPressed();
		settle();
		assertTrue(titles(list).isEmpty());
		// An empty favourites list opens the dialog for no favourites.
		assertTrue(latestDialog() instanceof DialogNullFavorites);
	}

	@Test
	public void readerSettingsFromTheQuickActionMenuAreKept() throws Exception {
		ListActivity list = startApp();
		openStory(list, "Mẹ tôi");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(list);
		TextView content = list.findViewById(R.id.tvDetailContent);

		quickAction(list, 0);
		// Item 0 sets preference "1" and turns the reading background white.
		assertTrue(preferences.getBoolean("1", false));
		assertEquals(0xFFFFFFFF, ((ColorDrawable) list.findViewById(R.id.rlDetailCookingActivity)
				.getBackground()).getColor());

		quickAction(list, 1);
		assertEquals("Text size", text(list, R.id.tvPop));
		// The default size is 19. One Large step gives 20, which is saved only when OK is pressed.
		assertEquals("19", text(list, R.id.tvTextSizeCurrent));
		click(list, R.id.ivTextSizeLarge);
		click(list, R.id.btTextSizeOk);
		assertEquals(20, preferences.getInt("2", 19));
		assertEquals(View.GONE, list.findViewById(R.id.llSetting).getVisibility());
		quickAction(list, 1);
		((SeekBar) list.findViewById(R.id.sbTextSize)).setProgress(24);
		click(list, R.id.ivTextSizeLarge);
		// After progress 24 and one Large step the label reads 36; Cancel leaves the saved 20.
		assertEquals("36", text(list, R.id.tvTextSizeCurrent));
		click(list, R.id.btTextSizeCancel);
		assertEquals(20, preferences.getInt("2", 19));

		// A long press on the text opens the same popup as the settings button.
		content.performLongClick();
		settle();
		clickQuickAction(2);
		assertEquals("Line spacing", text(list, R.id.tvPop));
		click(list, R.id.ivTextSizeLarge);
		click(list, R.id.ivTextSizeLarge);
		assertEquals("4", text(list, R.id.tvTextSizeCurrent));
		click(list, R.id.btTextSizeOk);
		// The shown value of 4 is applied as the line-spacing multiplier.
		assertEquals(4f, content.getLineSpacingMultiplier(), 0f);

		quickAction(list, 3);
		assertTrue(latestDialog() instanceof DialogFavorites);
		latestDialog().dismiss();
		quickAction(list, 5);
		assertTrue(latestDialog() instanceof DialogFB);

		list.onBackPressed();
		openStory(list, "Mẹ tôi");
		float size = ((TextView) list.findViewById(R.id.tvDetailContent)).getTextSize();
		// Reopening applies the saved size of 20 sp, i.e. 20 times scaledDensity in pixels.
		assertEquals(20 * list.getResources().getDisplayMetrics().scaledDensity, size, 0.01f);
		assertEquals(0xFFFFFFFF, ((ColorDrawable) list.findViewById(R.id.rlDetailCookingActivity)
				.getBackground()).getColor());
	}

	@Test
	public void shareGoesToTheFacebookAppOrOffersToInstallIt() throws Exception {
		ListActivity list = startApp();
		openStory(list, "Mẹ tôi");
		click(list, R.id.tvShareFB);
		assertTrue(latestDialog() instanceof DialogFB);
		clickDialog(R.id.btDialogFBSetting);
		// Without the Facebook app installed, the dialog's button opens its Play Store page.
		assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana",
				shadowOf(list).getNextStartedActivity().getDataString());

		// Once the package is installed, sharing sends ACTION_SEND straight to it, with the title,
		// a blank line and the text.
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		click(list, R.id.ivShareFB);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("com.facebook.katana", intent.getPackage());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mẹ tôi\n\n" + TEXT));
	}

	// Opens the quick-action menu with the settings button and taps item pos.
	private static void quickAction(ListActivity list, int pos) throws Exception {
		click(list, R.id.ivMenuSetting);
		clickQuickAction(pos);
	}

	private static void clickQuickAction(int pos) throws Exception {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup must be open before the tap and closed after it.
		assertTrue(popup.isShowing());
		((ViewGroup) popup.getContentView()).getChildAt(pos).performClick();
		settle();
		assertFalse(popup.isShowing());
	}
}
