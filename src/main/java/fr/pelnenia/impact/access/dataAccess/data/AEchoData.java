package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.util.AbstractList;
import java.util.List;

/**
 * Exposes an echo as a list of pixels; subclasses supply only the count, raw values and pixel
 * centre coordinates.
 */
public abstract class AEchoData implements IEchoData {

	/*************************************************************************************
	 * PIXELS
	 *************************************************************************************/

	private final List<IPixelData> pixelList = new PixelDataList(this);
	
	@Override
	public List<IPixelData> getPixels() {
		return pixelList;
	}
	
	/**
	 * Live view sized from getPixelCount() on every call, so it follows the data without copying.
	 */
	private static class PixelDataList extends AbstractList<IPixelData> {

		private final AEchoData echoData;
		private final PixelData pixelData;
		
		public PixelDataList(AEchoData echoData) {
			this.echoData = echoData;
			this.pixelData = new PixelData(echoData);
		}
		
		/**
		 * Returns the same shared PixelData each time with its index moved, so an element from an
		 * earlier get() changes after a later one and must be read before the next call.
		 */
		@Override
		public IPixelData get(int index) {
			pixelData.pixelIndex = index;
			return pixelData;
		}
				
		@Override
		public int size() {
			return echoData.getPixelCount();
		}
		
	}
	
	/**
	 * Flyweight reading through to the echo at pixelIndex; it holds no values of its own.
	 */
	private static class PixelData implements IPixelData {

		private final AEchoData echoData;
		private int pixelIndex;
		
		public PixelData(AEchoData echoData) {
			this.echoData = echoData;
		}
		
		@Override
		public float getValue() {
			return echoData.getPixelValue(pixelIndex);
		}

		@Override
		public float getHorizontalCoord() {
			return echoData.getPixelHorizontalCoord(pixelIndex);
		}

		@Override
		public float getVerticalCoord() {
			return echoData.getPixelVerticalCoord(pixelIndex);
		}
		
	}
	
	/*************************************************************************************
	 * DEFINITION
	 *************************************************************************************/
		
	/** Retourne le nombre de pixel dans la donnée */
	protected abstract int getPixelCount();
	
	/** Retourne la valeur brute du i-eme pixel dans  la donnée */
	protected abstract float getPixelValue(int pixelIndex);
	
	/** Retourne la coordonnée horizontale de centre du i-eme pixel dans  la donnée */
	protected abstract float getPixelHorizontalCoord(int pixelIndex);
	
	/** Retourne la coordonnée verticale de centre du i-eme pixel dans  la donnée */
	protected abstract float getPixelVerticalCoord(int pixelIndex);
	
}
