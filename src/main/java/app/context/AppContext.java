package app.context;

import android.content.Context;

public class AppContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * Stores the context only if none has been set yet.
     * */
    public static void initContext(Context ctx) {
        if (AppContext.context == null) AppContext.context = ctx;
    }

    /**
     * Unlike initContext, this always replaces the stored context, even with null.
     */
    public static void setContext(Context context, String channel, String channelUrl) {
        AppContext.context = context;
    }
}
