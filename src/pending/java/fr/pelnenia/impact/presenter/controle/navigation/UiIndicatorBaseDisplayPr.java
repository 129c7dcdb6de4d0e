/*
 * Presenter for one indicator display of the navigation bar. In install() it binds nodes of the
 * current indicator and the current salvo to labels of the UiIndicatorDisplay through one-way
 * synchros. The visibility flags and formatted texts come from compute nodes that are built the
 * first time they are needed and then cached in fields. Subclasses supply the
 * ICaptureIndicatorManager, which turns a data type into a measurement order; that order picks
 * which labels show and how the detection mode reads. Press and click events mark the display as
 * pressed, toggle the indicator lock, or publish a request to open the settings popup.
 */
package fr.pelnenia.impact.presenter.controle.navigation;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.utils.gesture.IPressListener;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.gui.controle.navigation.UiIndicatorDisplay;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;

/**
 * Presenter of an indicator display of the navigation bar.
 */
public abstract class UiIndicatorBaseDisplayPr extends APresenter<UiIndicatorDisplay> implements IPressListener {

	/**
	 * Static formatters shared by all instances and built once at class load from the
	 * application's language manager, so the decimal separator follows the locale. This one gives
	 * one decimal and is used for angles, for example 12.34 gives 12.3 followed by the degree
	 * sign.
	 */
	private static final DecimalFormat angleFormatter = getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.0");
	/**
	 * Default value format with one decimal, used for any unit other than inch, and for millimetre
	 * values that getDecimalFormat does not promote to two decimals.
	 */
	private static final DecimalFormat formatter = getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.0");
	/**
	 * Two-decimal format, used only for millimetre depth and sound-path data types whose value is
	 * below 100.
	 */
	private static final DecimalFormat formatterAdv = getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.00");
	/**
	 * Three-decimal format used for every value shown in inches.
	 */
	private static final DecimalFormat formatterInch = getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.000");
	/**
	 * Global context seen as an indicator context; it gives the current indicator node and the
	 * current salvo node that almost every synchro and compute node reads.
	 */
	protected final IIndicatorContext context;
	/**
	 * The compute node fields start as null, and each private getter builds its node on first call
	 * and caches it. install() calls each getter exactly once.
	 */
	private AComputeNode<Boolean> currentShotVisibleNode;
	private AComputeNode<Boolean> skewVisibleNode;
	private AComputeNode<Double> skewValueNode;
	private IRONode<ILocalizedString> valueStringNode;
	private IRONode<Boolean> contextVisibilityNode;
	private INode<ILocalizedString> valueShotNode;
	private INode<Boolean> currentLblGateVisibilityNode;
	private INode<Boolean> currentLblTypeNameVisibilityNode;

	/**
	 * Standard method : used by the MVP framework to instantiate a component
	 * presenter
	 * 
	 * @param context   : global context, expected to be an indicator context
	 * @param component : the component
	 */
	public UiIndicatorBaseDisplayPr(IGlobalContext context, UiIndicatorDisplay component) {
		super(context, component);
		// The cast throws ClassCastException when the framework passes a context that is not an
		// IIndicatorContext.
		this.context = (IIndicatorContext) context;
	}

	/**
	 * Install method
	 */
	@Override
	public void install() {
		// The parent install runs before any synchro is added here.
		super.install();

		// ContextVisibility
		addSynchro(getContextVisibilityNode().createUniSynchro(getComponent().getIconLocked(), "visible"));

		// The gate label shows only when the measurement order of the current data type is Gate;
		// when the manager finds no measurement it stays hidden.
		addSynchro(getCurrentLblGateVisibilityNode().createUniSynchro(getComponent().getLblGate(), "visible"));

		// The data type label is the complement of the gate label for a known measurement, but it
		// is also hidden when the manager finds no measurement for the data type.
		addSynchro(getCurrentLblTypeNameVisibilityNode().createUniSynchro(getComponent().getLblDataType(),
				"visible"));

		// The converter's result for localizedString is always null; it only swaps the lock icon
		// as a side effect. A null locked value shows the unlocked icon.
		addSynchro(context.getCurrentIndicatorNode().getLockedNode().createUniSynchro(getComponent().getIconLocked(),
				"localizedString",
				new AForwardConverterWithNullSource<Boolean, ILocalizedString>() {
					@Override
					public ILocalizedString getValueIfSourceNull() {
						getComponent().getIconLocked()
								.setIcon(ResourceService.getDefault().getIconFor("unlocked.png", null));
						return null;
					}

					@Override
					public ILocalizedString convertForward(Boolean selected) {
						if (selected) {
							getComponent().getIconLocked()
									.setIcon(ResourceService.getDefault().getIconFor("locked.png", null));
						} else {
							getComponent().getIconLocked()
									.setIcon(ResourceService.getDefault().getIconFor("unlocked.png", null));
						}
						return null;
					}
				}));

		// A mouse press directly on the lock icon inverts the indicator's locked flag.
		getComponent().getIconLocked().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {	
				
				context.getCurrentIndicatorNode().getLockedNode().setValue(!((Boolean)context.getCurrentIndicatorNode().getLockedNode().getValue()));
			}
		});

		// Detection-mode text is derived from the gate result, the data type and the measurement
		// order, not only from the source string.
		addSynchro(context.getCurrentIndicatorNode().getLblDetectionModeNode().createUniSynchro(
				getComponent().getLblDetectionMode(), "localizedString",
				new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {

					@Override
					public ILocalizedString getValueIfSourceNull() {
						return LocalizedStringEmpty.INSTANCE;
					}

					@Override
					public ILocalizedString convertForward(ILocalizedString dataType) {
						// With no gate result, or a delta gate id, or no measurement for the data
						// type, the label is empty.
						final Integer gateId = context.getCurrentIndicatorNode().getGateResultNode().getValue();
						if (gateId != null) {
							final Optional<ICaptureIndicator> indicator = getManager()
									.getMeasure(context.getCurrentIndicatorNode().getValue().getDataType());
							if (indicator.isPresent() && !ImpactTools.isDeltaGateId(gateId)) {
								final CaptureMeasOrder measOrder = indicator.get().getMeasOrder();							
								// Trace: Gate order with SCAN_PEAK or INDEX_PEAK gives empty;
								// Other gives empty; Gate with any other data type gives the
								// source text plus a space; Cursor gives the localized name of the
								// order plus a space.
								if (measOrder == CaptureMeasOrder.Gate) {
									EnumDataType enumDataType = context.getCurrentIndicatorNode().getDataTypeNode()
											.getValue();
									if (enumDataType == EnumDataType.SCAN_PEAK
											|| enumDataType == EnumDataType.INDEX_PEAK) {
										return LocalizedStringEmpty.INSTANCE;
									}
								}
								if (measOrder == CaptureMeasOrder.Other) {
									return LocalizedStringEmpty.INSTANCE;
								} else if (measOrder != CaptureMeasOrder.Cursor) {
									return new LocalizedStringConstant(dataType.getValue() + " ");
								} else {
									final ILocalizedString measOrderName = new LocalizedString(
											ResourceService.getDefault().getBundle(),
											LangUtils.getBundleKey(measOrder));
									return new LocalizedStringConcat(
											new ILocalizedString[] { measOrderName, new LocalizedStringConstant(" ") });
								}
							}
						}
						return LocalizedStringEmpty.INSTANCE;
					}
				}));

		// With a null salvo id the label falls back to the generic salvo text; otherwise
		// getSalvoName resolves the name.
		addSynchro(context.getCurrentIndicatorNode().getSalvoNode().createUniSynchro(getComponent().getLblSalvo(),
				"localizedString",
				new AForwardConverterWithNullSource<Integer, ILocalizedString>() {

					@Override
					public ILocalizedString getValueIfSourceNull() {
						return new LocalizedString(ResourceService.getDefault().getBundle(),
								LocalizedResources.General.Views.LBL_SALVO);
					}

					@Override
					public ILocalizedString convertForward(Integer salvo) {
						return getSalvoName(salvo);
					}
				}));

		// A null gate shows the generic gate text.
		addSynchro(context.getCurrentIndicatorNode().getGateResultNode().createUniSynchro(getComponent().getLblGate(),
				"localizedString",
				new AForwardConverterWithNullSource<Integer, ILocalizedString>() {

					@Override
					public ILocalizedString getValueIfSourceNull() {
						return new LocalizedString(ResourceService.getDefault().getBundle(),
								LocalizedResources.General.Views.LBL_GATE);
					}

					@Override
					public ILocalizedString convertForward(Integer gate) {
						// The salvo is looked up by id in the calibration's salvo list; only when
						// that salvo is synchronized for this gate with synchro id 31 does the
						// label use the synchronised gate name.
						final Integer rafaleId = context.getCurrentIndicatorNode().getSalvoNode().getValue();
						if (rafaleId != null) {
							final Rafale rafale = (Rafale) (getGlobalContext()).getImpactNode().getCalibrationNode()
									.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleId).getValue();
							if (rafale != null && GateTools.isSynchronized(rafale, gate)
											&& 31 == GateTools.getSynchroId(rafale, gate.intValue())) {
								return ImpactModelUtilities.getSynchronisedGateName(gate);
							}
						}
						return ImpactModelUtilities.getGateName(gate);
					}
				}));

		// The data type name passes through unchanged; with no value the label falls back to the
		// short bundle text of AMPLITUDE.
		addSynchro(context.getCurrentIndicatorNode().getDataTypeNameNode().createUniSynchro(
				getComponent().getLblDataType(), "localizedString",
				new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {

					@Override
					public ILocalizedString getValueIfSourceNull() {
						return new LocalizedString(ResourceService.getDefault().getBundle(),
								LangUtils.getBundleKey(EnumDataType.AMPLITUDE, LangUtils.EnumBundleKeyMode.Short));
					}

					@Override
					public ILocalizedString convertForward(ILocalizedString dataType) {
						return dataType;
					}
				}));

		// Same pass-through and AMPLITUDE fallback as the data type label, applied to the main
		// indicator name.
		addSynchro(context.getCurrentIndicatorNode().getIndicatorMainNameNode()
				.createUniSynchro(getComponent().getLblIndicatorMainName(), "localizedString",
						new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {

							@Override
							public ILocalizedString getValueIfSourceNull() {
								return new LocalizedString(ResourceService.getDefault().getBundle(),
										LangUtils.getBundleKey(EnumDataType.AMPLITUDE, LangUtils.EnumBundleKeyMode.Short));
							}

							@Override
							public ILocalizedString convertForward(ILocalizedString dataType) {
								return dataType;
							}
						}));

		// Same pass-through and AMPLITUDE fallback, applied to the secondary indicator name.
		addSynchro(context.getCurrentIndicatorNode().getIndicatorSecNameNode()
				.createUniSynchro(getComponent().getLblIndicatorSecName(), "localizedString",
						new AForwardConverterWithNullSource<ILocalizedString, ILocalizedString>() {

							@Override
							public ILocalizedString getValueIfSourceNull() {
								return new LocalizedString(ResourceService.getDefault().getBundle(),
										LangUtils.getBundleKey(EnumDataType.AMPLITUDE, LangUtils.EnumBundleKeyMode.Short));
							}

							@Override
							public ILocalizedString convertForward(ILocalizedString dataType) {
								return dataType;
							}
						}));

		// A null unit leaves the unit label empty; otherwise UnitStringUtilities builds the
		// localized unit text.
		addSynchro(context.getCurrentIndicatorNode().getUnitNode().createUniSynchro(getComponent().getLblUnit(),
				"localizedString",
				new AForwardConverterWithNullSource<EnumUnit, ILocalizedString>() {

					@Override
					public ILocalizedString getValueIfSourceNull() {
						return LocalizedStringEmpty.INSTANCE;
					}

					@Override
					public ILocalizedString convertForward(EnumUnit unit) {
						return UnitStringUtilities.createLocalizedUnit(unit);
					}
				}));

		// The value text is fully formatted by getValueStringNode, so no converter is needed here.
		addSynchro(getValueStringNode().createUniSynchro(getComponent().getLblValue(),
				"localizedString"));

		// The shot suffix, an angle or a one-based index in brackets, is built by
		// getValueShotNode.
		addSynchro(
				getValueShotNode().createUniSynchro(getComponent().getLblShot(), "localizedString"));

		// skew
		addSynchro(getSkewVisibleNode().createUniSynchro(getComponent().getLblSkew(), "visible"));

		// The skew text is the localized skew label followed by the angle with one decimal and a
		// degree sign, so 3.25 gives 3.2 or 3.3 with the locale separator.
		addSynchro(getSkewValueNode().createUniSynchro(getComponent().getLblSkew(),
				"localizedString",
				new AForwardConverterWithNullSource<Double, ILocalizedString>() {
					@Override
					public ILocalizedString getValueIfSourceNull() {
						return LocalizedStringEmpty.INSTANCE;
					}

					@Override
					public ILocalizedString convertForward(Double skew) {
						return new LocalizedStringConcat(new ILocalizedString[] {
								new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.General.Views.LBL_SKEW),
								new LocalizedStringConstant(angleFormatter.format(skew) + "°") });
					}
				}));
		// end skew
		getComponent().getPressEventController().addPressListener(this);;

		// The shot label's visibility comes from a separate node, so its text can exist while it
		// stays hidden.
		addSynchro(getCurrentShotVisibleNode().createUniSynchro(getComponent().getLblShot(), "visible"));
		
		// create alarm visibility for this indicator display
		addSynchro(context.getCurrentIndicatorNode().getAlarmNode().createUniSynchro(getComponent(), "alarm"));
	}

	/**
	 * @return true if the shot of the current salvo is shown as an angle
	 *         (sectorial, compound or TOFD scan), false if shown as an index
	 */
	private boolean displayInAngle() {
		// True for sectorial, compound or TOFD scans of the current salvo, where a shot is better
		// shown as an angle; any other scan shows the shot as an index.
		final Rafale rafale = context.getCurrentRafaleNode().getValue();
		final boolean isBalSec = ImpactTools.isBalayageSectoriel(rafale);
		final boolean isBalCom = ImpactTools.isBalayageCompound(rafale);
		final boolean isTofd = ImpactTools.isTOFDMode(rafale);

		if (isBalSec || isBalCom || isTofd) {
			return true;
		}
		return false;
	}

	/**
	 * Lock icon visibility. The node depends on the salvo list, so adding or removing a salvo
	 * recomputes it; it reads the impact through DefaultContext rather than through this
	 * presenter's context.
	 */
	private IRONode<Boolean> getContextVisibilityNode() {
		if (contextVisibilityNode == null) {
			contextVisibilityNode = new AComputeNode<>(Boolean.class,
					DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
							.getListRafaleNode()) {

				@Override
				protected Boolean computePropertyValue() {
					// Example: one salvo gives false; two salvos with no ATFM scan give true; two
					// salvos where either one is ATFM give false.
					if (ImpactTools
							.getCountRafaleForImpactFile(DefaultContext.getGlobalContext().getImpactNode().getValue()) > 1) {
						/*
						 * Hidden as soon as one salvo uses an ATFM scan.
						 */
						final List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getValue()
								.getCalibration().getRafales().getRafale();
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

	/**
	 * The value label reads NA for a null or NaN value. distanceDF is taken once from the
	 * preferences when the node is first built, so later preference changes do not reach it here.
	 */
	private IRONode<ILocalizedString> getValueStringNode() {
		if (valueStringNode == null) {
			final ILocalizedString NA = new LocalizedStringConstant("NA");
			final DecimalFormat distanceDF = (DecimalFormat) getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
					.getValue();
			valueStringNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this,
					context.getCurrentIndicatorNode().getValueNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					// Trace: ERS or ERS_CURSOR with a negative value shows a lower bound, for
					// example -3 shows "> " followed by 3 passed through MmInchConverter and
					// distanceDF. INCH uses three decimals, MILIMETER asks getDecimalFormat, and
					// every other unit uses one decimal.
					final Double value = context.getCurrentIndicatorNode().getValueNode().getValue();

					if (value != null && !Double.isNaN(value.doubleValue())) {
						if ((context.getCurrentIndicatorNode().getDataTypeNode().getValue() == EnumDataType.ERS
								|| context.getCurrentIndicatorNode().getDataTypeNode().getValue() == EnumDataType.ERS_CURSOR)
								&& value < 0) {

							return new LocalizedStringConcat(new ILocalizedString[] {
									new LocalizedStringConstant("> "),
									new LocalizedStringConstant(distanceDF
											.format(MmInchConverter.get().convertForward(Double.valueOf(value * -1.0)))) });

						} else if (context.getCurrentIndicatorNode().getUnitNode().getValue() == EnumUnit.INCH) {
							return new LocalizedStringConstant(formatterInch.format(value));
						} else {
							DecimalFormat decimalFormat = formatter;
							if (context.getCurrentIndicatorNode().getUnitNode().getValue() == EnumUnit.MILIMETER) {

								decimalFormat = getDecimalFormat(value,
										context.getCurrentIndicatorNode().getDataTypeNode().getValue());
							}

							return new LocalizedStringConstant(decimalFormat.format(value));
						}
					}
					return NA;
				}

				// Picks two decimals only for the depth, true depth and sound-path data types
				// listed below when the value is under 100. For example DEPTH 12.3456 gives 12.35,
				// while DEPTH 150.27 or AMPLITUDE 12.3456 falls back to one decimal.
				private DecimalFormat getDecimalFormat(Double value, EnumDataType enumDataType) {
					if (value != null && !Double.isNaN(value.doubleValue())) {
						if ((enumDataType == EnumDataType.DEPTH || enumDataType == EnumDataType.TRUE_DEPTH_PEAK
								|| enumDataType == EnumDataType.SOUNDPATH_PEAK || enumDataType == EnumDataType.DEPTH_CURSOR
								|| enumDataType == EnumDataType.TRUE_DEPTH_CURSOR
								|| enumDataType == EnumDataType.SOUNDPATH_CURSOR
								|| enumDataType == EnumDataType.DEPTH_AVERAGE_AREA
								|| enumDataType == EnumDataType.DEPTH_AVERAGE_C_SCAN
								|| enumDataType == EnumDataType.DEPTH_MAX_AREA
								|| enumDataType == EnumDataType.DEPTH_MIN_AREA
								|| enumDataType == EnumDataType.DEPTH_MIN_C_SCAN
								|| enumDataType == EnumDataType.SOUNDPATH_AVERAGE_AREA
								|| enumDataType == EnumDataType.SOUNDPATH_AVERAGE_C_SCAN) && value < 100) {
							return formatterAdv;
						}
					}

					return formatter;
				}

			};
		}
		return valueStringNode;
	}

	/**
	 * The node depends on both the shot node and the current salvo node, because the shot count
	 * and the scan kind both come from the salvo.
	 */
	private IRONode<ILocalizedString> getValueShotNode() {

		if (valueShotNode == null) {

			valueShotNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this,
					context.getCurrentIndicatorNode().getShotNode(), context.getCurrentRafaleNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					final Integer shot = context.getCurrentIndicatorNode().getShotNode().getValue();

					// A null or negative shot gives empty text. So does a missing scan, or a shot
					// above the count from computeNbTirs.
					if (shot != null && shot >= 0) {
						final Balayage balayage = getBalayageNode().getValue();
						final int nbShot = ImpactTools.computeNbTirs(context.getCurrentRafaleNode().getValue());

						if (balayage == null || shot > nbShot) {
							return LocalizedStringEmpty.INSTANCE;
						}

						// Angle mode asks ImpactModelUtilities for the shot's angle in the current
						// scan; index mode shows the zero-based shot as one-based, so shot 0 gives
						// " (#1)".
						if (displayInAngle()) {
							final double angle = ImpactModelUtilities.getAngle(balayage, shot);

							return new LocalizedStringConcat(new ILocalizedString[] {
									new LocalizedStringConstant(" (" + angleFormatter.format(angle) + "°)") });

						} else {
							return new LocalizedStringConcat(
									new ILocalizedString[] { new LocalizedStringConstant(" (#" + Integer.toString(shot + 1) + ")") });
						}
					}
					return LocalizedStringEmpty.INSTANCE;
				}

			};

		}
		return valueShotNode;
	}

	/**
	 * Decoupage and application family nodes are resolved once, when the node is built, and are
	 * registered as dependencies together with the salvo and data type nodes, so a change to any
	 * of them recomputes visibility.
	 */
	private AComputeNode<Boolean> getCurrentShotVisibleNode() {
		if (currentShotVisibleNode == null) {

			DecoupageNode<Decoupage> decoupageNode = getContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode()
					.getDecoupageNode();
			EnumFamilleAppTypeNode familleAppTypeNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
			
			currentShotVisibleNode = new AComputeNode<>(Boolean.class, this) {

				{
					addDependency(decoupageNode);
					addDependency(familleAppTypeNode);
					addDependency(context.getCurrentIndicatorNode().getSalvoNode());
					addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
					
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {

					final Decoupage decoupage = decoupageNode.getValue();
					
					// A DecMono decoupage never shows the shot label; any other decoupage shows it
					// only when the data type's measurement order is Gate.
					if (decoupage instanceof DecMono) {
						return false;
					}

					final Optional<ICaptureIndicator> indicator = getManager()
							.getMeasure(context.getCurrentIndicatorNode().getValue().getDataType());
					if (indicator.isPresent()) {
						final CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
						if (measOrder == CaptureMeasOrder.Gate) {
							return true;
						}
					}
					return false;
				}
			};
			addActivityUpdate(currentShotVisibleNode);

		}
		return currentShotVisibleNode;
	}

	/**
	 * Recomputed whenever the current data type changes; true only for a known measurement whose
	 * order is Gate.
	 */
	private IRONode<Boolean> getCurrentLblGateVisibilityNode() {
		if (currentLblGateVisibilityNode == null) {
			currentLblGateVisibilityNode = new AComputeNode<>(Boolean.class, this) {

				{
					addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
					
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
	

					final Optional<ICaptureIndicator> indicator = getManager()
							.getMeasure(context.getCurrentIndicatorNode().getDataTypeNode().getValue());
					if (indicator.isPresent()) {
						final CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
						return measOrder == CaptureMeasOrder.Gate;
					}
					return false;
				}
			};
		}
		return currentLblGateVisibilityNode;
	}

	/**
	 * Recomputed on data type change; true for a known measurement whose order is anything but
	 * Gate, false when none is found.
	 */
	private IRONode<Boolean> getCurrentLblTypeNameVisibilityNode() {
		if (currentLblTypeNameVisibilityNode == null) {
			currentLblTypeNameVisibilityNode = new AComputeNode<>(Boolean.class, this) {

				{
					addDependency(context.getCurrentIndicatorNode().getDataTypeNode());
					
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {

					final Optional<ICaptureIndicator> indicator = getManager()
							.getMeasure(context.getCurrentIndicatorNode().getDataTypeNode().getValue());
					if (indicator.isPresent()) {
						final CaptureMeasOrder measOrder = indicator.get().getMeasOrder();
						return measOrder != CaptureMeasOrder.Gate;
					}
					return false;
				}
			};
		}
		return currentLblTypeNameVisibilityNode;
	}

	/**
	 * The node holds the DecMultiMatriciel node resolved from the current salvo when it is built.
	 * The skew label shows whenever that node has a value.
	 */
	private AComputeNode<Boolean> getSkewVisibleNode() {
		if (skewVisibleNode == null) {
			skewVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {

				private final DecMultiMatricielNode decMultiMatricielNode = UiIndicatorBaseDisplayPr.this.getContext()
						.getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode()
						.getDecMultiNode().getDecMultiMatricielNode();

				{
					addDependency(decMultiMatricielNode);
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return decMultiMatricielNode.getValue() != null;
				}
			};
		}
		return skewVisibleNode;
	}

	/**
	 * Recomputed when the current salvo index or the indicator's skew changes.
	 */
	private AComputeNode<Double> getSkewValueNode() {
		if (skewValueNode == null) {
			skewValueNode = new AComputeNode<Double>(Double.class, this, getCurrentRafaleIndexProperty(),
					context.getCurrentIndicatorNode().getSkewNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {

					// For FTP salvos the skew is read straight from the scan's FTP skew angle, and
					// the indicator's own skew is ignored.
					if (ImpactModelUtilities.isFTP(getCurrentRafaleNode())) {

						return getBalayageNode().getFTPNode().getSkewAngleNode().getValue();
					}

					// Otherwise the indicator skew is combined with the sectorial scan's
					// misorientation; with no indicator skew the result is NaN.
					if (context.getCurrentIndicatorNode().getSkewNode().getValue() != null) {
						return ImpactModelUtilities.getSkew(getDesorientationNode().getValue(),
								context.getCurrentIndicatorNode().getSkewNode().getValue());
					}
					return Double.NaN;
				}
			};
		}
		return skewValueNode;
	}
	
	/**
	 * Each entry into this presenter clears the indicator's alarm flag after the parent routine
	 * has run.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		context.getCurrentIndicatorNode().getAlarmNode().setValue(false);
	}
	
	/**
	 * Subclasses supply the manager that maps a data type to a capture indicator. The
	 * detection-mode converter, the visibility nodes and validateModel all depend on it.
	 */
	protected abstract ICaptureIndicatorManager<?> getManager();


	@Override
	protected void validateModel() {
		// Model validation is delegated to the acquisition presenter's indicator check, using this
		// presenter's context, the factory model and the subclass manager.
		UiAcquisitionDepartPr.checkIndicators(getContext(), getFacade().getFactoryModel(), getManager());
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Gets the current balayage based on the current selected rafaleNode
	 * 
	 * @return the current balayage node
	 */
	private BalayageNode<Balayage> getBalayageNode() {
		// The path is walked from the current salvo node on each call, so the result follows
		// whichever salvo is current at that moment.
		return context.getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}

	/**
	 * The misorientation is always read under the sectorial scan node of the current scan.
	 */
	private DesorientationNode getDesorientationNode() {
		return getBalayageNode().getBalayageSectorielNode().getDesorientationNode();
	}

	@Override
	public void pressed(IPressSupport source, Point p) {
		// Only the visual pressed state changes here; the action itself waits for clicked.
		getComponent().setPressed(true);
		
	}

	@Override
	public void clicked(IPressSupport source, Point p) {
		// Clicks act only when the indicator editing license feature is on. A click near the
		// padlock toggles the lock; any other click asks for the settings popup.
		if (getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indicator).getValue()) {
			if(isTryClickPadlock(p)) {
				context.getCurrentIndicatorNode().getLockedNode().setValue(!((Boolean)context.getCurrentIndicatorNode().getLockedNode().getValue()));
			}else {
				// The command is logged with the current indicator index and a timestamp, then
				// published on the EventBus with that index as its payload.
				String infoLog = Integer.class.getName() + " " + context.getCurrentIndicatorIndex();
				Logger logger = Logger.getLogger(UiIndicatorBaseDisplayPr.class.getName());
				logger.info("COMMAND _NavigationBar_Indicator_IndicatorSettingsPopupShow " + infoLog + " TIME " + System.currentTimeMillis());
				EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopupShow",
						context.getCurrentIndicatorIndex());
			}
		}		
	}

	@Override
	public void unpressed(IPressSupport source, Point p) {
		// Clears the pressed look set in pressed.
		getComponent().setPressed(false);
	}

	/**
	 * The salvo is fetched by id from the calibration salvo list, and its emission transducer is
	 * passed to ImpactModelUtilities together with the salvo and transducer lists to build a fixed
	 * display name.
	 */
	private ILocalizedString getSalvoName(Integer salvo) {
		final Rafale rafale = (Rafale) getFacade().getGlobalContext().getImpactNode().getCalibrationNode()
				.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvo).getValue();
		final Transducer transducer = rafale.getTransducerEmission();
		return new LocalizedStringConstant(ImpactModelUtilities.getSalvoName(rafale, transducer,
				getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),
				getFacade().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()).getValue());
	}
	
	/**
	 * Check if the user try to click on the padlock or not  
	 * 
	 * @param p
	 *            the clicked point
	 * @return true if the user try to click on padlock, false otherwise.
	 */
	private boolean isTryClickPadlock(Point p) {
		
		// Measures from the click point to the icon's top-left location within its parent. For
		// example, with the icon at (0,0) a click at (10,10) is about 14.1 away and counts, while
		// (40,0) is 40 away and does not.
		final int MOTION_TOLERANCE = 30;
		if(p.distance(getComponent().getIconLocked().getLocation()) < MOTION_TOLERANCE ) {
			return true;
		}
		return false;
	}

}
