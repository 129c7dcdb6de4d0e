/*
 * Keeps two independent maps from salvo id to FTPData, one for the data and one for the raw data,
 * each filled only by its own add method.
 */
package fr.pelnenia.impact.model.data.frame.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FtpDataAccessor {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    private final Map<Integer, FTPData> dataMap = new HashMap<>();
    /**
     * Raw entries live apart from dataMap, so adding raw data for a salvo does not make it appear
     * in getRafaleNumbers, hasGrid or hasRafale.
     */
    private final Map<Integer, FTPData> dataRawMap = new HashMap<>();

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    public FtpDataAccessor() {

    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // API
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public Set<Integer> getRafaleNumbers() {
        return dataMap.keySet();
    }

    public FTPData getFtpData(int salvoId) {
        // Returns null if no data was added for the salvo; the raw map is not consulted.
        return dataMap.get(salvoId);
    }

    public FTPData getFtpDataRaw(int salvoId) {
        return dataRawMap.get(salvoId);
    }

    public boolean hasGrid() {
        return !dataMap.isEmpty();
    }

    public boolean hasRafale(int salvoId) {
        return dataMap.containsKey(salvoId);
    }

    public void addData(int salvoId, FTPData data) {
        // An existing entry for the same salvo is replaced.
        dataMap.put(salvoId, data);
    }

    public void addDataRaw(int salvoId, FTPData data) {
        dataRawMap.put(salvoId, data);
    }

}
