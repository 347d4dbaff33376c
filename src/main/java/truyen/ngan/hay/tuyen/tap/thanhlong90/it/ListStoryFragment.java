/*
 * Builds the story-list screen: it reads stored stories from the local database and either
 * downloads a fresh list (when the database returns null) or shows a random sample, then builds
 * the drawer menu and checks for an update. Rows are inflated into mContainerView by addItem, and
 * the shared fields flag and dataLoadNumber hold the current mode (-1000 random, -2000 search,
 * 1000 favorites, 0 or above a style id) and the cursor into the active list. Drawer menu ids pick
 * which mode showData or showDataFavorites renders. Three AsyncTasks do the network work: MyTask
 * replaces the stored stories, MyTaskCheckUpdate offers the update dialog, and MyTaskLoadMultiAd
 * fills extra banner slots. A banner is attached on each start unless a stored preference time
 * still lies ahead.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.CheckConnectInternet;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Constant;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.HandleTime;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.GetData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.Parser;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogConnectInternetFailed;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogErrorLoadData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogNullFavorites;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogThanks;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogUpdateData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.ProgressDialogLoading;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemList;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemMenu;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemMultiAd;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemSpinner;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.notification.NotificationServiceStory;

/**
 * The fragment receives its drawer, menu list and host activity through a constructor with
 * arguments rather than a no-argument constructor, which is why the ValidFragment lint check is
 * suppressed.
 */
@SuppressLint({ "ValidFragment", "InflateParams" })
public class ListStoryFragment extends Fragment {

	private LinearLayout layoutAd, llSearch;
	private ImageView menuQuick;
	private ViewGroup mContainerView, mViewGroupMultiAd;
	private DisplayImageOptions options;
	private SharedPreferences preferences;

	private ListView listView;
	private DialogConnectInternetFailed dialogConnectInternetFailed;
	private DialogErrorLoadData dialogErrorLoadData;
	private DialogUpdateData dialogUpdateData;
	private DialogNullFavorites dialogNullFavorites;
	private DialogThanks dialogThanks;

	private ItemMenuListAdapter itemMenuListAdapter;
	private DrawerLayout drawerLayout;
	private Button btSearch;
	private EditText edSearch;
	private Spinner spSearch;
	private ArrayAdapter<ItemSpinner> adapter;

	private MyDatabase myDatabase;
	private MyTask myTask;
	private MyTaskCheckUpdate myTaskCheckUpdate;

	private AdView adView;

	private Typeface typeface;
	private int color, colorButton;
	private boolean flagSpinner = false;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<ItemList> listStory = null, listStoryRandom = null,
			listStorySearch = null, listStoryFavorites = null;

	// Index of the next color style for getColor; a random start means successive rows cycle
	// through the eight styles from a different place on each launch.
	private int flagColor = Config.getRandomIndex(1, 8);
	// Current display mode, compared by the menu click handler so that re-selecting the shown
	// style does nothing; -1000 matches the random view drawn at startup.
	private int flag = -1000;

	// Cursor into listStory or listStorySearch shared by successive showData calls; whoever starts
	// a new listing must set it to 0 first.
	private int dataLoadNumber = 0;
	// Rows per page for the paged listings, and the size of the random sample requested from the
	// database.
	private final int dataLoadDefault = 15, rowRandom = 20;

	private ListActivity context;
	private Intent intentNotification;

	private ItemMultiAd itemMultiAd = null;

	// Time the banner was opened, or TIME_NULL while no open is pending; onAdClosed compares
	// against it.
	private long timeClickAd = HandleTime.TIME_NULL;

	// Only keeps references and prepares helpers; no view exists yet, so all view work waits for
	// onCreateView.
	public ListStoryFragment(DrawerLayout drawerLayout, ListView listView,
			ListActivity context) {
		this.context = context;
		this.listView = listView;
		this.drawerLayout = drawerLayout;
		myDatabase = new MyDatabase(context);

		intentNotification = new Intent(context, NotificationServiceStory.class);
	}

	// Paints with the style for the current flagColor and advances it, returning the advanced
	// value. For flagColor 3 the row gets color_style_3 and state_button_next_3, and 4 is
	// returned; any value outside 1 to 7, including 8, uses style 8 and wraps to 1.
	private int getColor() {

		if (flagColor == 1) {
			flagColor = 2;
			color = getResources().getColor(R.color.color_style_1);
			colorButton = R.drawable.state_button_next_1;
		} else if (flagColor == 2) {
			flagColor = 3;
			color = getResources().getColor(R.color.color_style_2);
			colorButton = R.drawable.state_button_next_2;
		} else if (flagColor == 3) {
			flagColor = 4;
			color = getResources().getColor(R.color.color_style_3);
			colorButton = R.drawable.state_button_next_3;
		} else if (flagColor == 4) {
			flagColor = 5;
			color = getResources().getColor(R.color.color_style_4);
			colorButton = R.drawable.state_button_next_4;
		} else if (flagColor == 5) {
			flagColor = 6;
			color = getResources().getColor(R.color.color_style_5);
			colorButton = R.drawable.state_button_next_5;
		} else if (flagColor == 6) {
			flagColor = 7;
			color = getResources().getColor(R.color.color_style_6);
			colorButton = R.drawable.state_button_next_6;
		} else if (flagColor == 7) {
			flagColor = 8;
			color = getResources().getColor(R.color.color_style_7);
			colorButton = R.drawable.state_button_next_7;
		} else {
			flagColor = 1;
			color = getResources().getColor(R.color.color_style_8);
			colorButton = R.drawable.state_button_next_8;
		}

		return flagColor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to container; the fragment machinery attaches the returned
		// view.
		View rootView = inflater.inflate(R.layout.activity_list_story,
				container, false);

		mContainerView = (ViewGroup) rootView.findViewById(R.id.container);
		mViewGroupMultiAd = (ViewGroup) rootView.findViewById(R.id.llMultiAd);
		layoutAd = (LinearLayout) rootView.findViewById(R.id.adsblock);

		llSearch = (LinearLayout) rootView.findViewById(R.id.llSearch);
		btSearch = (Button) rootView.findViewById(R.id.btSearch);
		edSearch = (EditText) rootView.findViewById(R.id.edSearch);
		spSearch = (Spinner) rootView.findViewById(R.id.spSearch);

		menuQuick = (ImageView) rootView.findViewById(R.id.ivMenuQuick);

		typeface = Typeface.createFromAsset(context.getAssets(),
				"font/Arial.ttf");

		menuQuick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(listView);
			}
		});

		edSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					showDataSearch();
					handled = true;
				}
				return handled;
			}
		});

		btSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDataSearch();
			}
		});

		// One spinner entry per array_style string, all with the same icon; the selected position
		// is later passed as the search filter.
		String[] data = getResources().getStringArray(R.array.array_style);

		ArrayList<ItemSpinner> itemSpinners = new ArrayList<ItemSpinner>();
		for (int i = 0; i < data.length; i++) {
			itemSpinners.add(new ItemSpinner(data[i], R.drawable.ic_cook));
		}

		adapter = new SpinnerAdapter(context, R.layout.item_spinner, itemSpinners);
		spSearch.setAdapter(adapter);

		spSearch.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first selection callback, delivered when the adapter is set, is swallowed so
				// that opening the screen does not run an empty search; every later pick reruns
				// the search.
				if (flagSpinner == false) {
					flagSpinner = true;
				} else {
					showDataSearch();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		dialogConnectInternetFailed = new DialogConnectInternetFailed(context);
		dialogConnectInternetFailed
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Status 0 asks for a retry: with a connection the download starts,
						// otherwise the same dialog reopens, so the user loops until online or
						// until the dialog is closed with another status.
						if (dialogConnectInternetFailed
								.getFlagStatusDialogConnectInternetFailed() == 0) {
							if (CheckConnectInternet
									.isNetworkAvailable(context)) {
								getDataFromInternet();
							} else {
								dialogConnectInternetFailed.show();
							}
						}
					}
				});

		dialogErrorLoadData = new DialogErrorLoadData(context);
		dialogErrorLoadData.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Same retry loop as the connection dialog, with the network test written the
				// other way round.
				if (dialogErrorLoadData
						.getFlagStatusDialogErrorLoadData() == 0) {
					if (!CheckConnectInternet.isNetworkAvailable(context)) {
						dialogErrorLoadData.show();
					} else {
						getDataFromInternet();
					}
				}
			}

		});

		dialogUpdateData = new DialogUpdateData(context);
		dialogUpdateData.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Status 0 means the user accepted the update; it is set to -1 at once so a later
				// dismiss cannot start a second download. Without a connection nothing happens.
				if (dialogUpdateData.getFlagUpdate() == 0) {
					dialogUpdateData.setFlagUpdate(-1);
					if (CheckConnectInternet.isNetworkAvailable(context)) {
						myTask = new MyTask();
						myTask.execute();
					}
				}
			}
		});

		dialogNullFavorites = new DialogNullFavorites(context);
		dialogThanks = new DialogThanks(context);
		// The image loader must be configured before addItem calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		
		// The banner is only created here; checkAndLoadAd attaches and loads it on every start.
		adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				long timeCurrent = HandleTime.getLongTimeReal();
				// Only a close at least TIME_DISPLAY_ADVERTISING (1000 ms) after opening counts as
				// a real visit. The banner is then removed and hidden until now + TIME_OF_WEEK,
				// which is 15 days. timeClickAd is reset either way.
				if (timeCurrent - timeClickAd >= HandleTime.TIME_DISPLAY_ADVERTISING) {
					adView.destroy();
					layoutAd.removeView(adView);
					SharedPreferences.Editor editor = preferences.edit();
					// hide the banner for 15 days
					editor.putLong(Constant.keySPTimeDisplayAd,
							timeCurrent + HandleTime.TIME_OF_WEEK);
					editor.commit();
				}
				
				// Cleared on every close so that a later close without a matching open cannot
				// count as a visit.
				timeClickAd = HandleTime.TIME_NULL;
			}
			
			@Override
			public void onAdOpened() {
				timeClickAd = HandleTime.getLongTimeReal();
			}
		});

		// Order matters: when nothing is stored, MyTask shows the list and builds the menu itself
		// once the download succeeds; otherwise the random view and menu are built from the stored
		// data and only then is the update check started.
		loadDataFromDatabase();
		if (listStory == null) {
			getDataFromInternet();
		} else {
			showData(-1000);
			createMenu();
			myTaskCheckUpdate = new MyTaskCheckUpdate();
			myTaskCheckUpdate.execute();
		}
		
		// Runs independently of the story data and fills its own slots when done.
		new MyTaskLoadMultiAd().execute("");

		return rootView;
	}

	// The service is not started on API level 15, and any exception from startService is ignored,
	// so this method never fails for its caller.
	public void startNotification() {
		try {
			if (Build.VERSION.SDK_INT != 15) {
				context.startService(intentNotification);
			}
		} catch (Exception e) {
		}
	}

	// Either starts a download or shows the connection dialog, whose dismiss listener calls back
	// here to retry.
	private void getDataFromInternet() {
		if (CheckConnectInternet.isNetworkAvailable(context)) {
			myTask = new MyTask();
			myTask.execute();
		} else {
			dialogConnectInternetFailed.show();
		}
	}

	// Appends one story row to the container. Row and detail button both open the detail fragment
	// with the story's id, title, style and the index returned by getColor, which is one step past
	// the style used to paint the row.
	private void addItem(final String id, final String title,
			final String style) {
		final int colorCurrent = getColor();

		final ViewGroup newView = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.item_list_story, mContainerView, false);

		TextView tvTitle = (TextView) newView.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvTitle.setTextColor(color);
		tvTitle.setText(title);

		TextView tvStyle = (TextView) newView.findViewById(R.id.tvStyle);
		tvStyle.setTypeface(typeface);
		tvStyle.setTextColor(color);
		tvStyle.setText(getString(R.string.list_menu_style) + " "
				+ Config.getStyleFromId(context, style));
		TextView tvTitleStyle = (TextView) newView
				.findViewById(R.id.tvStyleTitle);
		tvTitleStyle.setTextColor(color);

		ImageView ivIcon = (ImageView) newView.findViewById(R.id.ivIcon);
		ivIcon.setBackgroundColor(color);
		// Read after getColor, so the fallback image follows the advanced index, not the row's
		// color.
		int imageError = Config.getImageError(context, this.flagColor);

		// Rebuilt for every row because the empty and failure images depend on the current color
		// index.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_loading)
				.showImageForEmptyUri(imageError).showImageOnFail(imageError)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(0, 3)).build();

		// The icon address is built from the story id alone; ic_loading shows while it loads and
		// imageError if it fails.
		imageLoader.displayImage("https://images.storydev.example/host/" + id + ".jpg", ivIcon,
				options);

		ImageView ivDetail = (ImageView) newView.findViewById(R.id.ibDetail);
		ivDetail.setImageResource(colorButton);

		newView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.addFragmentDetail(id, title, style, colorCurrent);
			}
		});

		ivDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.addFragmentDetail(id, title, style, colorCurrent);
			}
		});

		mContainerView.addView(newView);
	}

	// Separator drawn in the color set by the last getColor call, so it matches the row just
	// added.
	private void addLine() {
		ViewGroup lineView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.item_list_line, mContainerView, false);
		TextView tvLine = (TextView) lineView.findViewById(R.id.tvLine);
		tvLine.setTextColor(color);
		mContainerView.addView(lineView);
	}

	// Footer of the random view: the first button draws a new random sample and also calls the
	// host's full-screen ad method, the second replaces the sample with the listing of every
	// style.
	private void addButtonFreshData() {
		ViewGroup lineView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.item_list_button, mContainerView, false);
		Button refreshData = (Button) lineView
				.findViewById(R.id.btItemListRefres);
		Button newData = (Button) lineView.findViewById(R.id.btItemListNew);

		refreshData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContainerView.removeAllViews();
				showData(-1000);
				context.showFullAdmob(700);
			}
		});

		newData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContainerView.removeAllViews();
				showData(0);
			}
		});

		mContainerView.addView(lineView);
	}

	// Paging control: when tapped it removes itself and appends the next page for the mode
	// captured when it was added, reading from dataLoadNumber as it stands.
	private void addViewAdd(final int flag) {

		final ViewGroup addView = (ViewGroup) LayoutInflater.from(context)
				.inflate(R.layout.item_list_add, mContainerView, false);
		ImageView ivAdd = (ImageView) addView.findViewById(R.id.ivAddContent);
		ivAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContainerView.removeView(addView);
				showData(flag);
				context.showFullAdmob(700);
			}
		});

		mContainerView.addView(addView);
	}

	// load the stories saved in the database
	private void loadDataFromDatabase() {
		myDatabase.open();
		listStory = myDatabase.getDataStory();
		myDatabase.close();
	}

	// Renders one page for the given mode, adding to what is already in the container. If the
	// random sample is null or empty, control falls through to the style listing with -1000, which
	// adds only rows whose style string equals "-1000".
	private void showData(int intSelectMenu) {

		if (intSelectMenu == -1000) {

			myDatabase.open();
			listStoryRandom = myDatabase.getDataStoryRandom(rowRandom);
			myDatabase.close();

			if (listStoryRandom != null && listStoryRandom.size() > 0) {
				ItemList story;
				for (int i = 0; i < listStoryRandom.size(); i++) {
					story = listStoryRandom.get(i);
					addItem(story.getId(), story.getTitle(), story.getStyle());
					addLine();
				}
				addButtonFreshData();
				flag = intSelectMenu;
				return;
			}
		}

		// -2000 pages through listStorySearch, dataLoadNumber being the shared cursor. Each call
		// adds up to dataLoadDefault (15) rows. With 40 hits, calls show 0-14, 15-29 and 30-39,
		// and only the first two add the "add" view. Callers must reset dataLoadNumber to 0 before
		// a fresh search.
		if (intSelectMenu == -2000) {

			flag = intSelectMenu;

			ItemList story;
			for (int i = 0; i < dataLoadDefault; i++, dataLoadNumber++) {
				if (dataLoadNumber >= listStorySearch.size()) {
					return;
				}
				story = listStorySearch.get(dataLoadNumber);
				addItem(story.getId(), story.getTitle(), story.getStyle());
				addLine();
			}
			// When the search list ends exactly on a page boundary, no paging control is added and
			// control falls through to the style listing with -2000, which scans listStory from
			// the same cursor.
			if (dataLoadNumber < listStorySearch.size()) {
				addViewAdd(flag);
				return;
			}
		}

		// Style listing: 0 matches every story, any other value only stories whose style string
		// equals it.
		if (listStory != null && listStory.size() > 0) {

			ItemList story;
			flag = intSelectMenu;
			ItemList thisStory;
			int i;

			// i counts only matching rows, while dataLoadNumber advances past every scanned row,
			// so after a full page it points just past the fifteenth match. For style 2 in a list
			// whose stories alternate styles 1 and 2, one page scans about 30 rows.
			for (i = 0; i < dataLoadDefault; dataLoadNumber++) {

				if (dataLoadNumber >= listStory.size()) {
					return;
				}

				story = listStory.get(dataLoadNumber);
				if (String.valueOf(intSelectMenu).equals(story.getStyle())
						|| String.valueOf(intSelectMenu).equals("0")) {
					addItem(story.getId(), story.getTitle(), story.getStyle());
					addLine();
					i++;
				}
			}
			// Looks ahead for at least one further matching story; the paging control is added
			// only if one exists, so it never leads to an empty page.
			for (i = dataLoadNumber; i < listStory.size(); i++) {
				thisStory = listStory.get(i);
				if (String.valueOf(intSelectMenu).equals(
						thisStory.getStyle())
						|| String.valueOf(intSelectMenu).equals("0")) {
					addViewAdd(flag);
					break;
				}
			}
		}
	}

	// Favorites are shown all at once with no paging; a null or empty list shows the
	// empty-favorites dialog instead.
	private void showDataFavorites() {
		if (listStoryFavorites != null && listStoryFavorites.size() > 0) {
			ItemList thisStory;
			for (int i = 0; i < listStoryFavorites.size(); i++) {
				thisStory = listStoryFavorites.get(i);
				addItem(thisStory.getId(), thisStory.getTitle(),
						thisStory.getStyle());
				addLine();
			}
		} else {
			dialogNullFavorites.show();
		}
	}

	// Clears the list before checking the query, so an empty query leaves the screen blank. A
	// non-empty query is run with the spinner position as filter and the cursor reset before the
	// first page.
	private void showDataSearch() {
		hideKeyboard();
		mContainerView.removeAllViews();
		String contentSearch = edSearch.getText().toString();

		if (!contentSearch.equals("") && !contentSearch.equals(null)) {
			myDatabase.open();
			listStorySearch = myDatabase.getDataSearch(contentSearch,
					spSearch.getSelectedItemPosition());
			myDatabase.close();

			if (listStorySearch != null) {
				dataLoadNumber = 0;
				showData(-2000);
			}
		}

	}

	// Clears the previous query each time the search bar is opened.
	private void showViewSearch() {
		edSearch.setText("");
		llSearch.setVisibility(View.VISIBLE);
	}

	private void hideViewSearch() {
		hideKeyboard();
		llSearch.setVisibility(View.GONE);
	}

	// Uses the search field's window token, which works whether or not that field has focus.
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
	}

	// Called from outside to redraw after favorites change, and only while the favorites view is
	// active (flag 1000); in any other mode it does nothing.
	public void onUpdate() {
		if (flag == 1000) {
			myDatabase.open();
			listStoryFavorites = myDatabase.getDataFavorites();
			myDatabase.close();
			mContainerView.removeAllViews();
			dataLoadNumber = 0;
			showDataFavorites();
		}
	}

	// Ids on the menu items drive both the click handler and ItemMenuListAdapter's choice of
	// layout: -1 header, -3 last update time, -1000 random, -2000 search, 0 all styles, -4
	// favorites, -9 and -6 store pages, -5 thanks dialog, -2 footer.
	private void createMenu() {

		List<ItemMenu> listItemMenus = new ArrayList<ItemMenu>();
		String[] listStyle = getResources().getStringArray(
				R.array.array_style);

		listItemMenus.add(new ItemMenu("", R.drawable.ic_menu_header, -1));
		listItemMenus.add(new ItemMenu(getString(R.string.list_title_update_time_last),
				R.drawable.ic_menu_header, -3));
		listItemMenus.add(new ItemMenu(getString(R.string.list_menu_random),
				R.drawable.ic_book, -1000));
		listItemMenus.add(new ItemMenu(getString(R.string.list_menu_search),
				R.drawable.ic_search, -2000));
		listItemMenus.add(new ItemMenu(getString(R.string.list_menu_all),
				R.drawable.ic_book, 0));
		// Skips the first and last array_style entries; with ten entries the style items get ids 1
		// to 8.
		for (int i = 1; i < listStyle.length - 1; i++) {
			listItemMenus.add(new ItemMenu(listStyle[i],
					R.drawable.ic_book, i));
		}

		listItemMenus.add(new ItemMenu(getString(R.string.title_favorites),
				R.drawable.ic_book, -4));
		listItemMenus.add(new ItemMenu(getString(R.string.title_nauan),
				R.drawable.ic_cook, -9));
		listItemMenus.add(new ItemMenu(getString(R.string.title_rate),
				R.drawable.ic_like, -5));
		listItemMenus.add(new ItemMenu(getString(R.string.title_app_other),
				R.drawable.ic_app_other, -6));
		listItemMenus.add(new ItemMenu("storydev@mail.example",
				R.drawable.ic_menu_footer, -2));

		itemMenuListAdapter = new ItemMenuListAdapter(listItemMenus);
		listView.setAdapter(itemMenuListAdapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				drawerLayout.closeDrawer(listView);
				// A detail fragment is removed first so that the chosen list becomes visible.
				if (context.getFlagFragment() == 1) {
					context.removeFragmentDetail();
				}

				ItemMenu itemMenu = (ItemMenu) itemMenuListAdapter
						.getItem(position);

				final int intSelectMenu = itemMenu.getId();

				// Because && binds before ||, a style or "all" item reloads only when it differs
				// from the current mode, while random always redraws. Ids -1 and -2 match no
				// branch and only close the drawer.
				if (intSelectMenu >= 0 && intSelectMenu != flag
						|| intSelectMenu == -1000) {
					hideViewSearch();
					mContainerView.removeAllViews();
					dataLoadNumber = 0;
					showData(intSelectMenu);

				} else if (intSelectMenu == -2000) {
					mContainerView.removeAllViews();
					flag = intSelectMenu;
					showViewSearch();

				} else if (intSelectMenu == -3) {
					hideViewSearch();
					getDataFromInternet();

				} else if (intSelectMenu == -4) {
					hideViewSearch();
					myDatabase.open();
					listStoryFavorites = myDatabase.getDataFavorites();
					myDatabase.close();

					// Favorites are read again on each tap, but an already visible favorites view
					// is not redrawn.
					if (listStoryFavorites != null
							&& listStoryFavorites.size() > 0) {
						if (flag != 1000) {
							flag = 1000;
							mContainerView.removeAllViews();
							dataLoadNumber = 0;
							showDataFavorites();
						}
					} else {
						dialogNullFavorites.show();
					}
				} else if (intSelectMenu == -5) {
					hideViewSearch();
					dialogThanks.show();

				} else if (intSelectMenu == -6) {
					// Opens a store search page; if no app can handle the link the tap is ignored.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/search?q=storydev")));
					} catch (ActivityNotFoundException anfe) {

					}
				} else if (intSelectMenu == -9) {

					// Opens a store app page; a missing handler is ignored as above.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=sach.nau.an.mon.ngon.moi.ngay.storydev")));
					} catch (ActivityNotFoundException anfe) {
					}
				}
			}
		});
	}

	// The stored preference holds the time until which the banner stays hidden; once the current
	// time passes it, the banner is attached and requested, with the emulator registered as a test
	// device.
	private void checkAndLoadAd() {
		long timeCurrent = HandleTime.getLongTimeReal();
		if (timeCurrent > preferences.getLong(Constant.keySPTimeDisplayAd, HandleTime.TIME_NULL)) {
			// onStart can run many times, and a view cannot be added to a second parent, so
			// layoutAd is emptied before adView is added again.
			layoutAd.removeAllViews();
			layoutAd.addView(adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		checkAndLoadAd();
	}

	@Override
	public void onDestroy() {
		// Loads still running are dropped with this screen; a new screen starts its own.
		if (myTask != null) {
			myTask.cancel(true);
		}
		if (myTaskCheckUpdate != null) {
			myTaskCheckUpdate.cancel(true);
		}
		super.onDestroy();
	}

	// Drawer menu adapter; every call inflates a new row and ignores convertView, because the
	// layout depends on the item id and a recycled row may have the wrong one.
	@SuppressLint("InflateParams")
	public class ItemMenuListAdapter extends BaseAdapter {

		public List<ItemMenu> listItem;

		public ItemMenuListAdapter(List<ItemMenu> listItem) {
			this.listItem = listItem;
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; the real menu id comes from ItemMenu.getId.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemMenu itemMenu = listItem.get(position);

			View view;

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (itemMenu.getId() == -1) {
				view = mInflater.inflate(R.layout.item_list_menu, null);
				RelativeLayout rl = (RelativeLayout) view
						.findViewById(R.id.rlLayoutItemMenu);
				rl.setBackgroundResource(itemMenu.getIcon());
			} else if (itemMenu.getId() == -2) {
				view = mInflater.inflate(R.layout.item_list_author, null);
				RelativeLayout rl = (RelativeLayout) view
						.findViewById(R.id.rlLayoutItemAuthor);
				TextView txtTitle = (TextView) view
						.findViewById(R.id.tvTitleAuthor);
				rl.setBackgroundResource(itemMenu.getIcon());
				txtTitle.setText(listItem.get(position).getTitle());
			} else if (itemMenu.getId() == -3) {
				view = mInflater.inflate(R.layout.item_list_update, null);
				TextView txtUpdate = (TextView) view
						.findViewById(R.id.tvMenuUpdate2);
				// Shows the update time MyTask stores after a download, or a not-yet-updated text
				// if none is stored.
				txtUpdate.setText(preferences.getString(Constant.keySPTimeUpdate,
						getString(R.string.list_title_not_yet_update)));
			} else {
				view = mInflater.inflate(R.layout.item_list_menu, null);
				ImageView imgIcon = (ImageView) view
						.findViewById(R.id.ivIconMenu);
				TextView txtTitle = (TextView) view
						.findViewById(R.id.tvTitleMenu);
				imgIcon.setImageResource(listItem.get(position).getIcon());
				txtTitle.setText(listItem.get(position).getTitle());
			}
			return view;
		}
	}

	// Downloads and parses the full story list and, on success, makes it the stored list and shows
	// it.
	private class MyTask extends AsyncTask<String, Void, List<ItemList>> {

		private ProgressDialogLoading loadingDataProgressDialog;

		@Override
		protected void onPreExecute() {
			// The loading dialog gets its own random style index, independent of flagColor.
			loadingDataProgressDialog = new ProgressDialogLoading(context,
					Config.getRandomIndex(1, 8));
			loadingDataProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected List<ItemList> doInBackground(String... params) {
			// A null result keeps the error path in onPostExecute and leaves listStory and the
			// database untouched.
			return Parser.getDataItemList(context);
		}

		@Override
		protected void onPostExecute(List<ItemList> result) {
			if (result != null) {
				listStory = result;
				myDatabase.open();
				// All stories are deleted before inserting, so afterwards checkStory only finds
				// ids already inserted from this same result; a duplicate id is updated rather
				// than inserted twice.
				myDatabase.deleteAllStorys();

				ItemList thisStory;
				for (int i = 0; i < listStory.size(); i++) {
					thisStory = listStory.get(i);
					if (myDatabase.checkStory(thisStory.getId())) {
						myDatabase.updateDataStory(thisStory.getId(),
								thisStory.getTitle(),
								thisStory.getStyle());
					} else {
						myDatabase.createDataStory(thisStory.getId(),
								thisStory.getTitle(),
								thisStory.getStyle());
					}
				}
				myDatabase.close();
				// listStory is reread from the database so that it matches what was stored.
				loadDataFromDatabase();

				// This time is what the -3 menu row shows, which is why createMenu runs again
				// below.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(Constant.keySPTimeUpdate, HandleTime.getTimeUpdateCurrent());
				editor.commit();

				mContainerView.removeAllViews();
				// The listing starts in the all-styles mode from the first story.
				flag = 0;
				dataLoadNumber = 0;
				showData(0);
				createMenu();

				dismissLoadingDataProcessbar();

			} else {
				dismissLoadingDataProcessbar();
				dialogErrorLoadData.show();
			}
			super.onPostExecute(result);
		}

		/**
		 * Guarded so that the success and failure paths can both call it without dismissing a
		 * dialog that is not showing.
		 */
		private void dismissLoadingDataProcessbar() {
			if (loadingDataProgressDialog != null
					&& loadingDataProgressDialog.isShowing()) {
				loadingDataProgressDialog.dismiss();
			}
		}
	}

	// Spinner adapter whose drop-down rows show each entry's name.
	public class SpinnerAdapter extends ArrayAdapter<ItemSpinner> {

		private Activity context;
		ArrayList<ItemSpinner> itemSpinners;

		public SpinnerAdapter(Activity context, int resource,
				ArrayList<ItemSpinner> itemSpinners) {
			super(context, resource, itemSpinners);
			this.context = context;
			this.itemSpinners = itemSpinners;

			// The resource set here is unused in practice, because getDropDownView below inflates
			// item_spinner_2 itself.
			setDropDownViewResource(0);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			View row = convertView;
			// A recycled row is reused as is; only its text is replaced.
			if (row == null) {
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.item_spinner_2, parent, false);
			}

			ItemSpinner current = itemSpinners.get(position);

			TextView name = (TextView) row.findViewById(R.id.tvSpinner2);
			name.setText(current.getName());

			return row;
		}

	}

	// Asks the host whether it has a newer story than the stored ones, and offers the download.
	private class MyTaskCheckUpdate extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			return Parser.checkUpdate(context);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A true result only shows the dialog; the download starts from that dialog's dismiss
			// listener.
			if (result) {
				dialogUpdateData.show();
			}
		}
	}

	// Fetches extra banner units in the background into itemMultiAd and adds one banner per entry
	// to the multi-ad area.
	private class MyTaskLoadMultiAd extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			itemMultiAd = GetData.getDataMultiAd(context);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Each entry is a string array whose first element is used as a banner unit id.
				// Any exception, including a null itemMultiAd after a failed fetch, leaves the
				// area unchanged.
				ArrayList<String[]> arrAm = itemMultiAd.getArrayAm();
				if (arrAm != null) {
					mViewGroupMultiAd.removeAllViews();
					String[] ad;
					for (int i = 0; i < arrAm.size(); i++) {
						ad = arrAm.get(i);
						createMultiAm(ad[0], ad[1]);
					}
				}
			} catch (Exception e) {

			}

			// Saved separately so that a failure in the banner step above does not prevent it, and
			// the reverse.
			try {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(Constant.keyMultiAds, itemMultiAd.getArraySa());
				editor.commit();
			} catch (Exception e) {

			}

		}

		/**
		 * Each call creates its own AdView and section view, so the banners load independently of
		 * the main banner field.
		 */
		private void createMultiAm(String banner, String full) {
			final ViewGroup vgSection = (ViewGroup) LayoutInflater.from(
					context).inflate(R.layout.item_multi_am,
					mViewGroupMultiAd, false);
			
			ViewGroup llMultiAm = (ViewGroup) vgSection
					.findViewById(R.id.llMultiAm);
			
			AdView adView = new AdView(context);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(banner);
			llMultiAm.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	
			adView.loadAd(adRequest);
			mViewGroupMultiAd.addView(vgSection);
		}
	}
}
