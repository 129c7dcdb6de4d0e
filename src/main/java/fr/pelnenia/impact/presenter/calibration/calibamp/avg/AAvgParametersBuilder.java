package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.pic.CursorInfo;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgTools.ParameterStatus;

/**
 * 
 * This abstract class is used to create/get the AVG parameters (see AvgParameters class) needed to do AVG computations.
 * Theses parameters are mainly the AVGParamsRef (from calibration), gain and amplitude and tof.
 * 
 * Implementation of IAvgParameterBuilder must do two things:
 * - getting the needed parameters (see above)
 * - calling protected method getImmutableParameters to get the immutable AvgParameters instance that is needed by the AVG Computation 
 *
 */
public abstract class AAvgParametersBuilder implements IAvgParameterBuilder
{   
    /**
     * Set once by the constructor; the width, the calibration reference and the gain are all read
     * through this node on every build.
     */
    protected final RafaleNode rafaleNode;
    /**
     * Starts as CursorInfo.INVALID, so a peak builder yields INVALID parameters until
     * setCursorInfo supplies a valid cursor.
     */
    protected ICursorInfo cursorInfo;

    /**
     * Constructor
     * 
     * @param rafaleNode used as parameter to back up the construction
     */

    public AAvgParametersBuilder(RafaleNode rafaleNode)
    {
        // put initial cursor in an invalid state
        cursorInfo = CursorInfo.INVALID;
        this.rafaleNode = rafaleNode;
    }

    /**
     * Create the (immutable) AvgParameters instance from previous parameters and some initial parameters<br>
     * - cursorInfo<br>
     * - gainRef computed in the implementation (see implementing class)<br>
     * - tof is used to know whether the under the cursor position the ray is a OCR or ECR<br>
     * 
     * @param oldAvgParameter previous param instance
     * @param cursorInfo actual cursor info
     * @param gainRef reference gain
     * @param tofOk boolean value, set to true if the x-values (time) is on OCR ray
     * @return the new created parameters instance
     */

    protected AvgParameters getImmutableParameters(AvgParameters oldAvgParameter, ICursorInfo cursorInfo, double gainRef, boolean tofOk)
    {
        // read elevation value from the probe width
        double elevation =  rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode().getWidthNode().getValue();

        // get the civa parameters for the avg (the ref point is borne by the Ref node) 
        NativeAvgParamsRef nativeAvgParam = getNativeAvgParamsRef();

        // set the status of this parameters, using the tof (true if ok)
        ParameterStatus status = ParameterStatus.INVALID;

        // check if two previous parameters are equal
        if((oldAvgParameter.getCursorInfo().equals(cursorInfo)) && (gainRef == oldAvgParameter.getGain()) && (oldAvgParameter.getParameterStatus() != ParameterStatus.INVALID))
        {
            // SAME needs an equal cursor, an exactly equal gain and a previous status that was not
            // INVALID, so a stale INVALID result is never reused.
            status = ParameterStatus.SAME;
            
        }

        // else check the tof (ECR/OCR) validation
        else if((tofOk) &&  cursorInfo.isValid())
        {
            // VALID needs both the tof check and a valid cursor; anything else falls through to
            // INVALID.
            status = ParameterStatus.VALID;
        }

        // else the parameters are invalid
        else
        {
            status = ParameterStatus.INVALID;
        }

        // create the AvgParameters, and get back to the caller the instance
        AvgParameters immutableAvgParameters = new AvgParameters(cursorInfo.copy(),nativeAvgParam,	
                status,gainRef,elevation);

        // The cursor is copied before it is stored, so later changes to the caller's cursor do not
        // alter these parameters.
        return immutableAvgParameters;
    }

    /**
     * Get the native (civa) nativeAvgParamsRef thru the Ref node.
     * 
     * @return the native AVG param ref obj
     */

    protected NativeAvgParamsRef getNativeAvgParamsRef()
    {
        // Returns whatever value the Ref node holds; a null here makes AvgParameters.isValid false
        // even when the status is VALID.
        return rafaleNode.getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode().getAvgParamsRefNode().getValue();
    }
    
    @Override
    public void setCursorInfo(ICursorInfo cursorInfo)
    {
        // Only the peak builder reads this field; the cursor builder fetches its own cursor on
        // each call.
        this.cursorInfo = cursorInfo;        
    }
}
