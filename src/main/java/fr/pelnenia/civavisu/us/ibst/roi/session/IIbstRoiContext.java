/*
 * Declares what a region-of-interest context exposes: its kind, the view context, and nodes for
 * the domain definition, wave accessor, source, plan and two coordinate-system forms. The getters
 * return instance nodes or read-only value nodes, and the interface declares no setter.
 */
package fr.pelnenia.civavisu.us.ibst.roi.session;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.mode.IROWaveSection;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;

public interface IIbstRoiContext {

	/**
	 * The three kinds that getType can return.
	 */
	static enum ERoiType {
		FromTrue, FromIndexed, FromSpecimen;
	}

	ERoiType getType();

	IInstanceNode<IDomainDefinition> getDomainDefinitionNode();

	IIbstViewContext getIbstViewContext();

	IInstanceNode<IIbstAccessor<IROWaveSection>> getWaveAccessorNode();

	IInstanceNode<IIBSTSrc> getSourceNode();

	IROValueNode<EPlan> getEPlanNode();

	IROValueNode<EIbstCoordinateSystem> getCoordinateSystemNode();

	IInstanceNode<IValuedInstance<CoordSystemImm>> getCoordSystemNode();

}
