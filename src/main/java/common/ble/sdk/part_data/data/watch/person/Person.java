/*
 * Groups two public-field holders: Info with four ints and Target with three, both without
 * accessors.
 */
package common.ble.sdk.part_data.data.watch.person;

public class Person {
    public static class Info {
        public int firstValue;
        public int secondValue;
        public int thirdValue;
        public int fourthValue;
    }

    public static class Target {
        public int firstValue;
        public int secondValue;
        public int thirdValue;
    }
}
