/*
 * Draws a small round map: three concentric rings, a grey wedge pointing up from the centre, and
 * one dot per point passed to setPositionPOI, with the dot at index POISelect in the selection
 * colour. The view is square, a third of the smaller space offered by its parent. onDraw also
 * stores the centre, radius and wedge half-angle in static fields exposed by getters, so they hold
 * the values of the last drawn instance and are zero before the first draw.
 */
package fr.dordeno.events.realiteaugmente;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import fr.dordeno.events.R;

public class CompassView extends View {
	private float northOrientation = 0;
	private Paint circlePaint;
	private Paint circle1;
	private Paint champvision;
	private Paint circleSelect;
	private Paint circleTest;
	private Paint circleTest2;
	private Path champVision;
	/**
	 * Index of the highlighted dot; initView sets 999, so no dot is highlighted unless there are
	 * more than 999 points.
	 */
	static int POISelect;

	/**
	 * These start as one point at (0, 0), so a dot is drawn in the corner until setPositionPOI is
	 * called.
	 */
	private static float[] X = {0};
	private static float[] Y = {0};
	
	public CompassView(Context context) {
		super(context);
		initView();
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initView();
	}

	public CompassView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		initView();
	}

	
	

	public float getNorthOrientation() {
		return northOrientation;
	}

	public void setNorthOrientation(float rotation) {
		if (rotation != northOrientation ) {
			northOrientation = rotation;
			invalidate();
		}
	}
	
	/**
	 * Both arrays are kept as given and read by the same index, so Y must be at least as long as
	 * X.
	 */
	public void setPositionPOI(float[] position_X, float[] position_Y) {
		X = position_X;
		Y = position_Y;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size;
		int width = measure(widthMeasureSpec);
		int height = measure(heightMeasureSpec);

		// Example: 900 by 600 offered gives a 200 by 200 view; with no constraint both sides fall
		// back to 150, giving 50.
		size = (width < height) ? width/3 : height/3;   

		setMeasuredDimension(size, size);  
	}

	private int measure(int measureSpec) {
		int result, specMode, specSize;
		result = 0;

		specMode = MeasureSpec.getMode(measureSpec);
		specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY and AT_MOST both return the parent's size; only UNSPECIFIED uses the 150 px
		// default.
		if (specMode == MeasureSpec.UNSPECIFIED) {
			//Si pas de taille spécifiée, on renvoit alors la taille par défaut
			result = 150;
		} else {
			// Si size spécifiée par le parent
			result = specSize;
		}

		return result;
	}

	private void initView(){
		Resources r = this.getResources();
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		champvision = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleSelect = new Paint(Paint.ANTI_ALIAS_FLAG);
		circle1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(Color.argb(250, 0, 170, 255));
		champvision.setColor(Color.argb(100, 139, 142, 141));
		circleSelect.setColor(r.getColor(R.color.compassCircle));
		circle1.setColor(Color.argb(250, 6, 86, 126));
		
		
		circleTest = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleTest.setColor(Color.argb(250, 0, 0, 200));
		circleTest2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleTest2.setColor(Color.argb(250, 255, 255, 255));
		champVision = new Path();
		
		POISelect = 999;

	}
	static int radius;
	static int centerX;
	static int centerY;
	static double aprim;
	
	public static int getRadius(){
		return radius;
	}
	
	public static int getcenterX(){
		return centerX;
	}
	public static int getcenterY(){
		return centerY;
	}

	public static double getAPrim(){
		return aprim;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		centerX = getMeasuredWidth()/2;
		centerY = getMeasuredHeight()/2;

		radius = Math.min(centerX,centerY);
		
		// Border
		canvas.drawCircle(centerX, centerY, radius, circle1);
		canvas.drawCircle(centerX, centerY, radius-2, circlePaint);
		
		// The inner rings sit at two thirds and one third of the radius, each drawn as a dark disc
		// under a lighter one 1 px smaller, which leaves a 1 px outline.
		canvas.drawCircle(centerX, centerY, radius*0.6666f, circle1);
		canvas.drawCircle(centerX, centerY, radius*0.6666f-1, circlePaint);
		
		canvas.drawCircle(centerX, centerY, radius*0.3333f, circle1);
		canvas.drawCircle(centerX, centerY, radius*0.3333f-1, circlePaint);
		
		canvas.save();

		//Définition du champ de vision 
		double rad = 32.0;
		// aprim is the angle whose sine is 32/radius, so the wedge's side points, 32 px either
		// side of the centre at height r, lie exactly on the outer circle: 32² + r² = radius². A
		// radius under 32 makes asin return NaN.
		aprim =Math.asin(rad/radius);
		double rrad = Math.cos(aprim);
		double r = rrad*radius;
		champVision.reset();
		champVision.moveTo(centerX, centerY);
		// Wedge from the centre to points 32 px either side, at y = centerY - r. With r ≈ 94.7 and
		// centerY 100 that is y ≈ 5.3, on the outer ring.
		champVision.lineTo(centerX-32, (float) (centerY-r));
		champVision.lineTo(centerX+32,(float) (centerY-r));

		canvas.drawPath(champVision, champvision);

		//Ajout des POI
		for (int i = 0; i < X.length; i++){
			if (i == POISelect) {
				canvas.drawCircle(X[i], Y[i], 5, circleTest2);
				canvas.drawCircle(X[i], Y[i], 4, circleSelect);
			}else{
				canvas.drawCircle(X[i], Y[i], 5, circleTest2);
				canvas.drawCircle(X[i], Y[i], 4, circleTest);
			}
		}
		
		canvas.rotate(180, centerX, centerY);
		canvas.restore();
	}
}
