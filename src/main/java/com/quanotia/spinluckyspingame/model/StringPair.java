/*
 * Mutable holder for two strings. Both fields are package-private, so code in this package can
 * read or set them without the accessors.
 */
package com.quanotia.spinluckyspingame.model;

public class StringPair {
    String first;
    String second;

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
