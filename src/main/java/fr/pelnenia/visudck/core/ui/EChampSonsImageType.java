package fr.pelnenia.visudck.core.ui;

/** values of this enumeration are used to link a data vector to a specific view 
 */
public enum EChampSonsImageType {
	/** View computed on maximum of amplitude for a vector*/
	ViewImageAmpMax,
	/** View computed on a mean of amplitude for a vector*/
	ViewImageAmp,
	/** View stacked for each slice*/
	ViewImageTpsVol,
	/** View stacked on each value of whole set */
	ViewImageCumul,
	/** View used to make dynamic measure on a whole set */
	ViewImageDyn
}
