package common.ble.sdk.part_data.data.watch.person;

/**
 * Has the same four public int fields as Person.Info but is a separate type, so the two cannot be
 * assigned to each other.
 */
public class PersonInfo {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
}
