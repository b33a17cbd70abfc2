/*
 * Static helpers that save and read strings and Gson-encoded maps by key in the app's default
 * SharedPreferences. init must run first: the static methods dereference the preferences field
 * that init sets, so any of them called earlier throws NullPointerException.
 */
package com.hyphenate.easeui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.domain.EaseUser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * IM 配置文件
 */

public class MyEaseSpUtils {

    private static SharedPreferences preferences;
    /**
     * A single editor shared by the static methods; each write replaces it with a fresh one from
     * preferences.edit() before using it.
     */
    private static SharedPreferences.Editor edit;
    private Map<String, EaseUser> contactList;

    public MyEaseSpUtils() {
    }

    public static void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static <K,T> void setMap(String path, Map<K,T> map){

        // A null or empty map is ignored, so an empty map never overwrites what is already stored
        // under path.
        if(null == map || map.isEmpty()){
            return;
        }
        if(map.size() < 1){
            return;
        }
        Gson gson = new Gson();
        String value = gson.toJson(map);
        edit = preferences.edit();

        edit.putString(path, value);
        // commit writes synchronously and blocks the calling thread until the preferences are
        // saved.
        edit.commit();

    }

    /**
     * When nothing is stored under path, this returns a new empty map, never null. Otherwise the
     * stored JSON is parsed back into a map of the given key and value types.
     */
    public static <K,T> Map<K,T> getMap(String path, Class<K> keyType, Class<T> valueType){

        Map<K,T> map = new HashMap();
        String str = preferences.getString(path,null);
        if(null == str){
            return map;
        }

        Gson gson = new Gson();
        // Building the parameterised Map type lets Gson convert keys and values to keyType and
        // valueType instead of its default types.
        Type type = TypeToken.getParameterized(Map.class, keyType, valueType).getType();
        map = gson.fromJson(str, type);

        return map;

    }

    public static void CommitString(String path, String valude) {
        edit = preferences.edit();
        edit.putString(path, valude).commit();

    }

    /**
     * The second argument is returned when nothing is stored under path.
     */
    public static String getString(String path, String valude) {
        return preferences.getString(path, valude);

    }

    public void setContactList(Map<String, EaseUser> contactList) {
        // A null argument empties the map already held, which is the same object an earlier caller
        // passed in, instead of dropping the reference.
        if(contactList == null){
            if (this.contactList != null) {
                this.contactList.clear();
            }

            return;
        }
        this.contactList = contactList;
    }
}
