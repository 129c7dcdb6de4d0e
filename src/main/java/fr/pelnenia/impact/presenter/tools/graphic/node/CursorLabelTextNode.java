/*
 * Formats the cursor's numeric value as a one-entry label array, using the unit node both to
 * format the number and to decide whether a degree sign is appended.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.util.ImpactUnitTools;

public class CursorLabelTextNode extends AComputeNode<String[]> {

    private final IRONode<Double> cursorValueNode;
    private final ImpactUnitFormatter unitFormatter;
    private final IImpactUnitNode unitNode;

    public CursorLabelTextNode(IRONode<Double> cursorValueNode, IImpactUnitNode unitNode) {
        super(String[].class, cursorValueNode);
        this.cursorValueNode = cursorValueNode;
        this.unitNode = unitNode;
        unitFormatter = new ImpactUnitFormatter(unitNode);
        // The unit node is added as a dependency besides the value node passed to super, so a
        // change of unit also recomputes the text.
        addDependency(unitNode);
    }

    @Override
    protected String[] computePropertyValue() {
        double cursorValue = cursorValueNode.getValue();
        IUnit unit = unitNode.getValue();

        String string = unitFormatter.format(cursorValue);

        if (ImpactUnitTools.get().isDegUnit(unit)) {
            string += "°";
        }

        // Example: if the formatter gives "12.5" and the unit is a degree unit, the result is the
        // single entry "12.5°".
        return new String[]{string};
    }
}
