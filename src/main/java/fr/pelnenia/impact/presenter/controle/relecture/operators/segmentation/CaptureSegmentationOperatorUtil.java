package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;

/***
 * Utilities for capture segmentation operator context
 *
 */
public final class CaptureSegmentationOperatorUtil {

	private CaptureSegmentationOperatorUtil() {
		// not instantiable
	}

	/**
	 * Gets segmentation result from an indication
	 *
	 * @param indication
	 * @return the segmentation result, null otherwise
	 */
	public static OperatorSegmentationResult getSegmentationResult(final ICaptureIndication indication) {
		final ICaptureSegmentationResultContext context = getSegmentationResultContext(indication);
		if (context != null) {
			return context.getSegmentationResultNode().getValue();
		} else {
			return null;
		}
	}

	/**
	 * Gets segmentation result context from an indication
	 *
	 * @param indication
	 * @return the segmentation result context, null otherwise
	 */
	public static ICaptureSegmentationResultContext getSegmentationResultContext(final ICaptureIndication indication) {
		CaptureSegmentationReadOnlyOperator op = indication.getOperatorService().getOperator(CaptureSegmentationReadOnlyOperator.class);
		if (op != null)
			return op.getSegmentationResultContext();
		else
			return null;
	}

	/**
	 * Builds segmentation result
	 *
	 * @param captureIndication
	 *            the capture indication
	 * @return the segmentation result
	 */
	public static OperatorSegmentationResult buildSavingOpSegmentationResult(final ICaptureIndication captureIndication) {
		final ICaptureSegmentationResultContext context = getSegmentationResultContext(captureIndication);
		if (context != null) {
			final OperatorSegmentationResult result =  context.getSegmentationResultNode().getValue();
			if (result != null) {
				OperatorSegmentationResult operatorResult = new OperatorSegmentationResult();
				operatorResult.setLength(result.getLength());
				operatorResult.setAmpMax(result.getAmpMax());
				operatorResult.setAmpMaxRef(result.getAmpMaxRef());
				operatorResult.setBalMecAmpMax(result.getBalMecAmpMax());
				operatorResult.setXAmpMax(result.getXAmpMax());
				operatorResult.setYAmpMax(result.getYAmpMax());
				operatorResult.setZAmpMax(result.getZAmpMax());
				operatorResult.setCountSegments(result.getCountSegments());
				operatorResult.setTiltEllipse2D(result.getTiltEllipse2D());
				operatorResult.setXEllipse2D(result.getXEllipse2D());
				operatorResult.setYEllipse2D(result.getYEllipse2D());
				operatorResult.setXEllipse3D(result.getXEllipse3D());
				operatorResult.setYEllipse3D(result.getYEllipse3D());
				operatorResult.setZEllipse3D(result.getZEllipse3D());
				return operatorResult;
			}
		}
		return null;
	}

	/**
	 *
	 * Restore instance of operator result
	 *
	 * @param captureIndication
	 *            the capture indication
	 * @param operatorResult
	 * 			  the operator result saved for a capture indication.
	 */
	public static void restoreOpSegmentationResult(ICaptureIndication captureIndication, OperatorSegmentationResult operatorResult) {
		final ICaptureSegmentationResultContext context = getSegmentationResultContext(captureIndication);
		if (context != null  && operatorResult != null) {
			context.setInitialInstance(operatorResult);

		}
	}

}
