/*
 * Immutable list of FrameModel entries. The constructor clones the array, so later writes to the
 * caller's array do not reach this model. getTransformedModel builds a new model one frame at a
 * time, and equals and hashCode compare the arrays element by element.
 */
package fr.pelnenia.v3d.data.frames;

import java.util.Arrays;

import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Immutable list of the secondary frames of a 3D view.
 */
public final class FramesModel {

	private final FrameModel[] frameModels;

	public FramesModel(FrameModel[] frameModels) {
		// The clone is shallow: the FrameModel objects are shared, and a null array throws
		// NullPointerException.
		this.frameModels = frameModels.clone();
	}

	public int getNumberOfFrames() {
		return frameModels.length;
	}

	public FrameModel getFrameModel(int index) {
		// index must be in 0 .. getNumberOfFrames() - 1, otherwise an
		// ArrayIndexOutOfBoundsException is thrown.
		return frameModels[index];
	}

	/** Every frame moved by the transformation. */
	public FramesModel getTransformedModel(Transformation3D transformation) {
		FrameModel[] transformed = new FrameModel[frameModels.length];
		for (int i = 0; i < transformed.length; i++) {
			transformed[i] = frameModels[i].getTransformedModel(transformation);
		}
		// The constructor clones this fresh array once more.
		return new FramesModel(transformed);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(frameModels);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FramesModel && Arrays.equals(frameModels, ((FramesModel) obj).frameModels);
	}
}
