/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltebex.weddingheadlines.model;

public class UnusedStubC {

}
