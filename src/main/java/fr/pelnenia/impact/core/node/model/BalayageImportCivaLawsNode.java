/*
 * Exposes the fields of a scan imported from CIVA law files as property nodes keyed by short names
 * such as ns and nt. The imported settings and the wave type come back as typed child nodes cast
 * from getChildNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

public class BalayageImportCivaLawsNode extends BalayageNode<BalayageImportCivaLaws>
{
    public BalayageImportCivaLawsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageImportCivaLaws> cl) 
    {
        super(parentNode, keyProperty, cl);
    }

    public final IntegerPropertyNode getNbSequenceNode() {return this.getIntegerNode("ns");}
    /**
     * Unlike the electronic scan, the shot count here is a stored integer property, not a computed
     * one.
     */
    public final IntegerPropertyNode getNbTirNode() {return this.getIntegerNode("nt");}
    
    public final StringPropertyNode getPathFileNode() {return this.getStringNode("pathfile");}
    public final ReglagesNode getImportReglagesNode() 
    {
        // The cast relies on getChildNode building a ReglagesNode for the Reglages class.
        return (ReglagesNode) this.getChildNode("importReglages", Reglages.class);
    }
    @Override
    public final EnumTypeOndeNode getTypeOndeNode() {return (EnumTypeOndeNode) this.getChildNode("typeOnde", EnumTypeOnde.class);}
    
    public final IntegerPropertyNode getCountMaxEmittersNode() {return this.getIntegerNode("countMaxEmitters");}

    public final IntegerPropertyNode getCountMaxReceiversNode() {return this.getIntegerNode("countMaxReceivers");}

    public final IntegerPropertyNode getCountShotsNode() {return this.getIntegerNode("countShots");}    
    
}
