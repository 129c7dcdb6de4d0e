/*
 * Exposes the angle of one shot from the current IBST source's ultrasonic model as a read-only
 * Double node. The node listens to the source node and to the shot cursor, and starts with its
 * instance cancelled. Each instance captures the source and the cursor's integer value when
 * newInstance runs, and getValue reads the model angle through that captured pair.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public final class ShotAngleNode extends AInstanceNode<IValuedInstance<Double>> implements IROValueNode<Double> {

    public ShotAngleNode(IInstanceNode<IIBSTSrc> srcNode, IIntegerNode shotCursorNode) {
        this.srcNode = srcNode;
        this.shotCursorNode = shotCursorNode;
        listenTo(srcNode);
        listenTo(shotCursorNode);
        cancelInstance();
    }

    public final Double getValue() throws UnavailableValueException {
        try {
            // An interruption while reading the model is turned into NaN instead of being
            // rethrown.
            return getInstance().getValue();
        } catch (InterruptedException e) {
            return Double.NaN;
        }
    }

    protected final IValuedInstance<Double> newInstance() throws UnavailableInstanceException {
        // The shot index is fixed as an int when the instance is built. A later cursor move
        // therefore takes effect only through a new instance, which the listenTo call in the
        // constructor provides for.
        return new Instance(srcNode.getInstance(), shotCursorNode.getValue().intValue());
    }

    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IIntegerNode shotCursorNode;

    private static class Instance implements IValuedInstance<Double> {

        public Instance(IIBSTSrc instance, int shot) {
            this.instance = instance;
            this.shot = shot;
        }

        public Double getValue() throws InterruptedException {
            IModelUS modelUS = instance.getModel();
            double angle = Double.NaN;
            // When the source has no model the result stays NaN, so callers see NaN both here and
            // on interruption.
            if (null != modelUS) {
                angle = instance.getModel().getAngle(shot);
            }
            return angle;
        }

        private final IIBSTSrc instance;
        private final int shot;
    }
}
