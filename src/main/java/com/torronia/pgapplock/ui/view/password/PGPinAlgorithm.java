/*
 * Builds and rearranges random groupings of the ten digits, and checks a digit string against a
 * '#'-joined pattern such as PGPatternLayout produces. generateGroups splits the shuffled digits
 * into groups of 3, 2, 3 and 2, then copies one digit into each short group. The result is four
 * groups of three, where groups 0 and 1 share one digit and groups 2 and 3 share another.
 * scrambleGroups expects that shape and redistributes the digits into four new groups of three
 * with the same sharing.
 */
package com.torronia.pgapplock.ui.view.password;

import android.graphics.Point;

import com.torronia.pgapplock.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PGPinAlgorithm {

    /**
     * Shared by all calls; createGroups shuffles it in place, so its order changes on every call.
     */
    private static List<Character> digits = new ArrayList<>();
    static
    {
        digits.clear();
        for (char digit = '0'; digit <='9' ; digit++) {
            digits.add(digit);
        }
    }

    // shuffles the digits and splits them into groups of 3, 2, 3 and 2
    private static List[] createGroups() {
        Collections.shuffle(digits);
        List[] groups = new List[4];

        groups[0] = new ArrayList<Character>();
        groups[0].add(digits.get(0));
        groups[0].add(digits.get(1));
        groups[0].add(digits.get(2));

        groups[1] = new ArrayList<Character>();
        groups[1].add(digits.get(3));
        groups[1].add(digits.get(4));

        groups[2] = new ArrayList<Character>();
        groups[2].add(digits.get(5));
        groups[2].add(digits.get(6));
        groups[2].add(digits.get(7));

        groups[3] = new ArrayList<Character>();
        groups[3].add(digits.get(8));
        groups[3].add(digits.get(9));
        return groups;
    }

    public static List[] generateGroups()
    {
        // Example: a shuffle of 7,2,9,4,0,5,1,8,3,6 gives [7,2,9],[4,0],[5,1,8],[3,6]; picking
        // index 1 and then 2 below yields [7,2,9],[4,0,2],[5,1,8],[3,6,8].
        List[] groups = createGroups();
        
        // copy one random digit of group 0 into group 1 and one of group 2 into group 3
        int posToAddDigit = RandomUtils.randomInt(3);
        // The picked digit is copied, not moved, so both groups now hold it.
        groups[1].add(groups[0].get(posToAddDigit));

        posToAddDigit = RandomUtils.randomInt(3);
        groups[3].add(groups[2].get(posToAddDigit));
        
        return groups;
    }

    /**
     * Returns null unless given exactly four groups. Only the array is copied: the inner lists are
     * the caller's own and are rearranged in place, and each must be an ArrayList to be stored in
     * the copy.
     */
    public static List[] scrambleGroups(List[] groups)
    {
        if (groups != null && groups.length == 4) {
            ArrayList[] copy = new ArrayList[4];
            Arrays.asList(groups).toArray(copy);

            // move single shared digits to the front of both groups
            balanceGroups(copy, 0, 1);
            // For generateGroups output, groups 0 and 2 and groups 0 and 3 share nothing, so these
            // two calls change nothing.
            balanceGroups(copy, 0, 2);
            balanceGroups(copy, 0, 3);

                //put one item from group 1 to group3
                Object temp = copy[0].get(1);
                // Index 1 is read each time because index 0 holds the shared digit and each
                // removal shifts the next item up. remove gets an Object, so it drops that value
                // rather than a position.
                copy[0].remove(temp);
                copy[2].add(temp);

                //put another item from group 1 to group4
                temp = copy[0].get(1);
                copy[0].remove(temp);
                copy[3].add(temp);

                //put one item from group 2 to group3
                temp  = copy[1].get(1);
                copy[1].remove(temp);
                copy[2].add(temp);

                //put another item from group 2 to group4
                temp = copy[1].get(1);
                copy[1].remove(temp);
                copy[3].add(temp);

                // Continuing the example: balancing gave [2,7,9],[2,4,0],[8,5,1],[8,3,6]. The
                // moves above give [2],[2],[8,5,1,7,4],[8,3,6,9,0], and those below give
                // [2,5,3],[2,1,6],[8,7,4],[8,9,0], each keeping its shared digit plus two from the
                // other pair.
                temp = copy[2].get(1);
                copy[2].remove(temp);
                copy[0].add(temp);

                temp = copy[2].get(1);
                copy[2].remove(temp);
                copy[1].add(temp);

                temp = copy[3].get(1);
                copy[3].remove(temp);
                copy[0].add(temp);

                temp = copy[3].get(1);
                copy[3].remove(temp);
                copy[1].add(temp);

            // randomize individual groups
            for (ArrayList innerlist :copy ) {
                // The shuffle drops the shared-digit-first order.
                Collections.shuffle(innerlist);
            }

            return copy;

        }
        return null;
    }

    /**
     * When two groups share exactly one digit, moves it to index 0 of both and then balances a
     * fixed other pair: second index 1 leads to (2,3), 2 to (1,3), and 3 to (1,2). Zero or several
     * shared digits leave both groups untouched.
     */
    private static void balanceGroups(List[] groups, int group1, int group2) {
        List commonPasscodes = PGPinSetOpt.intersect(groups[group1], groups[group2]);
        if (commonPasscodes.size() == 1)
        {
            // if intersect length is only 1, put this at the start of the group

            // remove intersect number from each group
            groups[group1].remove(commonPasscodes.get(0));
            // make it the first item in the collection
            groups[group1].add(0,commonPasscodes.get(0));

            // remove intersect number from each group
            groups[group2].remove(commonPasscodes.get(0));
            // make it the first item in the collection
            groups[group2].add(0, commonPasscodes.get(0));

            if (group2 == 1) {
                balanceGroups(groups, 2, 3);
            } else if (group2 == 2) {
                balanceGroups(groups, 1, 3);
            } else if (group2 == 3) {
                balanceGroups(groups, 1, 2);
            }
        }
    }

    /**
     * Tests whether target splits, in order, into one non-empty run per '#'-separated group, each
     * run using only characters of its group. A Point holds (target index, group index); each
     * round advances every point one character, staying in the group or moving to the next. For
     * example, "123#456" with "215" goes (0,0), (1,0), (2,1) and matches.
     */
    public static boolean matchesPattern(String pattern, String target) {
        String[] groups = pattern.split("#");
        int targetLen = target.length();
        int groupLen = groups.length;
        Set<Point> matchingPoints = new HashSet<Point>();
        Set<Point> nextMatchingPoints = new HashSet<Point>();
        // Rejects an empty target, a target shorter than the group count since each group needs a
        // character, or a first character outside group 0.
        if(targetLen<=0 || groupLen<=0 || targetLen < groupLen || !groups[0].contains(target.charAt(0)+""))
            return false;
        else matchingPoints.add(new Point(0,0));
        do {
            for(Point p: matchingPoints){
                if(p.x+1<targetLen && groups[p.y].contains(target.charAt(p.x+1)+"")){
                    nextMatchingPoints.add(new Point(p.x+1, p.y));
                }
                if(p.x+1<targetLen && p.y+1 < groupLen && groups[p.y+1].contains(target.charAt(p.x+1)+"")){
                    nextMatchingPoints.add(new Point(p.x+1, p.y+1));
                }
            }
            // No point advanced, so matchingPoints keeps the last frontier, whose points all share
            // one target index.
            if(nextMatchingPoints.size()<=0){
                break;
            }
            matchingPoints.clear();
            matchingPoints.addAll(nextMatchingPoints);
            nextMatchingPoints.clear();
        }while (true);

        // Matches only if the last character was reached inside the last group.
        for(Point p:matchingPoints){
            if(p.x == targetLen-1 && p.y == groupLen-1){
                return true;
            }
        }
        return false;
    }

}
