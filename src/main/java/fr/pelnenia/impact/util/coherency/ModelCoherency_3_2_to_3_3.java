/*
 * Upgrades an Impact model in place so that older saved data fits the newer layout. checkModel
 * renumbers salvo gates and their synchro ids, then relinks each salvo's emission and reception
 * transducers to the shared prep-verif transducer objects. checkModelRelecture runs the
 * application checks first: it gives soft gates a default floating gate and makes palette colours
 * opaque. It then renumbers gates and soft-gate synchro ids. Gate renumbering runs only for models
 * older than "3.3 a4", as judged by ModelCoherency. The job-details and equipment hooks return
 * their argument unchanged.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SalvoPaletteMap;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;

/**
 * Holds only static upgrade steps; the private constructor keeps it from being instantiated.
 */
public final class ModelCoherency_3_2_to_3_3 {
	// CHECKSTYLE:OFF
	private ModelCoherency_3_2_to_3_3() {
	}

	// CHECKSTYLE:ON

	private static void fixTransducerReferences(final Impact model) {
		// A salvo's emission or reception transducer is replaced by the list entry with the same
		// ID, so both places share one object. A salvo whose ID matches nothing keeps its own
		// copy. If two list entries share an ID, the later one wins, because the loop goes on past
		// the first match.
		final List<Transducer> transducerList = model.getPrepVerif().getTransducers().getTransducer();

		final List<Rafale> rafaleList = model.getCalibration().getRafales().getRafale();
		for (final Rafale rafale : rafaleList) {
			for (final Transducer t : transducerList) {
				if (t.getTransducerID().equals(rafale.getTransducerEmission().getTransducerID())) {
					// The identity test skips the setter when the salvo already points at this
					// exact instance.
					if (t != rafale.getTransducerEmission()) {
						rafale.setTransducerEmission(t);
					}
				}
				if (t.getTransducerID().equals(rafale.getTransducerReception().getTransducerID())) {
					if (t != rafale.getTransducerReception()) {
						rafale.setTransducerReception(t);
					}
				}
			}
		}
	}


	protected static void checkModel(final IModelRepositories externalRepositoryProperties, final Impact impact) {
		// Gate renumbering runs before the transducer relinking; the two steps touch different
		// fields of each salvo.
		checkSynchroGates(impact);
		fixTransducerReferences(impact);
	}

	protected static void checkModelRelecture(final IModelRepositories externalRepositoryProperties,
			final AcquisitionInfoProperties acqInfoProperties, final Impact impact) {

		// The returned application is the object already held by impact, so this setter stores the
		// same instance again.
		impact.setApplication(checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties,
				impact, impact.getApplication()));


		checkSynchroGates(impact);

		checkSynchroSoftGates(impact);
	}

	protected static void checkColorMap(final Impact impact, final Preferences preferences, final boolean wizard) {
	}

	protected static Application checkModelApplicationCoherencyRelecture(
			final IModelRepositories externalRepositoryProperties, final AcquisitionInfoProperties acqInfoProperties,
			final Impact impact, final Application application) {

		return checkModelApplicationCoherency(externalRepositoryProperties, acqInfoProperties, impact, true);
	}

	private static Application checkModelApplicationCoherency(final IModelRepositories externalRepositoryProperties,
			final AcquisitionInfoProperties acqInfoProperties, final Impact impact, final boolean relecture) {

		final Application application = impact.getApplication();
		checkSoftGate(application);

		checkPalette(application);

		return application;
	}


	private static void checkSoftGate(final Application application) {

		final SoftGateMap softGateMap = application.getFamilleApp().getLayoutAcquisition().getSoftGateMap();

		for (final SoftGate softGate : softGateMap.getSoftGate()) {

			// Only soft gates lacking a floating gate get one, so existing settings survive. The
			// default is inactive, with a range from -10 dB to 20 dB.
			if (softGate.getFloatingGate() == null) {

				final FloatingGate floatingGate = new FloatingGate();
				floatingGate.setActivation(false);
				floatingGate.setLevelMaxDB(20.0);
				floatingGate.setLevelMinDB(-10.0);
				softGate.setFloatingGate(floatingGate);
			}
		}
	}

	private static void checkSynchroGates(final Impact impact) {

		// Models at or after "3.3 a4" already carry these ids, so they are left as they are.
		if (!ModelCoherency.isPreviousVersion(impact, "3.3 a4")) {
			return;
		}

		for (final Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			final Portes portes = rafale.getPortes();

			if (portes != null) {

				// The synchro gate takes the shared SYNCHRO_GATE_ID as both its synchro id and its
				// id.
				if (portes.getPorteSynchro() != null) {
					portes.getPorteSynchro().setSynchroId(ModelConstants.SYNCHRO_GATE_ID);
					portes.getPorteSynchro().setId(ModelConstants.SYNCHRO_GATE_ID);
				}

				// i is the gate's position in the list and advances for every gate, even one that
				// hits default. For example, gates [NON, SYNCHRONISEE, NON] get ids 0, 1, 2 and
				// synchro ids 0, SYNCHRO_GATE_ID, 2.
				int i = 0;
				for (final Porte p : portes.getPorte()) {
					switch (p.getSynchronisation()) {
					case SYNCHRONISANTE:
						p.setSynchroId(ModelConstants.SYNCHRO_GATE_ID);
						// A synchronising gate takes its position as id, like every other gate.
						p.setId(i);
						break;

					case SYNCHRONISEE:
						p.setSynchroId(ModelConstants.SYNCHRO_GATE_ID);
						p.setId(i);
						break;

					case NON:
						p.setSynchroId(i);
						p.setId(i);
						break;
					default:
						break;
					}
					i++;
				}
			}
		}
	}

	private static void checkSynchroSoftGates(final Impact impact) {

		// This check uses the version the application was created with, unlike checkSynchroGates,
		// which uses the model version.
		if (!ModelCoherency.isPreviousApplicationCreationVersion(impact, "3.3 a4")) {
			return;
		}

		for (final SoftGate softGate : impact.getApplication().getFamilleApp().getLayoutAcquisition().getSoftGateMap()
				.getSoftGate()) {

			// Synchronising and synchronised soft gates join the one shared group. A free gate
			// uses its own gate id as its synchro id, so it forms a group alone.
			switch (softGate.getSynchonization()) {
			case SYNCHRONISANTE:
			case SYNCHRONISEE:
				softGate.setSynchroId(ModelConstants.SYNCHRO_GATE_ID);
				break;

			case NON:
				softGate.setSynchroId(softGate.getGateId());
				break;
			default:
				break;
			}
		}
	}



	private static void checkPalette(final Application application) {
		final SalvoPaletteMap salvoPaletteMap = application.getFamilleApp().getLayoutAcquisition().getSalvoPaletteMap();
		// Either palette map may be absent. Each colour map inside a present map must be non-null,
		// as must its below-min and above-max colours.
		if (salvoPaletteMap != null) {
			for (final SalvoPalette salvoPalette : salvoPaletteMap.getSalvoPalette()) {
				fixColorMapAlpha(salvoPalette.getAmpColorMap());
				fixColorMapAlpha(salvoPalette.getTofdAmpColorMap());
			}
		}

		final GatePaletteMap gatePaletteMap = application.getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		if (gatePaletteMap != null) {
			for (final GatePalette gatePalette : gatePaletteMap.getGatePalette()) {
				fixColorMapAlpha(gatePalette.getTofColorMap());
				fixColorMapAlpha(gatePalette.getDepthColorMap());
			}
		}
	}
	private static void fixColorMapAlpha(final ColorMap colorMap) {

		fixColorAlpha(colorMap.getBelowMinColor());
		fixColorAlpha(colorMap.getAboveMaxColor());

		for (final ColorItem color : colorMap.getColorItems()) {
			fixColorAlpha(color);
		}
	}

	private static void fixColorAlpha(final ColorItem color) {
		// An alpha of 255 is fully opaque on the 8-bit scale, which overrides any transparency
		// stored earlier.
		color.setAlpha(255);
	}

	/**
	 * Job details need no change in this step, so the same object is returned.
	 */
	protected static JobDetails checkModelJobDetailsCoherencyRelecture(
			final IModelRepositories externalRepositoryProperties, final Impact impact, final JobDetails jobDetails) {
		return jobDetails;
	}

	protected static Piece checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,
			final Piece specimen) {
		/* Default: Nothing to do */
		return specimen;
	}

	protected static Materiau checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,
			final Materiau material) {
		/* Default nothing to do */
		return material;
	}

	/**
	 * Transducers and coders pass through unchanged, like pieces and materials.
	 */
	protected static Transducer checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,
			final Transducer transducer) {
		return transducer;
	}

	protected static Codeur checkModelEquipmentCoherency(final IModelRepositories externalRepositoryProperties,
			final Codeur coder) {
		return coder;
	}
}
