/*
 * Converts a string to full pinyin by joining the pinyin of every token that PinyinConverter
 * produces for it.
 */
package com.lordavia.audiofitplus.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class PinyinUtils {

    //获取汉字的全拼表示，输入为空返回null
    public static @Nullable
    String toPinyin(String str){
        if(TextUtils.isEmpty(str)){
            return null;
        }
        String result = "";
        final ArrayList<PinyinConverter.PinyinToken> tokens = PinyinConverter.getInstance().getTokens(str);
        // Input that yields no tokens returns an empty string, which differs from the null
        // returned for empty input.
        if(tokens.size() > 0) {
            StringBuilder res = new StringBuilder();
            for (PinyinConverter.PinyinToken token : tokens) {
                res.append(token.getPinyin());
            }
            result = res.toString();
        }
        return result;
    }

}
