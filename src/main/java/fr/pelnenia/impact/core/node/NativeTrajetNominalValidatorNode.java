/*
 * Validates a Double node against calibration state. The value passes unless a PE calibration is
 * defined and its native nominal path is absent. The number itself matters only for the null
 * check.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.CalibrationTirsNode;
import fr.pelnenia.impact.uimodel.CalibrationTirs;

/**
 * On valide ce node si aucune calibration PE n'est définie
 * ou si le trajet nominal natif est disponible
 */
public class NativeTrajetNominalValidatorNode extends AValidatorNode<Double>
{
    final CalibrationTirsNode<CalibrationTirs> calibTirsNode;
    public NativeTrajetNominalValidatorNode(INumberNode<Double> node, CalibrationTirsNode<CalibrationTirs> calibTirsNode)
    {
        super(node);
        this.calibTirsNode = calibTirsNode;
        // Registers the native-path node as a dependency, so the result is recomputed when that
        // path appears or disappears.
        addDependency(this.calibTirsNode.getCalibrationPENode().getNativeTrajetNominalNode());
    }

    @Override
    public boolean verify(final Double value)
    {
        // A null value is accepted whatever the calibration state.
        if (value == null)
            return true;

        if (calibTirsNode.getCalibrationPENode().getValue() != null)
        {
            return calibTirsNode.getCalibrationPENode().getNativeTrajetNominalNode().getValue() != null;
        }
        return true;
    }
}
