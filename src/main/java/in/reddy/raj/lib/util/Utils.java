package in.reddy.raj.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public final class Utils {

	/**
	 * Releases the drawables of a view tree: clears each background's callback and removes the
	 * children of every ViewGroup that is not an AdapterView, which does not support that.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}
}
