package in.reddy.raj.lib.flip;

import android.view.View;
import android.view.animation.Animation;

/**
 * This class is responsible to make the exchange between visible and invisible
 * views in the second half of the animation.
 * 
 */
public final class DisplayNextView implements Animation.AnimationListener {
	/**
	 * True when view1 is the one currently shown; passed unchanged to SwapViews.
	 */
	private boolean mCurrentView;
	private View view1;
	private View view2;
	public DisplayNextView(final View view1, final View view2,
			final boolean currentView) {
		this.view1 = view1;
		this.view2 = view2;
		mCurrentView = currentView;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Posted rather than run inline, so the swap and the second half start after this
		// animation-end callback has returned.
		view1.post(new SwapViews(view1, view2, mCurrentView));
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}
}
