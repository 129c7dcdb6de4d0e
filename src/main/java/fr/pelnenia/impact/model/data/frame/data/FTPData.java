/*
 * Stores one grid of height * width floats with its dimensions and two pairs of echo-dynamic
 * arrays, all allocated once in the constructor and exposed directly; getColumn hands the grid and
 * its size to FTPTools to extract one column as a FloatList.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.collection.list.FloatList;

public class FTPData {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    private final float[] grid;
    private final float[] echoDynHAmplitudes;
    private final int[] echoDynHRowIndices;
    private final float[] echoDynVAmplitudes;
    private final int[] echoDynVColumnIndices;
    private final int width;
    private final int height;

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public FTPData(int width, int height) {
        // A single flat array: width 5 and height 2 give 10 cells, and getColumn passes the stored
        // width and height along with it.
        grid = new float[height * width];
        // The H pair is sized by width and the V pair by height, each amplitude array matching the
        // length of its index array.
        echoDynHAmplitudes = new float[width];
        echoDynHRowIndices = new int[width];
        echoDynVAmplitudes = new float[height];
        echoDynVColumnIndices = new int[height];
        this.width = width;
        this.height = height;
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // API
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public float[] getGrid() {
        // Returns the live array, so writes through it change this object.
        return grid;
    }

    public FloatList getColumn(int numTrajet) {
        return FTPTools.getColumn(getGrid(), getWidth(), getHeight(), numTrajet);
    }

    public float[] getEchoDynHAmplitudes() {
        return echoDynHAmplitudes;
    }

    public int[] getEchoDynHRowIndices() {
        return echoDynHRowIndices;
    }

    public float[] getEchoDynVAmplitudes() {
        return echoDynVAmplitudes;
    }

    public int[] getEchoDynVColumnIndices() {
        return echoDynVColumnIndices;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
