/*
 * Stores, per salvo and gate pair, a gate, its peak data and its signal data per decimation
 * factor, in three HashMaps guarded by one ReentrantLock that every method holds while it runs.
 * updateGateData writes all three together and clearGateData drops them together, so readers under
 * the lock never see one pair half updated.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey3;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class GateDataAccessor {
    /**
     * The single lock serializes every access to the three maps, which are plain HashMaps with no
     * locking of their own.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final Map<MapKey2<Integer, Integer>, IGate> gateMap = new HashMap<>();
    private final Map<MapKey2<Integer, Integer>, PeakGateData> peakGateDataMap = new HashMap<>();
    /**
     * Keyed by salvo id, gate id and decimation factor, so one pair can hold several signal
     * entries.
     */
    private final Map<MapKey3<Integer, Integer, Integer>, SignalGateData> signalGateDataMap = new HashMap<>();

    public GateDataAccessor() {
    }

    public void clearGateData(int salvoId, int gateId) {
        try {
            lock.lock();
            MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
            gateMap.remove(key);
            peakGateDataMap.remove(key);
            // Every decimation factor of this pair is removed, not just one.
            signalGateDataMap.keySet().removeIf(k -> k.getKey1() == salvoId && k.getKey2() == gateId);
        } finally {
            lock.unlock();
        }
    }

    public void updateGateData(int salvoId, int gateId, IGate gate, PeakGateData peakData, Map<Integer, SignalGateData> signalDataMap) {
        try {
            lock.lock();
            MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
            // The gate and peakData replace any earlier values for the pair, even when they are
            // null.
            gateMap.put(key, gate);
            peakGateDataMap.put(key, peakData);
            // Only factors present in the new map are dropped before being put again, so older
            // factors stay: with stored factors 1 and 4 and a new map for 4 and 8, the pair ends
            // with 1, the new 4 and 8.
            signalGateDataMap.keySet().removeIf(k -> k.getKey1() == salvoId && k.getKey2() == gateId &&
                signalDataMap.keySet().contains(k.getKey3()));
            for (Map.Entry<Integer, SignalGateData> entry : signalDataMap.entrySet()) {
                int decimationFactor = entry.getKey();
                SignalGateData signalData = entry.getValue();
                signalGateDataMap.put(new MapKey3<>(salvoId, gateId, decimationFactor), signalData);
            }

        } finally {
            lock.unlock();
        }
    }

    /**
     * These three queries read the key sets under the lock, like the other methods.
     */
    public Set<Integer> getSalvoIds() {
        try {
            lock.lock();
            return MapKey2.buildKey1Set(gateMap.keySet());
        } finally {
            lock.unlock();
        }
    }

    public Set<Integer> getGateIds(int salvoId) {
        try {
            lock.lock();
            return MapKey2.buildKey21Set(salvoId, gateMap.keySet());
        } finally {
            lock.unlock();
        }
    }

    public Set<Integer> getDecimationFactors(int salvoId, int gateId) {
        try {
            lock.lock();
            return MapKey3.buildKey312Set(salvoId, gateId, signalGateDataMap.keySet());
        } finally {
            lock.unlock();
        }
    }

    public IGate getGate(int salvoId, int gateId) {
        try {
            lock.lock();
            MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
            // Null when the pair was never updated or has been cleared.
            return gateMap.get(key);
        } finally {
            lock.unlock();
        }
    }

    public PeakGateData getPeakGateData(int salvoId, int gateId) {
        try {
            lock.lock();
            MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, gateId);
            return peakGateDataMap.get(key);
        } finally {
            lock.unlock();
        }
    }

    public SignalGateData getSignalGateData(int salvoId, int gateId, int decimationFactor) {
        try {
            lock.lock();
            MapKey3<Integer, Integer, Integer> key = new MapKey3<>(salvoId, gateId, decimationFactor);
            // Null when no signal data exists for that salvo, gate and factor.
            return signalGateDataMap.get(key);
        } finally {
            lock.unlock();
        }
    }

}
