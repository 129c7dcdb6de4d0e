/*
 * Presenter for the PRF configuration popup, editing pulse repetition settings for each rafale of
 * the calibration. preEntryRoutine clones the global rafales into a private working node, builds a
 * full-settings snapshot and derives acquisition information from it. Per-rafale PRF, maximum and
 * validator nodes hang off that working copy, and the widgets are bound to them in install. Each
 * PRF value or calculation-mode change sends the snapshot through updatePRF, which asks the HAL
 * again with the current PRF values and refreshes the labels fed by the acquisition-information
 * node. OK (onValidate) writes the working copy back to the global model and publishes the latest
 * acquisition information; cancel just closes the popup.
 */
package priroVio.presenter.popups.prf;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.popups.prf.UiPrfConfigBasePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSliderSelectorGroup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;
import priroVio.gui.tools.NavigationAssistantPanelPr;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANodeListNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.EnumPrfCalculationModeNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PrfLicenseValidatorNode;
import fr.pelnenia.impact.core.node.model.PrfNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMmPerSecondUnitConverter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataATFMPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;

import java.text.DecimalFormat;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.jdesktop.beansbinding.Converter;

/**
 * The component type is generic so subclasses can supply a more specific popup, but every binding
 * here casts getComponent() to UiPrfConfigBasePopup and only uses widgets from that type.
 */
@SuppressWarnings("unused")
public class UiPrfConfigBasePopupPr<C extends UiPrfConfigBasePopup> extends ACVPresenter<C>
{
	/**
	 * Passed as the resolution node of the kHz view of the PRF built in getPrfKHzNode.
	 */
	private static final double Resolution = 0.01;

	/**
	 * Shared by all labels below: at most two fraction digits with a localized separator, so
	 * 1234.567 is shown as 1234.57 and 3.0 as 3.
	 */
	private static final DecimalFormat formatter2 = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

	/**
	 * Defaults to Acquisition_Enregistrement until setCurrentMode is called. It selects the model
	 * mode used to build settings, whether entryRoutine refreshes global acquisition information,
	 * and which PRF widgets are visible.
	 */
	protected final INode<ModelMode> currentModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Acquisition_Enregistrement);
	
	/**
	 * Working copy of the rafales: it starts detached and is filled with a clone in
	 * preEntryRoutine. Edits stay here until onValidate copies them back.
	 */
	private RafalesNode rafalesNode;

	/**
	 * The working-list element at the position held by rafaleIndexNode. Its calculation-mode and
	 * PRF nodes get the listeners added in install.
	 */
	private RafaleNode rafaleNode;
	
	/**
	 * Index of the rafale being edited. It starts at 0, is loaded from the global context in
	 * preEntryRoutine, and is kept in sync with the slider selector.
	 */
	private INode<Integer> rafaleIndexNode;
	
	/**
	 * True when the popup edits a single rafale, as decided by
	 * NavigationAssistantPanelPr.isMonoSalvo from the rafale count and mode. It hides the selector
	 * and changes how onValidate writes back.
	 */
	private INode<Boolean> isMonoSalvoNode;

	/**
	 * Combines one validator per possible salvo index and drives the OK button.
	 */
	private IMultiValidatorNode validatorNode;

	/**
	 * One PrfNode per working-list entry, built lazily in getPrfListNode.
	 */
	private INodeListNode<INumberNode<Double>, Double> prfListNode;

	/**
	 * One node per working-list entry, each exposing the PRFShotMax of the matching salvo in the
	 * acquisition information.
	 */
	private INodeListNode<IRONode<Double>, Double> prfMaxListNode;

	/**
	 * Maximum PRF of the selected rafale; it feeds the info label.
	 */
	private IRONode<Double> prfMaxNode;

	/**
	 * PRF of the selected rafale, switched over the entries of prfListNode.
	 */
	private INumberNode<Double> prfNode;

	/**
	 * prfNode seen through the kilo converter; this is the value shown in the PRF field.
	 */
	private INumberNode<Double> prfKHzNode;

	private IRONode<ILocalizedString> lblPrfInfoNode;

	private IRONode<Boolean> visibleTcgPrfInfoNode;

	/**
	 * Checks the selected PRF against licensing; its result is bound to the field's
	 * licenseAvailable property.
	 */
	private PrfLicenseValidatorNode prfLicenseValidatorNode;

	private IRONode<ILocalizedString> mechanicalSpeedMaxLabelNode;
	private IRONode<ILocalizedString> refreshRateMaxLabelNode;

	private IRONode<ILocalizedString> maxSpeedPerScanStepLabelNode;

	private AMultiInvalidationTrigger maxScanSpeedVisibleTrigger;

	/**
	 * Kept in a field so that the same instance is added to the PRF node of the selected rafale.
	 */
	private ChangeListener<Double> prfChangeListener;

	/**
	 * Acquisition information computed while the popup is open. It is published globally only by
	 * end().
	 */
	private AcquisitionInformationNode acquisitionInformationDuringAcqNode;

	/**
	 * Settings snapshot built once per entry in preEntryRoutine; updatePRF overlays PRF values on
	 * it.
	 */
	private IFullSettingsData fullSettingsDuringAcq;

	/**
	 * Visibility of the whole PRF panel, plus the two mutually exclusive conditions for the
	 * scan-speed labels.
	 */
	private IRONode<Boolean> visiblePanelPrfNode;
	private IRONode<Boolean> maxScanSpeedVisibleNode;
	private IRONode<Boolean> maxScanSpeedVisibleNotNode;
	
	public UiPrfConfigBasePopupPr(C component)
	{
		super(component);
	}

	/**
	 * Created lazily from the HAL platform properties; the same node is reused for every
	 * recomputation and by all label nodes that read its sub-nodes.
	 */
	private AcquisitionInformationNode getAcquisitionInformationDuringAcqNode()
	{
		if(acquisitionInformationDuringAcqNode == null)
		{
			acquisitionInformationDuringAcqNode = new AcquisitionInformationNode(getApplication().getHAL().getPlatformProperties());
		}

		return acquisitionInformationDuringAcqNode;
	}

	/**
	 * Returns the snapshot stored by preEntryRoutine; it stays null before the first entry.
	 */
	private IFullSettingsData getFullSettingsDuringAcq()
	{
		return fullSettingsDuringAcq;
	}

	/**
	 * Uses the current mode and the global current rafale index, then delegates to the static
	 * builder.
	 */
	private IFullSettingsData createFullSettingsDuringAcq()
	{
		ModelMode currentMode = currentModeNode.getValue();

        int currentRafaleIdx = getCurrentRafaleIndexProperty().getValue();

		return createFullSettingsDuringAcq(currentMode, currentRafaleIdx);
	}

    /**
     * Builds settings for Acquisition_Enregistrement for callers outside the popup, with no
     * presenter instance needed.
     */
    public static IFullSettingsData createFullSettingsUsedDuringAcq()
	{
        return createFullSettingsDuringAcq(ModelMode.Acquisition_Enregistrement, -1);
	}

	/**
	 * Any PrepVerif mode is kept and every other mode becomes Acquisition_Enregistrement. One
	 * immutable model is taken per rafale in the global calibration list (three rafales give
	 * indices 0 to 2). The firmware category for that mode picks the producer: TFM, TFM_HR and
	 * STANDARD use the generic producer, ATFM uses the ATFM producer, and any other category
	 * throws a RuntimeException.
	 */
	private static IFullSettingsData createFullSettingsDuringAcq(ModelMode currentMode, int currentRafaleIdx)
	{
		ModelMode mode = currentMode.isPrepVerif() ? currentMode : ModelMode.Acquisition_Enregistrement;

		int size = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size();
		IImmutableModelImpact[] modelImpacts = new IImmutableModelImpact[size];

		for(int i = 0; i < size; i++)
		{
			modelImpacts[i] = getApplication().getModelImpact(mode, i).createImmutableModelImpact();
		}

		EnumFirmwareCategory categoryAcq = GekkoUtil.getApplication()
				.getHALHelper()
				.getFirmwareCategory(DefaultContext.getGlobalContext().getImpactNode()
						                     .getValue(), mode);

		ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> settingsGeneratorDataProducer;

		switch(categoryAcq)
		{
			case TFM:
			case TFM_HR:
			case STANDARD:
			{
				settingsGeneratorDataProducer = createSettingsGeneratorDataProducerGeneric();
			}
			break;
			case ATFM:
			{
				settingsGeneratorDataProducer = createSettingsGeneratorDataProducerATFM();
			}
			break;
			default:
				throw new RuntimeException();
		}

		return settingsGeneratorDataProducer.createSafe(modelImpacts);
	}

	/**
	 * The producer builds the partial trigger-mode settings first, passing false. It then wraps
	 * the full ATFM settings in an aggregator that overlays those trigger settings. A result that
	 * is not ATFM data throws UnsupportedOperationException.
	 */
	private static SettingsGeneratorDataProducerATFM createSettingsGeneratorDataProducerATFM()
	{
		return new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance()
				                                             .getTrueConstNode())
		{
			@Override
			public IFullSettingsData createSafe(IImmutableModelImpact[] inputData)
			{
				IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(
						inputData, false);

				IFullSettingsData fullSettingsData = super.createSafe(inputData);

				if(fullSettingsData instanceof IFullSettingsDataATFM)
				{
					FullSettingsDataATFMAgregator agregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM) fullSettingsData);
					agregator.setPartialSettings(partialSettingsAcquisitionTrigger);

					return agregator;
				}

				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Same overlay as the ATFM producer, but here the trigger-mode partial settings are computed
	 * only after the generic type check has passed.
	 */
	private static SettingsGeneratorDataProducerGeneric createSettingsGeneratorDataProducerGeneric()
	{
		return new SettingsGeneratorDataProducerGeneric()
		{
			@Override
			public IFullSettingsData createSafe(IImmutableModelImpact[] inputData)
			{
				IFullSettingsData fullSettingsData = super.createSafe(inputData);

				if(fullSettingsData instanceof IFullSettingsDataGeneric)
				{
					FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric) fullSettingsData);

					IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(
							inputData, false);

					agregator.setPartialSettings(partialSettingsAcquisitionTrigger);

					return agregator;
				}

				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * On every PRF change the acquisition information is recomputed from the entry snapshot. A
	 * null result, returned when no information exists yet or the salvo counts differ, leaves the
	 * previous value in place.
	 */
	private ChangeListener<Double> getPrfChangeListener()
	{
		if(prfChangeListener == null)
		{
			prfChangeListener = new ChangeListener<Double>()
			{
				@Override
				public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue)
				{
					IAcquisitionInformation acquisitionInformation = updatePRF(getFullSettingsDuringAcq());

					if(acquisitionInformation != null)
					{
						getAcquisitionInformationDuringAcqNode().setValue(acquisitionInformation);
					}
				}
			};
		}

		return prfChangeListener;
	}

	/**
	 * Built once; buildValidatorNode is overridable, so subclasses decide what the OK button waits
	 * for.
	 */
	private IMultiValidatorNode getValidatorNode()
	{
		if(validatorNode == null)
		{
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			buildValidatorNode(validatorNode);
		}

		return validatorNode;
	}

	/**
	 * Returns null when there is no current acquisition information, or when its salvo count
	 * differs from the working list size (for example, information for 2 salvos while 3 rafales
	 * are listed). Otherwise it fills one PRF value per rafale, wraps the data in the matching
	 * overwriter and asks the HAL to compute new information.
	 */
	private IAcquisitionInformation updatePRF(IFullSettingsData data)
	{
		ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();

		IAcquisitionInformation acquisitionInformation = getAcquisitionInformationDuringAcqNode().getValue();

		if(acquisitionInformation == null)
		{
			return null;
		}

		int size = listRafaleNode.getSizeNode().getValue();

		if(acquisitionInformation.getSalvoCount() != size)
		{
			return null;
		}

		double[] prfAuto = new double[size];

		// For AUTO rafales the value comes from the application model for that index in
		// Acquisition_Enregistrement mode, computed from the PRFShotMax reported for the salvo.
		// For MANUAL rafales the working PRF value is used. Both are divided by 1,000,000 before
		// reaching the overwriter.
		for(int salvoIdx = 0; salvoIdx < size; salvoIdx++)
		{
			RafaleNode salvoNode = (RafaleNode) listRafaleNode.getNodeAt(Rafale.class, salvoIdx);

			EnumPrfCalculationMode prfCalculationMode = salvoNode.getRafaleParamAcqNode()
					.getPrfCalculationModeNode()
					.getValue();

			double prfManual = salvoNode.getRafaleParamAcqNode().getPRFNode().getValue();

			if(prfCalculationMode == EnumPrfCalculationMode.AUTO)
			{
				IModelImpact model = getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoIdx);

				prfAuto[salvoIdx] = model.computePRFAuto(acquisitionInformation
						                                         .getSalvoAcquisitonInformation(salvoIdx)
						                                         .getPRFShotMax()) / 1000000.;

				// The auto value is multiplied back by 1,000,000 so all three logged numbers are
				// on the same scale.
				LogSettings.printLn("PRF auto: prf= " + prfManual +"  => max=" + acquisitionInformation.getSalvoAcquisitonInformation(salvoIdx)
						.getPRFShotMax() + "  auto=" + prfAuto[salvoIdx] * 1000000.);
			}
			else
			{
				prfAuto[salvoIdx] = prfManual / 1000000.;
			}
		}

		IFullSettingsData overwritter;

		// Generic data gets the generic overwriter; any other data is cast to ATFM settings.
		if(data instanceof IFullSettingsDataGeneric)
		{
			overwritter = new FullSettingsDataGenericPrfOverwritter((IFullSettingsDataGeneric) data, prfAuto);
		}
		else
		{
			overwritter = new FullSettingsDataATFMPrfOverwritter((IFullSettingsDataATFM) data, prfAuto);
		}

		acquisitionInformation = getApplication().getHAL().getAcquisitionInformation(overwritter);

		return acquisitionInformation;
	}

	/**
	 * Adds one validator for every index up to the maximum salvo count, not only for the listed
	 * rafales. verify accepts everything; the state comes from computeState. In mono-salvo mode
	 * any index other than the selected one counts as valid, so unseen rafales cannot block OK.
	 * For example, with mono mode, index 1 selected and an invalid PRF at index 0, the result is
	 * still valid. The dependencies make the state recompute when the mono flag or the index
	 * changes.
	 */
	protected void buildValidatorNode(IMultiValidatorNode multiValidatorNode)
	{
		for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
		{
			final INumberNode<Double> prfNode = getPrfListNode()
					.getNodeAt(Double.class, salvoId);

			IValidatorNode<Double> validator = new AValidatorNode<Double>(prfNode)
			{
				{
					addDependencies(getIsMonoSalvoNode());
					addDependencies(getRafaleIndexNode());
				}

				@Override
				public boolean verify(Double value)
				{
					return true;
				}

				@Override
				protected boolean computeState()
				{
					final boolean result;

					if(getIsMonoSalvoNode().getValue() && salvoId != getRafaleIndexNode()
							.getValue())
					{
						result = true;
					}
					else
					{
						result = prfNode.getValidatorNode()
								.getValue();
					}

					return result;
				}
			};

			multiValidatorNode.addValidatorNode(validator);
		}
	}

	/**
	 * Created with the switched PRF node, so the license check follows the selected rafale.
	 */
	private PrfLicenseValidatorNode getPrfLicenseValidatorNode()
	{
		if(prfLicenseValidatorNode == null)
		{
			prfLicenseValidatorNode = new PrfLicenseValidatorNode(getPrfNode(), this);
		}

		return prfLicenseValidatorNode;
	}

	/**
	 * First asks the HAL for information based on the given data. Then, per salvo, AUTO models get
	 * a PRF computed from the reported PRFShotMax and manual models keep their manual PRF, both
	 * divided by 1,000,000. A second HAL query with an overwriter happens only if at least one
	 * salvo is AUTO; when all are manual, the first result is returned unchanged.
	 */
	public static IAcquisitionInformation getAcquisitionInformationWithPRFAuto(IFullSettingsData data)
	{
		IAcquisitionInformation acquisitionInformation = getApplication().getHAL()
				.getAcquisitionInformation(data);

		double[] prfAuto = new double[acquisitionInformation.getSalvoCount()];

		boolean needOverwritter = false;

		for(int salvoIdx = 0; salvoIdx < acquisitionInformation.getSalvoCount(); salvoIdx++)
		{
			IModelImpact model = getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement,
					salvoIdx);

			if(model.isPRFAuto())
			{
				prfAuto[salvoIdx] = model.computePRFAuto(acquisitionInformation
						                                         .getSalvoAcquisitonInformation(salvoIdx)
						                                         .getPRFShotMax()) / 1000000.;
				needOverwritter = true;
			}
			else
			{
				prfAuto[salvoIdx] = model.getPRFManual() / 1000000.;
			}
		}

		if(needOverwritter)
		{
			IFullSettingsData overwritter;

			if(data instanceof IFullSettingsDataGeneric)
			{
				overwritter = new FullSettingsDataGenericPrfOverwritter((IFullSettingsDataGeneric) data,
						prfAuto);
			}
			else
			{
				overwritter = new FullSettingsDataATFMPrfOverwritter((IFullSettingsDataATFM) data, prfAuto);
			}

			acquisitionInformation = getApplication().getHAL().getAcquisitionInformation(overwritter);
		}

		return acquisitionInformation;
	}

	/**
	 * The snapshot must exist before the acquisition information is derived from it, because the
	 * PRF listeners later reuse the same snapshot. The global rafales are cloned, so edits in the
	 * popup do not touch the model until onValidate. The mono flag is computed from the clone's
	 * size and the current mode.
	 */
	@Override
	protected void preEntryRoutine()
	{
		fullSettingsDuringAcq = createFullSettingsDuringAcq();

		getAcquisitionInformationDuringAcqNode().setValue(getAcquisitionInformationWithPRFAuto(fullSettingsDuringAcq));

		RafalesNode rafalesNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();

		Rafales rafales = rafalesNode.cloneValue();

		int salvoCount = rafales.getRafale()
				.size();

		boolean isMonoSalvo = NavigationAssistantPanelPr.isMonoSalvo(salvoCount, currentModeNode.getValue());

		getIsMonoSalvoNode().setValue(isMonoSalvo);

		getRafalesNode().setValue(rafales);

		int rafaleIndex = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty()
				.getValue();

		getRafaleIndexNode().setValue(rafaleIndex);
	}

	/**
	 * Names the selector buttons first. In the eight PrepVerif modes listed nothing else happens;
	 * in every other mode the application refreshes its acquisition information.
	 */
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();

		updateSalvoSelectorButtons();

		switch(currentModeNode.getValue())
		{
			case PrepVerif_Equilibrage:
			case PrepVerif_Piece:
			case PrepVerif_Sonde:
			case PrepVerif_VerificationCaleVitesse:
			case PrepVerif_VerificationCodeur:
			case PrepVerif_VerificationSabotAngleHauteur:
			case PrepVerif_VerificationSabotVitesse:
			case PrepVerif_ZeroCalibration:
			{
			}
			break;
			default:
				getApplication().updateAcquisitionInformation();
		}
	}

	@Override
	public void install()
	{
		super.install();

		// The slider shows one button per working rafale, or none in mono-salvo mode.
		addSynchro(getRafalesNode().getListRafaleNode()
						   .getSizeNode()
						   .createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getSliderSelectorGroup(),
								   "nbVisibleButtons", new ForwardConverter<Integer, Integer>()
								   {
									   @Override
									   public Integer convertForward(Integer value)
									   {
										   if(getIsMonoSalvoNode().getValue())
										   {
											   return 0;
										   }

										   return value;
									   }
								   }
						   ));

		// The select-salvo label shows only when not in mono-salvo mode and the list is not empty.
		addSynchro(getRafalesNode().getListRafaleNode()
						   .getSizeNode()
						   .createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblSelectSalvo(), "visible",
								   new ForwardConverter<Integer, Boolean>()
								   {
									   @Override
									   public Boolean convertForward(Integer value)
									   {
										   if(getIsMonoSalvoNode().getValue())
										   {
											   return false;
										   }

										   return value != 0;
									   }
								   }
						   ));

		((UiPrfConfigBasePopup) getComponent()).getFtfPrf().setModifyOnAdjusting(false);

		// Editing the field switches the selected rafale to MANUAL before the value is stored, and
		// the reverse converter also writes the value directly to the kHz node.
		addSynchro(getPrfKHzNode().createSynchro(((UiPrfConfigBasePopup) getComponent()).getFtfPrf(), "value",
				new Converter<Double, Double>()
				{
					@Override
					public Double convertForward(Double value)
					{
						return value;
					}

					@Override
					public Double convertReverse(Double value)
					{
						getRafaleNode().getRafaleParamAcqNode()
								.getPrfCalculationModeNode()
								.setValue(EnumPrfCalculationMode.MANUAL);

						getPrfKHzNode().setValue(value);

						return value;
					}
				}
		));

		EnumPrfCalculationModeNode prfCalculationModeNode = getRafaleNode().getRafaleParamAcqNode()
				.getPrfCalculationModeNode();

		// Each calculation-mode change recomputes the acquisition information and stores the
		// result, even when updatePRF returns null.
		prfCalculationModeNode.addListener(new ChangeListener<EnumPrfCalculationMode>()
		{
			@Override
			public void changed(ObservableValue<? extends EnumPrfCalculationMode> observable, EnumPrfCalculationMode oldValue, EnumPrfCalculationMode newValue)
			{
				IAcquisitionInformation acquisitionInformation = updatePRF(getFullSettingsDuringAcq());

				getAcquisitionInformationDuringAcqNode().setValue(acquisitionInformation);
			}
		});

		// The bulb button is selected exactly when the mode is AUTO; toggling it switches between
		// AUTO and MANUAL.
		addSynchro(prfCalculationModeNode.createSynchro(((UiPrfConfigBasePopup) getComponent()).getBtnPrfBulb(), "selected",
				new Converter<EnumPrfCalculationMode, Boolean>()
				{
					@Override
					public Boolean convertForward(EnumPrfCalculationMode prfCalculationMode)
					{
						if(prfCalculationMode == EnumPrfCalculationMode.AUTO)
						{
							return true;
						}

						return false;
					}

					@Override
					public EnumPrfCalculationMode convertReverse(Boolean isPrfAuto)
					{
						if(isPrfAuto)
						{
							return EnumPrfCalculationMode.AUTO;
						}

						return EnumPrfCalculationMode.MANUAL;
					}
				}
		));

		getRafaleNode().getRafaleParamAcqNode().getPRFNode().addListener(getPrfChangeListener());

		// In mono-salvo mode the slider always shows item 0, and any selection maps back to the
		// current index, so the index cannot change. Otherwise the slider item and the index are
		// the same number.
		addSynchro(getRafaleIndexNode().createSynchro(((UiPrfConfigBasePopup) getComponent()).getSliderSelectorGroup(),
								   "selectedItem", new Converter<Integer, Integer>()
								   {
									   @Override
									   public Integer convertForward(Integer value)
									   {
										   if(getIsMonoSalvoNode().getValue())
										   {
											   return 0;
										   }

										   return value;
									   }

									   @Override
									   public Integer convertReverse(Integer value)
									   {
										   if(getIsMonoSalvoNode().getValue())
										   {
											   return getRafaleIndexNode().getValue();
										   }

										   return value;
									   }
								   }
						   ));

		// Each salvo button gets the inverted validity of that salvo's PRF, so it flags exactly
		// the salvos whose PRF is invalid.
		for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
		{
			IMultiValidatorNode salvoValidatorNode = NodeFactory.getInstance()
					.createMultiValidatorNode();

			buildSalvoValidatorNode(salvoValidatorNode, salvoId);

			addSynchro(salvoValidatorNode.createUniSynchro(
					((UiPrfConfigBasePopup) getComponent()).getSliderSelectorGroup()
							.getButtonAtIndex(salvoId), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		}

		addSynchro(getPrfLicenseValidatorNode()
						   .createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getFtfPrf(), "licenseAvailable"));

		addSynchro(getValidatorNode()
						   .createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getBtnOk(), "enabled"));

		addSynchro(getValidatorNode()
						   .createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getBtnOk(), "todo"));

		addSynchro(getLblPrfInfoNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblPrfInfo(),
				"localizedString"));

		// The field's decimal format follows the preference node built with the arguments 2 and 2.
		SwitchedNode<EnumUnit, DecimalFormat> decimalFormatNode = getGlobalContext().getPreferencesNode()
				.getDecimalFormatNode(2, 2);

		addSynchro(decimalFormatNode
						   .createSynchro(((UiPrfConfigBasePopup) getComponent()).getFtfPrf(), "decimalFormat"));

		addSynchro(getMechanicalSpeedMaxLabelNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblScanSpeedMax(), "localizedString"));
		addSynchro(getRefreshRateMaxLabelNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblRefreshRateMax(), "localizedString"));
		addSynchro(getMaxSpeedPerScanStepLabelNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblMaxSpeedPerScanStep(), "localizedString"));

		// tout ce paneau est visible comme suit
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblPrf(), "visible"));
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblPrfUnit(), "visible"));
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblPrfInfo(), "visible"));
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getBtnPrfBulb(), "visible"));
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getFtfPrf(), "visible"));
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblAcquisitionSpeed(), "visible"));
		addSynchro(getVisiblePanelPrfNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getJSeparatorPrf(), "visible"));

		// LBL_REFRESH_RATE_MAX est visible comme suit
		addSynchro(getMaxScanSpeedVisibleNotNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblRefreshRateMax(), "visible"));

		// While the panel is visible, exactly one of two groups shows: the scan-speed label, or
		// the refresh-rate and per-step labels, since the second node is the negation of the
		// first. When the panel is hidden, all three are hidden.
		addSynchro(getMaxScanSpeedVisibleNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblScanSpeedMax(), "visible"));
		addSynchro(getMaxScanSpeedVisibleNotNode().createUniSynchro(((UiPrfConfigBasePopup) getComponent()).getLblMaxSpeedPerScanStep(), "visible"));
	}
	
	/**
	 * Hidden in the six PrepVerif modes listed. PrepVerif_Equilibrage,
	 * PrepVerif_VerificationSabotAngleHauteur and all acquisition modes show it. It is recomputed
	 * when the mode changes.
	 */
	private IRONode<Boolean> getVisiblePanelPrfNode()
	{
		if(visiblePanelPrfNode==null)
		{
			visiblePanelPrfNode = new AComputeNode<Boolean>(Boolean.class, this,currentModeNode) 
					{ 
						{
							addActivityUpdate(this);
						} 
						
						@Override
						protected Boolean computePropertyValue() {
							switch(currentModeNode.getValue())
							{
								case PrepVerif_Piece:
								case PrepVerif_Sonde:
								case PrepVerif_VerificationCaleVitesse:
								case PrepVerif_VerificationCodeur:
								case PrepVerif_VerificationSabotVitesse:
								case PrepVerif_ZeroCalibration:
									return false;
								default:
									return true;	
							}
						}
					}; 
		}

		return visiblePanelPrfNode;
	}
	
	/**
	 * True only when the panel is visible, the mode is neither VerificationSabotAngleHauteur nor
	 * Equilibrage, the first trajectory axis has no time axis, the trigger type is Axis, and the
	 * motion state validator passes. All of these inputs are dependencies, so the value updates as
	 * any of them changes.
	 */
	private IRONode<Boolean> getMaxScanSpeedVisibleNode()
	{
		if(maxScanSpeedVisibleNode==null)
		{
			final ImpactNode impactNode = getGlobalContext().getImpactNode();
			final TrajectoryTimeAxisNode firstTimeAxisNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
			final PropertyTypeNode<MotionTriggerNode.TriggerType, MotionTrigger> triggerTypeNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getTriggerNode().getTypeNode();
			final IRONode<Boolean> motionValidatorNode=impactNode.getReglageNode().getMotionNode().getEtatNode().getValidatorNode();
			
			maxScanSpeedVisibleNode = new AComputeNode<Boolean>(Boolean.class, this,currentModeNode,getVisiblePanelPrfNode(),firstTimeAxisNode,triggerTypeNode,motionValidatorNode )
			{
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if(getVisiblePanelPrfNode().getValue() && currentModeNode.getValue()!=ModelMode.PrepVerif_VerificationSabotAngleHauteur && currentModeNode.getValue()!=ModelMode.PrepVerif_Equilibrage)
					{
						return firstTimeAxisNode.getValue()==null && triggerTypeNode.getValue()==MotionTriggerNode.TriggerType.Axis && motionValidatorNode.getValue();
					}
					return false;
				}
			};
		}
		
		return maxScanSpeedVisibleNode;
	}

	/**
	 * True when the panel is visible and the scan-speed condition is false; false whenever the
	 * panel is hidden.
	 */
	private IRONode<Boolean> getMaxScanSpeedVisibleNotNode()
	{
		if(maxScanSpeedVisibleNotNode==null)
		{
			maxScanSpeedVisibleNotNode = new AComputeNode<Boolean>(Boolean.class, this, getVisiblePanelPrfNode(), getMaxScanSpeedVisibleNode())
				{
					{
						addActivityUpdate(this);
					}

					@Override
					protected Boolean computePropertyValue()
					{
						if(getVisiblePanelPrfNode().getValue())
						{
							return !getMaxScanSpeedVisibleNode().getValue();
						}
						return false;
					}
				};
		}

		return maxScanSpeedVisibleNotNode;
	}

	/**
	 * By default a salvo button's validity is only that salvo's PRF validator; subclasses can add
	 * more validators to the node.
	 */
	protected void buildSalvoValidatorNode(IMultiValidatorNode multiValidatorNode, int salvoId)
	{
		multiValidatorNode.addValidatorNode(
				getPrfListNode().getNodeAt(Double.class, salvoId)
						.getValidatorNode());
	}

	/**
	 * end() runs first, closing the popup and publishing the acquisition information. With several
	 * rafales the whole working list replaces the global rafales. In mono-salvo mode only the
	 * edited rafale is written to the global current rafale node.
	 */
	protected void onValidate()
	{
		end();

		boolean isMonoSalvo = getIsMonoSalvoNode().getValue();

		if(!isMonoSalvo)
		{
			RafalesNode rafalesNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();

			rafalesNode.setValue(getRafalesNode().<Rafales>getValue());
		}
		else
		{
			getCurrentRafaleNode().setValue(getRafaleNode().<Rafale>getValue());
		}
	}

	/**
	 * The working copy and the recomputed information are dropped; the global model is left
	 * unchanged.
	 */
	protected void onCancel()
	{
		getFrameImpact().removePanel(getComponent());
	}

	/**
	 * Used by OK, here and in subclasses. The popup is closed and the acquisition information
	 * computed in the popup is published globally; cancel only closes the popup.
	 */
	protected void end()
	{
		getFrameImpact().removePanel(getComponent());

		// The published value may be null if the last calculation-mode change made updatePRF
		// return null.
		DefaultContext.getGlobalContext().getAcquisitionInformationNode().setValue(getAcquisitionInformationDuringAcqNode().getValue());
	}

	/**
	 * Shows not available when laws validity is explicitly false; null counts as valid. Otherwise
	 * the encoder resolution of the first axis input divides the maximum mechanical speed before
	 * the converter runs (a maximum of 50 at resolution 0.5 gives 100). The converted value is
	 * multiplied by 1000 for INCH. A missing resolution or a NaN result also gives not available.
	 * The label is the key text, the value and the unit, separated by spaces.
	 */
	private IRONode<ILocalizedString> getMechanicalSpeedMaxLabelNode()
	{
		if(mechanicalSpeedMaxLabelNode==null)
		{
			final IRONode<Double> mechanicalSpeedMaxNode = getAcquisitionInformationDuringAcqNode().getMechanicalSpeedMaxNode();
			final IRONode<Boolean> lawsValidityNode = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
			final EnumUnitNode distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();
			
			mechanicalSpeedMaxLabelNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, mechanicalSpeedMaxNode, lawsValidityNode,distanceUnitNode, getGlobalContext().getPreferencesNode().getDistanceUnitNode())
			{
				ILocalizedString ls = createLS(LocalizedResources.Specific.Configuration.Summary.LBL_SPEED_MAX);
				
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					ILocalizedString label;
					final Boolean lawsValidity=lawsValidityNode.getValue();
					if(lawsValidity!=null && lawsValidity==false)
					{
						label = createLS(LocalizedResources.General.LBL_NOT_AVAILABLE);
					}
					else
					{ 
						IRONode<Integer> inputNode=getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getInputNode();
						final Double resolution = getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getInputAxisNode(inputNode).getResolutionNode().getValue();
						if(resolution!=null)
						{
							// mm/s
							double mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMaxNode.getValue() / resolution);
							if(distanceUnitNode.getValue()==EnumUnit.INCH)
							{
								mechanicalSpeedMax*=1000.;
							}
							label = Double.isNaN(mechanicalSpeedMax) ? createLS(LocalizedResources.General.LBL_NOT_AVAILABLE) : new _C(formatter2.format(mechanicalSpeedMax));
						}
						else
						{
							label = createLS(LocalizedResources.General.LBL_NOT_AVAILABLE);
						}
					}
					return new _SPlus(ls, new _C(" "), label, new _C(" "), 
							CVUnitStringUtilities.createLocalizedUnit(SpeedMmPerSecondUnitConverter.get().convertForward(
									getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue())));
				}
			};
		}
		return mechanicalSpeedMaxLabelNode;
	}

	/**
	 * Uses the same laws-validity rule as the mechanical speed label. Otherwise getSpeedKHz times
	 * 1000 is formatted, and NaN or infinite speeds show not available.
	 */
	private IRONode<ILocalizedString> getRefreshRateMaxLabelNode()
	{
		if(refreshRateMaxLabelNode==null)
		{
			final IRONode<Double> durationAtMaxFreqNode = getAcquisitionInformationDuringAcqNode().getDurationAtMaxFreqNode();
			final IRONode<Double> currentDurationNode = getAcquisitionInformationDuringAcqNode().getCurrentDurationNode();
			final IRONode<Boolean> lawsValidityNode = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();

			final DoublePropertyNode timeStepNode=getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode();

			refreshRateMaxLabelNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, timeStepNode, durationAtMaxFreqNode, currentDurationNode, lawsValidityNode)
			{
				final ILocalizedString ls = createLS(LocalizedResources.Specific.Configuration.Summary.LBL_REFRESH_RATE_MAX);
				
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					ILocalizedString label;
					final Boolean lawsValidity=lawsValidityNode.getValue();
					if(lawsValidity!=null && lawsValidity==false)
					{
						label = createLS(LocalizedResources.General.LBL_NOT_AVAILABLE);
					}
					else
					{
						double speedKHz=getSpeedKHz();
						
						if(!Double.isNaN(speedKHz) && !Double.isInfinite(speedKHz))
						{
							label = new _C(formatter2.format(speedKHz*1000.));	// kHz -> Hz
						}
						else
						{
							label = createLS(LocalizedResources.General.LBL_NOT_AVAILABLE);
						}
					}
					return new _SPlus(ls, new _C(" "), label, new _C(" "), CVUnitStringUtilities.createLocalizedUnit(EnumUnit.HERZ));
				}
			};
		}
		return refreshRateMaxLabelNode;
	}

	/**
	 * Divides 1000 by the larger of the current and max-frequency durations. For example,
	 * durations 2 and 0.5 give 1000 / 2 = 500, which the labels show as 500000. Zero durations
	 * give infinity, which the labels report as not available. Invalid laws give NaN.
	 */
	private double getSpeedKHz()
	{
		double triggerDurationAtMaxFreq = getAcquisitionInformationDuringAcqNode().getDurationAtMaxFreqNode().getValue();
		double triggerCurrentDuration = getAcquisitionInformationDuringAcqNode().getCurrentDurationNode().getValue();
		final Boolean lawsValidity = getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode().getValue();

		double speed;
		if(lawsValidity!=null && lawsValidity==false)
		{
			speed = Double.NaN;
		}
		else
		{
			speed = 1000. / Math.max(triggerCurrentDuration, triggerDurationAtMaxFreq)
					;
		}
		return speed;
	}

	/**
	 * The resource text is a format pattern filled with the distance unit, the speed and the speed
	 * unit. In INCH the INCH pattern is used and the Hz value goes through the speed converter
	 * with up to three fraction digits. Depending on the refresh-rate label makes this node
	 * recompute whenever that label does.
	 */
	private IRONode<ILocalizedString> getMaxSpeedPerScanStepLabelNode()
	{
		if(maxSpeedPerScanStepLabelNode==null)
		{
			final EnumUnitNode distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();
			final IRONode<ILocalizedString> refreshRateMaxLabelNode = getRefreshRateMaxLabelNode();

			maxSpeedPerScanStepLabelNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this,distanceUnitNode, refreshRateMaxLabelNode)
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					ILocalizedString format = createLS(LocalizedResources.Specific.Configuration.Summary.LBL_MAX_SPEED_PER_SCAN_STEP);

					// mm/s ou in/s
					EnumUnit distanceUnit = distanceUnitNode.getValue();

					double speedHz = getSpeedKHz() * 1000.;		// kHz -> in Hz
					String speed;
					if(!Double.isNaN(speedHz) && !Double.isInfinite(speedHz))
					{
						speed = formatter2.format(speedHz);
						if(distanceUnit==EnumUnit.INCH)
						{
							format = createLS(LocalizedResources.Specific.Configuration.Summary.LBL_MAX_SPEED_PER_SCAN_STEP_INCH);
							final double speedValue = SpeedMmPerSecondUnitConverter.get().convertForward(distanceUnit, speedHz);
							DecimalFormat formatInch = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.###");
							speed = formatInch.format(speedValue);
						}
					}
					else
					{
						speed = createLS(LocalizedResources.General.LBL_NOT_AVAILABLE).getValue();
					}
					return new _C(String.format(format.getValue(), CVUnitStringUtilities.createLocalizedUnit(distanceUnit).getValue(), speed, CVUnitStringUtilities.createLocalizedUnit(SpeedMmPerSecondUnitConverter.get().convertForward(distanceUnit)).getValue()));
				}
			};
		}

		return maxSpeedPerScanStepLabelNode;
	}

	private IRONode<Double> getPrfMinNode()
	{
		return getAcquisitionInformationDuringAcqNode().getPrfMinNode();
	}

	/**
	 * Null until preEntryRoutine sets it.
	 */
	protected INode<Boolean> getIsMonoSalvoNode()
	{
		if(isMonoSalvoNode == null)
		{
			isMonoSalvoNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
		}

		return isMonoSalvoNode;
	}

	/**
	 * preEntryRoutine and the settings builder read this mode only when the popup is entered,
	 * while the visibility nodes recompute as soon as it changes.
	 */
	public void setCurrentMode(ModelMode currentMode)
	{
		currentModeNode.setValue(currentMode);
	}

	/**
	 * Rebuilt whenever the selected rafale's maximum PRF changes.
	 */
	private IRONode<ILocalizedString> getLblPrfInfoNode()
	{
		if(lblPrfInfoNode == null)
		{
			lblPrfInfoNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getPrfMaxNode())
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
					return new LocalizedStringConstant(formatPrf(LocalizedResources.Specific.Configuration.Summary.LBL_PRF_OPTIMUM, getPrfMaxNode().getValue()));
				}
			};
		}

		return lblPrfInfoNode;
	}

	/**
	 * A null or NaN maximum shows "?". Otherwise the value is divided by 1000 and truncated, not
	 * rounded, to two decimals. For example, 12345.6 gives 12.3456, then 1234 / 100.0 = 12.34, so
	 * the result is "text: 12.34 kHz".
	 */
	private static String formatPrf(IResourcePropertyKey keyMax, Double prfMax)
	{
		StringBuilder builder = new StringBuilder(getBundle().getString(keyMax) + ": ");

		if(prfMax == null || prfMax.isNaN())
		{
			builder.append("?");
		}
		else
		{
			prfMax /= 1000.0;
			builder.append(formatter2.format(((int) (100 * prfMax)) / 100.0));
		}

		builder.append(" kHz");

		return builder.toString();
	}

	protected INode<Integer> getRafaleIndexNode()
	{
		if(rafaleIndexNode == null)
		{
			rafaleIndexNode = NodeFactory.getInstance().createNumberNode(Integer.class, 0);
		}

		return rafaleIndexNode;
	}

	/**
	 * The element of the working list at the position held by the index node, so it follows the
	 * slider selection.
	 */
	protected RafaleNode getRafaleNode()
	{
		if(rafaleNode == null)
		{
			rafaleNode = (RafaleNode) NodeFactory.getInstance().createPropertyNode(getRafalesNode().getListRafaleNode(), getRafaleIndexNode(), Rafale.class);
		}

		return rafaleNode;
	}

	/**
	 * In mono-salvo mode the global current rafale is found in the global list, and slot 0 gets
	 * its name. Otherwise each slot up to the maximum salvo count is named from the working list,
	 * and empty entries are skipped.
	 */
	private void updateSalvoSelectorButtons()
	{
		CVSliderSelectorGroup<Integer> selectSalvo = ((UiPrfConfigBasePopup) getComponent()).getSliderSelectorGroup();

		boolean isMonoSalvo = getIsMonoSalvoNode().getValue();

		ImpactNode impactNode = getGlobalContext().getImpactNode();

		if(isMonoSalvo)
		{
			RafalesNode rafalesNode = impactNode.getCalibrationNode().getRafalesNode();

			ListPropertyNode<Rafale> listRafaleNode = rafalesNode.getListRafaleNode();

			int rafaleIndex = CVModelUtilities.<Rafale>getIndexRafale(getCurrentRafaleNode().getValue(), listRafaleNode.getValue());

			Rafale rafale = listRafaleNode.getNodeAt(Rafale.class, rafaleIndex).getValue();

			selectSalvo.setLocalizedString(CVModelUtilities.getSalvoName(rafale, rafale.getTransducerReception(), listRafaleNode.getValue(), impactNode
					.getPrepVerifNode()
					.getTransducersNode()
					.getListTransducerNode()), 0);
		}
		else
		{
			for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				Rafale rafale = getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId).getValue();

				if(rafale != null)
				{
					selectSalvo.setLocalizedString(CVModelUtilities.getSalvoName(rafale, rafale.getTransducerReception(), getRafalesNode()
							.getListRafaleNode()
							.getValue(), impactNode
							                       .getPrepVerifNode()
							                       .getTransducersNode()
							                       .getListTransducerNode()), salvoId);
				}
			}
		}
	}

	/**
	 * Created without parent nodes, so it is detached from the global model until preEntryRoutine
	 * sets a cloned value.
	 */
	protected RafalesNode getRafalesNode()
	{
		if(rafalesNode == null)
		{
			rafalesNode = new RafalesNode(null, null, Rafales.class);
		}

		return rafalesNode;
	}

	/**
	 * Nothing to prepare here; the state is set in preEntryRoutine.
	 */
	@Override
	protected void preInitModel()
	{
	}

	/**
	 * Divides by 1000 going forward and multiplies by 1000 going back, so 2500 and 2.5 map to each
	 * other. A null input gives NaN in both directions.
	 */
	public static Converter<Double, Double> createKiloConverter()
	{
		return new Converter<Double, Double>()
		{
			private final double unit = 1000.;

			@Override
			public Double convertForward(Double value)
			{
				return value == null ? Double.NaN : (value / unit);
			}

			@Override
			public Double convertReverse(Double value)
			{
				return value == null ? Double.NaN : (value * unit);
			}
		};
	}

	private INodeListNode<IRONode<Double>, Double> getPrfMaxListNode()
	{
		if(prfMaxListNode == null)
		{
			final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();

			// The list size follows the working list size. Each element is the PRFShotMax node of
			// the salvo information at the same index.
			prfMaxListNode = new ANodeListNode<IRONode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), this)
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected IRONode<Double> createNodeAt(Class<Double> cl, int index)
				{
					INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation> salvoInformationListNode = getAcquisitionInformationDuringAcqNode().getSalvoInformationListNode();

					SalvoInformationNode salvoInformationNode = salvoInformationListNode.getNodeAt(
							ISalvoAcquisitionInformation.class, index);

					return addToInternal(salvoInformationNode.getPRFShotMaxNode());
				}
			};
		}

		return prfMaxListNode;
	}

	protected IRONode<Double> getPrfMaxNode()
	{
		if(prfMaxNode == null)
		{
			prfMaxNode = new ListElementRONode<Double>(Double.class, getPrfMaxListNode(), getRafaleIndexNode());
		}

		return prfMaxNode;
	}

	protected INodeListNode<INumberNode<Double>, Double> getPrfListNode()
	{
		if(prfListNode == null)
		{
			final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();

			// Each PrfNode ties together the rafale's PRF value and calculation mode, the
			// acquisition information, that salvo's maximum, the common minimum, the
			// hide-without-license preference and this presenter.
			prfListNode = new ANodeListNode<INumberNode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), this)
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected INumberNode<Double> createNodeAt(Class<Double> cl, int index)
				{
					RafaleNode rafaleNode = (RafaleNode) listRafaleNode.getNodeAt(Rafale.class, index);

					return addToInternal(
							new PrfNode(rafaleNode.getRafaleParamAcqNode().getPRFNode(), getAcquisitionInformationDuringAcqNode(), rafaleNode, index, rafaleNode.getRafaleParamAcqNode()
									.getPrfCalculationModeNode(), getPrfMaxListNode().getNodeAt(Double.class, index), getPrfMinNode(), getGlobalContext()
									.getPreferencesNode().getHideItemWithoutLicenseNode(), UiPrfConfigBasePopupPr.this
							));
				}
			};
		}

		return prfListNode;
	}

	protected INumberNode<Double> getPrfNode()
	{
		if(prfNode == null)
		{
			// References are registered for every index up to the maximum salvo count, so
			// switching to any valid index finds a node.
			prfNode = new SwitchedNumberNode<Integer, Double>(Double.class, getRafaleIndexNode())
			{
				{
					for(int rafaleIndex : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
					{
						addRefNode(rafaleIndex, getPrfListNode().getNodeAt(Double.class, rafaleIndex));
					}
				}
			};
		}

		return prfNode;
	}

	private INumberNode<Double> getPrfKHzNode()
	{
		if(prfKHzNode == null)
		{
			// The kHz view of the selected PRF, using the kilo converter: a PRF of 5000 shows as
			// 5.0.
			prfKHzNode = new ConvertedNumberNode<>(Double.class, getPrfNode(), NodeFactory.getInstance().createExternalNode(Resolution),
					NodeFactory.getInstance()
							.createExternalNode(createKiloConverter()), this);
		}

		return prfKHzNode;
	}

	private IRONode<Boolean> getVisibleTcgPrfInfoNode()
	{
		if(visibleTcgPrfInfoNode == null)
		{
			CalibrationAmplitudeNode<CalibrationAmplitude> calibrationAmplitudeNode = getRafaleNode().getCalibrationAmplitudeNode();

			// True when the selected rafale's amplitude calibration has a TCG or an AVG; it is
			// recomputed when the DAC curves or the AVG reference change.
			visibleTcgPrfInfoNode = new AComputeNode<Boolean>(Boolean.class, this, calibrationAmplitudeNode.getDacNode()
					.getCurvesNode(), calibrationAmplitudeNode.getAVGNode()
					.getCalibrationAVGRefNode())
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					CalibrationAmplitude calibrationAmplitude = calibrationAmplitudeNode.getValue();

					return ImpactCalibrationTools.hasTCG(calibrationAmplitude) || ImpactCalibrationTools.hasAVG(calibrationAmplitude);
				}
			};
		}

		return visibleTcgPrfInfoNode;
	}

	/**
	 * Maps AUTO to true, or to false when inverted; the reverse direction uses the same mapping.
	 * For example, inverted, MANUAL gives true, and true gives MANUAL.
	 */
	public static class PrfCalculationModeConverter extends Converter<EnumPrfCalculationMode, Boolean>
	{
		boolean inverted;

		public PrfCalculationModeConverter(boolean inverted)
		{
			this.inverted = inverted;
		}

		@Override
		public Boolean convertForward(EnumPrfCalculationMode prfCalculationMode)
		{
			if(inverted)
			{
				return !isPrfAuto(prfCalculationMode);
			}

			return isPrfAuto(prfCalculationMode);
		}

		@Override
		public EnumPrfCalculationMode convertReverse(Boolean isPrfAuto)
		{
			if(inverted)
			{
				return !isPrfAuto ? EnumPrfCalculationMode.AUTO : EnumPrfCalculationMode.MANUAL;
			}

			return isPrfAuto ? EnumPrfCalculationMode.AUTO : EnumPrfCalculationMode.MANUAL;
		}
	}

	/**
	 * AUTO gives true and MANUAL false. Any other constant throws UnsupportedOperationException,
	 * and a null argument makes the switch throw a NullPointerException.
	 */
	public static boolean isPrfAuto(EnumPrfCalculationMode prfCalculationMode)
	{
		boolean prfAuto;

		switch(prfCalculationMode)
		{
			case AUTO:
				prfAuto = true;
				break;
			case MANUAL:
				prfAuto = false;
				break;
			default:
				throw new UnsupportedOperationException();
		}

		return prfAuto;
	}
}
