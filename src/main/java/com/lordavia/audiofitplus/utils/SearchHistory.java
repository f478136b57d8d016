/*
 * Keeps up to ten recent search words as one comma-joined string, oldest first and each followed
 * by a comma, in the "search_history" preferences. A repeated word is moved to the newest end.
 */
package com.lordavia.audiofitplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.common.MyApp;

public class SearchHistory {
    private final String HISTORY_KEY="history";
    private SharedPreferences preferences;
    private static SearchHistory instance;
    private SearchHistory(){
        preferences = MyApp.getAppContext().getSharedPreferences("search_history",Context.MODE_PRIVATE);
    }
    public static SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory();
        }
        return instance;
    }

    public void clearHistory(){
        preferences.edit().clear().commit();
    }
    //获取历史
    public String [] getHistory(){
        String value = preferences.getString(HISTORY_KEY, "");
        //先将历史切割为字符串数组
        String[] strs = value.split(",");
        return strs;
    }

    //向首选项记录历史
    public void addHistory(String word){
        String value = preferences.getString(HISTORY_KEY, "");
        //先将历史切割为字符串数组
        String[] strs = value.split(",");
        // The leading comma makes only whole words match. With "rock,jazz," and word "jazz", the
        // match removes it to give "rock,", and the append below restores "rock,jazz,".
        if (("," + value).contains("," + word + ",")) {
            //如果有此搜索记录，在数组中移除这个数值
            value = ("," + value).replace("," + word + ",", ",").substring(1);
        } else if (strs.length >= 10) {
            //只能存最近10条搜索记录，超过后将早的记录移除
            value = value.substring(value.indexOf(",") + 1);
        }
        //使用StringBuilder拼接历史
        StringBuilder builder = new StringBuilder(value);
        builder.append(word + ",");
        //向首选项存入值
        preferences.edit().putString(HISTORY_KEY, builder.toString()).commit();
    }

}
