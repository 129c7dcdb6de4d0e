/*
 * Exposes the shared selection state of a measurement editor as observable nodes. These cover what
 * is currently chosen, such as type, application, category, measure, gate, unit, cursor and label,
 * along with boolean flags for editing and visibility. It also gives indexed access to the
 * per-measure contexts of type C and reports how many there are.
 */
package fr.pelnenia.impact.measurements;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public interface ICaptureMeasGeneralContext<C extends ICaptureMeasContext> {
	public INode<CaptureMeasType> getMeasureTypeNode();

	public INode<CaptureMeasApplication> getApplicationNode();

	public INode<CaptureMeasCategory> getCategoryNode();

	public INode<CaptureMeasIdentite> getMeasureNode();

	public INode<Integer> getGateNode();

	public INode<EnumUnit> getUnitNode();

	public INode<CaptureMeasCurseur> getCursorNode();

	public INode<IResourcePropertyKey> getLabelNode();

	public INode<Integer> getCurrentMeasIntegerContextNode();
	
	public INode<Boolean> getEditionInProgressNode();
	
	public INode<Boolean> getCursorVisibilityNode();
	
	public INode<Boolean> getGateVisibilityNode();
	
	public INode<Boolean> getUnitVisibilityNode();
	
	public int getCountMeasContext();

	public C getMeasContext (int index);

}
