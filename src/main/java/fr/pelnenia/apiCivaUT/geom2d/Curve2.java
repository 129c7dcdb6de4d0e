package fr.pelnenia.apiCivaUT.geom2d;

import java.util.Optional;

/**
 * Representation of a 2D edge curve: either a segment or an arc.
 */
public class Curve2 {

	/**
	 * Only the segment field is set, so asArc on this curve always returns an empty Optional.
	 */
	public static Curve2 make(Seg2 seg) {
		return new Curve2(Type.SEG, seg, null);
	}
	
	/**
	 * Only the arc field is set, so asSeg on this curve always returns an empty Optional.
	 */
	public static Curve2 make(Arc2 arc) {
		return new Curve2(Type.ARC, null, arc);
	}
	
	/** Types of the 2D edge */
	public enum Type {
		/** a segment */
		SEG,
		/** an arc */
		ARC
	}

	private final Type type;
	private final Seg2 seg;
	private final Arc2 arc;
	
	private Curve2(Type type, Seg2 seg, Arc2 arc) {
		this.type = type;
		this.seg = seg;
		this.arc = arc;
	}
	
	/**
	 * @return the {@link Type} of the 2D edge
	 */
	public Type getType() {
		return type;
	}
	
	/**
	 * @return an {@link Optional} of the {@link Seg2} if it is a segment, else an empty {@link Optional}
	 */
	public Optional<Seg2> asSeg() {
		// The type decides which field is read; a null segment passed to make would make
		// Optional.of throw here.
		return type == Type.SEG ? Optional.of(this.seg) : Optional.empty();
	}

	/**
	 * @return an {@link Optional} of the {@link Arc2} if it is an arc, else an empty {@link Optional}
	 */
	public Optional<Arc2> asArc() {
		return type == Type.ARC ? Optional.of(this.arc) : Optional.empty();
	}
}
