/*
 * Host stand-in: the host's ViewAnimator (Robolectric's shadow) keeps an out-of-range page index, where Android wraps
 * it: an index at or past the page count becomes 0, one below 0 becomes the last page. Declared for every run in
 * src/test/resources/robolectric.properties.
 */
package fr.dordeno.events.host;

import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

@Implements(ViewAnimator.class)
public class ViewAnimatorStandIn extends ShadowViewAnimator {
	@Override
	@Implementation
	protected void setDisplayedChild(int whichChild) {
		int count = ((ViewGroup) realView).getChildCount();
		super.setDisplayedChild(whichChild >= count ? 0 : whichChild < 0 ? count - 1 : whichChild);
	}
}
