package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.MapKey2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps shot statistics keyed by salvo and data statistics keyed by the salvo and data pair.
 */
public class StatisticDataAccessor {
	
	private float triggerFwDuration;
	private float triggerSwDuration;
	private final Map<Integer, ShotStatisticData> shotStatisticDataMap = new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, DataStatisticData> dataStatisticDataMap = new HashMap<>();

	
	/**
	 * Get the IDs of all salvos that have shot statistic data
	 * @return Set<Integer> salvo IDs
	 */
	public Set<Integer> getShotStatisticSalvoIds(){
		// This is the map's live key view, so it reflects later additions.
		return shotStatisticDataMap.keySet();
	}
	
	/**
	 * Get the IDs of all salvos that have data statistic data
	 * @return Set<Integer> salvo IDs
	 */
	public Set<Integer> getDataStatisticSalvoIds(){
		// Salvo IDs are drawn from the composite keys of the data statistics.
		return MapKey2.buildKey1Set(dataStatisticDataMap.keySet());
	}
	
	/**
	 * Get the IDs of all data that have data statistic data
	 * @return Set<Integer> data IDs
	 */
	public Set<Integer> getDataStatisticDataIds(){
		// Data IDs are drawn from all salvos together, so one ID may belong to several salvos.
		return MapKey2.buildKey2Set(dataStatisticDataMap.keySet());
	}
	
	/**
	 * Return the shot statistic data of a salvo
	 * @param salvoId
	 * @return ShotStatisticData data of a salvo
	 */
	public ShotStatisticData getShotStatisticData(int salvoId){
      // Returns null when nothing was added for this salvo.
      return this.shotStatisticDataMap.get(salvoId);
    }
	
	/**
	 * Return data statistic data for a salvo and data
	 * @param salvoId
	 * @param dataId
	 * @return DataStatisticData
	 */
	public DataStatisticData getDataStatisticData(int salvoId, int dataId) {
		// Lookup relies on MapKey2 equality by value, since a fresh key is built for each call.
		MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, dataId);
		// Returns null when nothing was added for this pair.
		return this.dataStatisticDataMap.get(key);
	}

	public boolean hasShotStatisticData() {
		return !shotStatisticDataMap.isEmpty();
	}

	public boolean hasDataStatisticData() {
		return !dataStatisticDataMap.isEmpty();
	}

	public void addShotStatisticData(int salvoId, ShotStatisticData shotStatisticData) {
		// A second call for the same salvo replaces the earlier entry.
		shotStatisticDataMap.put(salvoId, shotStatisticData);
	}

	public void addDataStatisticData(int salvoId, int dataId, DataStatisticData dataStatisticData) {
		MapKey2<Integer, Integer> key = new MapKey2<>(salvoId, dataId);
		// A second call for the same salvo and data pair replaces the earlier entry.
		dataStatisticDataMap.put(key, dataStatisticData);
	}

	public float getTriggerFwDuration() {
		return triggerFwDuration;
	}

	public void setTriggerFwDuration(float triggerFwDuration) {
		this.triggerFwDuration = triggerFwDuration;
	}

	public float getTriggerSwDuration() {
		return triggerSwDuration;
	}

	public void setTriggerSwDuration(float triggerSwDuration) {
		this.triggerSwDuration = triggerSwDuration;
	}

}
