/*
 * Holds preallocated float and int arrays for a profile grid and an inspection grid, plus a depth
 * array and two pairs of echo-dynamic amplitude and sample-index arrays. Every array is sized once
 * in the constructor from the two width and height pairs and never replaced, and the getters hand
 * out the arrays themselves, so callers fill and read them in place. reset clears only the two
 * grids.
 */
package fr.pelnenia.impact.model.data.frame.data;

import java.util.Arrays;

public class ATFMData {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    private final int widthProfil;
    private final int heightProfil;
    private final float[] gridProfil;
    private final float[] profilDepth;

    private final int widthInspection;
    private final int heightInspection;
    private final float[] gridInspection;
    private final float[] echoDynHAmplitudes;
    private final int[] echoDynHSampleIndices;
    private final float[] echoDynVAmplitudes;
    private final int[] echoDynVSampleIndices;

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    /**
     * Constructor
     *
     * @param widthProfil
     * @param heightProfil
     * @param widthInspection
     * @param heightInspection
     */
    public ATFMData(int widthProfil, int heightProfil, int widthInspection, int heightInspection) {
        this.widthProfil = widthProfil;
        this.heightProfil = heightProfil;
        // The profile grid is one flat array of heightProfil * widthProfil cells; for width 4 and
        // height 3 it holds 12 floats.
        gridProfil = new float[heightProfil * widthProfil];
        // Its length is widthProfil alone, independent of heightProfil.
        profilDepth = new float[widthProfil];

        this.widthInspection = widthInspection;
        this.heightInspection = heightInspection;
        gridInspection = new float[heightInspection * widthInspection];
        // The H arrays are sized by widthInspection and the V arrays by heightInspection, so each
        // amplitude array has the same length as the sample-index array it is paired with.
        echoDynHAmplitudes = new float[widthInspection];
        echoDynHSampleIndices = new int[widthInspection];
        echoDynVAmplitudes = new float[heightInspection];
        echoDynVSampleIndices = new int[heightInspection];
    }

    /**
     * Zeroes both grids in place; profile depths and echo-dynamic arrays keep their last values,
     * so callers that need them cleared must do it themselves.
     */
    public void reset() {
        Arrays.fill(gridProfil, 0f);
        Arrays.fill(gridInspection, 0f);
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // GETTER / SETTER METHODS
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public int getWidthProfil() {
        return widthProfil;
    }

    public int getHeightProfil() {
        return heightProfil;
    }

    public float[] getGridProfil() {
        return gridProfil;
    }

    public float[] getProfilDepth() {
        return profilDepth;
    }

    public int getWidthInspection() {
        return widthInspection;
    }

    public int getHeightInspection() {
        return heightInspection;
    }

    public float[] getGridInspection() {
        return gridInspection;
    }

    public float[] getEchoDynHAmplitudes() {
        return echoDynHAmplitudes;
    }

    public int[] getEchoDynHSampleIndices() {
        return echoDynHSampleIndices;
    }

    public float[] getEchoDynVAmplitudes() {
        return echoDynVAmplitudes;
    }

    public int[] getEchoDynVSampleIndices() {
        return echoDynVSampleIndices;
    }

}
