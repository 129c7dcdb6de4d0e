/*
 * Builds an Indication from a CivaIndication. convert first gets the view context for the
 * indication's source id from the manager, because salvo, gate, reference amplitude and source
 * data all come from it. It then copies identity and flags, and fills the measured fields through
 * one reused DataResult, writing NaN where the old record has no matching value. Last, it
 * delegates the region to convertRoi and the peak to convertPeakOperator. The class keeps no state
 * between calls.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumTypePic;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.OperatorPeakResult;
import fr.pelnenia.impact.uimodel.PeakResult;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.pelnenia.impact.uimodel.RoiQuantities;
import fr.pelnenia.impact.uimodel.RoiQuantity;
import fr.pelnenia.impact.uimodel.RoiRectInstance;

import java.util.HashMap;
import java.util.UUID;

public class CivaToCaptureIndicationConverter {
	public Indication convert(ICaptureIndicationManager managerIndications, CivaIndication oldIndication) {
		// A context of another type throws ClassCastException; a null context fails at the first
		// getter below.
		IIbstViewContextImpact viewContext = (IIbstViewContextImpact) managerIndications.getViewContextToSourceUniqueIdAccessor().getViewContext(oldIndication.getSourceUniqueId());

		Indication ind = new Indication();
		// A fresh random identifier is made on each call, so converting the same record twice
		// gives two distinct identifiers with the same numeric id.
		ind.setIdentifiant(UUID.randomUUID().toString());
		ind.setId(oldIndication.getId());
		ind.setSalvoId(viewContext.getSalvoId());
		ind.setGateId(viewContext.getGateId());
		ind.setSourceNameId(oldIndication.getSourceUniqueId());
		ind.setNotes(oldIndication.getComment());
		
		ind.setTag(oldIndication.getTypeName());

		ind.setSelected(false);

		ind.setLocked(oldIndication.isLocked());
		ind.setVisible(oldIndication.isVisible());

		// One DataResult is refilled for each field, and deepClone is taken after each fill, so no
		// field is given the object that the later steps keep changing.
		DataResult data = new DataResult();

		double percentValue = oldIndication.getAmplitudeMaxPercent();
		data.setValue(percentValue);
		data.setUnit(EnumUnit.PERCENT);
		ind.setAmpPic(data.deepClone());

		// Non fourni dans l'ancien -> NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.PERCENT);
		ind.setAmpTcg(data.deepClone());

		// Non fourni dans l'ancien -> NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.PERCENT);
		ind.setAmpDac(data.deepClone());

		// Non fourni -> dans ce cas, NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.MILIMETER);
		ind.setDepthAverageArea(data.deepClone());

		// Non fourni -> dans ce cas, NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.MILIMETER);
		ind.setDepthMaxArea(data.deepClone());

		// Non fourni -> dans ce cas, NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.MILIMETER);
		ind.setDepthMinArea(data.deepClone());

		// Non fourni dans l'ancien -> NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.MILIMETER);
		ind.setDepthPic(data.deepClone());

		// The shot value is read as an angle in degrees here.
		data.setValue(oldIndication.getShotMax());
		data.setUnit(EnumUnit.DEGREE);
		ind.setAngle(data.deepClone());

		data.setValue(oldIndication.getScanningMax());
		data.setUnit(EnumUnit.MILIMETER);
		ind.setScan(data.deepClone());

		data.setValue(oldIndication.getIncMax());
		data.setUnit(EnumUnit.MILIMETER);
		ind.setIndex(data.deepClone());

		// Non fourni dans l'ancien -> NaN
		data.setValue(Double.NaN);
		data.setUnit(EnumUnit.MILIMETER);
		ind.setSoundpath(data.deepClone());

		data.setValue(oldIndication.getxMax());
		data.setUnit(EnumUnit.MILIMETER);
		ind.setX(data.deepClone());

		data.setValue(oldIndication.getyMax());
		data.setUnit(EnumUnit.MILIMETER);
		ind.setY(data.deepClone());

		data.setValue(oldIndication.getzMax());
		data.setUnit(EnumUnit.MILIMETER);
		ind.setZ(data.deepClone());

		RoiDefinition newRoi = convertRoi(oldIndication);
		ind.setRoiDefinition(newRoi);

		OperatorPeakResult newPeakOperator = convertPeakOperator(oldIndication, viewContext);
		ind.setOperatorPeakResult(newPeakOperator);

		return ind;
	}

	/**
	 * Needs type view, region type, region instance with its center, and a non-null quantity map.
	 * Plan, coordinate system and origin are optional and stay unset when null.
	 */
	private RoiDefinition convertRoi(CivaIndication oldIndication) {
		RoiDefinition newRoi = new RoiDefinition();
		newRoi.setRoiTypeView(oldIndication.getIbstTypeView().name());
		EPlanRelecture roiPlan = oldIndication.getRoiPlan();
		if (roiPlan != null) {
			newRoi.setRoiPlan(roiPlan.name());
		}
		newRoi.setRoiType(oldIndication.getRoiType().name());
		EIbstCoordinateSystemRelecture coordinateSystem = oldIndication.getCoordinateSystem();
		if (coordinateSystem != null) {
			newRoi.setCoordinateSystem(coordinateSystem.name());
		}
		RoiRectInstance roiRect = new RoiRectInstance();
		RectangleRoiInstanceRelecture oldRoiInstance = oldIndication.getRoiInstance();
		roiRect.setHalfWidth(oldRoiInstance.getHalfWidth());
		roiRect.setHalfHeight(oldRoiInstance.getHalfHeight());
		roiRect.setPosCenterX(oldRoiInstance.getCenter().getX());
		roiRect.setPosCenterY(oldRoiInstance.getCenter().getY());
		RectangleRoiInstanceRelecture.Point origin = oldRoiInstance.getOrigin();
		if (origin != null) {
			roiRect.setPosOriginX(origin.getX());
			roiRect.setPosOriginY(origin.getY());
		}
		roiRect.setAngle(oldRoiInstance.getAngle());
		newRoi.setRoiRectInstance(roiRect);
		RoiQuantities roiQties = new RoiQuantities();

		HashMap<EIbstAxisRelecture, IbstQtyContextRelecture> qtyContext = oldIndication.getQtyContext();
		// Builds one quantity per map entry, keyed by the axis name, in HashMap iteration order.
		for (EIbstAxisRelecture axis : qtyContext.keySet()) {
			IbstQtyContextRelecture oldQty = qtyContext.get(axis);
			RoiQuantity roiQty = new RoiQuantity();
			roiQty.setKey(axis.name());
			roiQty.setActivity(oldQty.isActivity());
			roiQty.setPosCursor(oldQty.getCursor());
			roiQty.setIntervalMin(oldQty.getIntervalMin());
			roiQty.setIntervalMax(oldQty.getIntervalMax());
			roiQty.setIntervalValid(oldQty.isIntervalValid());
			roiQty.setStatus(oldQty.getStatus());
			roiQties.getRoiQuantity().add(roiQty);
		}
		newRoi.setRoiQuantities(roiQties);
		return newRoi;
	}

	private OperatorPeakResult convertPeakOperator(CivaIndication oldIndication, IIbstViewContextImpact viewContext) {
		OperatorPeakResult operatorPeakResult = new OperatorPeakResult();
		PeakResult amplitudePeakResult = new PeakResult();
		
		// Converts the percent value to the reference scale: 25 % of a reference of 200 gives 25 *
		// 200 / 100 = 50.
		amplitudePeakResult.setValue(oldIndication.getAmplitudeMaxPercent() * viewContext.getAmpRefNode().getValue() / 100.);
		amplitudePeakResult.setBalayage(oldIndication.getScanningMax());
		amplitudePeakResult.setIncrement(oldIndication.getIncMax());
		
		amplitudePeakResult.setPosX(oldIndication.getxMax());
		amplitudePeakResult.setPosY(oldIndication.getyMax());
		amplitudePeakResult.setPosZ(oldIndication.getzMax());
		amplitudePeakResult.setTps(oldIndication.getTimeMax());
		amplitudePeakResult.setTypePic(EnumTypePic.PEAK_MAX);

		// Recherche de tous les autres paramètre en indice via les valeurs réelles des
		// données d’entrées
		IIBSTSrc sourceNodeInstance = viewContext.getSourceNode().getInstance();

		try {
			// The row index must be found first, because the burst lookup on the next line takes
			// it as input.
			int numLigne = sourceNodeInstance.getNumLigne(oldIndication.getIncMax());
			amplitudePeakResult.setNumIncrement(numLigne);
			amplitudePeakResult.setNumBalayage(sourceNodeInstance.getNumRafale(numLigne, oldIndication.getScanningMax()));
			// Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
			amplitudePeakResult.setNumTir((int) Math.round(oldIndication.getShotMax())); // entier le plus proche
			// Channel index is always set to 0.
			amplitudePeakResult.setNumChannel(0);
			amplitudePeakResult.setNumSequence((int) Math.round(oldIndication.getSeqMax()));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} 
		
		operatorPeakResult.setPeakResultAmplitude(amplitudePeakResult);
		return operatorPeakResult;
	}	
}
