/*
 * Maps UI-model coder objects to the node model's enum tags by checking their runtime type. It
 * gives the coder kind, the mechanical coder subtype, and the counting mode. Unknown types are
 * rejected with UnsupportedOperationException rather than given a default tag.
 */
package fr.pelnenia.impact.core.utils;

import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

public class PropertyTypes {
	
	/**
	 * CodeurTemps maps to Time and CodeurMeca to Mechanic. Any other subtype throws, and so does
	 * null, because instanceof is false for null.
	 */
	public static CodeurNode.CoderType getCoderType(Codeur codeur){
		if(codeur instanceof CodeurTemps){
			return CodeurNode.CoderType.Time;
		} else if(codeur instanceof CodeurMeca){
			return CodeurNode.CoderType.Mechanic;
		} else {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * The checks run in order, so an object matching several types gets the first tag that fits.
	 * Null and types not listed throw UnsupportedOperationException.
	 */
	public static CodeurMecaNode.CoderMecaType getCoderMecaType(CodeurMeca codeurMeca){
		// Casting to Object lets instanceof compile against types the compiler cannot prove
		// related to CodeurMeca.
		if((Object)codeurMeca instanceof OneAxisCoder){
			return CodeurMecaNode.CoderMecaType.OneAxis;
		} else if((Object)codeurMeca instanceof TwoAxisCoder){
			return CodeurMecaNode.CoderMecaType.TwoAxis;
		} else if((Object)codeurMeca instanceof NozzleCoder){
			return CodeurMecaNode.CoderMecaType.Nozzle;
		} else if((Object)codeurMeca instanceof BrasSinus){
			return CodeurMecaNode.CoderMecaType.BrasSinus;
		} else if((Object)codeurMeca instanceof RollScanCoder){
			return CodeurMecaNode.CoderMecaType.RollScan;
		} else {
			throw new UnsupportedOperationException();
		}
	}
	
	public static EnumMode getCoderMode(Codeur codeur){
		// Non-mechanical coders, and null, fall back to QUADRATURE. A mechanical coder returns its
		// own mode.
		EnumMode mode = EnumMode.QUADRATURE;
		if(codeur instanceof CodeurMeca){
			CodeurMeca codeurMeca = (CodeurMeca)codeur;
			mode = codeurMeca.getMode();
		}
		return mode;
	}

}
