/*
 * Migrates model objects from format 2.3 to 3.0, adjusting some of them in place and returning the
 * same instance. For a TRL transducer with a matrix Decoupage, checkDMA_TFM sets the FTP aperture
 * from the element count. The Transducer overload fills missing connectors with a default and
 * removes duplicate channel indices. The Application, Piece, Materiau and Codeur overloads return
 * their argument unchanged.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.ZeroCalibration;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;
import java.util.stream.Collectors;

public class ModelCoherency_2_3_to_3_0 {

	/**
	 * Leaves the FTP untouched unless it is non-null and the transducer passes both ImpactTools
	 * checks.
	 */
	public static void checkDMA_TFM(FTP ftp, Transducer transducer) {
		if(ftp != null) { 
			
			if (ImpactTools.isTRL(transducer)) { 
				 
				if (ImpactTools.isDecoupageMatriciel(transducer)) { 
					ftp.setAperture(ImpactTools.computeNbElements(transducer)); 
				} 
			} 
		}
	}

	public static Application checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties, final Application application)
	{
	
	return application;	
	}
	
	public static Piece checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties, final Piece specimen)
	{
	
	return specimen;	
	}
	
	public static Materiau checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties, final Materiau material)
	{
	
	return material;	
	}

	public static Transducer checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,
			final Transducer transducer) {
		// getSonde() is dereferenced without a null check, so the probe must be present.
		final Decoupage decoupage = transducer.getSonde().getDecoupage();
		if (decoupage instanceof DecMono) {
			final DecMono decMono = (DecMono) decoupage;
			// This check and the two below only fill a null connector with UT_LEMO_CHANNELS; a
			// connector already set is kept.
			if (decMono.getConnector() == null) {
				decMono.setConnector(EnumConnector.UT_LEMO_CHANNELS);
			}
		}
		final VerificationSabotVitesse verificationSabotVitesse = transducer.getVerificationSabotVitesse();
		if (verificationSabotVitesse != null && verificationSabotVitesse.getConnector() == null) {
			verificationSabotVitesse.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		}
		final ZeroCalibration zeroCalibration = transducer.getZeroCalibration();
		if (zeroCalibration != null && zeroCalibration.getConnector() == null) {
			zeroCalibration.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		}
		if (transducer.getEquilibrage() != null) {
			// remove duplicated channel indices, keeping their first occurrence order
			List<Integer> list = transducer.getEquilibrage().getDefectiveChannels().stream().distinct()
					.collect(Collectors.toList());
			// The distinct copy is fully collected before the clear, so the list returned by the
			// getter is emptied and refilled without losing values: [3, 1, 3, 2, 1] becomes [3, 1,
			// 2].
			transducer.getEquilibrage().getDefectiveChannels().clear();
			transducer.getEquilibrage().getDefectiveChannels().addAll(list);
			// Disabled channels are deduplicated separately, so a channel found in both lists
			// stays in both.
			list = transducer.getEquilibrage().getDisabledChannels().stream().distinct().collect(Collectors.toList());
			transducer.getEquilibrage().getDisabledChannels().clear();
			transducer.getEquilibrage().getDisabledChannels().addAll(list);
		}
		// Returns the same transducer it was given, now changed in place.
		return transducer;
	}

	public static Codeur checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties, final Codeur coder)
	{
	
	return coder;	
	}
}
