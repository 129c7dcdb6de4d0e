/*
 * Describes a 2D ruler over a u range and a v range, each with its own major step. On first access
 * it lazily computes tick positions at a tenth of the step, each tagged MAJOR, MINOR5 or MINOR1.
 * It also answers whether a tick's coordinate should be labelled: MAJOR ticks always are, and
 * minor ticks only when too few coarser ticks fit in the range.
 */
package fr.pelnenia.v3d.data.grid;

public final class RulerModel {

	/**
	 * MAJOR falls on a multiple of the step, MINOR5 on an odd multiple of half the step, and
	 * MINOR1 on any other tenth of the step.
	 */
	public enum TickType {
		MAJOR, MINOR5, MINOR1
	}

	// Constructeur
	public RulerModel(double uMin, double uMax, double vMin, double vMax,
			double uStep, double vStep) {
		this.uMin = uMin;
		this.uMax = uMax;
		this.vMin = vMin;
		this.vMax = vMax;
		this.uStep = uStep;
		this.vStep = vStep;
	}
	
	// Données de récupération de la valeur
	private final double uMin;
	public double getUMin() { return uMin;}
	private final double uMax;
	public double getUMax() { return uMax;}
	public double getDeltaU() { return uMax-uMin;}
	private final double vMin;
	public double getVMin() { return vMin;}
	private final double vMax;
	public double getVMax() { return vMax;}
	public double getDeltaV() { return vMax-vMin;}
	private final double uStep;
	private final double vStep;
	
	// Données de récupération des valeurs d'affichages
	public int getNumberOfUValues() {
		checkComputed();
		return valuesU.length;
	}  
	public int getNumberOfVValues() { 
		checkComputed();
		return valuesV.length;
	}
	public double getUValue(int i) {
		checkComputed();
		return valuesU[i];
	}
	public double getVValue(int i) { 
		checkComputed();
		return valuesV[i];
	}
	public TickType getUTickType(int i) {
		checkComputed();
		return typesU[i];
	}
	
	public TickType getVTickType(int i) { 
		checkComputed();
		return typesV[i];
	}
	
	
	// Permet d'indiquer s'il faut afficher les informations de localisation des graduations en mineur 5
	public boolean isUMinor5TickCoordNeeded() {
		checkComputed();
		// True when at most one major tick lies in the range. For example, with uMin 0.23, uMax
		// 1.5 and step 1, uStart10 is 1 and 1+1 > 1.5, so half-step ticks get labels.
		return uStart10+uStep>uMax;
	}
	
	// Permet d'indiquer s'il faut afficher les informations de localisation des graduations en mineur 1
	public boolean isUMinor1TickCoordNeeded() {
		checkComputed();
		double uStep5 = uStep/2d;
		// Same test one level finer: true when at most one tick on a half-step multiple fits. In
		// the example above, 0.5+0.5 = 1.0 ≤ 1.5, so tenth ticks get no labels.
		return uStart5+uStep5>uMax;
	}
	
	// Permet d'indiquer s'il faut afficher les informations de localisation des graduations
	// Cumul de la vérification dépendant du type de la graduation
	public boolean isUTickCoordNeeded(int i) {
		if (getUTickType(i) == RulerModel.TickType.MINOR1) {
			return isUMinor1TickCoordNeeded();
		}
		else if (getUTickType(i) == RulerModel.TickType.MINOR5) {
			return isUMinor5TickCoordNeeded();
		}
		return true;
	}
	
	public boolean isVMinor5TickCoordNeeded() {
		checkComputed();
		return vStart10+vStep>vMax;
	}
	
	public boolean isVMinor1TickCoordNeeded() {
		checkComputed();
		double vStep5 = vStep/2d;
		return vStart5+vStep5>vMax;
	}
	
	public boolean isVTickCoordNeeded(int i) {
		if (getVTickType(i) == RulerModel.TickType.MINOR1) {
			return isVMinor1TickCoordNeeded();
		}
		else if (getVTickType(i) == RulerModel.TickType.MINOR5) {
			return isVMinor5TickCoordNeeded();
		}
		return true;
	}
	
	private double uStart10;
	private double uStart5;
	private double uStart1;
	private double vStart10;
	private double vStart5;
	private double vStart1;
	private double[] valuesU;
	private RulerModel.TickType[] typesU;
	private double[] valuesV;
	private RulerModel.TickType[] typesV;
	private boolean computed = false;
	
	/**
	 * Every tick accessor goes through here, so compute runs on the first call and later calls
	 * reuse its arrays and starts.
	 */
	private void checkComputed(){
		if (!computed) {
			compute();
			computed = true;
		}
	}
	
	private synchronized void compute() {

		// Pour u
		double uStep5 = uStep / 2d;
		double uStep1 = uStep / 10d;
		
		// Each start is the smallest multiple of its step that is not below uMin, found by
		// rounding the quotient up.
		uStart10 = Math.ceil(uMin / uStep) * uStep;
		uStart5 = Math.ceil(uMin / uStep5) * uStep5;
		uStart1 = Math.ceil(uMin / uStep1) * uStep1;
		// Counts the tenth-step ticks from uStart1 up to uMax. With uMin 0.23, uMax 1.5 and step
		// 1, uStart1 is 0.3 and this gives about 13 ticks.
		final int nu = (int) Math.floor((uMax - uStart1) / uStep1) + 1;
		valuesU = new double[nu];
		typesU = new TickType[nu];
		// Gives the position of the first tick within a decade of tenths. In the example, 10 -
		// round(0.7/0.1) = 3, so 0.5 gets 5 (MINOR5) and 1.0 gets 0 (MAJOR); the modulo turns 10
		// into 0 when uStart1 is already a major tick.
		int uCpt = 10 - (int) Math.round((uStart10 - uStart1) / uStep1);
		uCpt %= 10;
		for (int i = 0; i < nu; i++) {
			valuesU[i] = uStart1 + i * uStep1;
			if (uCpt == 0)
				typesU[i] = TickType.MAJOR;
			else if (uCpt == 5)
				typesU[i] = TickType.MINOR5;
			else
				typesU[i] = TickType.MINOR1;
			uCpt = (uCpt + 1) % 10;
		}

		// Pour v
		double vStep5 = vStep / 2d;
		double vStep1 = vStep / 10d;
		vStart10 = Math.ceil(vMin / vStep) * vStep;
		vStart5 = Math.ceil(vMin / vStep5) * vStep5;
		vStart1 = Math.ceil(vMin / vStep1) * vStep1;
		final int nv = (int) Math.floor((vMax - vStart1) / vStep1) + 1;
		valuesV = new double[nv];
		typesV = new TickType[nv];
		int vCpt = 10 - (int) Math.round((vStart10 - vStart1) / vStep1);
		vCpt %= 10;
		for (int i = 0; i < nv; i++) {
			valuesV[i] = vStart1 + i * vStep1;
			if (vCpt == 0)
				typesV[i] = TickType.MAJOR;
			else if (vCpt == 5)
				typesV[i] = TickType.MINOR5;
			else
				typesV[i] = TickType.MINOR1;
			vCpt = (vCpt + 1) % 10;
		}
	}
}
