// Small stand-in written for this project for the unavailable swipemenulistview library.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu shown when a row of a {@link SwipeMenuListView} is swiped to the left.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
