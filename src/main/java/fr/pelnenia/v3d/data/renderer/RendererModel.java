/*
 * Holds an immutable snapshot of the render surface: its width and height, a camera model and an
 * initialized flag. equals and hashCode both use all four fields, and the camera may be null.
 * Value nodes can therefore compare successive snapshots by content.
 */
package fr.pelnenia.v3d.data.renderer;

import fr.pelnenia.v3d.data.camera.CameraModel;

public final class RendererModel {

	public RendererModel(int width, int height, CameraModel camera, boolean initialized) {
		this.width = width;
		this.height = height;
		this.camera = camera;
		this.initialized = initialized;
	}

	private final int width;
	public int getWidth() { return width; }

	private final int height;
	public int getHeight() { return height; }
	
	private final CameraModel camera;
	public CameraModel getCamera() { return camera; }
	
	private final boolean initialized;
	public boolean isInitialized() {return initialized;}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((camera == null) ? 0 : camera.hashCode());
		result = prime * result + height;
		// 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
		result = prime * result + (initialized ? 1231 : 1237);
		result = prime * result + width;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The class is final, so this check only matches other RendererModel instances.
		if (getClass() != obj.getClass()) {
			return false;
		}
		RendererModel other = (RendererModel) obj;
		if (camera == null) {
			if (other.camera != null) {
				return false;
			}
		} else if (!camera.equals(other.camera)) {
			return false;
		}
		if (height != other.height) {
			return false;
		}
		if (initialized != other.initialized) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		return true;
	}
}
