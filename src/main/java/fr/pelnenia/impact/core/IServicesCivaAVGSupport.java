package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.AVGParamsRefEx;

public interface IServicesCivaAVGSupport {

	/**
	 * Check if AVG configuration is valid.
	 */
	boolean checkConfigAVG();

	/**
	 * Compute AVG_REF parameters ie amin, amax and d0.
	 * 
	 * @return  AVGParamsRefEx
	 */
	AVGParamsRefEx computeAVG_Ref(int nTir, int idMat, double angleDeg, double b,
			double lambda, double elemSize);

	/**
	 * Compute AVG EFBH value.
	 */
	double computeAVG_EFBH(int nTir, int idMat, NativeAvgParamsRef paramsRef,
			double pasDeg, double lambda, double elemSize);

	/**
	 * Releases the AVG model resources used by the compute methods.
	 */
	void releaseModsAvg();
}
