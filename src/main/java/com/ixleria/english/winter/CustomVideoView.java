/*
 * A VideoView subclass that only forwards the context to VideoView and adds no behaviour of its
 * own.
 */
package com.ixleria.english.winter;

import android.content.Context;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}
}
