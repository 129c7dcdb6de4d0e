/*
 * Builds the IUnit for a depth axis from the display mode. TOF gives microseconds and SOUNDPATH
 * gives a sound-path unit along the ray path. TRUEDEPTH uses a cylinder-based unit when an outer
 * cylinder with ALONG orientation exists, and a Cartesian unit otherwise. A computed unit-type
 * node derived from the mode and distance unit is passed to the superclass. The constructor
 * registers every node that computePropertyValue reads, so the unit recomputes when any of them
 * changes. Each distance unit is wrapped in a SectionsConverterUnit together with the imperial
 * converter and the current distance unit.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.CartesianDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.CylinderDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SectionsConverterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SoundpathDepthMilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.presenter.converter.node.ImperialUnitConverterNode;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.EnumSet;

import org.jdesktop.beansbinding.Converter;

public class DepthImpactUnitNode extends AImpactUnitNode {

	private final PieceParametriqueNode pieceNode;
	private final IRONode<EnumAscanUnit> modeNode;
	private final IRONode<EnumUnit> distanceUnitNode;
	private final IRONode<RayPath3D> raypathNode;
	private final IRONode<Integer> inputIndexNode;
	private final IRONode<? extends Converter<Double, Double>> imperialUnitConverterNode;

	public DepthImpactUnitNode(final PieceParametriqueNode pieceNode,
			final IRONode<EnumAscanUnit> modeNode,
			final IRONode<EnumUnit> distanceUnitNode,
			final IRONode<RayPath3D> raypathNode,
			final IRONode<Integer> inputIndexNode) {
		super(createUnitTypeNode(modeNode, distanceUnitNode), EnumSet.of(
				EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH));
		// The unit-type node is created inside this class by createUnitTypeNode rather than
		// supplied by the caller.
		addToInternal(unitNode);
		this.modeNode = modeNode;
		this.distanceUnitNode = distanceUnitNode;
		this.raypathNode = raypathNode;
		this.inputIndexNode = inputIndexNode;
		this.pieceNode = pieceNode;
		// This instance creates the converter node and owns it, which is why close() closes it
		// after the superclass.
		this.imperialUnitConverterNode = new ImperialUnitConverterNode(
				distanceUnitNode);
		addDependencies(modeNode);
		addDependencies(raypathNode);
		addDependencies(inputIndexNode);
		addDependencies(imperialUnitConverterNode);
		// The TRUEDEPTH branch reads the cylinder's orientation and outer radius, so the cylinder
		// node and both of these sub-nodes are dependencies.
		addDependencies(pieceNode.getGeometrieNode().getCylindreExterneNode());
		addDependencies(pieceNode.getGeometrieNode().getCylindreExterneNode()
				.getOrientationNode());
		addDependencies(pieceNode.getGeometrieNode().getCylindreExterneNode()
				.getRayonExterneNode());
	}

	private static IRONode<EnumUnit> createUnitTypeNode(
			final IRONode<EnumAscanUnit> modeNode,
			final IRONode<EnumUnit> distanceUnitNode) {
		// TOF maps to MICROSECONDS, while SOUNDPATH and TRUEDEPTH both take the configured
		// distance unit, matching the units built in computePropertyValue.
		return new AComputeNode<EnumUnit>(EnumUnit.class) {
			{
				addDependency(modeNode);
				addDependency(distanceUnitNode);
			}

			@Override
			protected EnumUnit computePropertyValue() {
				switch (modeNode.getValue()) {
				case TOF:
					return EnumUnit.MICROSECONDS;
				case SOUNDPATH:
				case TRUEDEPTH:
					return distanceUnitNode.getValue();
				// Any other mode throws, in the same way as the switch in computePropertyValue.
				default:
					throw new UnsupportedOperationException();
				}
			}
		};
	}

	@Override
	public void close() {
		super.close();
		imperialUnitConverterNode.close();
	}

	@Override
	protected IUnit computePropertyValue() {
		// All inputs are read before the switch, so they are fetched even in TOF mode, where none
		// of them is used.
		final RayPath3D raypath = raypathNode.getValue();
		final int inputIndex = inputIndexNode.getValue();
		final Converter<Double, Double> imperialUnitConverter = imperialUnitConverterNode
				.getValue();
		final CylindreExterne cylinder = pieceNode.getGeometrieNode()
				.getCylindreExterneNode().getValue();
		switch (modeNode.getValue()) {
		case TOF:
			return MicrosecondUnit.get();
		case SOUNDPATH:
			return new SectionsConverterUnit(
					new SoundpathDepthMilimeterUnit(raypath, inputIndex),
					imperialUnitConverter, distanceUnitNode.getValue());
		case TRUEDEPTH:
			// A null cylinder, or any orientation other than ALONG, falls through to the Cartesian
			// depth unit below.
			if (cylinder != null
					&& cylinder.getOrientation() == EnumOrientation.ALONG) {
				return new SectionsConverterUnit(new CylinderDepthMilimeterUnit(
						raypath, cylinder.getRayonExterne()),
						imperialUnitConverter, distanceUnitNode.getValue());
			}
			return new SectionsConverterUnit(new CartesianDepthMilimeterUnit(
					raypath), imperialUnitConverter, distanceUnitNode.getValue());
		default:
			throw new UnsupportedOperationException();
		}
	}
}
