/*
 * Defines an entry point that does nothing when run.
 */
package top.kumi.ikumiandroid;

public class Javatest {

    public static void main(String[] args) {
    }
}
