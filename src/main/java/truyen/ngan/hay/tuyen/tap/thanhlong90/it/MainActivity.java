package truyen.ngan.hay.tuyen.tap.thanhlong90.it;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, and what the notification opens: it opens the list and closes.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing at once keeps the launcher off the back stack, so back from the list leaves
		// the app.
		startActivity(new Intent(this, ListActivity.class));
		finish();
	}
}
