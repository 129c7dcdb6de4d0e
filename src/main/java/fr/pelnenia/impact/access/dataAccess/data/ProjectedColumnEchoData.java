package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.collection.accessor.indexed.IndexedAccessor;
import fr.pelnenia.impact.core.RaypathContainer;

import java.io.IOException;

/**
 * Echo of each depth row of a gate: every shot's signal is laid along its raypath and each sample
 * falls in the row of its depth; a row keeps the sample of largest magnitude and the distance
 * where it lies. Distances and depths are measured from the grid start; a row no sample reaches
 * holds value 0 at distance 0.
 */
public class ProjectedColumnEchoData extends ARegularColumnEchoData {

	private final float[] values;
	private final float[] distances;

	public ProjectedColumnEchoData(float minStartDistance, float minStartDepth, float depthStep, int pixelCount, int shotCount,
			IndexedAccessor<RaypathContainer.Raypath> raypathAccessor, ProjectedRowEchoData.ShotSignalAccessor signalAccessor)
			throws IOException {
		super(depthStep, pixelCount);
		// Rows that project never reaches keep Java's default 0, hence value 0 at distance 0.
		this.values = new float[pixelCount];
		this.distances = new float[pixelCount];
		// Shares the projection routine of ProjectedRowEchoData, with false as the first flag. It
		// fills values and distances in place and may throw IOException.
		ProjectedRowEchoData.project(false, minStartDistance, minStartDepth, depthStep, shotCount, raypathAccessor, signalAccessor, values,
				distances);
	}

	@Override
	protected float getPixelValue(int pixelIndex) {
		return values[pixelIndex];
	}

	@Override
	protected float getPixelHorizontalCoord(int pixelIndex) {
		// The horizontal position is the distance of the row's retained sample, not a regular
		// step.
		return distances[pixelIndex];
	}
}
