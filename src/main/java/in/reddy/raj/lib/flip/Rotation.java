package in.reddy.raj.lib.flip;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

public final class Rotation {

	/**
	 * First half of a flip: the shown view turns from 0 to -90 (view1) or 0 to 90 (view2), ending
	 * edge-on.
	 */
	public static void rotate(final View view1, final View view2,
			final boolean currentView) {
		if (currentView) {
			applyRotation(view1, view2, 0, -90, currentView);
		} else {
			applyRotation(view1, view2, 0, 90, currentView);
		}
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param view1
	 *            the first view
	 * @param view2
	 *            the second view
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 * @param currentView
	 *            true if the first view is currently shown
	 */
	private static void applyRotation(final View view1, final View view2,
			final float start, final float end, final boolean currentView) {
		// Find the center of the container

		final int width = view1.getWidth() > view2.getWidth() ? view1.getWidth()
				: view2.getWidth();
		// The pivot uses the larger of the two views, e.g. widths 300 and 400 give centerX 200, so
		// both halves turn about the same point.
		final int height = view1.getHeight() > view2.getHeight() ? view1
				.getHeight() : view2.getHeight();
		final float centerX = width / 2.0f;
		final float centerY = height / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		// Each half lasts 500 ms, so a full flip with SwapViews takes 1000 ms.
		rotation.setDuration(500);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The listener starts the second half once this one ends.
		rotation.setAnimationListener(new DisplayNextView(view1, view2,
				currentView));
		if (currentView) {
			view1.startAnimation(rotation);
		} else {
			view2.startAnimation(rotation);
		}
	}
}
