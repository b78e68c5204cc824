/*
 * Activity that shows a full-height image centred in a FrameLayout, with one button that opens a
 * website in a browser.
 */
package fr.dordeno.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fr.dordeno.events.manager.StyleManager;

public class Noel extends Activity {

	private Button button1;
	private ImageView menuPrincipal;
	private FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		framelayout = new FrameLayout(this);
		menuPrincipal = new ImageView(this);
		button1 = new Button(this);

		menuPrincipal.setBackgroundResource(R.drawable.saison2);

		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// The image width is height*640/960, which keeps a 2:3 ratio. A height of 960 gives 640,
		// and 800 gives 533 after integer division.
		FrameLayout.LayoutParams param_menu_img = new FrameLayout.LayoutParams(height*640/960,LayoutParams.MATCH_PARENT);
		param_menu_img.gravity = Gravity.CENTER;

		menuPrincipal.setLayoutParams(param_menu_img);

		framelayout.addView(menuPrincipal);

		// The first element returned by getParamBtn is cast to FrameLayout.LayoutParams; any other
		// type would throw ClassCastException here.
		framelayout.addView(button1,  (FrameLayout.LayoutParams) StyleManager.getParamBtn(height, width)[0]);

		button1.setBackgroundResource(R.drawable.bouton_web);

		button1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A VIEW intent with an http URI lets the system choose an app that handles web
				// links. If no such app exists, startActivity throws ActivityNotFoundException.
				Intent siteIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://mobile.events-park.example"));
				startActivity(siteIntent);
			}

		});
		
		setContentView(framelayout);
	}
}
