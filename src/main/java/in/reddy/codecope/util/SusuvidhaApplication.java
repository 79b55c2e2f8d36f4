/*
 * Application subclass whose only member is a DEBUG constant set to true.
 */
package in.reddy.codecope.util;

import android.app.Application;

public class SusuvidhaApplication extends Application {
	public static final boolean DEBUG = true;
}
