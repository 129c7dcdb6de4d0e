/*
 * Wraps the unit held by a unit node in a Double converter and rebuilds it when that node changes.
 * computePropertyValue chooses the wrapper by the unit's runtime type. A sections-converter unit
 * with a multi-reflexive target gets a MultiReflexiveUnitConverter chained with the unit's own
 * converter, and other sections-converter units get a plain UnitConverter. Multi-reflexive units
 * get a MultiReflexiveUnitConverter with its default second step, and anything else gets a
 * UnitConverter.
 */
package fr.pelnenia.impact.presenter.converter.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.imagerie.ibst.unit.IMultiReflexiveUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SectionsConverterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.converter.unit.MultiReflexiveUnitConverter;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;

import org.jdesktop.beansbinding.Converter;

public class UnitConverterNode extends AComputeNode<Converter<Double, Double>> {

    private final IUnitNode unitNode;

    public UnitConverterNode(IImpactUnitNode unitNode) {
        super(null);
        this.unitNode = unitNode;
        this.addDependency(unitNode);
    }

    @Override
    protected Converter<Double, Double> computePropertyValue() {
        IUnit unit = unitNode.getValue();
        // This check runs first, so a SectionsConverterUnit never reaches the IMultiReflexiveUnit
        // branch below, even if it also implements that interface.
        if (unit instanceof SectionsConverterUnit) {
            SectionsConverterUnit converterUnit = (SectionsConverterUnit) unit;
            if (converterUnit.getTargetUnit() instanceof IMultiReflexiveUnit) {
                // Here the target unit handles the raw-to-displayed step, and the section
                // converter is applied after it.
                return new MultiReflexiveUnitConverter((IMultiReflexiveUnit) converterUnit.getTargetUnit(), converterUnit.getConverter());
            }
            return new UnitConverter(converterUnit);
        }

        if (unit instanceof IMultiReflexiveUnit) {
            return new MultiReflexiveUnitConverter((IMultiReflexiveUnit) unit);
        }

        // A null unit also lands here, because instanceof is false for null.
        return new UnitConverter(unit);
    }
}
