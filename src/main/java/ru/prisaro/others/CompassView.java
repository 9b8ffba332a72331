/*
 * setRotation sets an absolute angle in degrees, so each updateData call replaces the previous
 * rotation rather than adding to it.
 */
package ru.prisaro.others;

import android.content.Context;
import android.widget.ImageView;

/**
 * The compass image, turned about its centre by the angle last given to updateData.
 */
public class CompassView extends ImageView {

	public CompassView(Context context) {
		super(context);
	}

	// setRotation redraws the view
	public void updateData(int angle) {
		setRotation(angle);
	}
}
