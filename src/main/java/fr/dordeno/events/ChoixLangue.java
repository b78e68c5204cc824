/*
 * Builds a language picker from two LinearLayouts. The first is a bar holding a button with the
 * current language's flag and an arrow image; the second is a vertical list of flag buttons for
 * the other languages, hidden at start. Tapping the bar button shows or hides the list. Tapping a
 * flag stores its code through StyleManager, swaps the bar flag, hides the list, asks
 * MenuPrincipal to refresh its button texts, then rebuilds the list without the chosen flag. Every
 * size comes from MenuPrincipal.width, so that value must be set before the constructor runs, and
 * the caller places both returned views itself.
 */
package fr.dordeno.events;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import fr.dordeno.events.manager.StyleManager;

/**
 * Cette classe permet de créer les élément de sélection de langue de l'application.<br>
 * Elle permet aussi de changer la lague.<br>
 */
public class ChoixLangue{
	/**
	 * Creer le layour parent de la liste
	 */
	LinearLayout lin_choix_langue;
	
	/**
	 * Creer le layour parent du bouton de sélection et la fléche
	 */
	LinearLayout lin_lang_select;
	
	/**
	 * s'occupe du bouton qui a la langue sélectionné
	 */
	Button lang_select;
	
	/**
	 * S'occupe du button français
	 */
	Button lang_fr;
	
	/**
	 * S'occupe du button anglais
	 */
	Button lang_en;
	
	/**
	 * S'occupe du button allemand
	 */
	Button lang_de;
	
	/**
	 * S'occupe du button espagnol
	 */
	Button lang_es;
	
	/**
	 * S'occupe du button italien
	 */
	Button lang_it;
	
	/**
	 * S'occupe du button portugais
	 */
	Button lang_pt;
	
	/**
	 * S'occupe du bouton hollandais
	 */
	Button lang_nl;
	
	/**
	 * S'occupe de l'image fléche
	 */
	ImageView fleche;
	
	/**
	 * Parametres du Layout pour chaque bouton
	 */
	LayoutParams param_btn1;
	
	/**
	 * Le constructeur de la classe ChoixLangue
	 */
	public ChoixLangue(Context context){
		
		// Each ChoixLangue builds its own layouts, and its click listeners act on the layouts of
		// this instance.
		lin_lang_select = new LinearLayout(context);
		lin_choix_langue = new LinearLayout(context);
		
		lang_select = new Button(context);
		lang_fr = new Button(context);
		lang_en= new Button(context);
		lang_de= new Button(context);
		lang_es= new Button(context);
		lang_it= new Button(context);
		lang_pt = new Button(context);
		lang_nl = new Button(context);
		
		fleche = new ImageView(context);
		fleche.setBackgroundResource(R.drawable.f_droit);
			
		// Each list button is 16% of the screen width wide and 10% high, with 2.5% margins on
		// every side. With MenuPrincipal.width = 720 this gives 115 by 72 pixels, since 115.2 is
		// truncated by the cast, and 18-pixel margins. This one LayoutParams object is shared by
		// every list button, so changing it later changes all of them.
		param_btn1 = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.16), (int)(MenuPrincipal.width*0.10));
		param_btn1.gravity = Gravity.CENTER;
		param_btn1.leftMargin = (int) (MenuPrincipal.width*0.025);
		param_btn1.rightMargin = (int) (MenuPrincipal.width*0.025);
		param_btn1.topMargin =(int) (MenuPrincipal.width*0.025);
		param_btn1.bottomMargin = (int) (MenuPrincipal.width*0.025);
		
	    // The bar button gets the current flag and the list gets the six other languages; the list
	    // order differs between branches. If getLangue returns a code outside these seven, no
	    // branch runs: the bar button stays without a flag and the list starts empty, so no flag
	    // can be tapped.
	    if(StyleManager.getLangue().equals("fr")){
	        lang_select.setBackgroundResource(R.drawable.fr);
	        lin_choix_langue.addView(lang_en,param_btn1);
	        lin_choix_langue.addView(lang_es,param_btn1);
	        lin_choix_langue.addView(lang_it,param_btn1);
	        lin_choix_langue.addView(lang_de,param_btn1);
	        lin_choix_langue.addView(lang_pt,param_btn1);
	        lin_choix_langue.addView(lang_nl,param_btn1);
	        
	      }else if(StyleManager.getLangue().equals("en")){
	        lang_select.setBackgroundResource(R.drawable.en);
	        lin_choix_langue.addView(lang_fr,param_btn1);
	        lin_choix_langue.addView(lang_es,param_btn1);
	        lin_choix_langue.addView(lang_it,param_btn1);
	        lin_choix_langue.addView(lang_de,param_btn1);
	        lin_choix_langue.addView(lang_pt,param_btn1);
	        lin_choix_langue.addView(lang_nl,param_btn1);
	        
	      }else if(StyleManager.getLangue().equals("de")){
	        lang_select.setBackgroundResource(R.drawable.de);
	        lin_choix_langue.addView(lang_fr,param_btn1);
	        lin_choix_langue.addView(lang_en,param_btn1);
	        lin_choix_langue.addView(lang_es,param_btn1);
	        lin_choix_langue.addView(lang_it,param_btn1);
	        lin_choix_langue.addView(lang_pt,param_btn1);
	        lin_choix_langue.addView(lang_nl,param_btn1);
	        
	      }else if(StyleManager.getLangue().equals("es")){
	        lang_select.setBackgroundResource(R.drawable.es);
	        lin_choix_langue.addView(lang_fr,param_btn1);
	        lin_choix_langue.addView(lang_en,param_btn1);
	        lin_choix_langue.addView(lang_it,param_btn1);
	        lin_choix_langue.addView(lang_de,param_btn1);
	        lin_choix_langue.addView(lang_pt,param_btn1);
	        lin_choix_langue.addView(lang_nl,param_btn1);
	        
	      }else if(StyleManager.getLangue().equals("it")){
	        lang_select.setBackgroundResource(R.drawable.it);
	        lin_choix_langue.addView(lang_fr,param_btn1);
	        lin_choix_langue.addView(lang_en,param_btn1);
	        lin_choix_langue.addView(lang_es,param_btn1);
	        lin_choix_langue.addView(lang_de,param_btn1);
	        lin_choix_langue.addView(lang_pt,param_btn1);
	        lin_choix_langue.addView(lang_nl,param_btn1);
	        
	      }else if(StyleManager.getLangue().equals("pt")){
	        // Portuguese is stored as "pt" but drawn with the po drawable; the same pairing is
	        // repeated further down.
	        lang_select.setBackgroundResource(R.drawable.po);
	        lin_choix_langue.addView(lang_fr,param_btn1);
	        lin_choix_langue.addView(lang_en,param_btn1);
	        lin_choix_langue.addView(lang_es,param_btn1);
	        lin_choix_langue.addView(lang_it,param_btn1);
	        lin_choix_langue.addView(lang_de,param_btn1);
	        lin_choix_langue.addView(lang_nl,param_btn1);
	        
	      }else if(StyleManager.getLangue().equals("nl")){
	        lang_select.setBackgroundResource(R.drawable.nl);
	        lin_choix_langue.addView(lang_fr,param_btn1);
	        lin_choix_langue.addView(lang_en,param_btn1);
	        lin_choix_langue.addView(lang_es,param_btn1);
	        lin_choix_langue.addView(lang_it,param_btn1);
	        lin_choix_langue.addView(lang_de,param_btn1);
	        lin_choix_langue.addView(lang_pt,param_btn1);
	        
	      }

		
		lin_lang_select.setBackgroundResource(R.drawable.fond_lang);
	    // The arrow keeps its natural size, is centred vertically in the bar and has 2% side
	    // margins.
	    LinearLayout.LayoutParams param_fl = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    param_fl.gravity = Gravity.CENTER_VERTICAL;
	    param_fl.leftMargin = (int) (MenuPrincipal.width*0.02);
	    param_fl.rightMargin = (int) (MenuPrincipal.width*0.02);
	    
	  	// The bar button has the same size as the list buttons but no right margin, since the
	  	// arrow that follows brings its own left margin.
	  	LinearLayout.LayoutParams param_btn = new LinearLayout.LayoutParams((int)(MenuPrincipal.width*0.16), (int)(MenuPrincipal.width*0.10));
	  	param_btn.gravity = Gravity.CENTER;
	  	param_btn.leftMargin = (int) (MenuPrincipal.width*0.025);
	  	param_btn.topMargin =(int) (MenuPrincipal.width*0.025);
	  	param_btn.bottomMargin =(int) (MenuPrincipal.width*0.025);

	  	// Visibility toggles between VISIBLE and INVISIBLE only. INVISIBLE still reserves the
	  	// list's space in its parent, unlike GONE.
	  	lang_select.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
				if(lin_choix_langue.getVisibility()==View.VISIBLE )
				lin_choix_langue.setVisibility(View.INVISIBLE);
				else lin_choix_langue.setVisibility(View.VISIBLE);
			}
	  	});
		
		lin_lang_select.addView(lang_select,param_btn);
		lin_lang_select.addView(fleche,param_fl);
		
		
	    // The list starts hidden, so the first tap on the bar button is what shows it.
	    lin_choix_langue.setVisibility(View.INVISIBLE);
	    lin_choix_langue.setOrientation(LinearLayout.VERTICAL);

	    // All seven flags get their image here, including the current language's button that is
	    // not yet in the list, so maj_liste_langue can add it back later already drawn.
	    lang_fr.setBackgroundResource(R.drawable.fr);
	    lang_en.setBackgroundResource(R.drawable.en);
	    lang_es.setBackgroundResource(R.drawable.es);
	    lang_it.setBackgroundResource(R.drawable.it);
	    lang_de.setBackgroundResource(R.drawable.de);
	    lang_pt.setBackgroundResource(R.drawable.po);
	    lang_nl.setBackgroundResource(R.drawable.nl);
	    
	    lin_choix_langue.setBackgroundResource(R.drawable.fond_lang2);

	      // Every flag handler runs in the same order: store the code, update the bar flag, hide
	      // the list, refresh the menu texts, rebuild the list, then remove the tapped button. The
	      // removal must come after the rebuild, because maj_liste_langue clears and re-adds all
	      // seven buttons. For example, tapping de while fr is current leaves fr, en, es, it, pt
	      // and nl in the list.
	      lang_fr.setOnClickListener(new OnClickListener(){
	        @Override
	      public void onClick(View v) {
	          
	          StyleManager.setLangue("fr");
	          lang_select.setBackgroundResource(R.drawable.fr);
	          lin_choix_langue.setVisibility(View.INVISIBLE);
	          // majTextBtn is called only after setLangue, so the refresh runs with the new code
	          // already stored.
	          MenuPrincipal.majTextBtn();

	          maj_liste_langue();
	         
	        lin_choix_langue.removeView(lang_fr);
	      }
	        });
	     
	    lang_en.setOnClickListener(new OnClickListener(){
	        @Override
	      public void onClick(View v) {

	          StyleManager.setLangue("en");
	          lang_select.setBackgroundResource(R.drawable.en);
	          lin_choix_langue.setVisibility(View.INVISIBLE);
	          MenuPrincipal.majTextBtn();
	          
	          maj_liste_langue();
	          
	        lin_choix_langue.removeView(lang_en);
	      }
	        });
	      
	    lang_es.setOnClickListener(new OnClickListener(){
	        @Override
	      public void onClick(View v) {

	          StyleManager.setLangue("es");
	          lang_select.setBackgroundResource(R.drawable.es);
	          lin_choix_langue.setVisibility(View.INVISIBLE);
	          MenuPrincipal.majTextBtn();
	          
	          maj_liste_langue();
	          
	        lin_choix_langue.removeView(lang_es);
	      }
	        });
	      
	    lang_it.setOnClickListener(new OnClickListener(){
	        @Override
	      public void onClick(View v) {
	          
	          StyleManager.setLangue("it");
	          lang_select.setBackgroundResource(R.drawable.it);
	          lin_choix_langue.setVisibility(View.INVISIBLE);
	          MenuPrincipal.majTextBtn();
	          
	          maj_liste_langue();
	          
	        lin_choix_langue.removeView(lang_it);
	      }
	        });
	      
	    lang_de.setOnClickListener(new OnClickListener(){
	    	 @Override
	        public void onClick(View v) {

		          StyleManager.setLangue("de");
		          lang_select.setBackgroundResource(R.drawable.de);
		          lin_choix_langue.setVisibility(View.INVISIBLE);
		          MenuPrincipal.majTextBtn();
		          
		          maj_liste_langue();
		          
	        lin_choix_langue.removeView(lang_de);
	      }
	        });
	      
	      lang_pt.setOnClickListener(new OnClickListener(){
		        @Override
		      public void onClick(View v) {

	        	// As in the other handlers, the stored code is "pt" while the bar shows the po
	        	// image.
	        	StyleManager.setLangue("pt");
	            lang_select.setBackgroundResource(R.drawable.po);
	            lin_choix_langue.setVisibility(View.INVISIBLE);
	            MenuPrincipal.majTextBtn();
	            
	            maj_liste_langue();
	            
	          lin_choix_langue.removeView(lang_pt);
	        }
	          });
		      
	      lang_nl.setOnClickListener(new OnClickListener(){
		        @Override
		      public void onClick(View v) {

	        	StyleManager.setLangue("nl");
	            lang_select.setBackgroundResource(R.drawable.nl);
	            lin_choix_langue.setVisibility(View.INVISIBLE);
	            MenuPrincipal.majTextBtn();
	            
	            maj_liste_langue();
	            
	          lin_choix_langue.removeView(lang_nl);
	        }
	          });
	}
	  
	/**
	 * Remet tous les boutons de langue dans la liste de choix
	 */
	protected void maj_liste_langue(){
		// The list is cleared first because adding a view that still has a parent throws
		// IllegalStateException. The seven buttons are then re-added in a fixed order, fr, en, es,
		// it, de, pt, nl, all sharing param_btn1, and each click handler removes its own button
		// afterwards.
		lin_choix_langue.removeAllViews();
		lin_choix_langue.addView(lang_fr,param_btn1);
		lin_choix_langue.addView(lang_en,param_btn1);
		lin_choix_langue.addView(lang_es,param_btn1);
		lin_choix_langue.addView(lang_it,param_btn1);
		lin_choix_langue.addView(lang_de,param_btn1);
		lin_choix_langue.addView(lang_pt,param_btn1);
		lin_choix_langue.addView(lang_nl,param_btn1);
	}
	  
	/**
	 * Renvoie la vue principale avec les boutons
	 * @return La vue principale avec les boutons
	 * @see android.view.View
	 */
	public View getlayoutLangue() {
		// This returns the layout built by this instance.
		return (View)lin_lang_select;
	}
	
	/**
	 * Renvoie la vue dessinant la sélection des boutons
	 * @return la vue des boutons sélection
	 * @see android.view.View
	 */
	public View getlayoutChoixLangue(){
		// This list view is separate from the bar, so the caller must add it to the screen itself.
		// Its visibility is driven only by the bar button and the flag handlers.
		return (View)lin_choix_langue;
	}
	
}
