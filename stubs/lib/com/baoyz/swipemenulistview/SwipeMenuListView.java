// Replacement for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry here
// serves: a ListView whose rows show, after a swipe to the left, the menu that the creator builds.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private final int touchSlop;
	private float downX, downY;
	private int touchPosition = INVALID_POSITION;
	private boolean swiping;
	// the row whose menu shows, if any
	private ViewGroup openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	/** Each row becomes the adapter's view with its menu, hidden, at its right. */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		openRow = null;
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is built on every call and the adapter always gets null as
				// convertView, unlike the library, which hands the recycled content view back to
				// it.
				LinearLayout row = new LinearLayout(getContext());
				row.addView(adapter.getView(position, null, row), new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));
				row.addView(buildMenu(position), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
				return row;
			}
		});
	}

	private View buildMenu(final int position) {
		final SwipeMenu menu = new SwipeMenu();
		if (menuCreator != null)
			menuCreator.create(menu);
		LinearLayout menuView = new LinearLayout(getContext());
		// The menu is hidden and shown only by visibility, with the content shrinking beside it,
		// unlike the library, which slides the row sideways to reveal it.
		menuView.setVisibility(GONE);
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView itemView = new TextView(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackground(item.background);
			itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
			itemView.setText(item.title);
			if (item.titleSize > 0)
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			itemView.setTextColor(item.titleColor);
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index))
						openMenu(INVALID_POSITION);
				}
			});
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
		return menuView;
	}

	/** Shows the menu of the row at position, closing any other; INVALID_POSITION closes all. */
	private void openMenu(int position) {
		if (openRow != null)
			openRow.getChildAt(1).setVisibility(GONE);
		openRow = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
		if (openRow != null)
			openRow.getChildAt(1).setVisibility(VISIBLE);
	}

	/**
	 * A move to the side past the touch slop is a swipe: the list then stops treating the touch as
	 * a tap or a scroll, and on release the row's menu opens (leftwards) or closes (rightwards).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && touchPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (swipeListener != null)
					swipeListener.onSwipeStart(touchPosition);
			}
			if (swiping)
				return true;
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				// Any leftward swipe past the slop opens the menu, unlike the library, which opens
				// it only after a fling or a move over half the menu's width.
				openMenu(ev.getX() < downX ? touchPosition : INVALID_POSITION);
				if (swipeListener != null)
					swipeListener.onSwipeEnd(touchPosition);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
