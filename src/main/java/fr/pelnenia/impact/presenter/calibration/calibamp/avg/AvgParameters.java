package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.imagerie.algo.pic.CursorInfo;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools.ParameterStatus;

/**
 * 
 * This class contains the AVG Params. It is produced by the parameter builders.
 * It is not mutable (all getters have been added without setters).  
 *
 */

public class AvgParameters
{
    /**
     * All fields are final, so an instance never changes after construction and can be shared
     * between the AWT thread and the computation pool.
     */
    private final ICursorInfo cursorInfo;
    private final double gain;
    private final double elevation;
    private final ParameterStatus parameterStatus;
    private final NativeAvgParamsRef nativeAvgParamsRef;

    /**
     * static object for INVALID state (no args constructor)
     */

    static public AvgParameters INVALID = new AvgParameters();

    /**
     * No args constructor, used to set an INVALID state for this object.
     */

    public AvgParameters()
    {
        // Shared INVALID cursor with a null native reference, so isValid is always false for this
        // instance.
        cursorInfo = CursorInfo.INVALID;
        nativeAvgParamsRef = null;
        parameterStatus = ParameterStatus.INVALID;
        gain = 0;
        elevation = 0;
    }

    /**
     * Complete constructor, used by the builders.
     * 
     * @param cursorInfo = the cursor info to specify the position of the ECR on calibration ray. 
     * @param nativeAvgParamsRef = the native AvgParamsRef used during calibration.
     * @param parameterStatus = the parameterStatus status of this AvgParameters (see class ParameterStatus)
     * @param gain = the gain value
     * @param elevation = the elevation value, to define the nominal "green" zone
     */

    public AvgParameters(ICursorInfo cursorInfo, NativeAvgParamsRef nativeAvgParamsRef, ParameterStatus parameterStatus, double gain, double elevation)
    {
        this.cursorInfo = cursorInfo;
        this.nativeAvgParamsRef = nativeAvgParamsRef;
        this.parameterStatus = parameterStatus;
        this.gain = gain;
        this.elevation = elevation;
    }

    /**
     * getter for cursor info
     * 
     * @return the cursor info, used in AVG computations, gives the ECR defining value (amp & Tof)
     */

    public ICursorInfo getCursorInfo()
    {
        return cursorInfo;
    }

    /**
     * getter for gain. 
     * 
     * @return gain value 
     */

    public double getGain()
    {
        return gain;
    }

    /**
     * getter for status.
     * 
     * @return parameterStatus (from builder) 
     */

    public ParameterStatus getParameterStatus()
    {
        return parameterStatus;
    }

    /**
     * getter for nominal elevation value. 
     * 
     * @return the nominal echo elevation
     */
    
    public double getElevation()
    {
        return elevation;
    }

    /**
     * getter for the native parameters. 
     * 
     * @return the native params that can be forwarded to the civa AVG computations API from servicesCiva interface.
     */
    
    public NativeAvgParamsRef getNativeAvgParamsRef()
    {
        return nativeAvgParamsRef;
    }

    /**
     * Check that the native params exist; the computation itself handles the VALID, INVALID and
     * SAME status.
     */

    public boolean isValid()
    {
        if(nativeAvgParamsRef == null) {
            return false;
        }

        return true;
    }
}
