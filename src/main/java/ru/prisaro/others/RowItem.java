/*
 * Holds one drawable resource id, set only in the constructor and read by CustomListViewAdapter.
 */
package ru.prisaro.others;

/**
 * One row of the language list: the drawable id of its flag.
 */
public class RowItem {

	private int imageId;

	public RowItem(int imageId) {
		this.imageId = imageId;
	}

	public int getImageId() {
		return imageId;
	}
}
