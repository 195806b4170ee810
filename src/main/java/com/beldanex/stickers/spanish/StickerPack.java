/*
 * Models one sticker pack read from the contents file and passes it between screens as a
 * Parcelable. The parcel holds the sticker list and a mutable added state. The state starts false
 * for packs built by the constructor and survives parceling as one byte. getTotalSize sums the
 * stickers' byte sizes for display.
 */
package com.beldanex.stickers.spanish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A sticker pack as listed in the assets' contents file. A publisher website of "oui" marks a premium
 * pack. The pack state tells whether WhatsApp has the pack already.
 */
public class StickerPack implements Parcelable {
    final String identifier;
    final String name;
    final String publisher;
    final String trayImageFile;
    final String publisherEmail;
    final String publisherWebsite;
    final String privacyPolicyWebsite;
    /**
     * The constructor keeps the list it is given rather than a copy, so changes the caller makes
     * to that list show here.
     */
    final List<Sticker> stickers;
    /**
     * Unlike the other fields this one is not final: it is set after construction and stays false
     * until setPackState is called.
     */
    private boolean packState;

    StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                String publisherWebsite, String privacyPolicyWebsite, List<Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.stickers = stickers;
    }

    /**
     * Must read the same sequence writeToParcel writes: seven strings, then the typed sticker
     * list, then one byte for the state.
     */
    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        // createTypedArrayList rebuilds each Sticker through Sticker.CREATOR, matching
        // writeTypedList in writeToParcel.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        packState = in.readByte() != 0;
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    /** The sum of the sizes of the pack's sticker files, in bytes. */
    public long getTotalSize() {
        // Starts at 0, so an empty pack totals 0; stickers of 948, 1000 and 52 bytes total 2000.
        long total = 0;
        for (Sticker sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    public void setPackState(boolean packState) {
        this.packState = packState;
    }

    public boolean getPackState() {
        return packState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeTypedList(stickers);
        // Written as 1 or 0; the reading constructor treats any nonzero byte as true.
        dest.writeByte((byte) (packState ? 1 : 0));
    }
}
