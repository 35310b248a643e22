/*
 * Holds no state: the constructor ignores its key and decrypt returns its argument unchanged.
 */
package com.jalvibex.monngon.util;

/**
 * Stand-in with no decoder: the key stays hidden and decrypt hands its text through unchanged.
 * The shipped sample database is plain text.
 */
public class DesCipher {
    public DesCipher(String key) {
    }

    public String decrypt(String text) {
        return text;
    }
}
