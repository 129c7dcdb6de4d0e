package fr.pelnenia.impact.imagerie.ibst.unit.scanning.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningRadialUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.ScanningUnit;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerReference;

import java.util.EnumSet;

/**
 * 
 * Node used to provide the proper unit to display according to the parameters
 *
 */
public class ScanningUnitNode extends AImpactUnitNode {

	private final TrajectoryAxisNode axisNode;
	private final int axisIndex;
	private final GeometrieNode geometrieNode;
	private final EnumOrientationNode orientationNode;
	
	/**
	 * Constructor
	 * 
	 * @param pieceNode the piece node
	 * @param axisNode the associated axis node
	 * @param transducerReferenceNode the associated transducer's reference node
	 * @param preferencesNode the associated preferences node
	 * @param orientationNode the associated orientation node
	 * @param axisIndex the associated axis index
	 */
	public ScanningUnitNode(PieceParametriqueNode pieceNode, TrajectoryAxisNode axisNode,
			ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, 
			PreferencesNode preferencesNode, EnumOrientationNode orientationNode, int axisIndex) {
		// The unit type comes from the axis, with millimetre axes following the distance unit
		// preference; only millimetre and seconds are listed in the set passed here.
		super(buildUnitNode(axisNode, preferencesNode.getDistanceUnitNode()), EnumSet.of(EnumUnit.MILIMETER, EnumUnit.SECONDS));
		
		this.axisNode = axisNode;
		this.axisIndex = axisIndex;
		this.geometrieNode = pieceNode.getGeometrieNode();
		this.orientationNode = orientationNode;
		
		// Each node read in computePropertyValue is registered so the unit is recomputed when any
		// of them changes.
		addDependencies(new INodeBinding[]{getUnitTypeNode()});
		addDependencies(new INodeBinding[]{axisNode}); // Needed for its value and unit
		addDependencies(new INodeBinding[]{axisNode.getOrientationNode()});
		
		addDependencies(new INodeBinding[]{geometrieNode.getCylindreExterneNode()});
		addDependencies(new INodeBinding[]{geometrieNode.getCylindreExterneNode().getRayonExterneNode()});
		addDependencies(new INodeBinding[]{geometrieNode.getCao2D5Node().getCao2D5CylNode()});
		addDependencies(new INodeBinding[]{geometrieNode.getCao2D5Node().getCao2D5CylNode().getRayonRevolNode()});
		addDependencies(new INodeBinding[]{geometrieNode.getNozzleNode()});
		addDependencies(new INodeBinding[]{geometrieNode.getNozzleNode().getControlTypeNode()});
		addDependencies(new INodeBinding[]{geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode()});
		addDependencies(new INodeBinding[]{orientationNode});
	}
	
	/**
	 * Builds the node computing the unit type of the axis
	 * 
	 * @param axisNode the associated axis node
	 * @param distanceUnitNode the associated distance unit node
	 * 
	 * @return the computed node
	 */
	private static INode<EnumUnit> buildUnitNode(final TrajectoryAxisNode axisNode, final IRONode<EnumUnit> distanceUnitNode) {
		return new AComputeNode<EnumUnit>(EnumUnit.class) {
			{
				addDependency(axisNode);
				addDependency(axisNode.getEncodedAxisNode().getUnitNode());
				addDependency(axisNode.getIncrementAxisNode().getUnitNode());
				addDependency(distanceUnitNode);
			}
			
			@Override
			protected EnumUnit computePropertyValue() {
				// Time wins over encoded, and encoded over increment, when more than one axis
				// value is set.
				if (axisNode.getTimeAxisNode().getValue() != null) {
					return EnumUnit.SECONDS;
				} else if (axisNode.getEncodedAxisNode().getValue() != null) {
					// A millimetre axis is shown in the preferred distance unit, so a user setting
					// of inches applies here.
					if (axisNode.getEncodedAxisNode().getUnitNode().getValue() == EnumUnit.MILIMETER) {
						return distanceUnitNode.getValue();
					} else {
						return axisNode.getEncodedAxisNode().getUnitNode().getValue();
					}		
				} else if (axisNode.getIncrementAxisNode().getValue() != null) {
					if (axisNode.getIncrementAxisNode().getUnitNode().getValue() == EnumUnit.MILIMETER) {
						return distanceUnitNode.getValue();
					} else {
						return axisNode.getIncrementAxisNode().getUnitNode().getValue();
					}
				} else { // if null axis value, then unit is NONE
					return EnumUnit.NONE;
				}
			}
		};
	}
	
	@Override
	protected IUnit computePropertyValue() {
		// A time axis always gets seconds, before any geometry is read.
		if (axisNode.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Time) {
			return SecondUnit.get();
		}
		
		double offset = 0.0; // Offset due to reference center, we handle all of them as transducer for now
		final EnumUnit unitType = getUnitTypeNode().getValue();

		// Converts in degrees
		if (unitType == EnumUnit.DEGREE) {
			// check if it is really radial
			if (geometrieNode.getCylindreExterneNode().getValue() != null) {

				// we need to control if the center is on the axis
				double radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
				// An outer cylinder is checked first, then a 2.5D revolution cylinder; the offset
				// is always zero here, so the center is assumed on the axis.
				return new ScanningRadialUnit(0.0, radius);
			} else if (geometrieNode.getCao2D5Node().getCao2D5CylNode().getValue() != null) {
				// we need to control if the center is on the axis
				double radius = geometrieNode.getCao2D5Node().getCao2D5CylNode().getRayonRevolNode().getValue();
				return new ScanningRadialUnit(0.0, radius);
			} else {
				// Degrees without a cylinder to give a radius fall back to a plain shift of zero.
				return new ScanningUnit(unitType, 0.0);
			}
		} else {
			IUnit unitMm;
			EnumOrientation orientation = orientationNode.getValue();
			// TODO : Prendre aussi en compte le cas d'un 2dTo5
			if (geometrieNode.getNozzleNode().getValue() != null
					&& (geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.SECOND)
					&& (((orientation == EnumOrientation.ALONG) && (axisIndex == 0)) || ((orientation == EnumOrientation.ACROSS) && (axisIndex == 1)))) {
				final double radius = geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode().getValue();
				// Here raw is in degrees and display in millimetres, the reverse of
				// ScanningRadialUnit. Example: radius 50, raw 90 displays about 78.54.
				unitMm = new ScanningUnit(unitType, 0.0) {
					@Override
					public double getDisplayed(double raw) {
						// Converts in mm
						return radius * Math.toRadians(raw) - offset;
					}
					@Override
					public double getRaw(double displayed) {
						// Conversion in degrees
						return Math.toDegrees((offset + displayed) / radius);
					}
				};
			} else {
				unitMm = new ScanningUnit(unitType, 0.0);
			}
			// Inch display wraps the millimetre unit, so every branch above computes in
			// millimetres.
			return unitType == EnumUnit.INCH ? new MmToInchUnit(unitMm) : unitMm;
		}
	}
}
