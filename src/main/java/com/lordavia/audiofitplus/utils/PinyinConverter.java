/*
 * Lazily builds one shared converter whose constructor sets up the transliterator once. getTokens
 * walks the input by code point and buffers non-Han characters, emitting the buffered run before
 * each Han character, at whitespace and at the end. Each Han character goes through toPinyin,
 * which calls the shared transliterator while holding the converter's lock.
 */
package com.lordavia.audiofitplus.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import com.lordavia.common.Logger;

import java.util.ArrayList;

/**
 * 把字符串切成拼音片段：每个汉字一个片段（大写全拼，如 "中" 得 "ZHONG"），连续的拉丁字符、数字和符号合成一个片段，
 * 原样保留；空白只用来分隔，不产生片段。汉字经 ICU 的 Han-Latin 转写（API 29 起）；转写不可用时汉字原样保留。
 */
public class PinyinConverter {

    public static class PinyinToken {
        private final String source;
        private final String pinyin;

        PinyinToken(String source, String pinyin) {
            this.source = source;
            this.pinyin = pinyin;
        }

        public String getSource() {
            return source;
        }

        public String getPinyin() {
            return pinyin;
        }
    }

    private static PinyinConverter instance;

    private Transliterator transliterator;

    private PinyinConverter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // A failure here leaves transliterator null, so toPinyin hands each Han character
                // back unchanged.
                transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
            } catch (RuntimeException e) {
                Logger.warnThrowable("PinyinConverter: no Han-Latin transliterator", e);
            }
        }
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public ArrayList<PinyinToken> getTokens(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        // Stepping by code point keeps surrogate pairs whole, so i moves by 1 or 2 chars per
        // character. For example, "AB中 C" gives "AB", then "中" with "ZHONG", then "C".
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            i += Character.charCount(codePoint);
            if (Character.isWhitespace(codePoint)) {
                flushLatin(tokens, latin);
            } else if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                flushLatin(tokens, latin);
                tokens.add(new PinyinToken(character, toPinyin(character)));
            } else {
                latin.append(character);
            }
        }
        // Emits the run still buffered when the input ends without whitespace or a Han character.
        flushLatin(tokens, latin);
        return tokens;
    }

    private String toPinyin(String han) {
        if (transliterator == null) {
            return han;
        }
        // Every thread shares the single transliterator, so calls on it are serialized on this
        // converter.
        synchronized (this) {
            String result = transliterator.transliterate(han);
            // A null or empty result falls back to the source character, so a token's pinyin is
            // never empty.
            return result == null || result.isEmpty() ? han : result;
        }
    }

    private static void flushLatin(ArrayList<PinyinToken> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            // A non-Han run's pinyin is the run itself. Clearing the builder lets the next run
            // start empty.
            tokens.add(new PinyinToken(latin.toString(), latin.toString()));
            latin.setLength(0);
        }
    }
}
