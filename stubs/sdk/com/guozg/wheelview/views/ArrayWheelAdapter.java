// Stand-in for the wheel view library, which can't be had here: only what the app calls.
package com.guozg.wheelview.views;

public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}

}
