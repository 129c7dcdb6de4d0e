/*
 * Immutable input for one segmentation run: a salvo id and three consigns, for detection, 2D and
 * 3D, each built once in the constructor from a single SegmentConsign. The detection consign
 * supplies the processing signal type, and the whole object is the value of the operator's input
 * node.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.segmentation.detection.CaptureSegDetectionConsign;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DConsign;
import fr.pelnenia.impact.segmentation.param3d.CaptureSeg3DConsign;
import fr.pelnenia.impact.uimodel.SegmentConsign;

public final class CaptureSegmentationMeasureDataIn {

	private final int salvoId;
	private final CaptureSegDetectionConsign detectionConsign;
	private final CaptureSeg2DConsign seg2dConsign;
	private final CaptureSeg3DConsign seg3dConsign;


	public CaptureSegmentationMeasureDataIn(int salvoId,SegmentConsign consign) {
		this.salvoId = salvoId;

		// All three build calls read the same consign; the fields are final and set only here, so
		// a different consign needs a new instance.
		this.detectionConsign = CaptureSegDetectionConsign.build(consign);
		this.seg2dConsign = CaptureSeg2DConsign.build(consign);
		this.seg3dConsign = CaptureSeg3DConsign.build(consign);


	}

	public final int getSalvoId() {
		return salvoId;
	}

	/**
	 * @return the detectionConsign
	 */
	public CaptureSegDetectionConsign getDetectionConsign() {
		return detectionConsign;
	}


	/**
	 * @return the seg2dConsign
	 */
	public CaptureSeg2DConsign getSeg2dConsign() {
		return seg2dConsign;
	}

	/**
	 * @return the seg3dConsign
	 */
	public CaptureSeg3DConsign getSeg3dConsign() {
		return seg3dConsign;
	}

}
