/*
 * Wraps a Rafales value as a property node and exposes its rafale list, transducer positioning map
 * and orientation as typed child nodes. checkCoherency first checks every rafale node in list
 * order against the given transducers. It then checks the positioning map against the same
 * transducer list.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.List;

public class RafalesNode extends APropertyNode<Rafales>
{

    public RafalesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Rafales> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public final ListPropertyNode<Rafale> getListRafaleNode()
    {
        return getChildListNode("rafale", Rafale.class);
    }

    public final MapTransducerPositionningNode getMapTransducerPositionningNode()
    {
        return (MapTransducerPositionningNode) getChildNode("mapTransducerPositionning", MapTransducerPositionning.class);
    }

    public final EnumOrientationNode getOrientationNode()
    {
        return (EnumOrientationNode) getChildNode("orientation", EnumOrientation.class);
    }

    public final void checkCoherency(List<Transducer> transducers)
    {
        // check rafales
        final int size = getListRafaleNode().size();
        for (int i = 0; i < size; i++)
        {
            RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, i);
            rafaleNode.checkCoherency(transducers);
        }

        // check transducer positionning
        this.getMapTransducerPositionningNode().checkCoherency(transducers);
    }

}
