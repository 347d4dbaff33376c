/*
 * A started service that, while active, regularly checks for new story data online. When there is
 * new data, it refills the local story table from the downloaded list and posts a notification
 * that opens MainActivity. onCreate builds the notification once and sets the active flag. onStart
 * schedules startNotification on a Timer, and onDestroy cancels the timer and clears the flag.
 * startNotification reads that flag, so a run after destruction only clears notifications.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.MainActivity;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.CheckConnectInternet;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.config.HandleTime;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.MyDatabase;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.data.Parser;
import truyen.ngan.hay.tuyen.tap.thanhlong90.it.item.ItemList;

public class NotificationServiceStory extends Service {
	private PendingIntent pIntent;
	private Intent intent;
	private Notification noti;
	private NotificationManager myNotificationManager;
	/**
	 * Set in onCreate and cleared in onDestroy. onStart and startNotification both test it.
	 */
	private boolean statusService = false;
	private Timer timer = new Timer();

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		if (!statusService) {
			statusService = true;
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pIntent = PendingIntent.getActivity(this, 0, intent, 0);
			noti = new Notification.Builder(this)
					.setContentTitle(getString(R.string.notification_title))
					.setContentText(getString(R.string.notification_messages))
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentIntent(pIntent).build();
			myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Auto-cancel removes the notification once the user taps it.
			noti.flags |= Notification.FLAG_AUTO_CANCEL;

		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (statusService) {
			// The first run happens at once, then every TIME_CHECK_UPDATE_DATA (6 h). Each onStart
			// call adds another schedule on the same timer.
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					Log.v("", "Run ...");
					// Runs on the Timer's own thread, so the network and database work below stay
					// off the main thread.
					startNotification();
				}
			}, 0, HandleTime.TIME_CHECK_UPDATE_DATA);// 6h 1 lần
		}
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		statusService = false;
	}

	public void startNotification() {
		if (CheckConnectInternet.isNetworkAvailable(this) && statusService) {
			boolean checkUpdate = Parser
					.checkUpdate(getApplicationContext());
			if (checkUpdate
					&& CheckConnectInternet
							.isNetworkAvailable(getApplicationContext())) {
				MyDatabase myDatabase = new MyDatabase(this);
				myDatabase.open();
				List<ItemList> listStory = Parser.getDataItemList(this);
				// A null list skips the rebuild and the notification, but the database is still
				// closed below.
				if (listStory != null) {
					myDatabase.deleteAllStorys();
					for (int i = 0; i < listStory.size(); i++) {
						ItemList thisStory = listStory.get(i);
						if (myDatabase.checkStory(thisStory.getId())) {
							myDatabase.updateDataStory(
									thisStory.getId(),
									thisStory.getTitle(),
									thisStory.getStyle());
						} else {
							myDatabase.createDataStory(
									thisStory.getId(),
									thisStory.getTitle(),
									thisStory.getStyle());
						}
					}
					// Always id 0, so each new post replaces the previous notification instead of
					// stacking.
					myNotificationManager.notify(0, noti);
				}
				myDatabase.close();
			} else if (!checkUpdate) {
				myNotificationManager.cancelAll();
			}
		} else {
			// Reached when offline or after onDestroy, so stale notifications are removed.
			myNotificationManager.cancelAll();
		}

	}

}
