/*
 * Caches one Impact model per inspection data file and reloads it when the file's last-modified
 * stamp no longer matches the stamp recorded at load time. A reload loads the model entry, runs
 * ModelVersionning.validateModel, then checks coherency against the acquisition info before the
 * result is cached. The gate-counting, salvo-counting and naming helpers all reach the model
 * through getImpact. Both maps are guarded by one lock object. Two static helpers read platform
 * properties straight from the file's platform info entry.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ModelVersionning;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImpactUtilities {

	/**
	 * Keyed by data file; each write fills both maps together, so a cached model always has its
	 * load stamp in the map below. Both maps are created lazily by the getters.
	 */
	private Map<InspectionImpactDataFile, Impact> impactFiles;
	private Map<InspectionImpactDataFile, Long> impactFilesInformation;

	private final ModelImpactFileHelper modelImpactFileHelper;
	/**
	 * Guards both maps. getNbPortesForImpactFile holds it while calling getImpact, which takes it
	 * again; Java monitors are reentrant, so this does not deadlock.
	 */
	private final Object lock = new Object();

	public ImpactUtilities(ModelImpactFileHelper modelImpactFileHelper) {
		super();
		this.modelImpactFileHelper = modelImpactFileHelper;
	}

	private ModelImpactFileHelper getToolsModel() {
		return modelImpactFileHelper;
	}

	/**
	 * Only called with the lock held, so the lazy creation cannot race.
	 */
	private Map<InspectionImpactDataFile, Impact> getImpactFiles() {
		if (this.impactFiles == null) {
			this.impactFiles = new HashMap<>();
		}
		return impactFiles;
	}

	private Map<InspectionImpactDataFile, Long> getImpactFilesInformation() {
		if (this.impactFilesInformation == null) {
			this.impactFilesInformation = new HashMap<>();
		}
		return impactFilesInformation;
	}

	public int getNbRafalesForImpactFile(InspectionImpactDataFile controlImpactDataFile) {
		Impact impact = getImpact(controlImpactDataFile);
		return impact.getCalibration().getRafales().getRafale().size();
	}


	/**
	 * Stamps the caller's model with the file's current last-modified time, so getImpact returns
	 * it unchanged until the file is modified.
	 */
	public void setImpactForRepository(Impact impact, InspectionImpactDataFile controlImpactDataFile) {
		 synchronized(lock) {
			 getImpactFiles().put(controlImpactDataFile, impact);
			 getImpactFilesInformation().put(controlImpactDataFile, controlImpactDataFile.lastModified());
		 }
	}

	/**
	 * If the platform info entry is absent, returns whatever an unloaded PlateformProperties
	 * yields; read failures surface as an unchecked RuntimeException.
	 */
	public static String getPlateformSN(IInspectionImpactDataFile controlImpactDataFile) {
		PlateformProperties plateformProperties = new PlateformProperties();

		if (controlImpactDataFile.getPlateformInfoEntry().exists()) {
			try {
				plateformProperties.load(controlImpactDataFile.getPlateformInfoEntry());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return plateformProperties.getSN();
	} 

	public static EProductType getPlateformProductType(IInspectionImpactDataFile controlImpactDataFile) {
		PlateformProperties plateformProperties = new PlateformProperties();

		if (controlImpactDataFile.getPlateformInfoEntry().exists()) {
			try {
				plateformProperties.load(controlImpactDataFile.getPlateformInfoEntry());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return plateformProperties.getProductType();
	}

	/**
	 * Example: a model stamped 1000 is returned from the cache while the file still reports 1000;
	 * once it reports 2000, the model is reloaded and rechecked. A failure anywhere in the reload
	 * throws before the cache is written, so the next call tries again.
	 */
	public Impact getImpact(InspectionImpactDataFile controlImpactDataFile) {
		Impact impact;
		 synchronized(lock) {
			  impact = getImpactFiles().get(controlImpactDataFile);
			 Long impactFileLastModified = getImpactFilesInformation().get(controlImpactDataFile);

			 if (impact==null || impactFileLastModified != controlImpactDataFile.lastModified()) {
				 System.currentTimeMillis();
				 // Load xml file
				 try {
					 impact = getToolsModel().loadImpactModelEntry(controlImpactDataFile);
				 } catch (IOException e) {
					 throw new RuntimeException(e);
				 }

				 // Migration => each nouveauté doit être ajouté dans ModelVersionning sous
				 // forme d'un module
				 ModelVersionning.validateModel(impact);

				 // Vérification des entrées / sorties 
				 try {
					 AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
					 // Without an acquisition info entry, the coherency check runs against empty
					 // properties.
					 if (controlImpactDataFile.getAcqInfoEntry().exists()) {
						 try {
							 acqInfoProperties.load(controlImpactDataFile.getAcqInfoEntry());
						 } catch (IOException e) {
							 throw new HALInvalidDataException(controlImpactDataFile.getAcqInfoEntry(), e);
						 }
					 }
					 ModelCoherency.checkModelRelecture(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(), null, acqInfoProperties, impact);
				 } catch (InvalidModelException e) {
					 throw new HALInvalidDataException(controlImpactDataFile.getRootXmlEntry(), e);
				 }

				 // Cached only after migration and the coherency check have passed.
				 getImpactFiles().put(controlImpactDataFile, impact);
				 getImpactFilesInformation().put(controlImpactDataFile, controlImpactDataFile.lastModified());
			 } 
		 }
		return impact;
	}

	public int getNbPortesForImpactFile(InspectionImpactDataFile controlImpactDataFile, int numRafale) {
		int nbPortes = 0;

		synchronized(lock) {

			Impact impact = getImpact(controlImpactDataFile);

			List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
			// A negative index is not caught here; List.get then throws IndexOutOfBoundsException.
			if (numRafale >= rafales.size()) {
				throw new IndexOutOfBoundsException("No rafale for index " + numRafale);
			}
			Rafale rafale = rafales.get(numRafale);            
			// Salvos for which isBalayageFTP is true report zero gates.
			if (!ImpactTools.isBalayageFTP(rafale)) {
				List<Porte> portes = rafale.getPortes().getPorte();
				for (Porte porte : portes) {
					// A SIGNAL recording counts twice. For example, gates recorded as SIGNAL,
					// another type and SIGNAL give 2 + 1 + 2 = 5.
					nbPortes += ((porte.getEnregistrement() == EnumTypeEnregistrement.SIGNAL) ? 2 : 1);
				}
			}
		}
		return nbPortes;
	}
	 
    public String getRafaleNameForImpactFile(File repository, int rafaleId){
        // A fresh key is built on each call, so a cache hit depends on how
        // InspectionImpactDataFile defines equals and hashCode.
        final InspectionImpactDataFile controlImpactDataFile = new InspectionImpactDataFile(repository);
        Impact impact = getImpact(controlImpactDataFile);
        return ImpactTools.getRafaleNameForImpactFile(impact, rafaleId);        
    }

	/**
	 * Prints the platform serial number of a fixed acquisition file to standard error.
	 */
	public static void main(String[] args) {
		IInspectionImpactDataFile file = new InspectionImpactDataFile(new File("H:\\IMPACT_RP\\gekko-rep.git\\gekko-rep\\DefaultGekkoRepository\\acquisition\\Phased-array_2.gekko_acq"));
		String SN = getPlateformSN(file);
		System.err.println(SN);
	}

}
