/*
 * Mutable bundle of simulation settings read by APIAlgoTOF. Five of the six values go into the
 * native simulation options, while typeExcitation is passed separately to the data build. The
 * five-argument constructor turns the PWI diffraction-cone filter on by default. APIAlgoTOF reads
 * the values only in its constructor, so setter changes apply only to objects built afterwards.
 */
package fr.pelnenia.apiCivaUT.tof;

public class TOFSimulationOptions {
	private boolean tofBybeamComputation;
	private int typeBeamSimulation;
	private boolean filtreConeDiffraction;
	/**
	 * Used by native code together with filtreConeDiffraction; no range check is done here.
	 */
	private double angleConeDiffraction;
	/**
	 * Not part of the native options object; APIAlgoTOF passes it directly to buildDataTOF.
	 */
	private int typeExcitation;
	private boolean filtreConeDiffractionPWI;

	public TOFSimulationOptions(boolean tofBybeamComputation, int typeBeamSimulation, boolean filtreConeDiffraction,
			double angleConeDiffraction, int typeExcitation) {
		// Delegates with filtreConeDiffractionPWI set to true, so callers that omit it get the PWI
		// filter on.
		this(tofBybeamComputation, typeBeamSimulation, filtreConeDiffraction, angleConeDiffraction, typeExcitation,
				true);
	}

	public TOFSimulationOptions(boolean tofBybeamComputation, int typeBeamSimulation, boolean filtreConeDiffraction,
			double angleConeDiffraction, int typeExcitation, boolean filtreConeDiffractionPWI) {
		this.tofBybeamComputation = tofBybeamComputation;
		this.typeBeamSimulation = typeBeamSimulation;
		this.filtreConeDiffraction = filtreConeDiffraction;
		this.angleConeDiffraction = angleConeDiffraction;
		this.typeExcitation = typeExcitation;
		this.filtreConeDiffractionPWI = filtreConeDiffractionPWI;
	}

	public boolean isTofBybeamComputation() {
		return tofBybeamComputation;
	}

	public void setTofBybeamComputation(boolean tofBybeamComputation) {
		this.tofBybeamComputation = tofBybeamComputation;
	}

	public int getTypeBeamSimulation() {
		return typeBeamSimulation;
	}

	public void setTypeBeamSimulation(int typeBeamSimulation) {
		this.typeBeamSimulation = typeBeamSimulation;
	}

	public boolean isFiltreConeDiffraction() {
		return filtreConeDiffraction;
	}

	public void setFiltreConeDiffraction(boolean filtreConeDiffraction) {
		this.filtreConeDiffraction = filtreConeDiffraction;
	}

	public double getAngleConeDiffraction() {
		return angleConeDiffraction;
	}

	public void setAngleConeDiffraction(double angleConeDiffraction) {
		this.angleConeDiffraction = angleConeDiffraction;
	}

	public int getTypeExcitation() {
		return typeExcitation;
	}

	public void setTypeExcitation(int typeExcitation) {
		this.typeExcitation = typeExcitation;
	}

	public boolean isFiltreConeDiffractionPWI() {
		return filtreConeDiffractionPWI;
	}

	public void setFiltreConeDiffractionPWI(boolean filtreConeDiffractionPWI) {
		this.filtreConeDiffractionPWI = filtreConeDiffractionPWI;
	}

}
