/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package common;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() <= 0;
    }

}
