/*
 * Presenter for the profile tab of the modify-weld popup. It shows the current chamfer's card,
 * title and picture, and steps through chamfer types. The Previous and Next buttons fire event-bus
 * topics. The annotated handlers then replace the chamfer node's value with the previous or next
 * prototype from TempChamferManager, keeping to the same symmetric or asymmetric family. The
 * bindings set up in initSynchro follow the chamfer node, so the card, title and image track that
 * replacement. The static buildValidatorNode gathers the validators of every groove and nozzle
 * variant into one multi-validator.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiProfile;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.UiNozzleWeldSetInKPr;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.UiNozzleWeldSetInVPr;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.UiNozzleWeldSetOnVPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.TempChamferManager;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.CEAEventBusAction;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.m2m.resources.IResourceBundle;

import java.awt.Image;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiProfilePr extends AContextPresenter<UiProfile, WeldContext> {
    /**
     * Resolves the profile title shown in the header label.
     */
    private final IResourceBundle bundle = ResourceService.getDefault().getBundle();

    /**
     * Registers validators for every chamfer variant and the three nozzle variants, whichever
     * chamfer is currently selected. Each variant's rules come from its own presenter's static
     * builder. All chamfer variants are read from the weld STS node's chamfer node, and most are
     * paired with the geometry.
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, WeldNode<Weld> weldNode, MateriauNode materiauNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        // The symmetric and asymmetric sub-trees hang off this one node, and the variant nodes
        // below are reached through them.
        ChamferNode<Chamfer> chamferNode = weldNode.getWeldSTSNode().getChamferNode();

        // symétrique - rainure en double U
        validatorNode.addValidatorNode(UiChamferDoubleUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleUNode()));

        // symétrique - rainure en double V
        validatorNode.addValidatorNode(UiChamferDoubleVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleVNode()));

        // asymétrique - rainure en J
        validatorNode.addValidatorNode(UiChamferJPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferJNode()));

        // asymétrique - rainure K
        validatorNode.addValidatorNode(UiChamferKPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferKNode()));

        // asymétrique - rainure K / rainure en U / sur chanfrein en U
        validatorNode.addValidatorNode(UiChamferKUUPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferKNode().getChamferKUUNode()));

        // asymétrique - rainure K / rainure en U / sur chanfrein en V
        validatorNode.addValidatorNode(UiChamferKUVPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferKNode().getChamferKUVNode()));

        // asymétrique - rainure K / rainure en V / sur chanfrein en U
        validatorNode.addValidatorNode(UiChamferKVUPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferKNode().getChamferKVUNode()));

        // symétrique - rainure droite
        validatorNode.addValidatorNode(UiChamferStraightPr.buildValidatorNode(chamferNode.getSymmetricChamferNode().getChamferStraightNode()));

        // symétrique - rainure en U
        validatorNode.addValidatorNode(UiChamferUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferUNode()));

        // symétrique - rainure en V
        validatorNode.addValidatorNode(UiChamferVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode()));

        // symétrique - rainure en X
        // symétrique - rainure en X (UU)
        validatorNode.addValidatorNode(UiChamferXUUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXUUNode()));

        // symétrique - rainure en X (UUU)
        validatorNode.addValidatorNode(UiChamferXUUUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUUNode()));

        // symétrique - rainure en X (UUV)
        validatorNode.addValidatorNode(UiChamferXUUVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXUUVNode()));

        // symétrique - rainure en X (UV)
        validatorNode.addValidatorNode(UiChamferXUVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXUVNode()));

        // symétrique - rainure en X (VU)
        validatorNode.addValidatorNode(UiChamferXVUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVUNode()));

        // symétrique - rainure en X (VV)
        validatorNode.addValidatorNode(UiChamferXVVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVVNode()));

        // symétrique - rainure en X (VVU)
        validatorNode.addValidatorNode(UiChamferXVVUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVUNode()));

        // symétrique - rainure en X (VVV)
        validatorNode.addValidatorNode(UiChamferXVVVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferThreeFloorsNode().getChamferXVVVNode()));

        // asymétrique - rainure en Y
        validatorNode.addValidatorNode(UiChamferYPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferYNode()));

        // asymétrique - nozzle on V
        NozzleWeldNode<NozzleWeld> nozzleWeldNode = weldNode.getNozzleWeldNode();
        // The nozzle variants check the weld's nozzle-weld node against the geometry's nozzle
        // node, not against the chamfer tree.
        NozzleNode nozzleNode = geometrieNode.getNozzleNode();
        validatorNode.addValidatorNode(UiNozzleWeldSetOnVPr.buildValidatorNode(nozzleWeldNode, nozzleNode));

        // asymétrique - nozzle built in V
        validatorNode.addValidatorNode(UiNozzleWeldSetInVPr.buildValidatorNode(nozzleWeldNode, nozzleNode));

        // asymétrique - nozzle in K
        validatorNode.addValidatorNode(UiNozzleWeldSetInKPr.buildValidatorNode(nozzleWeldNode, nozzleNode));

        // Holds twenty-one child validators: eighteen chamfer variants plus three nozzle variants.
        return validatorNode;
    }

    public UiProfilePr(UiProfile component) {
        super(component);
    }

    @Override
    public void install() {
        // Buttons are wired before the bindings; both need the component that the base install
        // prepares.
        super.install();
        initActions();
        initSynchro();
    }

    /**
     * All three bindings follow the chamfer node. Replacing its value, as the Previous and Next
     * handlers do, therefore switches the card, the title and the picture together.
     */
    private void initSynchro() {
        // dans la modale on va réagir au changement du chanfrein et basculer entre les différents wizard
        addSynchro(getContext().getChamferNode().createUniSynchro(getComponent().getCardPanel(), "selectedItem", new ForwardConverter<Chamfer, UiProfile.EnumCardChamfer>() {
            @Override
            public UiProfile.EnumCardChamfer convertForward(Chamfer chamfer) {
                // The card is picked from the chamfer's runtime class, so each concrete chamfer
                // class maps to its own wizard card through EnumCardChamfer.getValue.
                return UiProfile.EnumCardChamfer.getValue(chamfer.getClass());
            }
        }));

        addSynchro(getContext().getChamferNode().createUniSynchro(getComponent().getLblProfileTitle(), "text", new AForwardConverter<Chamfer, String>() {
            @Override
            public String convertForward(Chamfer value) {
                // The title text is the localized string whose key LangUtils derives from the
                // chamfer value.
                return bundle.getString(LangUtils.getBundleKey(value));
            }
        }));

        // Unlike the two display bindings above, this uses createSynchro, with a converter that
        // only defines the chamfer-to-image direction.
        addSynchro(getContext().getChamferNode().createSynchro(getComponent().getImgProfileImage(), "image", new ProfileImageConverter()));
    }

    private void initActions() {
        // The topic strings must equal those of the @EventTopicSubscriber handlers below, which do
        // the actual chamfer switch.
        getComponent().getBtnPrevious().addActionListener(new CEAEventBusAction("Equipment_WeldTab_ModifyWeldPopup_ProfileTab_Previous"));
        getComponent().getBtnNext().addActionListener(new CEAEventBusAction("Equipment_WeldTab_ModifyWeldPopup_ProfileTab_Next"));

    }

    /**
     * Nothing to prepare; the model lives in the shared context.
     */
    @Override
    protected void preInitModel() {

    }

    /**
     * Delegates to TempChamferManager, so the picture for each chamfer type is defined in one
     * place.
     */
    private class ProfileImageConverter extends ForwardConverter<Chamfer, Image> {
        @Override
        public Image convertForward(Chamfer value) {
            return TempChamferManager.getChamferImage(value);
        }
    }

    /**
     * Picks the family filter from the current value. A SymmetricChamfer gives
     * SymmetricChamfer.class and an AsymmetricChamfer gives AsymmetricChamfer.class. Anything
     * else, including null since instanceof is false for null, falls back to Chamfer.class. The
     * symmetric test comes first, so a value that is an instance of both is filtered as symmetric.
     */
    @EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeldPopup_ProfileTab_Next")
    public void onNextChamferType(String topic, Object data) {
        Chamfer chamfer = getContext().getChamferNode().getValue();
        Class<?> chamferTypeFilter = Chamfer.class;
        if (chamfer instanceof SymmetricChamfer) {
            chamferTypeFilter = SymmetricChamfer.class;
        } else if (chamfer instanceof AsymmetricChamfer) {
            chamferTypeFilter = AsymmetricChamfer.class;
        }
        // Replaces the whole chamfer value with a prototype, so fields entered for the old type do
        // not carry over through this node.
        getContext().getChamferNode().setValue(TempChamferManager.getAllChamferManager().getNextPrototype(chamfer, chamferTypeFilter));
    }

    /**
     * Mirror of onNextChamferType, with the same family filter rules, but stepping to the previous
     * prototype.
     */
    @EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeldPopup_ProfileTab_Previous")
    public void onPreviousChamferType(String topic, Object data) {
        Chamfer chamfer = getContext().getChamferNode().getValue();
        Class<?> chamferTypeFilter = Chamfer.class;
        if (chamfer instanceof SymmetricChamfer) {
            chamferTypeFilter = SymmetricChamfer.class;
        } else if (chamfer instanceof AsymmetricChamfer) {
            chamferTypeFilter = AsymmetricChamfer.class;
        }
        getContext().getChamferNode().setValue(TempChamferManager.getAllChamferManager().getPreviousPrototype(chamfer, chamferTypeFilter));
    }

    @Override
    protected WeldContext createContext() {
        // Same context as UiModifyWeldPr, so the chamfer chosen here is the one every sub-form of
        // the popup edits.
        return getPresenter(getFrameImpact().getUiPrepVerif()
                    .getUiPiece()
                    .getUiWeld()
                    .getUiModifyWeld(), UiModifyWeldPr.class).getContext();
    }

}
