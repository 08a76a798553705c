// Stand-in for the game engine's SDL activity, a host that is not rebuilt here: it only lets
// ConsentActivity start the game.
package org.seldalix.android;

import android.app.Activity;

public class PythonSDLActivity extends Activity {
}
