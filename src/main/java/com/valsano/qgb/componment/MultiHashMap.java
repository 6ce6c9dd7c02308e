package com.valsano.qgb.componment;

import java.util.HashMap;
import java.util.List;

/**
 * 一个键对应多个值的 HashMap（如同一姓名对应多个手机号）
 */
public class MultiHashMap<K, V> extends HashMap<K, List<V>> {
}
