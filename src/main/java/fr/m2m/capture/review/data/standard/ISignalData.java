package fr.m2m.capture.review.data.standard;

import java.util.List;

/** A recorded signal (A-scan) of one shot. */
public interface ISignalData {
    float getStartTime();

    float getEndTime();

    List<ISampleData> getSamples();

    /**
     * The samples just before and just after a time, which may fall between two samples.
     */
    ISampleData getPreviousSample(float time);

    ISampleData getNextSample(float time);

    /** View of the samples between the two times. */
    ISignalData limit(float startTime, float endTime);
}
