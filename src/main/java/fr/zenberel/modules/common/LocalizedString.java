package fr.zenberel.modules.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module's message, handed to a module fragment as a builder argument. No screen of these
 * modules reads it yet, so it carries no text of its own.
 */
public class LocalizedString implements Parcelable {

    public static final Creator<LocalizedString> CREATOR = new Creator<LocalizedString>() {
        @Override
        public LocalizedString createFromParcel(Parcel in) {
            // Nothing is written, so reading yields an empty instance. Any added field must be
            // written and read in the same order.
            return new LocalizedString();
        }

        @Override
        public LocalizedString[] newArray(int size) {
            return new LocalizedString[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
