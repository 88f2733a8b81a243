/*
 * Returns a new list of the first list's elements that also occur in the second, in the first
 * list's order with duplicates kept; neither argument is changed.
 */
package com.torronia.pgapplock.ui.view.password;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PGPinSetOpt {
    public static List intersect(List currentPasses, List commonPasses) {
        List result = new ArrayList(Arrays.asList(new Object[currentPasses.size()]));
        Collections.copy(result, currentPasses);
        result.retainAll(commonPasses);
        return  result;
    }
}
