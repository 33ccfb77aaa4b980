/*
 * Finds the characters of two strings that are left over beside a common subsequence, using
 * memoized recursion from the front of each string.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class TextDiff {
    public static Pair<String> diff(String a, String b) {
        Map<Long, Pair<String>> cache = new HashMap<>();
        return diffRecursive(a, b, cache);
    }

    private static Pair<String> diffRecursive(String a, String b, Map<Long, Pair<String>> cache) {
        // memoization key built from both remaining lengths
        long key = ((long)a.length() << 32) | b.length();
        if (!cache.containsKey(key)) {
            Pair<String> result;
            if (a.isEmpty() || b.isEmpty()) {
                result = new Pair<>(a, b);
            } else if (a.charAt(0) == b.charAt(0)) {
                result = diffRecursive(a.substring(1), b.substring(1), cache);
            } else {
                Pair<String> aa = diffRecursive(a.substring(1), b, cache);
                Pair<String> bb = diffRecursive(a, b.substring(1), cache);
                // The branch with fewer leftover characters wins, and a tie drops from b. For
                // example, diff("ab", "b") returns ("a ", "").
                result = (aa.first.length() + aa.second.length()) < (bb.first.length() + bb.second.length()) ? new Pair<>(a.charAt(0) + " " + aa.first, aa.second) : new Pair<>(bb.first, b.charAt(0) + " " + bb.second);
            }
            cache.put(key, result);
        }
        return cache.get(key);
    }

    public static class Pair<T> {
        public final T first;
        public final T second;

        public Pair(T first, T second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public String toString() {
            return "(" + first + "," + second + ")";
        }
    }
}
