// Stand-in for the wheel view library, which can't be had here: only what the app calls.
// Android's NumberPicker is the wheel; it always shows three rows, so setVisibleItems keeps nothing.
// The app hands it the application context, whose theme is dark: the wheel takes a light one, readable on the light dialog.
package com.guozg.wheelview.views;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

	public WheelView(Context context) {
		super(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public void setVisibleItems(int count) {
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		String[] values = new String[adapter.getItemsCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = adapter.getItem(i);
		}
		setMinValue(0);
		setDisplayedValues(values);
		setMaxValue(values.length - 1);
	}

	public int getCurrentItem() {
		return getValue();
	}

}
