// Stand-in for the circle (cross-promotion) SDK's loading dialog, which is not part of this project:
// a dialog with a small spinner and no title.
package com.rentevo.circle.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class GvLoadingDialog extends Dialog {

	public GvLoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
	}
}
