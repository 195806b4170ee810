/*
 * Holds one sticker's asset file name and byte size, and carries them between activities as a
 * Parcelable.
 */
package com.beldanex.stickers.spanish;

import android.os.Parcel;
import android.os.Parcelable;

/** One sticker of a pack: its image file in the pack's asset folder and that file's size in bytes. */
public class Sticker implements Parcelable {
    final String imageFileName;
    final long size;

    Sticker(String imageFileName, long size) {
        this.imageFileName = imageFileName;
        this.size = size;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, name then size; changing one order
     * without the other corrupts every sticker after it in a typed list.
     */
    private Sticker(Parcel in) {
        imageFileName = in.readString();
        size = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeLong(size);
    }
}
