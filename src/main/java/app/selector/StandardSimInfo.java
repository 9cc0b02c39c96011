/*
 * SimInfoBase with no overrides, offered as a lazily created single instance that keeps the
 * context of its first call.
 */
package app.selector;

import android.content.Context;

public class StandardSimInfo extends SimInfoBase {
    public static StandardSimInfo instance;

    public StandardSimInfo(Context context) {
        super(context);
    }
    public static StandardSimInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StandardSimInfo(context);
        }
        return instance;
    }
}
