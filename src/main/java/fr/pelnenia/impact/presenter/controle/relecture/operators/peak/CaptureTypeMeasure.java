/*
 * Names the three kinds of peak a capture measure can report, and links each one to its
 * EnumTypePic value and to a report label returned by toString. Two static transform methods map
 * incoming values onto these constants, one from a detection mode and one from an EnumTypePic.
 * getEnumTypePic maps back, so transform(x.getEnumTypePic()) returns x for each of the three
 * constants.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTextResourceProvider;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypePic;

public enum CaptureTypeMeasure {

	PEAK_MAX {
		@Override
		public String toString() {
			// The label is fetched from the report text provider on every call and is not stored
			// in the constant.
			return ImpactRapportTextResourceProvider.getIndicationTableMaxLabel();
		}
		
		/**
		* (non-Javadoc)
		* @see fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CaptureTypeMeasure#getEnumTypePic()
		*/
		@Override
		public EnumTypePic getEnumTypePic() {
			return EnumTypePic.PEAK_MAX;
		}
	},
	
	PEAK_DEPTH_MIN {
		@Override
		public String toString() {
			return ImpactRapportTextResourceProvider.getIndicationTableDepthMinLabel();
		}
		
		/**
		* (non-Javadoc)
		* @see fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CaptureTypeMeasure#getEnumTypePic()
		*/
		@Override
		public EnumTypePic getEnumTypePic() {
			return EnumTypePic.PEAK_DEPTH_MIN;
		}
	},
	
	PEAK_DEPTH_MAX {
		@Override
		public String toString() {
			return ImpactRapportTextResourceProvider.getIndicationTableDepthMaxLabel();
		}
		
		/**
		* (non-Javadoc)
		* @see fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CaptureTypeMeasure#getEnumTypePic()
		*/
		@Override
		public EnumTypePic getEnumTypePic() {
			return EnumTypePic.PEAK_DEPTH_MAX;
		}
	};

	/** Constructor. */
	private CaptureTypeMeasure() {
	}

	public abstract EnumTypePic getEnumTypePic();
	
	/**
	 * PREMIER_PIC and PREMIER_FRONT select PEAK_DEPTH_MIN, FRONT_MAX and PIC_MAX select PEAK_MAX,
	 * and DERNIER_PIC selects PEAK_DEPTH_MAX. Any other mode throws UnsupportedOperationException,
	 * and a null argument makes the switch throw NullPointerException.
	 */
	public static CaptureTypeMeasure transform(EnumModeDetection modeDetection) {
		switch (modeDetection) {
			case PREMIER_PIC:
			case PREMIER_FRONT:
				return PEAK_DEPTH_MIN;
			case FRONT_MAX:
			case PIC_MAX:
				return PEAK_MAX;
			case DERNIER_PIC:
				return PEAK_DEPTH_MAX;			
			default:
				throw new UnsupportedOperationException("Unknow");
		}
	}
	
	public static CaptureTypeMeasure transform(EnumTypePic enumTypePic) {
		switch (enumTypePic) {
			case PEAK_MAX:
				return PEAK_MAX;
			case PEAK_DEPTH_MIN:
				return PEAK_DEPTH_MIN;
			case PEAK_DEPTH_MAX:
				return PEAK_DEPTH_MAX;			
			default:
				throw new UnsupportedOperationException("Unknow");
		}
	}
}
