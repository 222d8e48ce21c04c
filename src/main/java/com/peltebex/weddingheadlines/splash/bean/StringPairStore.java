/*
 * Process-wide holder for two mutable strings, reached through one instance created when the class
 * loads; every caller reads and writes the same first and second fields.
 */
package com.peltebex.weddingheadlines.splash.bean;

@Deprecated
public class StringPairStore {
    private String second;
    private String first;

    private static StringPairStore instance = new StringPairStore();

    public static StringPairStore getInstance() {
        return instance;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setFirst(String value) {
        first = value;

    }

    public void setSecond(String value) {
        second = value;
    }
}
