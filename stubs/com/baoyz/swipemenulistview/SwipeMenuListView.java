// Small stand-in written for this project for the unavailable swipemenulistview library.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView whose rows show a strip of menu buttons at their right end after a left swipe. Each row
 * the adapter gives is wrapped in a frame that also holds the hidden strip, and the strip is filled
 * from the menu creator each time a row is opened. A tap without a swipe is a normal item click.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returning false closes the menu. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private float downX, downY;
    private boolean swiping, scrolling;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Unlike the library, whose row follows the finger and opens only once the drag passes half
     * the menu width or is a fling, and does so with an animation, this stub shows the whole strip
     * at once on ACTION_UP after any leftward move past the touch slop.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            scrolling = false;
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && !scrolling) {
            float dx = downX - ev.getX();
            float dy = Math.abs(ev.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                // The gesture is a swipe from here on: cancel it for the list and its rows so it
                // can't also become an item click or a scroll.
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            } else if (dy > touchSlop) {
                scrolling = true;
            }
        }
        if (!swiping) {
            return super.dispatchTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP) {
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (row instanceof MenuRow) {
                ((MenuRow) row).open();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
        }
        return true;
    }

    /** One list row: the adapter's view with the menu strip laid over its right end. */
    private class MenuRow extends FrameLayout {
        private final LinearLayout strip;
        private View content;
        private int position;

        MenuRow(Context context) {
            super(context);
            strip = new LinearLayout(context);
            strip.setOrientation(LinearLayout.HORIZONTAL);
            strip.setVisibility(GONE);
            addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void bind(View newContent, int newPosition) {
            position = newPosition;
            close();
            if (newContent != content) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                ViewGroup.LayoutParams params = content.getLayoutParams();
                int height = params == null ? LayoutParams.WRAP_CONTENT : params.height;
                addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
        }

        void open() {
            if (openRow != null && openRow != this) {
                openRow.close();
            }
            // The library builds a row's menu once, when the row view is first created, and tags
            // it with the row's view type. This stub calls the creator again on every open and
            // never sets a view type.
            final SwipeMenu menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            strip.removeAllViews();
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                button.setImageResource(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (menuItemClickListener == null
                                || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            close();
                        }
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT;
                strip.addView(button, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
            strip.setVisibility(VISIBLE);
            openRow = this;
        }

        void close() {
            strip.setVisibility(GONE);
            if (openRow == this) {
                openRow = null;
            }
        }
    }

    /** Hands the list MenuRow wrappers around the caller's rows and forwards everything else. */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.bind(adapter.getView(position, row.content, parent), position);
            return row;
        }

        @Override
        public int getCount() { return adapter.getCount(); }

        @Override
        public Object getItem(int position) { return adapter.getItem(position); }

        @Override
        public long getItemId(int position) { return adapter.getItemId(position); }

        @Override
        public boolean hasStableIds() { return adapter.hasStableIds(); }

        @Override
        public int getItemViewType(int position) { return adapter.getItemViewType(position); }

        @Override
        public int getViewTypeCount() { return adapter.getViewTypeCount(); }

        @Override
        public boolean isEmpty() { return adapter.isEmpty(); }

        @Override
        public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }

        @Override
        public boolean isEnabled(int position) { return adapter.isEnabled(position); }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
