package com.valsano.qgb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valsano.qgb.bean.ContactListBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 读取手机通讯录（需要 READ_CONTACTS 权限）
 */
public class GetContactsUtils {

    private final Context mContext;
    private final Gson mGson = new Gson();

    public GetContactsUtils(Context context) {
        mContext = context;
    }

    /**
     * 读出通讯录里每个姓名+号码，号码去掉空格、横线和 +86 前缀，重复号码只留第一条。
     *
     * @return 联系人列表（ID 为 0）；没有权限或读不到时为空列表
     */
    public List<ContactListBean.msgListItem> getSystemContactInfos() {
        List<ContactListBean.msgListItem> list = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor == null) {
                return list;
            }
            Set<String> numbers = new HashSet<>();
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            while (cursor.moveToNext()) {
                String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                String number = formatNumber(numberIndex >= 0 ? cursor.getString(numberIndex) : null);
                if (TextUtils.isEmpty(number) || !numbers.add(number)) {
                    continue;
                }
                if (TextUtils.isEmpty(name)) {
                    name = number;
                }
                JsonObject item = new JsonObject();
                item.addProperty("ID", 0);
                item.addProperty("ContactName", name.trim());
                item.addProperty("MobileNum", number);
                list.add(mGson.fromJson(item, ContactListBean.msgListItem.class));
            }
        } catch (SecurityException e) {
            // 没有读取通讯录的权限
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static String formatNumber(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replaceAll("[\\s\\-()]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }
}
