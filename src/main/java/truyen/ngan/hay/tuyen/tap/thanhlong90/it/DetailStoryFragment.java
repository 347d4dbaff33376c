/*
 * Shows one story's full text, image and style label. It reads the content from the local database
 * when it is cached; otherwise Parser fetches it on a background task, and the result is stored in
 * the database before display. onCreateView binds the views and listeners, applies the saved
 * background and text size, builds the image options and quick-action menu, then picks the cache
 * or network path. showData fills the screen and needs thisStory set first. Background, text size,
 * line spacing and favorites change through the quick-action menu or the favorites bar, and
 * display settings persist in the default SharedPreferences.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.CheckConnectInternet;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Config;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.Constant;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.Parser;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogConnectInternetFailed;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogErrorLoadData;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.DialogFavorites;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.dialog.ProgressDialogLoading;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.Story;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.quickaction.ActionItem;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.quickaction.QuickAction;

/**
 * Every database access here opens myDatabase, runs one or two queries and closes it again, so no
 * connection stays open between events. id, title, idStyle and the theme number are fixed at
 * construction and used for the fragment's whole life.
 */
@SuppressLint("ValidFragment")
public class DetailStoryFragment extends Fragment {

	private LinearLayout layoutFavorites, layoutSetting;

	private DialogConnectInternetFailed dialogConnectInternetFailed;

	private DialogErrorLoadData dialogErrorLoadData;

	private MyDatabase myDatabase;

	private ListActivity listActivity;

	private Story thisStory;

	private TextView tvTitle, tvStyle, tvContent, tvFavorites, tvGoodApp,
			tvShareFB;

	private ImageView ivMain, ivMenuSetting;

	private RelativeLayout background;

	/**
	 * id keys everything for this story: the cached row, the parser request, the favorites check
	 * and the image address.
	 */
	private String id, title, idStyle;

	private ImageView ivFavorites, ivGoodApp, ivShareFB, ivDecoration;

	private DialogFavorites dialogFavorites;

	/**
	 * Kept only so onDestroy can cancel a load that is still running.
	 */
	private MyTaskDetail myTaskDetail;

	private QuickAction quickAction;

	/**
	 * Built by setTheme and read by showData. It must exist before showData calls displayImage,
	 * which is why setTheme runs before the cache/network choice.
	 */
	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Working value shared by both settings popups. Each popup reloads it from preferences when it
	 * opens, and callers clear layoutSetting first, so only one popup edits it at a time.
	 */
	private int cur;

	private Typeface typeface;

	/**
	 * Theme number chosen by the caller. setTheme, the quick-action menu and the loading dialog
	 * all pick their colours from it, and any value outside 1..7 falls to the last branch in
	 * setTheme.
	 */
	private int flagColor = 1;

	private SharedPreferences preferences;

	/**
	 * Becomes true once the favorites dialog closes with status 0 or 1. Another component can read
	 * it and reset it through the accessors at the end.
	 */
	private boolean flagChangeFavorites = false;

	/**
	 * Arguments go through a non-default constructor instead of a Bundle, which is why the lint
	 * check is suppressed. ListActivity never lets the system recreate its fragments.
	 */
	public DetailStoryFragment(ListActivity listActivity, String id,
			String title, String idStyle, int color) {
		this.listActivity = listActivity;
		this.id = id;
		this.title = title;
		this.idStyle = idStyle;
		flagColor = color;
		// The helper is only created here. Each use below opens and closes it around its queries.
		myDatabase = new MyDatabase(listActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_detail_story,
				container, false);

		// Both dialogs are rebuilt on each onCreateView, and their dismiss listeners decide
		// whether to retry the load.
		dialogConnectInternetFailed = new DialogConnectInternetFailed(
				listActivity);
		dialogErrorLoadData = new DialogErrorLoadData(listActivity);

		dialogConnectInternetFailed
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Status 0 from the dialog triggers another loadDataDetail. Any other
						// status leaves the fragment without content until it is recreated.
						int status = dialogConnectInternetFailed
								.getFlagStatusDialogConnectInternetFailed();
						if (status == 0) {
							loadDataDetail();
						}
					}
				});

		dialogErrorLoadData
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						int status = dialogErrorLoadData
								.getFlagStatusDialogErrorLoadData();
						if (status == 0) {
							loadDataDetail();
						}
					}
				});

		preferences = PreferenceManager
				.getDefaultSharedPreferences(listActivity);

		layoutFavorites = (LinearLayout) rootView
				.findViewById(R.id.llFavorites);
		tvTitle = (TextView) rootView.findViewById(R.id.tvTitleDetail);
		tvStyle = (TextView) rootView.findViewById(R.id.tvStyleDetail);
		tvContent = (TextView) rootView.findViewById(R.id.tvDetailContent);
		tvFavorites = (TextView) rootView.findViewById(R.id.tvFavorites);
		tvGoodApp = (TextView) rootView.findViewById(R.id.tvGoodApp);
		tvShareFB = (TextView) rootView.findViewById(R.id.tvShareFB);

		ivFavorites = (ImageView) rootView.findViewById(R.id.ivFavorites);
		ivGoodApp = (ImageView) rootView.findViewById(R.id.ivGoodApp);
		ivShareFB = (ImageView) rootView.findViewById(R.id.ivShareFB);

		background = (RelativeLayout) rootView
				.findViewById(R.id.rlDetailCookingActivity);

		layoutSetting = (LinearLayout) rootView.findViewById(R.id.llSetting);

		typeface = Typeface.createFromAsset(listActivity.getAssets(),
				"font/Arial.ttf");

		tvTitle.setTypeface(typeface, Typeface.BOLD);
		tvFavorites.setTypeface(typeface, Typeface.BOLD);
		tvGoodApp.setTypeface(typeface, Typeface.BOLD);
		tvShareFB.setTypeface(typeface, Typeface.BOLD);

		ivMain = (ImageView) rootView.findViewById(R.id.ivMain);
		ivMenuSetting = (ImageView) rootView.findViewById(R.id.ivMenuSetting);
		ivDecoration = (ImageView) rootView.findViewById(R.id.ivDecoration1);

		// With no saved preference the default is false, which gives a black background with white
		// text. True gives the reverse, and quick action 1 flips and stores it.
		if (!preferences.getBoolean(Constant.keyBackground, false)) {
			background.setBackgroundResource(R.color.black);
			tvContent.setTextColor(getResources().getColorStateList(
					R.color.white));
		} else {
			background.setBackgroundResource(R.color.white);
			tvContent.setTextColor(getResources().getColorStateList(
					R.color.black));
		}

		// Must follow the findViewById calls, because it colours tvTitle, tvStyle, ivDecoration
		// and both layouts. It also builds the image options that showData uses.
		setTheme();

		dialogFavorites = new DialogFavorites(listActivity, id);
		dialogFavorites
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Status 0 shows the not_favorites text with the favorites drawable, and
						// status 1 the reverse. Any other status leaves the bar untouched and does
						// not set the change flag.
						int status = dialogFavorites.getFlagStatusFavorites();
						if (status == 0) {
							tvFavorites.setText(getString(R.string.not_favorites));
							ivFavorites
									.setBackgroundResource(R.drawable.state_button_favorites);
							flagChangeFavorites = true;
						} else if (status == 1) {
							tvFavorites.setText(getString(R.string.favorites));
							ivFavorites
									.setBackgroundResource(R.drawable.state_button_not_favorites);
							flagChangeFavorites = true;
						}
					}
				});

		createQuickAction();

		ivMenuSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quickAction.show(v);
				ivMenuSetting.setImageResource(R.drawable.state_button_setting_2);
			}
		});

		// The saved size is applied in sp, or the default when none is stored. Line spacing is
		// only applied when the line-space popup confirms.
		tvContent
				.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getInt(
						Constant.keyTextSize, Constant.defaultTextSize));
		tvContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				quickAction.show(ivMenuSetting);
				ivMenuSetting.setImageResource(R.drawable.state_button_setting_2);
				// Returning false leaves the long press unconsumed, so other long-press handling
				// on the text view can still run.
				return false;
			}
		});

		tvFavorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// show() does not block, so the label set below is provisional. The dismiss
				// listener sets the final label and icon from the status the user chose.
				myDatabase.open();
				if (myDatabase.checkFavoritesStoryDetail(id)) {
					dialogFavorites.setStatusFavorites(1);
					dialogFavorites.show();
					tvFavorites.setText(getString(R.string.favorites));
				} else {
					dialogFavorites.setStatusFavorites(0);
					dialogFavorites.show();
					tvFavorites.setText(getString(R.string.not_favorites));
				}
				myDatabase.close();
			}
		});

		ivFavorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDatabase.open();
				if (myDatabase.checkFavoritesStoryDetail(id)) {
					dialogFavorites.setStatusFavorites(1);
					dialogFavorites.show();
					tvFavorites.setText(getString(R.string.favorites));
				} else {
					dialogFavorites.setStatusFavorites(0);
					dialogFavorites.show();
					tvFavorites.setText(getString(R.string.not_favorites));
				}
				myDatabase.close();
			}
		});

		tvGoodApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A device with no handler for the view intent throws here, and the exception is
				// swallowed so the tap simply does nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/search?q=example.developer")));
				} catch (ActivityNotFoundException anfe) {
				}
			}
		});

		ivGoodApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/search?q=example.developer")));
				} catch (ActivityNotFoundException anfe) {
				}
			}
		});

		tvShareFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// thisStory is null until the content has been loaded from the cache or
				// the network. The share views show only after that, and quick action 6 shares
				// nothing before it.
				listActivity
						.shareFaceBook(
								title,
								thisStory
										.getContent(),
								"http://play.google.com/store/apps/details?id=com.example.stories");
			}
		});

		ivShareFB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listActivity
						.shareFaceBook(
								title,
								thisStory
										.getContent(),
								"http://play.google.com/store/apps/details?id=com.example.stories");
			}
		});

		// A cached row means no network is needed. Otherwise loadDataDetail either starts the task
		// or shows the connection dialog.
		myDatabase.open();

		Log.v("", "-----id Truyen: " + id);
		if (myDatabase.checkStoryDetail(id)) {
			thisStory = myDatabase.getDataStoryDetail(id);
			myDatabase.close();
			showData();
		} else {
			myDatabase.close();
			loadDataDetail();
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// A load still running is dropped with this screen.
		if (myTaskDetail != null) {
			// cancel(true) interrupts the background call. A cancelled AsyncTask runs onCancelled
			// instead of onPostExecute, so no views are touched after destruction.
			myTaskDetail.cancel(true);
		}
		super.onDestroy();
	}

	private void loadDataDetail() {
		// A new task is created on every attempt because an AsyncTask instance can execute only
		// once. The field is overwritten so onDestroy cancels the latest one.
		if (CheckConnectInternet.isNetworkAvailable(listActivity)) {
			myTaskDetail = new MyTaskDetail();
			myTaskDetail.execute(id);
		} else {
			dialogConnectInternetFailed.show();
		}
	}

	private void showData() {

		// Title

		tvTitle.setText(title);
		// Produces "(label style)", where the style name comes from Config using idStyle.
		tvStyle.setText("(" + getString(R.string.list_menu_style) + " "
				+ Config.getStyleFromId(listActivity, idStyle) + ")");

		// Content

		tvContent.setText(thisStory.getContent()
				+ getString(R.string.content_thanks));

		// Icon and label here follow the same pairing as the favorites dialog's dismiss listener.
		// When the story is already a favorite, only the icon is set and the label keeps its
		// layout default.
		myDatabase.open();
		if (myDatabase.checkFavoritesStoryDetail(id)) {
			ivFavorites
					.setBackgroundResource(R.drawable.state_button_not_favorites);
		} else {
			tvFavorites.setText(getString(R.string.not_favorites));
			ivFavorites.setBackgroundResource(R.drawable.state_button_favorites);
		}
		myDatabase.close();

		ivGoodApp.setBackgroundResource(R.drawable.state_button_app_other);
		ivShareFB.setBackgroundResource(R.drawable.state_button_fb);

		// The image address is built from the story id with a .jpg suffix, and it is loaded with
		// the theme-specific options from setTheme.
		imageLoader.displayImage("https://images.example/host/stories/"
				+ id + ".jpg", ivMain, options);

		// In the code shown, this is the only place the favorites bar is made visible, so it
		// appears only once content is on screen.
		layoutFavorites.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches the story on a worker thread and hands the result back through the thisStory field,
	 * not through the task's result type. AsyncTask makes the field written in doInBackground
	 * visible to onPostExecute on the UI thread.
	 */
	private class MyTaskDetail extends AsyncTask<String, Void, Void> {
		private ProgressDialogLoading loadingDataProgressDialog;

		@Override
		protected void onPreExecute() {
			loadingDataProgressDialog = new ProgressDialogLoading(listActivity,
					flagColor);
			loadingDataProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the id passed by loadDataDetail. This runs off the UI thread and must
			// not touch views.
			thisStory = Parser
					.getDataStoryDetail(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null story means the fetch or parse failed, and the error dialog then offers a
			// retry through its dismiss listener.
			if (thisStory != null) {

				// Insert data into database

				myDatabase.open();
				// Storing the content means the next onCreateView for the same id takes the
				// database path and skips the network.
				myDatabase.createDataStoryDetail(id,
						thisStory.getContent());
				myDatabase.close();

				showData();
				// The progress dialog is dismissed after showData in both branches. The isShowing
				// check avoids dismissing a dialog that is already gone.
				if (loadingDataProgressDialog != null
						&& loadingDataProgressDialog.isShowing()) {
					loadingDataProgressDialog.dismiss();
				}

			} else {
				if (loadingDataProgressDialog != null
						&& loadingDataProgressDialog.isShowing()) {
					loadingDataProgressDialog.dismiss();
				}
				dialogErrorLoadData.show();
			}
			super.onPostExecute(result);
		}
	}

	private void createQuickAction() {

		// Button Light
		ActionItem light = new ActionItem(1, "",
				getResources().getDrawable(R.drawable.state_button_light));

		// Button Text Size
		ActionItem textSize = new ActionItem(2, "", getResources().getDrawable(
				R.drawable.state_button_textsize));

		// Button Space Line
		ActionItem spaceLine = new ActionItem(3, "", getResources()
				.getDrawable(R.drawable.state_button_spaceline));

		// Button Favorites
		ActionItem drawer = new ActionItem(4, "", getResources().getDrawable(
				R.drawable.state_button_favorites));

		// Button Color
		ActionItem color = new ActionItem(5, "", getResources().getDrawable(
				R.drawable.state_button_color));

		// Button facebook
		ActionItem fb = new ActionItem(6, "", getResources().getDrawable(
				R.drawable.state_button_fb));

		// The popup is themed with flagColor. Each item's id, not its position, selects the
		// behaviour in the listener below.
		quickAction = new QuickAction(listActivity, flagColor);

		// The order of these calls is the order the icons appear in the popup.
		quickAction.addActionItem(light);
		quickAction.addActionItem(textSize);
		quickAction.addActionItem(spaceLine);
		quickAction.addActionItem(drawer);
		quickAction.addActionItem(color);
		quickAction.addActionItem(fb);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == 1) {
					if (!preferences.getBoolean(Constant.keyBackground, false)) {
						background.setBackgroundResource(R.color.white);
						tvContent.setTextColor(getResources()
								.getColorStateList(R.color.black));
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean(Constant.keyBackground, true);
						// commit writes synchronously, so the new background choice is stored
						// before the next view creation reads it.
						editor.commit();
					} else {
						background.setBackgroundResource(R.color.black);
						tvContent.setTextColor(getResources()
								.getColorStateList(R.color.white));
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean(Constant.keyBackground, false);
						editor.commit();
					}
				} else if (actionId == 2) {
					// Clearing layoutSetting first is required: the popup methods only add their
					// view, so without this a second popup would stack under the first and both
					// would share cur.
					layoutSetting.removeAllViews();
					addPopTextSize();
				} else if (actionId == 3) {
					layoutSetting.removeAllViews();
					addPopSpaceLine();
				} else if (actionId == 4) {
					layoutSetting.removeAllViews();
					myDatabase.open();
					if (myDatabase.checkFavoritesStoryDetail(id)) {
						dialogFavorites.setStatusFavorites(1);
						dialogFavorites.show();
						tvFavorites.setText(getString(R.string.favorites));
					} else {
						dialogFavorites.setStatusFavorites(0);
						dialogFavorites.show();
						tvFavorites.setText(getString(R.string.not_favorites));
					}
					myDatabase.close();
				} else if (actionId == 5) {
					listActivity.showFullAdmob(70000);
				} else if (actionId == 6 && thisStory != null) {
					listActivity.shareFaceBook(
							title,
							thisStory
									.getContent(),
							"http://play.google.com/store/apps/details?id=com.example.stories");
				}
			}
		});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
				ivMenuSetting.setImageResource(R.drawable.state_button_setting_1);
			}
		});
	}

	public void setTheme() {
		// Change little background
		tvTitle.setTextColor(Config.getTextColor(listActivity, flagColor));
		tvStyle.setTextColor(Config.getTextColor(listActivity, flagColor));
		ivDecoration.setBackgroundResource(Config.getIdColor(listActivity,
				flagColor));
		layoutSetting.setBackgroundResource(Config.getBackground(listActivity,
				flagColor));
		layoutFavorites.setBackgroundResource(Config.getBackground(
				listActivity, flagColor));

		// Each theme number selects its own error drawable and fade colour. Number 1 uses the set
		// suffixed 8, numbers 2 to 7 use the set one lower, and every other number uses set 7. All
		// branches share the loading image, exact scaling, disc caching and ARGB_4444 decoding.
		if (flagColor == 1) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_8)
					.showImageOnFail(R.drawable.ic_error_8)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_8))).build();
		} else if (flagColor == 2) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_1)
					.showImageOnFail(R.drawable.ic_error_1)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_1))).build();
		} else if (flagColor == 3) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_2)
					.showImageOnFail(R.drawable.ic_error_2)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_2))).build();
		} else if (flagColor == 4) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_3)
					.showImageOnFail(R.drawable.ic_error_3)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_3))).build();
		} else if (flagColor == 5) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_4)
					.showImageOnFail(R.drawable.ic_error_4)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_4))).build();
		} else if (flagColor == 6) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_5)
					.showImageOnFail(R.drawable.ic_error_5)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_5))).build();
		} else if (flagColor == 7) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_6)
					.showImageOnFail(R.drawable.ic_error_6)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_6))).build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_loading)
					.showImageForEmptyUri(R.drawable.ic_error_7)
					.showImageOnFail(R.drawable.ic_error_7)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.displayer(new FadeInBitmapDisplayer(300, getString(R.color.color_style_7))).build();
		}
	}

	/**
	 * Text-size popup: the slider range is 12..36 sp, mapped onto SeekBar progress 0..24 by
	 * subtracting 12. For example, a stored size of 19 gives progress 7, and progress 24 gives 36.
	 * Every place that converts between size and progress takes the offset from
	 * Constant.minTextSize.
	 */
	public void addPopTextSize() {
		// Resets the menu icon to its idle state, matching what the quick-action dismiss listener
		// does.
		ivMenuSetting.setImageResource(R.drawable.state_button_setting_1);
		LayoutInflater inflater = LayoutInflater.from(listActivity);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.item_pop_text_size, layoutSetting, false);

		final TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tvPop), tvMin = (TextView) viewGroup
				.findViewById(R.id.tvTextSizeMin), tvCur = (TextView) viewGroup
				.findViewById(R.id.tvTextSizeCurrent), tvMax = (TextView) viewGroup
				.findViewById(R.id.tvTextSizeMax);

		ImageView ivSmall = (ImageView) viewGroup
				.findViewById(R.id.ivTextSizeSmall), ivLarge = (ImageView) viewGroup
				.findViewById(R.id.ivTextSizeLarge);

		final SeekBar seekBar = (SeekBar) viewGroup
				.findViewById(R.id.sbTextSize);

		Button btOk = (Button) viewGroup.findViewById(R.id.btTextSizeOk), btCancel = (Button) viewGroup
				.findViewById(R.id.btTextSizeCancel);

		View line = viewGroup.findViewById(R.id.vLinePop);

		// cur starts from the stored size and changes with the slider and the small and large
		// buttons; only OK persists it.
		cur = preferences.getInt(Constant.keyTextSize, Constant.defaultTextSize);
		int color = Config.getTextColor(listActivity, flagColor);

		tvTitle.setTextColor(color);
		tvMin.setTextColor(color);
		tvMax.setTextColor(color);
		tvCur.setTextColor(color);
		line.setBackgroundResource(Config.getIdColor(listActivity, flagColor));

		tvTitle.setText(getString(R.string.text_size));

		tvMin.setText(String.valueOf(Constant.minTextSize));
		tvMax.setText(String.valueOf(Constant.maxTextSize));
		tvCur.setText(String.valueOf(cur));

		seekBar.setMax(24);
		// Progress is cur minus minTextSize. For example, with cur equal to minTextSize plus 5,
		// the slider sits at position 5.
		seekBar.setProgress(cur - Constant.minTextSize);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This also fires when setProgress is called from the buttons below, and
				// recomputes the same cur from the progress.
				cur = progress + Constant.minTextSize;
				tvCur.setText(String.valueOf(progress + Constant.minTextSize));
			}
		});

		ivSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bounds checks keep cur within minTextSize..maxTextSize, so a tap at either
				// end changes nothing.
				if (cur > Constant.minTextSize) {
					cur--;
					seekBar.setProgress(cur - Constant.minTextSize);
					tvCur.setText(String.valueOf(cur));
				}
			}
		});

		ivLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cur < Constant.maxTextSize) {
					cur++;
					seekBar.setProgress(cur - Constant.minTextSize);
					tvCur.setText(String.valueOf(cur));
				}
			}
		});

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preferences.edit();
				// The stored value is the one onCreateView applies the next time this screen is
				// built.
				editor.putInt(Constant.keyTextSize, cur);
				editor.commit();
				tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, cur);
				// Cancel and OK only hide the popup. Its views stay attached until the next quick
				// action clears layoutSetting.
				layoutSetting.setVisibility(View.GONE);
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSetting.setVisibility(View.GONE);
			}
		});

		layoutSetting.addView(viewGroup);
		layoutSetting.setVisibility(View.VISIBLE);
	}

	public void addPopSpaceLine() {
		ivMenuSetting.setImageResource(R.drawable.state_button_setting_1);
		LayoutInflater inflater = LayoutInflater.from(listActivity);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.item_pop_text_size, layoutSetting, false);

		final TextView tvTitle = (TextView) viewGroup.findViewById(R.id.tvPop), tvMin = (TextView) viewGroup
				.findViewById(R.id.tvTextSizeMin), tvCur = (TextView) viewGroup
				.findViewById(R.id.tvTextSizeCurrent), tvMax = (TextView) viewGroup
				.findViewById(R.id.tvTextSizeMax);

		ImageView ivSmall = (ImageView) viewGroup
				.findViewById(R.id.ivTextSizeSmall), ivLarge = (ImageView) viewGroup
				.findViewById(R.id.ivTextSizeLarge);

		final SeekBar seekBar = (SeekBar) viewGroup
				.findViewById(R.id.sbTextSize);

		Button btOk = (Button) viewGroup.findViewById(R.id.btTextSizeOk), btCancel = (Button) viewGroup
				.findViewById(R.id.btTextSizeCancel);

		View line = viewGroup.findViewById(R.id.vLinePop);

		cur = preferences.getInt(Constant.keySpaceLine, Constant.defaultSpaceLine);
		int color = Config.getTextColor(listActivity, flagColor);

		tvTitle.setTextColor(color);
		tvMin.setTextColor(color);
		tvMax.setTextColor(color);
		tvCur.setTextColor(color);
		line.setBackgroundResource(Config.getIdColor(listActivity, flagColor));

		tvTitle.setText(getString(R.string.line_space));

		tvMin.setText(String.valueOf(Constant.minSpaceLine));
		tvMax.setText(String.valueOf(Constant.maxSpaceLine));
		tvCur.setText(String.valueOf(cur));

		// Maximum 2 gives three slider positions: minSpaceLine, minSpaceLine + 1 and minSpaceLine
		// + 2.
		seekBar.setMax(2);
		seekBar.setProgress(cur - Constant.minSpaceLine);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				cur = progress + Constant.minSpaceLine;
				tvCur.setText(String.valueOf(progress + Constant.minSpaceLine));
			}
		});

		ivSmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cur > Constant.minSpaceLine) {
					cur--;
					seekBar.setProgress(cur - Constant.minSpaceLine);
					tvCur.setText(String.valueOf(cur));
				}
			}
		});

		ivLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cur < Constant.maxSpaceLine) {
					cur++;
					seekBar.setProgress(cur - Constant.minSpaceLine);
					tvCur.setText(String.valueOf(cur));
				}
			}
		});

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(Constant.keySpaceLine, cur);
				editor.commit();
				// cur becomes the line-height multiplier and -30 is the added extra in pixels. For
				// example, cur 2 makes each line twice the normal height minus 30 pixels.
				tvContent.setLineSpacing(-30, cur);
				layoutSetting.setVisibility(View.GONE);
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layoutSetting.setVisibility(View.GONE);
			}
		});

		layoutSetting.addView(viewGroup);
		layoutSetting.setVisibility(View.VISIBLE);
	}

	/**
	 * True once the user has closed the favorites dialog with status 0 or 1; it is not reset here.
	 */
	public boolean isFlagChangeFavorites() {
		return flagChangeFavorites;
	}

	public void setFlagChangeFavorites(boolean flagChangeFavorites) {
		this.flagChangeFavorites = flagChangeFavorites;
	}
}
