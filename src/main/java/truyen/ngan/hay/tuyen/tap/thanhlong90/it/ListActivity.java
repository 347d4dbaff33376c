package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Constant;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.HandleTime;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogExit;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogFB;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogMessages;

/**
 * Hosts the drawer menu and the story list, and a story over the list while one is open.
 */
public class ListActivity extends Activity {

	private ListStoryFragment listStoryFragment;
	private DetailStoryFragment detailStoryFragment;
	private InterstitialAd interstitial;
	private StartAppAd startAppAd;

	// 1 while a story is open over the list
	private int flagFragment = 0;

	// when the last full-screen ad was shown
	private long timeShowFullAd = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments take their views through constructors, so a recreated activity builds
		// them anew instead of letting the system restore them.
		super.onCreate(null);
		setContentView(R.layout.activity_list);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// the dev id and the app id, as the list stored them from the multi-ad file
		String[] multiAds = preferences.getString(Constant.keyMultiAds,
				Constant.MULTI_ADS).split(",");
		// The stored value needs at least one comma; with fewer than two parts the second index
		// throws.
		startAppAd = new StartAppAd(this, multiAds[0], multiAds[1]);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Constant.MY_AD_UNIT_ID_FULL);
		// Loading starts here so that an ad can be ready when showFullAdmob or the exit dialog
		// uses this instance. The emulator gets test ads.
		interstitial.loadAd(new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build());

		// The fragment takes the drawer and the menu of this layout, so setContentView must run
		// first.
		listStoryFragment = new ListStoryFragment(
				(DrawerLayout) findViewById(R.id.dlLayout),
				(ListView) findViewById(R.id.lvSliderMenu), this);
		getFragmentManager().beginTransaction()
				.add(R.id.flContainer, listStoryFragment).commit();
		listStoryFragment.startNotification();

		// The flag defaults to true, so the dialog shows on every start until it is stored as
		// false.
		if (preferences.getBoolean("message", true)) {
			new DialogMessages(this).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open story first, and asks about exiting only from the list.
		if (flagFragment == 1) {
			removeFragmentDetail();
		} else {
			new DialogExit(this, interstitial).show();
		}
	}

	public int getFlagFragment() {
		return flagFragment;
	}

	/**
	 * The story goes into the same container over the list, which stays in place. Only the latest
	 * one is kept for removal.
	 */
	public void addFragmentDetail(String id, String title, String style,
			int color) {
		detailStoryFragment = new DetailStoryFragment(this, id, title, style,
				color);
		getFragmentManager().beginTransaction()
				.add(R.id.flContainer, detailStoryFragment).commit();
		flagFragment = 1;
	}

	/**
	 * Call this only after addFragmentDetail, since it removes and reads the fragment stored
	 * there.
	 */
	public void removeFragmentDetail() {
		getFragmentManager().beginTransaction().remove(detailStoryFragment)
				.commit();
		flagFragment = 0;
		// a story whose favourite changed refreshes the favourites on the list
		if (detailStoryFragment.isFlagChangeFavorites()) {
			listStoryFragment.onUpdate();
			detailStoryFragment.setFlagChangeFavorites(false);
		}
	}

	public void shareFaceBook(String title, String content, String url) {
		// The package name is the id parameter of the store link. When that package is not
		// installed, a dialog shows and nothing is sent.
		String packageFB = Uri.parse(Constant.urlAppFB).getQueryParameter("id");
		try {
			getPackageManager().getPackageInfo(packageFB, 0);
		} catch (NameNotFoundException e) {
			new DialogFB(this).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(packageFB);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + content + "\n\n" + url);
		startActivity(intent);
	}

	/**
	 * time is the least gap in ms. Both kinds of full ad share one clock, so either one holds back
	 * the other.
	 */
	public void showFullAdmob(int time) {
		if (isTimeFullAd(time)) {
			interstitial.show();
		}
	}

	public void showFullStartApp(int time) {
		if (isTimeFullAd(time)) {
			startAppAd.showAd();
		}
	}

	// true, and the time kept, when at least time ms have passed since the last full-screen ad
	private boolean isTimeFullAd(int time) {
		long timeCurrent = HandleTime.getLongTimeReal();
		if (timeCurrent - timeShowFullAd < time) {
			return false;
		}
		timeShowFullAd = timeCurrent;
		return true;
	}
}
