/*
 * Adapts a read-only Double value node to this package's number-node API, passing Double.class up
 * to XToolsValueNode, and supplies a default validator.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;

public class DoubleValueNode extends XToolsValueNode<Double> implements INumberNode<Double>
{
    public DoubleValueNode(IROValueNode<Double> valueNode)
    {
        super(valueNode, Double.class);
    }

    @Override
    public INumberValidator<Double> getDefaultValidator()
    {
        // Returns a shared static instance, so every DoubleValueNode gets the same default
        // validator object.
        return BasicDoubleValidator.defaultValidator;
    }
}
