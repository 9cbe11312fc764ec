// Replacement for the swipe-menu list library (com.baoyz.swipemenulistview): builds each row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
