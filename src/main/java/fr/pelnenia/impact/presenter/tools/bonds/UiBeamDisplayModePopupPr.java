/*
 * Presents a popup that lets the user choose how beam raypaths are shown: a skip-mode combo box, a
 * skip-count field and a mirror toggle, all bound to the beam context's skip count and reflection
 * display nodes. Those two context nodes are the shared state. The skip-mode and mirror-selected
 * nodes hold no value of their own; they read and write the context nodes, which keeps the combo
 * box, field and toggle consistent with each other. Computed boolean nodes, derived from the
 * global model mode, the part geometry and rafale data, drive the enabled and visible flags of the
 * widgets. install wires the bindings and button actions, and entryRoutine limits the combo items
 * to the segment counts seen in the measured raypaths. The OK and Cancel topics validate or cancel
 * before the panel is closed.
 */
package fr.pelnenia.impact.presenter.tools.bonds;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.BeamContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationPENode;
import fr.pelnenia.impact.core.node.model.CalibrationTirsNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup.EnumSkipMode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Creates its own BeamContext in createContext and reports itself as master through isMaster.
 */
public class UiBeamDisplayModePopupPr extends ACVContextPresenter<UiBeamDisplayModePopup, BeamContext> {

    /**
     * Lazily built skip mode derived from the context's skip count and reflection display; see
     * getEnumSkipModeNode.
     */
    private INode<EnumSkipMode> enumSkipModeNode;
    private IRONode<Boolean> enabledCbbNode;
    private IRONode<Boolean> enabledFtfNode;
    private IRONode<Boolean> visibleMirrorNode;
    private IRONode<Boolean> enabledMirrorNode;
    /**
     * True exactly when the reflection display is SPECIMEN_MIRROR; writing it switches the display
     * between SPECIMEN_MIRROR and RAYPATH_REFLEXION.
     */
    private INode<Boolean> mirrorSelectedNode;
    /**
     * Cached listener that maps skip-count changes back onto the skip-mode node.
     */
    private PresenterPropertyChangeListener updateNbSkipsPCL;

    // region Constructor
    public UiBeamDisplayModePopupPr(UiBeamDisplayModePopup component) {
        super(component);
    }
    // endregion

    public IRONode<Boolean> getEnabledCbbNode() {
        // Built once and cached. It is recomputed when the geometry, the parametric part, or the
        // balayage node of either the current rafale or the transducer's first rafale changes,
        // because computePropertyValue may read either rafale.
        if (enabledCbbNode == null) {
            RafaleNode currentRafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
            TransducerNode currentTransducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();
            PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            enabledCbbNode = new AComputeNode<Boolean>(Boolean.class, this, pieceParametriqueNode.getGeometrieNode()) {

                {
                    this.addDependency(pieceParametriqueNode);
                    this.addDependency(currentRafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
                    this.addDependency(currentTransducerNode.getRafaleListNode().<Rafale, RafaleNode>getNodeAt(Rafale.class, 0).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    Rafale rafale;
                    // In Reglage_Deplacement mode the transducer's first rafale is tested instead
                    // of the current one. The result enables both the skip-count field and the
                    // skip-mode combo box, as wired in install.
                    if (DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Reglage_Deplacement) {
                        rafale = currentTransducerNode.getRafaleListNode().<Rafale, RafaleNode>getNodeAt(Rafale.class, 0).getValue();
                    } else {
                        rafale = currentRafaleNode.getValue();
                    }
                    return ImpactTools.isReflectionEnabled(pieceParametriqueNode.getValue(), rafale);
                }
            };
        }
        return enabledCbbNode;
    }

    public IRONode<Boolean> getEnabledFtfNode() {
        // Unlike the other getters, this one builds a new node on every call and overwrites the
        // field. The node is true only while the skip mode is Manual; Direct, VTransmission and
        // WTransmission give false.
        enabledFtfNode = new AComputeNode<Boolean>(Boolean.class, this, getEnumSkipModeNode()) {

            {
                addActivityUpdate(this);
            }

            @Override
            protected Boolean computePropertyValue() {
                EnumSkipMode mode = getEnumSkipModeNode().getValue();
                switch (mode) {
                    case Manual: {
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        };
        return enabledFtfNode;
    }

    @Override
    protected void entryRoutine() {
        // The combo items' active flags are recomputed on every entry, after the base routine has
        // run.
        super.entryRoutine();
        checkCbbSkipMode();

    }


    private PresenterPropertyChangeListener getUpdateNbSkipsPCL() {
        if (updateNbSkipsPCL == null) {
            updateNbSkipsPCL = new PresenterPropertyChangeListener(this) {

                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // Uses the same count-to-mode table as the skip-mode getter: 0 gives Direct, 1
                    // gives VTransmission, 3 gives WTransmission, and any other count, such as 2
                    // or 5, gives Manual.
                    EnumSkipMode value;
                    int nbSkips = (int) getContext().getNbSkipsNode().getValue();
                    switch (nbSkips) {
                        case 0: {
                            value = EnumSkipMode.Direct;
                            break;
                        }
                        case 1: {
                            value = EnumSkipMode.VTransmission;
                            break;
                        }
                        case 3: {
                            value = EnumSkipMode.WTransmission;
                            break;
                        }
                        default: {
                            value = EnumSkipMode.Manual;
                            break;
                        }
                    }
                    // The write is queued on the Swing event thread, so it runs after the current
                    // change notification returns. Writing the node goes through its property
                    // manager, which writes the skip count again and rewrites the reflection
                    // display. The count comes back unchanged: 2 maps to Manual, which keeps 2
                    // because it is at most 3, and 5 stays 5. A count of 0 also sets the display
                    // to NONE.
                    SwingUtilities.invokeLater(() -> getEnumSkipModeNode().setValue(value));
                }
            };
        }
        return updateNbSkipsPCL;
    }

    @Override
    public void install() {
        super.install();
        // The Validate and Cancel buttons publish the topics handled by the two subscriber methods
        // below.
        addAction("_Beam_Display_Popup_Validate", getComponent().getBtnOk());
        addAction("_Beam_Display_Popup_Cancel", getComponent().getBtnCancel());

        // The skip count is bound both ways to the number field. The listener added next keeps the
        // combo box in step whenever the count changes, whether from the field or from elsewhere.
        addSynchro(getContext().getNbSkipsNode().createSynchro(getComponent().getFtfNbSkip(), "value"));
        getContext().getNbSkipsNode().addPropertyChangeListener("value", getUpdateNbSkipsPCL());
        // Choosing a combo item writes through the skip-mode node's property manager, so it
        // changes the skip count and the reflection display.
        addSynchro(getEnumSkipModeNode().createSynchro(getComponent().getCbbSkipMode(), "selectedItem"));

        addSynchro(getMirrorSelectedNode().createSynchro(getComponent().getTglMirror(), "selectedItem"));

        // One computed flag drives the enabled state of both the field and the combo box.
        addSynchro(getEnabledCbbNode().createUniSynchro(getComponent().getFtfNbSkip(), "enabled"));
        addSynchro(getEnabledCbbNode().createUniSynchro(getComponent().getCbbSkipMode(), "enabled"));

        // The toggle's enabled and visible states come from two separate computed nodes.
        addSynchro(getEnabledMirrorNode().createUniSynchro(getComponent().getTglMirror(), "enabled"));
        addSynchro(getVisibleMirrorNode().createUniSynchro(getComponent().getTglMirror(), "visible"));
    }

    @EventTopicSubscriber(topic = "_Beam_Display_Popup_Validate")
    public void onBeamDisplayPopup_Validate(String topic, Object unused) {
        // Commits through onValidate before the popup is removed from the frame and the frame is
        // revalidated. Cancel below follows the same order with onCancel.
        onValidate();
        getFrameImpact().removePanel(getComponent());
        getFrameImpact().doRevalidate();
    }

    @EventTopicSubscriber(topic = "_Beam_Display_Popup_Cancel")
    public void onBeamDisplayPopup_Cancel(String topic, Object unused) {
        onCancel();
        getFrameImpact().removePanel(getComponent());
        getFrameImpact().doRevalidate();
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected boolean isMaster() {
        return true;
    }

    public INode<EnumSkipMode> getEnumSkipModeNode() {
        // Built once. It stores no value: reads are derived from the model mode, the reflection
        // display and the skip count, and writes become writes of the skip count and the
        // reflection display. The declared dependencies make it refresh when any of these, or the
        // mirror selection, changes.
        if (enumSkipModeNode == null) {
            enumSkipModeNode = new ANode<EnumSkipMode>(EnumSkipMode.class) {

                {
                    this.addDependency(getContext().getNbSkipsNode());
                    this.addDependency(getContext().getReflexionDisplayNode());
                    this.addDependency(DefaultContext.getGlobalContext().getModelModeNode());
                    this.addDependency(getMirrorSelectedNode());
                }

                @Override
                protected IPropertyManager<EnumSkipMode> createPropertyManager() {
                    return new IPropertyManager<EnumSkipMode>() {

                        @Override
                        public void setPropertyValue(EnumSkipMode value) {
                            // Each mode sets the skip count first, then the reflection display.
                            // Every mode except Direct keeps the mirror choice, using
                            // SPECIMEN_MIRROR when the toggle is selected and RAYPATH_REFLEXION
                            // otherwise. Direct clears the display to NONE.
                            switch (value) {
                                case Manual: {
                                    // Manual keeps a count above 3 and replaces any count of 3 or
                                    // less with 2, so it no longer matches a fixed mode. For
                                    // example, 1 becomes 2 and 7 stays 7. A count of 2 reads back
                                    // as Manual.
                                    if (getContext().getNbSkipsNode().getValue() <= 3) {
                                        getContext().getNbSkipsNode().setValue(2);
                                    }
                                    getContext().getReflexionDisplayNode().setValue(getMirrorSelectedNode().getValue() ? EnumReflexionDisplay.SPECIMEN_MIRROR : EnumReflexionDisplay.RAYPATH_REFLEXION);
                                    break;
                                }
                                case Direct: {
                                    getContext().getNbSkipsNode().setValue(0);
                                    getContext().getReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
                                    break;
                                }
                                case VTransmission: {
                                    getContext().getNbSkipsNode().setValue(1);
                                    getContext().getReflexionDisplayNode().setValue(getMirrorSelectedNode().getValue() ? EnumReflexionDisplay.SPECIMEN_MIRROR : EnumReflexionDisplay.RAYPATH_REFLEXION);
                                    break;
                                }
                                case WTransmission: {
                                    getContext().getNbSkipsNode().setValue(3);
                                    getContext().getReflexionDisplayNode().setValue(getMirrorSelectedNode().getValue() ? EnumReflexionDisplay.SPECIMEN_MIRROR : EnumReflexionDisplay.RAYPATH_REFLEXION);
                                    break;
                                }
                            }
                        }

                        @Override
                        public EnumSkipMode getPropertyValue() {
                            // These three calibration modes always read as Direct, whatever the
                            // count or the display.
                            switch (DefaultContext.getGlobalContext().getModelModeNode().getValue()) {
                                case Calibration_BeamBalancing: {
                                    //       falls through
                                }
                                case Calibration_AmplitudeMultiTCG: {
                                    //       falls through
                                }
                                case Calibration_AmplitudeManual: {
                                    return EnumSkipMode.Direct;
                                }
                                default: {
                                    // Outside those modes, NONE reads as Direct. With either
                                    // reflection display the count picks the mode, so 2 or 4 reads
                                    // as Manual. Any other display value throws
                                    // UnsupportedOperationException.
                                    switch (getContext().getReflexionDisplayNode().getValue()) {
                                        case NONE: {
                                            return EnumSkipMode.Direct;
                                        }
                                        case RAYPATH_REFLEXION: {
                                            //       falls through
                                        }
                                        case SPECIMEN_MIRROR: {
                                            switch (getContext().getNbSkipsNode().getValue()) {
                                                case 0: {
                                                    return EnumSkipMode.Direct;
                                                }
                                                case 1: {
                                                    return EnumSkipMode.VTransmission;
                                                }
                                                case 3: {
                                                    return EnumSkipMode.WTransmission;
                                                }
                                                default: {
                                                    return EnumSkipMode.Manual;
                                                }
                                            }
                                        }
                                        default: {
                                            throw new UnsupportedOperationException();
                                        }
                                    }
                                }
                            }
                        }
                    };
                }
            };
        }
        return enumSkipModeNode;
    }

    public IRONode<Boolean> getVisibleMirrorNode() {
        // Built once. The toggle is visible only in Calibration_Porte, Relecture,
        // Acquisition_Enregistrement, Calibration_PosBal and Reglage_Deplacement, where
        // ImpactTools.isMirrorVisible decides from the impact value. Every other mode hides it.
        // The node refreshes on model-mode changes and on the parallelepiped, external-cylinder
        // and cylinder-orientation nodes.
        if (visibleMirrorNode == null) {
            visibleMirrorNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    this.addDependency(getModelModeNode());
                    this.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode());
                    this.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode());
                    this.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    switch (getModelModeNode().getValue()) {
                        case Calibration_Porte: {
                            //       falls through
                        }
                        case Relecture: {
                            //       falls through
                        }
                        case Acquisition_Enregistrement: {
                            //       falls through
                        }
                        case Calibration_PosBal: {
                            return ImpactTools.isMirrorVisible(DefaultContext.getGlobalContext().getImpactNode().getValue());
                        }
                        case Reglage_Deplacement: {
                            return ImpactTools.isMirrorVisible(DefaultContext.getGlobalContext().getImpactNode().getValue());
                        }
                        default: {
                            return false;
                        }
                    }
                }
            };
        }
        return visibleMirrorNode;
    }

    public IRONode<Boolean> getEnabledMirrorNode() {
        // Built once. The result depends only on the impact value and the reflection display
        // passed to ImpactTools.isMirrorEnabled. The skip count is a dependency only so that the
        // flag is recomputed when the count changes.
        if (enabledMirrorNode == null) {
            enabledMirrorNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    this.addDependency(getContext().getNbSkipsNode());
                    this.addDependency(getContext().getReflexionDisplayNode());
                    this.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode());
                    this.addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return ImpactTools.isMirrorEnabled(DefaultContext.getGlobalContext().getImpactNode().getValue(), getContext().getReflexionDisplayNode().getValue());
                }
            };
        }
        return enabledMirrorNode;
    }

    private INode<Boolean> getMirrorSelectedNode() {
        // Built once. Both getter and setter go through the context's reflection display, so the
        // node keeps no separate state. Writing false while the display is NONE turns the display
        // into RAYPATH_REFLEXION.
        if (mirrorSelectedNode == null) {
            mirrorSelectedNode = new ANode<Boolean>(Boolean.class) {
                {
                    this.addDependency(getContext().getReflexionDisplayNode());
                    this.addDependency(DefaultContext.getGlobalContext().getModelModeNode());
                }

                @Override
                protected IPropertyManager<Boolean> createPropertyManager() {
                    return new IPropertyManager<Boolean>() {

                        @Override
                        public void setPropertyValue(Boolean value) {
                            // The Boolean is unboxed here, so writing null throws
                            // NullPointerException.
                            if (value) {
                                getContext().getReflexionDisplayNode().setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);
                            } else {
                                getContext().getReflexionDisplayNode().setValue(EnumReflexionDisplay.RAYPATH_REFLEXION);
                            }
                        }

                        @Override
                        public Boolean getPropertyValue() {
                            return getContext().getReflexionDisplayNode().getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR;
                        }
                    };
                }
            };
        }
        return mirrorSelectedNode;
    }

    private INode<ModelMode> getModelModeNode() {
        return DefaultContext.getGlobalContext().getModelModeNode();
    }

    private void checkCbbSkipMode() {
        // Every combo item is first activated. Then, in Acquisition_Enregistrement and Relecture
        // only, the items from index nbSegmentMax onward are deactivated.
        CVCbbListModel<EnumSkipMode> model = getComponent().getCbbSkipMode().getListModel();
        // Largest segment count seen in the specimen. It stays 0 when no raypaths are found, which
        // deactivates every item in the two measurement modes.
        int nbSegmentMax = 0;
        for (int i = nbSegmentMax; i < model.getSize(); i++) {
            EnumSkipMode item = model.getElementAt(i);
            item.setActive(true);
        }
        switch (this.getModelModeNode().getValue()) {
            case Acquisition_Enregistrement:
                //       falls through
            case Relecture: {
                RaypathContainer raypaths = null;
                CalibrationTirsNode<CalibrationTirs> calibrationTirsNode = getContext().getCurrentSalvoNode().getCalibrationTirsNode();
                //       On recupere les rayons utilises pour la mesure
                CalibrationPENode<CalibrationPE> calibrationPENode = calibrationTirsNode.getCalibrationPENode();
                CalibrationPE calibrationPE = calibrationPENode.getValue();
                // Raypaths come from the PE calibration when one is present, otherwise from the
                // balayage node.
                if (calibrationPE != null) {
                    raypaths = calibrationPENode.getRaypathsNode().getValue();
                } else {
                    BalayageNode<Balayage> balayageNode = calibrationTirsNode.getCalibrationBalayageNode().getBalayageNode();
                    raypaths = balayageNode.getRaypathsNode().getValue();

                    if (raypaths == null) {
                        raypaths = balayageNode.getRaypathsNode().getValue();
                    }
                }
                if (raypaths != null) {
                    //      on choisi la plus grande valeur de segment vu par defaut dans la liste des rayons
                    int raypathCount = raypaths.getRaypathCount();
                    // Loops over the indices that MathUtil.count yields for the raypath count.
                    for (int raypathIndex : MathUtil.count(raypathCount)) {
                        // Segments per raypath are its maximum point count minus 2. For example,
                        // raypaths with 4 and 5 points give 2 and 3, so nbSegmentMax becomes 3 and
                        // the items at index 3 and above are deactivated.
                        int nbSegmentInSpecimen = raypaths.getRaypathMaxPointCount(raypathIndex) - 2;
                        if (nbSegmentMax < nbSegmentInSpecimen) {
                            nbSegmentMax = nbSegmentInSpecimen;
                        }
                    }
                }
                // Only list position matters here. Items before nbSegmentMax stay active from the
                // first loop.
                for (int i = nbSegmentMax; i < model.getSize(); i++) {
                    EnumSkipMode item = model.getElementAt(i);
                    item.setActive(false);
                }
                break;
            }
            default: {
                // nbSegmentMax is still 0 here, so this re-activates every item, as the first loop
                // did.
                for (int i = nbSegmentMax; i < model.getSize(); i++) {
                    EnumSkipMode item = model.getElementAt(i);
                    item.setActive(true);
                }
            }
        }
    }

    @Override
    public BeamContext createContext() {
        // Each call creates a fresh BeamContext.
        return new BeamContext();
    }
}
