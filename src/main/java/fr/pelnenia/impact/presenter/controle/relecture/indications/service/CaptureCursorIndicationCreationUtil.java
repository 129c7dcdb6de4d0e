/*
 * Turns a capture consign carrying min/max limits into a new selected, visible, unlocked
 * Indication whose RoiDefinition holds a rectangle and one RoiQuantity per dimension. buildFactory
 * picks the concrete factory from the impact's axis count and the salvo's sequence and shot
 * counts, and the caller then asks that factory's buildIndication for the result. Every rectangle
 * is derived the same way: centre at a range's midpoint, half-extent at half its span, origin at
 * the range start. The multi-shot factory first projects ray paths into the local control frame,
 * and the abstract base lays out specimen consigns from the global impact geometry.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.pelnenia.impact.uimodel.RoiQuantities;
import fr.pelnenia.impact.uimodel.RoiQuantity;
import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.privenex.impact.roi.ICaptureAxisContext;

import java.util.List;

/**
 * Holder for static factory types and the buildFactory selector. The private constructor keeps it
 * from being instantiated.
 */
public final class CaptureCursorIndicationCreationUtil {
	private CaptureCursorIndicationCreationUtil()
	{
		
	}
	
	/**
	 * Factory for two-axis impacts whose salvo has one sequence and at most one shot. The
	 * rectangle spans scan by increment, and the shot axis is left inactive.
	 */
	public static class CaptureSavingIndication2AxesFactory extends ACaptureSavingIndicationFactory {

		@Override
		public Indication buildIndication(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager) {
			
			// Common header, repeated in every builder below: gate and salvo come from the
			// consign, the skew from the view context, and the source name from the manager's
			// accessor. The indication starts selected, visible and unlocked.
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setNotes("");
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			// The view type name tells consumers which two dimensions the rectangle's X and Y
			// refer to; here X is scan and Y is increment.
			defi.setRoiTypeView(ViewType.CScanIncMecBalMec.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			// The centre is the midpoint and the half-width is half the span, so the origin works
			// out to getBalMin. Example: balMin 10 and balMax 30 give centre 20, half-width 10 and
			// origin 10. The order is not checked, so a min above max gives a negative half-width.
			double posX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0+consignCreation.getBalMin();
			double widthX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX-widthX);
			dRoi.setHalfWidth(widthX);
			
			// The same midpoint and half-span rule applied to the increment range, which becomes
			// the rectangle's Y axis.
			double posY = (consignCreation.getIncMax()-consignCreation.getIncMin())/2.0+consignCreation.getIncMin();
			double widthY = (consignCreation.getIncMax()-consignCreation.getIncMin())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY-widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			// One quantity is added per dimension in the order Scan, Increment, Shot, Soundpath.
			// Each carries a key, a cursor, an interval status and, when the interval is valid,
			// its bounds.
			RoiQuantities quantities = new RoiQuantities();
			
			// Scan is tied to the rectangle's X axis through the dimX status, with its cursor on
			// the rectangle centre and its interval equal to the consign's scan range.
			RoiQuantity quantBalm = new RoiQuantity();
			quantBalm.setActivity(true);
			quantBalm.setKey(EnumDimension.Scan.name());
			quantBalm.setPosCursor(posX);
			quantBalm.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantBalm.setIntervalValid(true);
			quantBalm.setIntervalMin(consignCreation.getBalMin());
			quantBalm.setIntervalMax(consignCreation.getBalMax());
			quantities.getRoiQuantity().add(quantBalm);
			
			// Increment is tied to the rectangle's Y axis through dimY, mirroring the scan
			// quantity above.
			RoiQuantity quantIncm = new RoiQuantity();
			quantIncm.setActivity(true);
			quantIncm.setKey(EnumDimension.Increment.name());
			quantIncm.setPosCursor(posY);
			quantIncm.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quantIncm.setIntervalValid(true);
			quantIncm.setIntervalMin(consignCreation.getIncMin());
			quantIncm.setIntervalMax(consignCreation.getIncMax());
			quantities.getRoiQuantity().add(quantIncm);
			
			// With a single shot there is no shot range, so this quantity is inactive, Fixed, has
			// no valid interval, and its cursor sits at 0.
			RoiQuantity quantumtir = new RoiQuantity();
			quantumtir.setActivity(false);
			quantumtir.setKey(EnumDimension.Shot.name());
			quantumtir.setPosCursor(0);
			quantumtir.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantumtir.setIntervalValid(false);
			quantities.getRoiQuantity().add(quantumtir);
			
			RoiQuantity quantTime = new RoiQuantity();
			quantTime.setActivity(true);
			quantTime.setKey(EnumDimension.Soundpath.name());
			// The sound-path cursor is the midpoint of the time window. Example: 4 µs to 10 µs
			// puts it at 7 µs. The Extensible status marks it as a range that is not drawn on
			// either rectangle axis.
			quantTime.setPosCursor((consignCreation.getTpsMaxUs()-consignCreation.getTpsMinUs())/2.0+consignCreation.getTpsMinUs());
			quantTime.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
			quantTime.setIntervalValid(true);
			quantTime.setIntervalMin(consignCreation.getTpsMinUs());
			quantTime.setIntervalMax(consignCreation.getTpsMaxUs());
			quantities.getRoiQuantity().add(quantTime);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			return newIndic;
		}
		
	}
	
	/**
	 * Factory for impacts that are not two-axis. It builds either a scan-by-time rectangle for the
	 * special case below or a scan-by-shot rectangle otherwise.
	 */
	public static class CaptureSavingIndication1AxeFactory extends ACaptureSavingIndicationFactory {

		@Override
		public Indication buildIndication(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager) {
			// Cas particulier du D-Scan cumulative à spécifier(ajout de Gate et de 
			// soundpath et valeurs par défaut pour les autres Axes
			String sourceIdUnique = indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact);
			// The custom layout is used only when the source id is non-null and contains "C", and
			// the consign has a view type whose scan type is D_SCAN_CUMUL. Any other combination,
			// including a null type view, takes the basic layout.
			if (sourceIdUnique != null && sourceIdUnique.contains("C") 
					&& consignCreation.getTypeView()!=null 
					&& consignCreation.getTypeView().getViewEssentials().getScanType() == EnumScanType.D_SCAN_CUMUL)
			{
				return buildIndicationCustomInternal(consignCreation, vcImpact, indicationManager);
			}
			else
			{
				return buildIndicationBasicInternal(consignCreation, vcImpact, indicationManager);
			}
		}
		
		/**
		 * Builds a rectangle with scan on X and sound-path time on Y. Increment and shot are
		 * pinned to their minimum values.
		 */
		private Indication buildIndicationCustomInternal(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setNotes("");
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			// This view type pairs the scan axis with time, matching the X and Y ranges computed
			// below.
			defi.setRoiTypeView(ViewType.BScanBalMecTps.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			double posX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0+consignCreation.getBalMin();
			double widthX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX - widthX);
			dRoi.setHalfWidth(widthX);
			
			// Y is taken from the time window rather than from increment or shot. Example: 2 µs to
			// 8 µs gives centre 5 and half-height 3.
			double posY = (consignCreation.getTpsMaxUs()-consignCreation.getTpsMinUs())/2.0+consignCreation.getTpsMinUs();
			double widthY = (consignCreation.getTpsMaxUs()-consignCreation.getTpsMinUs())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY - widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantBalm = new RoiQuantity();
			quantBalm.setActivity(true);
			quantBalm.setKey(EnumDimension.Scan.name());
			quantBalm.setPosCursor(posX);
			quantBalm.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantBalm.setIntervalValid(true);
			quantBalm.setIntervalMin(consignCreation.getBalMin());
			quantBalm.setIntervalMax(consignCreation.getBalMax());
			quantities.getRoiQuantity().add(quantBalm);
			
			RoiQuantity quantIncm = new RoiQuantity();
			quantIncm.setActivity(false);
			quantIncm.setKey(EnumDimension.Increment.name());
			quantIncm.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantIncm.setIntervalValid(false);
			// Increment is inactive and Fixed with no valid interval; its cursor records the
			// consign's lower increment bound.
			quantIncm.setPosCursor(consignCreation.getIncMin());
			quantities.getRoiQuantity().add(quantIncm);
			
			RoiQuantity quantShotNumber = new RoiQuantity();
			quantShotNumber.setActivity(false);
			quantShotNumber.setKey(EnumDimension.Shot.name());
			// The shot cursor is fixed at the lowest shot id of the consign.
			quantShotNumber.setPosCursor(consignCreation.getShotIdMin());
			quantShotNumber.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantShotNumber.setIntervalValid(false);
			quantities.getRoiQuantity().add(quantShotNumber);
			
			RoiQuantity quantTime = new RoiQuantity();
			quantTime.setActivity(true);
			quantTime.setKey(EnumDimension.Soundpath.name());
			quantTime.setPosCursor((consignCreation.getTpsMaxUs()-consignCreation.getTpsMinUs())/2.0+consignCreation.getTpsMinUs());
			// Sound path here uses dimY, not Extensible, because it is the dimension drawn as the
			// rectangle's Y axis in this layout.
			quantTime.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quantTime.setIntervalValid(true);
			quantTime.setIntervalMin(consignCreation.getTpsMinUs());
			quantTime.setIntervalMax(consignCreation.getTpsMaxUs());
			quantities.getRoiQuantity().add(quantTime);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			return newIndic;
		}
		
		/**
		 * Builds a rectangle with scan on X and shot id on Y. Increment is left Fixed with no
		 * cursor.
		 */
		private Indication buildIndicationBasicInternal(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setNotes("");
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			// This view type pairs the scan axis with the shot number, matching the Y range taken
			// from the shot ids.
			defi.setRoiTypeView(ViewType.CScanBalMecNumTir.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			double posX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0+consignCreation.getBalMin();
			double widthX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX-widthX);
			dRoi.setHalfWidth(widthX);
			
			// Shot ids are subtracted before the division by 2.0, so an odd span keeps its
			// fraction. Example: ids 2 to 5 give centre 3.5 and half-height 1.5.
			double posY = (consignCreation.getShotIdMax()-consignCreation.getShotIdMin())/2.0+consignCreation.getShotIdMin();
			double widthY = (consignCreation.getShotIdMax()-consignCreation.getShotIdMin())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY-widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantBalm = new RoiQuantity();
			quantBalm.setActivity(true);
			quantBalm.setKey(EnumDimension.Scan.name());
			quantBalm.setPosCursor(posX);
			quantBalm.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantBalm.setIntervalValid(true);
			quantBalm.setIntervalMin(consignCreation.getBalMin());
			quantBalm.setIntervalMax(consignCreation.getBalMax());
			quantities.getRoiQuantity().add(quantBalm);
			
			// Unlike the custom layout, no cursor is set for increment; it stays inactive and
			// Fixed.
			RoiQuantity quantIncm = new RoiQuantity();
			quantIncm.setActivity(false);
			quantIncm.setKey(EnumDimension.Increment.name());
			quantIncm.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantIncm.setIntervalValid(false);
			quantities.getRoiQuantity().add(quantIncm);
			
			RoiQuantity quantShotNumber = new RoiQuantity();
			// Shot is the active dimY quantity here, bounded by the consign's shot id range.
			quantShotNumber.setActivity(true);
			quantShotNumber.setKey(EnumDimension.Shot.name());
			quantShotNumber.setPosCursor(posY);
			quantShotNumber.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quantShotNumber.setIntervalValid(true);
			quantShotNumber.setIntervalMin(consignCreation.getShotIdMin());
			quantShotNumber.setIntervalMax(consignCreation.getShotIdMax());
			quantities.getRoiQuantity().add(quantShotNumber);
			
			RoiQuantity quantTime = new RoiQuantity();
			quantTime.setActivity(true);
			quantTime.setKey(EnumDimension.Soundpath.name());
			quantTime.setPosCursor((consignCreation.getTpsMaxUs()-consignCreation.getTpsMinUs())/2.0+consignCreation.getTpsMinUs());
			// Sound path is not on either rectangle axis in this layout, so it is Extensible
			// again.
			quantTime.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
			quantTime.setIntervalValid(true);
			quantTime.setIntervalMin(consignCreation.getTpsMinUs());
			quantTime.setIntervalMax(consignCreation.getTpsMaxUs());
			quantities.getRoiQuantity().add(quantTime);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			return newIndic;
		}
		
	}
	
	
	/**
	 * Factory for two-axis impacts whose salvo has several sequences or several shots. A consign
	 * covering a single id gets a scan-by-increment rectangle; one spanning several ids gets a
	 * distance-by-depth rectangle projected from ray paths.
	 */
	public static class CaptureSavingIndication2AxesMultiShotFactory extends ACaptureSavingIndicationFactory {
		
		/**
		 * Set once by the constructor and read by both builders. True means the consign's shot ids
		 * are shots and false means they are sequences, which decides the ray-path arguments and
		 * the shot cursor.
		 */
		boolean shot;
		
		/**
		 * @param shot true : les identifiants de tir de la consigne désignent des tirs ; false : ils désignent des séquences
		 */
		public CaptureSavingIndication2AxesMultiShotFactory(boolean shot)
		{
			this.shot=shot;
		}
		
		/**
		 * True whenever the shot id range spans more than one value. Example: min 3 and max 3 give
		 * false, while min 3 and max 4 give true.
		 */
		private boolean isDeltaShot(ConsignCreation consignCreation)
		{
			return consignCreation.getShotIdMax()-consignCreation.getShotIdMin()!=0;
		}
		
		/**
		 * Used when the consign covers a single shot or sequence id. The layout matches the
		 * two-axis factory: scan on X, increment on Y, and sound path Extensible.
		 */
		private Indication buildIndicationInternalFromCscan(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			defi.setRoiTypeView(ViewType.CScanIncMecBalMec.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			double posX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0+consignCreation.getBalMin();
			double widthX = (consignCreation.getBalMax()-consignCreation.getBalMin())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX - widthX);
			dRoi.setHalfWidth(widthX);
			
			double posY = (consignCreation.getIncMax()-consignCreation.getIncMin())/2.0+consignCreation.getIncMin();
			double widthY = (consignCreation.getIncMax()-consignCreation.getIncMin())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY - widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantBalm = new RoiQuantity();
			quantBalm.setActivity(true);
			quantBalm.setKey(EnumDimension.Scan.name());
			quantBalm.setPosCursor(posX);
			quantBalm.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantBalm.setIntervalValid(true);
			quantBalm.setIntervalMin(consignCreation.getBalMin());
			quantBalm.setIntervalMax(consignCreation.getBalMax());
			quantities.getRoiQuantity().add(quantBalm);
			
			RoiQuantity quantIncm = new RoiQuantity();
			quantIncm.setActivity(true);
			quantIncm.setKey(EnumDimension.Increment.name());
			quantIncm.setPosCursor(posY);
			quantIncm.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quantIncm.setIntervalValid(true);
			quantIncm.setIntervalMin(consignCreation.getIncMin());
			quantIncm.setIntervalMax(consignCreation.getIncMax());
			quantities.getRoiQuantity().add(quantIncm);
			
			RoiQuantity quantShotNumber = new RoiQuantity();
			quantShotNumber.setActivity(false);
			quantShotNumber.setKey(EnumDimension.Shot.name());
			
			
			// In shot mode the cursor takes the consign's shot position data. In sequence mode it
			// stays at 0, since the ids then refer to sequences rather than shots.
			quantShotNumber.setPosCursor(shot ? consignCreation.getShotPosData() : 0);
			quantShotNumber.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantShotNumber.setIntervalValid(false);
			quantities.getRoiQuantity().add(quantShotNumber);
			
			RoiQuantity quantTime = new RoiQuantity();
			quantTime.setActivity(true);
			quantTime.setKey(EnumDimension.Soundpath.name());
			quantTime.setPosCursor((consignCreation.getTpsMaxUs()-consignCreation.getTpsMinUs())/2.0+consignCreation.getTpsMinUs());
			quantTime.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
			quantTime.setIntervalValid(true);
			quantTime.setIntervalMin(consignCreation.getTpsMinUs());
			quantTime.setIntervalMax(consignCreation.getTpsMaxUs());
			quantities.getRoiQuantity().add(quantTime);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			
			return newIndic;
		}
		
		/**
		 * Used when the consign spans several ids. The rectangle corners come from two ray paths
		 * at the fixed increment and scan positions: the first id at the earliest time and the
		 * last id at the latest time.
		 */
		private Indication buildIndicationInternalFromScan(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			defi.setRoiTypeView(ViewType.BScanVrai_Tir_Temps.name());
			
			// In shot mode the id goes into the fifth argument of computeRayPath3DLocal and the
			// fourth is 0. In sequence mode the two are swapped. Example: shot mode with shotIdMin
			// 2 passes 0 and 2.
			int i=0;
			int b=0;
			if (shot)
			{
				i=0;
				b=consignCreation.getShotIdMin();
			}
			else
			{
				i=consignCreation.getShotIdMin();
				b=0;
			}
			
			// The ray for the lowest id is sampled at getTpsMinUs to give one corner of the
			// rectangle in the local frame.
			RayPath3D minRaypath = computeRayPath3DLocal(vcImpact, consignCreation.getIncPosData(), consignCreation.getBalPosData(), i, b);
			
			double xMin = minRaypath.getPosition(consignCreation.getTpsMinUs()).getX();
			double zMin = minRaypath.getPosition(consignCreation.getTpsMinUs()).getZ();
			
			// Same argument selection for the highest id, whose ray is then sampled at getTpsMaxUs
			// to give the opposite corner.
			if (shot)
			{
				i=0;
				b=consignCreation.getShotIdMax();
			}
			else
			{
				i=consignCreation.getShotIdMax();
				b=0;
			}
			RayPath3D maxRaypath = computeRayPath3DLocal(vcImpact, consignCreation.getIncPosData(), consignCreation.getBalPosData(), i, b);
			double xMax = maxRaypath.getPosition(consignCreation.getTpsMaxUs()).getX();
			double zMax = maxRaypath.getPosition(consignCreation.getTpsMaxUs()).getZ();
			
			// The two corners need not be ordered, because rays for different ids can point either
			// way, so they are sorted. This keeps the half-extents non-negative. Example: xMin 12
			// and xMax 4 give xA 4 and xB 12, hence centre 8 and half-width 4.
			double xA = Math.min(xMin, xMax);
			double xB = Math.max(xMin, xMax);
			double zA = Math.min(zMin, zMax);
			double zB = Math.max(zMin, zMax);
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			// X of the rectangle is the local x coordinate and Y is the local z coordinate, both
			// in the frame produced by computeRayPath3DLocal.
			double posX = (xB-xA)/2.0+xA;
			double widthX = (xB-xA)/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX - widthX);
			dRoi.setHalfWidth(widthX);
			
			double posY = (zB-zA)/2.0+zA;
			double widthY = (zB-zA)/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY - widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantBalm = new RoiQuantity();
			// Scan and increment are pinned to the consign's position data, the same values used
			// to locate the ray paths, and are marked inactive and Fixed.
			quantBalm.setActivity(false);
			quantBalm.setKey(EnumDimension.Scan.name());
			quantBalm.setPosCursor(consignCreation.getBalPosData());
			quantBalm.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantBalm.setIntervalValid(false);
			quantities.getRoiQuantity().add(quantBalm);
			
			RoiQuantity quantIncm = new RoiQuantity();
			quantIncm.setActivity(false);
			quantIncm.setKey(EnumDimension.Increment.name());
			quantIncm.setPosCursor(consignCreation.getIncPosData());
			quantIncm.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
			quantIncm.setIntervalValid(false);
			quantities.getRoiQuantity().add(quantIncm);
			
			RoiQuantity quantShotNumber = new RoiQuantity();
			quantShotNumber.setActivity(true);
			// Distance is the dimX quantity spanning xA to xB. Its cursor sits at the lower edge
			// xA rather than at the centre.
			quantShotNumber.setKey(EnumDimension.Distance.name());
			quantShotNumber.setPosCursor(xA);
			quantShotNumber.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantShotNumber.setIntervalValid(true);
			quantShotNumber.setIntervalMin(xA);
			quantShotNumber.setIntervalMax(xB);
			quantities.getRoiQuantity().add(quantShotNumber);
			
			RoiQuantity quantTime = new RoiQuantity();
			quantTime.setActivity(true);
			quantTime.setKey(EnumDimension.Depth.name());
			// Depth is the dimY quantity spanning zA to zB, with its cursor at the midpoint.
			quantTime.setPosCursor((zB-zA)/2.0+zA);
			quantTime.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quantTime.setIntervalValid(true);
			quantTime.setIntervalMin(zA);
			quantTime.setIntervalMax(zB);
			quantities.getRoiQuantity().add(quantTime);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			
			return newIndic;
		}
		
		/**
		 * Looks up the source line index from the increment position, then the salvo index on that
		 * line from the scan position, and fetches the ray path for the id pair n and x. The ray's
		 * points are then expressed in that line and salvo's control frame.
		 */
		private RayPath3D computeRayPath3DLocal( IIbstViewContextImpact vcImpact, double positionIncrement, double positionBalayage, int n, int x )
		{
			try {
				IIBSTSrc src = vcImpact.getSourceNode().getInstance();
				int i = src.getNumLigne(positionIncrement);
				int b = src.getNumRafale(i, positionBalayage);
				RayPath3D sontRayPath = src.getRayPath3D( i, b, n, x );
				Repere3D repereControleSrc = Repere3D.fromArray(src.getRepereControle(i, b));
				// The trajectory array is cloned so the transformation below writes into a fresh
				// copy. The original array held by the source's RayPath3D is left unchanged.
				double[] resultTrajectoires = sontRayPath.trajectoires.clone();
	
				// Passage des trajectoires dans le repère de contrôle local
				Transformation3D t = Transformation3D.repereInv(repereControleSrc);
				// The inverse of the control frame maps the points into local control coordinates.
				// The array is read as packed x,y,z triplets with stride 3, so length / 3 points
				// are transformed.
				t.applyOnPoints(resultTrajectoires, 0, resultTrajectoires.length / 3, 3);
				return new RayPath3D( resultTrajectoires, sontRayPath.tps );
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Selects the ray-path layout when the consign spans several ids and the scan-by-increment
		 * layout otherwise.
		 */
		@Override
		public Indication buildIndication(ConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager) {
			if ( isDeltaShot(consignCreation) ) 
			{
				return buildIndicationInternalFromScan( consignCreation, vcImpact, indicationManager);
			}
			return buildIndicationInternalFromCscan(consignCreation, vcImpact, indicationManager);
		}
		
	}
	
	/**
	 * Resolves the salvo's RafaleNode by salvoId and chooses a factory for it. The cast assumes
	 * the node found for that id is a RafaleNode.
	 */
	public static ICaptureCursorIndicationCreationFactory buildFactory(ImpactNode impactNode, int salvoId)
	{
		RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		
		if (ImpactTools.isTwoAxes(impactNode.getValue()))
		{
			// Sequences are checked before shots. A salvo with several sequences always gets the
			// sequence-mode factory (false), whatever its shot count; otherwise several shots give
			// shot mode (true), and one shot gives the plain two-axis factory.
			if (ImpactTools.getSequenceCount(rafaleNode.getValue())>1)
			{
				return new CaptureSavingIndication2AxesMultiShotFactory(false);
			}
			else
			{
				if (ImpactTools.getShotCount(rafaleNode.getValue())>1)
				{
					return new CaptureSavingIndication2AxesMultiShotFactory(true);
				}
				else
				{
					return new CaptureSavingIndication2AxesFactory();
				}
			}
		}
		else
		{
			// Any impact that is not two-axis uses the one-axis factory, which picks its layout
			// per consign.
			return new CaptureSavingIndication1AxeFactory();
		}	
	}
	
	/**
	 * Base of the three factories above. It supplies the final overload for specimen consigns,
	 * measured in millimetres, while subclasses implement the ConsignCreation overload. The three
	 * private builders differ only in which millimetre ranges map to the rectangle axes and which
	 * dimension is Extensible.
	 */
	public abstract static   class ACaptureSavingIndicationFactory implements ICaptureCursorIndicationCreationFactory
	{
		/**
		 * Front layout: rectangle X is the x range and Y is the z range. Example: x 0 to 40 and z
		 * 5 to 15 give centre (20, 10) with half-extents 20 and 5.
		 */
		private Indication buildIndicationToFrontView(ViewType eIbstTypeView, SpecimenConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			defi.setRoiTypeView(eIbstTypeView.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			double posX = (consignCreation.getXMaxMm()-consignCreation.getXMinMm())/2.0+consignCreation.getXMinMm();
			double widthX = (consignCreation.getXMaxMm()-consignCreation.getXMinMm())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX - widthX);
			dRoi.setHalfWidth(widthX);
			
			double posY = (consignCreation.getZMaxMm()-consignCreation.getZMinMm())/2.0+consignCreation.getZMinMm();
			double widthY = (consignCreation.getZMaxMm()-consignCreation.getZMinMm())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY - widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			// The Scan, Increment and Depth quantities carry the x, y and z millimetre ranges. All
			// cursors are 0; Scan is dimX, Depth is dimY, and Increment, off the rectangle, is
			// Extensible.
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantx = new RoiQuantity();
			quantx.setActivity(true);
			quantx.setKey(EnumDimension.Scan.name());
			quantx.setPosCursor(0);
			quantx.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantx.setIntervalValid(true);
			quantx.setIntervalMin(consignCreation.getXMinMm());
			quantx.setIntervalMax(consignCreation.getXMaxMm());
			quantities.getRoiQuantity().add(quantx);
			
			RoiQuantity quanty = new RoiQuantity();
			quanty.setActivity(true);
			quanty.setKey(EnumDimension.Increment.name());
			quanty.setPosCursor(0);
			quanty.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
			quanty.setIntervalValid(true);
			quanty.setIntervalMin(consignCreation.getYMinMm());
			quanty.setIntervalMax(consignCreation.getYMaxMm());
			quantities.getRoiQuantity().add(quanty);
			
			RoiQuantity quant = new RoiQuantity();
			quant.setActivity(true);
			quant.setKey(EnumDimension.Depth.name());
			quant.setPosCursor(0);
			quant.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quant.setIntervalValid(true);
			quant.setIntervalMin(consignCreation.getZMinMm());
			quant.setIntervalMax(consignCreation.getZMaxMm());
			quantities.getRoiQuantity().add(quant);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			return newIndic;	
		}
		
		/**
		 * Top layout: rectangle X is the x range and Y is the y range. Scan is dimX, Increment is
		 * dimY, and Depth becomes Extensible.
		 */
		private Indication buildIndicationToTopView(ViewType eIbstTypeView, SpecimenConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			defi.setRoiTypeView(eIbstTypeView.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			double posX = (consignCreation.getXMaxMm()-consignCreation.getXMinMm())/2.0+consignCreation.getXMinMm();
			double widthX = (consignCreation.getXMaxMm()-consignCreation.getXMinMm())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX - widthX);
			dRoi.setHalfWidth(widthX);
			
			double posY = (consignCreation.getYMaxMm()-consignCreation.getYMinMm())/2.0+consignCreation.getYMinMm();
			double widthY = (consignCreation.getYMaxMm()-consignCreation.getYMinMm())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY - widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantx = new RoiQuantity();
			quantx.setActivity(true);
			quantx.setKey(EnumDimension.Scan.name());
			quantx.setPosCursor(0);
			quantx.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quantx.setIntervalValid(true);
			quantx.setIntervalMin(consignCreation.getXMinMm());
			quantx.setIntervalMax(consignCreation.getXMaxMm());
			quantities.getRoiQuantity().add(quantx);
			
			RoiQuantity quanty = new RoiQuantity();
			quanty.setActivity(true);
			quanty.setKey(EnumDimension.Increment.name());
			quanty.setPosCursor(0);
			quanty.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quanty.setIntervalValid(true);
			quanty.setIntervalMin(consignCreation.getYMinMm());
			quanty.setIntervalMax(consignCreation.getYMaxMm());
			quantities.getRoiQuantity().add(quanty);
			
			RoiQuantity quant = new RoiQuantity();
			quant.setActivity(true);
			quant.setKey(EnumDimension.Depth.name());
			quant.setPosCursor(0);
			quant.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
			quant.setIntervalValid(true);
			quant.setIntervalMin(consignCreation.getZMinMm());
			quant.setIntervalMax(consignCreation.getZMaxMm());
			quantities.getRoiQuantity().add(quant);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			return newIndic;
		}
		
		/**
		 * Side layout: rectangle X is the y range and Y is the z range. Increment is dimX, Depth
		 * is dimY, and Scan becomes Extensible.
		 */
		private Indication buildIndicationToSideView(ViewType eIbstTypeView, SpecimenConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager)
		{
			Indication newIndic = new Indication();
			newIndic.setGateId(consignCreation.getGate());
			newIndic.setLocked(false);
			newIndic.setSalvoId(consignCreation.getSalvo());
			newIndic.setSelected(true);
			newIndic.setSkewId(vcImpact.getSkewId());
			newIndic.setSourceNameId(indicationManager.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(vcImpact));
			newIndic.setVisible(true);

			RoiDefinition defi = new RoiDefinition();
			defi.setRoiTypeView(eIbstTypeView.name());
			
			RoiRectInstance dRoi = new RoiRectInstance();
			dRoi.setAngle(0);
			
			// In this layout the horizontal axis is taken from the y range, not the x range.
			double posX = (consignCreation.getYMaxMm()-consignCreation.getYMinMm())/2.0+consignCreation.getYMinMm();
			double widthX = (consignCreation.getYMaxMm()-consignCreation.getYMinMm())/2.0;
			dRoi.setPosCenterX(posX);
			dRoi.setPosOriginX(posX - widthX);
			dRoi.setHalfWidth(widthX);
			
			double posY = (consignCreation.getZMaxMm()-consignCreation.getZMinMm())/2.0+consignCreation.getZMinMm();
			double widthY = (consignCreation.getZMaxMm()-consignCreation.getZMinMm())/2.0;
			dRoi.setPosCenterY(posY);
			dRoi.setPosOriginY(posY - widthY);
			dRoi.setHalfHeight(widthY);
			defi.setRoiRectInstance(dRoi);
			
			RoiQuantities quantities = new RoiQuantities();
			RoiQuantity quantx = new RoiQuantity();
			quantx.setActivity(true);
			quantx.setKey(EnumDimension.Scan.name());
			quantx.setPosCursor(0);
			quantx.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
			quantx.setIntervalValid(true);
			quantx.setIntervalMin(consignCreation.getXMinMm());
			quantx.setIntervalMax(consignCreation.getXMaxMm());
			quantities.getRoiQuantity().add(quantx);
			
			RoiQuantity quanty = new RoiQuantity();
			quanty.setActivity(true);
			quanty.setKey(EnumDimension.Increment.name());
			quanty.setPosCursor(0);
			quanty.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
			quanty.setIntervalValid(true);
			quanty.setIntervalMin(consignCreation.getYMinMm());
			quanty.setIntervalMax(consignCreation.getYMaxMm());
			quantities.getRoiQuantity().add(quanty);
			
			RoiQuantity quant = new RoiQuantity();
			quant.setActivity(true);
			quant.setKey(EnumDimension.Depth.name());
			quant.setPosCursor(0);
			quant.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
			quant.setIntervalValid(true);
			quant.setIntervalMin(consignCreation.getZMinMm());
			quant.setIntervalMax(consignCreation.getZMaxMm());
			quantities.getRoiQuantity().add(quant);
			
			defi.setRoiQuantities(quantities);
			newIndic.setRoiDefinition(defi);
			return newIndic;
		}


		/**
		 * Chooses the front, top or side layout for a specimen consign from the global impact's
		 * available scan types, part geometry, inspection face and trajectory orientation. Any
		 * combination not handled below ends in UnsupportedOperationException.
		 */
		@Override
		public final Indication buildIndication(SpecimenConsignCreation consignCreation, IIbstViewContextImpact vcImpact, ICaptureIndicationManager indicationManager) {
			
			// The impact comes from the global context, not from vcImpact, so this method depends
			// on that context being loaded.
			Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
			
			// The scan types available for this view context's salvo decide which branch applies.
			List<EnumScanType> availables = CVModelUtilities.getScanTypeAvailable(impact, vcImpact.getSalvoId(), true);
			
			// TOP_VIEW is tested first, so it takes precedence when both top and side views are
			// available.
			if(availables.contains(EnumScanType.TOP_VIEW))
			{
				PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
				GeometrieNode geometrieNode = pieceParametriqueNode.getGeometrieNode();
				ViewType inspectedViewType = ViewType.getViewType(EnumScanType.TOP_VIEW, DefaultContext.getGlobalContext().getImpactNode().getValue(), ImpactTools.getRafaleForImpactFile(impact, vcImpact.getSalvoId()));
				// For a cylindrical top view, a nozzle with MAIN control type gives the front
				// layout. Without a nozzle, or with another control type, the top layout is used.
				if(inspectedViewType == ViewType.TopViewCyl)
				{
					if(geometrieNode.getNozzleNode().getValue() != null)
					{
						if(geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.MAIN)
						{
							return buildIndicationToFrontView(inspectedViewType, consignCreation, vcImpact, indicationManager);
						}
					}
					return buildIndicationToTopView(inspectedViewType, consignCreation, vcImpact, indicationManager);
				}
				else if(inspectedViewType == ViewType.TopView)
				{
					// The inspection face is read from the transducer positioning entry of this
					// salvo's emission transducer.
					EnumInspectionFaceNode inspFaceNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode()
							.getElementNode(CaptureIndicationTools.getRafaleNode(vcImpact.getSalvoId()).getTransducerEmissionNode()).getEnumInspectionFaceNode();
					
					// A tee-weld part inspected from face P_2_A or P_2_B gets the front layout.
					// Every other plain top view gets the top layout.
					if(geometrieNode.getPieceTeeWeldNode().getValue() != null && (inspFaceNode.getValue() == EnumInspectionFace.P_2_A || inspFaceNode.getValue() == EnumInspectionFace.P_2_B))
					{
						return buildIndicationToFrontView(inspectedViewType, consignCreation, vcImpact, indicationManager);
					}
					return buildIndicationToTopView(inspectedViewType, consignCreation, vcImpact, indicationManager);
				}
				
				// Reached when the resolved top view type is neither TopViewCyl nor TopView.
				throw new UnsupportedOperationException();
			}
			else if(availables.contains(EnumScanType.SIDE_VIEW))
			{
				
				// The trajectory orientation, ALONG or ACROSS, is compared below with the part
				// geometry to pick side or front.
				EnumOrientationNode orientNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode();
				EnumInspectionFaceNode inspFaceNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode()
						.getElementNode(CaptureIndicationTools.getRafaleNode(vcImpact.getSalvoId()).getTransducerEmissionNode()).getEnumInspectionFaceNode();
	
				PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
				GeometrieNode geometrieNode = pieceParametriqueNode.getGeometrieNode();
				// The view type is resolved from D_SCAN_CUMUL here, and only a SideView result is
				// handled; any other type falls through to the final exception.
				ViewType inspectedViewType = ViewType.getViewType(EnumScanType.D_SCAN_CUMUL, DefaultContext.getGlobalContext().getImpactNode().getValue(), ImpactTools.getRafaleForImpactFile(impact, vcImpact.getSalvoId()));
				
				if(inspectedViewType == ViewType.SideView)
				{
					if(geometrieNode.getCylindreExterneNode().getValue() != null)
					{
						// For an external cylinder, matching cylinder and trajectory orientations
						// give the side layout and differing ones give the front layout. Example:
						// cylinder ACROSS with trajectory ALONG gives front.
						switch (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue())
						{
						case ACROSS:
							switch (orientNode.getValue())
							{
							case ACROSS: return buildIndicationToSideView(inspectedViewType, consignCreation, vcImpact, indicationManager);
							case ALONG: return buildIndicationToFrontView(inspectedViewType, consignCreation, vcImpact, indicationManager);
							default: throw new UnsupportedOperationException();
							}
						case ALONG:
							switch (orientNode.getValue())
							{
							case ALONG: return buildIndicationToSideView(inspectedViewType, consignCreation, vcImpact, indicationManager);
							case ACROSS: return buildIndicationToFrontView(inspectedViewType, consignCreation, vcImpact, indicationManager);
							default: throw new UnsupportedOperationException();
							}
						default: throw new UnsupportedOperationException();							
						}
					}
					else if(geometrieNode.getNozzleNode().getValue() != null)
					{
						// Only a nozzle with SECOND control type is handled. With any other
						// control type the method leaves this chain and reaches the final
						// exception.
						if(geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.SECOND)
						{
							switch (orientNode.getValue())
							{
							case ALONG: return buildIndicationToFrontView(inspectedViewType, consignCreation, vcImpact, indicationManager);
							case ACROSS: return buildIndicationToSideView(inspectedViewType, consignCreation, vcImpact, indicationManager);
							default: throw new UnsupportedOperationException();
							}
						}				
					}
					else if(geometrieNode.getPieceTeeWeldNode().getValue() != null && (inspFaceNode.getValue() == EnumInspectionFace.P_2_A || inspFaceNode.getValue() == EnumInspectionFace.P_2_B))
					{
						// A tee-weld part inspected from face P_2_A or P_2_B uses the top layout
						// in the side-view case, the reverse of the top-view branch.
						return buildIndicationToTopView(inspectedViewType, consignCreation, vcImpact, indicationManager);
					}
					else
					{
						// Default geometry: a trajectory along the part gives the front layout and
						// one across it gives the side layout.
						switch (orientNode.getValue())
						{
						case ALONG: return buildIndicationToFrontView(inspectedViewType, consignCreation, vcImpact, indicationManager);
						case ACROSS: return buildIndicationToSideView(inspectedViewType, consignCreation, vcImpact, indicationManager);
						default: throw new UnsupportedOperationException();
						}
					}					
				}
			}
		
			// Reached when neither TOP_VIEW nor SIDE_VIEW is available, when the side view type is
			// not SideView, or when the nozzle case is not SECOND.
			throw new UnsupportedOperationException();
		}
	}
	
	
	
}
