/*
 * Checks the app's rules directly, without starting an activity: theme-to-resource mapping in
 * Config, text and address helpers, Parser against the local file host, MyDatabase search, random
 * picks and favourites, and HandleTime's "how long ago" labels. The database cases use store()
 * first, which writes story rows and hands back a closed database. Most cases rely on the host
 * address and served files that AppTestBase provides. parserGivesNullOnBrokenFiles is the
 * exception: it builds its own broken files in a temporary folder.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import filehost.FileHost;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Constant;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.HandleTime;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.Parser;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemList;

public class RulesTest extends AppTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void themesMapAsTheLoadingDialogDoes() {
		// Index i of each array below belongs to themes[i]; theme 0 is expected to fall back to
		// theme 8's resources, e.g. themes[4]=0 and themes[3]=8 both map to dialog_line_7.
		int[] themes = { 1, 2, 7, 8, 0 };
		int[] lines = { R.color.dialog_line_8, R.color.dialog_line_1, R.color.dialog_line_6,
				R.color.dialog_line_7, R.color.dialog_line_7 };
		int[] backgrounds = { R.drawable.bg_theme_8, R.drawable.bg_theme_1, R.drawable.bg_theme_6,
				R.drawable.bg_theme_7, R.drawable.bg_theme_7 };
		int[] errors = { R.drawable.ic_error_8, R.drawable.ic_error_1, R.drawable.ic_error_6,
				R.drawable.ic_error_7, R.drawable.ic_error_7 };
		int[] texts = { R.color.color_style_8, R.color.color_style_1, R.color.color_style_6,
				R.color.color_style_7, R.color.color_style_7 };
		for (int i = 0; i < themes.length; i++) {
			assertEquals(lines[i], Config.getIdColor(context, themes[i]));
			assertEquals(backgrounds[i], Config.getBackground(context, themes[i]));
			assertEquals(errors[i], Config.getImageError(context, themes[i]));
			// getTextColor returns a resolved colour value, not a resource id, so the expected id
			// is resolved through context.getColor first.
			assertEquals(context.getColor(texts[i]), Config.getTextColor(context, themes[i]));
		}
		assertEquals("Funny", Config.getStyleFromId(context, "4"));
	}

	@Test
	public void configTextRules() {
		// Accents are stripped, and Đ becomes plain D.
		assertEquals("Dem trang ram", Config.convertString("Đêm trăng rằm"));
		assertEquals("Duong ve que Nguoi", Config.convertString("Đường về quê Người"));
		// Entries split on ';' and the fields of each entry on ','; "b1,f1;b2,f2" gives two pairs.
		List<String[]> ads = Config.parseMultiAd("b1,f1;b2,f2");
		assertEquals(2, ads.size());
		assertArrayEquals(new String[] { "b2", "f2" }, ads.get(1));
		assertEquals(18, Config.stringToLong("18"));
		// Non-numeric text gives -1 rather than throwing.
		assertEquals(-1, Config.stringToLong("x"));
		// Fifty draws check that both bounds are inclusive, giving a value in 1..8.
		for (int i = 0; i < 50; i++) {
			int index = Config.getRandomIndex(1, 8);
			assertTrue(index >= 1 && index <= 8);
		}
		// While the system property host is set, index 1 gives its value; once it is cleared
		// below, indices 0 and 1 give the Constant addresses.
		assertEquals(fileHost.getUrl(), Config.getUrlHost(1));
		System.clearProperty("host");
		assertEquals(Constant.urlD, Config.getUrlHost(0));
		assertEquals(Constant.urlH, Config.getUrlHost(1));
		assertEquals("fa0mf6en3mipds9/Q/danhsach.xml?dl=1", Config.getUrlMultiAd());
	}

	@Test
	public void parserReadsTheHostFiles() {
		List<ItemList> stories = Parser.getDataItemList(context);
		assertEquals(18, stories.size());
		assertEquals("Chiếc ô màu vàng", stories.get(0).getTitle());
		assertEquals("1", stories.get(0).getStyle());
		assertTrue(Parser.getDataStoryDetail("10").getContent().startsWith("Mẹ dậy"));
		// An id the host has no file for gives null.
		assertNull(Parser.getDataStoryDetail("99"));

		// checkUpdate stays true while the database lacks a listed story, both when it is empty
		// and with 17 of 18 stored; it turns false only once id 18 is stored.
		assertTrue(Parser.checkUpdate(context));
		MyDatabase db = store(stories.subList(0, 17));
		assertTrue(Parser.checkUpdate(context));
		db.open();
		db.createDataStory("18", "Đứa em gái", "2");
		db.close();
		assertFalse(Parser.checkUpdate(context));
	}

	@Test
	public void parserGivesNullOnBrokenFiles() throws Exception {
		File root = folder.getRoot();
		// Each file is broken in a different way: the list is cut-off XML, the detail lacks the
		// expected content, and the version file is not XML.
		write(root, Constant.urlTitle + "/" + Constant.urlFTitle, "<stories><story><id>1</id>");
		write(root, Constant.urlDetail + "/1.xml", "<story><text>no content</text></story>");
		write(root, Constant.urlVersionId + "/" + Constant.urlVersion, "not xml");
		FileHost broken = new FileHost(root.toPath());
		System.setProperty("host", broken.getUrl());
		try {
			assertNull(Parser.getDataItemList(context));
			assertNull(Parser.getDataStoryDetail("1"));
			assertFalse(Parser.checkUpdate(context));
		} finally {
			// Stopped in finally so that the port is released even when an assertion fails.
			broken.stop();
		}
	}

	@Test
	public void databaseSearchMatchesIdTitleAndTitleWithoutAccentsByStyle() {
		// store returns the database closed; open() returns the same object, so the calls chain.
		MyDatabase db = store(Parser.getDataItemList(context)).open();
		assertEquals("Chuyến xe đêm", single(db.getDataSearch("7", 0)));
		// Matching ignores case on titles that keep their accents: "TRĂNG" finds "Đêm trăng rằm".
		assertEquals("Đêm trăng rằm", single(db.getDataSearch("TRĂNG", 0)));
		// The unaccented "dem" matches three titles across all styles. Style 1 narrows this to one
		// title, and style 2, with no match, gives null rather than an empty list.
		assertEquals(3, db.getDataSearch("dem", 0).size());
		assertEquals("Đêm trăng rằm", single(db.getDataSearch("dem", 1)));
		assertNull(db.getDataSearch("dem", 2));
		assertEquals("18", db.idMaxStory());
		db.close();
	}

	@Test
	public void randomGivesOnlyUnreadStoriesAndFavouritesNeedAStoredText() {
		MyDatabase db = store(Parser.getDataItemList(context)).open();
		// Asking for more than are stored returns all 18 unread stories; a limit of 5 returns 5.
		assertEquals(18, db.getDataStoryRandom(20).size());
		assertEquals(5, db.getDataStoryRandom(5).size());
		// Storing a text marks a story as read, so after ids 1 to 17 only story 18 stays eligible.
		for (int i = 1; i <= 17; i++) {
			db.createDataStoryDetail(String.valueOf(i), "text " + i);
		}
		assertEquals("Đứa em gái", single(db.getDataStoryRandom(20)));
		db.createDataStoryDetail("18", "text 18");
		assertNull(db.getDataStoryRandom(20));

		// An unknown id reports false and no favourite is created.
		assertFalse(db.updateStatusFavorites("99", 1));
		assertNull(db.getDataFavorites());
		assertTrue(db.updateStatusFavorites("3", 1));
		assertTrue(db.checkFavoritesStoryDetail("3"));
		assertEquals("Người bán hoa", single(db.getDataFavorites()));
		// Deleting all stories also empties favourites, and idMaxStory then gives null.
		db.deleteAllStorys();
		assertNull(db.getDataFavorites());
		assertNull(db.idMaxStory());
		db.close();
	}

	@Test
	public void customTimeNamesHowLongAgo() {
		Calendar now = Calendar.getInstance();
		// Times from today show hour and minute as plain numbers, without zero padding.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE),
				ago(now, 0));
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		// One second before midnight is enough to count as yesterday.
		assertEquals("Yesterday", HandleTime.customTime(
				String.valueOf(midnight.getTimeInMillis() - 1000), context));
		Calendar threeDays = Calendar.getInstance();
		threeDays.add(Calendar.DAY_OF_MONTH, -3);
		String[] weekdays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
				"Saturday" };
		assertEquals(weekdays[threeDays.get(Calendar.DAY_OF_WEEK) - 1], ago(now, 3));
		Calendar month = Calendar.getInstance();
		month.add(Calendar.DAY_OF_MONTH, -30);
		// Thirty days back shows the day, then "month", then the month counted from 1.
		assertEquals(month.get(Calendar.DAY_OF_MONTH) + " month " + (month.get(Calendar.MONTH) + 1),
				ago(now, 30));
		// 800 days is about 2.19 years, labelled "2 years ago".
		assertEquals("2 years ago", ago(now, 800));
		// A negative timestamp and a time one day in the future are both rejected.
		assertEquals("Invalid time", HandleTime.customTime("-5", context));
		assertEquals("Invalid time", ago(now, -1));
	}

	private String ago(Calendar now, int days) {
		// The long constant keeps the product in long arithmetic: 800 days is 69,120,000,000 ms,
		// far past the int range.
		return HandleTime.customTime(String.valueOf(now.getTimeInMillis() - days * 86400000L),
				context);
	}

	/**
	 * Writes the rows and closes the database, so each caller must open it again before use.
	 */
	private MyDatabase store(List<ItemList> stories) {
		MyDatabase db = new MyDatabase(context).open();
		for (ItemList story : stories) {
			db.createDataStory(story.getId(), story.getTitle(), story.getStyle());
		}
		db.close();
		return db;
	}

	private static String single(List<ItemList> stories) {
		assertEquals(1, stories.size());
		return stories.get(0).getTitle();
	}

	private static void write(File root, String path, String text) throws Exception {
		File file = new File(root, path);
		// Creates the nested folders named by the Constant paths before writing.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}
}
