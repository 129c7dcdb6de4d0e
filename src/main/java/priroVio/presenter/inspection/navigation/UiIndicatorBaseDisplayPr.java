/*
 * Presents one measurement indicator (value, unit, gate, salvo, shot, detection mode, padlock and
 * alarm) by binding widgets of a UiIndicatorDisplay to the current indicator node held in the
 * presenter context. install() creates one-way synchros from model nodes to component properties,
 * and several private getters lazily build compute nodes that derive text or visibility from that
 * indicator. Those nodes look up the indicator's measurement order through the subclass-supplied
 * getManager(), which preInitModel() also passes to the indicator check. The presenter also
 * listens to presses on the display: press and release toggle the pressed look, and a click either
 * flips the padlock or publishes a request to show the indicator settings popup.
 */
package priroVio.presenter.inspection.navigation;

import priroVio.gui.inspection.navigation.UiIndicatorDisplay;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.utils.gesture.IPressListener;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.license.LICFeature;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;

/**
 * Subclasses only have to supply the capture indicator manager; all bindings and formatting live
 * here, and the class registers itself as the display's press listener during install().
 */
public abstract class UiIndicatorBaseDisplayPr extends ACVContextPresenter<UiIndicatorDisplay, IIndicatorContext> implements IPressListener {

    // formatter

    private static final DecimalFormat angleFormatter = getApplication().getLangManager().createLocalizedDecimalFormat("0.0");
    /**
     * Default one-decimal format, used for non-millimetre units, for null or NaN inputs to the
     * per-type chooser and for millimetre values that need no extra precision.
     */
    private static final DecimalFormat formatter = getApplication().getLangManager().createLocalizedDecimalFormat("0.0");
    /**
     * Two decimals, chosen only for depth and soundpath family values in millimetres below 100.
     */
    private static final DecimalFormat formatterAdv = getApplication().getLangManager().createLocalizedDecimalFormat("0.00");
    /**
     * Three decimals, used for every value whose unit is inch, whatever its data type.
     */
    private static final DecimalFormat formatterInch = getApplication().getLangManager().createLocalizedDecimalFormat("0.000");

    // Node
    private AComputeNode<Boolean> currentShotVisibleNode;
    /**
     * The compute nodes below are null until their getter first runs; each getter then caches its
     * node in the field, so repeated calls return the same instance.
     */
    private IRONode<ILocalizedString> valueStringNode;
    private IRONode<Boolean> contextVisibilityNode;
    private INode<ILocalizedString> valueShotNode;
    private INode<Boolean> currentLblGateVisibilityNode;
    private INode<Boolean> currentLblTypeNameVisibilityNode;
    private IRONode<Boolean> alarmNode;
    private IRONode<ILocalizedString> detectionModeStrNode;

    /**
     * Text shown in the value label when the indicator value is null or NaN.
     */
    private final ILocalizedString NA = new LocalizedStringConstant("NA");

    public UiIndicatorBaseDisplayPr(UiIndicatorDisplay component) {
        super(component);
    }

    @Override
    public void install() {
        // The parent install runs before any synchro is added here.
        super.install();

        // The padlock icon is shown only when the file has more than one salvo and none of them is
        // ATFM (see getContextVisibilityNode).
        addSynchro(getContextVisibilityNode().createUniSynchro(getComponent().getIconLocked(), "visible"));
        // The gate label and the data type label are driven by complementary nodes: a gate-ordered
        // measure shows the gate label, any other known measure shows the data type label, and an
        // unknown data type hides both.
        addSynchro(getCurrentLblGateVisibilityNode().createUniSynchro(getComponent().getLblGate(), "visible"));
        addSynchro(getCurrentLblTypeNameVisibilityNode().createUniSynchro(getComponent().getLblDataType(), "visible"));

        // The icon's selected state mirrors the locked flag, so toggling the flag below also
        // repaints the padlock.
        addSynchro(context.getCurrentIndicatorNode().getLockedNode()
                .createUniSynchro(getComponent().getIconLocked(), "selected"));

        getComponent().getIconLocked().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Flips the current indicator's locked flag on every mouse press on the icon.
                context.getCurrentIndicatorNode().getLockedNode().setValue(
                        !context.getCurrentIndicatorNode().getLockedNode().getValue());
            }
        });

        // Detection mode text comes from a compute node that blanks it for delta gates, "Other"
        // measures and gate-ordered peak positions.
        addSynchro(getDetectionModeStrNode().createUniSynchro(getComponent().getLblDetectionMode(), "localizedString"));

        // A null salvo shows the generic salvo label; any other id is turned into a salvo name by
        // getSalvoName.
        addSynchro(context.getCurrentIndicatorNode().getSalvoNode()
                .createUniSynchro(getComponent().getLblSalvo(), "localizedString",
                        new AForwardConverterWithNullSource<Integer, ILocalizedString>() {
                            @Override
                            public ILocalizedString getValueIfSourceNull() {
                                return createLS(LocalizedResources.General.Views.LBL_SALVO);
                            }

                            @Override
                            public ILocalizedString convertForward(Integer salvo) {
                                return getSalvoName(salvo);
                            }
                        }));

        // A null gate shows the generic gate label instead of a gate name.
        addSynchro(context.getCurrentIndicatorNode().getGateResultNode()

                .createUniSynchro(getComponent().getLblGate(), "localizedString",
                        new AForwardConverterWithNullSource<Integer, ILocalizedString>() {
                            @Override
                            public ILocalizedString getValueIfSourceNull() {
                                return createLS(LocalizedResources.General.Views.LBL_GATE);
                            }

                            @Override
                            public ILocalizedString convertForward(Integer gate) {

                                // The salvo id selects the salvo whose synchronisation settings
                                // decide between the synchronised gate name and the plain one.
                                Integer rafaleId = context.getCurrentIndicatorNode().getSalvoNode().getValue();
                                if (rafaleId != null) {
                                    Rafale rafale = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
                                            .getListRafaleNode().getNodeAt(Rafale.class, rafaleId).getValue();
                                    if (rafale != null && GateTools.isSynchronized(rafale, gate)) {
                                        // Only a gate synchronised on the synchro gate id gets the
                                        // synchronised name; a gate synchronised on another id, or
                                        // not synchronised at all, falls through to the plain gate
                                        // name.
                                        if (ModelConstants.SYNCHRO_GATE_ID == GateTools.getSynchroId(rafale, gate)) {

                                            return CVModelUtilities.getSynchronisedGateName(gate);
                                        }
                                    }
                                }
                                return CVModelUtilities.getGateName(gate);
                            }
                        }));

        // Data type names pass through unchanged; a null name falls back to the short bundle label
        // for amplitude.
        addSynchro(context.getCurrentIndicatorNode().getDataTypeNameNode()
                .createUniSynchro(getComponent().getLblDataType(), "localizedString",
                        new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {
                            @Override
                            public ILocalizedString convertForward(ILocalizedString dataType) {
                                return dataType;
                            }

                            @Override
                            public ILocalizedString getValueIfSourceNull() {
                                return new LocalizedString(getBundle(),
                                        CVLangUtils.getBundleKey(EnumDataType.AMPLITUDE, CVLangUtils.EnumBundleKeyMode.Short));
                            }
                        }));

        // Same pass-through with amplitude fallback as the data type label, for the indicator's
        // main name.
        addSynchro(context.getCurrentIndicatorNode().getIndicatorMainNameNode()
                .createUniSynchro(getComponent().getLblIndicatorMainName(), "localizedString",
                        new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {
                            @Override
                            public ILocalizedString convertForward(ILocalizedString value) {
                                return value;
                            }

                            @Override
                            public ILocalizedString getValueIfSourceNull() {
                                return new LocalizedString(getBundle(),
                                        CVLangUtils.getBundleKey(EnumDataType.AMPLITUDE, CVLangUtils.EnumBundleKeyMode.Short));
                            }
                        }));

        // Same pass-through with amplitude fallback, for the indicator's secondary name.
        addSynchro(context.getCurrentIndicatorNode().getIndicatorSecNameNode()
                .createUniSynchro(getComponent().getLblIndicatorSecName(), "localizedString",
                        new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {
                            @Override
                            public ILocalizedString convertForward(ILocalizedString value) {
                                return value;
                            }

                            @Override
                            public ILocalizedString getValueIfSourceNull() {
                                return new LocalizedString(getBundle(),
                                        CVLangUtils.getBundleKey(EnumDataType.AMPLITUDE, CVLangUtils.EnumBundleKeyMode.Short));
                            }
                        }));

        // The unit node value is pushed as is to the unit label's "value" property, with no
        // converter.
        addSynchro(context.getCurrentIndicatorNode().getUnitNode().createUniSynchro(getComponent().getLblUnit(), "value"));

        // The value label text comes from getValueStringNode, which formats according to unit and
        // data type.
        addSynchro(getValueStringNode().createUniSynchro(getComponent().getLblValue(), "localizedString"));

        // The shot label text is either empty, an angle in degrees or a one-based shot number (see
        // getValueShotNode).
        addSynchro(getValueShotNode().createUniSynchro(getComponent().getLblShot(), "localizedString"));

        // Registers this presenter so that pressed, clicked and unpressed are called for presses
        // on the display.
        getComponent().getPressEventController().addPressListener(this);

        // The shot label is hidden for mono cutting and for measures not ordered by gate.
        addSynchro(getCurrentShotVisibleNode().createUniSynchro(getComponent().getLblShot(), "visible"));

        // The alarm property is set on the whole component, not on a single label.
        addSynchro(getAlarmNode().createUniSynchro(getComponent(), "alarm"));

    }

    /**
     * Builds, once, the node giving the detection mode text; it recomputes when the detection
     * mode, data type or gate result of the current indicator changes.
     */
    private IRONode<ILocalizedString> getDetectionModeStrNode() {
        if (detectionModeStrNode == null) {
            detectionModeStrNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

                {
                    addDependency(context.getCurrentIndicatorNode().getLblDetectionModeNode());
                    addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
                    addDependency(context.getCurrentIndicatorNode().getGateResultNode());
                    // Registered with the enclosing presenter through the qualified call, like the
                    // other compute nodes.
                    UiIndicatorBaseDisplayPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    // No gate result means no detection mode text, so the final empty string is
                    // returned.
                    Integer gateId = context.getCurrentIndicatorNode().getGateResultNode().getValue();
                    if (gateId != null) {
                        // The measure is looked up from the data type held by the indicator value
                        // itself; an absent measure also ends in the empty string.
                        Optional<ICaptureIndicator> indicator = getManager().getMeasure(
                                context.getCurrentIndicatorNode().getValue().getDataType());
                        // Delta gate ids skip every branch below and give empty text.
                        if (indicator.isPresent() && !ImpactTools.isDeltaGateId(gateId)) {
                            CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
                            if (measOrder == CaptureMeasOrder.Gate) {
                                EnumDataType enumDataType = context.getCurrentIndicatorNode().getDataTypeNode().getValue();
                                // For a gate-ordered measure only the scan and index peak types
                                // are blanked; other gate-ordered types go on to the detection
                                // mode lookup.
                                if (enumDataType == EnumDataType.SCAN_PEAK || enumDataType == EnumDataType.INDEX_PEAK) {
                                    return LocalizedStringEmpty.INSTANCE;
                                }
                            }

                            // Measures of order "Other" never show a detection mode.
                            if (measOrder == CaptureMeasOrder.Other) {
                                return LocalizedStringEmpty.INSTANCE;
                            }

                            // Cursor
                            if (measOrder == CaptureMeasOrder.Cursor) {

                                // Cursor measures show the label keyed on the measurement order
                                // itself rather than on the detection mode.
                                return createLS(CVLangUtils.getBundleKey(measOrder));
                            }

                            // Remaining cases, such as gate-ordered amplitude, show the detection
                            // mode label; a null mode gives the empty string.
                            EnumModeDetection modeDetection = context.getCurrentIndicatorNode()
                                    .getLblDetectionModeNode().getValue();
                            if (modeDetection != null) {
                                return createLS(CVLangUtils.getBundleKey(modeDetection));
                            }
                        }
                    }
                    return LocalizedStringEmpty.INSTANCE;
                }
            };

        }
        return detectionModeStrNode;
    }

    /**
     * Builds, once, the node for the component's alarm flag; it depends on both the data type and
     * the indicator's alarm node.
     */
    private IRONode<Boolean> getAlarmNode() {
        if (alarmNode == null) {
            alarmNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
                    addDependency(context.getCurrentIndicatorNode().getAlarmNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    EnumDataType dataType = context.getCurrentIndicatorNode().getDataTypeNode().getValue();
                    // Only alarm and data loss rate indicators forward their alarm state; every
                    // other data type yields false, so a stale alarm value cannot light the
                    // display.
                    if (dataType == EnumDataType.ALARM || dataType == EnumDataType.DATA_LOSS_RATE) {
                        return context.getCurrentIndicatorNode().getAlarmNode().getValue();
                    } else {
                        return false;
                    }
                }
            };

        }
        return alarmNode;
    }

    /**
     * True when the current salvo is a sectorial scan, a compound scan or in TOFD mode;
     * getValueShotNode then shows the shot as an angle instead of a number.
     */
    private boolean displayInAngle() {

        Rafale rafale = context.getCurrentRafaleNode().getValue();
        boolean isBalSec = ImpactTools.isBalayageSectoriel(rafale);
        boolean isBalCom = ImpactTools.isBalayageCompound(rafale);
        boolean isTofd = ImpactTools.isTOFDMode(rafale);

        if (isBalSec || isBalCom || isTofd == true) {
            return true;
        }

        return false;
    }

    /**
     * Builds, once, the padlock visibility node; its second constructor argument is the global
     * salvo list node rather than the presenter, and it declares no other dependency.
     */
    private IRONode<Boolean> getContextVisibilityNode() {
        if (contextVisibilityNode == null) {
            contextVisibilityNode = new AComputeNode<Boolean>(Boolean.class,
                    DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    // With one salvo or fewer the padlock stays hidden.
                    if (ImpactTools.getCountRafaleForImpactFile(DefaultContext.getGlobalContext().getImpactNode().getValue()) > 1) {

                        List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales()
                                .getRafale();
                        // Returns false on the first ATFM salvo found; for example three salvos
                        // where the second is ATFM give false, three without ATFM give true.
                        for (int index = 0; index < rafales.size(); index++) {

                            final Rafale rafale = rafales.get(index);
                            if (ImpactTools.isBalayageATFM(rafale)) {
                                return false;
                            }
                        }
                        return true;
                    }

                    return false;

                }
            };
        }
        return contextVisibilityNode;
    }

    private IRONode<ILocalizedString> getValueStringNode() {
        if (valueStringNode == null) {
            // The preference format with 2 and 3 as arguments is read once here, when the node is
            // first built, and captured by the node for ERS values.
            final DecimalFormat distanceDF = getContext().getPreferencesNode()
                    .getDecimalFormatNode(2, 3)
                    .getValue();

            valueStringNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                {
                    addDependency(context.getCurrentIndicatorNode().getValueNode());
                    addActivityUpdate(this);
                }

                // Picks two decimals for depth, true depth and soundpath family types only while
                // the value is below 100; for example a depth of 12.34 prints as "12.34" and
                // 150.27 as "150.3" with a dot as decimal separator.
                private DecimalFormat getDecimalFormat(Double value, EnumDataType enumDataType) {
                    if (value == null || value.isNaN()) {
                        return formatter;
                    }
                    if (enumDataType == EnumDataType.DEPTH
                            || enumDataType == EnumDataType.TRUE_DEPTH_PEAK
                            || enumDataType == EnumDataType.SOUNDPATH_PEAK
                            || enumDataType == EnumDataType.DEPTH_CURSOR
                            || enumDataType == EnumDataType.TRUE_DEPTH_CURSOR
                            || enumDataType == EnumDataType.SOUNDPATH_CURSOR
                            || enumDataType == EnumDataType.DEPTH_AVERAGE_AREA
                            || enumDataType == EnumDataType.DEPTH_AVERAGE_C_SCAN

                            || enumDataType == EnumDataType.DEPTH_MAX_AREA
                            || enumDataType == EnumDataType.DEPTH_MIN_AREA
                            || enumDataType == EnumDataType.DEPTH_MIN_C_SCAN

                            || enumDataType == EnumDataType.SOUNDPATH_AVERAGE_AREA
                            || enumDataType == EnumDataType.SOUNDPATH_AVERAGE_C_SCAN) {
                        if (value < 100) {
                            return formatterAdv;
                        }
                    }
                    return formatter;
                }

                @Override
                protected ILocalizedString computePropertyValue() {

                    // Null or NaN values show NA before any unit or type check.
                    Double value = context.getCurrentIndicatorNode().getValueNode().getValue();
                    if (value == null || value.isNaN()) {
                        return NA;
                    }
                    final EnumDataType dataType = context.getCurrentIndicatorNode().getDataTypeNode().getValue();
                    // A negative ERS value is shown as a lower bound: its magnitude goes through
                    // MmInchConverter and the preference format, prefixed with "> ". Non-negative
                    // ERS values take the normal path below.
                    if (dataType == EnumDataType.ERS || dataType == EnumDataType.ERS_CURSOR) {
                        if (value < 0) {
                            return new LocalizedStringConstant("> " + distanceDF
                                    .format(MmInchConverter.get().convertForward(-1.0 * value)));
                        }
                    }
                    // Inch values always use three decimals, e.g. 0.5 becomes "0.500"; millimetre
                    // values go through getDecimalFormat, and any other unit gets one decimal.
                    if (context.getCurrentIndicatorNode().getUnitNode().getValue() == EnumUnit.INCH) {
                        return new LocalizedStringConstant(formatterInch.format(value));
                    } else {
                        final DecimalFormat decimalFormat;
                        if (context.getCurrentIndicatorNode().getUnitNode().getValue() == EnumUnit.MILIMETER) {
                            decimalFormat = getDecimalFormat(value, context.getCurrentIndicatorNode().getDataTypeNode().getValue());
                        } else {
                            decimalFormat = formatter;
                        }

                        return new LocalizedStringConstant(decimalFormat.format(value));
                    }
                }
            };
        }

        return valueStringNode;
    }

    private IRONode<ILocalizedString> getValueShotNode() {
        if (valueShotNode == null) {

            // The shot node and the current salvo node are passed to the constructor, alongside
            // the presenter, so the text follows both.
            valueShotNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this,
                    context.getCurrentIndicatorNode().getShotNode(), context.getCurrentRafaleNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    Integer value = context.getCurrentIndicatorNode().getShotNode().getValue();

                    // A null or negative shot gives empty text.
                    if (value == null || value < 0) {
                        return LocalizedStringEmpty.INSTANCE;
                    } else {
                        Balayage balayage = getBalayageNode().getValue();
                        // The shot count of the current salvo bounds the shot index; an index
                        // above it, or a missing balayage, gives empty text.
                        int nbShot = ImpactTools.computeNbTirs(context.getCurrentRafaleNode().getValue());

                        if (balayage == null || value > nbShot) {
                            return LocalizedStringEmpty.INSTANCE;
                        }

                        // Angle display uses the balayage to turn the shot index into an angle,
                        // shown with one decimal and a degree sign, e.g. " (12.5°)"; otherwise
                        // shot 4 is shown as " (#5)".
                        if (displayInAngle()) {
                            double convertedVal = CVModelUtilities.getAngle(balayage, value);
                            return new LocalizedStringConcat(
                                    new LocalizedStringConstant(" (" + angleFormatter.format(convertedVal) + "\u00B0)"));
                        }

                        // +1 : pour eviter de commencer par 0
                        return new LocalizedStringConcat(new LocalizedStringConstant(" (#" + Integer.toString(value + 1) + ")"));

                    }
                }
            };
        }
        return valueShotNode;
    }

    /**
     * Builds, once, the shot label visibility node from the cutting, the application family type,
     * the salvo and the data type of the current indicator.
     */
    private AComputeNode<Boolean> getCurrentShotVisibleNode() {

        if (currentShotVisibleNode == null) {
            // The cutting and family type nodes are resolved once through the current salvo's
            // emission probe and the application node, then used as dependencies.
            DecoupageNode<Decoupage> decoupageNode = getContext().getCurrentRafaleNode().getTransducerEmissionNode()
                    .getSondeNode().getDecoupageNode();
            EnumFamilleAppTypeNode familleAppTypeNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getTypeNode();
            currentShotVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addDependency(decoupageNode);
                    addDependency(familleAppTypeNode);
                    addDependency(context.getCurrentIndicatorNode().getSalvoNode());
                    addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
                    UiIndicatorBaseDisplayPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Mono cutting never shows a shot.
                    if (decoupageNode.getValue() instanceof DecMono == true) {
                        return false;
                    } else {

                        // Without a current indicator there is no data type to look up, so the
                        // label is hidden.
                        if (context.getCurrentIndicatorNode().getValue() == null) {
                            return false;
                        }

                        Optional<ICaptureIndicator> indicator = getManager().getMeasure(
                                context.getCurrentIndicatorNode().getValue().getDataType());
                        if (indicator.isPresent()) {
                            CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
                            // Only gate-ordered measures show the shot; unknown data types and
                            // other orders hide it.
                            if (measOrder == CaptureMeasOrder.Gate) {
                                return true;
                            }
                        }

                        return false;
                    }
                }
            };
        }
        return currentShotVisibleNode;
    }

    /**
     * Builds, once, the gate label visibility node: true only for a known gate-ordered measure.
     */
    private IRONode<Boolean> getCurrentLblGateVisibilityNode() {

        if (currentLblGateVisibilityNode == null) {

            currentLblGateVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {

                    Optional<ICaptureIndicator> indicator = getManager()
                            .getMeasure(context.getCurrentIndicatorNode().getDataTypeNode().getValue());
                    if (indicator.isPresent()) {
                        final CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
                        return measOrder == CaptureMeasOrder.Gate;
                    } else {
                        return false;
                    }
                }
            };
        }
        return currentLblGateVisibilityNode;
    }

    /**
     * Builds, once, the data type label visibility node: true for a known measure of any order
     * except gate, false when the manager has no measure for the type.
     */
    private IRONode<Boolean> getCurrentLblTypeNameVisibilityNode() {

        if (currentLblTypeNameVisibilityNode == null) {

            currentLblTypeNameVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {

                    addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    Optional<ICaptureIndicator> indicator = getManager()
                            .getMeasure(context.getCurrentIndicatorNode().getDataTypeNode().getValue());
                    if (indicator.isPresent()) {
                        final CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
                        return measOrder != CaptureMeasOrder.Gate;
                    } else {
                        return false;
                    }
                }
            };
        }
        return currentLblTypeNameVisibilityNode;
    }

    /**
     * Manager used to find the capture indicator for a data type, whose measurement order drives
     * the visibility and detection mode nodes.
     */
    protected abstract ICaptureIndicatorManager<?> getManager();

    @Override
    protected void preInitModel() {
        // Passes the context, the facade's factory model and this presenter's manager to the
        // acquisition presenter's indicator check.
        UiAcquisitionDepartPr.checkIndicators(getContext(), getFacade().getFactoryModel(), getManager());
    }

    /**
     * Balayage of the current salvo, reached through its shot calibration; getValueShotNode needs
     * it to convert a shot into an angle.
     */
    private BalayageNode<Balayage> getBalayageNode() {
        return context.getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    public void pressed(IPressSupport source, Point p) {
        // Shows the pressed look until unpressed resets it.
        getComponent().setPressed(true);
    }

    public void clicked(IPressSupport source, Point p) {
        // Clicks do nothing unless the indicator edition license feature node reads true.
        if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indicator).getValue() == true) {
            // A click near the padlock flips the locked flag; anywhere else opens the settings
            // popup for the current indicator.
            if (isTryClickPadlock(p)) {
                context.getCurrentIndicatorNode().getLockedNode().setValue(
                        !context.getCurrentIndicatorNode().getLockedNode().getValue());
            } else {

                // The log line records the command name, the Integer class name with the indicator
                // index and the current time in milliseconds, e.g. "COMMAND
                // _NavigationBar_Indicator_IndicatorSettingsPopupShow java.lang.Integer 2 TIME …".
                String infoLog = Integer.class.getName() + " " + context.getCurrentIndicatorIndex();
                Logger.getGlobal().info(
                        "COMMAND " + "_NavigationBar_Indicator_IndicatorSettingsPopupShow " + infoLog + " TIME "
                                + System.currentTimeMillis());

                // Listeners on this topic receive the current indicator index as the event
                // payload.
                EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopupShow", context.getCurrentIndicatorIndex());
            }
        }
    }

    public void unpressed(IPressSupport source, Point p) {
        // Clears the pressed look set by pressed.
        getComponent().setPressed(false);
    }

    /**
     * Turns a salvo id into a display name; salvo is never null here because the converter handles
     * null itself.
     */
    private ILocalizedString getSalvoName(Integer salvo) {
        ListPropertyNode<Rafale> listRafaleNode = getFacade().getImpactNode().getCalibrationNode().getRafalesNode()
                .getListRafaleNode();

        // For the all-salvos id only the first salvo is inspected: if its balayage is FTP the TFM
        // all-salvo label is used, otherwise the PA one.
        if (salvo.equals(ModelConstants.ALL_SALVOS_ID)) {
            Rafale rafale = getFacade().getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
                    .getListRafaleNode().getNodeAt(Rafale.class, 0).getValue();
            boolean isTFM = ImpactTools.isBalayageFTP(rafale);
            return isTFM ? createLS(LocalizedResources.General.LBL_PREFIX_ALL_TFM_SALVO)
                    : createLS(LocalizedResources.General.LBL_PREFIX_ALL_PA_SALVO);
        } else {
            // Any other id is used as the position in the salvo list, and the name is built from
            // that salvo, its emission transducer, the salvo list and the transducer list.
            Rafale rafale = getFacade().getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
                    .getListRafaleNode().getNodeAt(Rafale.class, salvo).getValue();
            Transducer transducer = rafale.getTransducerEmission();

            return CVModelUtilities.getSalvoName(rafale, transducer, listRafaleNode,
                    getFacade().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode());
        }

    }

    /**
     * Treats a click as aimed at the padlock when its point lies strictly within 30 of the icon's
     * location point; for example (20, 10) against (0, 0) is about 22.4 and counts, while (30, 0)
     * is exactly 30 and does not.
     */
    private boolean isTryClickPadlock(Point p) {

        int MOTION_TOLERANCE = 30;
        if (p.distance(getComponent().getIconLocked().getLocation()) < MOTION_TOLERANCE) {
            return true;
        }

        return false;
    }

}
