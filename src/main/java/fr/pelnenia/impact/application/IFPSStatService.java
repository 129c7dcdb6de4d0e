/*
 * Controls collection of frame-rate statistics (enable check, start, stop, clear) and reads FPS
 * and stream rates, both current and full, for Fw, Fw with drops, and Sw.
 */
package fr.pelnenia.impact.application;

public interface IFPSStatService {

    boolean isFPSStatEnabled();
    
    void startFPSStat();    

    public void stopFPSStat();

    public void clearFPSStat(); 
    
    double getFPSFwCurrent();

    double getFPSWithDropFwCurrent();
            
    double getFPSSwCurrent();
            
    double getFPSFwFull();
        
    double getFPSSwFull();

    double getStreamFwCurrent();
        
    double getStreamWithDropFwCurrent();
        
    double getStreamSwCurrent();
       
    double getStreamFwFull();
    
    double getStreamSwFull();

    float[] getFwShotDuration();

    /**
     * A single duration in seconds, unlike getFwShotDuration, which returns an array.
     */
    float getFwFrameTrigDurationInSecond();
}
