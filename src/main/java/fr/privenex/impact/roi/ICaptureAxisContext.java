package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.math.CaptureInterval1D;

/**
 * Context of axis intelligence
 *
 */
public interface ICaptureAxisContext {
    /**
     * How an ROI axis gets its extent. Only Fixed axes restrict visibility.
     */
    enum TypeInterval {
        /**
         * All the value is given sister
         */
        Fixed,
        /**
         * something like with cursor
         */
        Extensible,
        /**
         * value is constraint by the X axis
         */
        dimX,
        /**
         * value is constraint by the Y axis
         */
        dimY


    }

    IRONode<Boolean> isValidNode();

    INode<CaptureInterval1D> getIntervalNode();

    IRONode<TypeInterval> getTypeIntervalNode();

    IRONode<Double> getCurrentPositionNode();

    IRONode<Double> getFixedPositionNode();

    IRONode<ICaptureAxis> getAxisNode();

    IRONode<EnumDimension> getTypeNode();
}
