package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * 
 * This class is used to create/get the AVG parameters (see AvgParameters class) needed to do AVG computations via services. 
 * Theses parameters are mainly the AVGParamsRef (from calibration), gain and amplitude and tof.
 * 
 * This methods uses the peak information (set as cursor info) to get the current amp and tof
 * 
 * There is no viewCtx to get the tof info.
 * 
 * see also the abstract implementation for more details
 * 
 */

public class AvgParametersPeakBuilder extends AAvgParametersBuilder
{
    /**
     * Constructor
     * 
     * @param rafaleNode used as parameter to back up the construction
     */   
    
    public AvgParametersPeakBuilder(RafaleNode rafaleNode)
    {
        // The tof check here follows the cursor validity, since there is no view context to get a
        // ray path from.
        super(rafaleNode);
    }

    /**
     * Update the parameters. The parameters are constructed in two steps:<br>
     * <br>
     * - get the OO defect thru the peak info (amp and tof)<br>
     * - create the avg parameters via the abstract class<br>
     * 
     * @param oldAvgParameter the previous built parameters, passed to the immutable builder to check if previous = new.
     * @return a new built parameters
     */

    @Override
    public AvgParameters getParameters(AvgParameters oldAvgParameter)
    {
        // Buffer needed for the gain refs
        double gainRef = 0;
        
        Gain gain =  rafaleNode.getRafaleParamAcqNode().getGainNode().getValue();
        
        // compute the ref gain, sum of elementary gains + N sums + adjustment
        gainRef = gain.getGainAnaElementaire() + gain.getGainNumSomme();
        // Same formula as the cursor builder, so both builders compare gains on the same basis.
        gainRef += gain.getGainNumAjustement();
        
        // delegate the rest to a generic build, the tof validity follows the cursor validity
        return getImmutableParameters(oldAvgParameter, cursorInfo, gainRef, cursorInfo.isValid());
    }
}
