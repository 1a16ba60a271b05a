/*
 * Converts a Question to and from an Android Parcel for Parceler. write emits an identity int and
 * then each field in a fixed order, and read must consume exactly that order, so adding, removing
 * or reordering a field means editing both methods together. Collections and arrays travel as a
 * count followed by their elements, with -1 meaning null. Nullable Integers travel as a flag of -1
 * or 1, followed by the value when present. Nested CustomOption and MenuCardOption values go
 * through their own wrappers on the shared IdentityCollection.
 */
package com.dranotro.android.utils.backend.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Question$$Parcelable implements Parcelable, ParcelWrapper<Question> {

    private Question question$$0;

    public Question$$Parcelable(Question question$$2) {
        question$$0 = question$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection for each top-level write means back-references work only
        // within this one parcel.
        write(question$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Question question$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for a question not yet written; one already written is stored as just
        // its key, so a cycle back to it does not recurse.
        int identity = identityCollection$$0.getKey(question$$1);
        if (identity != -1) {
            parcel$$1.writeInt(identity);
        } else {
            parcel$$1.writeInt(identityCollection$$0.put(question$$1));
            // Null is written as count -1 while an empty list is written as 0, so read can restore
            // null and empty separately.
            if (question$$1.Selections == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(question$$1.Selections.size());
                for (java.lang.String string : question$$1.Selections) {
                    parcel$$1.writeString(string);
                }
            }
            if (question$$1.Pictures == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(question$$1.Pictures.size());
                for (java.lang.String string$$0 : question$$1.Pictures) {
                    parcel$$1.writeString(string$$0);
                }
            }
            if (question$$1.Options == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(question$$1.Options.length);
                for (java.lang.String string$$1 : question$$1.Options) {
                    parcel$$1.writeString(string$$1);
                }
            }
            parcel$$1.writeString(question$$1.Comment);
            if (question$$1.TagIds == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(question$$1.TagIds.length);
                for (long _tmp$$0 : question$$1.TagIds) {
                    parcel$$1.writeLong(_tmp$$0);
                }
            }
            // A present Integer takes two ints (1, then the value) and a null takes one (-1), so a
            // DisplayType of 3 writes 1, 3.
            if (question$$1.DisplayType == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(question$$1.DisplayType);
            }
            parcel$$1.writeString(question$$1.Hint);
            if (question$$1.CustomOptions == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(question$$1.CustomOptions.length);
                for (CustomOption customOption : question$$1.CustomOptions) {
                    // Each option shares the identity collection, so the same CustomOption
                    // instance appearing twice is written in full once and then as its key.
                    CustomOption$$Parcelable.write(customOption, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            if (question$$1.Rating == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(1);
                parcel$$1.writeInt(question$$1.Rating);
            }
            // Primitive fields are written directly with no null flag.
            parcel$$1.writeLong(question$$1.ProductId);
            parcel$$1.writeInt(question$$1.SelectionMax);
            parcel$$1.writeInt(question$$1.PictureOption);
            // The enum travels as its constant name, and a null Type as a null string.
            parcel$$1.writeString(question$$1.Type == null ? null : question$$1.Type.name());
            // Booleans are written as 1 or 0 and read back by comparing with 1.
            parcel$$1.writeInt(question$$1.IsMandatory ? 1 : 0);
            if (question$$1.MenuCardOptions == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(question$$1.MenuCardOptions.length);
                for (MenuCardOption menuCardOption : question$$1.MenuCardOptions) {
                    MenuCardOption$$Parcelable.write(menuCardOption, parcel$$1, flags$$0, identityCollection$$0);
                }
            }
            parcel$$1.writeLong(question$$1.Id);
            parcel$$1.writeString(question$$1.QuestionText);
            parcel$$1.writeInt(question$$1.AllowComment ? 1 : 0);
        }
    }

    @Override
    public Question getParcel() {
        return question$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question$$Parcelable> CREATOR = new Creator<Question$$Parcelable>() {
        @Override
        public Question$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Each top-level read starts a fresh IdentityCollection, matching the write side.
            return new Question$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Question$$Parcelable[] newArray(int size) {
            return new Question$$Parcelable[size];
        }
    };

    public static Question read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int identity$$0 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(identity$$0)) {
            // A reserved but unfilled key belongs to a question still being built, so the
            // reference cannot be resolved and reading stops.
            if (identityCollection$$1.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Question) identityCollection$$1.get(identity$$0);
        } else {
            int key$$0 = identityCollection$$1.reserve();
            Question question$$2 = new Question();
            // The empty question is registered before its fields are read, so nested reads that
            // refer back to it get this instance.
            identityCollection$$1.put(key$$0, question$$2);
            java.util.List<java.lang.String> list;
            int count = parcel$$3.readInt();
            // A negative count restores null; otherwise the list is always rebuilt as an ArrayList
            // of that size, whatever List type was written.
            if (count < 0) {
                list = null;
            } else {
                list = new java.util.ArrayList<java.lang.String>(count);
                for (int i = 0; i < count; i++) {
                    list.add(parcel$$3.readString());
                }
            }
            question$$2.Selections = list;
            java.util.List<java.lang.String> list$$0;
            int count$$0 = parcel$$3.readInt();
            if (count$$0 < 0) {
                list$$0 = null;
            } else {
                list$$0 = new java.util.ArrayList<java.lang.String>(count$$0);
                for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
                    list$$0.add(parcel$$3.readString());
                }
            }
            question$$2.Pictures = list$$0;
            java.lang.String[] stringArray;
            int count$$1 = parcel$$3.readInt();
            if (count$$1 < 0) {
                stringArray = null;
            } else {
                // Arrays are sized from the count, so a count of 0 gives an empty array rather
                // than null.
                stringArray = new java.lang.String[count$$1];
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    stringArray[i$$1] = parcel$$3.readString();
                }
            }
            question$$2.Options = stringArray;
            question$$2.Comment = parcel$$3.readString();
            long[] longArray;
            int count$$2 = parcel$$3.readInt();
            if (count$$2 < 0) {
                longArray = null;
            } else {
                longArray = new long[count$$2];
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    longArray[i$$2] = parcel$$3.readLong();
                }
            }
            question$$2.TagIds = longArray;
            // The flag is read first and the value only when the flag is non-negative: 1, 3
            // restores 3, while -1 restores null and consumes just one int.
            question$$2.DisplayType = parcel$$3.readInt() < 0 ? null : Integer.valueOf(parcel$$3.readInt());
            question$$2.Hint = parcel$$3.readString();
            CustomOption[] customOptionArray;
            int count$$3 = parcel$$3.readInt();
            if (count$$3 < 0) {
                customOptionArray = null;
            } else {
                customOptionArray = new CustomOption[count$$3];
                for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
                    // Each element may be a full object or a back-reference to one already read
                    // from this parcel.
                    customOptionArray[i$$3] = CustomOption$$Parcelable.read(parcel$$3, identityCollection$$1);
                }
            }
            question$$2.CustomOptions = customOptionArray;
            // Rating uses the same flag-then-value scheme as DisplayType.
            question$$2.Rating = parcel$$3.readInt() < 0 ? null : Integer.valueOf(parcel$$3.readInt());
            question$$2.ProductId = parcel$$3.readLong();
            question$$2.SelectionMax = parcel$$3.readInt();
            question$$2.PictureOption = parcel$$3.readInt();
            java.lang.String string = parcel$$3.readString();
            // Enum.valueOf throws IllegalArgumentException when the name matches no QuestionType
            // constant.
            question$$2.Type = string == null ? null : (QuestionType) Enum.valueOf(QuestionType.class, string);
            question$$2.IsMandatory = parcel$$3.readInt() == 1;
            MenuCardOption[] menuCardOptionArray;
            int count$$4 = parcel$$3.readInt();
            if (count$$4 < 0) {
                menuCardOptionArray = null;
            } else {
                menuCardOptionArray = new MenuCardOption[count$$4];
                for (int i$$4 = 0; i$$4 < count$$4; i$$4++) {
                    menuCardOptionArray[i$$4] = MenuCardOption$$Parcelable.read(parcel$$3, identityCollection$$1);
                }
            }
            question$$2.MenuCardOptions = menuCardOptionArray;
            question$$2.Id = parcel$$3.readLong();
            question$$2.QuestionText = parcel$$3.readString();
            // The default of true in Question is replaced by whatever was written.
            question$$2.AllowComment = parcel$$3.readInt() == 1;
            // Stores the finished question under the identity read from the stream, so later
            // back-references in this parcel resolve to it.
            identityCollection$$1.put(identity$$0, question$$2);
            return question$$2;
        }
    }
}
