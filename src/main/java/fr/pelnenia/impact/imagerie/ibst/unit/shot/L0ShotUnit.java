/*
 * Maps an index within an electronic scan's active aperture to a millimetre position along the
 * probe. It combines the transducer emergence offset, the wedge height and angle, and the element
 * pitch of a multi-linear probe cut. Both directions recompute this geometry on every call, so
 * they follow the current transducer.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.shot;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

public class L0ShotUnit extends AImpactUnit {
	
	private final BalayageElectronique balElec;
	private final Transducer transducer;

	/**
	 * Constructor
	 * 
	 * @param balElec the electronic scanning to display
	 * @param transducer the associated transducer
	 */
	public L0ShotUnit(BalayageElectronique balElec, Transducer transducer) {
		super(EnumUnit.MILIMETER);

		this.balElec = balElec;
		this.transducer = transducer;
	}
	
	@Override
	public double getDisplayed(double raw) {
		double transDepth = ImpactTools.computeOffsetsRepereEmergenceTransducer(transducer)[0];
		// The cast requires the probe's cut to be a DecMultiLineaire; any other cut throws
		// ClassCastException.
		DecMultiLineaire decMultiLineaire = (DecMultiLineaire) transducer.getSonde().getDecoupage();

		final double angle = Math.toRadians(ImpactTools.getWedgeAngle(transducer));
		final double height = ImpactTools.getWedgeHeight(transducer); // Height of the slide
		// The element index is raw plus (first element - 1), minus half the elements outside the
		// aperture, scaled by the pitch projected through the wedge angle. Example: 64 elements,
		// aperture 16, first element 1 and raw 0 give -24 pitches.
		return transDepth + height*Math.sin(-angle) + (raw + (balElec.getPremierElement()-1) - (decMultiLineaire.getNbElements()-balElec.getOuverture())/2)*(decMultiLineaire.getPitch()*Math.cos(-angle));
	}

	
	@Override
	public double getRaw(double displayed) {
		double transDepth = ImpactTools.computeOffsetsRepereEmergenceTransducer(transducer)[0];
		DecMultiLineaire decMultiLineaire = (DecMultiLineaire) transducer.getSonde().getDecoupage();
		
		final double angle = Math.toRadians(ImpactTools.getWedgeAngle(transducer));
		final double height = ImpactTools.getWedgeHeight(transducer); // Height of the slide
		// Inverts getDisplayed, dividing by the same projected pitch before undoing the element
		// shifts.
		return (displayed - (transDepth + height*Math.sin(-angle)))/(decMultiLineaire.getPitch()*Math.cos(-angle)) +  (decMultiLineaire.getNbElements()-balElec.getOuverture())/2 - (balElec.getPremierElement()-1) ;
	}
}
