/*
 * Exposes the fields of an electronic scan model object as property nodes looked up by name, plus
 * two derived nodes built on demand. The shot count node computes from the whole current value
 * through ImpactTools.computeNbTirs and depends on the aperture, first element, last element and
 * step nodes and on this node itself. The focusing type node presents the profondeurBE child as a
 * true/false choice. Both derived nodes are cached in fields after first use.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.PropertyBooleanNode;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

public class BalayageElectroniqueNode extends BalayageNode<BalayageElectronique>
{
    private IRONode<Integer> nbTirNode;
    private PropertyBooleanNode<ProfondeurBE> focusingTypeNode;
    
    public BalayageElectroniqueNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageElectronique> cl) 
    {
        super(parentNode, keyProperty, cl);
    }

    public final IntegerPropertyNode getOuvertureNode() {return this.getIntegerNode("ouverture");}
    public final IntegerPropertyNode getPremierElementNode() {return this.getIntegerNode("premierElement");}
    public final IntegerPropertyNode getDernierElementNode() {return this.getIntegerNode("dernierElement");}
    public final DoublePropertyNode getPasNode() {return this.getDoubleNode("pas");}
    /**
     * Built on first call and cached, so its dependencies are registered once and every caller
     * shares the same computed node.
     */
    public final IRONode<Integer> getNbTirNode()
    {
        if(this.nbTirNode==null)
        {
            this.nbTirNode = new AComputeNode<Integer>(Integer.class) {

                @Override
                protected Integer computePropertyValue() 
                {
                    // Reads the full current value rather than the individual child nodes, so the
                    // count reflects whatever object this node holds at compute time.
                    BalayageElectronique be = BalayageElectroniqueNode.this.getValue();
                    return ImpactTools.computeNbTirs(be);
                }

                {
                    this.addDependency(BalayageElectroniqueNode.this.getOuvertureNode());
                    this.addDependency(BalayageElectroniqueNode.this.getPremierElementNode());
                    this.addDependency(BalayageElectroniqueNode.this.getDernierElementNode());
                    this.addDependency(BalayageElectroniqueNode.this.getPasNode());
                    // Adding this node itself as a dependency ties the count to the whole value,
                    // not just the four fields above.
                    this.addDependency(BalayageElectroniqueNode.this);                }
            };
        }
        return this.nbTirNode;
    }
    
    public final DoublePropertyNode getAngleNode() {return this.getDoubleNode("angle");}
    public final ProfondeurBENode getProfondeurBENode() {return (ProfondeurBENode) this.getChildNode("profondeurBE", 
            ProfondeurBE.class);}
    @Override
    public final EnumTypeOndeNode getTypeOndeNode() {return (EnumTypeOndeNode) this.getChildNode("typeOnde", 
            EnumTypeOnde.class);}
    
    public PropertyBooleanNode<ProfondeurBE> getFocusingTypeNode()
    {
        if(this.focusingTypeNode==null)
        {
            // Wraps the profondeurBE child node; the factory ignores the requested class and last
            // value and always builds a fresh ProfondeurBE through ObjectFactoryEx.
            this.focusingTypeNode = new PropertyBooleanNode<>(this.getProfondeurBENode(), 
                    new PropertyBooleanNode.IBooleanObjectFactory<ProfondeurBE>() 
            {
                @Override
                public <T extends ProfondeurBE> T createObject(Class<T> cl, ProfondeurBE lastValue) 
                {
                    return (T) ObjectFactoryEx.createProfondeurBE();
                }
            });
            // True is paired with ProfondeurBE and false with a null class, so only the true
            // choice has a type to instantiate.
            this.focusingTypeNode.addType(Boolean.TRUE, ProfondeurBE.class);
            this.focusingTypeNode.addType(Boolean.FALSE, null);
        }
        return this.focusingTypeNode;
    }

    @Override
    public void clearLastValues() 
    {
        super.clearLastValues();
        // Skipped when getFocusingTypeNode was never called, since no focusing node exists yet to
        // clear.
        if(this.focusingTypeNode!=null)
            this.focusingTypeNode.clearLastValues();
    }
    
    
}
