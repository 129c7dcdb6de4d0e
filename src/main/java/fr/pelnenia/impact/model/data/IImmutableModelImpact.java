/*
 * Declares the read-only side of the impact inspection model, on top of the IModelUS and
 * signal-dynamic contracts it extends. It covers the acquisition mode, digitization and shot
 * settings, transducers, ray paths, scan axis positions, gains, gates and channel mappings.
 * IModelImpact extends it, and helpers such as TimeDepthConvImpactTools take this type to read the
 * emission transducer, wave velocities and angles when laying out ray paths. No setter is declared
 * here, so code that holds only this type can read settings but cannot change them through it.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.nio.ByteBuffer;
import java.util.Set;

public interface IImmutableModelImpact extends IModelUS, GainUtils.ISignalDynamicProperties {

	/**
	 * Get the current mode of model (state machine)
	 * 
	 * @return the current mode
	 */
	public ModelMode getMode();

	/**
	 * ModelImpactCleanUp passes this value both to the merge manager build and to the merged skew
	 * extractor, so those two parts of that class work with the same count.
	 */
	public int getNumRafale();

	public int getDigitDepth();

	public double getDigitDelay();

	public IRONode<Double> getDigitDelayNode();

	public IRONode<Double> getRangeNode();

	public double getTimeDelay();

	public double getSamplingPeriod();

	public int getCompressionFactor();

	public boolean isFTP();

	public boolean isATFM();
	
	/**
	 * Get the ToF Table Fallback
	 * 
	 * @return the ToF Table Fallback ByteBuffer
	 */
	public ByteBuffer getFTPTofByteBuffer();
	
	/**
	 * Get If the ToF Table is Short
	 * 
	 * @return true if the ToF Table is Short
	 */
	public boolean isTofERIdentical();
	
	/**
	 * Get the number of rebounds used for the FTP
	 * 
	 * @return the FTP number of rebounds
	 */
	public EnumRebond getFTPTypeRebond();

	public int getNbTirs();
	public int getShotCount();
	public int getSequenceCount();

	public double[] getCoeffAmplificationEquilibrage();

	/**
	 * Get the transducer settings for Emission or Reception
	 * 
	 * @return the transducer settings
	 */
	public Transducer getTransducer(EnumModeER modemode);

	public EnumConnector getConnector();

	@Deprecated
	public double getDtEchHR();
	
	/**
	 * Gets the ray paths
	 * @return the {@code RaypathContainer} 
	 */
	public RaypathContainer getRaypaths();

	/**
	 * Gets the ray paths in 3D
	 */
	public RayPath3D getRayPath3D(int idTir);
	public RayPath3D getRayPath3DDirect(int idTir);
	
	/**
	 * The synchronized lookups take the same int shot index as the plain and Direct lookups above;
	 * the two-argument overloads below also take a rebound type as an int, while getFTPTypeRebond
	 * reports a rebound type as EnumRebond.
	 */
	public RayPath3D getSynchronizedRayPath3D(int idTir);
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir);

	/**
	 * Gets the ray paths based on rebounce criteria
	 */
	
	public RayPath3D getRayPath3D(int idTir, int typeRebond);
	public RayPath3D getRayPath3DDirect(int idTir, int typeRebond);
	
	public RayPath3D getSynchronizedRayPath3D(int idTir, int typeRebond);
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir, int typeRebond);
	
	public Patchwork getPatchwork();

	public boolean isIIREnabled();

	public boolean isFIREnabled();

	public boolean isEnvelopMode();

	public boolean isPCI();

	public double getSkew(int traceId);
	public int getNumPlan(double skew);

	public boolean useDacAna();
	
	public FTP getFTP();
	public ATFM getATFM();
	public int getAperturePrepVerif();
	
	public Geometrie getGeometrie();
	public Materiau getMateriau();
	
	/**
	 * TimeDepthConvImpactTools passes it the wave-type code from getTypeOndeAScanMm and divides
	 * the result by 1000 before dividing leg lengths by it, so a value of 0 yields infinite times
	 * there.
	 */
	public double getVelocityInPiece(int typeOR);
	/**
	 * Read as degrees: computeTrajet converts it with Math.toRadians to aim the in-piece leg of an
	 * inclined-wedge path.
	 */
	public double getRefractionAngle(int pointShot);

	/**
	 * The code returned here is what computeRayPath hands to every time builder as the wave type.
	 */
	public int getTypeOndeAScanMm();

	/**
	 * ModelImpactCleanUp passes each accessor into the merged extractor that wraps the same axis's
	 * extractor, so the accessor and extractor of an axis are read together there.
	 */
	public IAxisPositionAccessor getFirstAxisPositionAccessor();
	public IAxisPositionAccessor getSecondAxisPositionAccessor();

	public IPositionExtractor getFirstAxisPositionExtractor();
	public IPositionExtractor getSecondAxisPositionExtractor();
	
	public double getFirstAxisStart();
	public double getSecondAxisStart();
	public double getFirstAxisOffset();
	public double getSecondAxisOffset();
	
	/**
	 * When the merge service is enabled, ModelImpactCleanUp wraps this extractor together with
	 * getNumRafale instead of an axis accessor.
	 */
	public IPositionExtractor getSkewPositionExtractor();
	
	public TransducerReference getTransducerReference();

	public MotionTrajectory getMotionTrajectory();

	public boolean isTRL();
	public boolean isCarto();
	public boolean isNozzle();
	public boolean isBrasSinus();
	public boolean isTwoAxes();
	public boolean isCylindreLongi();
	public double getRadius();

	public Codeur getCodeur();
	
	public Gain getGain();
	public double[] getBeamBalancingGains();
	public boolean isAnaFirst();
	public double getGainNumATFMProfil();

	public int getTimeslotCount();

	/**
	 * The full list is typed with the concrete Gate class, while a lookup by id returns only the
	 * IGate interface.
	 */
	public Iterable<Gate> getGates();
	public IGate getGateForId(int idPortee);

	/**
	 * Selects which side getTransducer and IModelImpact.getTransducerNode describe; every call in
	 * TimeDepthConvImpactTools asks for EMISSION to find the wedge.
	 */
	public static enum EnumModeER{
		EMISSION,
		RECEPTION;
	}

	public boolean isPRFAuto();

	public double computePRFAuto(double dt);
	public double getPRFManual();

	public boolean isSaturationDetectionEnabled();

	public boolean isTFMStorageEnabled();

	public double[][] getDacCurves();

	public LayoutAcquisition getAcquisitionLayout();
	/**
	 * When no scanTypes are given, the varargs parameter arrives as an empty array, not null.
	 */
	public boolean isUsedForScan(int reqType, int reqShot, EnumScanType... scanTypes);
	public boolean isSynchronizedGate(int gateId);

	public boolean isAcquisitionAutoStopped();

	/**
	 * These three amplitude getters override declarations from an extended interface and keep the
	 * same signatures.
	 */
	@Override
	public double getAmplitudeMinValue();

	@Override
	public double getAmplitudeMaxValue();

	@Override
	public double getAmplitudeRefValue();
	
	public CalibrationBart getCalibrationBart();
	
	public Reglages getReglagesUS();
	public boolean hasFMC();

	public double getPulseTension();

	public double getPulseWidth();

	public EnumMoyennage getMoyennage();

	/**
	 * Takes a local index and returns an int mapping; the matching Set getters cannot list the
	 * same channel twice.
	 */
	public int getChannelMappingEmission(int local);
	public Set<Integer> getEmissionChannels();
	public int getChannelMappingReception(int local);
	public Set<Integer> getReceptionChannels();

	public EnumReflexionDisplay getReflexionDisplay();

	public int getSkipCount();

	public boolean isPWI();

	public boolean hasDelayLaws();

	public boolean isL0();

	public boolean isImportLaws();

	public boolean isAutoFir();

	public boolean isSectorialBalayage();

	public boolean isLinearBalayage();

	public boolean isDoubleBankModeEnabled();

}
