/*
 * Holds a comparator that orders Map objects by the Integer stored under a chosen key, largest
 * first.
 */
package cn.com.prirarix.cloudapp.speedtest.common;

import java.util.Comparator;
import java.util.Map;

public class ProjectUtil {

    public static class SortIntBySpecifyInvert implements Comparator {


        String mSortId;
        public SortIntBySpecifyInvert(String id) {
            this.mSortId = id;
        }

        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法

            Map m1 = (Map) object1;
            Map m2 = (Map) object2;

            int sort1 = (Integer) m1.get(mSortId);
            int sort2 = (Integer) m2.get(mSortId);
            // The reversed subtraction sorts in descending order; a map that lacks the key throws
            // NullPointerException on unboxing.
            return sort2 - sort1;

        }

    }
}
