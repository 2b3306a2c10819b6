package arun.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel that holds a popup's buttons; the layouts give it its semi-transparent
 * background, and the screens show and hide it with the popup_show/popup_hide animations.
 */
public class TransparentPanel extends LinearLayout {

	/**
	 * Only the inflation constructor exists, so the panel comes from layouts.
	 */
	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
