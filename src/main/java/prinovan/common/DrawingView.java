/*
 * Freehand signature view that records touch points and redraws them as round-capped line
 * segments. The stroke width depends on type and display density, and getImageBitmap exports the
 * drawing scaled to a fixed size chosen by type.
 */
package prinovan.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class DrawingView extends View implements View.OnTouchListener {
	
	/**
	 * One recorded touch sample; mIsDraw false marks the start of a new stroke.
	 */
	private class Point implements Serializable {
        public Point(float x, float y, boolean isDraw, float strokeWidth, int strokeColor) {
            this.mPointX = x;
            this.mPointY = y;
            this.mIsDraw = isDraw;
            this.mStrokeColor = strokeColor;
            this.mStrokeWidth = strokeWidth;
        }
        float mPointX;
        float mPointY;
        float mStrokeWidth;
        int mStrokeColor;
        boolean mIsDraw;
    }
	
	View thisView;
	
	/**
	 * Base width in dp-like units, divided by 3 or 5 in onDraw depending on type.
	 */
	public float STROKE_WIDTH = 28;
	/**
	 * "D10" selects the thicker stroke and the smaller export size; any other value, including
	 * empty, uses the thinner stroke, and only empty gives the 200 x 73 export.
	 */
	public String type = "";
    /**
     * Overwritten on every drawn segment, so points record the width from the last draw, not one
     * chosen per stroke.
     */
    public float mStrokeWidth = 0f;
    public int mStrokeColor = Color.BLACK;
    public ArrayList<Point> pointList=new ArrayList<Point>();
    
	
	float x, y;
	public DrawingView(Context context) {
	    super(context); 
	    setOnTouchListener(this);
	}

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this); 
	}

	 @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        final Paint paint = new Paint();
	        // A segment needs two points, so fewer than two draws nothing.
	        if(pointList.size()<2)return ;

	        for(int i=1; i < pointList.size() ; i++) {
	            // Each move point is joined to the point before it; a down point is skipped, so
	            // strokes are not joined across separate touches.
	            if (pointList.get(i).mIsDraw) {
	                paint.setColor(pointList.get(i).mStrokeColor);
	                paint.setAntiAlias(true);
	                paint.setStrokeCap(Paint.Cap.ROUND);
	                
	                float scale = this.getContext().getResources().getDisplayMetrics().density;
	                
	                // With density 2, "D10" gives 28*2/3 ≈ 18.7 px and other types 28*2/5 = 11.2
	                // px.
	                if(type.equals("D10")){
	                	mStrokeWidth = STROKE_WIDTH*scale/3;
	                }else{
	                	mStrokeWidth = STROKE_WIDTH*scale/5;
	                }
	                
	                paint.setStrokeWidth(mStrokeWidth);
	                canvas.drawLine(pointList.get(i-1).mPointX,pointList.get(i-1).mPointY,pointList.get(i).mPointX,pointList.get(i).mPointY,paint);
	            }
	        }
	    }

	 public boolean onTouch(View v, MotionEvent event) {
	        x = event.getX();
	        y = event.getY();
	        // Up and other actions return false and add no point; down and move are consumed so
	        // later moves keep arriving.
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                pointList.add(new Point(x,y,false,mStrokeWidth,mStrokeColor));
	                invalidate();
	                return true;
	            case MotionEvent.ACTION_MOVE:
	                pointList.add(new Point(x,y,true,mStrokeWidth,mStrokeColor));
	                invalidate();
	                return true;
	        }


	        return false;
	    }
	 
	 public Bitmap getImageBitmap() {
		 
		 // The drawing cache is enabled just long enough to copy it, then turned off again.
		 this.setDrawingCacheEnabled(true);
		 Bitmap retBitmap = Bitmap.createBitmap(this.getDrawingCache());
		 this.setDrawingCacheEnabled(false);
		 // Scaling to a fixed size ignores the view's aspect ratio, so the drawing stretches to
		 // fit.
		 return type.equals("") ? Bitmap.createScaledBitmap(retBitmap, 200, 73, true) : Bitmap.createScaledBitmap(retBitmap, 120, 55, true);
	 }

	 public void clear() {
		 pointList.clear();
		 invalidate();
	 }

}
