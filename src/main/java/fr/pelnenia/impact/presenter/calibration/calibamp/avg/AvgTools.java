package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.apiCivaUT.AVGParamsRefEx;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.pic.ICursorInfo;
import fr.pelnenia.impact.uimodel.Gain;

/**
 * This class contains the tools needed for the AVG computations.
 * <p>technicals enum types are added to centralize operations
 * 
 * <p>public class are added to centralize the AVG result without making several computations
 *
 */
public final class AvgTools
{
    public enum EnumMouseEvent
    {
        PRESSED,
        RELEASED
    }

    public enum ParameterStatus
    {
        /**
         * SAME tells the pool task to reuse the last result without calling the service.
         */
        VALID, INVALID, SAME
    }

    public enum AvgResultStatus
    {
        WAITING, VALID, INVALID, GREATER_ELEVATION
    }
    
    public static class AvgResult
    {
        // static ref for WAITING/INVALID status  
        public static AvgResult WAITING = new AvgResult(0.0,0.0,0.0, AvgResultStatus.WAITING);
        /**
         * These shared instances have a mutable status, so a setStatus call on one of them affects
         * every user.
         */
        public static AvgResult INVALID = new AvgResult(0.0,0.0,0.0, AvgResultStatus.INVALID);
        
        // Status
        private AvgResultStatus  status;

        // EFBH value
        private final Double efbh;

        // Defect data
        private final Double amp;
        private final Double elevation;

        /**
         * Boxed Doubles; callers that pass null would fail when the values are unboxed.
         */
        public AvgResult(Double efbh, Double amp, Double elevation, AvgResultStatus status)
        {
            this.efbh = efbh;
            this.amp = amp;
            this.elevation = elevation;
            this.status = status;
        }
        
        public Double getEfbh()
        {
            return efbh;
        }

        public Double getAmp()
        {
            return amp;
        }

        public Double getElevation()
        {
            return elevation;
        }

        /**
         * Getter on the status
         * @return the result status
         */
        public AvgResultStatus getStatus()
        {
            return status;
        }
        
        /**
         * Method to set the result status
         * 
         * @param status the result status
         */
        public void setStatus(AvgResultStatus status)
        {
            // The status is the only field that can change after construction.
            this.status = status;        
        }
    }
    
    /**
     * Method to compute the reference parameters, which have to be used in calibration application...
     * @param viewCtx the view context (needed to get cursor info)
     * @param rafaleNode the model to get the cursor info
     * @param support the civavisu support to handle the services lib
     * @param amp the reference amplitude
     * @param gain the gains used for the reference gain
     * @param depth the calibration depth
     * @param diameter the FBH diameter to set in the civa lib
     * 
     * @return the AVGParamsRefEx contents, from the civa lib
     */
    
    public static AVGParamsRefEx computeCalibREF(IIbstViewContext viewCtx, RafaleNode rafaleNode, IServicesCivaAVGSupport support, double amp, Gain gain, double depth, double diameter)
    {
        // get the sequence and shot from the cursor infos
        ICursorInfo info = CVModelUtilities.getCursorInfo(viewCtx, rafaleNode);

        // compute the reference gain
        double gainRef = gain.getGainAnaElementaire() +  gain.getGainNumSomme();

        // use the dialog box data and the depth to get the ref calibration conditions
        return support.computeAVG_Ref(info.getSeq(), info.getShot(), diameter, depth,
                gainRef, amp);

    }

}
