/*
 * Callback signalled on start, then given an insertion-ordered map of extra info strings.
 */
package callback;

import java.util.LinkedHashMap;

public interface ExtraInfoListener {
    void onStart();
    void onExtraInfo(LinkedHashMap<String, String> infoMap);
}
