/*
 * Presents the popup for adding or editing one DAC point, given as time of flight and gain, during
 * amplitude calibration. On entry, the calibration support is taken from the mono or manual
 * calibration presenter, chosen by the popup's type mode, and handed to both validators. Install
 * binds the id, tof and gain nodes and several computed label nodes to the popup's widgets, and
 * enables OK only while both validator nodes pass. Validating closes the popup, adds or updates
 * the point in the list given through setPointListNode, keeps that list sorted, saves it through
 * the owning presenter and raises the manual presenter's apply flag. Cancelling only closes the
 * popup.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup.EditPointMode;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.presenter.calibration.calibamp.DacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.text.DecimalFormat;
import java.util.Collections;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiEditPointPopupPr extends ACVPresenter<UiEditPointPopup>
{
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	private INumberNode<Integer> idPointNode;
	private INumberNode<Double> tofNode;
	private INumberNode<Double> gainNode;
	/**
	 * Not created here: it stays null until setPointListNode is called, and getId, addPoint and
	 * editPoint all read it, so it must be set before the popup is validated.
	 */
	private ListPropertyNode<IDacPoint> pointListNode;
	private SoundpathValidator soundpathValidator;
	private AValidatorNode<Double> soundPathValidatorNode;
	private GainTcgValidator gainTcgValidator;
	private AValidatorNode<Double> gainValidatorNode;
	private IMultiValidatorNode validatorNode;
	/**
	 * Null until entryRoutine runs setSupport; the tof converter, the soundpath validator node,
	 * addPoint and editPoint all read it through getSupport().
	 */
	private ICalibrationAmplitudeSupport support;
	private IRONode<DecimalFormat> dfNode;
	private IRONode<ILocalizedString> lblUnitGainNode;
	private IRONode<ILocalizedString> lblSoundpathNode;
	private IRONode<ILocalizedString> lblGainNode;
	private IRONode<EnumUnit> lblSoundpathUnitNode;

	public AValidatorNode<Double> getSoundPathValidatorNode()
	{
		if (soundPathValidatorNode == null)
		{
			// Registers with the presenter's activity updates and evaluates once right away. The
			// dependencies on getDepartNode and getProfondeurNode make the isInside check rerun
			// when those calibration values change, not only when the tof is edited.
			soundPathValidatorNode = new AValidatorNode<Double>(getTofNode(), this)
			{
				{
					UiEditPointPopupPr.this.addActivityUpdate(this);
					update(UiEditPointPopupPr.this);
					addDependency(getCurrentRafaleNode().getCalibrationAmplitudeNode().getDepartNode());
					addDependency(getCurrentRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode());
				}

				@Override
				public boolean verify(Double value)
				{
					return getSupport().isInside(value);
				}

			};
		}
		return soundPathValidatorNode;
	}

	public AValidatorNode<Double> getGainValidatorNode()
	{
		if (gainValidatorNode == null)
		{
			// Built without the presenter or activity registration. It delegates to the
			// GainTcgValidator, so it follows whatever support that validator was last given.
			gainValidatorNode = new AValidatorNode<Double>(getGainNode())
			{

				@Override
				public boolean verify(Double value)
				{
					return getGainTcgValidator().verify(value);
				}

			};
		}
		return gainValidatorNode;
	}

	public IMultiValidatorNode getValidatorNode()
	{
		if (validatorNode == null)
		{
			// Combines both checks; install binds the result to the OK button's enabled state, so
			// OK stays disabled while either the tof or the gain is rejected.
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getSoundPathValidatorNode());
			validatorNode.addValidatorNode(getGainValidatorNode());
		}
		return validatorNode;
	}

	public UiEditPointPopupPr(UiEditPointPopup component)
	{
		super(component);
	}

	public SoundpathValidator getSoundpathValidator()
	{
		if (soundpathValidator == null)
		{
			// Built with the current support, which is null until setSupport has run;
			// setSupport(support) later pushes the chosen support into both validators.
			soundpathValidator = new SoundpathValidator(getSupport());
		}
		return soundpathValidator;
	}

	public GainTcgValidator getGainTcgValidator()
	{
		if (gainTcgValidator == null)
		{
			gainTcgValidator = new GainTcgValidator(getSupport());
		}
		return gainTcgValidator;
	}

	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();
		// The support must be chosen before any node is read, since the validators and the tof
		// converter all go through getSupport().
		setSupport();
		// The point number label is shown only when editing, because add mode has no existing
		// point id.
		getComponent().getLblPoint().setVisible(getComponent().getEditMode() == EditPointMode.EDIT_POINT);
		double tof = getTofNode().getValue();
		double gain = 6d;

		// Mono rafales always use plan 0; otherwise the plan selected in the manual presenter
		// picks which cursor supplies the starting tof.
		int numPlan = ImpactTools.isMono(getCurrentRafaleNode().getValue()) ? 0 : getCalibrationAmplitudeManualPr().getNumPlan();
		// Only a new point is preset: its tof comes from the first raw soundpath cursor of the
		// current rafale and plan, and its gain restarts at 6 dB. In edit mode the nodes keep
		// whatever the caller set.
		if (getComponent().getEditMode() == EditPointMode.ADD_POINT)
		{
			tof = (double) getGlobalContext().getCursorNodeManager().getFirstRawCursorNode(getGlobalContext().getCurrentRafaleIndexProperty().getValue(), 0, numPlan, EnumDimension.Soundpath).getValue();
			getTofNode().setValue(tof);
			getGainNode().setValue(6d);
		}
	}

	private void setSupport()
	{
		// Any type mode other than MONO or MANUAL throws UnknownModeException, so no support is
		// chosen in that case.
		switch (getComponent().getTypeMode())
		{
			case MONO:
				setSupport(getCalibrationAmplitudeMonoPr().getSupport());
				break;
			case MANUAL:
				setSupport(getCalibrationAmplitudeManualPr().getSupport());
				break;
			default:
				throw new UnknownModeException();
		}
	}

	@Override
	public void install()
	{
		super.install();
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_EditPointPopup_Cancel", getComponent().getBtnCancel());
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_EditPointPopup_Validate", getComponent().getBtnOk());
		// The node holds a zero-based list index while the popup shows a one-based number: index 0
		// shows as point 1, and a null id also shows 1.
		addSynchro(getIdPointNode().createSynchro(getComponent(), "PointId", new AForwardConverterWithNullSource<Integer, Integer>()
		{
			@Override
			public Integer getValueIfSourceNull()
			{
				return 1;
			}

			@Override
			public Integer convertForward(Integer arg0)
			{
				return arg0 + 1;
			}
		}));

		// The node keeps the raw tof. The support's tof formatter converts it to the displayed
		// value for the field and back to raw when the user types, so the formatter in force at
		// edit time decides the stored value.
		addSynchro(getTofNode().createSynchro(getComponent().getFtfSoundpath(), "value", new Converter<Double, Double>()
		{

			@Override
			public Double convertForward(Double arg0)
			{
				return getSupport().getTofFormatterNode().getValue().getDisplayed(arg0);
			}

			@Override
			public Double convertReverse(Double arg0)
			{
				return getSupport().getTofFormatterNode().getValue().getRaw(arg0);
			}
		}));

		// The gain node always holds dB. Only when isPercent is true does the field show and
		// accept a percentage, converted both ways against the gain threshold preference.
		addSynchro(getGainNode().createSynchro(getComponent().getFtfGain(), "value", new Converter<Double, Double>()
		{

			@Override
			public Double convertForward(Double arg0)
			{
				if (isPercent())
				{
					return ImpactCalibrationTools.dbToPercent(arg0, getSeuilGain());
				}
				return arg0;
			}

			@Override
			public Double convertReverse(Double arg0)
			{
				if (isPercent())
				{
					return ImpactCalibrationTools.percentToDb(arg0, getSeuilGain());
				}
				return arg0;
			}
		}));

		addSynchro(getLblUnitGainNode().createUniSynchro(getComponent().getLblGainUnit(), "localizedString"));
		addSynchro(getLblGainNode().createUniSynchro(getComponent().getLblGain(), "localizedString"));

		addSynchro(getLblSoundpathNode().createUniSynchro(getComponent().getLblSoundpath(), "localizedString"));
		// Unlike the other labels, this one binds an EnumUnit to the label's value property rather
		// than a localized string.
		addSynchro(getLblSoundpathUnitNode().createUniSynchro(getComponent().getLblSoundpathUnit(), "value"));

		addSynchro(getDfNode().createUniSynchro(getComponent().getFtfSoundpath(), "DecimalFormat"));

		// These validators check what is typed in the fields, while the validator nodes bound to
		// OK check the node values.
		getComponent().getFtfSoundpath().installPropertyValidator(getSoundpathValidator());
		getComponent().getFtfGain().installPropertyValidator(getGainTcgValidator());

		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
	}

	public IRONode<DecimalFormat> getDfNode()
	{
		if (dfNode == null)
		{
			dfNode = new AComputeNode<DecimalFormat>(DecimalFormat.class)
			{
				// Read once when the node is built. Only the (2, 3) format node and the TOFD
				// calibration flag are dependencies, so each recomputation picks between this
				// stored format and the current (2, 3) one.
				DecimalFormat df2 = getFacade().getPreferencesNode().getDecimalFormatNode(2, 2).getValue();
				{
					addDependency(getFacade().getPreferencesNode().getDecimalFormatNode(2, 3));
					addDependency(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getCalibratedNode());
					UiEditPointPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected DecimalFormat computePropertyValue()
				{
					// An uncalibrated TOFD rafale uses df2; every other case uses the current (2,
					// 3) format.
					if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue()) && !getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getCalibratedNode().getValue())
					{
						return df2;
					}
					return getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
				}
			};
		}
		return dfNode;
	}

	private boolean isPercent()
	{
		// Percent applies only to mono rafales whose DAC display mode is DAC; every other rafale
		// edits gain in dB.
		if (ImpactTools.isMono(getCurrentRafaleNode().getValue()))
		{
			return getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC;
		}
		return false;
	}

	private double getSeuilGain()
	{
		// Reference for the dB/percent conversions. It is read on every conversion, so a changed
		// preference affects the next value converted.
		return getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue();
	}

	public IRONode<ILocalizedString> getLblUnitGainNode()
	{
		if (lblUnitGainNode == null)
		{
			lblUnitGainNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this)
			{
				{
					addDependency(getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
					UiEditPointPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					// Shows % when the mono calibration's display mode is DAC, and dB otherwise.
					if (getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)
					{
						return new _C("%");
					}
					return new _C("dB");
				}
			};
		}
		return lblUnitGainNode;
	}

	public IRONode<ILocalizedString> getLblGainNode()
	{
		if (lblGainNode == null)
		{
			lblGainNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this)
			{
				{
					addDependency(getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
					UiEditPointPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					if (getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC)
					{
						// Labels the field Amplitude under the DAC display mode, matching the %
						// unit label, and Gain otherwise.
						return new _C("Amplitude");
					}
					return new _C("Gain");
				}
			};
		}
		return lblGainNode;
	}

	public IRONode<ILocalizedString> getLblSoundpathNode()
	{
		if (lblSoundpathNode == null)
		{
			// The three labels are built once, when the node is first requested, and are shared by
			// every recomputation.
			final ILocalizedString SOUNDPATH = new LocalizedString(resourceBundle, CVLangUtils.getBundleKey(EnumAscanUnit.SOUNDPATH));
			final ILocalizedString TOF = new LocalizedString(resourceBundle, CVLangUtils.getBundleKey(EnumAscanUnit.TOF));
			final ILocalizedString DEPTH = new LocalizedString(resourceBundle, LocalizedResources.General.Cursors.Long.Depth);

			lblSoundpathNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this)
			{

				{
					addDependency(getGlobalContext().getPreferencesNode().getEnumAScanUnitNode());
					UiEditPointPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					// TOFD is checked first. Before the TOFD conversion is calibrated the axis is
					// labelled as time of flight, and afterwards as depth, whatever the A-scan
					// unit preference says.
					if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue()))
					{
						if (!getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getCalibratedNode().getValue())
						{
							return TOF;
						} else
						{
							return DEPTH;
						}
					}

					// A TFM rafale whose distance display unit is microseconds is labelled
					// soundpath, whatever the A-scan unit preference says.
					if (getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue() && ImpactUnitTools.get().getDistanceDisplayUnit(getGlobalContext().getPreferencesNode().getValue()) == EnumUnit.MICROSECONDS)
					{
						return SOUNDPATH;
					}

					// Otherwise each A-scan unit maps to its own label; any other value throws
					// UnsupportedOperationException.
					switch (getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue())
					{
						case SOUNDPATH:
							return SOUNDPATH;
						case TRUEDEPTH:
							return DEPTH;
						case TOF:
							return TOF;
						default:
							throw new UnsupportedOperationException();
					}
				}
			};
		}

		return lblSoundpathNode;

	}

	public IRONode<EnumUnit> getLblSoundpathUnitNode()
	{

		if (lblSoundpathUnitNode == null)
		{
			// Assigns and returns in one step, so later calls reach the return below.
			return lblSoundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this)
			{

				{
					addDependency(getGlobalContext().getPreferencesNode().getDistanceUnitNode());
					addDependency(getGlobalContext().getPreferencesNode().getEnumAScanUnitNode());
					UiEditPointPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected EnumUnit computePropertyValue()
				{

					// TFM rafales take the distance unit preference directly. Others use the
					// soundpath cursor's unit when it is an AImpactUnit, and fall back to the
					// preference-derived distance display unit.
					if (getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue())
					{
						return getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
					}

					IUnit unit = getSoundpathUnitNode();

					if (unit instanceof AImpactUnit)
					{
						return ((AImpactUnit) unit).getEnumUnit();
					}

					return ImpactUnitTools.get().getDistanceDisplayUnit(getGlobalContext().getPreferencesNode().getValue());
				}
			};
		}
		return lblSoundpathUnitNode;
	}

	private IUnit getSoundpathUnitNode()
	{

		// Reads the unit node of the soundpath dimension for the current rafale at index 0 from
		// the cursor node manager.
		return ImpactView2DTools.getUnitNode(getCurrentRafaleIndexProperty().getValue(), 0, EnumDimension.Soundpath, getGlobalContext().getCursorNodeManager()).getValue();
	}

	public void setPointListNode(ListPropertyNode<IDacPoint> pointListNode)
	{
		this.pointListNode = pointListNode;
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_EditPointPopup_Cancel")
	public void onCalibrationAmplitudeEditPointCancel(String topic, Object data)
	{
		// Closes the popup without touching the point list or saving anything.
		getFrameImpact().removePanel(getComponent());
	}

	public INumberNode<Integer> getIdPointNode()
	{
		if (idPointNode == null)
		{
			idPointNode = NodeFactory.getInstance().createNumberNode(0);
		}
		return idPointNode;
	}

	public INumberNode<Double> getTofNode()
	{
		if (tofNode == null)
		{
			tofNode = NodeFactory.getInstance().createNumberNode(0d);
		}
		return tofNode;
	}

	public INumberNode<Double> getGainNode()
	{
		if (gainNode == null)
		{
			gainNode = NodeFactory.getInstance().createNumberNode(6d);
		}
		return gainNode;
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_EditPointPopup_Validate")
	public void onCalibrationAmplitudeEditPointValid(String topic, Object data)
	{
		// Closes the popup, then applies the node values. Add mode inserts a point or replaces one
		// near the tof; edit mode rewrites the point at the id node's index.
		getFrameImpact().removePanel(getComponent());
		double tof = getTofNode().getValue();
		double gain = getGainNode().getValue();
		switch (getEditMode())
		{
			case ADD_POINT:
				addPoint(tof, gain);
				break;
			case EDIT_POINT:
				editPoint(getIdPointNode().getValue(), tof, gain);
				break;
			default:
				throw new UnknownModeException("Edit point TCG");
		}
		// Writes the edited list back through the presenter matching the type mode; the manual one
		// is called with true.
		switch (getComponent().getTypeMode())
		{
			case MONO:
				getCalibrationAmplitudeMonoPr().saveDacPointsToModel();
				break;
			case MANUAL:
				getCalibrationAmplitudeManualPr().saveDacPointsToModel(true);
				break;
			default:
				throw new UnknownModeException("Type TCG");
		}
		// The manual presenter's apply flag is raised in both type modes, including MONO.
		getCalibrationAmplitudeManualPr().getApplyNode().setValue(true);

	}

	public ListPropertyNode<IDacPoint> getPointListNode()
	{
		return pointListNode;
	}

	/**
	 * Linear scan that returns the first index whose tof lies strictly within delta of the given
	 * tof, or -1, which includes an empty list. Example: with tofs [1.0, 2.005], tof 2.0 and delta
	 * 0.01, |2.0 - 1.0| = 1 fails and |2.0 - 2.005| = 0.005 passes, so 1 is returned.
	 */
	private int getId(double tof, double delta)
	{
		int i = 0;
		while (i < getPointListNode().getSizeNode().getValue())
		{
			IDacPoint point2 = getPointListNode().get(i);
			double t2 = point2.getTof();
			double d2 = Math.abs(tof - t2);
			if (d2 < delta)
			{
				return i;
			}
			i++;
		}
		return -1;
	}

	private void editPoint(int idPoint, double tof, double gain)
	{
		// Stored tofs have the synchronizing time removed unless the support is linearized. A tof
		// of 12.5 with a synchronizing time of 2.5 is stored as 10.0; when linearized it stays
		// 12.5.
		double synchronizingTime = getSupport().isLinearized() ? 0 : getSupport().getSynchronizingTimeNode().getValue();
		// The id is an index into the list as it stood when the popup opened. The point is changed
		// in place and the list is then re-sorted, so its index may move.
		IDacPoint point = getPointListNode().get(idPoint);
		point.setGain(gain);
		double tofTmp = tof - synchronizingTime;
		point.setTof(tofTmp);
		Collections.sort(getPointListNode(), AlgoDACCurve.get().getPointComparator());
	}

	private double getDelta()
	{

		// Fixed tolerance within which a new point's tof counts as the same point as an existing
		// one.
		double tofCalibButtDelta = 0.01;

		return tofCalibButtDelta;
	}

	private void addPoint(double tof, double gain)
	{
		double synchronizingTime = getSupport().isLinearized() ? 0 : getSupport().getSynchronizingTimeNode().getValue();
		// Built before the search so it can either be appended or replace the near match.
		IDacPoint point = new DacPoint(tof - synchronizingTime, gain);
		// The duplicate search compares the tof with the synchronizing time removed against
		// stored tofs that also had it removed, so it always matches like for like.
		int id = getId(tof - synchronizingTime, getDelta());
		// With no point within the tolerance the new point is appended; otherwise it replaces the
		// first match rather than adding a second point at nearly the same tof.
		if (id == -1)
		{
			getPointListNode().add(point);
		} else
		{
			getPointListNode().set(id, point);
		}
		// Restores AlgoDACCurve's comparator order after the append or replacement.
		Collections.sort(getPointListNode(), AlgoDACCurve.get().getPointComparator());
	}

	@Override
	protected void preInitModel()
	{

	}

	private EditPointMode getEditMode()
	{
		return getComponent().getEditMode();
	}

	private UiCalibrationAmplitudeManualPr getCalibrationAmplitudeManualPr()
	{
		// Looked up through the frame's calibration view on every call rather than cached.
		return getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitudeManual(), UiCalibrationAmplitudeManualPr.class);
	}

	private UiCalibrationAmplitudeMonoPr getCalibrationAmplitudeMonoPr()
	{
		return getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class);
	}

	/**
	 * Keeps the presenter and both field validators on the same support.
	 */
	private void setSupport(ICalibrationAmplitudeSupport support)
	{
		this.support = support;
		getSoundpathValidator().setSupport(support);
		getGainTcgValidator().setSupport(support);
	}

	public ICalibrationAmplitudeSupport getSupport()
	{
		return support;
	}
}
