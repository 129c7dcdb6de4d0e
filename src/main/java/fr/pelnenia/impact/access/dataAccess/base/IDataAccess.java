/*
 * Reads the acquired data of one salvo and one data id. Flags report which kinds of data are
 * stored: peaks, signals, distance echoes, depth echoes and images. Frame and shot getters load
 * that data, and float getters give the time, distance and depth axes and the value range. Only
 * the frame-indexed reads declare IOException; the geometry and range getters do not.
 */
package fr.pelnenia.impact.access.dataAccess.base;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public interface IDataAccess {

	public int getSalvoId();

	public int getDataId();

	public boolean isPeakDataStored();

	public boolean isSignalDataStored();

	public boolean isDistanceEchoDataStored();

	public boolean isDepthEchoDataStored();

	public boolean isImageDataStored();

	public IntList getFrameIds();

	public int getShotCount();

	public int getHorizontalPixelCount();

	public int getVerticalPixelCount();

	public float getTimer(final int frameIndex) throws IOException;

	public IntList getCoders(final int frameIndex) throws IOException;

	/**
	 * Peak and signal data are addressed by both frame and shot, while echo and image data are
	 * addressed by frame alone.
	 */
	public ISampleData getPeakData(final int frameIndex, final int shotIndex) throws IOException;

	public ISignalData getSignalData(final int frameIndex, final int shotIndex) throws IOException;

	public IEchoData getDistanceEchoData(final int frameIndex) throws IOException;

	public IEchoData getDepthEchoData(final int frameIndex) throws IOException;

	public IImageData getImageData(final int frameIndex) throws IOException;

	public float getStartTime(final int shotIndex);

	public float getEndTime(final int shotIndex);

	public float getMinStartTime();

	public float getMaxEndTime();

	public float getTimeStep();

	public float getStartDistance();

	public float getEndDistance();

	public float getDistanceStep();

	public float getStartDepth();

	public float getEndDepth();

	public float getDepthStep();

	public float getMaxValue();

	public float getMinValue();

	public float getRefValue();

}
