/*
 * Custom View that draws one bitmap and plays frame-by-frame animations from either drawable
 * resource ids or ready bitmaps. Each startAnimation call spawns a worker thread that records its
 * id in usedThreadId, swaps in each frame, sleeps duration milliseconds and posts a message to
 * MyHandler. MyHandler repaints only for messages from the latest worker and fires onAnimationEnd
 * after that worker's last frame. A new animation therefore supersedes a running one: the older
 * thread stops at its next frame check and its queued messages are dropped. drawImage sets a still
 * frame directly.
 */
package com.cmcc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class AnimationView extends View {
	private DrawType myDrawType = DrawType.FILL_VIEW;
	/**
	 * Written by worker threads and read in onDraw on the UI thread, hence volatile.
	 */
	private volatile Bitmap bitmap;
	private int duration;
	private MyHandler handler;
	private volatile long usedThreadId;
	private static final String KEY_MSG_TYPE = "key_msg_type";
	private static final String KEY_THREAD_ID = "key_thread_id";
	private static final int MSG_END = 0;
	private static final int MSG_RUN = 1;
	private AnimationViewListener animationViewListener;
	private Context context;

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The no-argument Handler binds to the Looper of the constructing thread, so the view must
		// be built on the UI thread for handleMessage to repaint there.
		handler = new MyHandler();
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new MyHandler();
	}

	public AnimationView(Context context) {
		super(context);
		this.context = context;
		handler = new MyHandler();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Neither dimension has an intrinsic size: only an EXACTLY spec returns its size, while
		// AT_MOST and UNSPECIFIED give 0, so wrap_content makes the view 0 pixels.
		int widthMeasured = measureWidth(widthMeasureSpec);
		int heightMeasured = measureHeight(heightMeasureSpec);
		setMeasuredDimension(widthMeasured, heightMeasured);
	}

	private int measureHeight(int heightMeasureSpec) {
		int  specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int result = 0;
		if (specModeHeight == MeasureSpec.EXACTLY) {// 说明view的控件是一个确定值，Layout: fill_parent 或者 100dp这种形式
			// 此时，用户真正设定的值value = specSize
			result = specSizeHeight;
		} 
		// 剩下MeasureSpec.AT_MOST和MeasureSpec.UNSPECIFIED(基本上只有AbsoluteLayout使用)的情况下，需要我们返回一个setMeasuredDimension
		// TODO:采用mode = AT_MOST的情况下，setMeasuredDimension其实和UNSPECIFIED没什么区别。和UNSPECIFIED保持一致吧
		return result;
	}

	private int measureWidth(int widthMeasureSpec) {
		int  specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int result = 0;
		if (specModeWidth == MeasureSpec.EXACTLY) {// 说明view的控件是一个确定值，Layout: fill_parent 或者 100dp这种形式
			// 此时，用户真正设定的值value = specSize
			result = specSizeWidth;
		} 
		// 剩下MeasureSpec.AT_MOST和MeasureSpec.UNSPECIFIED(基本上只有AbsoluteLayout使用)的情况下，需要我们返回一个setMeasuredDimension
		// TODO:采用mode = AT_MOST的情况下，setMeasuredDimension其实和UNSPECIFIED没什么区别。和UNSPECIFIED保持一致吧
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap!=null){
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int viewWidth = this.getWidth();
			int viewHeight = this.getHeight();
			// FILL_VIEW, the default, stretches the whole bitmap to the view bounds without
			// keeping its aspect ratio.
			if(myDrawType.equals(DrawType.FILL_VIEW)){
				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmapWidth, bitmapHeight),
						new Rect(0, 0, viewWidth, viewHeight), null);
			}else if(myDrawType.equals(DrawType.ORIGINAL_SIZE)){
				// Centers the bitmap unscaled: a 200x100 view and an 80x60 bitmap give left 60,
				// top 20 and destination (60,20,140,80); a bitmap larger than the view gets
				// negative offsets and is cropped evenly on both sides.
				int viewLeft = (viewWidth - bitmapWidth)/2;
				int viewTop = (viewHeight - bitmapHeight) / 2;
				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmapWidth, bitmapHeight),
						new Rect(viewLeft, viewTop, viewLeft+bitmapWidth , viewTop+bitmapHeight), null);
			}
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Returns the smaller value; on a tie, or when either value is NaN so that both comparisons
	 * are false, it returns value1.
	 */
	public static float getSmallValue(float value1, float value2){
		if(value1<value2){
			return value1;
		}else if(value1>value2){
			return value2;
		}else{
			return value1;
		}
	}
	
	public void drawImage(Bitmap bitmapSrc){
		bitmap = bitmapSrc;
		invalidate();
	}
	
	public void startAnimation(final int[] resId){
		if(animationViewListener!=null){
			animationViewListener.onAnimationStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				long threadId = Thread.currentThread().getId();
				usedThreadId = threadId;
				for(int picId:resId) {
					if(usedThreadId!=threadId){
						break;
					}
					// Decoding runs on the worker thread, and the frame is first painted only
					// after the sleep, when MSG_RUN triggers invalidate; with the default duration
					// of 0, frames advance without pause.
					bitmap = BitmapFactory.decodeResource(context.getResources(),picId);
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) {
						// An interrupt only cuts the current wait short; the loop continues with
						// the next frame.
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putLong(KEY_THREAD_ID, threadId);
					bundle.putInt(KEY_MSG_TYPE, MSG_RUN);
					msg.setData(bundle);
					msg.sendToTarget();
				}
				// MSG_END is sent only if no newer animation took over, so onAnimationEnd fires
				// once per uninterrupted run; an empty array posts it at once.
				if(usedThreadId == Thread.currentThread().getId()){
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putLong(KEY_THREAD_ID, threadId);
					bundle.putInt(KEY_MSG_TYPE, MSG_END);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			}
		}).start();
	}
	public void startAnimation(final Bitmap[] bitmapArray){
		if(animationViewListener!=null){
			animationViewListener.onAnimationStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				long threadId = Thread.currentThread().getId();
				usedThreadId = threadId;
				for(Bitmap bitmapAni:bitmapArray) {
					if(usedThreadId!=Thread.currentThread().getId()){
						break;
					}
					bitmap = bitmapAni;
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putLong(KEY_THREAD_ID, threadId);
					bundle.putInt(KEY_MSG_TYPE, MSG_RUN);
					msg.setData(bundle);
					msg.sendToTarget();
				}
				if(usedThreadId == Thread.currentThread().getId()){
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putLong(KEY_THREAD_ID, threadId);
					bundle.putInt(KEY_MSG_TYPE, MSG_END);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			}
		}).start();
	}
	
	public void setDuration(int duration){
		this.duration = duration;
	}
	
	public int getDuration(){
		return this.duration;
	}
	
	public AnimationViewListener getAnimationViewListener() {
		return animationViewListener;
	}

	public void setAnimationViewListener(
			AnimationViewListener animationViewListener) {
		this.animationViewListener = animationViewListener;
	}

	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			long threadId = msg.getData().getLong(KEY_THREAD_ID);
			// Each message carries its sender's thread id, so anything from a superseded worker is
			// ignored.
			if(threadId==usedThreadId){
				int msg_type = msg.getData().getInt(KEY_MSG_TYPE);
				switch(msg_type){
				case MSG_RUN:
					invalidate();
					break;
				case MSG_END:
					if(animationViewListener!=null){
						animationViewListener.onAnimationEnd();
					}
					break;
				}
			}
		}
	}
	

	public enum DrawType{
		FILL_VIEW,ORIGINAL_SIZE
	}
	
	public interface AnimationViewListener{
		public void onAnimationStart();
		public void onAnimationEnd();
	}
}
