/*
 * Builds a focusing-view ray model for display. The control and nominal handles are read from the
 * view model, and the native library builds a temporary focusing view from them. The view's
 * overall validity, its segments and its points with their per-point validity flags are copied
 * into Java arrays. The native view is then deleted, and the arrays are wrapped in a RaysUTModel
 * that exposes them only on the emission side.
 */
package fr.pelnenia.apiCivaUT;

public class APIFocusingView {
	/**
	 * Construction d'une vue d'aiguillage
	 * 
	 * @param m
	 *            modèle pour la vue d'aiguillage
	 * @return Vue d'aiguillage
	 */
	public static IRaysUTModel buildFocusingModel(IModelFocusingView m) {
		// Defaults to global coordinates.
		return buildFocusingModel(m, false);
	}
	
	/**
	 * Construction d'une vue d'aiguillage
	 * 
	 * @param m
	 *            modèle pour la vue d'aiguillage
	 * @param localCoordinates
	 *            si les coordonnées sont locales
	 * @return Vue d'aiguillage
	 */
	public static IRaysUTModel buildFocusingModel(IModelFocusingView m, boolean localCoordinates) {
		long p_modCtrlUS = m.getModCtrlUS();
		long p_ModRegME_ModBlocLois = m.getModRegME_ModBlocLois_Nominal();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary(); 
		long p_FocusingView = wl.buildFocusingViewModel(p_modCtrlUS, p_ModRegME_ModBlocLois);
		
		boolean validity = wl.isEntirelyValid(p_FocusingView);
		
		int nbSegments = wl.getNumberOfSegments(p_FocusingView);
		// Six doubles per segment, so 4 segments give a 24-element array. The array is sized from
		// the count before the native call fills it.
		double[] segments = new double[nbSegments * 6];
		wl.getSegments(p_FocusingView, segments, localCoordinates);
		
		int nbPoints = wl.getNumberOfPoints(p_FocusingView);
		// Three doubles and one validity flag per point, so 5 points give 15 coordinates and 5
		// flags.
		double[] points = new double[nbPoints * 3];
		boolean[] pointsValidities = new boolean[nbPoints];
		wl.getPoints(p_FocusingView, points, pointsValidities, localCoordinates);
		
		IRaysUTModel model = new RaysUTModel(validity, segments, points, pointsValidities);
		
		// Deleted only after every get call, because the returned model holds just the copied Java
		// arrays and no native handle.
		wl.deleteFocusingViewModel(p_FocusingView);
		
		return model;
	}
	
	/**
	 * Arrays are stored and returned as given, so callers share and can modify the same arrays.
	 */
	private static class RaysUTModel implements IRaysUTModel {
		private final boolean validity;
		private final double[] segments;
		private final double[] points;
		private final boolean[] pointsValidities;
		
		public RaysUTModel(boolean validity, double[] segments, double[] points, boolean[] pointsValidities) {
			assert segments.length % 6 == 0;
			assert points.length % 3 == 0;
			assert points.length / 3 == pointsValidities.length;
			
			this.validity = validity;
			this.segments = segments;
			this.points = points;
			this.pointsValidities = pointsValidities;
		}

		@Override
		public double[] getSegments(EEmissionReception emissionReception,
				EDataType dataType) {
			// ancien mode ; n'est plus supporté
			return null;
		}

		@Override
		public double[] getBilles(EEmissionReception emissionReception,
				EDataType dataType) {
			// ancien mode ; n'est plus supporté
			return null;
		}

		@Override
		public boolean isEntirelyValid() {
			return validity;
		}

		@Override
		public int getNumberOfSegmentsNominaux(EEmissionReception emissionReception) {
			// Only emission carries data. Any other side reports zero counts, false validity and
			// null arrays.
			if (emissionReception == EEmissionReception.EMISSION) {
				return segments.length / 6;
			} else {
				return 0;
			}
		}

		@Override
		public int getNumberOfPointsNominaux(EEmissionReception emissionReception) {
			if (emissionReception == EEmissionReception.EMISSION) {
				return points.length / 3;
			} else {
				return 0;
			}
		}

		@Override
		public boolean isPointNominalValid(EEmissionReception emissionReception, int indexPoint) {
			if (emissionReception == EEmissionReception.EMISSION) {
				// indexPoint must lie in 0..getNumberOfPointsNominaux-1, or an
				// ArrayIndexOutOfBoundsException is thrown.
				return pointsValidities[indexPoint];
			} else {
				return false;
			}
		}

		@Override
		public double[] getSegmentsNominaux(EEmissionReception emissionReception) {
			if (emissionReception == EEmissionReception.EMISSION) {
				return segments;
			} else {
				return null;
			}
		}

		@Override
		public double[] getPointsNominaux(EEmissionReception emissionReception) {
			if (emissionReception == EEmissionReception.EMISSION) {
				return points;
			} else {
				return null;
			}
		}
		
	}
}
