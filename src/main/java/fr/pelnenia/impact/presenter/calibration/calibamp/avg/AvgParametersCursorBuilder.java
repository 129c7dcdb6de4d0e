package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * 
 * This class is used to create/get the AVG parameters (see AvgParameters class) needed to do AVG computations via services. Theses parameters are mainly the
 * AVGParamsRef (from calibration), gain and amplitude and tof.
 * 
 * This methods uses the cursor information to get the current amp and tof and uses the viewCtx for the tof
 * 
 * see the abstract implementation for more details
 */
public class AvgParametersCursorBuilder extends AAvgParametersBuilder {
    /**
     * Used on the AWT thread to read the cursor and, when a wedge is present, the ray path.
     */
    private final IIbstViewContext viewCtx;
    private final NativeAvgParamsRef nativeAvgParamsRef;

    /**
     * Constructor
     * 
     * @param viewCtx used to get cursor position (software defect) and for the tofOk
     * @param rafaleNode used as parameter to back up the construction
     */

    public AvgParametersCursorBuilder(IIbstViewContext viewCtx, RafaleNode rafaleNode) {
        // A null reference means getNativeAvgParamsRef reads the Ref node each time.
        this(viewCtx, rafaleNode, null);
    }

    /**
     * Constructor
     * 
     * @param viewCtx used to get cursor position (software defect) and for the tofOk
     * @param rafaleNode used as parameter to back up the construction
     * @param nativeAvgParamsRef native params to use, or null to read them from the Ref node
     */

    public AvgParametersCursorBuilder(IIbstViewContext viewCtx, RafaleNode rafaleNode, NativeAvgParamsRef nativeAvgParamsRef) {
        super(rafaleNode);
        this.viewCtx = viewCtx;
        this.nativeAvgParamsRef = nativeAvgParamsRef;
    }

    /**
     * Update the parameters. The parameters are constructed in two steps:<br>
     * <br>
     * - get the OO defect thru the cursor info and the viewCtx<br>
     * - create the avg parameters via the abstract class<br>
     * 
     * @param oldAvgParameter the previous built parameters, passed to the immutable builder to check if previous = new.
     * @return a new built parameters
     */
    @Override
    public AvgParameters getParameters(AvgParameters oldAvgParameter)
    {
        // get the cursor values (amp and tof)
        ICursorInfo info = CVModelUtilities.getCursorInfo(viewCtx, rafaleNode);

        // work buffer to compute the gain ref
        double gainRef = 0;

        // Gain is read fresh on each call, so a gain change makes the next build differ from the
        // previous one.
        Gain gain=  rafaleNode.getRafaleParamAcqNode().getGainNode().getValue();

        // compute the ref gain, sum of elementary gains + N sums + adjustment
        gainRef = gain.getGainAnaElementaire() +  gain.getGainNumSomme();
        // Example: elementary 20, sum 6, adjustment -2 gives gainRef 24. AvgTools.computeCalibREF
        // leaves the adjustment out.
        gainRef += gain.getGainNumAjustement();

        // buffer for tof validation.
        boolean tofOk = true;

        // with a wedge, need to get the raypath thru viewCtx
        if(rafaleNode.getTransducerEmissionNode().getSabotNode().getValue() != null)
        {
            // get the raypath...
            RayPath3D rayPath3D = viewCtx.getRayPath3DNode().getValue();

            // ...and validate using the OCR (tof) 
            tofOk = (rayPath3D.getSegNum(info.getTof()) >= 1);
        }
        
        // delegate the AvgParameters creation to the abstract class
        return getImmutableParameters(oldAvgParameter, info, gainRef, tofOk);
    }
    
    @Override
    protected NativeAvgParamsRef getNativeAvgParamsRef()
    {
        // An explicit reference takes precedence; the Ref node is used only when none was given.
        if(nativeAvgParamsRef == null)
        {
            return super.getNativeAvgParamsRef();
        }
        return nativeAvgParamsRef;
    }
}
