/*
 * Chooses between advanced and simplified angle annotation. It bases the choice on flags read from
 * the parametric piece (weld kind, shape) and from the burst (mono, PWI, TOFD, FTP or ATFM
 * scanning).
 */
package fr.pelnenia.impact.v3d.tools;

import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

public final class V3DTools {
	
	public static EnumAngleAnnotation getAngleAnnotation(PieceParametrique pp,Rafale rafale){
		
		boolean implementationModeStandard = ImpactTools.isMono(rafale);
		boolean implementationModePWI = ImpactTools.isPWI(rafale);
		boolean implementationModeTeeWeld = ImpactTools.isSpecimenTeeWeld(pp);
		boolean specimenWithoutWeld = ImpactTools.isSpecimenWithoutWeld(pp);
		boolean shape = ImpactTools.isSpecimenCylindric(pp);
		boolean implementationModeTFM = ImpactTools.isBalayageFTP(rafale);
		boolean implementationModeATFM = ImpactTools.isBalayageATFM(rafale);
		boolean implementationModeTOFD = ImpactTools.isTOFDMode(rafale);
		
		
		//Mode PWI et piece sans soudure 
		//Mode TeeWeld
		//Si piece sans soudure et en mode dim réduite
		//Mode pipe et mode standard
		if(    (implementationModePWI   && specimenWithoutWeld)
			  || implementationModeTeeWeld
			  || (specimenWithoutWeld && !implementationModeTOFD && !implementationModeTFM && !implementationModeATFM)
			  || (shape && implementationModeStandard)
			  
		  ){
             // Reached in any of four cases: PWI mode on a piece without weld; a tee-weld piece; a
             // piece without weld when none of TOFD, FTP or ATFM scanning is active; or a
             // cylindrical piece in mono mode.
             return EnumAngleAnnotation.ADVANCED;
		}		
		// Every other combination falls back here, for example a flat, welded, non-tee-weld piece
		// in mono mode.
		return EnumAngleAnnotation.SIMPLIFIED;
	}
}
