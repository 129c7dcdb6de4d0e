/*
 * Computes a rectangle of axis bounds from an IIBSTSrc for two axis quantity codes, using the
 * signal dynamic for the signal and amplitude axes. The node listens to the source node and to the
 * dynamic node. Source events that change signal data, ray path, frame, grid or gate cancel the
 * current value. postProcessTransaction then reads the current source and dynamic and publishes a
 * new RectangularArea through changeCurrentValue, with the x range from axisQtes[0] and the y
 * range from axisQtes[1].
 */
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.beans.PropertyChangeEvent;

/**
 * Noeud permettant la récupération d'une RectangularArea depuis une
 * IIBSTSrc
 */
public final class ExternalBoundNode extends ValueNode<RectangularArea> {

    /**
     * Frame used to project the user bounds for the user-bound X, Y and Z axes.
     */
    private static final CoordSystemImm COORD_SYSTEM_IMM = CoordSystemImm.OXYZ;
    /** Pour chaque axe de controle: quel type de grandeur ? */
    private final int[] axisQtes;
    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IROValueNode<Double> dynamiqueNode;

    public ExternalBoundNode(int[] axisQtes, IInstanceNode<IIBSTSrc> srcNode, IROValueNode<Double> dynamiqueNode) {
        this.axisQtes = axisQtes;
        this.srcNode = srcNode;
        this.dynamiqueNode = dynamiqueNode;
        listenTo(this.srcNode);
        listenTo(this.dynamiqueNode);
        cancelInstance();
    }

    @Override
    public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        // A null event skips the cancel check but is still passed to the superclass.
        if (evt != null) {
            Object evtsrc = evt.getSource();
            String propnam = evt.getPropertyName();
            // Only these five source properties force a cancel; other source events and changes of
            // the dynamic go straight to the superclass handling.
            if ((evtsrc == srcNode) && (propnam.equals("SignalDataChange") || propnam.equals("RayPathChange")
                    || propnam.equals("FrameChange")
                    || propnam.equals("GridChange") || propnam.equals("GateChange"))) {
                cancelInstance();
            }
        }
        super.handlePropertyChangeEvent(evt);
    }

    @Override
    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        updateValue();
    }

    /**
     * Reads the source before the dynamic, then builds the area as (xmin, ymin, xmax, ymax) from
     * the two intervals.
     */
    private void updateValue() throws UnavailableInstanceException, InterruptedException {
        IIBSTSrc src = srcNode.getInstance();
        double dynamique = dynamiqueNode.getValue();
        Interval xrg = getRange(src, axisQtes[0], dynamique);
        Interval yrg = getRange(src, axisQtes[1], dynamique);
        changeCurrentValue(new RectangularArea(xrg.getMin(), yrg.getMin(), xrg.getMax(), yrg.getMax()));
    }

    /**
     * Maps an axis code to a min and max taken from the source, its user bounds or the dynamic,
     * and throws UnsupportedOperationException for any other code. The pair is not sorted:
     * amplitude and level scaling put the larger value first, so the interval runs high to low.
     */
    private static Interval getRange(IIBSTSrc src, int axisQte, double dynamique) throws InterruptedException {
        Interval rg = null;
        double xmin;
        double xmax;
        switch (axisQte) {
            case 2: // AxisQuantities.AXIS_SEQUENCE_NUM:
                xmin = src.getFirstSequenceNum();
                // Count-based axes run from the first number to first + count - 1: first sequence
                // 5 with 4 sequences gives 5..8.
                xmax = xmin + src.getNbSequence() - 1;
                break;
            case 3: // AxisQuantities.AXIS_TIR_NUM:
                xmin = src.getFirstTirNum();
                xmax = xmin + src.getNbTir() - 1;
                break;
            case 4: // AxisQuantities.AXIS_VOIE_NUM:
                xmin = 0;
                // Channel numbers start at 0, so 8 channels give 0..7.
                xmax = src.getNbVoiesMax() - 1;
                break;
            case 6: //AxisQuantities.AXIS_INCREMENT:
                xmin = src.getIncrementMin();
                xmax = src.getIncrementMax();
                break;
            case 7: // AxisQuantities.AXIS_BALAYAGE:
                xmin = src.getBalayageMin();
                xmax = src.getBalayageMax();
                break;
            case 10: // AxisQuantities.AXIS_TEMPS:
                xmin = src.getTpsMin();
                xmax = src.getTpsMax();
                break;
            case 11: // AxisQuantities.AXIS_FREQUENCE:
                xmin = 0;
                // The upper bound is 0.5 / dt: with dt = 0.01 it is 50.
                xmax = 0.5 / src.getDt();
                break;
            case 12: // AxisQuantities.AXIS_SIGNAL:
                // Symmetric about zero: a dynamique of 2 gives -2..2.
                xmin = -dynamique;
                xmax = dynamique;
                break;
            case 13: // AxisQuantities.AXIS_AMPLITUDE:
                // The absolute dynamic becomes the min and 0 the max, so a dynamique of -3 gives
                // (3, 0).
                double dynAmp = Math.abs(dynamique);
                xmin = dynAmp;
                xmax = 0;
                break;
            
            case 16: // AxisQuantities.AXIS_LEVEL_SCALING:
                xmin = 1.05;
                // Fixed range reaching slightly past 0 and 1, stored high to low.
                xmax = -0.05;
                break;
                
            case 17: // AxisQuantities.AXIS_USERBOUND_X:
            {
                UserFrame3D userBounds = src.getUserBounds();
                RectangularArea frame = userBounds.getProjectionXY(COORD_SYSTEM_IMM);
                xmin = frame.getXRange().getMin();
                xmax = frame.getXRange().getMax();
            }
            break;
            case 18: // AxisQuantities.AXIS_USERBOUND_Y:
            {
                UserFrame3D userBounds = src.getUserBounds();
                RectangularArea frame = userBounds.getProjectionXY(COORD_SYSTEM_IMM);
                xmin = frame.getYRange().getMin();
                xmax = frame.getYRange().getMax();
            }
            break;
            case 19: // AxisQuantities.AXIS_USERBOUND_Z:
            {
                UserFrame3D userBounds = src.getUserBounds();
                // Z uses the Y range of the XZ projection, that is, its second axis.
                RectangularArea frame = userBounds.getProjectionXZ(COORD_SYSTEM_IMM);
                xmin = frame.getYRange().getMin();
                xmax = frame.getYRange().getMax();
            }
            break;
            case 20: // AxisQuantities.AXIS_USERBOUND_R:
            {
                UserFrame3D userBounds = src.getUserBounds();
                // Symmetric about zero from the maximum of getDr; the minimum of that range is not
                // used.
                xmin = -userBounds.getDr().getMax();
                xmax = userBounds.getDr().getMax();
            }
            break;
            case 21: // AxisQuantities.AXIS_USERBOUND_T:
                // Gives the same bounds as the time axis.
                xmin = src.getTpsMin();
                xmax = src.getTpsMax();
                break;
            case 22: // AxisQuantities.AXIS_USERBOUND_THETA:
            {
                UserFrame3D userBounds = src.getUserBounds();
                xmin = userBounds.getDalpha().getMin();
                xmax = userBounds.getDalpha().getMax();
            }
            break;
            case 23: // AxisQuantities.AXIS_DEPTH:
                xmin = src.getUserBoundsReference().getDepthMin();
                xmax = src.getUserBoundsReference().getDepthMax();
                // Any infinite or NaN depth limit falls back to -1..1, so this axis always yields
                // finite bounds.
                if (Double.isInfinite(xmin) || Double.isInfinite(xmax) || Double.isNaN(xmin) || Double.isNaN(xmax)) {
                    xmin = -1;
                    xmax = 1;
                }
                break;
            default:
                throw new UnsupportedOperationException();
        }
        rg = new Interval(xmin, xmax);
        return rg;
    }
}
