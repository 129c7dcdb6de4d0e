/*
 * Reads one frame's distance echo data from a data access and exposes it column by column. If the
 * frame id is among the data access's frame ids, values and coordinates come from that frame's
 * pixels. Otherwise the column ids are empty and the getters fall back to a zero value, a stepped
 * distance or the end depth. Ranges and step are copied once at construction, while frame
 * membership and echo data are read again on every getter call.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.capture.collection.list.tools.IntListTools;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.io.IOException;

public class EchoDistanceAccessorRelecture implements IEchoDistanceAccessor {
	
	private final int frameId;
	private final IDataAccess dataAccess;
	private final float gain;
	private final float depthStart;
	private final float depthEnd;
	private final float distanceStart;
	private final float distanceEnd;
	private final float distanceStep;
	private final int columnCount;
	
	public EchoDistanceAccessorRelecture(int frameId, IDataAccess dataAccess, float gain) {
		this.frameId = frameId;
		this.dataAccess = dataAccess;
		this.gain = gain;
		this.depthStart = dataAccess.getStartDepth();
		this.depthEnd = dataAccess.getEndDepth();
		this.distanceStart = dataAccess.getStartDistance();
		this.distanceEnd = dataAccess.getEndDistance();
		this.distanceStep = dataAccess.getDistanceStep();
		// Column count includes both ends: start 0, end 10 and step 0.5 give round(20) + 1 = 21.
		this.columnCount = Math.round((distanceEnd - distanceStart) / this.distanceStep) + 1;
	}

	@Override
	public float getMinDistance() {
		return distanceStart;
	}

	@Override
	public float getMaxDistance() {
		return distanceEnd;
	}
	
	@Override
	public IntList getColumnIds() {
		if (dataAccess.getFrameIds().contains(frameId)) {
			// Column ids are 0 to columnCount - 1, produced by the identity mapping.
			return new IntAdaptedList(columnCount, index -> index);
		} else {
			return IntListTools.empty();
		}
	}

	@Override
	public float getValue(int columnIndex) {
		try {
			if (dataAccess.getFrameIds().contains(frameId)) {
				IEchoData echoData = dataAccess.getDistanceEchoData(frameId);
				
				// The sign of the amplitude is dropped before scaling: gain 2 and pixel value -3
				// give 6.
				return this.gain * Math.abs(echoData.getPixels().get(columnIndex).getValue());	
			} else {
				return 0.0f;
			}
		} catch (IOException e) {
			// An IOException from reading the frame is rethrown unchecked, so it reaches the
			// caller of the getter.
			throw new RuntimeException(e);
		}
	}

	@Override
	public float getDistance(int columnIndex) {
		try {
			if (dataAccess.getFrameIds().contains(frameId)) {
				IEchoData echoData = dataAccess.getDistanceEchoData(frameId);
				
				// The pixel's horizontal coordinate is relative and is offset by the start
				// distance.
				return this.distanceStart + echoData.getPixels().get(columnIndex).getHorizontalCoord();	
			} else {
				// Without frame data the distance is rebuilt from the step: start 0, step 0.5 and
				// column 4 give 2.0.
				return this.distanceStart + columnIndex * this.distanceStep;	
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public float getDepth(int columnIndex) {
		try {
			if (dataAccess.getFrameIds().contains(frameId)) {
				IEchoData echoData = dataAccess.getDistanceEchoData(frameId);
				
				return this.depthStart + echoData.getPixels().get(columnIndex).getVerticalCoord();	
			} else {
				// When the frame data is absent, the column is placed at the end depth.
				return this.depthEnd;	
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
