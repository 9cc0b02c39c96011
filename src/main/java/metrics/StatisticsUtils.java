/*
 * Computes summary statistics over timing samples and picks the next step value from a list of
 * numeric strings. Each method only reads its input or works on a copy, so the caller's list is
 * left unchanged.
 */
package metrics;

import common.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsUtils {

    /**
     * 计算平均间隔
     */
    public static double averageDelta(List<Long> list) {

        // Takes the mean absolute gap between neighbours; for example, [10, 30, 20] gives (20 +
        // 10) / 2 = 15, and a single entry gives 0.
        long count = list.size();
        if (count == 1) {
            return 0L;
        }
        long deltaTotal = 0L;
        for (int i = 1; i < list.size(); i++) {
            deltaTotal = deltaTotal + Math.abs(list.get(i) - list.get(i - 1));
        }
        return deltaTotal / (double) (count - 1L);
    }


    /**
     * Returns the largest entry above value but not beyond 1.2 × value, or else 1.2 × value
     * itself. For value "100", ["105", "118", "130"] gives 118 and ["130"] gives 120. An empty
     * list gives 0, and strings that are not numbers throw NumberFormatException.
     */
    public static float findNextValue(String value, List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        float valueFloat = Float.valueOf(value);
        float maxValueFloat = valueFloat * 1.2f;
        float nextValue = 0.f;
        for (String valueString : list) {
            if (Float.valueOf(valueString) > valueFloat &&
                    Float.valueOf(valueString) <= maxValueFloat) {
                if (Float.valueOf(valueString) > nextValue) {
                    nextValue = Float.valueOf(valueString);
                }
            }
        }
        if (nextValue == 0) {
            return maxValueFloat;
        }

        return nextValue;
    }


    /**
     * An empty list divides 0 by 0.0, so the result is NaN.
     */
    public static double average(List<Long> list) {
        long sum = 0;
        long count = list.size();
        for (int i = 0; i < list.size(); i++) {
            sum = sum + list.get(i);
        }

        return sum / (double) count;
    }

    /**
     * Returns a weighted mean of the sorted middle half and skips null entries. floor(n/4) values
     * are dropped at each end, and the two remaining edge values get weight 1 − frac(n/4), so the
     * total weight equals the divisor n/2. For 1..6: n/4 = 1.5, weight 0.5, middle [2, 3, 4, 5],
     * giving (0.5 × 7 + 7) / 3 = 3.5.
     */
    public static double trimmedMean(List<Long> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        List<Long> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            tempList.add(list.get(i));
        }
        Collections.sort((tempList));
        if (tempList.size() == 1) {
            return tempList.get(0);
        }
        List<Long> weightEdgeList = new ArrayList<>();
        List<Long> withOutEdgeList = new ArrayList<>();
        long trimmedMeanSize = tempList.size();
        double quarter = trimmedMeanSize / 4.0;
        double weight = 1 - (quarter - Math.floor(quarter));
        double denominatorAdd = trimmedMeanSize / 2.0;
        weightEdgeList.addAll(tempList.subList((int) quarter, (int) trimmedMeanSize - (int) quarter));
        long weightValue = weightEdgeList.get(0) + weightEdgeList.get(weightEdgeList.size() - 1);


        long sum = 0;
        if (weightEdgeList.size() > 2) {
            withOutEdgeList.addAll(weightEdgeList.subList(1, weightEdgeList.size() - 1));
            for (int i = 0; i < withOutEdgeList.size(); i++) {
                sum = sum + withOutEdgeList.get(i);
            }
        }


        return (weight * weightValue + sum) / denominatorAdd;
    }

    /**
     * Sorts a copy of the list; an even size averages the two middle values, so [5, 1, 3, 2] gives
     * 2.5. An empty list reaches index −1 and throws.
     */
    public static double median(List<Long> list) {
        long size = list.size();
        long rest = size % 2;
        List<Long> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tempList.add(list.get(i));
        }
        Collections.sort((tempList));
        if (rest == 0) {
            long lower = tempList.get((int) size / 2 - 1);
            long upper = tempList.get((int) size / 2);
            return (lower + upper) / 2.0;
        } else {
            int next = (int) size / 2;
            long mid = tempList.get(next);
            return mid;
        }
    }

}
