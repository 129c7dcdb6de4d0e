/*
 * Wraps a coder model that is either time based or mechanical and lets the kind be switched
 * through a type node that is built lazily. When a new model is needed, the factory creates a
 * CodeurTemps, a NozzleCoder if the impact model's specimen is a nozzle main cylinder, or
 * otherwise a plain CodeurMeca, and it copies the etat of the previous value onto the new model.
 * getEnabledEtatValidatorNode follows the same type node, so only the mechanical kind is checked
 * by the etat validator.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

public class CodeurNode extends ACodeurNode<Codeur>
{
	/**
	 * Created on the first getTypeNode call; clearLastValues skips it while it is still null.
	 */
	private PropertyTypeNode<CoderType, Codeur> typeNode;
    private SwitchedValidatorNode<CoderType> enabledEtatValidatorNode;

    public enum CoderType 
	{
		Time,
		Mechanic
	}
	
	public CodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Codeur> type) 
	{
		super(parentNode, keyProperty, type);
	}
	
	
	public final StringPropertyNode getIdNomNode()
	{
		return getStringNode("idNom");
	}

    public final StringPropertyNode getIdImageNode()
    {
        return getStringNode("idImage");
    }

    public INode<CoderType> getTypeNode()
    {
        if (typeNode == null) {
            typeNode = new PropertyTypeNode<CoderType, Codeur>(CoderType.class, this, new PropertyTypeNode.IPropertyTypeObjectFactory<Codeur>() {

                @Override
                public <T extends Codeur> T createObject(Class<T> cl, Codeur lastValue) 
                {
                	Codeur newCodeur;
                	if (CodeurTemps.class.isAssignableFrom(cl)) {
                		newCodeur = ObjectFactoryEx.createCodeurTemps();
                	} 
                	else if (CodeurMeca.class.isAssignableFrom(cl)) {
                		// For the mechanical kind, the specimen of the current impact model
                		// decides between a NozzleCoder and a plain CodeurMeca.
                		if(CodeurNode.this.isNozzleMainCylinder()){
                			newCodeur = ObjectFactoryEx.createNozzleCoder();
                		} 
                		else {
                			newCodeur = ObjectFactoryEx.createCodeurMeca();
                		}
                	} 
                	else {
                		throw new UnsupportedOperationException();
                	}
                	// Carries the etat of the previous coder into the new one, so switching from
                	// Time to Mechanic keeps it.
                	newCodeur.setEtat(lastValue.getEtat());
                	return (T) newCodeur;
                }
            });
            typeNode.addType(CoderType.Time, CodeurTemps.class);
            typeNode.addType(CoderType.Mechanic, CodeurMeca.class);
        }
        return typeNode;
    }
    
    /**
     * Reads the impact node through the application facade on each call, so the answer follows the
     * specimen at the moment a new model is created.
     */
    private boolean isNozzleMainCylinder()
    {
        return ImpactTools.isSpecimenNozzleMainCylinder(getFacade().getImpactNode().getValue());
    }
	
    private final IFacade getFacade()
	{
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
	
	public CodeurTempsNode getCodeurTempsNode() 
	{
        return (CodeurTempsNode) getChildNode(CodeurTemps.class);
	}

    @Override
	public CodeurMecaNode getCodeurMecaNode() 
	{
        return (CodeurMecaNode) getChildNode(CodeurMeca.class);
	}

    public SwitchedValidatorNode<CoderType> getEnabledEtatValidatorNode()
    {
        if (enabledEtatValidatorNode == null) {
            // Switches on the coder type: Mechanic defers to the etat node's validator, while Time
            // and a null type both map to the shared true constant node.
            enabledEtatValidatorNode = new SwitchedValidatorNode<CoderType>(getTypeNode());
            enabledEtatValidatorNode.addRefNode(CoderType.Mechanic, getEtatNode().getValidatorNode());
            enabledEtatValidatorNode.addRefNode(CoderType.Time, NodeFactory.getInstance().getTrueConstNode());
            enabledEtatValidatorNode.addRefNode(null, NodeFactory.getInstance().getTrueConstNode());
        }
        return enabledEtatValidatorNode;
    }

    @Override
    public void clearLastValues() {
        super.clearLastValues();
        if (typeNode != null) {
            typeNode.clearLastValues();
        }
    }
}
