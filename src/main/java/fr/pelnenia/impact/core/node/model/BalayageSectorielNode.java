/*
 * Exposes the fields of a BalayageSectoriel value as child nodes: start angle, end angle and
 * angular step, aperture, wave type, focalisation and desorientation. On top of these it builds a
 * computed shot count that is re-evaluated when any angle input or the desorientation changes. It
 * also builds selector nodes that switch focalisation and desorientation on or off and that choose
 * the focalisation kind by creating a fresh object of the matching class. The count and the
 * selectors are created lazily, once per instance, and clearLastValues forwards only to the
 * selectors already built.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyBooleanNode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.Aperture;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

/**
 * Noeud pour la propriété IDL d'un {@link BalayageSectoriel}
 *
 */
public class BalayageSectorielNode 
extends BalayageNode<BalayageSectoriel> 
{

    /**
     * Created on the first call to getNbTirNode and reused afterwards, so its dependencies are
     * registered only once.
     */
    private IRONode<Integer> nbTirNode;
    /**
     * The three selector fields stay null until their getter is first called, which is why
     * clearLastValues checks each one for null.
     */
    private PropertyBooleanNode<Focalisation> hasFocusingNode;
    private PropertyTypeNode<BalayageCompoundNode.EnumFocusing, Focalisation> focusingTypeNode;
    private PropertyBooleanNode<Desorientation> hasDesorientationNode;

    public BalayageSectorielNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageSectoriel> cl) 
    {
        super(parentNode, keyProperty, cl);
    }

    // aperture
    public final ApertureNode getApertureNode()
    {
        return (ApertureNode) getChildNode("aperture", Aperture.class);
    }

    // nombre de tirs, calculé à partir des autres propriétés
    public final IRONode<Integer> getNbTirNode()
    {
        // Although the return below is indented like the if body, the if covers only the
        // assignment, so every call returns the cached node.
        if(nbTirNode==null)
            nbTirNode = new AComputeNode<Integer>(Integer.class) 
            {
                { 
                    // The instance initializer registers every input whose change must invalidate
                    // the count: the three sector angle nodes, then the desorientation node and
                    // its own start, end and step angle nodes.
                    addDependency(getAngleDebutNode());
                    addDependency(getAngleFinNode());
                    addDependency(getPasAngulaireNode());

                    // The desorientation node is dereferenced on the following lines, so
                    // getDesorientationNode must return a node here even when no Desorientation
                    // value is set.
                    addDependency(getDesorientationNode());
                    addDependency(getDesorientationNode().getAngleDebutNode());
                    addDependency(getDesorientationNode().getAngleFinNode());
                    addDependency(getDesorientationNode().getPasAngulaireNode()); 
                }
                @Override
                protected Integer computePropertyValue() 
                {
                    // The count comes from ImpactTools.computeNbTirs applied to the whole current
                    // BalayageSectoriel value; the dependency nodes only trigger recomputation and
                    // are not read directly.
                    return ImpactTools.computeNbTirs(BalayageSectorielNode.this.getValue());
                }	
            };
            return nbTirNode;
    }


    // pas angulaire
    public final DoublePropertyNode getPasAngulaireNode()
    {
        return getDoubleNode("pasAngulaire");
    }

    // angle début
    public final DoublePropertyNode getAngleDebutNode()
    {
        return getDoubleNode("angleDebut");
    }

    // angle fin
    public final DoublePropertyNode getAngleFinNode()
    {
        return getDoubleNode("angleFin");
    }

    // focalisation, l'objet peut ne pas être présent si la focalisation n'est pas utilisée    
    public final FocalisationNode getFocalisationNode()
    {
        return (FocalisationNode) getChildNode("focalisation", Focalisation.class);
    }

    // type d'onde
    @Override
    public final EnumTypeOndeNode getTypeOndeNode()
    {
        return (EnumTypeOndeNode) getChildNode("typeOnde", EnumTypeOnde.class);
    }

    // desorientation, l'objet peut ne pas être présent si la désorientation n'est pas utilisée
    public final DesorientationNode getDesorientationNode()
    {
        return (DesorientationNode) getChildNode("desorientation", Desorientation.class);
    }

    public PropertyBooleanNode<Focalisation> getHasFocusingNode()
    {
        if(hasFocusingNode==null)
        {
            // The selector wraps the focalisation child node, and its factory ignores both the
            // requested class and lastValue and always creates a FocalisationProfondeur, so
            // turning focalisation on starts from a depth focalisation.
            hasFocusingNode = new PropertyBooleanNode<Focalisation>(getFocalisationNode(), new PropertyBooleanNode.IBooleanObjectFactory<Focalisation>()
            {
                @SuppressWarnings("unchecked")
                @Override
                public <T extends Focalisation> T createObject(Class<T> cl, Focalisation lastValue)
                {			
                    return (T)ObjectFactoryEx.createFocalisationProfondeur();
                }
            });
            // TRUE maps to the Focalisation base class and FALSE to null, meaning no focalisation
            // object.
            hasFocusingNode.addType(Boolean.TRUE, Focalisation.class);
            hasFocusingNode.addType(Boolean.FALSE, null);
        }
        return hasFocusingNode;
    }

    public PropertyTypeNode<BalayageCompoundNode.EnumFocusing, Focalisation> getFocusingTypeNode()
    {
        if(focusingTypeNode==null)
        {
            // Switches between the three BalayageCompoundNode.EnumFocusing kinds on the
            // focalisation child node; on each change the factory builds a new object of the
            // target class rather than converting lastValue.
            focusingTypeNode = new PropertyTypeNode<BalayageCompoundNode.EnumFocusing, Focalisation>(
                    BalayageCompoundNode.EnumFocusing.class
                    , getFocalisationNode(), new PropertyTypeNode.IPropertyTypeObjectFactory<Focalisation>() {
                @SuppressWarnings("unchecked")
                @Override
                public <T extends Focalisation> T createObject(Class<T> cl, Focalisation lastValue) {
                    T newValue = null;

                    // type focalisation
                    if (FocalisationDistance.class.isAssignableFrom(cl))
                        newValue = (T)ObjectFactoryEx.createFocalisationDistance();
                    else if (FocalisationProfondeur.class.isAssignableFrom(cl))
                        newValue = (T)ObjectFactoryEx.createFocalisationProfondeur();
                    else if (FocalisationParcoursUT.class.isAssignableFrom(cl))
                        newValue = (T)ObjectFactoryEx.createFocalisationParcoursUT();
                    else 
                        throw new UnknownModeException();

                    return newValue;
                }
            });	          
            // These three mappings cover exactly the classes that the factory above can build.
            focusingTypeNode.addType(BalayageCompoundNode.EnumFocusing.FOCUSING_DEPTH, FocalisationProfondeur.class);
            focusingTypeNode.addType(BalayageCompoundNode.EnumFocusing.FOCUSING_DISTANCE, FocalisationDistance.class);
            focusingTypeNode.addType(BalayageCompoundNode.EnumFocusing.FOCUSING_SOUNDPATH, FocalisationParcoursUT.class);
        }
        return focusingTypeNode;
    }


    public PropertyBooleanNode<Desorientation> getHasDesorientationNode() {
        if(hasDesorientationNode==null) {
            // Same pattern as the focalisation switch: TRUE maps to Desorientation and FALSE to
            // null, and the factory always returns a new createDesorientation() result, ignoring
            // lastValue.
            hasDesorientationNode = new PropertyBooleanNode<>(getDesorientationNode(), new PropertyBooleanNode.IBooleanObjectFactory<Desorientation>()
            {
                @SuppressWarnings("unchecked")
                @Override public <T extends Desorientation> T createObject(Class<T> cl, Desorientation lastValue) {           
                    return (T)ObjectFactoryEx.createDesorientation();
                }
            });
            hasDesorientationNode.addType(Boolean.TRUE, Desorientation.class);
            hasDesorientationNode.addType(Boolean.FALSE, null);
        }
        return hasDesorientationNode;
    }

    @Override
    public void clearLastValues() {
        // After the parent has cleared its own last values, each selector that was built is
        // cleared too; selectors never requested are skipped.
        super.clearLastValues();
        if(hasFocusingNode!=null)
            hasFocusingNode.clearLastValues();
        if(focusingTypeNode!=null)
            focusingTypeNode.clearLastValues();
        if(hasDesorientationNode!=null)
            hasDesorientationNode.clearLastValues();  
    }
}
