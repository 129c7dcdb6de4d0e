/*
 * Proxies a parent view context for an ATFM profile view, where cursor positions along one axis
 * must be expressed on the profile zone's pixel grid instead of the inspection zone's grid. For
 * quantity 3 of each probe cursor, a new cursor node is bound in both directions to the parent's
 * cursor through a converter built from the ATFM zone geometry read from the rafale node's scan
 * chain. The shot-number unit node is built lazily from the same scan node, the first trajectory
 * axis of the global context and the transducer reference matched to the rafale's emission
 * transducer.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

public class IbstViewContextImpactChildAtfmProfil extends ProxyViewContextImpact {
	final private IIbstViewContextImpact parentViewContext;
	final private RafaleNode rafaleNode;
	private IUnitNode shotUnitNode;

	public IbstViewContextImpactChildAtfmProfil(IIbstViewContextImpact parentViewContext, RafaleNode rafaleNode) {
		super(parentViewContext);
		this.parentViewContext = parentViewContext;
		this.rafaleNode = rafaleNode;
	}

	@Override
	protected IPropertyValueNode<Double> buildProbeQteCurseur(int qte) {
		// Only quantity 3 is remapped; the zone geometry is captured once when the cursor is
		// built, so later ATFM changes are not reflected in an existing converter.
		if (qte == 3) {
			PropertyValueNode<Double> cursor = new PropertyValueNode<>();
			ATFM atfm = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode()
					.getValue();
			int specimenColumnCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelX();
			double specimenAreaWidth = atfm.getZoneInspectionWidth();
			double specimenAreaOffset = atfm.getZoneInspectionXOffset();
			int profileColumnCount = atfm.getZoneProfileFtpInfo().getCountOfPixelX();
			double profileAreaWidth = atfm.getZoneProfileWidth();
			double profileAreaOffset = atfm.getZoneProfileXOffset();
			IBidirectionalDataConverter<Double, Double> bidirectionnalConverter = new IBidirectionalDataConverter<Double, Double>() {

				@Override
				public Double getConvertedValue(Double value) {
					// Maps an inspection-grid column to a physical position (centered fraction
					// times width plus offset), then onto the profile grid; e.g. 101 columns,
					// width 100, offset 0 against 51 columns, width 50, offset 10: column 50 gives
					// position 0, fraction -0.2+0.5=0.3, profile column 15.
					return (((value / (specimenColumnCount - 1) - .5) * specimenAreaWidth + specimenAreaOffset
							- profileAreaOffset) / profileAreaWidth + .5) * (profileColumnCount - 1);
				}

				@Override
				public Double getRawValue(Double value) {
					// Exact inverse of getConvertedValue: profile column 15 in the example gives
					// position 0 and back to inspection column 50; a zone with one column divides
					// by zero here.
					return (((value / (profileColumnCount - 1) - 0.5) * profileAreaWidth + profileAreaOffset
							- specimenAreaOffset) / specimenAreaWidth + .5) * (specimenColumnCount - 1);
				}
			};
			cursor.bindBidirectional(parentViewContext.getProbeQteCurseur(qte), bidirectionnalConverter);
			return cursor;
		}
		return super.buildProbeQteCurseur(qte);
	}

	@Override
	protected IPropertyValueNode<Double> buildProbe2QteCurseur(int qte) {
		// The same conversion as buildProbeQteCurseur, but with the two formulas swapped between
		// getConvertedValue and getRawValue, binding to the parent's second probe cursor.
		if (qte == 3) {
			PropertyValueNode<Double> cursor = new PropertyValueNode<>();
			ATFM atfm = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode()
					.getValue();
			int specimenColumnCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelX();
			double specimenAreaWidth = atfm.getZoneInspectionWidth();
			double specimenAreaOffset = atfm.getZoneInspectionXOffset();
			int profileColumnCount = atfm.getZoneProfileFtpInfo().getCountOfPixelX();
			double profileAreaWidth = atfm.getZoneProfileWidth();
			double profileAreaOffset = atfm.getZoneProfileXOffset();
			IBidirectionalDataConverter<Double, Double> bidirectionnalConverter = new IBidirectionalDataConverter<Double, Double>() {

				@Override
				public Double getConvertedValue(Double value) {
					return (((value / (profileColumnCount - 1) - .5) * profileAreaWidth + profileAreaOffset
							- specimenAreaOffset) / specimenAreaWidth + .5) * (specimenColumnCount - 1);
				}

				@Override
				public Double getRawValue(Double value) {
					return (((value / (specimenColumnCount - 1) - 0.5) * specimenAreaWidth + specimenAreaOffset
							- profileAreaOffset) / profileAreaWidth + .5) * (profileColumnCount - 1);
				}
			};
			cursor.bindBidirectional(parentViewContext.getProbe2QteCurseur(qte), bidirectionnalConverter);
			return cursor;
		}
		return super.buildProbe2QteCurseur(qte);
	}

	@Override
	public IUnitNode getNumTirUnitNode() {
		// Created on first request and cached, so the trajectory axis and transducer reference are
		// looked up in the global context only once.
		if (shotUnitNode == null) {
			shotUnitNode = new AtfmProfileShotUnitNode(
					rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(),
					DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
							.getTrajectoryNode().getFirstAxisNode(),
					getTransducerReferenceNode());
		}
		return shotUnitNode;
	}

	private AcquisitionTransducerReferenceNode getTransducerReferenceNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode()
				.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}

}
