/*
 * Draws the picture under a fixed 4:3 crop frame; one finger drags the picture and two fingers
 * zoom it, and moves that would expose part of the frame are undone. Sizes come from
 * PictureGetActivity.shortSide and longSide: the frame is inset by margin on each side, is
 * shortSide - 2*margin wide, and is vertically centred, then raised by bottomMargin.
 * PictureProcessActivity sets picture, resets offsetX and offsetY to 0 (which onDraw reads as "fit
 * and centre"), and later reads cropLeft through cropBottom to cut the framed area from a snapshot
 * of this view.
 */
package com.galtanor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PictureProgressView extends View {
    Paint paint = new Paint();
    public Bitmap picture;
    
    private int pointerCount=0;
    /**
     * Translation applied after scaling about the picture's centre; (0, 0) is reserved to mean the
     * picture has not been placed yet.
     */
    public int offsetX = 0,offsetY =0;
    public float scale = 1.0f;
    float lastY;
    float lastX;
    float lastDistance;
    
    int margin = 20;
    int bottomMargin = 50;
    
    //set for pinch
    boolean pinching = false;
    
    public int cropLeft = margin;
    /**
     * With shortSide 720 and longSide 1280, the frame height is 510, cropTop is (1280 - 510) / 2 -
     * 50 = 335, cropBottom is 845 and cropRight is 700.
     */
    public int cropTop = (PictureGetActivity.longSide - (PictureGetActivity.shortSide - 2 * margin) * 3 / 4) / 2 - bottomMargin;
    public int cropRight = PictureGetActivity.shortSide - margin;
    public int cropBottom = cropTop + (PictureGetActivity.shortSide - 2 * margin) * 3 / 4;
    public int pictureHeight;
    public int pictureWidth;
    /**
     * Candidate drag position: each move is added here first and is copied to offsetX and offsetY
     * only if the frame stays covered.
     */
    int baseX, baseY;
    
    Context context;
    
    int cropWidth;
    int cropHeight;
    
	/**
	 * cropWidth and cropHeight repeat the field formulas, so they equal cropRight - cropLeft and
	 * cropBottom - cropTop.
	 */
	public PictureProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		cropWidth = PictureGetActivity.shortSide - 2 * margin;
		cropHeight = cropWidth * 3 / 4;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		//画黑色背景
		{
			canvas.drawRect(new Rect(0, 0, PictureGetActivity.shortSide, PictureGetActivity.longSide), paint);
		}
		//picture init
		{	
			// 第一次初始化摄影图片，位置设为在裁剪框中间
			if ((offsetX == 0) && (offsetY == 0) && (picture != null) && (!picture.isRecycled())) {
				pictureHeight = picture.getHeight();
				pictureWidth = picture.getWidth();
				
				// 将图片缩放到剪切框的大小
				float tmpScale1 = 1.0f;
				// A picture is scaled up only when it is smaller than the frame; a larger one
				// keeps scale 1.0. For example, 600x450 in a 680x510 frame gives 680/600 and
				// 510/450, both about 1.133.
				if (picture.getWidth() < (cropRight - cropLeft)) {
					tmpScale1 = 1.0f / ((float) picture.getWidth() / (cropRight - cropLeft));
				}
				float tmpScale2 = 1.0f;
				if (picture.getHeight() < (cropBottom - cropTop)) {
					tmpScale2 = 1.0f / ((float) picture.getHeight() / (cropBottom - cropTop));
				}
				
				// The larger factor is taken so that both sides reach the frame.
				scale = (tmpScale1 < tmpScale2) ? tmpScale2 : tmpScale1;
				
				// 剪切框中间位置初始化
				offsetX = (int)(cropLeft + picture.getWidth() * (scale - 1) / 2);
				offsetY = (int)(cropTop + picture.getHeight() * (scale - 1) / 2);

				offsetX = (int)(offsetX - (picture.getWidth() * scale - (cropRight - cropLeft)) / 2);
				offsetY = (int)(offsetY - (picture.getHeight() * scale - (cropBottom - cropTop)) / 2);
				
				// A picture whose right or bottom edge ends more than 100 px short of the frame
				// closes the screen instead of being drawn.
				if ((picture.getWidth() * scale + offsetX < cropRight - 100) || (picture.getHeight() * scale + offsetY < cropBottom - 100)) {
					finishOnError();
				}
				
				baseX = offsetX;
				baseY = offsetY;
			}
		}
		//draw the picture
		{
			if (picture != null && (!picture.isRecycled())) {
				Matrix matrix = new Matrix();
				// Scaling about the picture's centre before translating is what the offset
				// formulas above and in onTouchEvent assume.
				matrix.postScale(scale, scale, picture.getWidth() >> 1,picture.getHeight() >> 1);
				matrix.postTranslate(offsetX, offsetY);
				canvas.drawBitmap(picture,matrix, paint);
			}
		}
		//draw crop region
		{
			canvas.save();
			Rect screenRect = new Rect(0, 0, PictureGetActivity.shortSide, PictureGetActivity.longSide);
			Rect cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
			
			// Half-transparent black covers the four strips around the frame, leaving the frame
			// itself clear; the bottomMargin strip at the very bottom is left undimmed.
			paint.setColor(0x88000000);
			paint.setStyle(Paint.Style.FILL);
			
			Rect blankAreaTop = new Rect(0, 0, PictureGetActivity.shortSide, cropTop);
			Rect blankAreaLeft = new Rect(0, cropTop, cropLeft, cropTop + cropHeight);
			Rect blankAreaRight = new Rect(cropLeft + cropWidth, cropTop, PictureGetActivity.shortSide, cropTop + cropHeight);
			Rect blankAreaBottom = new Rect(0, cropTop + cropHeight, PictureGetActivity.shortSide, PictureGetActivity.longSide-bottomMargin);
			canvas.drawRect(blankAreaTop, paint);
			canvas.drawRect(blankAreaLeft, paint);
			canvas.drawRect(blankAreaRight, paint);
			canvas.drawRect(blankAreaBottom, paint);
			
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        switch (event.getAction()&MotionEvent.ACTION_MASK) {  
    	case MotionEvent.ACTION_POINTER_DOWN:  
			lastDistance = getSpacing(event);
    		pointerCount++;
			//set pinch
			pinching = true;
    		break;  
		case MotionEvent.ACTION_MOVE:
			// 图片未加载时不处理拖动和缩放
			if (picture == null) {
				break;
			}
			// Once a pinch has happened, dragging stays off until every finger lifts, because
			// pinching is cleared only on ACTION_UP.
			if (pointerCount == 1) {
				//judge if it is dragging
				if (!pinching) {
					float x = event.getX(); 
					float y = event.getY();
					int dx = (int) (x - lastX);
					int dy = (int) (y - lastY);
					baseX += dx; 
					baseY += dy;
	        		// dx_tmp and dy_tmp are the drawn left and top edges; on each axis a move is
	        		// undone if that edge would enter the frame or the far edge would leave it.
	        		int dx_tmp = (int)(-(picture.getWidth() * (scale-1)) / 2 + baseX);
	        		int dy_tmp = (int)(-(picture.getHeight() * (scale-1)) / 2 + baseY);
					if ((dx_tmp >= cropLeft) || ((dx_tmp + picture.getWidth() * scale) <= cropRight)) {
						baseX -= dx; 
					} else {
						offsetX = baseX;
					}
					
					if ((dy_tmp >= cropTop) || ((dy_tmp + picture.getHeight() * scale) <= cropBottom)) {
						baseY -= dy;
					} else {
						offsetY = baseY;
					}
					// lastX advances by the whole-pixel step only, so the fractional remainder
					// carries into the next move.
					lastX += dx;
					lastY += dy;
				}
			} else if (pointerCount >= 2) {
				float distance = getSpacing(event);//获取两点距离  
				// A 10 px dead band stops jitter; each step changes scale by 0.05 and is reverted
				// if the scaled picture no longer covers the frame.
				if (distance > lastDistance + 10) {  //放大手势
					lastDistance = distance;
					scale += 0.05;
	        		int dx_tmp = (int)(-(picture.getWidth() * (scale-1)) / 2 + offsetX);
	        		int dy_tmp = (int)(-(picture.getHeight() * (scale-1)) / 2 + offsetY);
					if ((dx_tmp <= cropLeft) && (dy_tmp <= cropTop) && 
							(dx_tmp + picture.getWidth() * scale >= cropRight) &&
								(dy_tmp + picture.getHeight() * scale >= cropBottom)) {
					} else {
						scale -= 0.05;
					}
				}
				if (distance < lastDistance - 10) {  //缩小手势 
					lastDistance = distance;
	        		scale -= 0.05;
	        		int dx_tmp = (int)(-(picture.getWidth() * (scale-1)) / 2 + offsetX);
	        		int dy_tmp = (int)(-(picture.getHeight() * (scale-1)) / 2 + offsetY);
					if ((dx_tmp <= cropLeft) && (dy_tmp <= cropTop) && 
							(dx_tmp + picture.getWidth() * scale >= cropRight) &&
							(dy_tmp + picture.getHeight() * scale >= cropBottom)) {
					} else {
		        		scale += 0.05;
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			pointerCount = 1;
			lastX = event.getX(); 
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			pointerCount = 0;
			//set pinch
			pinching = false;
			break;
		case MotionEvent.ACTION_POINTER_UP://多点时抬起
			pointerCount--;
			break;
        }  
        this.postInvalidate();
        return true;
	}
	
	/**
	 * Distance between the first two pointers; it is called only on events that carry at least
	 * two.
	 */
	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Goes through the static activity reference, since the view keeps no link to its screen.
	 */
	private void finishOnError() {

		if (PictureProcessActivity.currentActivity != null) {
			PictureProcessActivity.currentActivity.finish();
		}
		System.out.println("picture is error");
	}
}
