/*
 * Holds two parallel arrays of one fixed size, abscissae and values. The getters return the arrays
 * themselves, so callers fill them in place.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

public class Curve3DAlgoResult {
    private final int size;
    private final double[] abscisses;
    private final double[] values;

    public Curve3DAlgoResult(int size){
        this.size=size;
        abscisses=new double[size];
        values=new double[size];

    }

    public double[] getAbscisses() {
        return abscisses;
    }

    public double[] getValues() {
        return values;
    }

    public int getSize() {
        return size;
    }
}
