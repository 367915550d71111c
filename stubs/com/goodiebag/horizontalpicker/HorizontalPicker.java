// Small stand-in written for this project for the unavailable horizontalpicker library.
package com.goodiebag.horizontalpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of images, one per item, with exactly one selected once an index has been chosen. The
 * selected image is fully opaque and in the selected state, the others are faded. Tapping an
 * image or calling setSelectedIndex selects it and tells the change listener, even when that
 * index was already selected.
 */
public class HorizontalPicker extends LinearLayout {

    public interface PickerItem {
    }

    public static class DrawableItem implements PickerItem {
        private final int drawable;

        public DrawableItem(int drawable) {
            this.drawable = drawable;
        }

        public int getDrawable() {
            return drawable;
        }
    }

    public interface OnSelectionChangeListener {
        void onItemSelect(HorizontalPicker picker, int index);
    }

    private final List<PickerItem> items = new ArrayList<>();
    private int selectedIndex = -1;
    private OnSelectionChangeListener changeListener;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the items with one image each; nothing is selected until an index is chosen. */
    public void setItems(List<PickerItem> newItems) {
        items.clear();
        items.addAll(newItems);
        removeAllViews();
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            ImageView image = new ImageView(getContext());
            if (items.get(i) instanceof DrawableItem) {
                image.setImageResource(((DrawableItem) items.get(i)).getDrawable());
            }
            final int index = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedIndex(index);
                }
            });
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection();
    }

    /** Selects the item at index and notifies the listener; an index outside the items is ignored. */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        updateSelection();
        if (changeListener != null) {
            changeListener.onItemSelect(this, index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected item, or null when nothing is selected. */
    public PickerItem getSelectedItem() {
        return selectedIndex < 0 ? null : items.get(selectedIndex);
    }

    public void setChangeListener(OnSelectionChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == selectedIndex);
            child.setAlpha(i == selectedIndex ? 1f : 0.35f);
        }
    }
}
