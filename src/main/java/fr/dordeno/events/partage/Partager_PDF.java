/*
 * Builds a two-page sharing screen inside a ViewFlipper. The first page, from linear_partage,
 * holds the styled banner, two texts and four buttons. Three buttons open external social pages
 * through VIEW intents, while the blog button inserts a second page listing three feeds and slides
 * to it. Picking a feed starts Mod_FluxRSS_PDF with the feed's index as a string extra. The back
 * key steps back a page and removes the page it leaves, or finishes the activity from the first
 * page. The flipper, both layouts and the four animations are fields, so the click and key
 * handlers share them.
 */
package fr.dordeno.events.partage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import fr.dordeno.events.MenuPrincipal;
import fr.dordeno.events.R;
import fr.dordeno.events.fluxrss.Mod_FluxRSS_PDF;
import fr.dordeno.events.manager.StyleManager;

public class Partager_PDF extends Activity {

	private Object list_Style[];
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * Holds the pages: only page 0 exists at start, page 1 is added on a blog click and removed
	 * again on back.
	 */
	private ViewFlipper flipper=null;
	/**
	 * First page, attached to the flipper at index 0 for the whole life of the activity.
	 */
	View layout = null;
	/**
	 * Feed list page, kept in a field so the same view can be added again after back has removed
	 * it.
	 */
	View layout_listFlux = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.list_Style = StyleManager.getStyle();

		LayoutInflater inflater = null;
		inflater = (LayoutInflater) getSystemService("layout_inflater");
		layout = inflater.inflate(
				R.layout.linear_partage, null);
		// Inflated up front but attached to the flipper only when the blog button is pressed.
		layout_listFlux = inflater.inflate(
				R.layout.linear_partage_listfluxrss, null);
		
		LinearLayout linear = (LinearLayout) layout.findViewById(R.id.fondpartage); // Layout
		ImageView banniere = (ImageView) layout.findViewById(R.id.banniere);
		TextView text=(TextView) layout.findViewById(R.id.textPartage);
		TextView text2=(TextView) layout.findViewById(R.id.textPartageBlog);
		Button facebook = (Button) layout.findViewById(R.id.facebook);
		Button twitter = (Button) layout.findViewById(R.id.twitter);
		Button google = (Button) layout.findViewById(R.id.google);
		Button blog = (Button) layout.findViewById(R.id.blog);

		flipper = new ViewFlipper(this);

		LinearLayout linear_list = (LinearLayout) layout_listFlux.findViewById(R.id.fondpartage); // Layout
		ImageView banniere_list = (ImageView) layout_listFlux.findViewById(R.id.banniere);
		ListView list_flux= (ListView) layout_listFlux.findViewById(R.id.listFlux);

		
	    linear.setBackgroundDrawable((Drawable) list_Style[4]);
	    linear_list.setBackgroundDrawable((Drawable) list_Style[4]);
		// Both pages share one LayoutParams, with width MenuPrincipal.height*640/960 under integer
		// division; 960 gives 640 and 1280 gives 853. Each page is centred and full height.
		LayoutParams param_menu_img = new LayoutParams(
				MenuPrincipal.height * 640 / 960,
				LayoutParams.MATCH_PARENT);
		param_menu_img.gravity = Gravity.CENTER;
		linear.setLayoutParams(param_menu_img);
		linear_list.setLayoutParams(param_menu_img);
		
		// Banner height is MenuPrincipal.width*150/320, so a width of 320 gives 150 and 480 gives
		// 225.
		banniere.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,MenuPrincipal.width*150/320));
		banniere.setBackgroundDrawable((Drawable) list_Style[0]);
		banniere_list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,MenuPrincipal.width*150/320));
		// The list page banner uses style entry 1, while the first page's banner uses entry 0.
		banniere_list.setBackgroundDrawable((Drawable) list_Style[1]);
		
		
		String[] str_list = {"Parc de Ouf","Spectacle de Ouf","Truc de Ouf"};
		AdapterListeFlux adpt= new AdapterListeFlux(this,str_list);
		
		// Color.alpha(0) is 0, a fully transparent hint, so scrolling the list does not paint a
		// solid colour over the styled background.
		list_flux.setCacheColorHint(Color.alpha(0));
		list_flux.setAdapter(adpt);
		
		text.setText("Partagez votre exp\u00e9rience en famille ou entre amis avec le Parc Exemple.");
		text.setTypeface(StyleManager.getFont());
		text.setShadowLayer(2, 2, 2, Color.WHITE);
		
		text2.setText("D\u00e9couvrez toute son actualit\u00e9 sur le blog officiel.");
		text2.setTypeface(StyleManager.getFont());
		text2.setShadowLayer(2, 2, 2, Color.WHITE);

		facebook.setBackgroundResource(R.drawable.facebook);
		twitter.setBackgroundResource(R.drawable.twitter);
		google.setBackgroundResource(R.drawable.google);
		blog.setBackgroundResource(R.drawable.blog_pdf);
		
		// Left animations are used when moving forward to the list page and right animations when
		// going back, as set in the click and key handlers.
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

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
				// Affiche la liste des flux en deuxième page du flipper
				flipper.addView(layout_listFlux, 1);
				
				
				// The slide-left pair is set before the switch, so the list page enters as a
				// forward move.
				flipper.setInAnimation(slideLeftIn);
				flipper.setOutAnimation(slideLeftOut);
				flipper.setDisplayedChild(1);
				
				
			}
		});
	    list_flux.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent rss = new Intent(Partager_PDF.this,
						Mod_FluxRSS_PDF.class);
				Bundle objetbunble = new Bundle();

		
				// Each row maps to a "flux" string equal to its index, so tapping the second row
				// sends "1". The list is built from three names, so only positions 0 to 2 occur,
				// and a position outside them would start the activity with no extra.
				switch (position) {

				case 0:
					
					objetbunble.putString("flux", "0");
					rss.putExtras(objetbunble);
					break;
				case 1:

					objetbunble.putString("flux", "1");
					rss.putExtras(objetbunble);
				
					
					break;
				case 2:
					objetbunble.putString("flux", "2");
					rss.putExtras(objetbunble);
					break;
				
				}
				// Starts the feed screen as a child activity, tagged with request code 1033.
				startActivityForResult(rss, 1033);
			}

	    });
		
		
		
	    // The first page goes in at index 0 before the flipper becomes the content, so
	    // getDisplayedChild starts at 0.
	    flipper.addView(layout,0);
		setContentView(flipper);
		
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public boolean onKeyDown(int keyCode,android.view.KeyEvent event){
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Retour à la page précédente du flipper, ou fermeture depuis la première
			switch(flipper.getDisplayedChild()){
			

			
			case 0:
                finish();
				break;
			case 1:
	
	
				// The slide-right pair runs, page 0 is shown first and page 1 is removed after, so
				// the next blog click can insert the list page at index 1 again.
				flipper.setInAnimation(slideRightIn);
				flipper.setOutAnimation(slideRightOut);
				flipper.setDisplayedChild(0);
				flipper.removeViewAt(1);
				break;

			case 2:
				// A third page at index 2 is handled the same way, stepping back to page 1 and
				// removing index 2.
				flipper.setInAnimation(slideRightIn);
				flipper.setOutAnimation(slideRightOut);
				flipper.setDisplayedChild(1);
				flipper.removeViewAt(2);
				break;
			}


			return false;

		default:
			break;
		}
		return false;
	}

}
