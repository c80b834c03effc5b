/*
 * Ties the terms checkbox to R2RegisterFrag's submit layout: checking the box makes the layout
 * clickable with the normal submit background, and unchecking it makes the layout unclickable with
 * the gray background.
 */
package com.evrania.sdk.r2login;

import android.widget.CompoundButton;

import com.evrania.sdk.util.ResourceIdFinder;

class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final R2RegisterFrag frag;
	TermsCheckListener(R2RegisterFrag frag){
		this.frag=frag;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			frag.submitLayout.setClickable(true);
			frag.submitLayout.setBackground(frag.getResources().getDrawable(ResourceIdFinder.getDrawableId(frag.mContext, "r2_login_submit_bg")));
			// Padding is reset to zero after each setBackground, because a new background drawable
			// can apply its own padding.
			frag.submitLayout.setPadding(0,0,0,0);
		} else {
			frag.submitLayout.setClickable(false);
			frag.submitLayout.setBackground(frag.getResources().getDrawable(ResourceIdFinder.getDrawableId(frag.mContext, "r2_login_gray_btn_bg")));
			frag.submitLayout.setPadding(0,0,0,0);
		}
	}
}
