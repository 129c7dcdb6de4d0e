/*
 * Map-style node over a list of SoftGate elements, keyed by a GateKey made of a salvo id and a
 * gate id. Int-pair overloads wrap their arguments in a GateKey and forward to the inherited
 * key-based methods. Key lookup scans the "softGate" list, and new elements are made through the
 * application's model factory with both ids set from the key.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.util.GateKey;

import java.util.List;

public class SoftGateMapNode extends AMapPropertyNode<SoftGateMap, GateKey, SoftGate> {

	public SoftGateMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoftGateMap> classType) {
		super(parentNode, keyProperty, classType, SoftGate.class);
	}

	public SoftGateNode getElementNodeAt(int salvoId, int gateId) {
		// The result is cast to SoftGateNode, so element nodes of the list must be of that class.
		return (SoftGateNode) getElementNodeAt(new GateKey(salvoId, gateId));
	}

	public void addElement(int salvoId, int gateId) {
		addElement(new GateKey(salvoId, gateId));
	}

	public void removeElement(int salvoId, int gateId) {
		removeElement(new GateKey(salvoId, gateId));
	}

	@Override
	protected ListPropertyNode<SoftGate> getListElementNode() {
		// The backing list is the "softGate" child property; findKey and the inherited map methods
		// work on this list.
		return getChildListNode("softGate", SoftGate.class);
	}

	@Override
	public int findKey(GateKey key) {
		List<SoftGate> softGateList = getListElementNode();
		for (int index : MathUtil.count(softGateList.size())) {
			SoftGate softGate = softGateList.get(index);
			if(softGate.getSalvoId() == key.getSalvoId() && softGate.getGateId() == key.getGateId()){
				return index;
			}
		}
		return -1;
	}

	@Override
	protected SoftGate createElement(GateKey key) {
		// The facade is fetched from the running application on each call, so an application
		// instance must exist when elements are created.
		SoftGate softGate = getFacade().getFactoryModel().createSoftGate();
		softGate.setSalvoId(key.getSalvoId());
		softGate.setGateId(key.getGateId());
		return softGate;
	}

	private IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
}
