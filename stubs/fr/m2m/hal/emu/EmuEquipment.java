/*
 * Stand-in for the device HAL library: part of the emulated device. The emulated probe sits on the
 * equipment the program describes: its current probe's wedge and its specimen. Gives the round
 * trips (us) of a wave across the wedge under each element and across the specimen's thickness,
 * from which the emulated frames place their echoes.
 */
package fr.m2m.hal.emu;

import java.util.Collection;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.WedgeConventionTools;

final class EmuEquipment {

	/** Round trip (us) across the specimen's thickness at its longitudinal velocity. */
	final double specimen;
	/** Wedge height (mm) under the probe's centre, square to the wedge's bottom; 0 without a wedge. */
	private final double height;
	/** Wedge velocity (mm/us). */
	private final double velocity;
	/** Rise of the wedge's height (mm) from one element to the next (pitch x sine of the wedge angle). */
	private final double step;
	private final int elements;
	/** The elements numbered against the wedge's slope (the dicing's x inversion). */
	private final boolean inverted;

	private EmuEquipment(double specimen, double height, double velocity, double step, int elements, boolean inverted) {
		this.specimen = specimen;
		this.height = height;
		this.velocity = velocity;
		this.step = step;
		this.elements = elements;
		this.inverted = inverted;
	}

	/**
	 * The equipment the program describes, or null without a specimen of known thickness and
	 * longitudinal velocity (a plate or a cylinder).
	 */
	static EmuEquipment current() {
		IGlobalContext context = DefaultContext.getGlobalContext();
		if (context == null || context.getImpactNode().getValue() == null)
			return null;
		PieceParametrique piece = context.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		if (piece == null || !(piece.getGeometrie() instanceof Parallelepipede || piece.getGeometrie() instanceof CylindreExterne) || piece.getMateriau() == null)
			return null;
		double thickness = ImpactTools.getSpecimenThickness(piece);
		double specimenVelocity = piece.getMateriau().getVitesseOndeL();
		if (!(thickness > 0 && specimenVelocity > 0))
			return null;
		double height = 0, velocity = 0, step = 0;
		int elements = 1;
		boolean inverted = false;
		Transducer transducer = context.getCurrentTransducerNode().getValue();
		GeometrieSabot sabot = transducer == null || transducer.getSabot() == null ? null : transducer.getSabot().getGeometrieSabot();
		Decoupage decoupage = transducer == null || transducer.getSonde() == null ? null : transducer.getSonde().getDecoupage();
		if (sabot instanceof SabotPlat) {
			height = ((SabotPlat) sabot).getHauteur();
		} else if (sabot instanceof SabotIncline) {
			// the height of the probe's centre above the wedge's bottom (Hb), from the height of the wedge's convention
			SabotIncline incline = (SabotIncline) sabot;
			if (incline.getRepereConvention() != null)
				switch (incline.getRepereConvention()) {
				case A:
					height = WedgeConventionTools.computeHbFromHaValue(incline.getHa(), incline.getAngle());
					break;
				case B:
					height = incline.getHb();
					break;
				case C:
					height = WedgeConventionTools.computeHbFromHcValue(incline.getHc(), incline.getAngle(), decoupage);
					break;
				}
			if (decoupage instanceof DecMultiLineaire) {
				DecMultiLineaire linear = (DecMultiLineaire) decoupage;
				elements = linear.getNbElements();
				step = linear.getPitch() * Math.sin(Math.toRadians(incline.getAngle()));
				inverted = linear.isXinversion();
			}
		}
		if (sabot != null)
			velocity = sabot.getVitesse() / 1000;
		if (!(height > 0 && velocity > 0))
			height = 0;
		return new EmuEquipment(2 * thickness / specimenVelocity * 1000, height, velocity, step, elements, inverted);
	}

	/**
	 * Round trip (us) across the wedge under the given channels' elements (a shot's aperture): twice
	 * their mean height above the wedge's bottom, each element's height rising from the first element
	 * by the pitch times the sine of the wedge angle; 0 without a wedge.
	 */
	double wedge(Collection<Integer> channels) {
		if (height == 0)
			return 0;
		double sum = 0;
		int count = 0;
		for (int channel : channels)
			if (channel >= 0 && channel < elements) {
				int position = inverted ? elements - 1 - channel : channel;
				sum += height + (position - (elements - 1) / 2.) * step;
				count++;
			}
		return 2 * (count == 0 ? height : sum / count) / velocity;
	}
}
