/*
 * Builds the acquisition information the hardware abstraction layer reports for the current impact
 * models, and exposes it through the same interface by delegating to the HAL-provided object. The
 * main constructor reads the first model's trajectory to fix an encoder step, asks the HAL helper
 * for the firmware category, and builds category-specific settings data. It then layers trigger
 * and FMC partial settings on top through an agregator and hands the result to the HAL. The two
 * static factories reuse an existing instance's settings, wrap them with a timer frequency or PRF
 * override, and query the HAL again, leaving the source instance untouched.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.information;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataATFMPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.prf.FullSettingsDataGenericPrfOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.timer.FullSettingsDataATFMTimerOverwritter;
import fr.m2m.hal.settings.data.implementations.overwritter.timer.FullSettingsDataGenericTimerOverwritter;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsDataStreamEnabled;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;

public class AcquisitionInformation implements IAcquisitionInformation
{
	/**
	 * Delegate returned by the HAL; every interface getter forwards to it. It is null after the
	 * private constructor until the factory that called it assigns it.
	 */
	private IAcquisitionInformation acquisitionInformation;
	final EnumFirmwareCategory categoryAcq;
	/**
	 * Agregated settings sent to the HAL; the factories reuse it as the base that their
	 * overwriters wrap.
	 */
	private final IFullSettingsData fullSettingsGeneratorData;
	/**
	 * At least 1 in every branch of the main constructor, so the division in getMechanicalSpeedMax
	 * never divides by zero.
	 */
	private final int codeurStep;

	/**
	 * Copies state only and does not contact the HAL, so the caller must set
	 * acquisitionInformation afterwards.
	 */
	private AcquisitionInformation(IFullSettingsData fullSettingsGeneratorData, EnumFirmwareCategory categoryAcq, int codeurStep)
	{
		this.fullSettingsGeneratorData = fullSettingsGeneratorData;
		this.categoryAcq = categoryAcq;
		this.codeurStep = codeurStep;
	}

	/**
	 * Resolves to the two-argument constructor with both values null, so models are loaded from
	 * the application in the acquisition-recording mode.
	 */
	public AcquisitionInformation()
	{
		this(null, null);
	}

	/**
	 * A null model array is loaded from the application for the acquisition-recording mode, not
	 * for the given mode, and a null mode falls back to that same mode.
	 */
	public AcquisitionInformation(IImmutableModelImpact[] modelImpact, ModelMode mode)
	{
		super();

		if(modelImpact == null)
		{
			modelImpact = getImmutableImpactModels(ModelMode.Acquisition_Enregistrement);
		}

		if(mode == null)
		{
			mode = ModelMode.Acquisition_Enregistrement;
		}

		// Only the first model decides the encoder step and the FMC stream; an empty array fails
		// here with ArrayIndexOutOfBoundsException.
		IImmutableModelImpact modelStatic = modelImpact[0];

		final Codeur codeur = modelStatic.getCodeur();
		final MotionTrajectory trajectory = modelStatic.getMotionTrajectory();

		TrajectoryTimeAxis firstTimeAxis;
		TrajectoryEncodedAxis firstEncodedAxis;

		// The type of the first trajectory axis selects between trigger mode and encoder mode.
		if(trajectory.getFirstAxis() instanceof TrajectoryTimeAxis)
		{
			firstTimeAxis = (TrajectoryTimeAxis)trajectory.getFirstAxis();
			firstEncodedAxis = null;
		}
		else if(trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis)
		{
			firstTimeAxis = null;
			firstEncodedAxis = (TrajectoryEncodedAxis)trajectory.getFirstAxis();
		}
		else
		{
			throw new RuntimeException(); // can't happen
		}

		if(firstTimeAxis != null)
		{
			// trigger mode
			this.codeurStep = 1;
		}
		else if(firstEncodedAxis != null)
		{
			// encoder mode
			int inputIdx = firstEncodedAxis.getInput();

			// A missing coder axis for the input gives a step of 1. Otherwise the resolution is
			// truncated and clamped to 1, so 4.7 gives 4 and 0.5 gives 1.
			AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			if(coderAxis != null)
				this.codeurStep = Math.max(1, (int)coderAxis.getResolution());
			else
				this.codeurStep = 1;
		}
		else
			throw new RuntimeException(); // can't happen


        // The category comes from the global impact node's value and the chosen mode, and it
        // drives both switches below and the HAL query.
        this.categoryAcq = GekkoUtil
        		.getApplication()
                .getHALHelper()
        		.getFirmwareCategory(DefaultContext.getGlobalContext().getImpactNode().getValue(), mode);

		// Generate settings data generator
		final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> settingsGeneratorDataProducer;
		// The three generic categories share one producer and ATFM gets its own; any other
		// category throws.
		switch(categoryAcq)
		{
			case TFM:
			case TFM_HR:
			case STANDARD:
				settingsGeneratorDataProducer = new SettingsGeneratorDataProducerGeneric();
				break;
			case ATFM:
				settingsGeneratorDataProducer = new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance().getTrueConstNode());
				break;
			default:
				throw new RuntimeException();
		}

		// Build agregator

		// To prevent HAL side effects, we wrap modelImpact
		IImmutableModelImpact[] modelImpactWrapper = new ImmutableModelImpactWrapper[modelImpact.length];
		// Each wrapper keeps the index of the model it wraps, so salvo order is preserved.
		for(int i = 0; i < modelImpactWrapper.length; i++)
			modelImpactWrapper[i] = new ImmutableModelImpactWrapper(modelImpact[i]);

		// Generate settings data
		IFullSettingsData data = settingsGeneratorDataProducer.create(modelImpactWrapper);

		IPartialSettingsAcquisitionTrigger acquisitionTrigger = null;
		try
		{
			// If the exception is caught, acquisitionTrigger stays null and the agregator receives
			// no trigger settings.
			acquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(modelImpactWrapper, false);
		}
		catch(NullPointerException e)
		{
			// no trigger settings available; continue without them
		}

		switch(categoryAcq)
		{
			case TFM:
			case TFM_HR:
			case STANDARD:
			{
				// This cast depends on the generic producer chosen by the first switch for these
				// same categories.
				FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric)data);


				if(acquisitionTrigger != null)
					agregator.setPartialSettings(acquisitionTrigger);

				{
					{
					    // Reads the unwrapped first model. When it has FMC, streaming is enabled
					    // for salvo 0 only.
					    if(modelImpact[0].hasFMC())
					    {
					        PartialSettingsDataStreamEnabled dataStreamEnabled = new PartialSettingsDataStreamEnabled();
					        dataStreamEnabled.salvoIdx = 0;
					        dataStreamEnabled.isFMCEnabled = true;

					        agregator.setPartialSettings(dataStreamEnabled);
					    }

					}
				}

				fullSettingsGeneratorData = agregator;
				break;
			}
			case ATFM:
			{
				// The ATFM branch adds trigger settings but never an FMC stream setting.
				FullSettingsDataATFMAgregator agregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM)data);

				if(acquisitionTrigger != null)
					agregator.setPartialSettings(acquisitionTrigger);
				fullSettingsGeneratorData = agregator;
				break;
			}
			default:
				throw new RuntimeException();
		}


		// Must run after fullSettingsGeneratorData is final, since the HAL derives every value the
		// getters return from it.
		acquisitionInformation = GekkoUtil.getApplication().getHAL().getAcquisitionInformation(categoryAcq, fullSettingsGeneratorData);

		log();
	}

	/**
	 * The copy shares the source's settings, category and step. Only its delegate is rebuilt from
	 * the timer-overwritten settings, so the source is not modified.
	 */
	public static AcquisitionInformation createAcquisitionInformationWithTimerFrequency(AcquisitionInformation src, double timerFrequency)
	{
		AcquisitionInformation acquisitionInformation = new AcquisitionInformation(src.fullSettingsGeneratorData, src.categoryAcq, src.codeurStep);

		IFullSettingsData o;
		switch(acquisitionInformation.categoryAcq)
		{
			case TFM:
			case TFM_HR:
			case STANDARD:
				// The overwriter wraps the base settings instead of changing them, which is why
				// several copies can share one base.
				o = new FullSettingsDataGenericTimerOverwritter((IFullSettingsDataGeneric)acquisitionInformation.fullSettingsGeneratorData, timerFrequency);
				break;
			case ATFM:
				o = new FullSettingsDataATFMTimerOverwritter((IFullSettingsDataATFM)acquisitionInformation.fullSettingsGeneratorData, timerFrequency);
				break;
			default:
				throw new RuntimeException();
		}

		acquisitionInformation.acquisitionInformation = GekkoUtil.getApplication().getHAL().getAcquisitionInformation(acquisitionInformation.categoryAcq, o);
		acquisitionInformation.log();

		return acquisitionInformation;
	}

	/**
	 * Works like the timer factory, but overrides the PRF for each entry of the array.
	 */
	public static AcquisitionInformation createAcquisitionInformationWithPrf(AcquisitionInformation src, double[] prf)
	{
		AcquisitionInformation acquisitionInformation = new AcquisitionInformation(src.fullSettingsGeneratorData, src.categoryAcq, src.codeurStep);

		// Each value is divided by 1,000,000 before being passed on, so 5000 becomes 0.005.
		double prfMHz[] = new double[prf.length];
		for(int i = 0; i < prf.length; i++)
			prfMHz[i] = prf[i] / 1000000;

		IFullSettingsData o;
		switch(acquisitionInformation.categoryAcq)
		{
			case TFM:
			case TFM_HR:
			case STANDARD:
				o = new FullSettingsDataGenericPrfOverwritter((IFullSettingsDataGeneric)acquisitionInformation.fullSettingsGeneratorData, prfMHz);
				break;
			case ATFM:
				o = new FullSettingsDataATFMPrfOverwritter((IFullSettingsDataATFM)acquisitionInformation.fullSettingsGeneratorData, prfMHz);
				break;
			default:
				throw new RuntimeException();
		}

		acquisitionInformation.acquisitionInformation = GekkoUtil.getApplication().getHAL().getAcquisitionInformation(acquisitionInformation.categoryAcq, o);
		acquisitionInformation.log();

		return acquisitionInformation;
	}

	private void log()
	{
	}

	/**
	 * @warning Non memoized !
	 */
	private IImmutableModelImpact[] getImmutableImpactModels(ModelMode mode)
    {
    	// Sizes the array from the facade's rafale node list, one immutable model per salvo.
    	int salvoCount = this.getNbRafales();
        IImmutableModelImpact[] modelImpact = new IImmutableModelImpact[salvoCount];

        EnumFirmwareCategory fwCat = GekkoUtil.getApplication().getHALHelper().getFirmwareCategory(DefaultContext.getGlobalContext().getImpactNode().getValue(), mode);
        IHAL hal = GekkoUtil.getApplication().getHAL();

        // If there's an hal, we want it to be immutable at all time
        // But during this method we will requiere to change it
        EnumFirmwareCategory categoryToRestore = null;

        // If the HAL already has a different firmware selected, that category is remembered and
        // unselected so the models can be built under fwCat.
        if (hal.isFirmwareSelected())
        {
            if (hal.getFirmwareCategory() != fwCat){
                categoryToRestore = hal.getFirmwareCategory();
                hal.unselectFirmware();
            }
        }

        // Selects fwCat when nothing is selected, either from the start or after the unselect
        // above.
        if (!hal.isFirmwareSelected()){
            hal.selectFirmware(fwCat);
        }

        // Models are created while fwCat is selected, so each snapshot reflects that category.
        for(int salvoNum = 0; salvoNum < salvoCount; salvoNum++)
            modelImpact[salvoNum] = getModelImpact(mode, salvoNum).createImmutableModelImpact();



        // Puts back the category that was selected before, leaving the HAL as it was found.
        if (categoryToRestore != null){
            hal.unselectFirmware();
            hal.selectFirmware(categoryToRestore);
        }

        return modelImpact;
    }

    /**
     * Fetches the mutable model from the application for the given mode and salvo index.
     */
    private final IModelImpact getModelImpact(ModelMode mode, int numRafale)
	{
		return GekkoUtil.getApplication().getModelImpact(mode, numRafale);
	}

    /**
     * Reads the salvo count from the calibration node's rafale list, not from the HAL.
     */
    private int getNbRafales()
	{
		return ACVPresenter.getFacade().getImpactNode().getCalibrationNode().getRafalesNode()
				.getListRafaleNode().size();
	}

	/**
	 * Non memoized
	 */
	@Override
	public int getFrameSize()
	{
		// Every interface getter forwards to the HAL delegate, so each call reaches the HAL again.
		return acquisitionInformation.getFrameSize();
	}

	@Override
	public int getSalvoCount()
	{
		return acquisitionInformation.getSalvoCount();
	}

	@Override
	public ISalvoAcquisitionInformation getSalvoAcquisitonInformation(int salvoIdx)
	{
		return acquisitionInformation.getSalvoAcquisitonInformation(salvoIdx);
	}

	@Override
	public int getShotCount()
	{
		// Not memoized
		return acquisitionInformation.getShotCount();
	}

	@Override
	public double getPRFShotUTMax()
	{
		return acquisitionInformation.getPRFShotUTMax();
	}

	@Override
	public double getProcessTriggerDuration()
	{
		return acquisitionInformation.getProcessTriggerDuration();
	}

	@Override
	public double getProcessTriggerDurationFromPRF()
	{
		return acquisitionInformation.getProcessTriggerDurationFromPRF();
	}

	@Override
	public double getPRFOptimum()
	{
		return acquisitionInformation.getPRFOptimum();
	}

	@Override
	public double getPRFMin()
	{
		return acquisitionInformation.getPRFMin();
	}

	@Override
	public double getMechanicalSpeedMax()
	{
		// The only getter that transforms its value: the HAL maximum is divided by the encoder
		// step, so 1000 with a step of 4 gives 250, and with a step of 1 the value is unchanged.
		return acquisitionInformation.getMechanicalSpeedMax() / codeurStep;
	}
}
