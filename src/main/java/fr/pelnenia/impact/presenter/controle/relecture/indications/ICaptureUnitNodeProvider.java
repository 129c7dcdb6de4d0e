/*
 * Declares a source of IImpactUnitNode objects for depth, TCG amplitude, angle and material loss,
 * plus storing a unit node and releasing the provider.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;

/**
 * Un rôle important de ce provider est de fournir des IImpactUnitNode cloned des unités du ViewContext.
 * 
 *
 */
public interface ICaptureUnitNodeProvider {
	
	public void storeUnitNode(IImpactUnitNode unitNode);
	
	/**
	 * Depth has two lookups: one from a centre indication and a sibling count, the other from
	 * salvo id, gate index and source time. Both take the EnumAscanUnit wanted.
	 */
	public IImpactUnitNode getDepthUnitNode(ICaptureIndication centerIndication, int siblingCount, EnumAscanUnit enumAscanUnit);
	public IImpactUnitNode getDepthUnitNode(int salvoId, int gateIndex, int sourceTime, EnumAscanUnit enumAscanUnit);
	public IImpactUnitNode getAmpTcgUnitNode(ICaptureIndication centerIndication);
	public IImpactUnitNode getAngleUnitNode(ICaptureIndication centerIndication);
	public IImpactUnitNode getMaterialLossUnitNode(ICaptureIndication centerIndication);

	public void release();
}
