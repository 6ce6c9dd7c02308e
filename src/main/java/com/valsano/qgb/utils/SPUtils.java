package com.valsano.qgb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据 (MemberId, EpId, PhoneNo, isLogin, ...) in one SharedPreferences file.
 * put chooses the stored type from the value's class; get chooses the getter from the class of the
 * default, so a key must always be read with a default of the type it was written with (an int
 * key with 0, a String key with "", a boolean key with false).
 */
public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 首次使用引导 (the DetailFindFragment tour) 是否已看过
     */
    private static final String KEY_FIRST_USE = "isFirstUse";

    private SPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据. Strings, Integers, Booleans, Floats and Longs keep their type; any other object is
     * stored as its toString(). A null value removes the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * 得到保存数据: the stored value of key, read with the getter of defaultObject's type, or
     * defaultObject when the key is absent. A null default reads a String.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        return sp.getString(key, defaultObject.toString());
    }

    /**
     * 清除所有数据 (on logout)
     */
    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    /**
     * The stored "first use" flag: false until saveIsFirstUse(context, true) is called once the
     * tour has been shown.
     */
    public static boolean isFirstUse(Context context) {
        return sp(context).getBoolean(KEY_FIRST_USE, false);
    }

    public static void saveIsFirstUse(Context context, boolean value) {
        sp(context).edit().putBoolean(KEY_FIRST_USE, value).apply();
    }
}
