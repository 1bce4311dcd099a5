// Stand-in for the ad service's set-up, which is not rebuilt here: nothing is set up and no
// banner is placed.
package f.b.a.c.e.n;

import android.app.Activity;
import android.content.Context;

public class b {

	// set-up for the process
	public static void a(Context context) {
	}

	// set-up for one screen
	public static void a(Activity activity, boolean banner) {
	}
}
