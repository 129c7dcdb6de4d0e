/*
 * Transposes two-dimensional arrays of Object and of every primitive type, and renders them as
 * text with one separator between cells and another between rows. Every element type has its own
 * copy of the same algorithm. The short toString overloads use "," and "\n" and, for numeric
 * types, no DecimalFormat. transform accepts null rows and rows of different lengths and pads the
 * result with the element type's default value, whereas toString reads every row's length and so
 * needs non-null rows. A null matrix gives null from both.
 */
package fr.pelnenia.util.collections;

import java.text.DecimalFormat;

public final class Matrices
{
    /**
     * Used by the short toString overloads.
     */
    private static final String DEFAULT_COLUMN_SEPARATOR = ",";
    private static final String DEFAULT_LINE_SEPARATOR = "\n";

    /**
     * Throwing keeps the class static-only, even against reflective construction.
     */
    private Matrices()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the transpose: the cell at [i][j] of mat ends up at [j][i], even when rows differ in
     * length.
     */
    public static Object[][] transform(Object[][] mat)
    {
        if(mat == null)
            return null;

        // The result needs one row per column of the longest source row; null rows count as length
        // 0.
        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            Object[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }
        
        // Source rows become result columns, so a null or short row leaves its column null past
        // its last value: rows {a, b} and {c, d, e} give {{a, c}, {b, d}, {null, e}}.
        Object[][] transformedMat = new Object[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            Object[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    // Only references are copied, so the result shares its elements with mat.
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static boolean[][] transform(boolean[][] mat)
    {
        // A null matrix gives null, and an empty one gives an empty array since jMax stays 0.
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            boolean[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // Cells with no source value stay false: {{true}, {true, true}} gives {{true, true},
        // {false, true}}.
        boolean[][] transformedMat = new boolean[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            boolean[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static char[][] transform(char[][] mat)
    {
        // A matrix whose rows are all null or empty gives as many as zero rows, because jMax stays
        // 0.
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            char[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // Cells with no source value keep the zero char, not a space.
        char[][] transformedMat = new char[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            char[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static byte[][] transform(byte[][] mat)
    {
        // Same transpose as the other overloads, on bytes.
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            byte[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // A 2 x 3 matrix {{1, 2, 3}, {4, 5, 6}} becomes the 3 x 2 matrix {{1, 4}, {2, 5}, {3, 6}}.
        byte[][] transformedMat = new byte[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            byte[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static short[][] transform(short[][] mat)
    {
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            short[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // A null row leaves its whole column at 0, e.g. a null middle row of three zeroes column
        // 1.
        short[][] transformedMat = new short[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            short[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static int[][] transform(int[][] mat)
    {
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            int[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // Traced with {{1, 2}, null, {3}}: jMax is 2, so the result is 2 x 3 and becomes {{1, 0,
        // 3}, {2, 0, 0}}.
        int[][] transformedMat = new int[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            int[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static float[][] transform(float[][] mat)
    {
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            float[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // Missing cells hold 0.0f, indistinguishable from real zeros in the output.
        float[][] transformedMat = new float[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            float[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static double[][] transform(double[][] mat)
    {
        if(mat == null)
            return null;

        int jMax = 0;
        for(int i = 0; i < mat.length; i++)
        {
            double[] array = mat[i];
            if(array != null)
            {
                int jCount = array.length;
                if(jCount > jMax)
                    jMax = jCount;
            }
        }

        // Transposing twice gives back a rectangular matrix unchanged, while a jagged one comes
        // back padded: {{1}, {2, 3}} returns as {{1, 0}, {2, 3}}.
        double[][] transformedMat = new double[jMax][mat.length];
        for(int srcI = 0; srcI < mat.length; srcI++)
        {
            int dstJ = srcI;
            double[] srcArray = mat[srcI];
            if(srcArray != null)
            {
                int srcJCount = srcArray.length;
                for(int srcJ = 0; srcJ < srcJCount; srcJ++)
                {
                    int dstI = srcJ;
                    transformedMat[dstI][dstJ] = srcArray[srcJ];
                }
            }
        }

        return transformedMat;
    }

    public static String toString(Object[][] mat)
    {
        // With the defaults, {{a, b}, {c}} is rendered as "a,b\nc".
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR);
    }

    public static String toString(boolean[][] mat)
    {
        // Cells are written as the words true and false.
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR);
    }

    public static String toString(char[][] mat)
    {
        // Characters are written as themselves, so {{'a', 'b'}} gives "a,b".
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR);
    }

    public static String toString(byte[][] mat)
    {
        // No formatter, so bytes are written in plain signed decimal, e.g. -5 as "-5".
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR, null);
    }

    public static String toString(short[][] mat)
    {
        // Shorts are written in plain decimal, with no formatter.
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR, null);
    }

    public static String toString(int[][] mat)
    {
        // Ints are written in plain decimal, with no formatter, e.g. {{1, 2}, {3, 4}} gives
        // "1,2\n3,4".
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR, null);
    }

    public static String toString(float[][] mat)
    {
        // Floats use their default decimal text, e.g. 1.5f as "1.5".
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR, null);
    }

    public static String toString(double[][] mat)
    {
        // Doubles use their default decimal text, with no formatter.
        return toString(mat, DEFAULT_COLUMN_SEPARATOR, DEFAULT_LINE_SEPARATOR, null);
    }

    public static String toString(Object[][] mat, String columnSeparator, String lineSeparator)
    {
        // Separators are checked before the matrix, so a null separator throws even when mat is
        // null.
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            // Separators go only between items, with none trailing; an empty row leaves nothing
            // between two line separators.
            if(i > 0) sb.append(lineSeparator);
            Object[] array = mat[i];
            // A null row throws NullPointerException here, unlike in transform.
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0) sb.append(columnSeparator);
                Object value = array[j];
                // A null element is written as "null".
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String toString(boolean[][] mat, String columnSeparator, String lineSeparator)
    {
        // Like the Object overload, separators are validated first, then a null matrix returns
        // null.
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0) sb.append(lineSeparator);
            boolean[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0) sb.append(columnSeparator);
                boolean value = array[j];
                // Each cell adds "true" or "false".
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String toString(char[][] mat, String columnSeparator, String lineSeparator)
    {
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0) sb.append(lineSeparator);
            char[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0) sb.append(columnSeparator);
                char value = array[j];
                // The char itself is appended, not its code, so a cell holding the separator char
                // cannot be told apart from a separator in the output.
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String toString(byte[][] mat, String columnSeparator, String lineSeparator, DecimalFormat formatter)
    {
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        // A null matrix returns null only after both separators have passed their checks.
        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0)
                sb.append(lineSeparator);

            byte[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0)
                    sb.append(columnSeparator);

                byte value = array[j];
                // With a formatter, the byte is widened and formatted through DecimalFormat; e.g.
                // pattern "00" turns 7 into "07".
                if(formatter != null)
                {
                    String str = formatter.format(value);
                    sb.append(str);
                }
                else
                {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    public static String toString(short[][] mat, String columnSeparator, String lineSeparator, DecimalFormat formatter)
    {
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        // An empty matrix gives the empty string, not null.
        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0)
                sb.append(lineSeparator);

            short[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0)
                    sb.append(columnSeparator);

                short value = array[j];
                // Without a formatter, StringBuilder writes the short in decimal, sign included.
                if(formatter != null)
                {
                    String str = formatter.format(value);
                    sb.append(str);
                }
                else
                {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    public static String toString(int[][] mat, String columnSeparator, String lineSeparator, DecimalFormat formatter)
    {
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0)
                sb.append(lineSeparator);

            int[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0)
                    sb.append(columnSeparator);

                int value = array[j];
                // With the pattern "000", 7 is written "007"; with no formatter it is written "7".
                if(formatter != null)
                {
                    String str = formatter.format(value);
                    sb.append(str);
                }
                else
                {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    public static String toString(float[][] mat, String columnSeparator, String lineSeparator, DecimalFormat formatter)
    {
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0)
                sb.append(lineSeparator);

            float[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0)
                    sb.append(columnSeparator);

                float value = array[j];
                // The float is widened to double for the formatter, so pattern "0.00" turns 1.5f
                // into "1.50"; without one the float's own text "1.5" is used.
                if(formatter != null)
                {
                    String str = formatter.format(value);
                    sb.append(str);
                }
                else
                {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    public static String toString(double[][] mat, String columnSeparator, String lineSeparator, DecimalFormat formatter)
    {
        if(columnSeparator == null)
            throw new IllegalArgumentException("columnSeparator can't be null.");

        if(lineSeparator == null)
            throw new IllegalArgumentException("lineSeparator can't be null.");

        if(mat == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < mat.length; i++)
        {
            if(i > 0)
                sb.append(lineSeparator);

            double[] array = mat[i];
            for(int j = 0; j < array.length; j++)
            {
                if(j > 0)
                    sb.append(columnSeparator);

                double value = array[j];
                // DecimalFormat rounds half-even by default, so with pattern "0" a value of 2.5 is
                // written "2"; without a formatter, the value's full default text is used.
                if(formatter != null)
                {
                    String str = formatter.format(value);
                    sb.append(str);
                }
                else
                {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }
}
