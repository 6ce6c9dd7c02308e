/*
 * Copies a list by writing it to an in-memory byte array with object serialization and reading it
 * back, so every element, and everything it references, is rebuilt.
 */
package com.valsano.qgb.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表深拷贝：经 Java 序列化复制一份，元素须实现 Serializable
 */
public class DeepCopyListUtil {

    private DeepCopyListUtil() {
    }

    /**
     * @return 与 src 内容相同、元素全新的 ArrayList；src 为 null 时为 null
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> DeepCopyList(List<T> src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            // Wrapping src in an ArrayList makes the result an ArrayList, whatever list type src
            // is.
            out.writeObject(new ArrayList<>(src));
            // Closing flushes the stream's buffered data before toByteArray reads it; without it
            // the copy would be cut short.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            // References shared inside src stay shared inside the copy, and transient fields come
            // back with default values.
            List<T> dest = (List<T>) in.readObject();
            in.close();
            return dest;
        } catch (IOException | ClassNotFoundException e) {
            // An element that is not Serializable fails with NotSerializableException, which is an
            // IOException, and is rethrown here as an unchecked exception.
            throw new IllegalArgumentException("列表元素不能序列化，无法深拷贝", e);
        }
    }
}
