package fr.zenberel.modules.common.model.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app of the platform, known by its id; handed to a screen as a builder argument.
 */
public class App implements Parcelable {

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            // Reads back exactly what writeToParcel writes, a single long; the two must change
            // together.
            return new App(in.readLong());
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    private final long id;

    public App(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
