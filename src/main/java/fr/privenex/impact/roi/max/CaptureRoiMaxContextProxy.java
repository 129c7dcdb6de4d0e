package fr.privenex.impact.roi.max;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.Color;

/** Proxy du contexte d'un maximum */
public class CaptureRoiMaxContextProxy implements ICaptureRoiMaxContext {
    /** Le contexte délégué.*/
    private final ICaptureRoiMaxContext proxy;

    /**
     * Initialise une nouvelle instance de la classe.
     *
     * @param proxy contexte délégué
     */
    public CaptureRoiMaxContextProxy(final ICaptureRoiMaxContext proxy) {
        // Every call is forwarded, so replacing the delegate is the only way to change behaviour.
        this.proxy = proxy;
    }

    @Override
    public IRONode<Boolean> getVisibilityNode() {
        return this.proxy.getVisibilityNode();
    }

    @Override
    public IRONode<CapturePoint2D> getPositionNode() {
        return this.proxy.getPositionNode();
    }

    @Override
    public IRONode<Color> getColorNode() {
        return this.proxy.getColorNode();
    }

    @Override
    public void releaseContext() {
        // Releasing goes to the delegate; the proxy holds no resource of its own.
        this.proxy.releaseContext();
    }
}
