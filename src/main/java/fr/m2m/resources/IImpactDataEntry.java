package fr.m2m.resources;

/**
 * The acquired data of an inspection: the data entry and the peak, horizontal echo and vertical
 * echo cache entries of each salvo and gate.
 */
public interface IImpactDataEntry {

    IEntry getDataEntry();

    /**
     * Each salvo and gate pair has its own peak cache entry.
     */
    IEntry getDataPeaksEntry(int _salvoId, int _gateId);

    IEntry getDataHEchoEntry(int _salvoId, int _gateId);

    IEntry getDataVEchoEntry(int _salvoId, int _gateId);
}
