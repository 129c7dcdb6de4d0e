/*
 * Stand-in for the device HAL library (fr.m2m.hal.access.IFrameInfo): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.access;

import java.util.Set;
import java.util.SortedSet;

/**
 * Where each part of a frame lies: addresses (byte offsets in the frame) and sizes, by salvo,
 * data id (a gate id, or the image of a TFM salvo), compression factor and shot.
 */
public interface IFrameInfo {

	long getFrameSize(int frameId);

	Set getSalvoIds();

	Set getDataIds(int salvoId);

	int getShotCount(int salvoId);

	long getTriggerAddress(int frameId);

	int getTriggerSize(int frameId);

	boolean hasFrameStatistics();

	long getFrameStatisticsDataAddress(int frameId);

	int getFrameStatisticsDataSize(int frameId);

	boolean hasShotStatistics(int salvoId, int dataId);

	long getShotStatisticsDataAddress(int frameId, int salvoId, int dataId, int shotIdx);

	int getShotStatisticsDataSize(int frameId, int salvoId, int dataId, int shotIdx);

	boolean hasDataStatistics(int salvoId, int dataId);

	long getDataStatisticsDataAddress(int frameId, int salvoId, int dataId);

	int getDataStatisticsDataSize(int frameId, int salvoId, int dataId);

	boolean hasChannelSaturationData(int salvoId, int dataId);

	long getChannelSaturationDataAddress(int frameId, int salvoId, int dataId, int shotIdx);

	int getChannelSaturationDataSize(int frameId, int salvoId, int dataId, int shotIdx);

	boolean hasSampleSaturationData(int salvoId, int dataId);

	long getSampleSaturationDataAddress(int frameId, int salvoId, int dataId, int shotIdx);

	int getSampleSaturationDataSize(int frameId, int salvoId, int dataId, int shotIdx);

	boolean hasPeakData(int salvoId, int dataId);

	long getPeakDataAddress(int frameId, int salvoId, int dataId, int shotIdx);

	int getPeakDataSize(int frameId, int salvoId, int dataId, int shotIdx);

	boolean hasPeakEchoData(int salvoId, int dataId);

	long getPeakEchoDataAddress(int frameId, int salvoId, int dataId);

	int getPeakEchoDataSize(int frameId, int salvoId, int dataId);

	boolean hasSignalData(int salvoId, int dataId);

	/** Compression (decimation) factors of the recorded signal, in ascending order. */
	SortedSet getSignalCompressionFactors(int salvoId, int dataId);

	long getSignalDataAddress(int frameId, int salvoId, int dataId, int compressionFactor, int shotIdx);

	int getSignalDataSize(int frameId, int salvoId, int dataId, int compressionFactor, int shotIdx);

	boolean hasImageData(int salvoId, int dataId);

	long getImageDataAddress(int frameId, int salvoId, int dataId);

	int getImageDataSize(int frameId, int salvoId, int dataId);

	boolean hasHEchoData(int salvoId, int dataId);

	long getHEchoDataAddress(int frameId, int salvoId, int dataId);

	int getHEchoDataSize(int frameId, int salvoId, int dataId);

	boolean hasVEchoData(int salvoId, int dataId);

	long getVEchoDataAddress(int frameId, int salvoId, int dataId);

	int getVEchoDataSize(int frameId, int salvoId, int dataId);

	boolean hasProfileData(int salvoId, int dataId);

	long getProfileDataAddress(int frameId, int salvoId, int dataId);

	int getProfileDataSize(int frameId, int salvoId, int dataId);

	boolean hasGain(int salvoId);

	long getGainAddress(int frameId, int salvoId);

	int getGainSize(int frameId, int salvoId);

	double getTFMAmplitudeMinValue(int salvoId);

	double getTFMAmplitudeMaxValue(int salvoId);

	double getTFMAmplitudeRefValue(int salvoId);

	double getATFMProfileAmplitudeMinValue(int salvoId);

	double getATFMProfileAmplitudeMaxValue(int salvoId);

	double getATFMProfileAmplitudeRefValue(int salvoId);
}
