package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.node.model.GridVerificationMeasureNode.GridVerificationMeasureResult;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

import java.util.List;

/**
 * Checks used to validate a grid verification measurement of side-drilled holes (SDH).
 */
public final class GridVerificationTools {
	
	/**
	 * Sentinel meaning no variation was computed; it is also the starting value for maximum
	 * searches.
	 */
	private static final double	MIN_VARIATION	= -1E30;
	
	
	/**
	 * Checks run in order: empty, row size mismatch, saturation, no SDH, tolerance. The row-size
	 * check must come first, because the amplitude table assumes each row has at most nbSDH
	 * values.
	 */
	public static GridVerificationMeasureResult checkAmplitudeMeasure(final GridVerificationMeasure gridVerificationMeasure, double tolerance) {
		
		//retrieve number of row
		final int rowCount = gridVerificationMeasure.getRows().size();
		
		//no row: nothing detected
		if (rowCount == 0) {
			return GridVerificationMeasureResult.SDH_NON_DETECTED;
		}
		
		//check if all rows have the same number of SDH 
		boolean checkNbSDHDetected = checkNbSDHDetected(gridVerificationMeasure);
		if( !checkNbSDHDetected) {
			return GridVerificationMeasureResult.NOT_SAME_NUMBER_SDH;
		}
		
		//Check if measures are saturated
		double maxAmpDb = getMaxAmplitude(gridVerificationMeasure);
		// The amplitude at 800 is the saturation reference; a measured maximum above it means a
		// saturated measure.
		double dbRef = ImpactCalibrationTools.getAmpDbMax(800);
		if (maxAmpDb > dbRef) {
			return GridVerificationMeasureResult.SATURATED_MEASURE; // Measure with Vg saturation
		}
		
		// check max variation
		final double maxVariation = getMaxVariation(gridVerificationMeasure);
		// Still at the sentinel means the table had no SDH rows, i.e. nbSDH is 0.
		if( maxVariation == MIN_VARIATION) {
			return GridVerificationMeasureResult.SDH_NON_DETECTED;
		}
		if( maxVariation > tolerance) {
			return GridVerificationMeasureResult.GREATER_THAN_TOLERANCE;
		}
		
		// Every test is validated
		return GridVerificationMeasureResult.VALID;
		
	}
	
	/*
	 * for each rows of amplitude table, test if the amplitude list size equals to number of SDHs
	 **/
	public static boolean checkNbSDHDetected(final GridVerificationMeasure gridVerificationMeasure) {
		// for each rows of amplitude table 
		for (GridVerificationMeasureRow row : gridVerificationMeasure.getRows()) {
			if (row.getAmplitude().size() != gridVerificationMeasure.getNbSDH()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Compute Variation for all SDH on fim gearing points
	 * @param gridVerificationMeasure
	 * @return Max of variation
	 */
	public static double getMaxVariation(GridVerificationMeasure gridVerificationMeasure) {
		double maxVariation = MIN_VARIATION;
		double[][] amps = getAmplitudeTable(gridVerificationMeasure);
		for (int i=0; i < amps.length; i++){

			// Each row in tab contains amplitudes of one SDH
			final double[] table = amps[i];

			// Finds the delta between min and max amplitude
			final double maxRow = MathUtil.max(table);
			final double minRow = MathUtil.min(table);
			// Variation is max minus min across all rows for one SDH. For example, amplitudes 10,
			// 12 and 9 give a variation of 3.
			final double variation = maxRow - minRow;

			if (variation > maxVariation) {
				maxVariation = variation;
			}
		}
		
		return maxVariation;
	}
	
	/**
	 * 
	 * @param gridVerificationMeasure
	 * @return Tab[nbSDH][nbFim]
	 */
	private static double[][] getAmplitudeTable(GridVerificationMeasure gridVerificationMeasure){
		final int rowCount = gridVerificationMeasure.getRows().size();
		// This transposes the measurement: rows become columns, so amps[sdh][row] holds each SDH's
		// amplitudes across all rows.
		double[][] amps = new double[gridVerificationMeasure.getNbSDH()][rowCount];		
		for(int i=0; i<rowCount; i++) {
			GridVerificationMeasureRow row = gridVerificationMeasure.getRows().get(i);
			List<Double> amplitudes = row.getAmplitude();
			for(int j=0; j<amplitudes.size(); j++) {
				amps[j][i] = amplitudes.get(j);
			}
		}
		
		return amps;
	}
	
	/**
	 * @param gridVerificationMeasure
	 * @return maximum amplitude for all vg
	 */
	public static double getMaxAmplitude(GridVerificationMeasure gridVerificationMeasure) {
		double max = MIN_VARIATION;
		double[][] amps = getAmplitudeTable(gridVerificationMeasure);
		
		for( int i=0; i<amps.length; i++){
			double[] cols = amps[i];
			final double maxRow = MathUtil.max(cols);
			if(max <  maxRow) {
				max = maxRow;
			}
		}
		
		return max;
	}
}
