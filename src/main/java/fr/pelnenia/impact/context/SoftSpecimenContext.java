/*
 * Tracks a soft specimen edit by cloning its value on entry and comparing only piece thickness to
 * tell whether it changed. Undo puts the entry clone back and validate drops it, and both clear
 * the snapshot. Until the next entry, isModified compares null with the current value, so it
 * reports true whenever the node holds a value.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.comparator.ConfigPieceThicknessComparator;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.SoftSpecimen;

public class SoftSpecimenContext implements IManageContext {


	private final SoftSpecimenNode softSpecimenNode;
	private SoftSpecimen entryValue;


	public SoftSpecimenContext(final SoftSpecimenNode softSpecimenNode) {
		this.softSpecimenNode = softSpecimenNode;
	}

	public SoftSpecimenNode getSoftSpecimenNode() {
		return softSpecimenNode;
	}

	public PieceNode<Piece> getPieceNode(){
		return getSoftSpecimenNode().getPieceNode();
	}

	public PieceParametriqueNode getPieceParametriqueNode() {
		return getPieceNode().getPieceParametriqueNode();
	}

	/**
	 * Performs the same thickness-only test as isModified.
	 */
	public boolean isThicknessModified() {
		return !isThicknessEqual(entryValue, softSpecimenNode.getValue());
	}

	/**
	 * Two specimens are equal when they are the same reference (including both null) and unequal
	 * when exactly one is null; otherwise their pieces are compared.
	 */
	public static boolean isThicknessEqual(final SoftSpecimen softSpecimen1, final SoftSpecimen softSpecimen2) {
		boolean thicknessEqual;
		if (softSpecimen1 == softSpecimen2) {
			thicknessEqual = true;
		} else if ((softSpecimen1 == null) || (softSpecimen2 == null)) {
			thicknessEqual = false;
		} else {
			thicknessEqual = isThicknessEqual(softSpecimen1.getPiece(), softSpecimen2.getPiece());
		}
		return thicknessEqual;
	}

	public static boolean isThicknessEqual(final Piece piece1, final Piece piece2) {
		boolean thicknessEqual;
		if (piece1 == piece2) {
			thicknessEqual = true;
		} else if ((piece1 == null) || (piece2 == null)) {
			thicknessEqual = false;
		} else {
			// Only thickness is checked, through the shared comparator, so other piece differences
			// do not count.
			thicknessEqual = ConfigPieceThicknessComparator.get().areEquivalent(piece1, piece2);
		}
		return thicknessEqual;
	}


	@Override
	public void entry() {
		entryValue = softSpecimenNode.cloneValue();
	}

	@Override
	public void undo() {
		// Puts back the object cloned at entry itself, not a further copy.
		softSpecimenNode.setValue(entryValue);
		entryValue = null;
	}

	@Override
	public void validate() {
		entryValue = null;
	}

	@Override
	public boolean isModified() {
		return !isThicknessEqual(entryValue, softSpecimenNode.getValue());
	}


}
