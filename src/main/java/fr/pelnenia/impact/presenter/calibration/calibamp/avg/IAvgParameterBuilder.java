package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;

/**
 * 
 * Public interface that have to build the avg params.
 * Instance of IAvgParameterBuilder is used to build the AvgParameters class, which is immutable and is used by the AVG Computation.
 */

public interface IAvgParameterBuilder
{
    /**
     * getter that create a new instance of AvgParameters for the avg computation 
     * <p>take the old results to avoid double computations
     * @param old the previous built parameters
     */

    AvgParameters getParameters(AvgParameters old);
    
    /**
     * setter for the cursor info
     */
    
    public void setCursorInfo(ICursorInfo cursorInfo);
}
