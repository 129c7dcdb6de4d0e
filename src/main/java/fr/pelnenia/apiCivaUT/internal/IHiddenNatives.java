package fr.pelnenia.apiCivaUT.internal;

import fr.pelnenia.apiCivaUT.AVGParamsRef;

/**
 * Interface of hidden native methods.
 */
public interface IHiddenNatives {

	/**
	 * Delete AVGParams ref
	 * 
	 * @param p_avgParamsRef
	 */
	void AVG_deleteParam(AVGParamsRef p_avgParamsRef);
	
}
