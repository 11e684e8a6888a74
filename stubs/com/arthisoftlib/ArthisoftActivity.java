// Replacement for the maker's library (not served): the base activity of the app's screens.
package com.arthisoftlib;

import android.app.Activity;

public class ArthisoftActivity extends Activity {
}
