package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.ADataModelCivaUT;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.SectorialSweepNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImpactDataModelServices {

	/**
	 * The integer values are the codes passed to the native initialisers, so they must not be
	 * renumbered.
	 */
	private enum EnumTypeAlgoLoiRetard
	{
		NO_ALGO(0),
		TEMPS_MINIMUM(1),
		INTERCORRELATION(2),
		ENVELOPPE(3),
		DIRECT(4);

		private final int value;

		EnumTypeAlgoLoiRetard(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	private enum EnumTypeAlgoLoiAmplitude
	{
		UNIFORME(0),
		HANNING(1),
		HANNINGINVERSE(2);

		private final int value;

		EnumTypeAlgoLoiAmplitude(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	private enum EnumTypeCalculLoiRetard
	{
		NO_CALCUL(0),
		POINT_FOCAL(1),
		DEVIATION_ANGULAIRE(2),
		ANGLE_ET_PROFONDEUR_OPTIMISE(3),
		ANGLE_ET_PROFONDEUR_GEOMETRIQUE(4),
		ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE(5),
		ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE(6);

		private final int value;

		EnumTypeCalculLoiRetard(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	private enum EnumTypeBalayage
	{
		NO_TYPE(0),
		TYPE_BALAYAGE_2D(1),
		TYPE_BALAYAGE_3D(2);

		private final int value;

		EnumTypeBalayage(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	/**
	 * These four bindings are the inputs whose changes should trigger recomputation of the
	 * sectorial sweep focalisation.
	 */
	public static Set<INodeBinding<?>> getDataFTPSectorialSweepFocalisationDependencies(FTPNode ftpNode, SectorialSweepNode sectorialSweepNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(ftpNode.getTypeOndeNode());
		dependencies.add(sectorialSweepNode.getInitialAngleNode());
		dependencies.add(sectorialSweepNode.getFinalAngleNode());
		dependencies.add(sectorialSweepNode.getAngleStepNode());
		return dependencies;
	}

	/**
	 * The focalisation settings are fixed and the ATFM argument is not read, which is why the
	 * dependency set below is empty.
	 */
	public static long computeDataATFMFocalisation(ATFM atfm)
	{
		boolean rebond = false;
		boolean conversion = false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde = 1;

		long handle = getWL().initDataFocalisationAucune(rebond, conversion,
		        typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(),
		        typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue());

		// A zero handle means initialisation failed; callers only ever get a non-zero handle.
		if (handle == 0)
		{
			throw new RuntimeException("computeDataATFMEmissionFocalisation");
		}

		return handle;
	}

	public static Set<INodeBinding<?>> getDataATFMFocalisationDependencies(ATFMNode atfmNode)
	{
		return Collections.emptySet();
	}

	/**
	 * The settings match computeDataATFMFocalisation and the balayage argument is not read, so its
	 * dependency set is also empty.
	 */
	public static long computeDataBalayageImportCivaLawsFocalisation(BalayageImportCivaLaws balayage)
	{
		boolean rebond = false;
		boolean conversion = false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde = 1;

		long handle = getWL().initDataFocalisationAucune(rebond, conversion,
		        typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(),
		        typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue());

		if (handle == 0)
		{
			throw new RuntimeException("computeDataATFMEmissionFocalisation");
		}

		return handle;
	}

	public static Collection<? extends INodeBinding<?>> getDataBalayageImportCivaEmissionFocalisationDependecies(BalayageImportCivaLawsNode balayageImportCivaLawsNode)
	{
		return Collections.emptySet();
	}

	public static long computeDataSignalQuelconque(Transducer transducerEmission)
	{
		Sonde sonde = transducerEmission.getSonde();

		ReferenceSignal referenceSignal = transducerEmission.getReglageHardTransducer().getReferenceSignal();

		// Use the stored signal when there is one, otherwise compute it from the probe
		double[] sig;
		// A non-empty stored signal is copied element by element into a primitive array; an empty
		// list falls back to computing the signal from the probe and reference settings.
		if (!referenceSignal.getSignal().isEmpty())
		{
			sig = new double[referenceSignal.getSignal().size()];
			for (int i = 0; i < sig.length; i++)
				sig[i] = referenceSignal.getSignal().get(i);
		}
		else
		{
			sig = ServicesCivaModel.computeReferenceSignal(sonde, referenceSignal);
		}

		boolean reference = true;
		// A sampling frequency of zero makes deltaT infinite, since double division does not
		// throw.
		double deltaT = 1d / referenceSignal.getSamplingFrequency();
		double duree = 0d;
		int domaine = 1;
		int type = 0;
		int nbEchantPow2 = 0;
		// The length passed along with sig is the configured sample count, not sig.length, so the
		// two can differ when the stored signal size does not match the sample count.
		int len = referenceSignal.getSampleCount();

		long handle = getWL().initDataSignalQuelconque(reference,
		        referenceSignal.getPhase(),
		        referenceSignal.getDelay(),
		        deltaT,
		        0.0,
		        referenceSignal.getBandWidth(),
		        referenceSignal.getGain(),
		        referenceSignal.getNoise(),
		        referenceSignal.getSamplingFrequency(),
		        sonde.getFreqCentrale(),
		        domaine,
		        type,
		        referenceSignal.getSampleCount(),
		        0,
		        sig,
		        len);

		// A zero handle is the failure value from the native initialiser and is turned into an
		// exception so callers never receive it.
		if (handle == 0)
		{
			throw new RuntimeException("computeDataSabotPlan");
		}

		return handle;
	}

	/**
	 * The weld takes priority over the geometry: any non-null weld gives Soudure whatever the
	 * shape. A Nozzle maps to PiecePlane, and an unlisted geometry, including null, throws.
	 */
	public static ADataModelCivaUT.EnumGeometriePiece computeTypeGeometriePiece(Geometrie geometrie, Weld weld)
	{
		ADataModelCivaUT.EnumGeometriePiece result = ADataModelCivaUT.EnumGeometriePiece.Aucun;
		if (weld != null)
			result = ADataModelCivaUT.EnumGeometriePiece.Soudure;
		else if (geometrie instanceof Parallelepipede)
			result = ADataModelCivaUT.EnumGeometriePiece.PiecePlane;
		else if (geometrie instanceof CylindreExterne)
			result = ADataModelCivaUT.EnumGeometriePiece.Cylindre;
		else if ((Object) geometrie instanceof Nozzle)
			result = ADataModelCivaUT.EnumGeometriePiece.PiecePlane;
		else
			throw new UnsupportedOperationException();
		return result;
	}

	public static final PieceParametrique computeLandingSpecimen(PieceParametrique specimen)
	{
		Geometrie geometrie = specimen.getGeometrie();

		if ((Object) geometrie instanceof Nozzle nozzle)
		{
			// A SECOND control type swaps the nozzle for a full 360 degree external cylinder built
			// from the second cylinder's radius and thickness, on a deep clone so the caller's
			// specimen is left untouched.
			if (nozzle.getControlType() == EnumControlType.SECOND)
			{
				CylindreExterne landingGeometry = new CylindreExterne();
				landingGeometry.setLongueur(100_000.0);
				landingGeometry.setSecteurAngulaire(360.0);
				landingGeometry.setRayonExterne(nozzle.getSecondCylinder().getRayonExterne());
				landingGeometry.setEpaisseur(nozzle.getSecondCylinder().getEpaisseur());
				landingGeometry.setOrientation(EnumOrientation.ACROSS);

				// The weld is dropped because the landing geometry is a plain cylinder; with a
				// weld kept, computeTypeGeometriePiece would classify it as Soudure.
				PieceParametrique landingSpecimen = specimen.deepClone();
				landingSpecimen.setGeometrie(landingGeometry);
				landingSpecimen.setWeld(null);
				return landingSpecimen;
			}
			else if (specimen.getWeld() != null)
			{
				// Other nozzle control types keep the geometry but still need a weld-free copy;
				// without a weld the original specimen is returned as is.
				PieceParametrique landingSpecimen = specimen.deepClone();
				landingSpecimen.setWeld(null);
				return landingSpecimen;
			}
			return specimen;
		}
		else if (geometrie instanceof Cao2D5)
		{
			if (geometrie instanceof Cao2D5Plane)
			{
				PieceParametrique landingSpecimen = specimen.deepClone();
				// The cast reads the geometry from the clone, not the original, so the extrusion
				// change never reaches the caller's specimen.
				Cao2D5Plane cao2D5Plane = (Cao2D5Plane) landingSpecimen.getGeometrie();
				cao2D5Plane.setDimExtrusion(100_000.0);
				return landingSpecimen;

			}
			else if (geometrie instanceof Cao2D5Cyl)
			{
				PieceParametrique landingSpecimen = specimen.deepClone();
				Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) landingSpecimen.getGeometrie();
				cao2D5Cyl.setSecteurAngulaire(360.0);
				return landingSpecimen;
			}
			else
			{
				// Any Cao2D5 subtype other than plane or cylindrical is rejected rather than
				// passed through unchanged.
				throw new UnsupportedOperationException();
			}
		}
		else
		{
			// Geometries that are neither Nozzle nor Cao2D5 are returned as the same instance, not
			// a copy.
			return specimen;
		}
	}
}
