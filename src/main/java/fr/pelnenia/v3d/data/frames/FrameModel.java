package fr.pelnenia.v3d.data.frames;

import java.util.Objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Immutable secondary frame shown in a 3D view (a cutting frame), with its colour.
 */
public final class FrameModel {

	private final Repere3D frame;
	private final V3DColorRGB color;

	public FrameModel(Repere3D frame, V3DColorRGB color) {
		this.frame = frame;
		this.color = color;
	}

	public Repere3D getFrame() {
		return frame;
	}

	public V3DColorRGB getColor() {
		return color;
	}

	/** The same frame moved by the transformation, in the same colour. */
	public FrameModel getTransformedModel(Transformation3D transformation) {
		// The colour is kept; only the frame moves.
		return new FrameModel(frame.transformer(transformation), color);
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so equal models hash alike.
		return Objects.hash(frame, color);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FrameModel)) {
			return false;
		}
		FrameModel other = (FrameModel) obj;
		// Objects.equals lets either field be null without throwing.
		return Objects.equals(frame, other.frame) && Objects.equals(color, other.color);
	}
}
