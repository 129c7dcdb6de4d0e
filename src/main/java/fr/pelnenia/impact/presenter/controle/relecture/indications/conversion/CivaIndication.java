/*
 * Holds one indication read from a source outside the imaging module as plain mutable state, and
 * marks it with the IExternalIndication interface. Setters fill it with no checks, so each field
 * keeps its Java default (null, 0, 0.0 or false) until it is set. CivaToCaptureIndicationConverter
 * then reads the getters to build an Indication, and that conversion requires some fields to be
 * set and treats others as optional, as noted on each field.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

import java.util.HashMap;

public class CivaIndication implements IExternalIndication {
	/**
	 * Numeric id copied unchanged to the new indication, which also gets a separate random
	 * identifier.
	 */
	private int id;
	private String comment;
	private String typeName;
	/**
	 * The converter uses this as the key to fetch the view context from the indication manager and
	 * then dereferences that context, so it must match a source the manager knows. It is also
	 * stored as the new indication's source name.
	 */
	private String sourceUniqueId;
	/**
	 * Required for conversion, because the converter calls name() on it with no null check.
	 */
	private EIbstTypeViewRelecture ibstTypeView;
	/**
	 * Required for conversion, and its center must be set too; only its origin may be null.
	 */
	private RectangleRoiInstanceRelecture roiInstance;

	/**
	 * Quantity state keyed by axis, with one RoiQuantity built per entry. It must be non-null for
	 * conversion; an empty map gives no quantities. HashMap iteration order is unspecified, so the
	 * order of the built quantities may vary between runs.
	 */
	private HashMap<EIbstAxisRelecture, IbstQtyContextRelecture> qtyContext;

	/**
	 * Required for conversion, because the converter calls name() on it with no null check.
	 */
	private ERoiTypeRelecture roiType;
	/**
	 * Optional: when it is null, the converter leaves the plan of the new region unset.
	 */
	private EPlanRelecture roiPlan;
	
	private boolean visible;
	private boolean locked;
	/**
	 * The converter always clears selection on the new indication, whatever this holds.
	 */
	private boolean selected;

	/**
	 * Optional: when it is null, the converter leaves the coordinate system unset.
	 */
	private EIbstCoordinateSystemRelecture coordinateSystem;

	private double amplitudeMaxDb;
	/**
	 * Read twice: once as a percent amplitude, and once scaled by the view's reference amplitude,
	 * so 50 with a reference of 80 gives 50 * 80 / 100 = 40.
	 */
	private double amplitudeMaxPercent;
	/**
	 * Increment position; the converter passes it to the source to get the row index.
	 */
	private double incMax;
	/**
	 * Scan position; with the row index it gives the burst index.
	 */
	private double scanningMax;
	/**
	 * Rounded to the nearest int to give the sequence number.
	 */
	private double seqMax;
	/**
	 * Stored as the angle in degrees, and also rounded to the nearest int to give the shot number;
	 * 3.6 gives 4.
	 */
	private double shotMax;
	private double timeMax;

	private double xMax;
	private double yMax;
	private double zMax;
	private double rMax;
	private double thetaMax;
	
	private double dx;
	private double dy;
	private double dz;
	
	private BoundingBox boundingbox;
	private BoundingBox boundingboxX0db;
	private BoundingBox boundingboxX1db;
	private BoundingBox boundingboxX2db;

	private String segmentNumber;
	private String pointsCountBySegment;
	private String groupNumber;
	private String measuresCountByGroup;
	private String segmentsCountByGroup;

	private String distance;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTypeName() {
		return this.typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSourceUniqueId() {
		return this.sourceUniqueId;
	}

	public void setSourceUniqueId(String sourceUniqueId) {
		this.sourceUniqueId = sourceUniqueId;
	}

	public EIbstTypeViewRelecture getIbstTypeView() {
		return ibstTypeView;
	}

	public void setIbstTypeView(EIbstTypeViewRelecture ibstTypeView) {
		this.ibstTypeView = ibstTypeView;
	}

	public RectangleRoiInstanceRelecture getRoiInstance() {
		return roiInstance;
	}

	public void setRoiInstance(RectangleRoiInstanceRelecture roiInstance) {
		this.roiInstance = roiInstance;
	}

	public HashMap<EIbstAxisRelecture, IbstQtyContextRelecture> getQtyContext() {
		return qtyContext;
	}

	public void setQtyContext(
			HashMap<EIbstAxisRelecture, IbstQtyContextRelecture> qtyContext) {
		this.qtyContext = qtyContext;
	}

	public ERoiTypeRelecture getRoiType() {
		return roiType;
	}

	public void setRoiType(ERoiTypeRelecture roiType) {
		this.roiType = roiType;
	}

	public EPlanRelecture getRoiPlan() {
		return roiPlan;
	}

	public void setRoiPlan(EPlanRelecture roiPlan) {
		this.roiPlan = roiPlan;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public EIbstCoordinateSystemRelecture getCoordinateSystem() {
		return coordinateSystem;
	}

	public void setCoordinateSystem(EIbstCoordinateSystemRelecture coordinateSystem) {
		this.coordinateSystem = coordinateSystem;
	}

	public double getAmplitudeMaxDb() {
		return amplitudeMaxDb;
	}

	public void setAmplitudeMaxDb(double amplitudeMaxDb) {
		this.amplitudeMaxDb = amplitudeMaxDb;
	}

	public double getAmplitudeMaxPercent() {
		return amplitudeMaxPercent;
	}

	public void setAmplitudeMaxPercent(double amplitudeMaxPercent) {
		this.amplitudeMaxPercent = amplitudeMaxPercent;
	}

	public double getIncMax() {
		return incMax;
	}

	public void setIncMax(double incMax) {
		this.incMax = incMax;
	}

	public double getScanningMax() {
		return scanningMax;
	}

	public void setScanningMax(double scanningMax) {
		this.scanningMax = scanningMax;
	}

	public double getSeqMax() {
		return seqMax;
	}

	public void setSeqMax(double seqMax) {
		this.seqMax = seqMax;
	}

	public double getShotMax() {
		return shotMax;
	}

	public void setShotMax(double shotMax) {
		this.shotMax = shotMax;
	}

	public double getTimeMax() {
		return timeMax;
	}

	public void setTimeMax(double timeMax) {
		this.timeMax = timeMax;
	}

	public double getxMax() {
		return xMax;
	}

	public void setxMax(double xMax) {
		this.xMax = xMax;
	}

	public double getyMax() {
		return yMax;
	}

	public void setyMax(double yMax) {
		this.yMax = yMax;
	}

	public double getzMax() {
		return zMax;
	}

	public void setzMax(double zMax) {
		this.zMax = zMax;
	}

	public double getrMax() {
		return rMax;
	}

	public void setrMax(double rMax) {
		this.rMax = rMax;
	}

	public double getThetaMax() {
		return thetaMax;
	}

	public void setThetaMax(double thetaMax) {
		this.thetaMax = thetaMax;
	}

	public double getDx() {
		return dx;
	}

	public void setDx(double dx) {
		this.dx = dx;
	}

	public double getDy() {
		return dy;
	}

	public void setDy(double dy) {
		this.dy = dy;
	}

	public double getDz() {
		return dz;
	}

	public void setDz(double dz) {
		this.dz = dz;
	}

	public BoundingBox getBoundingbox() {
		return boundingbox;
	}

	public void setBoundingbox(BoundingBox boundingbox) {
		this.boundingbox = boundingbox;
	}

	public BoundingBox getBoundingboxX0db() {
		return boundingboxX0db;
	}

	public void setBoundingboxX0db(BoundingBox boundingboxX0db) {
		this.boundingboxX0db = boundingboxX0db;
	}

	public BoundingBox getBoundingboxX1db() {
		return boundingboxX1db;
	}

	public void setBoundingboxX1db(BoundingBox boundingboxX1db) {
		this.boundingboxX1db = boundingboxX1db;
	}

	public BoundingBox getBoundingboxX2db() {
		return boundingboxX2db;
	}

	public void setBoundingboxX2db(BoundingBox boundingboxX2db) {
		this.boundingboxX2db = boundingboxX2db;
	}

	public String getSegmentNumber() {
		return segmentNumber;
	}

	public void setSegmentNumber(String segmentNumber) {
		this.segmentNumber = segmentNumber;
	}

	public String getPointsCountBySegment() {
		return pointsCountBySegment;
	}

	public void setPointsCountBySegment(String pointsCountBySegment) {
		this.pointsCountBySegment = pointsCountBySegment;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}

	public String getMeasuresCountByGroup() {
		return measuresCountByGroup;
	}

	public void setMeasuresCountByGroup(String measuresCountByGroup) {
		this.measuresCountByGroup = measuresCountByGroup;
	}

	public String getSegmentsCountByGroup() {
		return segmentsCountByGroup;
	}

	public void setSegmentsCountByGroup(String segmentsCountByGroup) {
		this.segmentsCountByGroup = segmentsCountByGroup;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
