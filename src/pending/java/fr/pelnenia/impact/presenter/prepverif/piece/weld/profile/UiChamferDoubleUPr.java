package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferDoubleUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferDoubleU;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferDoubleAngleValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter of the component that manages the double U chamfer of the welding
 */
public class UiChamferDoubleUPr extends AContextPresenter<UiChamferDoubleU, WeldContext>
{
    /**
     * Node to verify the s index of the double U chamfer
     */
    private IValidatorNode<Double> sValidatorNode;
    
    /**
     * Node to verify the h2 index of the double U chamfer
     */
    private IValidatorNode<Double> h2ValidatorNode;
    
    /**
     * Node to verify if the double angle is respected
     */
    private IValidatorNode<Double> doubleAngleValidatorNode;
    
    /**
     * Create, use and return the node to check if the settings of the U double chamfer are valid
     * @param geometrieNode   geometric data
     * @param chamferNode     welding data
     * @return                Node to check if the settings of the U double chamfer are valid
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferDoubleUNode chamferNode)
    {
        // Creation of IValidatorNode
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        
        // Configuration of the MultiValidator
        // Add the local validator node for the s index
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferNode));
        // Add the local validator node for the H2 index
        validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode, chamferNode));
        // Add the spacingn node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getSpacingNode().getValidatorNode());
        // Add the s node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getSNode().getValidatorNode());
        // Add the angle 1 node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getAngle1Node().getValidatorNode());
        // Add the angle 2 node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getAngle2Node().getValidatorNode());
        // Add the r1 node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getR1Node().getValidatorNode());
        // Add the r2 node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getR2Node().getValidatorNode());
        // Add the h2 node of the chamfer to the validatorNode
        validatorNode.addValidatorNode(chamferNode.getH2Node().getValidatorNode());
        // Add the double angle validator node
        validatorNode.addValidatorNode(buildDoubleAngleValidatorNode(chamferNode));

        // The result is valid only if every added node is valid: the cross-field s, h2 and
        // double-angle checks plus each field's own validator.
        return validatorNode;
    }
    
    /**
     * Create, use and return the node to check if the s index of the double U chamfer is valid
     * @param geometrieNode   geometric data
     * @param chamferNode     chamfer data
     * @return                Node to check if the s index of the double U chamfer is valid
     */
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferDoubleUNode chamferNode)
    {
        // Checks s against the thickness node taken from the geometry.
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
    }
    
    /**
     * Create, use and return the node to check if the h2 index is valid
     * @param geometrieNode   geometric data
     * @param chamferNode     welding data
     * @return                Node to check if the h2 index is valid
     */
    public static IValidatorNode<Double> buildH2ValidatorNode(final GeometrieNode geometrieNode, final ChamferDoubleUNode chamferNode)
    {
        // The inputs are captured as final locals so that the anonymous validator can read them.
        // They are also listed below as dependencies, so a change to them triggers h2 to be
        // checked again.
        final IRONode<Double> e  = geometrieNode.getEpaisseurNode();
        final IRONode<Double> r2 = chamferNode.getR2Node();
        final IRONode<Double> s = chamferNode.getSNode();

        return new AValidatorNode<Double>(chamferNode.getH2Node())
        {
            {
                // Without these dependencies, changing e, r2 or s would leave a stale h2 verdict
                // until h2 itself was edited.
                addDependency(e);
                addDependency(r2);
                addDependency(s);
            }

            @Override
            public boolean verify(Double o)
            {
                // With no double-U chamfer value there is nothing to check, so the field is
                // considered valid.
                if(chamferNode.getValue() == null)
                {
                    return true;
                }

                // A null h2, thickness, r2 or s fails validation before any unboxing.
                if (o == null || e.getValue() == null || r2.getValue() == null || s.getValue() == null) return false;
                double localE = e.getValue();
                double localR2 = r2.getValue();
                double localS = s.getValue();

                // Rule: s <= h2 <= e and h2 - s <= 2*r2. For example, with s=2, r2=3 and e=20,
                // h2=8 passes because 8-2=6 <= 6, while h2=9 fails.
                if ((o < localS))
                {
                    return false;
                } 
                else if (o > localE)
                {
                    return false;
                } 
                else if ((o - localS) > (2 * localR2))
                {
                    return false;
                }
                return true;
            }
        };
    }
    
    /**
     * Constructor of the presenter
     * @param component component that contains all the graphical settings of the component
     */
    public UiChamferDoubleUPr(UiChamferDoubleU component)
    {
        // The context is obtained through createContext(), which borrows the context of the
        // modify-weld presenter.
        super(component);
    }
    
    //----------------------------------------------------------------------
    //  Getter
    //----------------------------------------------------------------------
    
    /**
     * Create, use and return the node to check if the s index of the chamfer is valid
     * @return   Node to check if the s index of the chamfer is valid
     */
    public IValidatorNode<Double> getSValidatorNode()
    {
        if(sValidatorNode == null)
        {
            // Cached so that the same validator instance is reused in the talon synchro.
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferDoubleUNode());
        }
        return sValidatorNode;
    }
    
    /**
     * Create, use and return the node to check if the height of the double U chamfer is valid
     * @return   Node to check if the height of the double U chamfer is valid
     */
    public IValidatorNode<Double> getH2ValidatorNode()
    {
        if(h2ValidatorNode == null)
        {
            // Cached. The h2 synchro uses this node to reject entries that break the s, e and r2
            // bounds.
            h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode(), getContext().getChamferDoubleUNode());
        }
        return h2ValidatorNode;
    }
    
    /**
     * Create, use and return the validator node of the double angle
     * @return Validator node of the double angle
     */
    public IValidatorNode<Double> getDoubleAngleValidatorNode()
    {
        if(doubleAngleValidatorNode == null)
        {
            // One instance is shared by both the angle1 and angle2 synchros, so both fields are
            // judged against the same combined angle check.
            doubleAngleValidatorNode = buildDoubleAngleValidatorNode(getContext().getChamferDoubleUNode());
        }
        return doubleAngleValidatorNode;
    }
    
    /**
     * Create, use and return the validator node of the double angle chamfer
     * @param chamferDoubleUNode Chamfer node
     * @return Validator node of the double angle chamfer
     */
    public static IValidatorNode<Double> buildDoubleAngleValidatorNode(final ChamferDoubleUNode chamferDoubleUNode)
    {
        // Takes the two angles together, since the rule involves both of them.
        return new ChamferDoubleAngleValidatorNode(chamferDoubleUNode.getAngle1Node(), chamferDoubleUNode.getAngle2Node()); 
    }
    
    /**
     * Configure the trigger of the component
     */
    @Override
    public void install()
    {
        // Synchros are installed before the heel-width trigger, in this order.
        super.install();
        // The field synchros are set up here.
        initSynchro();
        // The heel-width trigger is set up after the synchros.
        initListeners();
    }

    /**
     * Initialize the heel width update trigger of the weld
     */
    private void initListeners()
    {
        // Creates a trigger that updates the heel width from the parametric piece and the weld STS
        // node. It is then attached to the geometry and the weld.
        AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
        UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
        
        // Registered as an activity update so that it follows this presenter's activity.
        addActivityUpdate(trigger);
    }

    /**
     * Configure the trigger of the presenter to initialize the synchronization
     */
    private void initSynchro()
    {
        //Synchro for the field ecartement
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleUNode().getSpacingNode()).createSynchro(getComponent().getFtfEcartement(), "value"));
        
        //Synchro for the field talon
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleUNode().getSNode()).createSynchro(getComponent().getFtfTalon(), "value",getSValidatorNode()));
        
        //Synchro for the field angle1
        addSynchro(getContext().getChamferDoubleUNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value",getDoubleAngleValidatorNode()));
        
        //Synchro for the field angle2
        addSynchro(getContext().getChamferDoubleUNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value",getDoubleAngleValidatorNode()));

        //Synchro for the format of the field angle1
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
        
        //Synchro for the format of the field angle2
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
        
        //Synchro for the r1 index
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleUNode().getR1Node()).createSynchro(getComponent().getFtfRayon1(), "value"));
        
        //Synchro for the r2 index of the second chamfer of the double U chamfer
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleUNode().getR2Node()).createSynchro(getComponent().getFtfRayon2(), "value"));
        
        //Synchro for the h2 index of the second chamfer of the double U chamfer
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferDoubleUNode().getH2Node()).createSynchro(getComponent().getFtfHauteurSecondaire(), "value",getH2ValidatorNode()));
        
        //Synchro for the format of the field spacing 
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        
        //Synchro for the format of the field h2 index
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFtfHauteurSecondaire(), "DecimalFormat"));
        
        //Synchro for the format of the field r1 index
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFtfRayon1(), "DecimalFormat"));
        
        //Synchro for the format of the field r2 index
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFtfRayon2(), "DecimalFormat"));
        
        //Synchro for the format of the field s index
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));

        //Synchro for the unit of the ecartement
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(),"value" ));
        
        //Synchro for the unit of the h2 index
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHauteurSecondaire(), "value"));

        //Synchro for the unit of the r1 index
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitRayon1(),"value"));
        
        //Synchro for the unit of the r2 index
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitRayon2(),"value"));
               
        //Synchro for the unit of the s index
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(),"value"));
        
        // The heel width is only displayed: the uni-directional synchro copies the model into the
        // field and never writes back. The value is converted between mm and inch according to the
        // preferences.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        // The heel-width field uses the same decimal format as the other distance fields.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        // The heel-width unit label follows the distance unit preference, like the other distance
        // labels.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(),"value" ));
    }
    
    /**
     * Nothing needs to be prepared before the model is initialized.
     */
    @Override
    protected void preInitModel()
    {
    
    }
    
    /**
     * Create the context of the presenter
     * @return Context of the presenter
     */
    @Override
    protected WeldContext createContext()
    {
        // Share the weld context of the modify weld presenter
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
    }
}
