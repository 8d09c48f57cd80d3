/*
 * Implemented by SiftView, which forwards each call to its Sift_view_destination.
 */
package net.torverex.android.library.widget;

/**
 * What a sift panel is told by the screen that holds it: which column's children it offers and
 * which entry is picked at first (by id, or by position).
 */
public interface SiftViewListener {
	void setColumnId(int column);

	void setIndexById(int current);

	void setIndex(int index);
}
