/*
 * Moves a ContentItem through an Android Parcel in a fixed field order: Type, Message, the
 * general-news and survey details, ReferencedItemId, Title, PictureUrl, then the event details.
 * The three detail objects go to the NewsItemGeneralNews, NewsItemSurvey and NewsItemEvent
 * wrappers with the same IdentityCollection, so an instance reachable twice is written once and
 * read back shared. writeToParcel and CREATOR.createFromParcel each begin with a fresh map and
 * delegate to the static write and read.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ContentItem$$Parcelable implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.ContentItem>
{

    private com.dranotro.android.utils.backend.content.ContentItem contentItem$$0;

    public ContentItem$$Parcelable(com.dranotro.android.utils.backend.content.ContentItem contentItem$$2)
    {
        contentItem$$0 = contentItem$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags)
    {
        write(contentItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes a back-reference key for an item already seen with this map, or a new key followed by
     * all fields.
     */
    public static void write(com.dranotro.android.utils.backend.content.ContentItem contentItem$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0)
    {
        // -1 from getKey means first sight of this item; otherwise only the earlier key is
        // written.
        int key$$0 = identityMap$$0.getKey(contentItem$$1);
        if (key$$0 != -1)
        {
            parcel$$1.writeInt(key$$0);
        }
        else
        {
            // Registering the item before its fields lets nested details that refer back to it be
            // written as a key.
            parcel$$1.writeInt(identityMap$$0.put(contentItem$$1));
            parcel$$1.writeInt(contentItem$$1.Type);
            parcel$$1.writeString(contentItem$$1.Message);
            com.dranotro.android.utils.backend.content.NewsItemGeneralNews$$Parcelable.write(contentItem$$1.GeneralNewsDetails, parcel$$1, flags, identityMap$$0);
            com.dranotro.android.utils.backend.content.NewsItemSurvey$$Parcelable.write(contentItem$$1.SurveyDetails, parcel$$1, flags, identityMap$$0);
            // Nullable Long: -1 alone for null, otherwise a 1 marker followed by the long. For
            // example, 42 becomes int 1 then long 42.
            if (contentItem$$1.ReferencedItemId == null)
            {
                parcel$$1.writeInt(-1);
            }
            else
            {
                parcel$$1.writeInt(1);
                parcel$$1.writeLong(contentItem$$1.ReferencedItemId);
            }
            parcel$$1.writeString(contentItem$$1.Title);
            parcel$$1.writeString(contentItem$$1.PictureUrl);
            // EventDetails comes last although it is declared before ReferencedItemId; read relies
            // on this position, not on declaration order.
            com.dranotro.android.utils.backend.content.NewsItemEvent$$Parcelable.write(contentItem$$1.EventDetails, parcel$$1, flags, identityMap$$0);
        }
    }

    @Override
    public com.dranotro.android.utils.backend.content.ContentItem getParcel()
    {
        return contentItem$$0;
    }

    public static final Parcelable.Creator<com.dranotro.android.utils.backend.content.ContentItem$$Parcelable> CREATOR = new Parcelable.Creator<com.dranotro.android.utils.backend.content.ContentItem$$Parcelable>()
    {
        @Override
        public com.dranotro.android.utils.backend.content.ContentItem$$Parcelable createFromParcel(Parcel parcel$$2)
        {
            return new com.dranotro.android.utils.backend.content.ContentItem$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.ContentItem$$Parcelable[] newArray(int size)
        {
            return new com.dranotro.android.utils.backend.content.ContentItem$$Parcelable[size];
        }
    };

    /**
     * Reads the key, then either returns the item already built for it or builds a new one field
     * by field in write's order.
     */
    public static com.dranotro.android.utils.backend.content.ContentItem read(Parcel parcel$$3, IdentityCollection identityMap$$1)
    {
        int key$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(key$$1))
        {
            // A key that is present but still reserved belongs to an unfinished item, and the read
            // stops with ParcelerRuntimeException.
            if (identityMap$$1.isReserved(key$$1))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.dranotro.android.utils.backend.content.ContentItem) identityMap$$1.get(key$$1);
        }
        // The empty item is registered under a reserved id before any nested detail is read, and
        // under the parcel's key after all fields.
        int id$$1 = identityMap$$1.reserve();
        com.dranotro.android.utils.backend.content.ContentItem contentItem$$3 = new ContentItem();
        identityMap$$1.put(id$$1, contentItem$$3);
        contentItem$$3.Type = parcel$$3.readInt();
        contentItem$$3.Message = parcel$$3.readString();
        contentItem$$3.GeneralNewsDetails = com.dranotro.android.utils.backend.content.NewsItemGeneralNews$$Parcelable.read(parcel$$3, identityMap$$1);
        contentItem$$3.SurveyDetails = com.dranotro.android.utils.backend.content.NewsItemSurvey$$Parcelable.read(parcel$$3, identityMap$$1);
        // The int marker is read first, and the long only when the marker is not negative,
        // matching the two write branches.
        contentItem$$3.ReferencedItemId = parcel$$3.readInt() < 0 ? null : parcel$$3.readLong();
        contentItem$$3.Title = parcel$$3.readString();
        contentItem$$3.PictureUrl = parcel$$3.readString();
        contentItem$$3.EventDetails = com.dranotro.android.utils.backend.content.NewsItemEvent$$Parcelable.read(parcel$$3, identityMap$$1);
        identityMap$$1.put(key$$1, contentItem$$3);
        return contentItem$$3;
    }

    @Override
    public int describeContents()
    {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

}
