/*
 * Host stand-in: starts the app as a user does, under Robolectric (the host), with the stand-in servers of stubs/,
 * lets it go on, and saves a screenshot of each screen it reaches under target/screens/. The update servers publish
 * the app's bases with base 0 in a newer version, so the start downloads and installs it before the menu opens.
 * Run it with the README's start command: mvn -B test -Dtest=StartApp
 */
package fr.dordeno.events.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import fr.dordeno.events.main.Launch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private int screens = 0;

	@Test
	public void start() throws Exception {
		SdCard.mount();
		WebStandIn.start();
		File bases = ServeursMaj.assembler(new File("target/serveur-bases"));
		ServeursMaj.publier(new File(bases, "0"), null);
		ServeursMaj.demarrer(bases);
		Activity current = Robolectric.buildActivity(Launch.class).setup().get();
		shot(current.getWindow().getDecorView(), current.getClass().getSimpleName());
		Dialog shown = null;
		for (int tick = 0; tick < 60; tick++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shown && dialog.isShowing()) {
				shown = dialog;
				shot(dialog.getWindow().getDecorView(), current.getClass().getSimpleName() + "-dialog");
			}
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				current = Robolectric.buildActivity(screen, next).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				shot(current.getWindow().getDecorView(), screen.getSimpleName());
			}
		}
		ServeursMaj.arreter();
		WebStandIn.stop();
	}

	private void shot(View view, String name) throws Exception {
		int w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 800;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++screens, name)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screens/" + String.format("%02d-%s.png", screens, name));
	}
}
