/*
 * Base activity that lays a full-screen guide image over its content once per instance. A subclass
 * sets the drawable through setGuideRedId during onCreate, and onStart then adds the image on top
 * of the content view's FrameLayout parent. Tapping the image removes it.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.cmcc.wifitest.R;

public class IndicateActivity extends Activity {

	private int mResid = 0;
	/**
	 * Stays true after the image is removed, so later onStart calls never show the guide again for
	 * this instance.
	 */
	private boolean mGuideAdded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		addGuideImage();
		super.onStart();
	}

	public void setGuideRedId(int resid) {

		mResid = resid;
	}

	private void addGuideImage() {

		View view = getWindow().getDecorView().findViewById(
				R.id.my_content_view);

		ViewParent viewParent = view.getParent();

		// Other parent types are skipped, and no guide appears.
		if (viewParent instanceof FrameLayout) {

			final FrameLayout frameLayout = (FrameLayout) viewParent;
			// A zero id means no guide was set.
			if (mResid != 0 && !mGuideAdded) {
				mGuideAdded = true;
				final ImageView guideImage = new ImageView(this);
				LayoutParams layoutParams = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				guideImage.setLayoutParams(layoutParams);
				guideImage.setScaleType(ScaleType.FIT_XY);
				guideImage.setImageResource(mResid);
				guideImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						frameLayout.removeView(guideImage);
					}
				});
				frameLayout.addView(guideImage);
			}
		}
	}
}
