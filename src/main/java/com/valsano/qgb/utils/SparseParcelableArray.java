/*
 * Writes the array to a Parcel as its size followed by key/value pairs in index order. The private
 * constructor reads back exactly that layout and CREATOR uses it, so the two must change together.
 */
package com.valsano.qgb.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * 可放进 Bundle/Intent 的 SparseArray（值须是 Parcel.writeValue 支持的类型）
 */
public class SparseParcelableArray<E> extends SparseArray<E> implements Parcelable {

    public SparseParcelableArray() {
        super();
    }

    @SuppressWarnings("unchecked")
    private SparseParcelableArray(Parcel source) {
        super();
        int size = source.readInt();
        for (int i = 0; i < size; i++) {
            int key = source.readInt();
            // This class's loader resolves the classes of Parcelable values. The cast is
            // unchecked, so a value of another type only fails where it is used.
            E value = (E) source.readValue(SparseParcelableArray.class.getClassLoader());
            put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = size();
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeInt(keyAt(i));
            dest.writeValue(valueAt(i));
        }
    }

    public static final Creator<SparseParcelableArray> CREATOR = new Creator<SparseParcelableArray>() {
        @Override
        public SparseParcelableArray createFromParcel(Parcel source) {
            return new SparseParcelableArray(source);
        }

        @Override
        public SparseParcelableArray[] newArray(int size) {
            return new SparseParcelableArray[size];
        }
    };
}
