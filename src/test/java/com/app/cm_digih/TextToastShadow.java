package com.app.cm_digih;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host stand-in, set in robolectric.properties: on a device, Toast.makeText gives apps that target
 * an SDK below 30 a toast that carries its text view (validate.mb_error colours it); Robolectric's
 * own ShadowToast gives none. This shadow adds that view, for those targets only.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
			TextView view = new TextView(context);
			view.setText(text);
			toast.setView(view);
		}
		return toast;
	}
}
