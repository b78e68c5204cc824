/*
 * Builds a sharing screen from the linear_partage layout, with a background and banner taken from
 * StyleManager, a short text and four buttons. Three of the buttons open external social pages
 * through a VIEW intent on a web address, and the system picks the browser or app that shows it.
 * The fourth button starts Mod_FluxRSS for a result. Every view is looked up and configured on the
 * inflated layout before that layout becomes the content.
 */
package fr.dordeno.events.partage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.fluxrss.Mod_FluxRSS;
import fr.dordeno.events.manager.StyleManager;

public class Partager extends Activity {

	private Object list_Style[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.list_Style = StyleManager.getStyle();

		LayoutInflater inflater = null;
		// The service name string is the value of Context.LAYOUT_INFLATER_SERVICE, so this is the
		// usual inflater.
		inflater = (LayoutInflater) getSystemService("layout_inflater");
		View layout = inflater.inflate(
				R.layout.linear_partage, null);
		
		LinearLayout linear = (LinearLayout) layout.findViewById(R.id.fondpartage); // Layout
		ImageView banniere = (ImageView) layout.findViewById(R.id.banniere);
		TextView text=(TextView) layout.findViewById(R.id.textPartage);
		Button facebook = (Button) layout.findViewById(R.id.facebook);
		Button twitter = (Button) layout.findViewById(R.id.twitter);
		Button google = (Button) layout.findViewById(R.id.google);
		Button blog = (Button) layout.findViewById(R.id.blog);

	
	    linear.setBackgroundDrawable((Drawable) list_Style[4]);

		// Panel width follows MenuPrincipal.height at 640/960 with integer division: a height of
		// 960 gives 640, and 1280 gives 1280*640/960 = 853 with the remainder dropped. The panel
		// is centred and fills the height.
		LayoutParams param_menu_img = new LayoutParams(
				MenuPrincipal.height * 640 / 960,
				LayoutParams.MATCH_PARENT);
		param_menu_img.gravity = Gravity.CENTER;
		linear.setLayoutParams(param_menu_img);
		
		// Banner height follows MenuPrincipal.width at 150/320; a width of 480 gives 480*150/320 =
		// 225.
		banniere.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,MenuPrincipal.width*150/320));
		banniere.setBackgroundDrawable((Drawable) list_Style[0]);
		
		
		text.setText("Partagez votre exp\u00e9rience en famille ou entre amis avec le Parc Exemple.");
		text.setTypeface(StyleManager.getFont());
		text.setShadowLayer(2, 2, 2, Color.WHITE);

		facebook.setBackgroundResource(R.drawable.facebook);
		twitter.setBackgroundResource(R.drawable.twitter);
		google.setBackgroundResource(R.drawable.google);
		blog.setBackgroundResource(R.drawable.blog_pdf);



		facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// A VIEW action on an http address lets any installed browser or matching app
				// handle the link.
				Intent siteIntent = new Intent("android.intent.action.VIEW", Uri
						.parse("http://www.facebook.com/ParcExemple"));
				startActivity(siteIntent);
			}
		});
		twitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent siteIntent = new Intent("android.intent.action.VIEW", Uri
						.parse("https://twitter.com/ParcExemple"));
				startActivity(siteIntent);
			}
		});
		google.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent siteIntent = new Intent("android.intent.action.VIEW", Uri
						.parse("https://plus.google.com/+parcexemple/posts"));
				startActivity(siteIntent);
			}
		});
		blog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent rss = new Intent(Partager.this,
						Mod_FluxRSS.class);

				// Starts the feed screen as a child activity, tagged with request code 1030.
				startActivityForResult(rss, 1030);
			}
		});
		
		
		// The content is set only after every view and listener has been configured on the
		// detached layout.
		setContentView(layout);
		
		super.onCreate(savedInstanceState);
		
	}

}
