/*
 * Stores TofdTools elements keyed by a (salvo id, gate id) pair, kept in the "tofdTools" child
 * list. The int-pair overloads wrap their arguments in a GateKey and pass it to the base map's
 * key-based methods. findKey scans the list for the element whose salvo and gate ids both match
 * the key. createElement builds a new model through the application facade and stamps it with the
 * key's ids.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.util.GateKey;

import java.util.List;

public class TofdToolsMapNode extends AMapPropertyNode<TofdToolsMap, GateKey, TofdTools> {

	public TofdToolsMapNode(
			IRONode<?> parentNode,
			IRONode<?> keyProperty,
			Class<TofdToolsMap> classType) 
	{
		super(parentNode, keyProperty, classType, TofdTools.class);
	}

	@Override
	public TofdToolsNode getElementNode(IRONode<GateKey> keyNode) {
		return (TofdToolsNode) super.getElementNode(keyNode);
	}

	public TofdToolsNode getElementNodeAt(int salvoId, int gateId) {
		return (TofdToolsNode) getElementNodeAt(new GateKey(salvoId, gateId));
	}

	public void addElement(int salvoId, int gateId) {
		addElement(new GateKey(salvoId, gateId));
	}

	public void removeElement(int salvoId, int gateId) {
		removeElement(new GateKey(salvoId, gateId));
	}

	@Override
	protected ListPropertyNode<TofdTools> getListElementNode() {
		return getChildListNode("tofdTools", TofdTools.class);
	}

	@Override
	public int findKey(GateKey key) {
		List<TofdTools> tofdToolsList = getListElementNode();
		// Returns the index of the first match, so with duplicate keys the earliest entry wins;
		// returns -1 when nothing matches, including on an empty list.
		for( int i : MathUtil.count(tofdToolsList.size()) ) {
			TofdTools tofdTools = tofdToolsList.get(i);
			if( tofdTools.getSalvoId() == key.getSalvoId() && tofdTools.getGateId() == key.getGateId() ) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected TofdTools createElement(GateKey key) {
		TofdTools tofdTools = getFacade().createModel(TofdTools.class);
		// Copying both ids from the key is what lets findKey locate this element afterwards.
		tofdTools.setSalvoId(key.getSalvoId());
		tofdTools.setGateId(key.getGateId());
		return tofdTools;
	}

	private IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

}
