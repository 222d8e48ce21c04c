/*
 * Holds a single public string value that the constructor sets.
 */
package com.peltebex.weddingheadlines.baserooter.item;

public class TextWrapper {

    public String value;

    public TextWrapper(String value) {
        this.value = value;
    }
}
