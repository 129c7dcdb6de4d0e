/*
 * Mutable pair of a data duration and an HT status flag, which read as 0 and false until their
 * setters run.
 */
package fr.pelnenia.impact.model.data.frame.data;

public class DataStatisticData {
    private float dataDuration;
    private boolean dataHTStatus;

    public float getDataDuration() { return dataDuration; }
    public boolean getHTStatus() { return dataHTStatus; }

    public void setDataDuration(float duration) { dataDuration = duration; }
    public void setDataHTStatus(boolean status) { dataHTStatus = status; }
}
