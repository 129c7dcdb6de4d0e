/*
 * Holds one duration and one status flag per timeslot in parallel arrays, starting at zero and
 * false; the getters return the arrays themselves for callers to fill.
 */
package fr.pelnenia.impact.model.data.frame.data;

public class ShotStatisticData {

	private final float[] shotDuration;
	private final boolean[] shotHTStatus;
	
	public ShotStatisticData(int timeslotCount){
		 this.shotDuration = new float[timeslotCount];
		 this.shotHTStatus = new boolean[timeslotCount];
	}

	public float[] getShotDuration() {
		return shotDuration;
	}

	public boolean[] getShotHTStatus() {
		return shotHTStatus;
	}
}
