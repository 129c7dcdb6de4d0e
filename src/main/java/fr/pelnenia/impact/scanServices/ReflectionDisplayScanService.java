/*
 * Cycles the scan's reflection display between none, specimen mirror and raypath reflection. The
 * enable state is computed from the caller's enable node, two availability nodes and the edition
 * mode. Depending on the model mode, the action writes the chosen mode to this service's node,
 * writes it to the acquisition layout node, or opens the beam display mode popup. Availability
 * listeners fall back to NONE when the current mode stops being available. All three listeners are
 * removed in uninstallInternal.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class ReflectionDisplayScanService extends ScanService {

    private final INode<EnumReflexionDisplay> reflectionDisplayNode;

    private final PropertyChangeListener reflectionDisplayListener;

    private final IRONode<Boolean> specimenMirrorAvailableNode;

    private final IRONode<Boolean> raypathReflectionAvailableNode;

    private final PropertyChangeListener availabilityListener;

    /**
     * True only when enabled is true, the edition mode is not Specimen and at least one reflection
     * kind is available; a null in any of the three boolean nodes gives false. Example: enabled
     * true, mode not Specimen, specimen false, raypath true gives true; the same with Specimen
     * mode gives false.
     */
    private static IRONode<Boolean> buildEnableNode(
            final IRONode<Boolean> enabledNode,
            final IRONode<Boolean> specimenMirrorAvailableNode,
            final IRONode<Boolean> raypathReflectionAvailableNode,
            final IRONode<EditionMode> editionModeNode) {
        return new AComputeNode<Boolean>(Boolean.class,enabledNode,specimenMirrorAvailableNode,raypathReflectionAvailableNode,editionModeNode) {

            @Override
            protected Boolean computePropertyValue() {
                if (enabledNode.getValue()!=null && specimenMirrorAvailableNode.getValue()!=null && raypathReflectionAvailableNode.getValue()!=null) {
                    return enabledNode.getValue() && editionModeNode.getValue()!=EditionMode.Specimen ?
                            (specimenMirrorAvailableNode.getValue() || (raypathReflectionAvailableNode.getValue())): false;
                }
                return false;
            }
        };
    }

    public ReflectionDisplayScanService(IScanLayeredPane owner, IRONode<Boolean> enabledNode, INode<EnumReflexionDisplay> reflexionDisplayNode, IRONode<Boolean> specimenMirrorAvailableNode, IRONode<Boolean> raypathReflectionAvailableNode, IRONode<EditionMode> editionModeNode) {
        super(owner, buildEnableNode(enabledNode,specimenMirrorAvailableNode,raypathReflectionAvailableNode,editionModeNode));

        this.reflectionDisplayNode = reflexionDisplayNode;

        this.reflectionDisplayListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Null values are ignored, so clearing the node does not refresh the owner.
                if (evt.getNewValue() == null) {
                    return;
                }

                update();
            }
        };

        this.reflectionDisplayNode.addPropertyChangeListener("value", reflectionDisplayListener);

        setServiceAction(new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Built on each trigger from the current availability, in the order NONE,
                // SPECIMEN_MIRROR, RAYPATH_REFLEXION, with unavailable kinds left out.
                final SwitchAction<EnumReflexionDisplay> switchAction = new SwitchAction<>(reflectionDisplayNode,
                        getReflectionTypes());

                switch (DefaultContext.getGlobalContext().getModelModeNode().getValue()) {
                    case Calibration_BeamBalancing:
                    case Calibration_AmplitudeMultiTCG:
                    case Calibration_AmplitudeManual:
                    case Calibration_GridVerification: {
                        EnumReflexionDisplay refDisplay = switchAction.getNextAction();
                        reflectionDisplayNode.setValue(refDisplay);

                        final IntegerPropertyNode nbSkipNode = DefaultContext.getGlobalContext().getImpactNode()
                                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();

                        // The skip count follows the chosen mode: SPECIMEN_MIRROR with 0 skips
                        // raises it to 1, and NONE with a non-zero count sets it to 0. For
                        // example, with 2 skips and SPECIMEN_MIRROR chosen, the count stays 2.
                        if (refDisplay == EnumReflexionDisplay.SPECIMEN_MIRROR && nbSkipNode.getValue() == 0) {
                            nbSkipNode.setValue(1);
                        } else if (refDisplay == EnumReflexionDisplay.NONE && nbSkipNode.getValue() != 0) {
                            nbSkipNode.setValue(0);
                        }

                        update();
                        break;
                    }
                    // With a TFM rafale, the mode goes to the layout acquisition node instead of
                    // reflectionDisplayNode. If the TFM flag is null or false, this case has no
                    // break and falls into default, which opens the popup.
                    case Acquisition_Enregistrement:
                    case Relecture:
                        if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue() != null
                                && DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue()) {
                            EnumReflexionDisplay reflexionDisplay = switchAction.getNextAction();
                            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                                    .getLayoutAcquisitionNode().getEnumReflexionDisplayNode()
                                    .setValue(reflexionDisplay);

                            update();
                            break;
                        }
                    default:
                        // Any other model mode opens the beam display mode popup instead of
                        // cycling.
                        GekkoUtil.getFrame().putPanel(getUiImpact().getUiBeamDisplayModePopup(), false);
                        break;
                }
            }
        });

        // Assigned after the action is created; the action reads these only when it runs.
        this.specimenMirrorAvailableNode = specimenMirrorAvailableNode;
        this.raypathReflectionAvailableNode = raypathReflectionAvailableNode;

        this.availabilityListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getNewValue() == null) {
                    return;
                }

                updateAvailability();
            }
        };

        this.specimenMirrorAvailableNode.addPropertyChangeListener("value", this.availabilityListener);
        this.raypathReflectionAvailableNode.addPropertyChangeListener("value", this.availabilityListener);

        // Run once so that a mode already unavailable at construction drops to NONE before the
        // first refresh.
        updateAvailability();
        update();
    }

    private UiImpact getUiImpact() {
        return GekkoUtil.getFrame().getUiImpact();
    }

    public INode<EnumReflexionDisplay> getReflectionDisplayNode() {
        return reflectionDisplayNode;
    }

    private void update() {
        if (reflectionDisplayNode.getValue() != null) {
            if (getOwner() != null && getOwner().findService(ReflectionDisplayScanService.class) == this) {
                getOwner().updateService(this);
            }
        }
    }

    /**
     * NONE is always first, so the result has between 1 and 3 entries.
     */
    private EnumReflexionDisplay[] getReflectionTypes() {
        List<EnumReflexionDisplay> list = new ArrayList<>();
        list.add(EnumReflexionDisplay.NONE);
        if (specimenMirrorAvailableNode.getValue() != null && specimenMirrorAvailableNode.getValue()) {
            list.add(EnumReflexionDisplay.SPECIMEN_MIRROR);
        }
        if (raypathReflectionAvailableNode.getValue() != null && raypathReflectionAvailableNode.getValue()) {
            list.add(EnumReflexionDisplay.RAYPATH_REFLEXION);
        }
        return list.toArray(new EnumReflexionDisplay[list.size()]);
    }

    /**
     * Resets only when the current mode's availability is known to be false, so a null
     * availability keeps the mode. Unlike update, it refreshes the owner even when the display
     * value is null.
     */
    private void updateAvailability() {
        if (reflectionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR
                && specimenMirrorAvailableNode.getValue() != null && !specimenMirrorAvailableNode.getValue()) {
            reflectionDisplayNode.setValue(EnumReflexionDisplay.NONE);
        } else if (reflectionDisplayNode.getValue() == EnumReflexionDisplay.RAYPATH_REFLEXION
                && raypathReflectionAvailableNode.getValue() != null && !raypathReflectionAvailableNode.getValue()) {
            reflectionDisplayNode.setValue(EnumReflexionDisplay.NONE);
        }

        if (getOwner() != null && getOwner().findService(ReflectionDisplayScanService.class) == this) {
            getOwner().updateService(this);
        }
    }

    @Override
    protected void uninstallInternal() {
        this.reflectionDisplayNode.removePropertyChangeListener("value", reflectionDisplayListener);
        this.specimenMirrorAvailableNode.removePropertyChangeListener("value", availabilityListener);
        this.raypathReflectionAvailableNode.removePropertyChangeListener("value", availabilityListener);
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.ReflexionDisplay;
    }
}
