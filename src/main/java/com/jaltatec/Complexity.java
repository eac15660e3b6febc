/*
 * Holds a complexity level clamped to 0 to 10, so 12 becomes 10 and -3 becomes 0.
 */
package com.jaltatec;

@SuppressWarnings("unused")
public class Complexity {
    public static Complexity instance(int complexity) {
        if (complexity<0) return new Complexity(0);
        if (complexity>10) return new Complexity(10);
        return new Complexity(complexity);
    }

    private Complexity(int c) {
        value = c;
    }

    public int value;
}
