package fr.pelnenia.impact.presenter.prepverif.piece.weld;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.NozzleWeldValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.UiProfilePr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.symmetry.UiSymmetryPr;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.Weld;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the pop-up window UiModifyWeld
 * @see {@link UiModifyWeld}
 */
public class UiModifyWeldPr extends AManageContextPresenter<UiModifyWeld, WeldContext>
{
    /**
     * Node to check if all the components are valid
     */
    private IMultiValidatorNode localValidatorNode;
    
    /**
     * Node to check if symetry settings are valid
     */
    private IMultiValidatorNode localSymetrieValidator;
    
    /**
     * Node to check if profile settings are valid
     */
    private IMultiValidatorNode localProfilValidatorNode;
    
    /**
     * Create, use and return the node to check if all the components are valid
     * @param geometrieNode    geometric data
     * @param weldNode         welding data
     * @param materiauNode     material data
     * @param activity         Represents the activity of which this is a child class
     * @return                 Node to check if all the components are valid
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, WeldNode<Weld> weldNode, MateriauNode materiauNode, IActivity activity)
    {
        // Creation of the IMultiValidatorNode
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        
        // Configuration of the IMultiValidatorNode
        // Add the local node to check if the symmetry is valid to the IMultiValidatorNode
        validatorNode.addValidatorNode(UiSymmetryPr.buildValidatorNode());
        // Add the local node to check if the profil is valid to the IMultiValidatorNode
        validatorNode.addValidatorNode(UiProfilePr.buildValidatorNode(geometrieNode, weldNode, materiauNode));
        // Add the local node to check if the nozzle setting is valid to the IMultiValidatorNode
        validatorNode.addValidatorNode(NozzleWeldValidatorNode.buildNozzleWeldValidatorNode(weldNode.getNozzleWeldNode(), geometrieNode.getNozzleNode(), materiauNode, activity));
        
        //Return of the Validator Node
        return validatorNode;
    }

    /**
     * Create, use and return the node to check if all the components of the presenter are valid
     * @return  Node to check if all the components of the presenter are valid
     */
    private IMultiValidatorNode getLocalValidatorNode()
    {
        if(localValidatorNode == null)
        {
            // Built on first use and then reused, so every synchro added in install() listens to
            // this one node instead of to separate copies. The getters read the context, so they
            // must not be called before the context exists.
            localValidatorNode = buildValidatorNode(getContext().getGeometrieNode(), getContext().getWeldNode(), getContext().getPieceParametriqueNode().getMateriauNode(), this);
        }
        return localValidatorNode;
    }
    
    //----------------------------------------------------------------------
    //  Getter
    //----------------------------------------------------------------------
    
    /**
     * Create, use and return the local symmetry node
     * @return  Node to check if the settings of the symmetry are valid
     */
    private IMultiValidatorNode getLocalSymetrieValidator()
    {
        // Separate from the symmetry node inside the aggregate validator: this instance only
        // drives the validMode of the symmetry button, so that tab can be flagged on its own.
        if(localSymetrieValidator == null)
        {
            localSymetrieValidator = UiSymmetryPr.buildValidatorNode();
        }
        return localSymetrieValidator;
    }
    
    /**
     * Create, use and return the node to check if the settings of the profil are valid
     * @return  Node return the node to check if the settings of the profil are valid
     */
    private IMultiValidatorNode getLocalProfilValidatorNode()
    {
        // Separate profile validator so the profile button can show its own validity. It reads the
        // same geometry, weld and material nodes as the aggregate validator.
        if(localProfilValidatorNode == null)
        {
            localProfilValidatorNode = UiProfilePr.buildValidatorNode(getContext().getGeometrieNode(), getContext().getWeldNode(), getContext().getPieceParametriqueNode().getMateriauNode());
        }
        return localProfilValidatorNode;
    }

    /**
     * Constructor of the presenter
     * @param component  Component that contains all the graphical settings
     */
    public UiModifyWeldPr(UiModifyWeld component)
    {
        super(component);
    }

    /**
     * Events Subscribers
     */
    //Used to change the tab
    @EventTopicSubscriber(topic = "Equipment_Specimen_WeldTab_ModifyWeldPopup_SymmetryTab")
    public void onModifyWeldSymmetry(String t, Object d)
    {
        // Reached through the event bus. The symmetry button is bound to this topic in install(),
        // so the method only runs after install().
        getComponent().getTpnModifyWeld().setSelectedItem(UiModifyWeld.EnumTab.SYMMETRY);
    }
    
    //Used to change the tab
    @EventTopicSubscriber(topic = "Equipment_Specimen_WeldTab_ModifyWeldPopup_ProfileTab")
    public void onModifyWeldProfile(String t, Object d)
    {
        // Same as the symmetry handler: the profile button publishes this topic and the handler
        // selects the profile tab.
        getComponent().getTpnModifyWeld().setSelectedItem(UiModifyWeld.EnumTab.PROFILE);
    }
    
    /**
     * Configure the trigger of the component
     */
    @Override
    public void install()
    {
        // Called first so the base presenter is set up before actions and synchros are registered
        // on the component.
        super.install();
        
        //Button Symetry to change the tab
        addAction("Equipment_Specimen_WeldTab_ModifyWeldPopup_SymmetryTab", getComponent().getBtnSymmetry());
        //Button Profil to change the tab
        addAction("Equipment_Specimen_WeldTab_ModifyWeldPopup_ProfileTab", getComponent().getBtnProfile());
        //Button Valider to validate the modification
        addAction("Equipment_WeldTab_ModifyWeldPopup_Validate", getComponent().getBtnValider());
        //Button Annuler to cancel the modification
        addAction("Equipment_WeldTab_ModifyWeldPopup_Cancel", getComponent().getBtnAnnuler());
        

        //Verify if the buttons can be validated
        addSynchro(getLocalValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
        // The same aggregate validator drives both "enabled" and "validMode", so Valider cannot be
        // pressed while any symmetry, profile or nozzle check fails.
        addSynchro(getLocalValidatorNode().createUniSynchro(getComponent().getBtnValider(), "validMode"));
        // Only the profile part of the checks colours the profile button, so a nozzle or symmetry
        // error does not mark this tab.
        addSynchro(getLocalProfilValidatorNode().createUniSynchro(getComponent().getBtnProfile(), "validMode"));
        // Only the symmetry part of the checks colours the symmetry button.
        addSynchro(getLocalSymetrieValidator().createUniSynchro(getComponent().getBtnSymmetry(), "validMode"));
        
        // Synchro pour cacher ou afficher l'onglet Nozzle Weld
        addSynchro(getContext().getNozzleWeldNode().createUniSynchro(getComponent().getUiNozzleWeld(), "visible", new ObjectExistenceConverter()));
        
        // Synchro pour cacher ou afficher l'onglet Profil
        addSynchro(getContext().getChamferNode().createUniSynchro(getComponent().getTpnModifyWeld(), "visible", new ObjectExistenceConverter()));
        
        // Synchronize the warning nozzle weld
        addSynchro(getLocalValidatorNode().createUniSynchro(getComponent().getUiNozzleWeld().getLblInvalidWeld(), "visible", ForwardBooleanInvertionConverter.INSTANCE));        
    }
    
    //Button Valider to call the method onValidate and close the pop-up
    @EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeldPopup_Validate")
    public void onModifyWeldValider(String t, Object d)
    {
        // The modification is validated before the panel is removed, so the pop-up closes only
        // after onValidate() has returned.
        onValidate();
        // The pop-up is closed after validating, and also after cancelling below, so it never
        // stays open after either button.
        getFrameImpact().removePanel(getComponent());
    }
    
    //Button Annuler to call the method onCancel and close the pop-up
    @EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeldPopup_Cancel")
    public void onModifyWeldAnnuler(String t, Object d)
    {
        // The modification is cancelled before the panel is removed, in the same order as in the
        // validate handler.
        onCancel();
        getFrameImpact().removePanel(getComponent());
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
     * @return   Context of the presenter
     */
    @Override
    public WeldContext createContext() 
    {
        // Build the weld context from the specimen context of the piece presenter
        SpecimenContext specimenContext = this.getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
        // A new WeldContext is built on the piece presenter's parametric node, so weld edits act
        // on the same piece as the specimen screen. This assumes the UiPiece presenter already
        // exists.
        return new WeldContext(specimenContext.getPieceParametriqueNode());
    }
    
}
