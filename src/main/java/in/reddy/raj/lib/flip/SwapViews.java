/*
 * Runs the second half of a two-view flip. It hides the view that was showing, then shows, raises
 * and focuses the other. It then rotates that view from edge-on (±90 degrees) back to flat about a
 * shared center. mIsFirstView true means view1 was showing, so view2 comes in from 90.
 */
package in.reddy.raj.lib.flip;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * This class is responsible for swapping the views and start the second half of
 * the animation.
 * 
 */
public final class SwapViews implements Runnable {
	private boolean mIsFirstView;
	private View view1;
	private View view2;

	public SwapViews(final View view1, final View view2,
			final boolean isFirstView) {
		this.view1 = view1;
		this.view2 = view2;
		mIsFirstView = isFirstView;
	}

	public void run() {

		// Both dimensions take the larger of the two views, so both halves pivot on the same
		// point. For example, 200x100 and 150x300 give a center of (100, 150).
		final int width = view1.getWidth() > view2.getWidth() ? view1.getWidth()
				: view2.getWidth();
		final int height = view1.getHeight() > view2.getHeight() ? view1
				.getHeight() : view2.getHeight();
		final float centerX = width / 2.0f;
		final float centerY = height / 2.0f;

		Flip3dAnimation rotation;

		if (mIsFirstView) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			view2.bringToFront();
			view2.requestFocus();
			rotation = new Flip3dAnimation(90, 0, centerX, centerY, 310.0f,
					false);
		} else {
			view2.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view1.bringToFront();
			view1.requestFocus();
			rotation = new Flip3dAnimation(-90, 0, centerX, centerY, 310.0f,
					false);
		}

		rotation.setDuration(500);
		// Keeps the final flat pose after the animation ends instead of snapping back.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		if (mIsFirstView) {
			view2.startAnimation(rotation);
		} else {
			view1.startAnimation(rotation);
		}
	}
}
