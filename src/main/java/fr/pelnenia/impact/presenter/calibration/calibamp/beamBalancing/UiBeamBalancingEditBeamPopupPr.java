/*
 * Drives a popup that adds one beam to the beam balancing calibration or edits the selected one.
 * In ADD mode the user types a beam angle, or a shot number when the current salvo scans
 * electronically; a unit built from the salvo's scan settings converts that value to the shot
 * index kept in shotIndexNode. In EDIT mode the angle is locked and the detected and compensation
 * rows are shown. The gain and angle validators feed one multi-validator that enables OK, and the
 * OK and Cancel buttons publish event topics that the subscriber methods below handle before
 * closing the panel.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.comparator.ConfigBeamComparator;
import fr.pelnenia.impact.context.BeamEditContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BeamNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancingEditBeamPopup;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotAngleUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotUnit;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiBeamBalancingEditBeamPopupPr extends ACVContextPresenter<UiBeamBalancingEditBeamPopup, BeamEditContext>
{

    /**
     * Built on first call around the gain node of the edited beam. The compensation field synchro
     * and the multi-validator share this one instance.
     */
    public AValidatorNode<Double> getGainValidatorNode()
    {
        if (gainValidatorNode == null)
        {
            gainValidatorNode = new BeamBalancingGainValidatorNode(getBeamNode().getGainNode(), this);
        }
        return gainValidatorNode;
    }

    /**
     * Built on first call from the shot angle node and the scan node of the context's current
     * salvo. The angle field synchro and the multi-validator share this one instance, so they
     * report the same state.
     */
    public AValidatorNode<Double> getBeamAngleValidatorNode()
    {
        if (beamAngleValidatorNode == null)
        {
            beamAngleValidatorNode = buildBeamAngleValidatorNode(getShotAngleNode(),
                    getContext().getCurrentSalvoNode().getCalibrationTirsNode().getCalibrationBalayageNode()
                            .getBalayageNode());
        }
        return beamAngleValidatorNode;
    }

    /**
     * Calling this also creates both child validators if they do not exist yet. The OK button's
     * enabled state is bound to the result in install.
     */
    public IMultiValidatorNode getValidatorNode()
    {
        if (validatorNode == null)
        {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getGainValidatorNode());
            validatorNode.addValidatorNode(getBeamAngleValidatorNode());
        }
        return validatorNode;
    }

    /**
     * The getters above fill these lazily; they stay null until first requested.
     */
    private IMultiValidatorNode validatorNode;
    private AValidatorNode<Double> gainValidatorNode;
    private AValidatorNode<Double> beamAngleValidatorNode;

    public UiBeamBalancingEditBeamPopupPr(UiBeamBalancingEditBeamPopup component)
    {
        super(component);
    }

    @Override
    protected void preInitModel()
    {
        // nothing to do
    }

    @Override
    protected void entryRoutine()
    {
        super.entryRoutine();
        // ADD lets the user choose the angle and hides the detected and compensation rows, which
        // have no data for a new beam. EDIT locks the angle of the existing beam and shows those
        // rows. Any other mode leaves the component unchanged.
        switch (getComponent().getMode())
        {
        case ADD:
            getComponent().getFtfBeamAngle().setEditable(true);
            getComponent().getFtfBeamAngle().setEnabled(true);
            getComponent().getLblDetected().setVisible(false);
            getComponent().getFtfDetected().setVisible(false);
            getComponent().getLblDetectedUnit().setVisible(false);
            getComponent().getLblCompensation().setVisible(false);
            getComponent().getFtfCompensation().setVisible(false);
            getComponent().getLblCompensationUnit().setVisible(false);
            break;

        case EDIT:
            getComponent().getFtfBeamAngle().setEditable(false);
            getComponent().getFtfBeamAngle().setEnabled(false);
            getComponent().getLblDetected().setVisible(true);
            getComponent().getFtfDetected().setVisible(true);
            getComponent().getLblDetectedUnit().setVisible(true);
            getComponent().getLblCompensation().setVisible(true);
            getComponent().getFtfCompensation().setVisible(true);
            getComponent().getLblCompensationUnit().setVisible(true);
            break;

        default:
            break;
        }
    }

    @Override
    public void install()
    {
        super.install();

        // Reuses the support object of the parent beam balancing presenter, so that presenter must
        // be reachable when install runs.
        setSupport(getUiBeamBalancingPr().getSupport());

        // Each button publishes its topic string, and the @EventTopicSubscriber methods below
        // listen on the same strings, so both sides must match exactly.
        addAction("Settings_AmplitudeCalibration_BeamBalancing_EditBeam_Cancel", getComponent().getBtnCancel());
        addAction("Settings_AmplitudeCalibration_BeamBalancing_EditBeam_Valid", getComponent().getBtnOk());
        // Edits in the angle field go through the shot angle node, which converts them into the
        // shot index node, and are checked by the angle validator.
        addSynchro(getShotAngleNode().createSynchro(getComponent().getFtfBeamAngle(), "value",
                getBeamAngleValidatorNode()));

        // The label reads "shot" for a linear scan and "beam angle" otherwise. convertForward
        // ignores its Rafale argument and asks isLinear, which reads the context's salvo. A null
        // salvo gives an empty label.
        addSynchro(getContext().getCurrentSalvoNode().createUniSynchro(getComponent().getLblBeamAngle(),
                "localizedString", new AForwardConverterWithNullSource<Rafale, ILocalizedString>()
                {
                    // Both strings are created once per converter instance, not on each
                    // conversion.
                    final ILocalizedString lsAngle = createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_BEAM_ANGLE);
                    final ILocalizedString lsShot = createLS(LocalizedResources.General.Cursors.Long.Shot);

                    @Override
                    public ILocalizedString convertForward(Rafale arg0)
                    {
                        if (isLinear())
                        {
                            return lsShot;
                        }
                        return lsAngle;
                    }

                    @Override
                    public ILocalizedString getValueIfSourceNull()
                    {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                }));

        // A linear scan shows shot numbers, which have no unit, so the unit label is empty; an
        // angular scan shows degrees.
        addSynchro(getContext().getCurrentSalvoNode().createUniSynchro(getComponent().getLblBeamAngleUnit(),
                "localizedString", new AForwardConverterWithNullSource<Rafale, ILocalizedString>()
                {
                    final ILocalizedString lsDegree = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE);

                    @Override
                    public ILocalizedString convertForward(Rafale arg0)
                    {
                        if (isLinear())
                        {
                            return LocalizedStringEmpty.INSTANCE;
                        }
                        return lsDegree;
                    }

                    @Override
                    public ILocalizedString getValueIfSourceNull()
                    {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                }));

        // The compensation field edits the beam's gain node directly, checked by the gain
        // validator.
        addSynchro(getBeamNode().getGainNode().createSynchro(getComponent().getFtfCompensation(), "value",
                getGainValidatorNode()));

        // One-way binding: OK is enabled only while the multi-validator reports valid input.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
    }

    @Override
    protected boolean isMaster()
    {
        return true;
    }

    /**
     * Computed from the scan settings of the global context's current salvo, which are read
     * through DefaultContext rather than through getContext. The resulting unit maps raw shot
     * indexes to displayed values and back.
     */
    public IRONode<IUnit> getShotAngleUnitNode()
    {
        if (shotAngleUnitNode == null)
        {
            final BalayageNode<Balayage> balayageNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
                    .getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            shotAngleUnitNode = new AComputeNode<IUnit>(IUnit.class, this, balayageNode)
            {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected IUnit computePropertyValue()
                {
                    IUnit unit;
                    // A sectoral scan is checked first, so it wins if a compound scan is also set.
                    // Its start angle and angular step are used as given.
                    if (balayageNode.getBalayageSectorielNode().getValue() != null)
                    {
                        unit = new ShotAngleUnit(balayageNode.getBalayageSectorielNode().getAngleDebutNode()
                                .getValue().doubleValue(), balayageNode.getBalayageSectorielNode()
                                .getPasAngulaireNode().getValue().doubleValue());
                    }
                    else if (balayageNode.getBalayageCompoundNode().getValue() != null)
                    {
                        // A compound scan has no stored step node here, so the step is computed
                        // from the compound value by ImpactTools.
                        final double pasAngulaire = ImpactTools.computeAngleStep(balayageNode
                                .getBalayageCompoundNode().getValue());
                        unit = new ShotAngleUnit(balayageNode.getBalayageCompoundNode().getAngleDebutNode()
                                .getValue().doubleValue(), pasAngulaire);
                    }
                    else
                    {
                        // With neither angular scan present, values are shown as plain shots.
                        unit = ShotUnit.get();

                    }

                    return unit;
                }
            };
        }
        return shotAngleUnitNode;
    }

    /**
     * Exposes the shot index node as a displayed value. Forward conversion turns the raw index
     * into the displayed angle, and reverse conversion turns a typed angle back into an index.
     */
    public INumberNode<Double> getShotAngleNode()
    {
        if (shotAngleNode == null)
        {
            // The compute node is given null instead of any dependency. Because each conversion
            // calls getShotAngleUnitNode afresh, it always uses the unit that is current when it
            // runs.
            IRONode<Converter<Integer, Double>> converterNode = new AComputeNode<Converter<Integer, Double>>
                (null)
            {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Converter<Integer, Double> computePropertyValue()
                {
                    return new Converter<Integer, Double>()
                    {

                        @Override
                        public Double convertForward(Integer shotIndex)
                        {
                            return getShotAngleUnitNode().getValue().getDisplayed(shotIndex);
                        }

                        @Override
                        public Integer convertReverse(Double angle)
                        {
                            // The int cast truncates toward zero, so a raw value of 12.7 becomes
                            // shot 12.
                            return (int) getShotAngleUnitNode().getValue().getRaw(angle);
                        }
                    };
                }
            };
            shotAngleNode = new ConvertedNumberNode<>(Double.class, getShotIndexNode(), converterNode);
        }
        return shotAngleNode;
    }

    /**
     * Starts at shot 0, so the angle field initially shows the displayed value for index 0.
     */
    final INumberNode<Integer> shotIndexNode = NodeFactory.getInstance().createNumberNode(0);

    public INumberNode<Integer> getShotIndexNode()
    {
        return shotIndexNode;
    }

    private IBeamBalancingSupport support;
    /**
     * Package-private and lazily created by getShotAngleUnitNode.
     */
    IRONode<IUnit> shotAngleUnitNode;
    private INumberNode<Double> shotAngleNode;

    /**
     * Creates the beam angle validator.
     *
     * @param angleNode
     * @param balayageNode
     */
    public static BoundedNumberFieldValidatorNode<Double> buildBeamAngleValidatorNode(INumberNode<Double> angleNode,
            BalayageNode<Balayage> balayageNode)
    {
        // Static so that the same angle check can be built without a presenter instance. It is
        // always given TrueActivity.get() as its activity.
        return new BeamAngleValidatorNode(angleNode, balayageNode, TrueActivity.get());
    }

    private final UiImpactPr getUiImpactPr()
    {
        return (UiImpactPr) GekkoUtil.getFrame().getUiImpact()
                .getPresenter();
    }

    protected CursorGrObjNodeManager getCursorNodeManager()
    {
        // Every call switches the shared cursor manager to beam balancing mode before returning
        // it, so merely calling this getter changes the manager's mode.
        getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Calibration_BeamBalancing);
        return getUiImpactPr().getCursorNodeManager();
    }

    private boolean isLinear()
    {
        // True when the current salvo uses electronic scanning; the beam field then holds a shot
        // number rather than an angle.
        return ImpactTools.isBalayageElectronique(getContext().getCurrentSalvoNode().getValue());
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_EditBeam_Cancel")
    public void onBeamBalancingEditBeamCancel(String topic, Object data)
    {
        // Closes the popup without calling validate on the context.
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_EditBeam_Valid")
    public void onBeamBalancingEditBeamValid(String topic, Object data)
    {

        // Handles OK for both modes, and the panel is closed in every case.
        switch (getComponent().getMode())
        {
        case ADD:
            addBeam();
            break;

        case EDIT:
            // The context is validated only when the beam comparator sees a change. The parent's
            // next node is still set to true even when nothing changed.
            final boolean modified = getContext().isModified(ConfigBeamComparator.get());
            if (modified)
            {
                getContext().validate();
            }
            getUiBeamBalancingPr().getNextNode().setValue(true);
            break;

        default:
            break;
        }
        getFrameImpact().removePanel(getComponent());
    }

    public void addBeam()
    {
        // Converts the displayed angle back to a raw shot id with the same truncating cast as the
        // converter. For example, a raw value of 40.9 gives shot id 40.
        final double angle = getShotAngleNode().getValue();
        final int shotId = (int) getShotAngleUnitNode().getValue().getRaw(angle);
        // Selects the new beam in the parent presenter and moves the cursor onto it before the
        // beam's own fields are written.
        getUiBeamBalancingPr().getSelectedBeamIdNode().setValue(shotId);
        getUiBeamBalancingPr().setCursorValue(shotId);
        getBeamNode().getShotIdNode().setValue(shotId);
        // A new beam starts unmeasured and not interpolated, with gain and amplitude both set to
        // zero.
        getBeamNode().getMeasuredNode().setValue(false);
        getBeamNode().getGainNode().setValue(0d);
        getBeamNode().getAmplitudeNode().setValue(0d);
        getBeamNode().getInterpolatedNode().setValue(false);
        // The context is validated before the next node is raised, so the new values are in place
        // when the parent reacts.
        getContext().validate();
        getUiBeamBalancingPr().getNextNode().setValue(true);
    }

    private BeamNode getBeamNode()
    {
        return getContext().getBeamNode();
    }

    @Override
    public BeamEditContext createContext()
    {
        // The context wraps the beam currently selected in the parent presenter, so getBeamNode
        // works on that beam.
        return new BeamEditContext(getUiBeamBalancingPr().getSelectedBeamNode());
    }

    private UiBeamBalancingPr getUiBeamBalancingPr()
    {
        // Looked up from the frame on every call rather than cached.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiBeamBalancing(),
                UiBeamBalancingPr.class);
    }

    /**
     * @param support the support to set
     */
    private void setSupport(IBeamBalancingSupport support)
    {
        // Called only from install, with the parent presenter's support.
        this.support = support;
    }

    public IBeamBalancingSupport getSupport()
    {
        return support;
    }
}
