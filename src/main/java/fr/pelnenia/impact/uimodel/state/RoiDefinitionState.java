/*
 * Describes a region of interest with four String descriptors, a rectangle instance and a
 * quantities state, all set once by the constructor and returned unchanged by the getters. Nothing
 * here checks that the strings hold recognised values or agree with the nested states.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class RoiDefinitionState implements IState {

	public final String roiTypeView;
	public final String roiPlan;
	public final String roiType;
	public final String coordinateSystem;
	public final RoiRectInstanceState roiRectInstance;
	public final RoiQuantitiesState roiQuantities;

	/**
	 * The first four parameters are all Strings, so passing them in the wrong order compiles and
	 * is stored without complaint.
	 */
	public RoiDefinitionState(String roiTypeView, String roiPlan, String roiType, String coordinateSystem,
			RoiRectInstanceState roiRectInstance, RoiQuantitiesState roiQuantities) {
		this.roiTypeView = roiTypeView;
		this.roiPlan = roiPlan;
		this.roiType = roiType;
		this.coordinateSystem = coordinateSystem;
		this.roiRectInstance = roiRectInstance;
		this.roiQuantities = roiQuantities;
	}

	public final String getRoiTypeView() {
		return roiTypeView;
	}

	public final String getRoiPlan() {
		return roiPlan;
	}

	public final String getRoiType() {
		return roiType;
	}

	public final String getCoordinateSystem() {
		return coordinateSystem;
	}

	public final RoiRectInstanceState getRoiRectInstance() {
		return roiRectInstance;
	}

	public final RoiQuantitiesState getRoiQuantities() {
		return roiQuantities;
	}

}
