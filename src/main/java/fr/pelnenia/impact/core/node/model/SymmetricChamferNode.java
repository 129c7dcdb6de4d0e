/*
 * Specialises ChamferNode for symmetric chamfers, which hold a not-straight part and a straight
 * part as children reached by class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;

import java.util.ArrayList;
import java.util.List;

public class SymmetricChamferNode<T extends SymmetricChamfer> extends ChamferNode<T>{

	public SymmetricChamferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}

	public final ChamferNotStraightNode<ChamferNotStraight> getChamferNotStraightNode(){
		return (ChamferNotStraightNode<ChamferNotStraight>) getChildNode(ChamferNotStraight.class);
	}
	
	public final ChamferStraightNode getChamferStraightNode(){
		return (ChamferStraightNode) getChildNode(ChamferStraight.class);
	}	

	@Override
	public List<INode<?>> getAllDataChamferNodes(){
		// A new list is filled from the not-straight child only, so callers can change the result
		// without touching that child's own list. The straight child's nodes are not added.
		List<INode<?>> allNodes = new ArrayList<INode<?>>();
		allNodes.addAll(getChamferNotStraightNode().getAllDataChamferNodes());
		return allNodes;
	}
	
}
