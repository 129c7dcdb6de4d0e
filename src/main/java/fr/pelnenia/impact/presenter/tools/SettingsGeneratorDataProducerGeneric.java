/*
 * Converts an array of per-salvo impact models into one full hardware settings object. The first
 * model supplies the global settings (trigger, coder, auto-stop, amplitude reference), and every
 * model adds one transducer calibration and one salvo, in array order. A salvo is built either as
 * a TFM salvo, with pixel grid, envelope, filter, TOF-grid indices and per-column TCG curves, or
 * as a standard salvo, with FIR filter, gates and one TCG curve per timeslot. Both kinds share the
 * transducer, PRF and delay-law helpers. Each salvo holds nbTirs × nbSeq timeslots, and each
 * timeslot index is split into a sequence number and a shot number.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.PropertyTypes;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact.EnumModeER;
import fr.pelnenia.impact.uimodel.Action;
import fr.pelnenia.impact.uimodel.ActionReset;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.ASalvoBase;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.CoderButton;
import fr.m2m.hal.settings.data.implementations.CoderInput;
import fr.m2m.hal.settings.data.implementations.FIROff;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.implementations.Salvo;
import fr.m2m.hal.settings.data.implementations.SalvoInvalid;
import fr.m2m.hal.settings.data.implementations.SalvoTFM;
import fr.m2m.hal.settings.data.implementations.TCGCurve;
import fr.m2m.hal.settings.data.implementations.TCGPoint;
import fr.m2m.hal.settings.data.implementations.Timeslot;
import fr.m2m.hal.settings.data.implementations.TimeslotTFM;
import fr.m2m.hal.settings.data.implementations.TransducerCalibration;
import fr.m2m.hal.settings.data.implementations.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.TransducerReception;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.EAverageMode;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.EFilterMode;
import fr.m2m.hal.settings.data.interfaces.ELongPressDuration;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.ETfmEnvelopeMode;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Implements a strict and a tolerant entry point over one shared builder; the two protected
 * methods are the places where a subclass can change how DAC curves or the trigger are obtained.
 */
public class SettingsGeneratorDataProducerGeneric implements ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]>
{
	/**
	 * Tolerant entry: a salvo whose construction throws is replaced by a SalvoInvalid, so the
	 * output still has one salvo per model.
	 */
	@Override
	public IFullSettingsData createSafe( IImmutableModelImpact[] inputData )
	{
		return create( inputData, true );
	}

	/**
	 * Strict entry: the first failure while building any salvo is rethrown wrapped in a
	 * RuntimeException, and no settings object is returned.
	 */
	@Override
	public IFullSettingsData create( IImmutableModelImpact[] inputData )
	{
		return create( inputData, false );
	};

	private IFullSettingsData create( IImmutableModelImpact[] inputData, boolean safe )
	{
		// Only the first model supplies the global settings; an empty array fails here with an
		// index exception before anything is built.
		IImmutableModelImpact modelStatic = inputData[0];

		// Salvos count
		int s = 0, salvoCount = inputData.length;

		// Full output data
		FullSettingsDataGeneric data = new FullSettingsDataGeneric();

		data.trigger = createTrigger( modelStatic );
		data.coder = createCoder( modelStatic );
		data.acquisitionAutoStop = modelStatic.isAcquisitionAutoStopped( );
		data.amplitudeRefValue = modelStatic.getAmplitudeRefValue( );

		// Transducers calibrations
		boolean isSaturationDetectionEnabled = false;
		boolean tfmFmcEnabled = false;
		// Calibrations are collected for every model before any salvo is built because
		// tfmFmcEnabled must already reflect all models: if any one has FMC, every standard salvo
		// refuses to build and TFM salvoes turn double bank off.
		for ( IImmutableModelImpact model : inputData )
		{
			data.transducerCalibrations.add( createTransducerCalibration( model ) );
			tfmFmcEnabled = tfmFmcEnabled || model.hasFMC( );
		}
		for ( s = 0; s < salvoCount; s++ )
		{
			IImmutableModelImpact model = inputData[s];
			ISalvoBase result;
			try
			{
				// Salvo
				result = createSalvo( model, s, tfmFmcEnabled );
				// Saturation detection is OR-ed only over non-TFM salvoes whose construction
				// succeeded, because a throwing createSalvo skips this line.
				if ( !model.isFTP( ) )
					isSaturationDetectionEnabled |= model.isSaturationDetectionEnabled( );
			}
			catch ( Throwable error )
			{
				// The placeholder keeps salvo positions aligned with input indices and with the
				// calibration list, which has one entry per model.
				if ( safe )
				{
					// Unexpected error while creating salvo, use default salvo
					result = new SalvoInvalid( );
				}
				else
				{
					throw new RuntimeException( error );
				}
			}
			// Salvoes are appended in input order, so salvo s always comes from inputData[s].
			data.salvoes.add( result );
		}
		data.isSaturationDetectionEnabled = isSaturationDetectionEnabled;

		return data;
	}

	// -----------------------------------------------------------------

	protected double[][] getDacCurves( IImmutableModelImpact model )
	{
		// Callers read each row as alternating gain and time values, with element 0 also used as
		// the curve's gain offset; a null row means no curve for that column or timeslot.
		return model.getDacCurves( );
	}

	// -----------------------------------------------------------------

	private ISalvoBase createSalvo( final IImmutableModelImpact model, int salvoIdx, boolean tfmFmcEnabled ) throws InterruptedException
	{
		ISalvoBase result;
		ASalvoBase aresult;
		// Fetched once through the overridable hook; when it returns null, no TCG curve is
		// produced for this salvo.
		final double[][] dacCurves = getDacCurves( model );
		if ( model.isFTP( ) )
		{
			// Salvo
			final boolean doubleBankEnabled = GekkoUtil.getApplication().getHAL().getPlatformProperties().isTFMDoubleBankModeAllowed() &&
											model.isDoubleBankModeEnabled() &&
											!tfmFmcEnabled;
			final int nbTirs = model.getNbTirsE( 0 );
			final int nbSeq = model.getNbSequences( );
			// Example: 4 shots per sequence and 3 sequences give 12 timeslots, and timeslot 6 is
			// sequence 1, shot 2.
			final int timeslotCount = nbTirs * nbSeq;
			SalvoTFM salvo = new SalvoTFM( );
			result = salvo;
			aresult = salvo;
			// Boost gate configuration
			salvo.isBoostEnabled = !model.isPWI( ) && // Only TOFE
									model.getFTP( ).isBoostEnabled( );
			// DoubleBank
			salvo.isDoubleBankModeEnabled = doubleBankEnabled;
			String msg = String.format( "TFM: salvo=%s doubleBank=%s", salvoIdx, salvo.isDoubleBankModeEnabled );
			LogSettings.printLn( msg );
			// PCI
			salvo.isPCIEnabled = model.getFTP( ).isPci( );
			salvo.isPitchCatch = ImpactTools.isPitchCatch( model.getTransducer( EnumModeER.RECEPTION ) );
			// Sets transducers, PRF and sampling delay offset; it must run before the timeslot
			// loop, which reads the emission and reception transducers back from the salvo.
			initializeSalvo( salvo, model );
			// TFM salvoes always get FIR off, while standard salvoes build a FIR from the model.
			salvo.fir = new FIROff( );
			salvo.iirFilterEnabled = model.isIIREnabled( );
			// By default all TFM salvoes are enabled and FIR is off
			salvo.isEnabled = true;
			// Pixel data
			salvo.isPixelDataEnabled = true; 
			// Dynamic TOF
			salvo.isEchoDynXEnabled = true; 
			salvo.isEchoDynZEnabled = true; 
			// FTP parameters
			FtpInfo ftpInfo = model.getFTP( ).getFtpInfo( );
			double pixelYStep = FTPTools.getPixelYStep( model.getFTP( ).getHauteur( ), ftpInfo );
			// pixelYStep and lambda feed both the envelope coefficient and the high-pass filter
			// below.
			double lambda = ImpactTools.computeLambda( model.getFTP( ).getMode( ), model.getMateriau( ), model.getTransducer( EnumModeER.EMISSION ) );
			// Envelope
			if ( model.isEnvelopMode() )
			{
				// Direct and indirect bounce modes work along columns using the vertical pixel
				// step; every other bounce mode works along rows using the horizontal step.
				if ( model.getFTPTypeRebond() == EnumRebond.DIRECT || model.getFTPTypeRebond() == EnumRebond.INDIRECT )
				{
					salvo.envelopeMode = ETfmEnvelopeMode.COLUMN;
					// Coefficient = 2 * deltaZ / lambda
					salvo.envelopeFilterCoef = FTPTools.computeEnvelopeFilterCoef( pixelYStep, lambda );
				}
				else
				{
					salvo.envelopeMode = ETfmEnvelopeMode.ROW;
					// Coefficient = 2 * deltaX / lambda
					double pixelXStep = FTPTools.getPixelXStep( model.getFTP( ).getLargeur( ), ftpInfo );
					salvo.envelopeFilterCoef = FTPTools.computeEnvelopeFilterCoef( pixelXStep, lambda );
				}
			}
			else
			{
				salvo.envelopeMode = ETfmEnvelopeMode.OFF;
			}
			// Filter
			if ( model.getFTP( ).isFilterEnabled( ) )
			{
				// The high-pass coefficients are always derived from the vertical pixel step and
				// twice lambda; only the filter mode set below switches between column and row.
				salvo.colummHighPassFilterCoeff = PCI_Tools.computeColumnHighPassFilterCoeffs( pixelYStep, lambda * 2 );
				if ( model.getFTPTypeRebond() == EnumRebond.DIRECT || model.getFTPTypeRebond() == EnumRebond.INDIRECT )
					salvo.filterMode = EFilterMode.COLUMN;
				else
					salvo.filterMode = EFilterMode.ROW;							
			}
			else
			{
				salvo.filterMode = EFilterMode.OFF;
			}
			// Pixel dimension
			salvo.pixelXCount = ftpInfo.getCountOfPixelX( );
			salvo.pixelYCount = ftpInfo.getCountOfPixelY( );
			salvo.tofXCount = ftpInfo.getCountOfTofX( );
			salvo.tofYCount = ftpInfo.getCountOfTofY( );
			LogSettings.printLn( "TFM: pixelX=" + salvo.pixelXCount + 
								" pixelY=" + salvo.pixelYCount + 
								" = " + (salvo.pixelXCount * salvo.pixelYCount) +
								" (TOF " + salvo.tofXCount + "x" + salvo.tofYCount + "=" +  (salvo.tofXCount * salvo.tofYCount) + ")"
								);
			// Byte buffer of TOF
			salvo.tof = model.getFTPTofByteBuffer(); 				
			// TOF for transmission and reception is identical
			salvo.isTOFERIdentical = model.isTofERIdentical( );
			// Dt
			salvo.dt = FTPTools.getDt( model.getMateriau( ), model.getFTP( ) );
			// FMC
			salvo.isFMCEnabled = false;
			// TCG
			final int countMax = Math.min( model.getNbTirs(), HardwarePropertiesManager.getCountOfColumnTcgMax() );
			// Curves are indexed by shot column and capped at the hardware column maximum: with 40
			// shots and a cap of 32, columns 32 to 39 get no curve even if defined. Null rows are
			// skipped, so salvo.curves holds only the defined ones, and tcgFirstColumn marks where
			// they begin. It stays -1 when every row is null and is left unset when dacCurves
			// itself is null.
			if ( dacCurves != null )
			{
				// Save index of first column
				int tcgFirstColumn = -1;
				for ( int i = 0; i < countMax; i++ )
				{
					if ( dacCurves[i] != null )
					{
						if ( tcgFirstColumn == -1 )
							tcgFirstColumn = i;
						TCGCurve tcgCurve = new TCGCurve( );
						tcgCurve.gainOffset = dacCurves[i][0];
						// Integer division drops a trailing unpaired value: a row of 6 values
						// gives 3 points, (v0,v1), (v2,v3) and (v4,v5), and a row of 7 values
						// gives the same 3 points.
						for ( int pointIx = 0; pointIx < dacCurves[i].length / 2; pointIx++ )
						{
							TCGPoint tcgPoint = new TCGPoint( );
							tcgPoint.gain = dacCurves[i][2 * pointIx];
							tcgPoint.time = dacCurves[i][2 * pointIx + 1];
							tcgCurve.points.add( tcgPoint );
						}
						salvo.curves.add( tcgCurve );						
					}
				}
				// Column of first curve
				salvo.tcgFirstColumn = tcgFirstColumn;
			}
			// Gain
			salvo.samplingDelay = model.getDigitDelay();
			// Example: a depth of 1001 samples at a period of 0.01 gives 10.0.
			salvo.samplingDepth = (model.getDigitDepth()-1) * model.getSamplingPeriod(); // firmware add 1 to depth
			salvo.analogicGainOnElementaryChannel = model.getGain().getGainAnaElementaire();
			salvo.firstNumericGainOnSum = model.getGain().getGainNumSomme();
			salvo.secondNumericGainOnSum = model.getGain().getGainNumAjustement();
			// Copies the model's gain array, in index order, into a boxed list.
			salvo.setBeamBalancingGains( IntStream.range( 0, model.getBeamBalancingGains().length ).mapToDouble( index -> model.getBeamBalancingGains()[index] ).boxed().collect( Collectors.toList() ) );
			salvo.isAnaFirst = model.isAnaFirst();
			// Timeslots
			for ( int timeslotIdx = 0; timeslotIdx < timeslotCount; timeslotIdx++ )
			{
				// Splits the flat index: with nbTirs = 4, timeslot 6 is sequence 1, shot 2.
				int numSeq = timeslotIdx / nbTirs;
				int numTir = timeslotIdx % nbTirs;
				TimeslotTFM timeslot = new TimeslotTFM( );
				// Check emission transducer is SCAN
				Map<Integer, Double> emissionDelayLaws = createEmissionDelayLaws( model, numSeq, numTir, salvo.getTransducerEmission() );
				timeslot.emissionDelays.clear();
				timeslot.emissionDelays.putAll( emissionDelayLaws );
				// Check reception transducer is SCAN
				Map<Integer, Double> receptionDelayLaws = createReceptionDelayLaws( model, numSeq, numTir, salvo.getTransducerReception() );
				timeslot.receptionDelays.clear();
				timeslot.receptionDelays.putAll( receptionDelayLaws );
				// Reception
				if ( !model.isPWI() )
				{
					// Maps each reception channel number to its position in the model's list; the
					// TreeMap orders the entries by channel number for the emission index lookup
					// below.
					TreeMap<Integer, Integer> sortedRecepectionMap = new TreeMap<>();
					int[] voiesReceptions = model.getListVoiesReceptions( 0, numSeq );
					for(int voieIdx = 0; voieIdx < voiesReceptions.length; voieIdx++)
					{
						// grille TOF cartesienne
						// TOFERIdent
						timeslot.receptionTofGridIndices.put( voiesReceptions[voieIdx], 0 * voiesReceptions.length + voieIdx );
						// TOFERDIff
						if ( !model.isTofERIdentical() )
							timeslot.receptionTofGridIndices.put( voiesReceptions[voieIdx], 1 * voiesReceptions.length + voieIdx );
						sortedRecepectionMap.put( voiesReceptions[voieIdx], voieIdx );
					}
					// Kept as the value when timeslotIdx is not below the number of reception
					// channels.
					timeslot.emissionTofGridIndex = timeslotIdx;
					int cnt=0;
					// Takes the list position of the timeslotIdx-th smallest channel: for channels
					// [7,3,5] and timeslot 0, the smallest channel is 3 at position 1, so the
					// emission index is 1.
					for (Map.Entry<Integer, Integer> entry : sortedRecepectionMap.entrySet()) 
					{  
						if(cnt++==timeslotIdx)
						{
							timeslot.emissionTofGridIndex = entry.getValue();
							break;
						}
					}  						
				}
				else
				{
					// PWI: emission grids take indices 0 to timeslotCount-1 and reception grids
					// follow them, so with 3 timeslots the channel at position 2 uses index 5.
					int l = 0, v = 0;
					timeslot.emissionTofGridIndex = timeslotIdx;
					int[] voiesReceptions = model.getListVoiesReceptions( 0, numSeq );
					for(int voieIdx = 0; voieIdx < voiesReceptions.length; voieIdx++)
					{
						l = timeslotCount + voieIdx;
						v = voiesReceptions[voieIdx];
						timeslot.receptionTofGridIndices.put( v, l );						
					}					
				}
				
				// Timeslots are added in flat index order, so a timeslot's position in the salvo
				// equals timeslotIdx.
				salvo.addTimeslot( timeslot );
			}
			// Double bank needs platform permission, the model setting and no FMC in any model; it
			// appends one empty timeslot after all acquisition timeslots.
			if ( doubleBankEnabled )
			{
				TimeslotTFM buildImageTimeslot = new TimeslotTFM( );
				salvo.addTimeslot( buildImageTimeslot );
			}
		}
		else
		{
			// If any model in the batch has FMC, every standard salvo fails here; in safe mode it
			// becomes a SalvoInvalid.
			if ( tfmFmcEnabled )
				throw new RuntimeException( "TFM FMC is not compatible with standard salvo" );
			final int nbTirs = model.getNbTirsE( 0 );
			final int nbSeq = model.getNbSequences( );
			final int timeslotCount = nbTirs * nbSeq;
			Salvo salvo = new Salvo( );
			result = salvo;
			aresult = salvo;
			initializeSalvo( salvo, model );
			// Filter
			initializeFirFilter( salvo, model );
			// IIR filter
			salvo.iirFilterEnabled = model.isIIREnabled();
			// RF or rectified RF
			salvo.signalType = model.isEnvelopMode() ? ESignalType.ENVELOPE : ESignalType.HF;
			// Gates
			boolean isSynchronized = false;
			// Gates are added in model order; a gate whose threshold must change is copied, so the
			// model's own gate object is left as it is.
			for ( Gate gate : model.getGates())
			{
				//		Lorsque a porte est configurée dans un autre mode d’oscilloscope que le mode RF,
				//		l’application dans la configuration joint à la trame DPEND
				//		passe systématiquement le mode de détection de pied de la porte à « positif »
				if(salvo.getSignalType() == ESignalType.ENVELOPE && gate.getThresholdType() != EThresholdType.POSITIVE) {
					Gate newGate = new Gate(gate);
					newGate.thresholdType = EThresholdType.POSITIVE;
					salvo.gates.add(newGate);
				} else {
					salvo.gates.add(gate);
				}
				// A single synchronized gate in an L0 model is enough to mark every TCG curve of
				// this salvo as synchronized.
				if ( model.isSynchronizedGate(gate.getId()) && model.isL0())
					isSynchronized = true;
			}
			// Gain
			salvo.samplingDelay = model.getDigitDelay();
			salvo.samplingDepth = (model.getDigitDepth()-1) * model.getSamplingPeriod(); // firmware add 1 to depth
			salvo.analogicGainOnElementaryChannel = model.getGain().getGainAnaElementaire();
			salvo.firstNumericGainOnSum = model.getGain().getGainNumSomme();
			salvo.secondNumericGainOnSum = model.getGain().getGainNumAjustement();
			salvo.setBeamBalancingGains( IntStream.range( 0, model.getBeamBalancingGains().length ).mapToDouble( index -> model.getBeamBalancingGains()[index] ).boxed().collect( Collectors.toList() ) );
			salvo.isAnaFirst = model.isAnaFirst();

			for ( int timeslotIdx = 0; timeslotIdx < timeslotCount; timeslotIdx++ )
			{
				//	Définition d’une salve
				//	Ensemble ordonné des séquences d’une acquisition.
				//  Les séquences définies dans la salve sont exécutées successivement.
				int numSeq = timeslotIdx / nbTirs;
				int numTir = timeslotIdx % nbTirs;

				Timeslot timeslot = new Timeslot( );

				// Check emission transducer is SCAN
				Map<Integer, Double> emissionDelayLaws = null;
				// Emission and reception delays are each chosen by whether their own
				// transducer is phased array; otherwise every active channel gets a zero delay.
				if ( salvo.getTransducerEmission().isPhasedArray() )
				{
					emissionDelayLaws = createEmissionDelayLaws( model, numSeq, numTir, salvo.getTransducerEmission() );
					timeslot.emissionDelays.clear();
					timeslot.emissionDelays.putAll( emissionDelayLaws );
				}
				else
				{
					// Put always 0
					for ( int channel : salvo.getTransducerEmission().getActiveChannels())
					{
						// Each active channel receives a zero delay, so the timeslot still lists
						// every active channel.
						timeslot.emissionDelays.put( channel, 0.0 );
					}						
				}

				// Check reception transducer is SCAN
				Map<Integer, Double> receptionDelayLaws = null;
				if ( salvo.getTransducerReception().isPhasedArray() )
				{
					receptionDelayLaws = createReceptionDelayLaws( model, numSeq, numTir, salvo.getTransducerReception() );
					timeslot.receptionDelays.clear();
					timeslot.receptionDelays.putAll( receptionDelayLaws );
				}
				else
				{
					// Put always 0
					for ( int channel : salvo.getTransducerReception().getActiveChannels())
						timeslot.receptionDelays.put( channel, 0.0 );
				}

				// TCG
				if ( dacCurves != null && dacCurves.length > 0 )
				{
					// Here the DAC array is indexed by timeslot, not by shot column as in TFM, so
					// when non-empty it must hold at least timeslotCount entries; a null entry
					// leaves that timeslot without a curve.
					if ( dacCurves[timeslotIdx] != null )
					{
						TCGCurve tcgCurve = new TCGCurve( );
						tcgCurve.isSynchronized = isSynchronized;
						tcgCurve.gainOffset = dacCurves[timeslotIdx][0];
						for ( int pointIx = 0; pointIx < dacCurves[timeslotIdx].length / 2; pointIx++ )
						{
							double tof = dacCurves[timeslotIdx][2 * pointIx + 1];
							TCGPoint tcgPoint = new TCGPoint( );
							tcgPoint.gain = dacCurves[timeslotIdx][2 * pointIx];
							tcgPoint.time = tof;
							tcgCurve.points.add( tcgPoint );
						}
						timeslot.tcgCurve = tcgCurve;						
					}
				}
				// As in TFM, the position of a timeslot in the salvo equals its flat index.
				salvo.addTimeslot( timeslot );
			} // timeslots
		} // FTP/Salvo

		return result;
	}

	private void initializeFirFilter( ASalvoBase salvo, IImmutableModelImpact model )
	{
		// Builds the FIR through the shared tools class; only standard salvoes call this.
		salvo.fir = SettingsGeneratorDataProducerTools.createFIR( model );
	}

	// ------------------------------------------------------------------------

	protected ITrigger createTrigger( final IImmutableModelImpact modelStatic )
	{
		// Subclass hook; by default the trigger is built from the first model alone.
		return SettingsGeneratorDataProducerTools.createTrigger( modelStatic );
	}

	// ------------------------------------------------------------------------

	public static Coder createCoder( final IImmutableModelImpact modelStatic )
	{
		// Builds one entry for each coder input the enum defines, so the result covers all inputs
		// whether or not the model configures an axis for them.
		final Codeur codeur = modelStatic.getCodeur();
		Coder coder = new Coder( );
		for ( ECoderInput input : ECoderInput.values() )
		{
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis( codeur, input.getIdx() );
			// A button axis becomes a CoderButton; any other axis, or no axis at all, becomes a
			// plain CoderInput.
			if ( axeCodeur != null && axeCodeur instanceof AxeBoutonCodeur )
			{
				CoderButton coderButton = new CoderButton( );
				Action action = ( (AxeBoutonCodeur) axeCodeur ).getLongPressAction();
				// TBC
				coderButton.longPressDuration = ELongPressDuration.LPD_1_SECOND;
				// Supported coder reset actions
				if ( action instanceof ActionReset )
				{
					ActionReset actionReset = (ActionReset) action;
					// The reset action stores an index into the coder's axis list; the input of
					// that axis is the one reset by a long press.
					int resetInput = codeur.getAxe().get( actionReset.getAxeCodeurIdx( ) ).getInput( );
					coderButton.addCoderInputResetByLongPress( ECoderInput.getInputFromIdx( resetInput ) );
				}
				// getTopDetectionMode throws for any mode other than clock/direction and
				// quadrature, which aborts the whole coder build.
				coderButton.topDetectionMode = getTopDetectionMode( axeCodeur.getMode( ) );
				coder.coderInputs.put( input, coderButton );				
			}
			else
			{
				CoderInput coderInput = new CoderInput( );
				if ( axeCodeur != null )
				{
					coderInput.inverted = axeCodeur.isInverted( );
					coderInput.topDetectionMode = getTopDetectionMode( axeCodeur.getMode( ) );
				}
				else
				{
					// Inputs without a configured axis default to non-inverted quadrature.
					coderInput.inverted = false;
					coderInput.topDetectionMode = ECoderTopDetectionMode.QUADRATURE;					
				}
				coder.coderInputs.put( input, coderInput );				
			}
		}
		
		return coder;
	}

	// ------------------------------------------------------------------------

	private void initializeSalvo( ASalvoBase salvo, final IImmutableModelImpact model )
	{
		// Transducers
		salvo.transducerEmission = createTransducerEmission( model );
		// The PRF set next is the manual value scaled by one millionth, so 2000 becomes 0.002.
		salvo.transducerReception = createTransducerReception( model );
		// PRF
		salvo.prf = model.getPRFManual() * 1e-6;
		// Sampling delay offset
		salvo.samplingDelayOffset = model.getTimeDelay();
	}

	// ------------------------------------------------------------------------

	private Map<Integer, Double> createEmissionDelayLaws( final IImmutableModelImpact model, int numSeq, int numTir, ITransducerEmission transducer )
	{
		// Delays for one shot of one sequence; the channel list and the delay array are matched by
		// position.
		Map<Integer, Double> emissionDelayLaws = new HashMap<>( );
		float[] emissionDelay = model.getListRetardsEmission( 0, numSeq, numTir );
		int[] voiesE = model.getListVoiesEmissions( 0, numSeq );
		Set<Integer> emissionChannels = model.getEmissionChannels( ); // there may be more channels in model than in transducer
		// The delay array must be at least as long as the channel list, or an unchecked
		// RuntimeException is thrown; extra delays are ignored.
		int chCount = voiesE.length;
		if ( emissionDelay.length < chCount )
			throw new RuntimeException( );
		for ( int idx = 0; idx < chCount; idx++ )
		{
			int chE = voiesE[idx];
			// Only channels that are active on the transducer and also present in the model's
			// emission set get a delay; the others are left out of the map rather than set to
			// zero.
			if ( transducer.getActiveChannels().contains( chE ) && emissionChannels.contains( chE ) )
				emissionDelayLaws.put( chE, (double) emissionDelay[idx] );
		}
		return emissionDelayLaws;
	}

	private Map<Integer, Double> createReceptionDelayLaws( final IImmutableModelImpact model, int numSeq, int numTir, ITransducerReception transducer )
	{
		// Mirrors the emission builder using reception channels; the delay lookup passes 0 as its
		// last argument.
		Map<Integer, Double> receptionDelayLaws = new HashMap<>( );
		float[] receptionDelay = model.getListRetardsReception( 0, numSeq, numTir, 0 );
		int[] voiesR = model.getListVoiesReceptions( 0, numSeq );
		Set<Integer> receptionChannels = model.getReceptionChannels( ); // there may be more channels in model than in transducer
		int chCount = voiesR.length;
		if ( receptionDelay.length < chCount )
			throw new RuntimeException( );
		for ( int idx = 0; idx < chCount; idx++ )
		{
			int chR = voiesR[idx];
			if ( transducer.getActiveChannels().contains( chR ) && receptionChannels.contains( chR ) )
				receptionDelayLaws.put( chR, (double) receptionDelay[idx] );
		}
		return receptionDelayLaws;
	}

	// ------------------------------------------------------------------------

	public static TransducerCalibration createTransducerCalibration( final IImmutableModelImpact model )
	{
		// Phased-array status comes from the emission transducer and connector, while the
		// balancing data below is read from the reception transducer.
		boolean isPA = ImpactTools.isPA( model.getTransducer( EnumModeER.EMISSION ), model.getConnector() ); // Sonde PA
		TransducerCalibration transducerCalibration = new TransducerCalibration( );
		transducerCalibration.isPhasedArray = isPA;

		// Every reception channel gets its mapping and a 0 dB default, so channels without
		// balancing data keep a neutral gain.
		for ( int channelIdx : model.getReceptionChannels() )
		{
			int realIdx = model.getChannelMappingReception( channelIdx );
			transducerCalibration.channelsMapping.put( channelIdx, realIdx );
			// Default value
			transducerCalibration.balancingGains.put( channelIdx, 0.0 );
		}

		// Emplacement equilibrage
		if ( isPA && model.getTransducer( EnumModeER.RECEPTION ).getEquilibrage() != null
				&& model.getTransducer( EnumModeER.RECEPTION ).getEquilibrage().getAmplicationParVoie().size( ) > 0 )
		{
			// Disabled channels get -100 dB; the others turn the stored linear factor into dB, so
			// a factor of 2.0 gives about 6.02 dB and 1.0 gives 0 dB.
			for ( int channelIdx : model.getReceptionChannels() )
			{
				if ( model.getTransducer( EnumModeER.RECEPTION ).getEquilibrage().getDisabledChannels().contains( channelIdx ) )
				{
					transducerCalibration.balancingGains.put( channelIdx, -100.0 );
				}
				else
				{
					// equilibrage stocke les ampliGain multiplicative ampliGain=10(gain(dB)/20)
					double gain = 20 * Math.log10( model.getTransducer( EnumModeER.RECEPTION ).getEquilibrage().getAmplicationParVoie().get( channelIdx ) );
					transducerCalibration.balancingGains.put( channelIdx, gain );
				} 
			}
		} 
		
		return transducerCalibration;
	}

	// ------------------------------------------------------------------------

	public static TransducerEmission createTransducerEmission( final IImmutableModelImpact model )
	{
		final TransducerEmission transducerEmission = new TransducerEmission( );
		// The mapping loop below covers every emission channel in the model, not only those active
		// on the transducer.
		transducerEmission.isPhasedArray = ImpactTools.isPA( model.getTransducer( EnumModeER.EMISSION ), model.getConnector() ); // Sonde
		transducerEmission.isDualContinuous = ImpactTools.isDualContinuous( model.getTransducer( EnumModeER.EMISSION ) );
		transducerEmission.pulseTension = model.getPulseTension();
		transducerEmission.pulseWidth = model.getPulseWidth( );
		transducerEmission.centralFrequency = model.getTransducer( EnumModeER.EMISSION ).getSonde().getFreqCentrale();
		for ( int channelIdx : model.getEmissionChannels() )
		{
			int realIdx = model.getChannelMappingEmission( channelIdx );
			transducerEmission.channelsMapping.put( channelIdx, realIdx );
		}
		return transducerEmission;
	}

	public static TransducerReception createTransducerReception( final IImmutableModelImpact model )
	{
		final TransducerReception transducerReception = new TransducerReception( );
		transducerReception.isPhasedArray = ImpactTools.isPA( model.getTransducer( EnumModeER.RECEPTION ), model.getConnector() ); // Sonde
		transducerReception.isDualContinuous = ImpactTools.isDualContinuous( model.getTransducer( EnumModeER.RECEPTION ) );
		// Inverse of the sampling period, so a period of 0.01 gives 100.
		transducerReception.samplingFrequency = 1.0 / model.getSamplingPeriod( );
		
		// Preparation and verification modes force TOFD and the conventional attenuator off; every
		// other mode takes both values from the model.
		switch(model.getMode()) {
        case PrepVerif_Equilibrage:
        case PrepVerif_Piece:
        case PrepVerif_Sonde:
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_ZeroCalibration:
        	transducerReception.tofd = false;
    		transducerReception.convAttenuatorEnabled = false;
        	break;
        default:
        	transducerReception.tofd = model.isTOFDModel( );
    		transducerReception.convAttenuatorEnabled = model.getGain().isConvAttenuator();
		}

		// The averaging step value is turned into the hardware enum by the enum's own lookup.
		transducerReception.averageMode = EAverageMode.getModeFromStep(model.getMoyennage().value()); 
 		for ( int channelIdx : model.getReceptionChannels() )
		{
			int realIdx = model.getChannelMappingReception( channelIdx );
			transducerReception.channelsMapping.put( channelIdx, realIdx );
		}
		return transducerReception;
	}

	// -----------------------------------------------------------------------

	public static ECoderTopDetectionMode getTopDetectionMode( EnumMode mode )
	{
		final ECoderTopDetectionMode coderTopDetectionMode;

		// Only clock/direction and quadrature are mapped; any other mode throws
		// UnsupportedOperationException.
		switch ( mode )
		{
		case CLOCK_DIR:
			coderTopDetectionMode = ECoderTopDetectionMode.CLOCK_AND_DIRECTION;
			break;

		case QUADRATURE:
			coderTopDetectionMode = ECoderTopDetectionMode.QUADRATURE;
			break;

		default:
			throw new UnsupportedOperationException( );
		}

		return coderTopDetectionMode;
	}

	public static ECoderTopDetectionMode getCoderTopDetectionMode( Codeur codeur )
	{
		// Resolves the coder's mode through PropertyTypes, then applies the same two-mode mapping.
		return getTopDetectionMode( PropertyTypes.getCoderMode( codeur ) );
	}

}
