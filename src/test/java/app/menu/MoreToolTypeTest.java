/*
 * Checks that each MoreToolType constant resolves its title, icon and tool-name resources in the
 * Robolectric application, and that both lookups, by type name and by localized tool name, lead
 * back to that constant, or to null for a name no constant has.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MoreToolTypeTest {

    @Test
    public void everyToolResolvesItsResourcesAndIsFoundByNameAndToolName() {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> toolNames = new HashSet<>();
        for (MoreToolType type : MoreToolType.values()) {
            assertFalse(context.getString(type.titleRes).isEmpty());
            assertNotNull(context.getDrawable(type.iconRes));
            String toolName = context.getString(type.toolNameRes);
            toolNames.add(toolName);
            assertEquals(type, MoreToolType.fromToolName(context, toolName));
            assertEquals(type, MoreToolType.fromName(type.typeName));
        }
        // The set only grows on new names, so equal sizes mean no two types share a tool name,
        // which a reverse lookup by tool name needs.
        assertEquals(MoreToolType.values().length, toolNames.size());
    }

    @Test
    public void unknownNamesGiveNull() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(MoreToolType.fromName("Game"));
        // A null name gives null rather than an exception.
        assertNull(MoreToolType.fromName(null));
        assertNull(MoreToolType.fromToolName(context, "no such tool"));
    }
}
