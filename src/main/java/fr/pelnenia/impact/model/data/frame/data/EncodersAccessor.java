/*
 * Holds a time value and a fixed-size int array of encoder values that callers write and read in
 * place.
 */
package fr.pelnenia.impact.model.data.frame.data;

public class EncodersAccessor {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // time
    private float time;

    // encoders
    private final int[] encoders;

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public EncodersAccessor(int coderCount) {
        // The array length is fixed here at coderCount and starts all zero; a negative count
        // throws NegativeArraySizeException.
        encoders = new int[coderCount];
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // API
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public void setTime(float time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }

    public int[] getEncoders() {
        // Returns the array itself, not a copy, so writes by the caller change this accessor's
        // state.
        return encoders;
    }

}
