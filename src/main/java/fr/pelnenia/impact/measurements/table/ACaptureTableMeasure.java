/*
 * Provides the shared base for table measurements of a capture indication: it turns a unit into a
 * characteristic object whose accessor, persistence and print parts come from subclasses, and it
 * offers static helpers that compute depths, sound paths, times of flight and axis bounds.
 * Characteristics are built through buildCaptureCharacteristic or
 * buildDefaultCaptureCharacteristic, and each part is created the first time it is asked for. The
 * geometric helpers read the global context and the indication's source, move raypaths into the
 * control frame and pass them to the raypath tools. The region-of-interest helpers read axis
 * intervals, fall back to a fixed position when an interval is not valid, and return NaN when an
 * axis context is missing.
 */
package fr.pelnenia.impact.measurements.table;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.measurements.ACaptureMeas;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPersistance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicPrint;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.pelnenia.impact.uimodel.DataResult;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.text.DecimalFormat;

/**
 * Subclasses supply the three characteristic parts through the abstract builders; everything else
 * here is either a default they may override or a static helper they can call from those parts.
 */
public abstract class ACaptureTableMeasure extends ACaptureMeas implements ICaptureTableMeasure {

	/**
	 * Set once in the constructor and returned unchanged by the final getter, so every
	 * characteristic built by this measure reports the same identity through getIdentifiant.
	 */
	private final CaptureCharacteristicUtil.CaptureCharacteristic captureCharacteristic;


	public ACaptureTableMeasure(CaptureMeasIdentite meas, CaptureCharacteristicUtil.CaptureCharacteristic captureCharacteristic) {
		super(meas);
		this.captureCharacteristic = captureCharacteristic;
	}

	@Override
	public final CaptureCharacteristicUtil.CaptureCharacteristic getCaptureCharacteristic() {
		return captureCharacteristic;
	}

	/**
	 * Returns true with no checks; a subclass that is sometimes unavailable must override this.
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * Like isAvailable, a fixed true that subclasses may override.
	 */
	@Override
	public boolean isDisplayable() {
		return true;
	}


	/**
	 * Builds a new characteristic for one unit; the unit may be null, which the label and unit
	 * methods below treat as having no unit. Each call returns a fresh object with its own cache,
	 * so two calls with the same unit do not share parts.
	 */
	protected ICaptureCharacteristic buildCaptureCharacteristicInternal(final EnumUnit unit) {
		return new ICaptureCharacteristic(){

			// These three fields start null and are filled on first request, then reused, so each
			// subclass builder runs at most once per characteristic.
			ICaptureCharacteristicAccessor accessor;
			ICaptureCharacteristicPersistance persistance;
			ICaptureCharacteristicPrint print;


			@Override
			public ICaptureCharacteristicPrint getCharacteristicPrint() {
				// The print and persistence builders receive this characteristic itself, so they
				// can reach the unit and the accessor through it.
				if (print == null)
					print = buildCaptureCharacteristicPrint(this);
				return print;
			}

			@Override
			public ICaptureCharacteristicPersistance getCharacteristicPersitance() {
				if (persistance == null)
					persistance = buildCaptureCharacteristicPersistance(this);
				return persistance;
			}

			@Override
			public String getLocalizedUnit() {
				// A null unit gives an empty string instead of a bundle lookup.
				if (unit == null)
					return "";
				// The bundle key is derived from the unit; if the bundle has no entry for it, the
				// lookup of the standard resource bundle throws a MissingResourceException.
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKey(getEnumUnit()));
			}

			@Override
			public String getLocalizedLabelWithUnit() {
				// With no unit the label is returned alone, without the empty parentheses.
				if (unit == null)
					return getLocalizedLabel();

				StringBuffer sb = new StringBuffer();
				// The unit appended here is the enum's string form, not the localized text from
				// getLocalizedUnit, and no space separates it from the label, so a label "Depth"
				// gives "Depth(" followed by the unit and ")".
				sb.append(getLocalizedLabel() + "("+getEnumUnit()+")");
				return sb.toString();
			}

			@Override
			public String getLocalizedLabel() {
				// Uses the enclosing measure's table-name key, so every characteristic of one
				// measure shares a label whatever its unit.
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(getBundleKeyTableName());
			}

			@Override
			public String getIdentifiant() {
				return getCaptureCharacteristic().getIdentifiant();
			}

			@Override
			public EnumUnit getEnumUnit() {
				return unit;
			}

			@Override
			public ICaptureCharacteristicAccessor getCharacteristicAccessor() {
				if (accessor == null)
					accessor = buildCaptureCharacteristicAccessor(getEnumUnit());
				return accessor;
			}

			@Override
			public CaptureCharacteristicUtil.CaptureCharacteristic getCaptureCharacteristic() {
				// Delegates to the enclosing measure, so the characteristic and its measure always
				// report the same value.
				return ACaptureTableMeasure.this.getCaptureCharacteristic();
			}
		};
	}



	@Override
	public ICaptureCharacteristic buildCaptureCharacteristic(ICaptureTableMeasureContext tableMeasContext) {
		// Takes whatever unit the context's unit node holds at the time of the call; a later
		// change to that node does not affect the characteristic already built.
		return buildCaptureCharacteristicInternal (tableMeasContext.getUnitNode().getValue());
	}

	@Override
	public ICaptureCharacteristic buildDefaultCaptureCharacteristic() {
		// A measure with no units gets a characteristic with a null unit; otherwise the first
		// listed unit is the default. For units [A, B] the result is the characteristic for A.
		if (this.getEnumUnits().isEmpty())
			return this.buildCaptureCharacteristicInternal(null);
		return this.buildCaptureCharacteristic(this.getEnumUnits().get(0));
	}

	@Override
	public ICaptureCharacteristic buildCaptureCharacteristic(EnumUnit unit) {
		return buildCaptureCharacteristicInternal(unit);
	}

	protected abstract ICaptureCharacteristicAccessor buildCaptureCharacteristicAccessor(EnumUnit unit);
	protected abstract ICaptureCharacteristicPersistance buildCaptureCharacteristicPersistance(ICaptureCharacteristic captureCharacteristic);
	protected abstract ICaptureCharacteristicPrint buildCaptureCharacteristicPrint(ICaptureCharacteristic captureCharacteristic);













	/** Permet de sauvegarder le ICaptureCharacteristic dans un objet Indication */
	protected abstract static class Persistance implements ICaptureCharacteristicPersistance {
		/**
		 * The characteristic whose accessor supplies the data to save and, in PersistanceNumber,
		 * the unit written with it.
		 */
		final ICaptureCharacteristic captureCharacteristic;

		public Persistance(ICaptureCharacteristic captureCharacteristic) {
			this.captureCharacteristic = captureCharacteristic;
		}

		/**
		 * Final, so every subclass saves the same way: read the data for the indication through
		 * the characteristic's accessor, then hand it to set.
		 */
		public final void saveCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationSave) {
			ICaptureCharacteristicAccessor.Data data = captureCharacteristic.getCharacteristicAccessor().getData(captureIndication);
			set(indicationSave, data);
		}

		/**
		 * Does nothing by default; a subclass that needs to restore a value from an Indication
		 * must override this.
		 */
		public void loadCaptureCharacteristic(ICaptureIndication captureIndication, Indication indicationLoad) {
		}

		protected abstract void set(Indication indication, ICaptureCharacteristicAccessor.Data data);
	}

	protected abstract static class PersistanceString extends Persistance {
		public PersistanceString(ICaptureCharacteristic captureCharacteristic) {
			super(captureCharacteristic);
		}
	}

	protected abstract static class PersistanceNumber extends Persistance {
		public PersistanceNumber(ICaptureCharacteristic captureCharacteristic) {
			super(captureCharacteristic);
		}

		/**
		 * Fills a DataResult and hands it to the subclass's set. The result starts as NaN with
		 * unit NONE and keeps that state whenever isValid returns false, whatever the data holds.
		 */
		@Override
		protected final void set(Indication indicationSave, ICaptureCharacteristicAccessor.Data data) {
			DataResult result = new DataResult();
			result.setValue(Double.NaN);
			result.setUnit(EnumUnit.NONE);

			if (isValid()) {
				// A valid but absent value is stored as NaN, yet still carries the
				// characteristic's unit set below.
				if (data.value == null) {
					result.setValue(Double.NaN);
				}
				else {
					// Any Number subclass is accepted and widened to double, so an Integer 5 is
					// saved as 5.0; any other non-null type throws instead of being stored.
					if (data.value instanceof Number == false)
						throw new UnsupportedOperationException();
					result.setValue(((Number)data.value).doubleValue());
				}
				result.setUnit(captureCharacteristic.getEnumUnit());
			}
			set(indicationSave, result);
		}

		protected abstract boolean isValid(); 

		protected abstract void set(Indication indication, DataResult result);
	}


	
	
	
	
	
	
	
	
	
	
	/**
	 * Chooses which index identifies the shot. When the salvo's rafale has more than one sequence,
	 * the sequence number is used; otherwise, including when the salvo node or its value is
	 * missing, the shot number is used. For a rafale with 3 sequences the result is
	 * getNumSequence().
	 */
	protected int getIndexShot(ICaptureIndication indication, ICapturePeakMeasure peakMeasure) {
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, indication.getSalvoId());
		if (rafaleNode != null) {
			Rafale rafale = rafaleNode.getValue();
			if (rafale != null && ImpactTools.getSequenceCount(rafale) > 1)
				return peakMeasure.getNumSequence();
		}
		return peakMeasure.getNumTir();
	}

	/**
	 * Divides the source's amplitude reference by the acquisition dynamic stored for the
	 * indication's salvo. Any exception on the way, such as a missing node, falls back to 1. A
	 * dynamic of zero throws nothing, since double division gives infinity or NaN, so it does not
	 * reach the fallback.
	 */
	protected double getAmpReference(ICaptureIndication indication) {

		try {
			double dynamic = (double)DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getDynamicListNode().get(indication.getSalvoId());
			return (indication.getIbstViewContext().getSourceNode().getInstance().getAmpReference()/dynamic);
		} catch (Exception e) {
			return 1;
		}
	}




	
	







	

	/**
	 * Returns the raypath for the measure's increment, scan, sequence and shot, expressed in the
	 * control frame for that increment and scan, or null when the source has no raypath. An
	 * interruption while reading the source is rethrown unchecked.
	 */
	protected static RayPath3D computeRayPath3DLocal(ICaptureIndication indication, ICapturePeakMeasure measure) {
		try {
			IIBSTSrc src = indication.getIbstViewContext().getSourceNode().getInstance();
			if (!src.hasRayPath())
				return null;
			RayPath3D raypath = src.getRayPath3D(measure.getNumIncrement(), measure.getNumBalayage(), measure.getNumSequence(), measure.getNumTir());
			// recuperation du repere controle
			Repere3D repere = Repere3D.fromArray(src.getRepereControle(measure.getNumIncrement(), measure.getNumBalayage()));
			// The clone is the array the frame transform writes into, so the raypath returned by
			// the source keeps its own coordinates.
			double localTrajectories[] = raypath.trajectoires.clone();
			// The coordinates are stored as consecutive x, y, z triples, so length/3 is the point
			// count; 30 values give 10 points. The inverse of the control frame takes them from
			// the global frame into that frame.
			Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length/3, 3);
			return new RayPath3D(localTrajectories, raypath.tps);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}



	/**
	 * Same as the measure-based overload, but with the increment, scan, sequence and shot indices
	 * given directly; buildValueFromNotSpecimen uses it with increment and scan both 0.
	 */
	protected static RayPath3D computeRayPath3DLocal(ICaptureIndication indication, int inc, int bal, int seq, int shot) {
		try {
			IIBSTSrc src = indication.getIbstViewContext().getSourceNode().getInstance();
			if (!src.hasRayPath())
				return null;
			RayPath3D raypath = src.getRayPath3D(inc, bal, seq, shot);
			// recuperation du repere controle
			Repere3D repere = Repere3D.fromArray(src.getRepereControle(inc, bal));
			double localTrajectories[] = raypath.trajectoires.clone();
			Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length/3, 3);
			return new RayPath3D(localTrajectories, raypath.tps);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}






	/**
	 * The input segment index of the source; soundPathTof uses it to pick which entry of a
	 * raypath's time array to subtract.
	 */
	protected static int computeSegmentInput(ICaptureIndication indication) {
		return indication.getIbstViewContext().getSourceNode().getInstance().getNumInputSegment();
	}

	/**
	 * Depth at the measure's time, computed on the local raypath for that measure. The raypath may
	 * be null when the source has none, and the raypath tools receive it as is.
	 */
	protected static double computeDepth(ICaptureIndication indication, ICapturePeakMeasure measure) {
		return ImpactRaypathTools.getIndicatorUncorrectedDepth(
				DefaultContext.getGlobalContext().getImpactNode().getValue(), 
				CaptureIndicationTools.getRafaleNode(indication).getValue(), 
				measure.getTps(),
				indication.getIbstViewContext().getSourceNode().getInstance().getNumInputSegment(), 
				computeRayPath3DLocal(indication, measure), 
				indication.getSalvoId(), 
				indication.getGateId(), 
				true);
	}

	protected static double computeTrueDepth(ICaptureIndication indication, ICapturePeakMeasure measure) {
		return ImpactRaypathTools.getIndicatorTrueDepth(
				DefaultContext.getGlobalContext().getImpactNode().getValue(), 
				CaptureIndicationTools.getRafaleNode(indication).getValue(), 
				measure.getTps(),
				indication.getIbstViewContext().getSourceNode().getInstance().getNumInputSegment(), 
				computeRayPath3DLocal(indication, measure), 
				indication.getSalvoId(), 
				indication.getGateId(), 
				true);
	}

	/**
	 * Sound path reached along the measure's local raypath at the measure's own time.
	 */
	protected static double computeSoundPath(ICaptureIndication indication, ICapturePeakMeasure measure) {
		return ImpactRaypathTools.computeSoundpath(computeRayPath3DLocal(indication, measure), measure.getTps());
	}

	/**
	 * Same as the overload above, but evaluated at the given time of flight instead of the
	 * measure's time.
	 */
	protected static double computeSoundPath(ICaptureIndication indication, ICapturePeakMeasure measure, double tof) {
		return ImpactRaypathTools.computeSoundpath(computeRayPath3DLocal(indication, measure), tof);
	}

	/**
	 * Depth computed on the measure's raypath but at the given time of flight instead of the
	 * measure's own time.
	 */
	protected static double computeDepth(ICaptureIndication indication, ICapturePeakMeasure measure, double tof) {
		return ImpactRaypathTools.getIndicatorUncorrectedDepth(
				DefaultContext.getGlobalContext().getImpactNode().getValue(), 
				CaptureIndicationTools.getRafaleNode(indication).getValue(), 
				tof,
				indication.getIbstViewContext().getSourceNode().getInstance().getNumInputSegment(), 
				computeRayPath3DLocal(indication, measure), 
				indication.getSalvoId(), 
				indication.getGateId(), 
				true);
	}


	/**
	 * Reads a bound straight from a region-of-interest axis: depth and true depth read the Depth
	 * axis, incrementOneAxe reads the Distance axis, and any other type throws. A missing axis
	 * context gives NaN.
	 */
	protected static double buildValueFromVrai(ICaptureIndication indication, boolean min, TypeMeasurement measurement) {
		if (measurement == TypeMeasurement.depth || measurement == TypeMeasurement.trueDepth) {
			ICaptureAxisContext ctxDepth = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Depth);
			if (ctxDepth == null) {
				return Double.NaN;
			}
			CaptureInterval1D intervalTime;
			// When the axis interval is not valid, a zero-width interval at the fixed position is
			// used, so min and max agree: a fixed position of 12.5 gives 12.5 for either flag.
			if (ctxDepth.isValidNode().getValue()) {
				intervalTime = ctxDepth.getIntervalNode().getValue();
			} else {
				intervalTime = new CaptureInterval1D(ctxDepth.getFixedPositionNode().getValue(), ctxDepth.getFixedPositionNode().getValue());
			}
			return (min)?intervalTime.getMin():intervalTime.getMax();
		} else if (measurement == TypeMeasurement.incrementOneAxe) {
			ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Distance);
			if (ctx == null) {
				return Double.NaN;
			}
			CaptureInterval1D interval;
			if (ctx.isValidNode().getValue()) {
				interval = ctx.getIntervalNode().getValue();
			} else {
				interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
			}
			return (min)?interval.getMin():interval.getMax();
		} else
			throw new UnsupportedOperationException();
	}

	/**
	 * Cylinder and plane specimens, whole or sectioned, are handled the same way: depth types read
	 * the Depth axis and incrementOneAxe reads the Increment axis. Any other specimen type gives
	 * NaN, and an unlisted measurement on a listed specimen type throws.
	 */
	protected static double buildValueFromSpecimen(ICaptureIndication indication, boolean min, TypeMeasurement measurement) {
		if (indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN_CYL ||
				indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN_SECTION_CYL) {
			if (measurement == TypeMeasurement.depth || measurement == TypeMeasurement.trueDepth) {
				ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Depth);
				if (ctx == null) {
					return Double.NaN;
				}
				CaptureInterval1D interval;
				if (ctx.isValidNode().getValue()) {
					interval = ctx.getIntervalNode().getValue();
				} else {
					interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
				}
				return (min)?interval.getMin():interval.getMax();
			} else if (measurement == TypeMeasurement.incrementOneAxe) {
				ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Increment);
				if (ctx == null) {
					return Double.NaN;
				}
				CaptureInterval1D interval;
				if (ctx.isValidNode().getValue()) {
					interval = ctx.getIntervalNode().getValue();
				} else {
					interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
				}
				return (min)?interval.getMin():interval.getMax();
			} else
				throw new UnsupportedOperationException();
		} else if (indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN ||
				indication.getIndicationCtrlGrObj().getIbstTypeView().getSpecimenType() == EIbstTypeView.ESpecimenType.SPECIMEN_SECTION) {
			if (measurement == TypeMeasurement.depth || measurement == TypeMeasurement.trueDepth) {
				ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Depth);
				if (ctx == null) {
					return Double.NaN;
				}
				CaptureInterval1D interval;
				if (ctx.isValidNode().getValue()) {
					interval = ctx.getIntervalNode().getValue();
				} else {
					interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
				}
				return (min)?interval.getMin():interval.getMax();
			} else if (measurement == TypeMeasurement.incrementOneAxe) {
				ICaptureAxisContext ctx = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Increment);
				if (ctx == null) {
					return Double.NaN;
				}
				CaptureInterval1D interval;
				if (ctx.isValidNode().getValue()) {
					interval = ctx.getIntervalNode().getValue();
				} else {
					interval = new CaptureInterval1D(ctx.getFixedPositionNode().getValue(), ctx.getFixedPositionNode().getValue());
				}
				return (min)?interval.getMin():interval.getMax();
			} else
				throw new UnsupportedOperationException();
		} else {
			return Double.NaN;
		}
	}




	/**
	 * Computes a bound from the Soundpath axis interval and from two raypaths, one for the first
	 * and one for the last shot of the Shot axis. Several cases call this method again with
	 * another type, so each such case reads the axes and recomputes the raypaths once more. A
	 * missing Soundpath or Shot axis context gives NaN, and any type with no case below gives 0.
	 */
	protected static double buildValueFromNotSpecimen(ICaptureIndication indication, boolean min, TypeMeasurement type) {

		ICaptureAxisContext ctxTime = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
		if (ctxTime == null) {
			return Double.NaN;
		}
		CaptureInterval1D intervalTime;
		if (ctxTime.isValidNode().getValue()) {
			intervalTime = ctxTime.getIntervalNode().getValue();
		} else {
			intervalTime = new CaptureInterval1D(ctxTime.getFixedPositionNode().getValue(), ctxTime.getFixedPositionNode().getValue());
		}





		// Stays 1 when the salvo node or its rafale is missing; otherwise it counts sequences when
		// there are several, else shots.
		int shotMax = 1;
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode().getListRafaleNode()
				.getNodeAt(Rafale.class, indication.getSalvoId());

		if (rafaleNode != null) {
			Rafale rafale = rafaleNode.getValue();
			if (rafale != null) {
				if (ImpactTools.getSequenceCount(rafale) > 1) {
					shotMax = ImpactTools.getSequenceCount(rafale);
				} else {
					shotMax = ImpactTools.getShotCount(rafale);
				}
			}
		}
		ICaptureAxisContext ctxShot = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Shot);
		if (ctxShot == null)
			return Double.NaN;

		// A valid Shot interval is cut to int, dropping fractions, and a fixed position gives a
		// single shot. Both ends are then clamped to the available shots: with shotMax 4, an
		// interval [-1, 6] becomes first shot 0 and last shot 3.
		int firstShot, lastShot;
		if (ctxShot.isValidNode().getValue()) {
			CaptureInterval1D interval = ctxShot.getIntervalNode().getValue();
			firstShot = (int)interval.getMin();
			lastShot = (int)interval.getMax();
		}
		else {
			firstShot = ctxShot.getFixedPositionNode().getValue().intValue();
			lastShot = firstShot;
		}
		// borne les tirs dans [0, shotMax - 1]
		if (firstShot < 0)
			firstShot = 0;
		if (firstShot >= shotMax)
			firstShot = shotMax - 1;
		if (lastShot >= shotMax)
			lastShot = shotMax - 1;
		if (lastShot < 0)
			lastShot = 0;

		IIBSTSrc src = indication.getIbstViewContext().getSourceNode().getInstance();
		
		boolean hasRaypath;
		try {
			hasRaypath = src.hasRayPath();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		RayPath3D raypathFirst, raypathLast;
		// The same rule as getIndexShot: with several sequences the clamped shot numbers index
		// sequences, otherwise they index shots.
		if (rafaleNode != null && rafaleNode.getValue() != null && ImpactTools.getSequenceCount(rafaleNode.getValue()) > 1) {
			raypathFirst = computeRayPath3DLocal(indication, 0, 0, firstShot, 0);
			raypathLast = computeRayPath3DLocal(indication, 0, 0, lastShot, 0);
		} else {
			raypathFirst = computeRayPath3DLocal(indication, 0, 0, 0, firstShot);
			raypathLast = computeRayPath3DLocal(indication, 0, 0, 0, lastShot);
		}

		// The gate's raypath provider is read here for every type, although only trueDepth uses
		// it.
		IRaypathProvider raypathProvider = RelectureViewProvider.getSingleton().getUtilities()
				.getControl(indication.getSalvoId()).getRaypathProviderNode(indication.getGateId()).getValue();

		switch (type) {
		case depth: {
			// Depth needs both a raypath and a salvo node; without either the result is NaN.
			if (!hasRaypath || rafaleNode == null)
				return Double.NaN;
			// The upper time bound is paired with the first shot's raypath and the lower bound
			// with the last shot's, and the requested extreme of the two depths is returned.
			double depth1 = ImpactRaypathTools.getIndicatorUncorrectedDepth(
					DefaultContext.getGlobalContext().getImpactNode().getValue(), 
					CaptureIndicationTools.getRafaleNode(indication).getValue(), 
					intervalTime.getMax(),
					indication.getIbstViewContext().getSourceNode().getInstance().getNumInputSegment(), 
					raypathFirst, 
					indication.getSalvoId(), 
					indication.getGateId(), 
					true);
			double depth2 = ImpactRaypathTools.getIndicatorUncorrectedDepth(
					DefaultContext.getGlobalContext().getImpactNode().getValue(), 
					CaptureIndicationTools.getRafaleNode(indication).getValue(), 
					intervalTime.getMin(),
					indication.getIbstViewContext().getSourceNode().getInstance().getNumInputSegment(), 
					raypathLast, 
					indication.getSalvoId(), 
					indication.getGateId(), 
					true);

			if (min)
				return Math.min(depth1, depth2);
			else
				return Math.max(depth1, depth2);
		}
		case trueDepth: {
			// Unlike the depth case, the input segment comes from the gate's raypath provider, not
			// from the source, and the rafale is read from the node found above.
			if (!hasRaypath || rafaleNode == null)
				return Double.NaN;
			double trueDepth1 = ImpactRaypathTools.getIndicatorTrueDepth(
					DefaultContext.getGlobalContext().getImpactNode().getValue(), 
					rafaleNode.getValue(),
					intervalTime.getMax(),
					raypathProvider.getInputSegment(), 
					raypathFirst, 
					indication.getSalvoId(), 
					indication.getGateId(), 
					true);
			double trueDepth2 = ImpactRaypathTools.getIndicatorTrueDepth(
					DefaultContext.getGlobalContext().getImpactNode().getValue(), 
					rafaleNode.getValue(),
					intervalTime.getMin(),
					raypathProvider.getInputSegment(), 
					raypathLast, 
					indication.getSalvoId(), 
					indication.getGateId(), 
					true);

			if (min)
				return Math.min(trueDepth1, trueDepth2);
			else
				return Math.max(trueDepth1, trueDepth2);
		}
		case tof:
			// Taking min or max of both bounds gives the right value even if the interval stores
			// them in reverse order.
			if (min)
				return Math.min(intervalTime.getMin(), intervalTime.getMax()); 
			else
				return Math.max(intervalTime.getMin(), intervalTime.getMax());
		case incrementOneAxe: {
			// The time of flight comes from a recursive tof call, so a minimum uses the earlier
			// time and a maximum the later one, on both raypaths.
			if (!hasRaypath || rafaleNode == null)
				return Double.NaN;
			double valueTofMin = buildValueFromNotSpecimen(indication, true, TypeMeasurement.tof);
			double valueTofMax = buildValueFromNotSpecimen(indication, false, TypeMeasurement.tof);
			double valueTof;
			if (min)
				valueTof = valueTofMin; 
			else
				valueTof = valueTofMax;
			
			// Like depth and sound path, this case reads the first and last raypaths selected
			// above, following the sequence or shot rule.
			double value1 = ImpactRaypathTools.computeEchoRaypath(
					DefaultContext.getGlobalContext().getImpactNode().getValue(), 
					raypathFirst, 
					valueTof, 
					DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
					.getRafalesNode().getMapTransducerPositionningNode().getElementNode(CaptureIndicationTools.getRafaleNode(indication).getTransducerEmissionNode()).getValue());
			
			// Both evaluations use the emitting transducer's positioning for the indication's
			// salvo and the same time of flight; only the raypath differs.
			double value2 = ImpactRaypathTools.computeEchoRaypath(
					DefaultContext.getGlobalContext().getImpactNode().getValue(), 
					raypathLast, 
					valueTof, 
					DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
					.getRafalesNode().getMapTransducerPositionningNode().getElementNode(CaptureIndicationTools.getRafaleNode(indication).getTransducerEmissionNode()).getValue());

			if (min)
				return Math.min(value1, value2); 
			else
				return Math.max(value1, value2);

			
		}
		case soundPath: {
			// Unlike depth, this case needs only a raypath, not a salvo node.
			if (!hasRaypath)
				return Double.NaN;
			
			double tps;
			// A single time is chosen first and evaluated on both raypaths; the min or max of the
			// two sound paths is returned.
			if (min)
				tps = Math.min(intervalTime.getMin(), intervalTime.getMax()); 
			else
				tps = Math.max(intervalTime.getMin(), intervalTime.getMax());
			
			double val1 = ImpactRaypathTools.computeSoundpath(
					raypathFirst, 
					tps);
			double val2 = ImpactRaypathTools.computeSoundpath(
					raypathLast, 
					tps);

			if (min)
				return Math.min(val1, val2); 
			else
				return Math.max(val1, val2);
		}
		case soundPathTof: {
			if (!hasRaypath)
				return Double.NaN;
			RayPath3D raypathX1 = raypathFirst;
			RayPath3D raypathX2 = raypathLast;
			// The source may report a raypath yet the local helper may still return null; both
			// raypaths must exist here.
			if (raypathX1 == null || raypathX2 == null)
				return Double.NaN;
			double tps1 = raypathX1.tps[computeSegmentInput(indication)];
			double tps2 = raypathX2.tps[computeSegmentInput(indication)];

			// Each raypath's time at the input segment is subtracted from the same interval bound.
			// With min bound 40, tps1 3 and tps2 5, the minimum is min(37, 35) = 35.
			if (min)
				return Math.min(intervalTime.getMin()-tps1, intervalTime.getMin()-tps2); 
			else
				return Math.max(intervalTime.getMax()-tps1, intervalTime.getMax()-tps2);
		}
		case deltaSoundPathTof: {
			if (!hasRaypath)
				return Double.NaN;
			// The width of the soundPathTof range, taken as an absolute value so the order of the
			// two calls does not matter.
			double tpsMin = buildValueFromNotSpecimen(indication, true, TypeMeasurement.soundPathTof);
			double tpsMax = buildValueFromNotSpecimen(indication, false, TypeMeasurement.soundPathTof);
			return Math.abs(tpsMax - tpsMin);
		}
		case deltaSoundPath: {
			if (!hasRaypath)
				return Double.NaN;
			// The width of the sound path range, built from two recursive soundPath calls.
			double tpsMin = buildValueFromNotSpecimen(indication, true, TypeMeasurement.soundPath);
			double tpsMax = buildValueFromNotSpecimen(indication, false, TypeMeasurement.soundPath);
			return Math.abs(tpsMax - tpsMin);
		}
		case deltaTof:
			// Needs no raypath, so it gives a value even when the source has none.
			return Math.abs(intervalTime.getMin() - intervalTime.getMax());
		case diagonalDistance: {
			if (!hasRaypath)
				return Double.NaN;
			
			// Squaring below makes the sign of both differences irrelevant: a time difference of 3
			// and a depth difference of 4 give 5.
			double deltaTof = intervalTime.getMin() - intervalTime.getMax();
			
			// Each depth call repeats the depth case's checks and returns NaN without a raypath or
			// salvo node, which makes the whole distance NaN.
			double deltaDepth = buildValueFromNotSpecimen(indication, true, TypeMeasurement.depth) 
					- buildValueFromNotSpecimen(indication, false, TypeMeasurement.depth);
			
			return Math.sqrt(deltaTof*deltaTof + deltaDepth*deltaDepth);
		}
		}
		return 0;
	}























	/**
	 * Returns 0 here; subclasses that need an index offset override this.
	 */
	protected double getOffsetIndex(ICaptureIndication indication) {
		return 0;
	}

	/**
	 * Returns 0 here; subclasses that need a scan offset override this.
	 */
	protected double getOffsetScan(ICaptureIndication indication) {
		return 0;
	}

	/**
	 * Changes the given object in place and returns it. A value and formatted text that are both
	 * null, or a value that is NaN, become NaN with text "NA"; a null value with non-null text is
	 * left as it is.
	 */
	protected ICaptureCharacteristicAccessor.Data formatterDataNAN(ICaptureCharacteristicAccessor.Data data){
		boolean isNan=false;
		if(data.value==null && data.valueFormat==null)
			isNan=true;
		else
			if(data.value!=null && Double.isNaN((double)data.value))
				isNan=true;
		if(isNan){
			data.value=Double.NaN;
			data.valueFormat="NA";
		}
		return data;
	}

	/**
	 * The pattern "0.#" keeps at most one fractional digit and drops a trailing zero: 3.14159
	 * prints as "3.1" and 2.0 as "2".
	 */
	private final DecimalFormat formatPrint = new DecimalFormat("0.#");

	protected String format(Object obj) {
		// A NaN value prints as "NA", the same marker formatterDataNAN writes, instead of the
		// formatter's own NaN symbol.
		if(Double.isNaN((double)obj)){
			return "NA";
		}
		return formatPrint.format(obj);
	}
}
