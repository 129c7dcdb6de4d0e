package fr.pelnenia.impact.core.utils;

/**
 * Sizes in bytes of the binary values written in the data files.
 */
public interface BinarySizeConstants
{
    /**
     * Both are 4 bytes, so two ints and a float take 12.
     */
    int INT_SIZE = Integer.BYTES;

    int FLOAT_SIZE = Float.BYTES;
}
