package fr.pelnenia.impact.util;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractorWithSoftwareAxisInversion;
import fr.pelnenia.impact.core.position.extractor.CosinusPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.MultPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.SinusPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ImpactTools {

	public interface IFinderCoderAxis {
		AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int input);
	}

	public static double getMaxDeltaGateTime(double gate1Start, double gate1End, double gate2Start, double gate2End) {
		double minStart = Math.min(gate1Start, gate2Start);
		// This is the span covering both gates, from the earliest start to the latest end, so any
		// gap between them is included.
		double maxEnd = Math.max(gate1End, gate2End);
		return maxEnd - minStart;
	}

	public static int getCompressionFactor(double transFreq, double samplingFreq, JobRecording jobRecording, double ratio) {
		EnumCompressionMode compressionMode = jobRecording.getCompressionMode();
		switch (compressionMode) {
			// The factor is the number of samples per transducer period, scaled by ratio, divided
			// by a target count per period (6, 4 or 10). Example: samplingFreq 100 MHz, transFreq
			// 5 MHz, ratio 1 gives 20 / 6 = 3.33, truncated to 3. The result is never below 1, so
			// compression is never turned off by rounding.
			case OPTIMIZED:			 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 6.));
			case REDUCED_FILE_SIZE:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 4.));
			case HIGH_RESOLUTION:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 10.));
			// Unlike the RafaleParamAcq overload, the manual factor is returned as stored, without
			// the lower bound of 1.
			case MANUAL:			 return jobRecording.getFactorCompression();
		}
		throw new UnsupportedOperationException();
	}

	public static int getCompressionFactor(double transFreq, double samplingFreq, RafaleParamAcq rafaleParamAcq, double ratio) {
		// A missing compression mode on the salvo parameters is treated as MANUAL, so the stored
		// factor is used.
		return getCompressionFactor(transFreq, samplingFreq, rafaleParamAcq,
			rafaleParamAcq.getCompressionMode() == null ? EnumCompressionMode.MANUAL : rafaleParamAcq.getCompressionMode(), ratio);
	}

	public static int getCompressionFactor(double transFreq, double samplingFreq, RafaleParamAcq rafaleParamAcq, 
			EnumCompressionMode compressionMode, double ratio) {

		switch (compressionMode) {
			case OPTIMIZED:			 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 6.));
			case REDUCED_FILE_SIZE:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 4.));
			case HIGH_RESOLUTION:	 return Math.max(1, (int) ((ratio * (samplingFreq / transFreq)) / 10.));
			// Manual factors below 1 are raised to 1.
			case MANUAL:			 return Math.max(1, rafaleParamAcq.getFactorCompression());
		}
		throw new UnsupportedOperationException();
	}

	public static double getMaxTransFreq(Rafales rafales) {
		int size = rafales.getRafale().size();
		double[] freq = new double[size];
		for (int i=0; i<size; i++)
		{
			freq[i] = rafales.getRafale().get(i).getTransducerEmission().getSonde().getFreqCentrale();
		}
		
		// Reads the center frequency of the emission transducer of every salvo.
		return MathUtil.max(freq);
	}

	/** Returns the index of the transducer with the highest center frequency among those
	 *  having the given connector type, or -1 if there is none. */
	public static int getTransducerIdWithMaxCenterFrequency(List<Transducer> listTransducers, boolean isPAConnector) {
		// Starting from f = 0 means a transducer is picked only if its center frequency is
		// strictly positive; on a tie the first one in list order wins.
		int iMax = -1;
		int i = 0;
		double f = 0.;
		for (Transducer trans : listTransducers){
			boolean currentPAConnector = isPAConnector(trans);

			// Because == binds tighter than ^, this reads isPAConnector ^ (currentPAConnector ==
			// false), which is true exactly when both flags are equal, so only transducers with
			// the requested connector type are kept.
			if (isPAConnector ^ currentPAConnector == false){
				if (f < trans.getSonde().getFreqCentrale()){
					f = trans.getSonde().getFreqCentrale();
					iMax = i;
				}
			}
			i++;
		}
		return iMax;
	}

	/** Returns the subset of transducers having the same connector as the transducer passed in the param. */
	public static List<Transducer> getTransducerListSameConnector(Impact impact, Transducer currentTransducer) {
		List<Transducer> listTransducers = impact.getPrepVerif().getTransducers().getTransducer();
		List<Transducer> transducers = new ArrayList<Transducer>();

		boolean isPAConnector = isPAConnector(currentTransducer);
		for (Transducer trans : listTransducers){
		
			boolean currentPAConnector = isPAConnector(trans);

			// Same precedence as above: a transducer is kept when its connector type equals that
			// of currentTransducer, so currentTransducer itself is included if it is in the list.
			if (isPAConnector ^ currentPAConnector == false){
				transducers.add(trans);
			}
		}
		
		return transducers;
	}

	public static List<Transducer> getTransducerListSameConnector(List<Transducer> listTransducers, boolean isPAConnector) {
		// Keep the transducers with the requested connector type
		List<Transducer> transducers = new ArrayList<Transducer>();		
		for (Transducer trans : listTransducers){
			boolean currentPAConnector = isPAConnector(trans);

			if (isPAConnector ^ currentPAConnector == false){
				transducers.add(trans);
			}
		}
		return transducers;
	}

	public static double getMaxCenterFrequency(List<Transducer> listTransducers, boolean isPAConnector) {
		// Requires at least one transducer of the requested connector type with a positive center
		// frequency; otherwise the index is -1 and List.get throws IndexOutOfBoundsException.
		return listTransducers.get(ImpactTools.getTransducerIdWithMaxCenterFrequency(listTransducers, isPAConnector)).getSonde().getFreqCentrale();
	}

	public static int getMinSamplingPeriod(List<Transducer> listTransducers) {
		//Get all transducers with a PA connector
		List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(listTransducers, true);

		if (paTransducers.size() > 0) {
			List<Integer> samplings = paTransducers.stream().map(t -> t.getReglageHardTransducer().getSamplingPeriod()).collect(Collectors.toList());
			// Returns the smallest sampling period among phased-array transducers only.
			return samplings.stream().min(Integer::compare).get();
		}
		else
			// No PA transducers, so no need to check sampling periods 
			return -1;
	}

	public static int getTypeOndeMask(Balayage balayage, EnumReflexionDisplay reflexionDisplay) {
		EnumTypeOnde typeOnde = getTypeOnde(balayage);
		boolean reflection = isRaypathReflection(balayage, reflexionDisplay);
		return getTypeOndeMask(typeOnde, reflection);
	}
	
	public static int getTypeOndeMask(EnumTypeOnde typeOnde) {
		// Only L and T waves have a mask; any other wave type throws.
		switch (typeOnde) {
			case ONDE_L:   return 8;
			case ONDE_T:   return 16;
		}
		throw new UnsupportedOperationException();
	}
	
	public static int getReflectedTypeOndeMask(EnumTypeOnde typeOnde) {
		// Bit 31 is the sign bit of an int, so every reflected mask is negative: ONDE_L gives 8 |
		// 0x80000000 = -2147483640. Compare these masks with == or bit tests, never with < or >.
		return getTypeOndeMask(typeOnde) | (1 << 31);
	}
	
	/**
	 * Direct path gives 8 (ONDE_L) or 16 (ONDE_T); a reflected path gives the same value with bit
	 * 31 set.
	 */
	public static int getTypeOndeMask(EnumTypeOnde typeOnde, boolean reflection) {
		// reflected ray paths add the 2^31 bit to the type onde mask (8/16)
		if (reflection)
			return getReflectedTypeOndeMask(typeOnde);
		else
			return getTypeOndeMask(typeOnde);
	}
	
	/**
	 * Index 0 holds the direct mask and index 1 the reflected mask, for the same wave type.
	 */
	public static int[] getTypeOndeMasks(Balayage balayage) {
		int[] result = new int[2];
		EnumTypeOnde typeOnde = getTypeOnde(balayage);
		result[0] = getTypeOndeMask(typeOnde);
		result[1] = getReflectedTypeOndeMask(typeOnde);
		return result;
	}

	public static double computeSpecimenSpeed(EnumTypeOnde typeOnde, PieceParametrique piece)
	{
		double specimenSpeed;
		switch (typeOnde) {
		case ONDE_L:   specimenSpeed = piece.getMateriau().getVitesseOndeL(); break;
		case ONDE_T:   specimenSpeed = piece.getMateriau().getVitesseOndeT(); break;
		
		default: throw new UnsupportedOperationException();
		}
		return specimenSpeed;
	}

	public static long computeStorageSize(long frameSize, long scanPositionCount, long incrementPositionCount, Impact impact) {

		// Only the first salvo is used to decide the storage layout and the shot and sequence
		// counts.
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);

		if (isCarto(impact, rafale)) {
			TrajectoryAxis secondAxis = impact.getReglage().getMotion().getTrajectory().getSecondAxis();
			// The step from the increment axis replaces incrementPositionCount in this branch.
			if (secondAxis instanceof TrajectoryIncrementAxis && secondAxis != null) {
				TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis) secondAxis;

				// An increment axis holds distance / step + 1 positions, counting both ends:
				// distance 10 with step 2 gives 6 positions. The cast truncates, so a distance
				// that is not a multiple of step drops the partial step.
				return scanPositionCount * ((long) (computeDistance(incrementAxis) / incrementAxis.getStep() + 1)) * frameSize;
			} else {
				int shotCount = getShotCount(rafale);
				int sequenceCount = getSequenceCount(rafale);

				// the frames of all shots and sequences are counted in the increment positions
				return scanPositionCount * incrementPositionCount * frameSize / (shotCount * sequenceCount);
			}
		} else {
			return scanPositionCount * incrementPositionCount * frameSize;
		}
	}

	public static boolean isTRL(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL;
	}

	public static boolean isTOFD(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
	}

	public static boolean isPitchCatch(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch;
	}

	public static boolean isPE(Transducer transducer) {
		return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeSimple;
	}

	public static boolean isEchoDyn(EnumScanType scanType) {
		// Matches any scan type whose name contains ECHO, whatever its case.
		return scanType.toString().toUpperCase().contains("ECHO");
	}

	public static double getS(Chamfer chamfer) {
		if (chamfer instanceof SymmetricChamfer) {
			if (chamfer instanceof ChamferNotStraight)
				return ((ChamferNotStraight) chamfer).getS();
			else if (chamfer instanceof ChamferStraight)
				return 0;
			throw new UnsupportedOperationException();
		} else if (chamfer instanceof AsymmetricChamfer) {
			return ((AsymmetricChamfer) chamfer).getS();
		}
		throw new UnsupportedOperationException();
	}

	public static  int getShotCount(Rafale salvo) {
		return getShotCount(salvo, false);
	}

	public static  int getShotCount(Rafale salvo, boolean atfmProfile) {
		CalibrationTirs calibTirs = salvo.getCalibTirs();
		// A salvo without a scan calibration counts as one shot and one sequence.
		if (calibTirs != null && calibTirs instanceof CalibrationBalayage)
		{
			Balayage balayage = ((CalibrationBalayage) calibTirs).getBalayage();
			if (balayage instanceof BalayageSectoriel)
				return computeNbTirs((BalayageSectoriel) balayage);
			else if (balayage instanceof BalayageElectronique)
				return 1; 
			else if (balayage instanceof BalayageCompound)
				return 1; 
			else if (balayage instanceof BalayageImportCivaLaws)
				return ((BalayageImportCivaLaws) balayage).getNt();
			else if (balayage instanceof FTP)
				return FTPTools.getNbTir(((FTP) balayage).getFtpInfo());
			else if (balayage instanceof ATFM) {
				// For ATFM the profile zone and the inspection zone can have different shot
				// counts, so the caller picks one with atfmProfile.
				if (atfmProfile)
					return FTPTools.getNbTir(((ATFM) balayage).getZoneProfileFtpInfo());
				else
					return FTPTools.getNbTir(((ATFM) balayage).getZoneInspectionFtpInfo());
			} 
			throw new UnsupportedOperationException();
		}
		else
			return 1;
	}

	public static  int getSequenceCount(Rafale salvo) {
		CalibrationTirs calibTirs = salvo.getCalibTirs();
		if (calibTirs != null && calibTirs instanceof CalibrationBalayage)
		{
			Balayage balayage = ((CalibrationBalayage) calibTirs).getBalayage();
			if (balayage instanceof BalayageSectoriel)
				return 1; 
			else if (balayage instanceof BalayageElectronique)
				return computeNbTirs((BalayageElectronique) balayage);
			else if (balayage instanceof BalayageCompound)
				return computeNbTirs((BalayageCompound) balayage);
			else if (balayage instanceof BalayageImportCivaLaws)
				return ((BalayageImportCivaLaws) balayage).getNs();
			else if (balayage instanceof FTP)
				return 1; 
			else if (balayage instanceof ATFM)
				return 1; 
			throw new UnsupportedOperationException();
		}
		else
			return 1;
	}

	public static IPositionExtractor buildTimePositionExtractor() {
		return new TimePositionExtractor();
	}

	public static IPositionExtractor buildMotorizedPositionExtractor(double speed) {
		return new MultPositionExtractor(speed, new TimePositionExtractor());
	}

	public static IPositionExtractor buildCoderPositionExtractor(AxeCodeur axeCodeur, double offset,
			boolean hardwareAxisInversion, boolean invertedTrajectory) {
		IPositionExtractor positionExtractor;

		// With hardware inversion, the raw count is used and the trajectory direction is ignored.
		if (hardwareAxisInversion)
			positionExtractor = new CoderPositionExtractor(axeCodeur.getInput(), axeCodeur.getStart() + offset, axeCodeur.getResolution());
		else
			positionExtractor = new CoderPositionExtractorWithSoftwareAxisInversion(axeCodeur.getInput(), axeCodeur.getStart() + offset, axeCodeur.getResolution(), axeCodeur.isInverted() ^ invertedTrajectory);
		return positionExtractor;
	}

	public static IPositionExtractor buildCoderPositionExtractor(AxeCodeur axeCodeur, boolean hardwareAxisInversion) {
		IPositionExtractor positionExtractor;

		if (hardwareAxisInversion)
			positionExtractor = new CoderPositionExtractor(axeCodeur.getInput(), axeCodeur.getStart(), axeCodeur.getResolution());
		else
			positionExtractor = new CoderPositionExtractorWithSoftwareAxisInversion(axeCodeur.getInput(), axeCodeur.getStart(), axeCodeur.getResolution(), axeCodeur.isInverted());
		return positionExtractor;
	}

	private static class FinderCoderAxis implements IFinderCoderAxis
	{
		@Override
		public AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int input) {
			return ImpactTools.findCoderAxis(codeurMeca, input);
		}
	}

	public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, boolean hardwareAxisInversion) {
		return ImpactTools.buildScanningPositionExtractor(trajectory, codeurMeca, offset, new FinderCoderAxis(), hardwareAxisInversion);
	}

	// todo : unify it with coder position extractor
	public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, IFinderCoderAxis finderCoderAxis, boolean hardwareAxisInversion) {
		IPositionExtractor positionExtractor;
		TrajectoryAxis firstAxis = trajectory.getFirstAxis();

		// Computed before the null check, so computeInverted receives the axis even when it is
		// null.
		boolean invertedTrajectory = computeInverted(firstAxis);
		if (firstAxis == null) {
			positionExtractor = new FixedPositionExtractor(0);
		} else if (firstAxis instanceof TrajectoryTimeAxis) {
			positionExtractor = new TimePositionExtractor();
		} else if (firstAxis instanceof TrajectoryEncodedAxis) {
			if (codeurMeca == null) {
				positionExtractor = new FixedPositionExtractor(0);
			} else {
				TrajectoryEncodedAxis firstEncodedAxis = (TrajectoryEncodedAxis) firstAxis;
				int input = firstEncodedAxis.getInput();

				AxeCodeur coderAxis = finderCoderAxis.findCoderAxis(codeurMeca, input);
				if (coderAxis == null) {
					// When no coder axis matches, the extractor returns the input number itself as
					// a fixed position, while the increment axis returns 0 in the same case.
					positionExtractor = new FixedPositionExtractor(input);
				} else {

					if (codeurMeca instanceof OneAxisCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof TwoAxisCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof RollScanCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof NozzleCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof BrasSinus) {

						// The BrasSinus extractor always reads axes 0 and 1 of the coder, whatever
						// input the trajectory names, and the per-axis extractors get no offset.
						IPositionExtractor rPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(0), hardwareAxisInversion);
						IPositionExtractor ztPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(1), hardwareAxisInversion);
						CosinusPositionExtractor cosinusPositionExtractor = new CosinusPositionExtractor(rPositionExtractor, ztPositionExtractor);
						// The sign flip is applied here in software only when the hardware does
						// not invert the axis; with hardware inversion the factor stays 1. The
						// offset is added after the sign is applied.
						positionExtractor = new OffsetedPositionExtractor(offset, new MultPositionExtractor(invertedTrajectory && hardwareAxisInversion == false ? -1 : 1, cosinusPositionExtractor));

					} else {
						throw new UnsupportedOperationException();
					}
				}
			}
		} else {
			throw new UnsupportedOperationException();
		}

		return positionExtractor;
	}

	public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, boolean hardwareAxisInversion) {
		return buildIncrementPositionExtractor(trajectory, codeurMeca, offset, new FinderCoderAxis(), hardwareAxisInversion);
	}

	/** @param hardwareAxisInversion if true the coder axis inversion is left to the hardware,
	 *                               otherwise the positions are inverted in software
	 * */
	public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca, double offset, IFinderCoderAxis finderCoderAxis, boolean hardwareAxisInversion) {
		IPositionExtractor positionExtractor;
		TrajectoryAxis secondAxis = trajectory.getSecondAxis();
		boolean invertedTrajectory = computeInverted(secondAxis);
		if (secondAxis == null) {
			positionExtractor = new FixedPositionExtractor(0);
		} else if (secondAxis instanceof TrajectoryEncodedAxis) {
			if (codeurMeca == null) {
				positionExtractor = new FixedPositionExtractor(0);
			} else {
				TrajectoryEncodedAxis secondEncodedAxis = (TrajectoryEncodedAxis) secondAxis;
				int input = secondEncodedAxis.getInput();

				AxeCodeur coderAxis = finderCoderAxis.findCoderAxis(codeurMeca, input);
				if (coderAxis == null) {
					positionExtractor = new FixedPositionExtractor(0);
				} else {
					if (codeurMeca instanceof OneAxisCoder) {
						// One-axis and roll-scan coders have no encoded second axis, so the
						// increment position stays at 0.
						positionExtractor = new FixedPositionExtractor(0);
					} else if (codeurMeca instanceof TwoAxisCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof RollScanCoder) {
						positionExtractor = new FixedPositionExtractor(0);
					} else if (codeurMeca instanceof NozzleCoder) {
						positionExtractor = buildCoderPositionExtractor(coderAxis, offset, hardwareAxisInversion, invertedTrajectory);
					} else if (codeurMeca instanceof BrasSinus) {
						IPositionExtractor rPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(0), hardwareAxisInversion);
						IPositionExtractor ztPositionExtractor = buildCoderPositionExtractor(codeurMeca.getAxe().get(1), hardwareAxisInversion);
						SinusPositionExtractor sinusPositionExtractor = new SinusPositionExtractor(rPositionExtractor, ztPositionExtractor);
						positionExtractor = new OffsetedPositionExtractor(offset, new MultPositionExtractor(invertedTrajectory && hardwareAxisInversion == false ? -1 : 1, sinusPositionExtractor));
					} else {
						throw new UnsupportedOperationException();
					}
				}
			}
		} else if (secondAxis instanceof TrajectoryIncrementAxis) {
			TrajectoryIncrementAxis secondIncrementAxis = (TrajectoryIncrementAxis) secondAxis;
			// The step is multiplied by the count read on the coder input, with resolution +1 or
			// -1 giving the direction. A roll-scan coder reads the input of its second axis; every
			// other coder reads input 4.
			boolean increasingDirection = !ImpactTools.computeInverted(secondIncrementAxis);

			if (codeurMeca instanceof RollScanCoder) {
				positionExtractor = new OffsetedPositionExtractor(offset, 
					new MultPositionExtractor(secondIncrementAxis.getStep(), new CoderPositionExtractor(codeurMeca.getAxe().get(1).getInput(), 0, increasingDirection ? 1 : -1)));
			} else {
				positionExtractor = new OffsetedPositionExtractor(offset, 
					new MultPositionExtractor(secondIncrementAxis.getStep(), new CoderPositionExtractor(4, 0, increasingDirection ? 1 : -1)));
			}
		} else {
			throw new UnsupportedOperationException();
		}

		return positionExtractor;
	}
}
