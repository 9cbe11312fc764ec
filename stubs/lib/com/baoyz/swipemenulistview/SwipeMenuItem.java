// Replacement for the swipe-menu list library (com.baoyz.swipemenulistview): one item of a row's
// menu, drawn by SwipeMenuListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	final Context context;
	Drawable background, icon;
	String title;
	int width, titleSize, titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setBackground(int resId) {
		background = context.getResources().getDrawable(resId);
	}

	public void setIcon(int resId) {
		icon = context.getResources().getDrawable(resId);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
