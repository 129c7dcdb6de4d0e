/*
 * Map node keyed by salvo id over a list of SalvoPalette elements stored under "salvoPalette".
 * findKey scans that list for a matching id. createElement builds a new palette through the
 * application's model factory and sets the given id on it. The typed getters only narrow the base
 * class results to SalvoPaletteNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AMapPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;

import java.util.List;

public class SalvoPaletteMapNode extends AMapPropertyNode<SalvoPaletteMap, Integer, SalvoPalette>
{
    public SalvoPaletteMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SalvoPaletteMap> classType)
    {
        super(parentNode, keyProperty, classType, SalvoPalette.class);
    }

    public SalvoPaletteNode getElementNodeAt(int salvoId)
    {
        return (SalvoPaletteNode) super.getElementNodeAt(salvoId);
    }

    @Override
    public SalvoPaletteNode getElementNode(IRONode<Integer> keyNode)
    {
        return (SalvoPaletteNode) super.getElementNode(keyNode);
    }

    @Override
    public ListPropertyNode<SalvoPalette> getListElementNode()
    {
        return this.getChildListNode("salvoPalette", SalvoPalette.class);
    }

    /**
     * Index of the palette having the given salvo id, or -1 if none.
     */
    @Override
    public int findKey(Integer key)
    {
        List<SalvoPalette> list = this.getListElementNode();
        // Linear scan in list order, so with duplicate ids the first index wins: with ids 3, 7, 7,
        // a key of 7 gives 1. A null key throws when it is unboxed in the comparison.
        for (int i : MathUtil.count(list.size()))
        {
            SalvoPalette element = list.get(i);
            if (element.getSalvoId() == key.intValue())
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected SalvoPalette createElement(Integer key)
    {
        // Reaches the factory through the global application object on every call, so it depends
        // on GekkoUtil returning an application with a model facade.
        SalvoPalette salvoPalette = this.getFacade().getFactoryModel().createSalvoPalette();
        salvoPalette.setSalvoId(key);
        return salvoPalette;
    }

    private IFacade getFacade()
    {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

}
