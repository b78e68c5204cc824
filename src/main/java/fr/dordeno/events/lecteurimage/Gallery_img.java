/*
 * Extends Gallery so that swipes keep Charg_Img's static arrow buttons in step with the selected
 * image. A touch first reaches onInterceptTouchEvent, which feeds it to a private GestureDetector
 * and claims the gesture. The rest of the gesture arrives in onTouchEvent, which feeds the
 * detector and then lets Gallery scroll. The detector's fling listener and the overridden onFling
 * and onScroll set arrow visibility, and all of them dereference the static arrows, which
 * Charg_Img creates in the same step that adds its gallery to the layout.
 */
package fr.dordeno.events.lecteurimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class Gallery_img extends Gallery{
	private GestureDetector mBetterGestureDetector = new GestureDetector(new BetterGestureListener());

	/**
	 * These are pixel distances and a pixels-per-second velocity, checked by the detector's fling
	 * listener.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
   private static final int SWIPE_MAX_OFF_PATH = 250;
   private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
    public Gallery_img(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);
     }

     public Gallery_img(Context context, AttributeSet attrs) {
         super(context, attrs);
     }

     public Gallery_img(Context context) {
         super(context);
     }
     
     @Override
     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
     
   		 // Visibility is set from the selection before Gallery moves: the first item shows only
   		 // the right arrow, the last only the left, and any other both.
   		 if (this.getSelectedItemPosition()==0)
   		 {
			 Charg_Img.fleche_d.setVisibility(View.VISIBLE);
	  		 Charg_Img.fleche_g.setVisibility(View.INVISIBLE);
   		 }
   		 else if (this.getSelectedItemPosition()==this.getCount()-1)
   		 {
			 Charg_Img.fleche_d.setVisibility(View.INVISIBLE);
	  		 Charg_Img.fleche_g.setVisibility(View.VISIBLE);
   		 }
   		 else
		 {
   			 Charg_Img.fleche_d.setVisibility(View.VISIBLE);
	  		 Charg_Img.fleche_g.setVisibility(View.VISIBLE);
		 }
 	
     	  // Horizontal velocity is passed as zero, so Gallery gets the fling with no horizontal
     	  // speed.
     	  return super.onFling(e1, e2, 0, velocityY);
      }
     
     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev) {
    	 
     	if (ev.getAction()==MotionEvent.ACTION_MOVE)
     	Log.i("events","X : " +ev.getX());
     	 
     	mBetterGestureDetector.onTouchEvent(ev);
        // Returning true on the down event makes the parent route it and the rest of the gesture
        // to onTouchEvent rather than to child views.
        return true;
     }
     
     @Override
     public boolean onTouchEvent(MotionEvent event) {
    	 // The down event already reached the detector in onInterceptTouchEvent.
    	 if (event.getAction()!=MotionEvent.ACTION_DOWN)
    		 mBetterGestureDetector.onTouchEvent(event);
    	 return super.onTouchEvent(event);
     }
     
     /**
      * These empty overrides replace Gallery's own long-press, tap and press handling.
      */
     @Override
     public void onLongPress(MotionEvent arg0) {
    	 
     }
     @Override
     public boolean onSingleTapUp(MotionEvent arg0) {
    	 return false; }
     @Override
     public void onShowPress(MotionEvent arg0) {
    	 
     }
     
     @Override
     public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	
    	 // With one image, any drag hides both arrows.
    	 if (this.getCount()==1)
    	 {
	   		 Charg_Img.fleche_g.setVisibility(View.INVISIBLE);
			 Charg_Img.fleche_d.setVisibility(View.INVISIBLE);
    	 }
    
    	return super.onScroll(e1, e2, distanceX, distanceY);
     }
     
     //Pour le scroll
     
     private class BetterGestureListener implements GestureDetector.OnGestureListener
     {
    	 public boolean onDown(MotionEvent arg0) {
				return true;
			}
			public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
				 // A fling is rejected if it drifts more than 250 vertically. Otherwise, travel of
				 // over 120 in either direction at a speed over 200 counts, e.g. x 400 to 250 at
				 // −900.
				 if (Math.abs(arg0.getY() - arg1.getY()) > SWIPE_MAX_OFF_PATH)
					 return false;
		         // right to left swipe
		         if(arg0.getX() - arg1.getX() > SWIPE_MIN_DISTANCE && Math.abs(arg2) > SWIPE_THRESHOLD_VELOCITY){
		             maj_fleche();
		             return true;
		         }
		         else if (arg1.getX() - arg0.getX() > SWIPE_MIN_DISTANCE && Math.abs(arg2) > SWIPE_THRESHOLD_VELOCITY) {
		        	 maj_fleche();
		        	 return true;
		         }
				 return false;
			}
			public void onLongPress(MotionEvent arg0) {
			
			}
			public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
				return false;
			}
			public void onShowPress(MotionEvent arg0) {
			
			}
			public boolean onSingleTapUp(MotionEvent arg0) {
				return false;
			}
     }
     
     /**
      * Cases are checked in order: one image hides both arrows, the first item shows only the
      * right, the last only the left, and otherwise both show. For example, position 4 of 5 shows
      * only the left arrow.
      */
     public void maj_fleche()
     {
    	 
    	 if (this.getCount()==1)
    	 {
	   		 Charg_Img.fleche_g.setVisibility(View.INVISIBLE);
			 Charg_Img.fleche_d.setVisibility(View.INVISIBLE);
    	 }
    	 
    	 else if (this.getSelectedItemPosition()==0)
    	 {
    		 Charg_Img.fleche_d.setVisibility(View.VISIBLE);
    		 Charg_Img.fleche_g.setVisibility(View.INVISIBLE);
    	 }
    	 
    	 else if (this.getSelectedItemPosition()==this.getCount()-1) 
    	 {
			 Charg_Img.fleche_d.setVisibility(View.INVISIBLE);
	  		 Charg_Img.fleche_g.setVisibility(View.VISIBLE);
	  	 }
    	 else {
    		 Charg_Img.fleche_d.setVisibility(View.VISIBLE);
	  		 Charg_Img.fleche_g.setVisibility(View.VISIBLE);
	  	}
     }
}
