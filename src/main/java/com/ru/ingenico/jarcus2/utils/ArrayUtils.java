package com.ru.ingenico.jarcus2.utils;

import java.nio.ByteBuffer;

public class ArrayUtils {

    /**
     * Проверка, начинается ли массив с заданных элементов
     *
     * @param src   Где проверяем
     * @param start Что ищем
     * @return true, если найдено
     */
    public static boolean startsWith(int[] src, int[] start) {
        // The same reference counts as a match, including two nulls.
        if (src == start) return true;
        if ((src == null) || (start == null)) return false;
        // An empty start matches any non-null src.
        if (start.length > src.length) return false;
        for (int ind = 0; ind < start.length; ind++) {
            if (start[ind] != src[ind]) return false;
        }
        return true;
    }

    /**
     * Проверка, начинается ли массив с заданных элементов
     *
     * @param src   Где проверяем
     * @param start Что ищем
     * @return true, если найдено
     */
    public static boolean startsWith(byte[] src, byte[] start) {
        if (src == start) return true;
        if ((src == null) || (start == null)) return false;
        if (start.length > src.length) return false;
        for (int ind = 0; ind < start.length; ind++) {
            if (start[ind] != src[ind]) return false;
        }
        return true;
    }

    /**
     * Проверка, начинается ли массив с заданных элементов
     *
     * @param src          Где проверяем
     * @param srcStart     где начинаем проверять
     * @param start        Что ищем
     * @param startOffeset смещение вхождения в искомом массиве
     * @return true, если найдено
     */
    public static boolean startsWith(byte[] src, int srcStart, byte[] start, int startOffeset) {
        if ((src == null) || (start == null)) return false;
        // Unlike the two-argument form, two nulls give false here because null is checked first.
        if (src == start && srcStart == startOffeset) return true;
        // Only start from startOffeset onward is compared; false when that tail is longer than src
        // after srcStart.
        if (start.length - startOffeset > src.length - srcStart) return false;
        for (int ind = 0; ind < (start.length - startOffeset); ind++) {
            if (start[startOffeset + ind] != src[srcStart + ind]) return false;
        }
        return true;
    }

    /**
     * Проверка, начинается ли массив с заданных элементов
     *
     * @param src          Где проверяем
     * @param srcStart     где начинаем проверять
     * @param start        Что ищем
     * @param startOffeset смещение вхождения в искомом массиве
     * @return true, если найдено
     */
    public static boolean startsWith(int[] src, int srcStart, int[] start, int startOffeset) {
        if ((src == null) || (start == null)) return false;
        if (src == start && srcStart == startOffeset) return true;
        if (start.length - startOffeset > src.length - srcStart) return false;
        for (int ind = 0; ind < (start.length - startOffeset); ind++) {
            if (start[startOffeset + ind] != src[srcStart + ind]) return false;
        }
        return true;
    }

    /**
     * Проверка, начинается ли массив с заданных элементов
     *
     * @param src   Где проверяем
     * @param start что ищем
     * @return true, если найдено
     */
    public static boolean startsWith(ByteBuffer src, byte[] start) {
        if ((src == null) || (start == null)) return false;
        if (src.remaining() < start.length) return false;
        // mark/reset leaves the position unchanged on every return, but replaces any mark the
        // caller had set.
        src.mark();
        for (int ind = 0; ind < start.length; ind++) {
            // Both sides are masked the same way, so this equals a plain byte comparison.
            if ((0xFF & src.get()) != (0xFF & start[ind])) {
                src.reset();
                return false;
            }
        }
        src.reset();
        return true;
    }

    public static boolean isEmptyArray(final int[] arr) {
        // Null is not empty; an empty array or one of all zeros is.
        if (arr == null) return false;
        for (final int val : arr) {
            if (val != 0) return false;
        }
        return true;
    }
}
