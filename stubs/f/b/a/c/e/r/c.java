// Stand-in for the ad service's interstitial, which is not rebuilt here: no ad is ever loaded,
// so c_3 stays null.
package f.b.a.c.e.r;

import android.app.Activity;

public class c {

	// the loaded interstitial
	public static c c_3;

	public void show(Activity activity) {
	}
}
