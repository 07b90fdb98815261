/*
 * Wraps one private SharedPreferences file named "LocalDao" with typed get and save helpers. It
 * adds shortcuts for a first-launch flag, a cached user string and a sensitive-word string.
 * getInstance lazily creates one shared instance from the first Context it receives and ignores
 * later contexts.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDao {
    public static String KEY_IS_FIRST = "key_is_first";
    public static String KEY_USER_CACHE = "key_user_cache";
    public static String KEY_ENSITIVE_WORDS = "key_ensitive_words";

    private static LocalDao localDao;
    private SharedPreferences mPreferences;
    /**
     * One editor is reused for every write, and each save or remove calls commit(), which writes
     * to disk synchronously on the calling thread.
     */
    private SharedPreferences.Editor mEditor;
    private String mTAG = "LocalDao";

    /**
     * The constructor is public, so extra instances can exist beside the shared one; they all read
     * and write the same file.
     */
    public LocalDao(Context context) {
        mPreferences = context.getSharedPreferences(mTAG, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static LocalDao getInstance(Context context) {

        if (localDao == null) {
            localDao = new LocalDao(context);
        }
        return localDao;
    }

    public boolean getIsFirst() {
        // Returns false until something saves true under KEY_IS_FIRST through saveBoo.
        return getBoo(KEY_IS_FIRST, false);
    }

    public String getUser() {
        return getString(KEY_USER_CACHE,null);
    }

    public void saveUser(String user) {
        saveString(KEY_USER_CACHE,user);
    }

    public String getWord() {
        return getString(KEY_ENSITIVE_WORDS,null);
    }

    public void saveWord(String wordsBean) {
        saveString(KEY_ENSITIVE_WORDS , wordsBean);
    }


    public void saveString(String key, String value) {
        mEditor.putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }


    public void saveInt(String key, int value) {
        mEditor.putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }


    public void saveBoo(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    public boolean getBoo(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }


    public void remove(String key){
        mEditor.remove(key).commit();
    }


}
