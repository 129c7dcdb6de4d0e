/*
 * Gathers, for one segmented indication, every value the assist step later reads. These are the
 * measures copied out of an OperatorSegmentationResult, the IBST source instance, the ray paths
 * projected into the ROI coordinate system, the skew id and count, and a gate peak detection
 * adapted for a pure maximum search. The static build reads all of these from the indication's
 * view contexts and its result, then passes them to the constructor. The instance only exposes
 * them through getters, and every field is final and set once.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureGatePeakDetection;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;

import java.util.List;

public class CaptureAssistIndicationInput {

    private final ICaptureIndication captureIndication;
    private final double length;
    private final double ampMax;
    private final double balMecAmpMax;
    private final double xAmpMax;
    private final double yAmpMax;
    private final double zAmpMax;
    private final double xEllipse;
    private final double zEllipse;
    private final double tiltEllipse;
    private final IIBSTSrc src;
    /**
     * Ray paths from the limited raypath list, projected into the ROI coordinate system, as taken
     * by build.
     */
    private final List<RayPath> rayListFull;
    private final int skewId;
    private final int skewCount;
    /**
     * When built through build, this is the adapter, not the gate taken from the indication.
     */
    private final ICaptureGatePeakDetection gatePeakDetection;
    private final OperatorSegmentationResult result;


    /**
     * The result must be non-null, because its getters are called directly; the weld manager
     * checks for null before calling. Each call creates and closes its own projection nodes, so
     * repeated calls do not share node state.
     */
    public static CaptureAssistIndicationInput build(ICaptureIndication captureIndication, OperatorSegmentationResult result) {

        // The projector works in the raypath context's coordinate system, and the projected list
        // node below applies it to the limited raypath list.
        CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(
                captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext().getCoordSystemNode());
        IListRONode<RayPath> raypathListNode = new ProjectedRaypathListNode(
                captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext().getLimitedRaypathListNode(),
                coordSystemRaypathProjectorNode);
        // The list value is read while both nodes are still open, and this list is what gets
        // stored. The nodes are then closed, the projected list first and its projector after it.
        ObservableListCore<RayPath> rayListFull = raypathListNode.getValue();
        raypathListNode.close();
        coordSystemRaypathProjectorNode.close();

        // Gate settings built from the indication itself; the adapter below forwards most of them
        // unchanged.
        final ICaptureGatePeakDetection gatePeakDetection = CaptureIndicationTools.buildIndicationGateNode(captureIndication).getValue();
        // The adapter forwards threshold type, start and end times, reference signal value and
        // gain from the indication's gate. It forces a zero threshold level and PIC_MAX mode, so
        // the detection keeps every amplitude and returns the largest one in the gate.
        ICaptureGatePeakDetection gatePeakDetectionAdapter = new ICaptureGatePeakDetection() {
            @Override
            public EnumThresholdType getThresholdType() {
                return gatePeakDetection.getThresholdType();
            }

            @Override
            public float getThresholdLevel() {
                return 0; // surtout pas de seuil !
            }

            @Override
            public float getStartTime() {
                return gatePeakDetection.getStartTime();
            }

            @Override
            public float getRefSignalValue() {
                return gatePeakDetection.getRefSignalValue();
            }

            @Override
            public EnumModeDetection getModeDetection() {
                return EnumModeDetection.PIC_MAX; // recherche l'amplitude maximum de la gate de pic sur toutes les échoïdes
            }

            @Override
            public float getGain() {
                return  gatePeakDetection.getGain();
            }

            @Override
            public float getEndTime() {
                return gatePeakDetection.getEndTime();
            }
        };

        // Arguments follow the constructor's order, result first. ampMax comes from getAmpMaxRef,
        // the x and z ellipse values from the 3D getters, and the tilt from the 2D getter.
        return new CaptureAssistIndicationInput(
                result,
                captureIndication,
                result.getLength(),
                result.getAmpMaxRef(),
                result.getBalMecAmpMax(),
                result.getXAmpMax(),
                result.getYAmpMax(),
                result.getZAmpMax(),
                result.getXEllipse3D(),
                result.getZEllipse3D(),
                result.getTiltEllipse2D(),
                captureIndication.getIbstViewContext().getSourceNode().getInstance(),
                rayListFull,
                captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId(),
                captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewCount(),
                gatePeakDetectionAdapter
        );
    }



    /**
     * Stores the values exactly as given, so a caller can bypass build and supply its own measures
     * and gate.
     */
    public CaptureAssistIndicationInput(OperatorSegmentationResult result, ICaptureIndication captureIndication, double length, double ampMax, double balMecAmpMax, double xAmpMax, double yAmpMax, double zAmpMax, double xEllipse, double zEllipse, double tiltEllipse, IIBSTSrc src, List<RayPath> rayListFull, int skewId, int skewCount, ICaptureGatePeakDetection gatePeakDetection) {
        this.result = result;
        this.captureIndication = captureIndication;
        this.length = length;
        this.ampMax = ampMax;
        this.balMecAmpMax = balMecAmpMax;
        this.xAmpMax = xAmpMax;
        this.yAmpMax = yAmpMax;
        this.zAmpMax = zAmpMax;
        this.xEllipse = xEllipse;
        this.zEllipse = zEllipse;
        this.tiltEllipse = tiltEllipse;
        this.src = src;
        this.rayListFull = rayListFull;
        this.skewId = skewId;
        this.skewCount = skewCount;
        this.gatePeakDetection = gatePeakDetection;
    }


    public OperatorSegmentationResult getResult() {
        return result;
    }

    public ICaptureGatePeakDetection getGatePeakDetection() {
        return gatePeakDetection;
    }

    public List<RayPath> getRayListFull() {
        return rayListFull;
    }

    public int getSkewCount() {
        return skewCount;
    }

    public int getSkewId() {
        return skewId;
    }

    public IIBSTSrc getSrc() {
        return src;
    }

    public ICaptureIndication getCaptureIndication() {
        return captureIndication;
    }

    public double getBalMecAmpMax() {
        return balMecAmpMax;
    }

    public double getLength() {
        return length;
    }

    public double getAmpMax() {
        return ampMax;
    }

    public double getxAmpMax() {
        return xAmpMax;
    }

    public double getyAmpMax() {
        return yAmpMax;
    }

    public double getzAmpMax() {
        return zAmpMax;
    }

    public double getxEllipse() {
        return xEllipse;
    }

    public double getzEllipse() {
        return zEllipse;
    }

    public double getTiltEllipse() {
        return tiltEllipse;
    }
}
