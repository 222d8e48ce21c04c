/*
 * Mutable holder of three public strings; the constructor sets them, and any of them may be
 * reassigned later.
 */
package com.peltebex.weddingheadlines.model;

public class ValueTriple {

    public String first;
    public String second;
    public String third;

    public ValueTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
