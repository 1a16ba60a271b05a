/*
 * Parcels a Survey using Parceler's IdentityCollection, handing that one collection to the nested
 * wrappers: LocalDate$$Parcelable for ValidTill, SelectableStore$$Parcelable for Stores, and
 * Question$$Parcelable and Tag$$Parcelable for the arrays. write sends an identity number and then
 * every field in a fixed order, and read mirrors that order. Sharing the collection numbers every
 * object in the graph together, so a store or tag reached twice is written once and rebuilt as one
 * instance. Any change to the field order must be made on both sides at the same time.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.threeten.bp.LocalDate$$Parcelable;

public class Survey$$Parcelable
    implements Parcelable, ParcelWrapper<com.dranotro.android.utils.backend.content.Survey>
{

    private com.dranotro.android.utils.backend.content.Survey survey$$0;

    public Survey$$Parcelable(com.dranotro.android.utils.backend.content.Survey survey$$2) {
        survey$$0 = survey$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        // A fresh collection per top-level write starts the numbering for the whole survey graph.
        write(survey$$0, parcel$$1, flags, new IdentityCollection());
    }

    public static void write(com.dranotro.android.utils.backend.content.Survey survey$$1, Parcel parcel$$2, int flags, IdentityCollection identityCollection$$1) {
        int identity$$2 = identityCollection$$1 .getKey(survey$$1);
        // A survey seen before in this parcel is written as its number alone.
        if (identity$$2  != -1) {
            parcel$$2 .writeInt(identity$$2);
        } else {
            // The identity leads the record, followed in order by IconUrl, ResultsUrl, StoreId,
            // ValidTill, Id, Stores, LoyaltyProgramId, Name, the two flags, Questions and Tags.
            parcel$$2 .writeInt(identityCollection$$1 .put(survey$$1));
            parcel$$2 .writeString(survey$$1.IconUrl );
            parcel$$2 .writeString(survey$$1.ResultsUrl );
            parcel$$2 .writeLong(survey$$1.StoreId );
            // ValidTill goes through the LocalDate wrapper with the shared collection, so a date
            // instance used twice is written once.
            LocalDate$$Parcelable.write(survey$$1.ValidTill , parcel$$2 , flags, identityCollection$$1);
            parcel$$2 .writeLong(survey$$1.Id );
            // A null Stores list is written as -1, while an empty list is written as 0; a list of
            // 3 stores writes 3 and then three store records.
            if (survey$$1.Stores == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(survey$$1.Stores.size());
                for (com.dranotro.android.utils.backend.content.SelectableStore selectableStore$$0 : survey$$1.Stores) {
                    SelectableStore$$Parcelable.write(selectableStore$$0, parcel$$2 , flags, identityCollection$$1);
                }
            }
            parcel$$2 .writeLong(survey$$1.LoyaltyProgramId );
            parcel$$2 .writeString(survey$$1.Name );
            // Each boolean is sent as 1 for true and 0 for false.
            parcel$$2 .writeInt(survey$$1.AllowResultPublishing ?1:0);
            parcel$$2 .writeInt(survey$$1.ShowFilter ?1:0);
            // Questions use the same scheme: -1 for null, otherwise the length followed by one
            // record per element.
            if (survey$$1.Questions == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(survey$$1.Questions.length);
                for (int i = 0; i < survey$$1.Questions.length; i++) {
                    Question$$Parcelable.write(survey$$1.Questions[i], parcel$$2 , flags, identityCollection$$1);
                }
            }
            // Tags follow the same count-then-items layout and are the last data written for a
            // survey.
            if (survey$$1.Tags == null) {
                parcel$$2 .writeInt(-1);
            } else {
                parcel$$2 .writeInt(survey$$1.Tags.length);
                for (com.dranotro.android.utils.backend.content.Tag tag$$1 : survey$$1.Tags) {
                    Tag$$Parcelable.write(tag$$1, parcel$$2 , flags, identityCollection$$1);
                }
            }
        }
    }

  
    @Override
    public int describeContents() {
        // Returns 0 because the survey carries no file descriptors.
        return 0;
    }

    @Override
    public com.dranotro.android.utils.backend.content.Survey getParcel() {
        return survey$$0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild the wrapper.
     */
    public static final Parcelable.Creator<Survey$$Parcelable> CREATOR = new Parcelable.Creator<Survey$$Parcelable>() {


        @Override
        public com.dranotro.android.utils.backend.content.Survey$$Parcelable createFromParcel(
                Parcel parcel$$3) {
            // The new collection here mirrors writeToParcel, so the numbers read match those
            // assigned during writing.
            return new com.dranotro.android.utils.backend.content.Survey$$Parcelable(read(parcel$$3,
                    new IdentityCollection()));
        }

        @Override
        public com.dranotro.android.utils.backend.content.Survey$$Parcelable[] newArray(
                int size) {
            return new com.dranotro.android.utils.backend.content.Survey$$Parcelable[size];
        }

    };

    public static com.dranotro.android.utils.backend.content.Survey read(Parcel parcel$$4, IdentityCollection identityCollection$$2) {
        int identity$$1 = parcel$$4 .readInt();
        // A repeated identity returns the survey already built, because write sent only the
        // number.
        if (identityCollection$$2 .containsKey(identity$$1)) {
            // A reserved but unfinished entry means a reference loop during construction, so
            // deserialization stops.
            if (identityCollection$$2 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.dranotro.android.utils.backend.content.Survey)identityCollection$$2 .get(identity$$1));
        }
        com.dranotro.android.utils.backend.content.Survey survey$$0;
        int reservation$$0 = identityCollection$$2 .reserve();
        survey$$0 = new com.dranotro.android.utils.backend.content.Survey();
        // The survey is registered before any field is read, so nested objects that point back to
        // it resolve to this instance.
        identityCollection$$2 .put(reservation$$0, survey$$0);
        survey$$0.IconUrl = parcel$$4 .readString();
        survey$$0.ResultsUrl = parcel$$4 .readString();
        survey$$0.StoreId = parcel$$4 .readLong();
        // Reads the date through its wrapper with the shared collection, keeping the numbering in
        // step with write.
        survey$$0.ValidTill = LocalDate$$Parcelable.read(parcel$$4, identityCollection$$2);
        survey$$0.Id = parcel$$4 .readLong();
        int int$$1 = parcel$$4 .readInt();
        java.util.List<com.dranotro.android.utils.backend.content.SelectableStore> list$$0;
        // A negative count restores null Stores; any other count builds an ArrayList of that size,
        // whatever List type was written.
        if (int$$1 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new ArrayList<com.dranotro.android.utils.backend.content.SelectableStore>(int$$1);
            for (int i$$1 = 0; i$$1 < int$$1; i$$1++) {
                list$$0 .add(SelectableStore$$Parcelable.read(parcel$$4, identityCollection$$2));
            }
        }
        survey$$0.Stores = list$$0;
        survey$$0.LoyaltyProgramId = parcel$$4 .readLong();
        survey$$0.Name = parcel$$4 .readString();
        // Only the int 1 becomes true, for both AllowResultPublishing and ShowFilter.
        survey$$0.AllowResultPublishing = parcel$$4 .readInt()==1;
        survey$$0.ShowFilter = parcel$$4 .readInt()==1;
        int int$$2 = parcel$$4 .readInt();
        com.dranotro.android.utils.backend.content.Question[] array$$0;
        // Count -1 restores null Questions, and count 0 gives an empty array.
        if (int$$2 < 0) {
            array$$0 = null;
        } else {
            array$$0 = new com.dranotro.android.utils.backend.content.Question[int$$2];
            for (int i$$2 = 0; i$$2 < int$$2; i$$2++) {
                array$$0 [i$$2] = (Question$$Parcelable.read(parcel$$4, identityCollection$$2));
            }
        }
        survey$$0.Questions = array$$0;
        int int$$3 = parcel$$4 .readInt();
        com.dranotro.android.utils.backend.content.Tag[] array$$1;
        // Tags are decoded like Questions and are read last, matching write.
        if (int$$3 < 0) {
            array$$1 = null;
        } else {
            array$$1 = new com.dranotro.android.utils.backend.content.Tag[int$$3];
            for (int i$$3 = 0; i$$3 < int$$3; i$$3++) {
                array$$1 [i$$3] = (Tag$$Parcelable.read(parcel$$4, identityCollection$$2));
            }
        }
        survey$$0.Tags = array$$1;
        // Maps the stream identity to the completed survey for later references in this parcel.
        identityCollection$$2 .put(identity$$1, survey$$0);
        return survey$$0;
    }

}
