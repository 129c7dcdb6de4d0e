/*
 * Empty class whose only role in this code is to be an IImageConverterType tag.
 */
package fr.pelnenia.impact.core.node.model;

public class ImageTwoAxis implements IImageConverterType {

	
	
}
