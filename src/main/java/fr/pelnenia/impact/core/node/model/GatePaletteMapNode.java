package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.util.GateKey;

import java.util.List;

/**
 * Node for a map of ({@link GateKey}) and ({@link GatePalette}).
 */
public class GatePaletteMapNode extends AMapPropertyNode<GatePaletteMap, GateKey, GatePalette>
{
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param classType
	 *            class type of {@link GatePaletteMap} bean
	 */
	public GatePaletteMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GatePaletteMap> classType)
	{
		// The element class GatePalette is passed up so the base map node knows the type of its
		// list entries.
		super(parentNode, keyProperty, classType, GatePalette.class);
	}

	/**
	 * Gets the {@link GatePaletteNode} at the key position.
	 * 
	 * @param salvoId
	 *            salvoId
	 * @param gateId
	 *            gateId
	 * @return the node found
	 */
	public GatePaletteNode getElementNodeAt(int salvoId, int gateId)
	{
		// The cast assumes every element node in this map is a GatePaletteNode.
		return (GatePaletteNode) getElementNodeAt(new GateKey(salvoId, gateId));
	}
	
	/**
	 * Permits the direct adding of a {@link GateKey} and a {@link GatePalette}.
	 * 
	 * @param salvoId
	 *            salvoId
	 * @param gateId
	 *            gateId
	 */
	public void addElement(int salvoId, int gateId)
	{
		addElement(new GateKey(salvoId, gateId));
	}

	/**
	 * Permits the direct remove of a {@link GateKey} and a {@link GatePalette}.
	 * 
	 * @param salvoId
	 *            salvoId
	 * @param gateId
	 *            gateId
	 */
	public void removeElement(int salvoId, int gateId)
	{
		removeElement(new GateKey(salvoId, gateId));
	}

	@Override
	public ListPropertyNode<GatePalette> getListElementNode()
	{
		// The map is stored as a flat list under "gatePalette"; keys are not stored separately but
		// read back from each palette.
		return getChildListNode("gatePalette", GatePalette.class);
	}

	@Override
	public int findKey(GateKey key)
	{
		// Linear scan: returns the first index whose salvo and gate ids both match, or -1 when
		// none match or the list is empty. With duplicate keys only the first is found.
		int result = -1;
		List<GatePalette> softGateList = getListElementNode();
		for (int i : MathUtil.count(softGateList.size()))
		{
			GatePalette softGate = softGateList.get(i);
			if (softGate.getSalvoId() == key.getSalvoId())
				if (softGate.getGateId() == key.getGateId())
					return i;
		}
		return result;
	}

	@Override
	protected GatePalette createElement(GateKey key)
	{
		// The new palette carries its own key ids, which findKey later relies on to locate it.
		GatePalette gatePalette = getFacade().getFactoryModel().createGatePalette();
		gatePalette.setSalvoId(key.getSalvoId());
		gatePalette.setGateId(key.getGateId());
		return gatePalette;
	}

	/**
	 * Gets the facade of the data model.
	 * 
	 * @return the facade
	 */
	private IFacade getFacade()
	{
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
}
