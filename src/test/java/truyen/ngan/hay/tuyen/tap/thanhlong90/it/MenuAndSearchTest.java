/*
 * Checks the drawer menu and the search bar against the 18 stub stories. Menu rows are found by id
 * through clickMenu, and store links are checked from the intents the list starts. Search is tried
 * by id, by accented title and by accentless title, then by style through the spinner, and finally
 * through paging, where one page shows 15 rows.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogNullFavorites;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogThanks;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.ProgressDialogLoading;

public class MenuAndSearchTest extends AppTestBase {

	@Test
	public void menuShowsRandomAllEachStyleAndUpdatesNow() throws Exception {
		ListActivity list = startApp();
		// Row 1 filters by one style and shows five titles, each labelled "Style: Love".
		clickMenu(list, 1);
		assertEquals(Arrays.asList("Đêm trăng rằm", "Mùa hoa sữa", "Hẹn nhau ở bến đò",
				"Lá thư cuối năm", "Chiếc ô màu vàng"), titles(list));
		assertEquals("Style: Love", ((TextView) container(list).getChildAt(0).findViewById(
				R.id.tvStyle)).getText());
		// Row -1000 shows all 18 stories at once and adds the btItemListNew view.
		clickMenu(list, -1000);
		assertEquals(18, titles(list).size());
		assertNotNull(list.findViewById(R.id.btItemListNew));
		clickMenu(list, 0);
		assertEquals(15, titles(list).size());

		int shown = ShadowDialog.getShownDialogs().size();
		// Row -3 shows a ProgressDialogLoading as the next dialog, and the list keeps its 15 rows.
		clickMenu(list, -3);
		assertTrue(ShadowDialog.getShownDialogs().get(shown) instanceof ProgressDialogLoading);
		assertEquals(15, titles(list).size());
	}

	@Test
	public void menuRowsOpenFavouritesRatingAndTheStore() throws Exception {
		ListActivity list = startApp();
		// With no favourites stored, row -4 shows DialogNullFavorites instead of a list.
		clickMenu(list, -4);
		assertTrue(latestDialog() instanceof DialogNullFavorites);
		clickMenu(list, -5);
		assertTrue(latestDialog() instanceof DialogThanks);
		// The thanks dialog's not-remind button opens this app's store page.
		clickDialog(R.id.btDialogThanhksNotRemind);
		assertStore(list, "details?id=com.example.truyennganhay");
		clickMenu(list, -6);
		assertStore(list, "search?q=storydev");
		clickMenu(list, -9);
		assertStore(list, "details?id=sach.nau.an.mon.ngon.moi.ngay.storydev");

		ListView menu = list.findViewById(R.id.lvSliderMenu);
		View header = menu.getAdapter().getView(0, null, menu);
		// Position 0 of the menu is the header row, and position 13 is the author row.
		assertNotNull(header.findViewById(R.id.rlLayoutItemMenu).getBackground());
		View author = menu.getAdapter().getView(13, null, menu);
		assertEquals("storydev@mail.example",
				((TextView) author.findViewById(R.id.tvTitleAuthor)).getText());
	}

	@Test
	public void searchMatchesIdTitleAndTitleWithoutAccentsPagedByFifteen() throws Exception {
		ListActivity list = startApp();
		clickMenu(list, -2000);
		assertEquals(View.VISIBLE, list.findViewById(R.id.llSearch).getVisibility());
		EditText edSearch = list.findViewById(R.id.edSearch);

		// Empty text clears the container and shows no rows.
		search(list, "");
		assertEquals(0, container(list).getChildCount());
		// "7" matches a story by its id.
		search(list, "7");
		assertEquals(Arrays.asList("Chuyến xe đêm"), titles(list));
		search(list, "trăng");
		assertEquals(Arrays.asList("Đêm trăng rằm"), titles(list));
		// "dem" matches through the accentless title, in any case; for example
		// Config.convertString turns "Đêm trăng rằm" into "Dem trang ram".
		edSearch.setText("dem");
		// The keyboard's search action runs the same search as the button.
		edSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals(Arrays.asList("Con mèo biết đếm", "Chuyến xe đêm", "Đêm trăng rằm"),
				titles(list));

		Spinner spSearch = list.findViewById(R.id.spSearch);
		assertEquals(6, spSearch.getCount());
		// Style 1 narrows the three "dem" results to one.
		spSearch.setSelection(1);
		settle();
		assertEquals(Arrays.asList("Đêm trăng rằm"), titles(list));
		// Set back to position 0 before the following searches.
		spSearch.setSelection(0);
		settle();

		search(list, " ");
		// A single space shows the first page of 15; ivAddContent adds the remaining 3, giving 15
		// + 3 = 18.
		assertEquals(15, titles(list).size());
		click(list, R.id.ivAddContent);
		assertEquals(18, titles(list).size());
	}

	@Test
	public void otherAppsAndGoodAppLinksOpenTheStoreSearch() throws Exception {
		ListActivity list = startApp();
		clickMenu(list, -6);
		assertStore(list, "search?q=storydev");
		openStory(list, "Mẹ tôi");
		// Inside a story, both the text link and the image link open the same store search.
		click(list, R.id.tvGoodApp);
		assertStore(list, "search?q=example.developer");
		click(list, R.id.ivGoodApp);
		assertStore(list, "search?q=example.developer");
	}

	private static void search(ListActivity list, String text) throws Exception {
		((EditText) list.findViewById(R.id.edSearch)).setText(text);
		click(list, R.id.btSearch);
	}

	private static void assertStore(ListActivity list, String page) {
		// getNextStartedActivity takes the intent off the recorded list, so each call checks the
		// next started activity in order.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Both store address forms are accepted, and the data string is the message shown on
		// failure.
		assertTrue(intent.getDataString(), intent.getDataString().endsWith("/store/" + page)
				|| intent.getDataString().endsWith("/store/apps/" + page));
	}
}
