// Stand-in for the maker's promotion library, which no registry serves: it shows nothing.
package promocode;

import android.app.Activity;

public class MDialog {
	public MDialog(Activity activity) {
	}
}
