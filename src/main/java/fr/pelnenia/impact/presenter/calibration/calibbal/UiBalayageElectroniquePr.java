/*
 * Presenter that binds the electronic linear sweep panel to the current salvo's scan settings and
 * checks them. Static builders create validator nodes from a given salvo and part, and
 * getValidatorNode combines them into one shared multi-validator. Instance getters build each
 * validator, compute node and trigger on their first call and then return the same object.
 * install() links every field to its node, colours fields by validity, and registers the derived
 * nodes that set enablement, the focalisation message and the single-element angle. entryRoutine
 * first runs checkAperture, so an aperture too large for the transducer is reset before the panel
 * is used.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.NavigationCalibrationPAPr;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefractionValidatorNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ApertureValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.FirstElementValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.LastElementValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.NbShotValidatorNode;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.util.ImpactScannerTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.math.RoundingMode;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of the UiBalayageElectronique panel; every validator it builds is tied to the
 * electronic sweep type.
 */
public class UiBalayageElectroniquePr extends ACVPresenter<UiBalayageElectronique> {

    /**
     * Shared by every instance; built once by getValidatorNode from the salvo and part that are
     * current at that first call.
     */
    private static IMultiValidatorNode validatorNode;
    /**
     * Recomputes the angle and depth when the aperture or wave type changes; its dependencies are
     * added in install().
     */
    private AMultiInvalidationTrigger elementaryScanningTrigger;
    /**
     * True only for a non-null aperture other than 1; it enables the angle field.
     */
    private IRONode<Boolean> focalisationEnabledNode;
    private AComputeNode<Boolean> shearWaveEnabledNode;
    private AComputeNode<UiBalayageElectronique.EnumEditionMode> transducerOrientationEditionModeNode;
    /**
     * These validator fields are filled on the first call of their getter; the arguments of later
     * calls are ignored.
     */
    private AValidatorNode<Integer> nbShotValidatorNode;
    private AComputeNode<FocalisationStatus> focalisationStatusNode;
    private AValidatorNode<Balayage> refractionValidatorNode;
    private BoundedNumberFieldValidatorNode<Integer> apertureValidatorNode;
    private BoundedNumberFieldValidatorNode<Integer> firstElementValidatorNode;
    private BoundedNumberFieldValidatorNode<Integer> lastElementValidatorNode;
    private IValidatorNode<Double> linearStepValidatorNode;

    /**
     * Lazily builds the shared multi-validator from the global current salvo and part; later calls
     * return the same node even if the current salvo has changed since.
     */
    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(getCurrentRafaleNode(), getPieceParametriqueNode());
        }
        return validatorNode;
    }

    /**
     * Collects ten validators for one salvo: aperture, first element, linear step, angle, last
     * element, depth, shot count, raypaths, tee-weld offset and refraction. Six are newly built
     * here; the angle, last element, depth and raypaths validators are taken from the sweep nodes
     * themselves.
     */
    public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode, PieceParametriqueNode pieceParametriqueNode) {

        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        // The electronic sweep node is fetched once for the validators that work on it alone; the
        // others take its parent sweep node together with the emission transducer.
        BalayageElectroniqueNode balElecNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode();

        validatorNode.addValidatorNode(buildApertureValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode()));
        validatorNode.addValidatorNode(buildFirstElementValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode()));
        validatorNode.addValidatorNode(buildLinearStepValidatorNode(balElecNode));
        validatorNode.addValidatorNode(balElecNode.getAngleNode().getValidatorNode());
        validatorNode.addValidatorNode(balElecNode.getDernierElementNode().getValidatorNode());
        validatorNode.addValidatorNode(balElecNode.getProfondeurBENode().getProfondeurNode().getValidatorNode());
        validatorNode.addValidatorNode(buildNbShotValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()));
        validatorNode.addValidatorNode(balElecNode.getRaypathsNode().getValidatorNode());
        // The offset check goes through the salvo's transducer positioning node, which the
        // navigation presenter resolves.
        validatorNode.addValidatorNode(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(NavigationCalibrationPAPr.getTransducerPositionningNode(rafaleNode)));
        // Refraction is checked against the emission wedge speed and the part's longitudinal and
        // transverse wave speeds.
        validatorNode.addValidatorNode(buildRefractionValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode(), pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode(), pieceParametriqueNode.getMateriauNode().getVitesseOndeTNode()));

        return validatorNode;
    }

    /**
     * Along with the sweep, the transducer and the electronic sweep type, the aperture validator
     * gets the hide-unlicensed-items preference and the application's license manager.
     */
    private static ApertureValidatorNode buildApertureValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
        return new ApertureValidatorNode(balayageNode, transducerNode, TrueActivity.get(), EnumTypeBalayage.ELECTRONIQUE, getFacade().getPreferencesNode().getHideItemWithoutLicenseNode(), getApplication().getLicenseManager());
    }

    /**
     * Cached per presenter; checkAperture reads its maximum value and install() uses it to colour
     * the aperture field.
     */
    public BoundedNumberFieldValidatorNode<Integer> getApertureValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
        if (apertureValidatorNode == null) {
            apertureValidatorNode = buildApertureValidatorNode(balayageNode, transducerNode);
        }
        return apertureValidatorNode;
    }

    /**
     * Cached per presenter; the sweep and transducer passed on the first call fix which nodes it
     * checks.
     */
    public BoundedNumberFieldValidatorNode<Integer> getFirstElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
        if (firstElementValidatorNode == null) {
            firstElementValidatorNode = buildFirstElementValidatorNode(balayageNode, transducerNode);
        }
        return firstElementValidatorNode;
    }


    /**
     * Builds a fresh first-element validator on each call; the instance getter caches one.
     */
    public static BoundedNumberFieldValidatorNode<Integer> buildFirstElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
        return new FirstElementValidatorNode(balayageNode, transducerNode, TrueActivity.get(), EnumTypeBalayage.ELECTRONIQUE);
    }

    /**
     * Cached per presenter, like the first-element validator.
     */
    public BoundedNumberFieldValidatorNode<Integer> getLastElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
        if (lastElementValidatorNode == null) {
            lastElementValidatorNode = buildLastElementValidatorNode(balayageNode, transducerNode);
        }
        return lastElementValidatorNode;
    }

    /**
     * Builds a fresh last-element validator on each call; buildValidatorNode uses the last-element
     * node's own validator instead.
     */
    public static BoundedNumberFieldValidatorNode<Integer> buildLastElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
        return new LastElementValidatorNode(balayageNode, transducerNode, TrueActivity.get(), EnumTypeBalayage.ELECTRONIQUE);
    }

    /**
     * Shared by buildValidatorNode and getRefractionValidatorNode, so both apply the same
     * refraction rule for the electronic sweep.
     */
    private static RefractionValidatorNode buildRefractionValidatorNode(final BalayageNode<Balayage> balayageNode,
                                                                        final DoublePropertyNode vitesseSabot,
                                                                        final DoublePropertyNode vitesseLPiece,
                                                                        final DoublePropertyNode vitesseTPiece) {
        return new RefractionValidatorNode(balayageNode, vitesseSabot, vitesseLPiece, vitesseTPiece, TrueActivity.get(), EnumTypeBalayage.ELECTRONIQUE);
    }

    /**
     * Built from the current salvo's emission wedge speed and the part's L and T speeds; the
     * focalisation status node reads its value and depends on it.
     */
    private AValidatorNode<Balayage> getRefractionValidatorNode() {
        if (refractionValidatorNode == null) {
            refractionValidatorNode = buildRefractionValidatorNode(getBalayageNode(), getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode(), getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode(), getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
        }
        return refractionValidatorNode;
    }

    /**
     * Checks the sweep's step node. Examples: null passes, 0.5 passes, 2.0 passes, while 1.5 and
     * 0.25 fail.
     */
    private static IValidatorNode<Double> buildLinearStepValidatorNode(BalayageElectroniqueNode balElecNode) {
        return new AValidatorNode<Double>(balElecNode.getPasNode()) {
            // The step is valid when empty, equal to 0.5 or a whole number
            @Override
            public boolean verify(Double value) {
                if (value == null) return true;
                // Exact comparison works here because 0.5 has an exact binary representation.
                if (value == 0.5D) return true;
                return MathUtil.isInteger(value);
            }
        };
    }

    /**
     * Cached per presenter; install() uses it to colour the step field.
     */
    private IValidatorNode<Double> getLinearStepValidatorNode(BalayageElectroniqueNode balElecNode) {
        if (linearStepValidatorNode == null) {
            linearStepValidatorNode = buildLinearStepValidatorNode(balElecNode);
        }
        return linearStepValidatorNode;
    }

    /**
     * The shot-count validator watches the electronic sweep's shot-count node and also receives
     * the whole sweep node.
     */
    private static AValidatorNode<Integer> buildNbShotValidatorNode(BalayageNode<Balayage> balayageNode) {
        return new NbShotValidatorNode(balayageNode.getBalayageElectroniqueNode().getNbTirNode(), balayageNode, EnumTypeBalayage.ELECTRONIQUE);
    }

    /**
     * Cached per presenter; its colour synchro marks the shot-count field, which the user cannot
     * edit.
     */
    public AValidatorNode<Integer> getNbShotValidatorNode(BalayageNode<Balayage> balayageNode) {
        if (nbShotValidatorNode == null) {
            nbShotValidatorNode = buildNbShotValidatorNode(balayageNode);
        }
        return nbShotValidatorNode;
    }

    public UiBalayageElectroniquePr(final UiBalayageElectronique component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    /**
     * The parent routine runs first, then the aperture is clamped each time the panel is entered.
     */
    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        checkAperture();
    }

    /**
     * Resets the aperture when it exceeds the smaller of the reception transducer's element count
     * and the aperture validator's maximum. Example: 64 elements and a maximum of 32 give a limit
     * of 32, so an aperture of 40 becomes min(16, 32) = 16 over elements 1 to 64. With 8 elements,
     * an aperture of 16 becomes 8 over elements 1 to 8.
     */
    @SuppressWarnings("deprecation")
    private void checkAperture() {

        // Without electronic sweep data there is no aperture to check.
        if (getBalayageElectroniqueNode().getValue() == null) {
            return;
        }

        // The element count comes from the reception transducer, while the validator is built on
        // the emission transducer.
        int nbElement = ImpactTools.computeNbElements(getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode().getValue());
        int apertureMaxForCurrentPlatform = getApertureValidatorNode(getBalayageNode(), getTransducerNode()).getMaxValue().intValue();
        int apertureMax = Math.min(nbElement, apertureMaxForCurrentPlatform);

        // Aperture used after a reset, unless the limit is lower.
        @SuppressWarnings("MagicNumber")
        int standardApertureBalElec = 16;
        // An aperture equal to or below the limit is left unchanged.
        if (getBalayageElectroniqueNode().getOuvertureNode().getValue() > apertureMax) {
            getBalayageElectroniqueNode().getOuvertureNode().setValue(Math.min(standardApertureBalElec, apertureMax));
            // The element range is widened to the whole array, from element 1 to the last one.
            getBalayageElectroniqueNode().getPremierElementNode().setValue(1);
            getBalayageElectroniqueNode().getDernierElementNode().setValue(nbElement);
        }
    }

    /**
     * Order matters in the middle block: the elementary-scanning trigger gets its dependencies and
     * one immediate update, so the angle and depth match the current aperture as soon as the panel
     * is installed.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void install() {
        super.install();

        // The button publishes this topic, which onBalayageChooseInspectionFace handles.
        addAction("Settings_FocalLaws_LinearSweep_ConfigurationTab_InspectionFace", getComponent().getBtnChooseInspectionFace());

        // The offset is shown through a unit-conversion node built on the positioning offset.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2).createSynchro(getComponent().getFtfOffset(), "value"));
        // The offset field is coloured by the tee-weld offset validator built for the current
        // positioning node.
        addSynchro(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(getTransducerPositionningNode()).createUniColorSynchro(getComponent().getFtfOffset()));
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfOffset(), "decimalFormat"));
        // One-way link: the computed edition mode sets the selected item of the orientation panel.
        addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(getComponent().getCplOrientation(), "selectedItem"));
        // The free-value field and the combo below are bound to the same orientation node, so
        // editing either one changes the shared value.
        addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getFtfOrientation(), "value"));
        addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getCbxOrientation(), "selectedItem"));
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1).createSynchro(getComponent().getFtfOrientation(), "decimalFormat"));
        // The combo's list model comes from the salvos' orientation node, converted by the
        // sector-sweep presenter's converter.
        addSynchro(getOrientationNode().createUniSynchro(getComponent().getCbxOrientation(), "listModel", UiBalayageSectorielPr.createOrientationConverter()));

        // These three synchros show the orientation controls only when the part geometry's nozzle
        // node holds no value.
        addSynchro(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode().createSynchro(getComponent().getCplOrientation(), "visible", new ObjectNonExistenceConverter()));
        addSynchro(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode().createSynchro(getComponent().getLblOrientation(), "visible", new ObjectNonExistenceConverter()));
        addSynchro(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode().createSynchro(getComponent().getLblOrientationUnit(), "visible", new ObjectNonExistenceConverter()));

        // The integer aperture is shown as a double; the "0" format with HALF_UP rounding below
        // keeps it displayed as a whole number.
        INumberNode<Double> convertedApertureNode = new ConvertedIntegerDoubleNode(getBalayageElectroniqueNode().getOuvertureNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
        addSynchro(convertedApertureNode.createSynchro(getComponent().getFtfOuverture(), "value"));
        // The colour comes from the aperture validator that checkAperture also reads.
        addSynchro(getApertureValidatorNode(getBalayageNode(), getCurrentRafaleNode().getTransducerEmissionNode()).createUniColorSynchro(getComponent().getFtfOuverture()));
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfOuverture(), "DecimalFormat"));

        // The first element uses the same integer-to-double pattern as the aperture.
        INumberNode<Double> convertedFirstElementNode = new ConvertedIntegerDoubleNode(getBalayageElectroniqueNode().getPremierElementNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
        addSynchro(convertedFirstElementNode.createSynchro(getComponent().getFtf1erElement(), "value"));
        addSynchro(getFirstElementValidatorNode(getBalayageNode(), getTransducerNode()).createUniColorSynchro(getComponent().getFtf1erElement()));
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtf1erElement(), "DecimalFormat"));

        // The last element uses the same integer-to-double pattern as the aperture.
        INumberNode<Double> convertedLastElementNode = new ConvertedIntegerDoubleNode(getBalayageElectroniqueNode().getDernierElementNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
        addSynchro(convertedLastElementNode.createSynchro(getComponent().getFtfDernierElement(), "value"));
        addSynchro(getLastElementValidatorNode(getBalayageNode(), getTransducerNode()).createUniColorSynchro(getComponent().getFtfDernierElement()));
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfDernierElement(), "DecimalFormat"));

        // The step is bound directly and coloured by the step rule (null, 0.5 or a whole number).
        addSynchro(getBalayageElectroniqueNode().getPasNode().createSynchro(getComponent().getFtfPas(), "value"));
        addSynchro(getLinearStepValidatorNode(getBalayageElectroniqueNode()).createUniColorSynchro(getComponent().getFtfPas()));

        // The converter passes values through unchanged in both directions; its only effect is
        // when the user enters an angle.
        addSynchro(getBalayageElectroniqueNode().getAngleNode().createSynchro(getComponent().getFtfAngle(), "value", new Converter<Double, Double>() {

            @Override
            public Double convertForward(Double value) {
                return value;
            }

            // A zero angle disables skips and reflexion display
            @Override
            public Double convertReverse(Double value) {
                if (value == 0.) {
                    // Both values live in the application's acquisition layout, not in the sweep.
                    DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);
                    DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
                }

                return value;
            }
        }));
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1).createSynchro(getComponent().getFtfAngle(), "decimalFormat"));
        addSynchro(getBalayageElectroniqueNode().getTypeOndeNode().createSynchro(getComponent().getBgTypeOnde(), "selectedItem"));
        // One-way link; the field is then disabled, so the shot count is only displayed.
        addSynchro(getBalayageElectroniqueNode().getNbTirNode().createUniSynchro(getComponent().getFtfNbTir(), "value"));
        addSynchro(getNbShotValidatorNode(getBalayageNode()).createUniColorSynchro(getComponent().getFtfNbTir()));
        getComponent().getFtfNbTir().setEnabled(false);
        // Registered for activity updates, then made to depend on aperture and wave type so either
        // change reruns invalidated().
        addActivityUpdate(getElementaryScanningTrigger());
        getElementaryScanningTrigger().addDependencies(getBalayageElectroniqueNode().getOuvertureNode());
        getElementaryScanningTrigger().addDependencies(getBalayageElectroniqueNode().getTypeOndeNode());
        // Runs the trigger once now, so a saved aperture of 1 immediately gets its computed angle.
        getElementaryScanningTrigger().update(this);

        // Only the shear-wave (T) button follows the computed enablement; the other wave-type
        // buttons stay enabled.
        addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getBgTypeOnde().getButtonForKey(EnumTypeOnde.ONDE_T), "enabled"));
        addActivityUpdate(getShearWaveEnabledNode());
        getShearWaveEnabledNode().update(this);

        // With an aperture of 1 the angle field is disabled, because the trigger then computes the
        // angle.
        addSynchro(getFocalisationEnabledNode().createUniSynchro(getComponent().getFtfAngle(), "enabled"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblOffsetUnit(), "value"));
        // The inspection-face button is shown only when the part has a tee-weld node value.
        addSynchro(getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode().createSynchro(getComponent().getBtnChooseInspectionFace(), "visible", new ObjectExistenceConverter()));

        // The options message label shows the computed focalisation status.
        addSynchro(getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));
    }

    /**
     * Works on the salvo at the current index. No electronic sweep data gives VALID. An aperture
     * that isUsingActualApertureEnabled rejects gives FAIL_SWEEP. A false refraction validator
     * gives FAIL. Otherwise the sweep's own status is returned. Dependencies are added for each
     * salvo index from 0 up to the maximum salvo count, so a change to any salvo's status, first
     * element or aperture triggers a recompute.
     */
    public AComputeNode<FocalisationStatus> getFocalisationStatusNode() {
        if (focalisationStatusNode == null) {
            focalisationStatusNode = new AComputeNode<FocalisationStatus>(FocalisationStatus.class, this) {
                @Override
                protected FocalisationStatus computePropertyValue() {
                    // The salvo is looked up by the global current index each time the value is
                    // computed.
                    RafaleNode rafaleNode = getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue());
                    BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

                    if (balayageNode.getBalayageElectroniqueNode().getValue() == null)
                        return FocalisationStatus.VALID;

                    if (!UiCalibrationBalayagePr.isActualApertureEnabled(balayageNode, getTransducerNode(), EnumTypeBalayage.ELECTRONIQUE)) {
                        return FocalisationStatus.FAIL_SWEEP;
                    }

                    // This refraction validator was built for the salvo that was current when it
                    // was first requested.
                    if (!getRefractionValidatorNode().getValue()) {
                        return FocalisationStatus.FAIL;
                    }

                    return balayageNode.getFocalisationStatusNode().getValue();
                }
            };

            for (int i=0; i < getAppProperties().getCountOfSalvoMax(); i++) {
                BalayageNode<Balayage> balayageNode = getRafaleNodeAt(i).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
                focalisationStatusNode.addDependency(balayageNode.getFocalisationStatusNode());
                focalisationStatusNode.addDependency(balayageNode.getBalayageElectroniqueNode().getPremierElementNode());
                focalisationStatusNode.addDependency(balayageNode.getBalayageElectroniqueNode().getOuvertureNode());
                focalisationStatusNode.addDependency(getRefractionValidatorNode());
            }
            addActivityUpdate(focalisationStatusNode);
        }
        return focalisationStatusNode;
    }

    /**
     * Handles the topic published by the inspection-face button by showing the chooser popup from
     * the sweep calibration panel.
     */
    @SuppressWarnings("deprecation")
    @EventTopicSubscriber(topic = "Settings_FocalLaws_LinearSweep_ConfigurationTab_InspectionFace")
    public void onBalayageChooseInspectionFace(final String topic, final UiBalayageElectroniquePr uiBalayageSectorielPr) {
        getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getChooseInspectionFacePopup());
    }

    /**
     * Example: aperture 16 gives true, aperture 1 gives false, and null gives false. The aperture
     * node is passed as the constructor dependency, and the initializer block registers the node
     * for activity updates as soon as it is created.
     */
    private IRONode<Boolean> getFocalisationEnabledNode() {
        if (focalisationEnabledNode == null) {
            focalisationEnabledNode = new AComputeNode<Boolean>(Boolean.class, getBalayageElectroniqueNode().getOuvertureNode()) {
                {
                    UiBalayageElectroniquePr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    Integer aperture = getBalayageElectroniqueNode().getOuvertureNode().getValue();
                    return aperture != null && aperture != 1;
                }
            };
        }
        return focalisationEnabledNode;
    }

    /**
     * True only if the part's transverse wave speed is non-zero, the application family is not
     * CARTOGRAPHIE, and the scanner is not a sinus arm. Example: a T speed of 0 disables the
     * shear-wave button. Dependencies are added on the T speed and the family type; install() also
     * runs update() once.
     */
    private AComputeNode<Boolean> getShearWaveEnabledNode() {
        if (shearWaveEnabledNode == null) {
            final EnumFamilleAppTypeNode familleAppTypeNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();

            shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue() != 0. && familleAppTypeNode.getValue() != EnumFamilleAppType.CARTOGRAPHIE && !UiBalayageElectroniquePr.this.isBrasSinus();
                }
            };
            shearWaveEnabledNode.addDependency(getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
            shearWaveEnabledNode.addDependency(familleAppTypeNode);
        }
        return shearWaveEnabledNode;
    }

    /**
     * Asks the scanner tools about the current impact node's value.
     */
    private boolean isBrasSinus() {
        return ImpactScannerTools.isBrasSinus(getFacade().getImpactNode().getValue());
    }

    /**
     * Acts only when electronic sweep data exists and the aperture is exactly 1; any other
     * aperture leaves the angle and depth unchanged.
     */
    private AMultiInvalidationTrigger getElementaryScanningTrigger() {
        if (elementaryScanningTrigger == null) {
            elementaryScanningTrigger = new AMultiInvalidationTrigger(this) {

                // With a single-element aperture, the angle follows the wedge refraction
                @Override
                protected void invalidated() {
                    if (getBalayageElectroniqueNode().getValue() != null && getBalayageElectroniqueNode().getOuvertureNode().getValue() == 1) {
                        SabotNode sabotNode = getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode();
                        if (sabotNode.getGeometrieSabotNode().getSabotInclineNode().getValue() != null) {
                            SabotIncline sabot = sabotNode.getGeometrieSabotNode().getSabotInclineNode().getValue();
                            EnumTypeOnde typeOnde = getBalayageElectroniqueNode().getTypeOndeNode().getValue();
                            PieceParametrique piece = getPieceParametriqueNode().getValue();
                            // The specimen speed depends on the selected wave type and the part.
                            double specimenSpeed = ImpactTools.computeSpecimenSpeed(typeOnde, piece);
                            double wedgeSpeed = sabot.getVitesse();
                            double angle = sabot.getAngle();
                            // The refraction angle is derived from the specimen speed, the wedge
                            // speed and the wedge angle; without an inclined wedge the angle
                            // becomes 0.
                            getBalayageElectroniqueNode().getAngleNode().setValue(ImpactTools.computeRefractionAngle(specimenSpeed, wedgeSpeed, angle));
                        } else {
                            getBalayageElectroniqueNode().getAngleNode().setValue(0.);
                        }
                        // The depth is cleared in both branches whenever the aperture is 1.
                        getBalayageElectroniqueNode().getProfondeurBENode().setValue(null);
                    }
                }
            };
        }

        return elementaryScanningTrigger;
    }

    /**
     * EDITION only when the part has no external cylinder value and the mechanical coder type is
     * neither TwoAxis nor BrasSinus; otherwise SELECTION. Example: a two-axis coder gives
     * SELECTION. Dependencies on the cylinder node and the coder type node trigger recomputation.
     */
    private AComputeNode<UiBalayageElectronique.EnumEditionMode> getTransducerOrientationEditionModeNode() {
        if (transducerOrientationEditionModeNode == null) {
            transducerOrientationEditionModeNode = new AComputeNode<UiBalayageElectronique.EnumEditionMode>(UiBalayageElectronique.EnumEditionMode.class) {
                @Override
                protected UiBalayageElectronique.EnumEditionMode computePropertyValue() {
                    CodeurMecaNode.CoderMecaType coderMecaType = getCodeurMecaNode().getTypeNode().getValue();
                    return getGeometrieNode().getCylindreExterneNode().getValue() == null && coderMecaType != CodeurMecaNode.CoderMecaType.TwoAxis && coderMecaType != CodeurMecaNode.CoderMecaType.BrasSinus ? UiBalayageElectronique.EnumEditionMode.EDITION : UiBalayageElectronique.EnumEditionMode.SELECTION;
                }
            };
            transducerOrientationEditionModeNode.addDependency(getGeometrieNode().getCylindreExterneNode());
            transducerOrientationEditionModeNode.addDependency(getCodeurMecaNode().getTypeNode());
        }
        return transducerOrientationEditionModeNode;
    }

    /**
     * These static helpers resolve through the global context on every call, so they follow
     * whichever salvo is current at that moment, unlike the cached validators.
     */
    private static TransducerNode getTransducerNode() {
        return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
    }

    private static PieceParametriqueNode getPieceParametriqueNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    private static GeometrieNode getGeometrieNode() {
        return getPieceParametriqueNode().getGeometrieNode();
    }

    private static CodeurMecaNode getCodeurMecaNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
    }

    /**
     * Delegates to the navigation presenter for the current salvo's positioning node.
     */
    private TransducerPositionningNode getTransducerPositionningNode() {
        return NavigationCalibrationPAPr.getTransducerPositionningNode(getCurrentRafaleNode());
    }

    /**
     * A single orientation node held by the salvos collection, not by an individual salvo.
     */
    private static EnumOrientationNode getOrientationNode() {
        return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode();
    }

    private static CalibrationBalayageNode getCalibrationBalayageNode() {
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    private static BalayageNode<Balayage> getBalayageNode() {
        return getCalibrationBalayageNode().getBalayageNode();
    }

    /**
     * Electronic sweep node of the current salvo; its value is null when no electronic sweep data
     * is set, which several methods above check first.
     */
    private static BalayageElectroniqueNode getBalayageElectroniqueNode() {
        return getBalayageNode().getBalayageElectroniqueNode();
    }
}
