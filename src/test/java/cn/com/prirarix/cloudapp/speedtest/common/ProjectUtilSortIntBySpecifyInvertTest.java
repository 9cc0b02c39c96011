/*
 * Checks that ProjectUtil.SortIntBySpecifyInvert orders maps by the int stored under a given key,
 * largest first.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectUtilSortIntBySpecifyInvertTest {

    private static Map<String, Object> item(String name, int delay) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("delay", delay);
        return map;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapsAreOrderedByTheNamedIntLargestFirst() {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item("b", 20));
        list.add(item("a", 35));
        list.add(item("c", -5));
        // Delays 35, 20 and -5 sort to a, b, c, so a negative value goes last.
        Collections.sort(list, new ProjectUtil.SortIntBySpecifyInvert("delay"));
        assertEquals("a", list.get(0).get("name"));
        assertEquals("b", list.get(1).get("name"));
        assertEquals("c", list.get(2).get("name"));
    }
}
