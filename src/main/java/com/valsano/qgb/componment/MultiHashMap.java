package com.valsano.qgb.componment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一个键对应多个值的 HashMap（如同一姓名对应多个手机号）
 */
public class MultiHashMap<K, V> extends HashMap<K, List<V>> {

    /**
     * 把 value 加到 key 的值列表里
     */
    public void putValue(K key, V value) {
        List<V> values = get(key);
        if (values == null) {
            values = new ArrayList<V>();
            put(key, values);
        }
        values.add(value);
    }
}
