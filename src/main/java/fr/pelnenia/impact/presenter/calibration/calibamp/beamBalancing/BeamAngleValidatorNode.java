package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Bounds for a beam value that depend on the current scan mode of balayageNode: electronic,
 * sectorial or compound, tested in that order.
 */
public class BeamAngleValidatorNode extends BoundedNumberFieldValidatorNode<Double> {
    private final BalayageNode<Balayage> balayageNode;

	public BeamAngleValidatorNode(IRONode<Double> iNode, final BalayageNode<Balayage> balayageNode, IActivity activity) {
		super(iNode, activity, null);
        this.balayageNode = balayageNode;

        // oblige la vérification du champ si les angles de balayage sont mis à jour (paddle de vue / vue secteur)
        getPropertyValidatorNode().addDependency(balayageNode.getBalayageSectorielNode().getAngleDebutNode());
        getPropertyValidatorNode().addDependency(balayageNode.getBalayageSectorielNode().getAngleFinNode());
        getPropertyValidatorNode().addDependency(balayageNode.getBalayageSectorielNode().getPasAngulaireNode());
	}

	@Override
	public boolean verify(Double value) {
		// An empty field counts as valid here; only a value that is present is checked against the
		// bounds.
		if ( value == null) {
			return true;
		}

		return value >= getMinValue() && value <= getMaxValue();
	}

	@Override
	public Double getMinValue() {
        // In electronic mode the lowest accepted value is always 1.
        if ( balayageNode.getBalayageElectroniqueNode().getValue()!=null ) {
            return 1d;
        } else if ( balayageNode.getBalayageSectorielNode().getValue()!=null ) {
            // Start and end may be given in either order, so the lower of the two is the bound;
            // for example, start 40 and end -20 give -20.
            return Math.min(balayageNode.getBalayageSectorielNode().getAngleDebutNode().getValue().doubleValue(), balayageNode.getBalayageSectorielNode().getAngleFinNode().getValue().doubleValue());
        } else if ( balayageNode.getBalayageCompoundNode().getValue()!=null ) {
            return Math.min(balayageNode.getBalayageCompoundNode().getAngleDebutNode().getValue().doubleValue(), balayageNode.getBalayageCompoundNode().getAngleFinNode().getValue().doubleValue());
        }
        // Thrown when no scan mode is set, so callers must have one mode active before asking for
        // bounds.
        throw new UnsupportedOperationException();
    }

	@Override
	public Double getMaxValue() {

        if ( balayageNode.getBalayageElectroniqueNode().getValue()!=null ) {
            // si voie en cours de balayage électronique, la voie max correspond à la première voie + le nombre de voies balayées auquelles on retire 1,
            // ex: la première voie est la n°5, autant de tirs balayés autour de cette voie, la voie max sera la 5 + 10 - 1 = 14.
            // Ainsi on garantit pour ne pas dépasser le nombre maximal de tirs par salve
            return getMinValue() + ImpactTools.computeNbTirs(balayageNode.getValue()) - 1;
        } else if ( balayageNode.getBalayageSectorielNode().getValue()!=null ) {
            return Math.max(balayageNode.getBalayageSectorielNode().getAngleDebutNode().getValue().doubleValue(), balayageNode.getBalayageSectorielNode().getAngleFinNode().getValue().doubleValue());
        } else if ( balayageNode.getBalayageCompoundNode().getValue()!=null ) {
            return Math.max(balayageNode.getBalayageCompoundNode().getAngleDebutNode().getValue().doubleValue(), balayageNode.getBalayageCompoundNode().getAngleFinNode().getValue().doubleValue());
        }

        throw new UnsupportedOperationException();

    }

	@Override
	public Double getResolution() {
        // The step follows the same mode order as the bounds, so the resolution always matches the
        // range in use.
        if ( balayageNode.getBalayageElectroniqueNode().getValue()!=null ) {
            return balayageNode.getBalayageElectroniqueNode().getPasNode().getValue().doubleValue();
        } else if ( balayageNode.getBalayageSectorielNode().getValue()!=null ) {
            return balayageNode.getBalayageSectorielNode().getPasAngulaireNode().getValue();
        } else if ( balayageNode.getBalayageCompoundNode().getValue()!=null ) {
            return balayageNode.getBalayageCompoundNode().getAngleStepNode().getValue();
        }
        throw new UnsupportedOperationException();
    }

	@Override
	public Double formatValue(Number value) {
		// The cast fails with ClassCastException if the number is not already a Double.
		return (Double) value;
	}

	@Override
	public Class<? extends Double> getClassType() {
		return Double.class;
	}
}
