/*
 * Positioning step for a transducer, carrying an offset, an orientation, a pcs value, the
 * inspection face and the transducer itself. The etat value goes to the EtapeState constructor
 * first, as Java requires, and the remaining fields are then assigned once.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Transducer;

public class TransducerPositionningState extends EtapeState {

	public final double offset;
	public final double orientation;
	public final double pcs;
	public final EnumInspectionFace inspectionFace;
	/**
	 * Unlike the other fields here, this is a uimodel Transducer object rather than a state type.
	 * It is kept by reference.
	 */
	public final Transducer transducer;
	
	public TransducerPositionningState(final EnumEtatEtape etat, final double offset, final double orientation, final double pcs, final EnumInspectionFace inspectionFace, final Transducer transducer) {
		super(etat);
		this.offset = offset;
		this.orientation = orientation;
		this.pcs = pcs;
		this.inspectionFace = inspectionFace;
		this.transducer = transducer;
	}

	public final double getOffset() {
		return offset;
	}

	public final double getOrientation() {
		return orientation;
	}

	public final double getPcs() {
		return pcs;
	}

	/**
	 * @return the inspectionFace
	 */
	public final EnumInspectionFace getInspectionFace() {
		return inspectionFace;
	}

	/**
	 * @return the transducer
	 */
	public final Transducer getTransducer() {
		return transducer;
	}
}
