/*
 * Gives a distance-to-angle converter when the unit node holds DEGREE, using the outer radius of
 * whichever cylinder the geometry has, and otherwise the converter from NoneDoubleConverter.get().
 * The constructor registers the unit node and both candidate radius nodes as dependencies, so a
 * change to the unit or to either radius triggers recomputation.
 */
package fr.pelnenia.impact.presenter.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.RadialConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

public class RadialConverterNode extends AComputeNode<Converter<Double, Double>> {

    private final IRONode<EnumUnit> unitNode;
    private final GeometrieNode geometrieNode;

    public RadialConverterNode(IRONode<EnumUnit> unitNode, GeometrieNode geometrieNode) {
        // No dependencies go to the superclass; they are added one by one below, because the
        // radius nodes are reached through the geometry node.
        super(null);
        this.unitNode = unitNode;
        this.geometrieNode = geometrieNode;
        this.addDependency(unitNode);
        this.addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode());
    }

    @Override
    protected Converter<Double, Double> computePropertyValue() {
        EnumUnit unit = unitNode.getValue();
        // A null unit makes this switch throw NullPointerException.
        switch (unit) {
            case DEGREE:
                // The external cylinder wins: the nozzle's second cylinder is checked only when
                // the external cylinder's value is null.
                if (geometrieNode.getCylindreExterneNode().getValue() != null) {
                    // doubleValue unboxes the radius, so a null radius here throws
                    // NullPointerException.
                    double radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue().doubleValue();
                    return new RadialConverter(radius);
                } else if (geometrieNode.getNozzleNode().getSecondCylinderNode().getValue() != null) {
                    double radius = geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode().getValue().doubleValue();
                    return new RadialConverter(radius);
                } else {
                    // If neither cylinder is present, DEGREE also falls back to
                    // NoneDoubleConverter.
                    return NoneDoubleConverter.get();
                }
            default:
                return NoneDoubleConverter.get();
        }
    }
}
