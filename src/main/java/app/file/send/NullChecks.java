package app.file.send;

/**
 * 空对象检查
 *
 */
public abstract class NullChecks {

    /**
     * 对象不为 null 时抛出 ClassCastException
     *
     * @param objects 待检查的对象
     */
    public static void checkNull(Object objects) {
        // Passes only for null; any non-null value throws.
        if (objects != null) {
            throw new ClassCastException();
        }
    }


}
