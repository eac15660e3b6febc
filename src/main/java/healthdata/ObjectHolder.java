/*
 * Mutable box for a single Object of any type, null until assigned.
 */
package healthdata;

public final class ObjectHolder {
    public Object value;
}
