/*
 * Parcelable type with no fields. Writing puts nothing into the parcel, and reading always builds
 * a fresh empty instance, so every unparceled copy is equivalent to any other.
 */
package com.mivorio.dev795507.app923551;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

		@Override
		public final AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
	}

}
