/*
 * Boots the app as a launcher would, on a simulated device that reports OpenGL ES 2.0. It then
 * lets about three seconds of main-thread work run and prints the content view tree and the title
 * of the latest alert dialog. It asserts nothing, and it tears the activity down at the end.
 */
package com.weldetra.patinteropt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: a phone with OpenGL ES 2.0 launches the game; its screen is printed. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		PatinteroPTTest.device(0x20000);
		// The manifest must declare a launcher activity for this package; otherwise intent is null
		// and the next line throws.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.weldetra.patinteropt");
		// Loads whichever class the manifest names, and setup() takes it through create, start and
		// resume.
		ActivityController<? extends Activity> phone = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		// Thirty rounds of idle, each followed by a 100 ms sleep, about three seconds in all, so
		// timer-posted or delayed work reaches the main looper and runs.
		for (int i = 0; i < 30; i++, Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(phone.get().findViewById(android.R.id.content), "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));
		phone.pause().stop().destroy();
	}

	private static void print(View view, String indent) {
		// Ids not above zero, such as View.NO_ID (-1), print no name, and INVISIBLE prints as GONE
		// too.
		System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "")
				+ (view.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE"));
		// The instanceof test gives leaves zero iterations, and each level down adds two spaces of
		// indent.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
