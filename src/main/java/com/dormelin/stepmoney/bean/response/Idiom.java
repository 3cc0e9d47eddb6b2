/*
 * Fixed at construction. Only word has a getter, so id and pinyin are held but cannot be read from
 * outside.
 */
package com.dormelin.stepmoney.bean.response;

/** One row of the local idiom table. */
public class Idiom {

    private final int id;
    private final String word;
    private final String pinyin;

    public Idiom(int id, String word, String pinyin) {
        this.id = id;
        this.word = word;
        this.pinyin = pinyin;
    }

    public String getWord() {
        return word;
    }
}
