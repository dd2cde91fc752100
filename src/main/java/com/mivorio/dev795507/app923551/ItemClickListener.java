/*
 * Callback taking the adapter position of a selected photo.
 */
package com.mivorio.dev795507.app923551;

public interface ItemClickListener {
	void onPhotoSelected(int position);
}
