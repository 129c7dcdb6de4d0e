/*
 * Read accessors for one grid cell, implemented by CellData and MutableCellData.
 */
package fr.pelnenia.civavisu.us.common.algo;

public interface ICellData {
    short getNumPass();

    long getIndex();

    short getAmpAlongRef();

    double getAmpAlongMax();

    int getNumEch_relative();

    int getNumEch_reference();

    float getDepth();
}
