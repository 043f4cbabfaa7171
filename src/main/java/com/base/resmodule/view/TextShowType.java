package com.base.resmodule.view;

/**
 * How A4XTextView shows its text: NORMAL as given, UPPER_WORDS with each word's first letter in
 * upper case.
 */
public enum TextShowType {
    NORMAL,
    UPPER_WORDS
}
