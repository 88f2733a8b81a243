/*
 * Builds random strings, integers and samples, each from a fresh java.util.Random. Invalid
 * arguments produce null or 0 rather than exceptions.
 */
package com.torronia.pgapplock.utils;

import android.text.TextUtils;

import java.util.Random;

public class RandomUtils {

    private RandomUtils() {
        // Thrown so that even a reflective call cannot create an instance.
        throw new AssertionError();
    }

    /**
     * 生成指定长度的随机数字串
     *
     * @param n 数字个数
     */
    public static String randomDigits(int n) {
        return randomString("0123456789", n);
    }

    public static String randomString(String s, int count) {
        if (TextUtils.isEmpty(s)) return null;
        return randomChars(s.toCharArray(), count);
    }

    /**
     * 从数组中随机取指定数量的元素，生成字符串
     */
    public static String randomChars(char[] candiateChars, int count) {
        // A count of 0 gives an empty string. Characters may repeat, and each is drawn uniformly
        // from the array.
        if (candiateChars == null || candiateChars.length == 0 || count < 0) return null;
        StringBuilder sb = new StringBuilder(count);
        Random random = new Random();
        for (int i = 0; i < count; ++i) {
            sb.append(candiateChars[random.nextInt(candiateChars.length)]);
        }
        return sb.toString();
    }

    public static int randomInt(int range) {
        return randomRange(0, range);
    }

    public static int randomRange(int min, int max) {
        // The result lies in [min, max): randomRange(3, 7) gives 3, 4, 5 or 6, never 7. When min
        // equals max, min itself is returned.
        if (min > max) return 0;
        if (min == max) return min;
        Random random = new Random();
        return min + random.nextInt(max - min);
    }

    /**
     * 从array中随机取出sampleSize个不同位置的元素，会打乱原数组
     */
    public static int[] randomSample(int[] array, int sampleSize) {
        if (array == null || sampleSize < 0 || array.length < sampleSize) return null;
        int[] result = new int[sampleSize];
        // Partial Fisher–Yates from the end: step i picks from indices 0..length-i and swaps the
        // pick into index length-i, so a picked slot cannot be picked again. With length 5 and
        // sampleSize 2, the picks come from 0..4 and then 0..3. Afterwards the last two slots hold
        // result[0] and result[1] in reverse order.
        for (int i = 1; i <= sampleSize; ++i) {
            int maxIndex = array.length - i;
            int randomIndex = RandomUtils.randomInt(maxIndex + 1);
            result[i - 1] = array[randomIndex];
            int tmp = array[maxIndex];
            array[maxIndex] = array[randomIndex];
            array[randomIndex] = tmp;
        }
        return result;
    }

}
