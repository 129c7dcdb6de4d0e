/*
 * Picks out indications to classify as outer geometry echoes, choosing the V or double V route
 * from the weld profile's chamfer. Each route copies the indications of the two orientations
 * getPa1 and getPa2, leaving out those already in getUsedForGeometry. It then repeatedly asks a
 * finder for the first fitting candidate on each side. The finders test amplitude against the user
 * detection threshold and depth against multiples of the profile thickness, and reject a candidate
 * when existDataOppositePa returns true for the opposite orientation. Every accepted indication
 * becomes its own single-item group and is recorded in both used lists of the shared
 * CaptureAssistAlgoInput, which the copy step and the finders read.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Classifies outer geometry echoes for V and double V chamfer weld profiles.
 */
public class CaptureAssistAlgoOutterGeomEcho extends ACaptureAssistAlgo {
	/**
	 * Passes the OutterGeomEcho classification to the base class; every group built below takes
	 * its classification from getTypeClassification.
	 */
	public CaptureAssistAlgoOutterGeomEcho() {
		super(CaptureAssistClassificationUtil.CaptureTypeClassification.OutterGeomEcho);
	}
	/**
     * Call to the algorithm to obtain the indications groups classified as outer geometry echoes,
     * depending on the chamfer type of the weld profile.
     *
     * @param assistAlgoInput Contains the data points to be computed by the algo
     * @return The indications groups found, each with its classification
     * @throws RuntimeException if the weld profile is neither a V nor a double V chamfer
     */
	public ICaptureAssistAlgo.AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        // isChamferV is tested first, so a profile answering true to both checks takes the V
        // route.
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
        	return processChamferV(assistAlgoInput);
        } else if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
        	return processChamferDoubleV(assistAlgoInput);
        }
        throw new RuntimeException();
	}
    /* ==========================================================================
       INTERNALS
       ========================================================================== */
	private ICaptureAssistAlgo.AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
        final ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult = new ICaptureAssistAlgo.AssistAlgoResult();
        // Getting internal data
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
    	// Set A holds the indications seen from getPa1 and set B those from getPa2; each set is
    	// later checked against the other orientation.
    	final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
    	final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
    	// Working copies let indications be removed as they are classified. Anything already in
    	// getUsedForGeometry is dropped here, so a repeated call on the same input will not group
    	// it again.
    	final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<CaptureAssistIndicationInput>();
    	final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<CaptureAssistIndicationInput>();
    	for (CaptureAssistIndicationInput ii : aDataSetTmp) {
    		if (!assistAlgoInput.getUsedForGeometry().contains(ii)) {
    			aDataSet.add(ii);
    		}
    	}
    	for (CaptureAssistIndicationInput ii : bDataSetTmp) {
    		if (!assistAlgoInput.getUsedForGeometry().contains(ii)) {
    			bDataSet.add(ii);
    		}
    	}
    	boolean process = true;
    	// The loop repeats while either side classified something. Each success removes one
    	// element from its set, so the sets shrink and the loop ends once no candidate is found. A
    	// candidate that is already in getUsed is skipped by existV, so it neither is grouped nor
    	// stops further matches in that set.
    	while (process) {
    		process = false;
            // Both sides are searched before either result is marked. Each side's finder receives
            // the other side's orientation for its opposite check.
            final CaptureAssistIndicationInput ai = existV(aDataSet, profile, algoInput, userInput, assistAlgoInput, assistAlgoInput.getPa2());
            final CaptureAssistIndicationInput bj = existV(bDataSet, profile, algoInput, userInput, assistAlgoInput, assistAlgoInput.getPa1());
            if ((ai != null) && (!assistAlgoInput.getUsed().contains(ai))) {
            	final ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
            	assistAlgoGroupement.classification = getTypeClassification();
            	assistAlgoGroupement.indications.add(ai.getCaptureIndication());
            	assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
            	aDataSet.remove(ai);
            	// Marking as used makes existV skip this indication on later passes; marking it
            	// for geometry keeps it out of the copied sets of any later call.
            	assistAlgoInput.addUsed(ai);
            	assistAlgoInput.addUsedForGeometry(ai);
            	process = true;
            } if ((bj != null) && (!assistAlgoInput.getUsed().contains(bj))) {
            	final ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
            	assistAlgoGroupement.classification = getTypeClassification();
            	assistAlgoGroupement.indications.add(bj.getCaptureIndication());
            	assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
            	bDataSet.remove(bj);
            	assistAlgoInput.addUsed(bj);
            	assistAlgoInput.addUsedForGeometry(bj);
            	process = true;
            }
		}
        // Holds no groups when no candidate passed on the first pass.
        return assistAlgoResult;
	}
	/**
	 * Double V chamfer: looks first for the inner echoes, then for the outer ones.
	*/
	private ICaptureAssistAlgo.AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        final ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult = new ICaptureAssistAlgo.AssistAlgoResult();
        // Getting internal data
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
    	final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
    	final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
    	final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<CaptureAssistIndicationInput>();
    	final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<CaptureAssistIndicationInput>();
    	for (CaptureAssistIndicationInput ii : aDataSetTmp) {
    		if (!assistAlgoInput.getUsedForGeometry().contains(ii)) {
    			aDataSet.add(ii);
    		}
    	}
    	for (CaptureAssistIndicationInput ii : bDataSetTmp) {
    		if (!assistAlgoInput.getUsedForGeometry().contains(ii)) {
    			bDataSet.add(ii);
    		}
    	}
    	// inner runs to completion before outer, and both work on and shrink the same two sets.
    	// With a positive thickness the depth windows of the two finders do not overlap, so an
    	// indication can satisfy at most one of them.
    	inner(aDataSet, bDataSet, profile, algoInput, userInput, assistAlgoResult, assistAlgoInput);
    	outer(aDataSet, bDataSet, profile, algoInput, userInput, assistAlgoResult, assistAlgoInput);
        return assistAlgoResult;
	}
	/**
	 * Runs the same search-and-mark loop as the V route, with existInnerVV as finder. The
	 * parameter named userinput carries the AssistAnalysisInput, while userInput carries the user
	 * settings.
	 */
	private void inner(List<CaptureAssistIndicationInput> aDataSet, List<CaptureAssistIndicationInput> bDataSet, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistAnalysisInputUser userInput, ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult, CaptureAssistAlgoInput assistAlgoInput) {
    	boolean process = true;
    	while (process) {
    		process = false;
            final CaptureAssistIndicationInput ai = existInnerVV(aDataSet, profile, userinput, userInput, assistAlgoInput, assistAlgoInput.getPa2());
            final CaptureAssistIndicationInput bj = existInnerVV(bDataSet, profile, userinput, userInput, assistAlgoInput, assistAlgoInput.getPa1());
            if ((ai != null) && (!assistAlgoInput.getUsed().contains(ai))) {
            	final ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
            	assistAlgoGroupement.classification = getTypeClassification();
            	assistAlgoGroupement.indications.add(ai.getCaptureIndication());
            	assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
            	aDataSet.remove(ai);
            	assistAlgoInput.addUsed(ai);
            	assistAlgoInput.addUsedForGeometry(ai);
            	process = true;
            } if ((bj != null) && (!assistAlgoInput.getUsed().contains(bj))) {
            	final ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
            	assistAlgoGroupement.classification = getTypeClassification();
            	assistAlgoGroupement.indications.add(bj.getCaptureIndication());
            	assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
            	bDataSet.remove(bj);
            	assistAlgoInput.addUsed(bj);
            	assistAlgoInput.addUsedForGeometry(bj);
            	process = true;
            }
		}
	}
	/**
	 * Same loop as inner with existOuterVV as finder; it sees only what inner left in the sets.
	 */
	private void outer(List<CaptureAssistIndicationInput> aDataSet, List<CaptureAssistIndicationInput> bDataSet, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistAnalysisInputUser userInput, ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult, CaptureAssistAlgoInput assistAlgoInput) {
    	boolean process = true;
    	while (process) {
    		process = false;
            final CaptureAssistIndicationInput ai = existOuterVV(aDataSet, profile, userinput, userInput, assistAlgoInput, assistAlgoInput.getPa2());
            final CaptureAssistIndicationInput bj = existOuterVV(bDataSet, profile, userinput, userInput, assistAlgoInput, assistAlgoInput.getPa1());
            if ((ai != null) && (!assistAlgoInput.getUsed().contains(ai))) {
            	final ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
            	assistAlgoGroupement.classification = getTypeClassification();
            	assistAlgoGroupement.indications.add(ai.getCaptureIndication());
            	assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
            	aDataSet.remove(ai);
            	assistAlgoInput.addUsed(ai);
            	assistAlgoInput.addUsedForGeometry(ai);
            	process = true;
            } if ((bj != null) && (!assistAlgoInput.getUsed().contains(bj))) {
            	final ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
            	assistAlgoGroupement.classification = getTypeClassification();
            	assistAlgoGroupement.indications.add(bj.getCaptureIndication());
            	assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
            	bDataSet.remove(bj);
            	assistAlgoInput.addUsed(bj);
            	assistAlgoInput.addUsedForGeometry(bj);
            	process = true;
            }
		}
	}
	/**
	 * Returns the first indication in list order that is above the detection threshold, not yet
	 * used, lies at about one thickness, and for which existDataOppositePa returns false; returns
	 * null if none does. Example with thickness 10: zAmpMax must be at least 9.4 and zEllipse
	 * between 9.4 and 11.
	 */
	private CaptureAssistIndicationInput existInnerVV(final List<CaptureAssistIndicationInput> dataSet, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistAnalysisInputUser userInput, final CaptureAssistAlgoInput assistAlgoInput, final CaptureAssistFiltering.OrientationPA orientationOpposite) {
        for (final CaptureAssistIndicationInput ai : dataSet) {
            final boolean c1 = (ai.getAmpMax() > userInput.getDetectionThreshold());
            // A used indication is skipped even though c1 was already computed, and the scan goes
            // on, so a later match in the list can still be returned.
            if (assistAlgoInput.getUsed().contains(ai)) {
                continue;
            }
            final boolean c2 = (ai.getzAmpMax() >= (0.94 * profile.getThikness())) && (ai.getzEllipse() >= (0.94 * profile.getThikness())) && (ai.getzEllipse() <= (1.1 * profile.getThikness()));
            if (c1 && c2) {
            	// The opposite-orientation data is built for each candidate, and only after both
            	// tests pass. A candidate that the call reports true for is passed over and the
            	// scan continues.
            	if (!CaptureAssistClassificationUtil.existDataOppositePa(ai, userinput, userInput, assistAlgoInput.buildOppositePa(orientationOpposite))) {
                	return ai;
            	}
            }
		}
        return null;
	}
	/**
	 * Same search as existInnerVV but with a window near twice the thickness. For thickness 10,
	 * zAmpMax must be at least 19.4 and zEllipse between 19.4 and 22.5.
	 */
	private CaptureAssistIndicationInput existOuterVV(final List<CaptureAssistIndicationInput> dataSet, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistAnalysisInputUser userInput, final CaptureAssistAlgoInput assistAlgoInput, final CaptureAssistFiltering.OrientationPA orientationOpposite) {
        for (final CaptureAssistIndicationInput ai : dataSet) {
            final boolean c1 = (ai.getAmpMax() > userInput.getDetectionThreshold());
            if (assistAlgoInput.getUsed().contains(ai)) {
                continue;
            }
            final boolean c2 = (ai.getzAmpMax() >= (1.94 * profile.getThikness())) && (ai.getzEllipse() >= (1.94 * profile.getThikness())) && (ai.getzEllipse() <= (2.25 * profile.getThikness()));
            if (c1 && c2) {
            	if (!CaptureAssistClassificationUtil.existDataOppositePa(ai, userinput, userInput, assistAlgoInput.buildOppositePa(orientationOpposite))) {
                	return ai;
            	}
            }
		}
        return null;
	}
	/**
	 * Accepts a candidate by either of two rules, then applies the same opposite check as the
	 * double V finders.
	 */
	private CaptureAssistIndicationInput existV(final List<CaptureAssistIndicationInput> dataSet, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistAnalysisInputUser userInput, final CaptureAssistAlgoInput assistAlgoInput, final CaptureAssistFiltering.OrientationPA orientationOpposite) {
        for (final CaptureAssistIndicationInput ai : dataSet) {
            final boolean c1 = (ai.getAmpMax() > userInput.getDetectionThreshold());
            if (assistAlgoInput.getUsed().contains(ai)) {
                continue;
            }
            // First rule, c1 with c2, uses the same window as existOuterVV, about twice the
            // thickness.
            final boolean c2 = (ai.getzAmpMax() >= (1.94 * profile.getThikness())) && (ai.getzEllipse() >= (1.94 * profile.getThikness())) && (ai.getzEllipse() <= (2.25 * profile.getThikness()));
            // Second rule: amplitude strictly between the detection threshold and getAMaxLSWF,
            // depth of either the ellipse or the maximum between 1.45 and 1.6 thicknesses, and the
            // ellipse at least two thirds of a thickness from zero in x. For thickness 12 the
            // depth window is 17.4 to 19.2 and |xEllipse| must be at least 8.
            final boolean c3 = (ai.getAmpMax() > userInput.getDetectionThreshold()) && (ai.getAmpMax() < userinput.getAMaxLSWF());
            final boolean c4 = (ai.getzEllipse() >= (1.45 * profile.getThikness())) && (ai.getzEllipse() <= (1.6 * profile.getThikness()));
            final boolean c5 = (ai.getzAmpMax() >= (1.45 * profile.getThikness())) && (ai.getzAmpMax() <= (1.6 * profile.getThikness()));
            final boolean c6 = Math.abs(ai.getxEllipse()) >= (0.6666666666666666 * profile.getThikness());
            // c1 with c2 is enough on its own, with no test on x; the second rule needs c3, c6 and
            // at least one of c4 or c5.
            if ((c1 && c2) || (c3 && ((c4) || (c5)) && c6)) {
            	if (!CaptureAssistClassificationUtil.existDataOppositePa(ai, userinput, userInput, assistAlgoInput.buildOppositePa(orientationOpposite))) {
                	return ai;
            	}
            }
		}
        // null tells the loop in processChamferV that this side found nothing on this pass.
        return null;
	}
}
