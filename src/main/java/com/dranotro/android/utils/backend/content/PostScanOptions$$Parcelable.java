/*
 * Wraps a PostScanOptions as an Android Parcelable using Parceler's IdentityCollection. write
 * emits an identity int, then AllowCallback as 1 or 0, then the nested SharingOptions through its
 * own wrapper on the same collection. read consumes those values in the same order, so a change to
 * one method needs the matching change in the other. Each top-level writeToParcel and
 * createFromParcel starts a fresh collection, so identities mean something only within one parcel.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PostScanOptions$$Parcelable implements Parcelable, ParcelWrapper<PostScanOptions> {

    private PostScanOptions postScanOptions$$0;

    public PostScanOptions$$Parcelable(PostScanOptions postScanOptions$$2) {
        postScanOptions$$0 = postScanOptions$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(postScanOptions$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(PostScanOptions postScanOptions$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for an object not yet written in this parcel; otherwise only its key
        // is written as a back-reference and the fields are skipped.
        int identity = identityCollection$$0.getKey(postScanOptions$$1);
        if (identity != -1) {
            parcel$$1.writeInt(identity);
        } else {
            parcel$$1.writeInt(identityCollection$$0.put(postScanOptions$$1));
            parcel$$1.writeInt(postScanOptions$$1.AllowCallback ? 1 : 0);
            // Passing the same collection lets a SharingOptions instance reached twice be written
            // in full once and then as its key.
            SharingOptions$$Parcelable.write(postScanOptions$$1.SharingOptions, parcel$$1, flags$$0, identityCollection$$0);
        }
    }

    @Override
    public PostScanOptions getParcel() {
        return postScanOptions$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostScanOptions$$Parcelable> CREATOR = new Creator<PostScanOptions$$Parcelable>() {
        @Override
        public PostScanOptions$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new PostScanOptions$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public PostScanOptions$$Parcelable[] newArray(int size) {
            return new PostScanOptions$$Parcelable[size];
        }
    };

    public static PostScanOptions read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int identity$$0 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(identity$$0)) {
            // A key that is only reserved belongs to an object still being built, so it cannot be
            // handed back and reading stops.
            if (identityCollection$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PostScanOptions) identityCollection$$1.get(identity$$0);
        } else {
            int key$$0 = identityCollection$$1.reserve();
            PostScanOptions postScanOptions$$2 = new PostScanOptions();
            // Registering the empty instance before its fields are read lets nested reads that
            // refer back to it receive this same object.
            identityCollection$$1.put(key$$0, postScanOptions$$2);
            postScanOptions$$2.AllowCallback = parcel$$3.readInt() == 1;
            postScanOptions$$2.SharingOptions = SharingOptions$$Parcelable.read(parcel$$3, identityCollection$$1);
            // Files the finished object under the identity read from the stream, so later
            // back-references in this parcel resolve to it.
            identityCollection$$1.put(identity$$0, postScanOptions$$2);
            return postScanOptions$$2;
        }
    }
}
