/*
 * Captures one indication's id, source name id, notes, tag, image list, rectangle geometry and
 * per-axis quantities into plain fields, so the state can be compared later with equals. The
 * public constructor reads the live indication through its ROI view context, using
 * buildSavingRoiRectInstance for the geometry and buildSavingQuantities for the axes. copy hands a
 * new image list and copies of the geometry and quantities to the private constructor. equals
 * compares all seven fields with null-aware equality, and the snapshot service relies on this to
 * detect changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.snapshot;

import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSnapshot;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Impl of {@link ICaptureIndicationSnapshot}.
 * 
 *
 */
public class CaptureIndicationSnapshot implements ICaptureIndicationSnapshot{
    private int id;
    private String sourceNameId;
    private String notes;
    private String tag;
    private List<String> images;

    /**
     * Geometry of the indication's ROI, filled only when that ROI is a rectangle instance.
     */
    private RoiRectInstanceSnapshot rectInstance;
    /**
     * One entry per axis context of the ROI, kept in the order the view context returns them.
     */
    private RoiQuantitiesSnapshot quantities;

    /**
     * Save the indication into snapshot
     * @param indication
     */
    public CaptureIndicationSnapshot(ICaptureIndication indication) {
        // The list returned by getImages is stored as is here; only copy() builds a separate list
        // for the snapshot.
        this.id = indication.getId();
        this.sourceNameId = indication.getSourceNameId();
        this.notes = indication.getNotes();
        this.tag = indication.getTag();
        this.images = indication.getImages();
        // If the indication's ROI is not a rectangle, this call throws
        // UnsupportedOperationException and no snapshot is built.
        this.rectInstance = buildSavingRoiRectInstance(indication);
        this.quantities = buildSavingQuantities(indication);
    }

    /**
     * Used by copy(), whose arguments are already copied, so nothing is read from an indication
     * here.
     */
    private CaptureIndicationSnapshot(int id, String sourceNameId, String notes, String tag, List<String> images, RoiRectInstanceSnapshot rectInstance,
                                      RoiQuantitiesSnapshot quantities) {
        this.id = id;
        this.sourceNameId= sourceNameId;
        this.notes = notes;
        this.tag = tag;
        this.images = images;
        this.rectInstance = rectInstance;
        this.quantities = quantities;
    }

    /**
     * Reads the current ROI instance from the indication's view context and copies its angle, half
     * sizes and center into a new RoiRectInstanceSnapshot.
     */
    private static RoiRectInstanceSnapshot buildSavingRoiRectInstance(ICaptureIndication captureIndication) {
        RoiRectInstanceSnapshot roiRectInstance = new RoiRectInstanceSnapshot();
        ICaptureRoiViewContext roiContext = captureIndication.getIndicationCtrlGrObj().getRoiViewContext();
        ICaptureRoiInstance roiInstance = roiContext.getRoiInstanceNode().getValue();

        if (roiInstance instanceof ICaptureRoiRectangleInstance) {
            ICaptureRoiRectangleInstance rectangleRoiInstance = (ICaptureRoiRectangleInstance) roiInstance;
            roiRectInstance.setAngle(rectangleRoiInstance.getAngle());
            roiRectInstance.setHalfHeight(rectangleRoiInstance.getHalfHeight());
            roiRectInstance.setHalfWidth(rectangleRoiInstance.getHalfWidth());

            roiRectInstance.setPosCenterX(rectangleRoiInstance.getCenterPoint().getX());
            roiRectInstance.setPosCenterY(rectangleRoiInstance.getCenterPoint().getY());

            // The origin fields are filled from getCenterPoint as well, so they hold the same
            // coordinates as the center fields.
            CapturePoint2D origin = rectangleRoiInstance.getCenterPoint();
            if (origin != null) {
                roiRectInstance.setPosOriginX(origin.getX());
                roiRectInstance.setPosOriginY(origin.getY());
            }

            return roiRectInstance;
        } else {
            // Any other ROI shape makes the public constructor fail.
            throw new UnsupportedOperationException();
        }

    }
    /**
     * Builds one RoiQuantitySnapshot per axis context, in iteration order; that order matters
     * because the quantities are compared with ordered List equality.
     */
    private static RoiQuantitiesSnapshot buildSavingQuantities(ICaptureIndication captureIndication) {
        RoiQuantitiesSnapshot roiQuantities = new RoiQuantitiesSnapshot();
        ICaptureRoiViewContext roiContext = captureIndication.getIndicationCtrlGrObj().getRoiViewContext();
        for (ICaptureAxisContext ibstAxis : roiContext.getRoiAxisContext()) {
            RoiQuantitySnapshot quantity = new RoiQuantitySnapshot();
            quantity.setActivity(ibstAxis.isValidNode().getValue());
            quantity.setKey(ibstAxis.getTypeNode().getValue().name());
            // The cursor defaults to 0.0 and only a Fixed interval type takes the fixed position.
            // For example, a Fixed axis at 12.5 records 12.5, while any other type records 0.0
            // whatever the fixed position node holds, so changes there do not alter the snapshot.
            quantity.setPosCursor(0.0);
            if (ibstAxis.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed) {
                quantity.setPosCursor(ibstAxis.getFixedPositionNode().getValue());
            }
            // Stores the enum constant's name, so statuses are compared as strings.
            quantity.setStatus(ibstAxis.getTypeIntervalNode().getValue().name());
            // The interval counts as valid only when both the node and its value are non-null;
            // otherwise min and max keep whatever RoiQuantitySnapshot starts with.
            quantity.setIntervalValid(false);
            if( ibstAxis.getIntervalNode() != null ) {
                CaptureInterval1D inter = ibstAxis.getIntervalNode().getValue();
                if( inter != null ) {
                    quantity.setIntervalMin(inter.getMin());
                    quantity.setIntervalMax(inter.getMax());
                    quantity.setIntervalValid(true);
                }
            }
            // Appends straight into the list field held by roiQuantities, which its no-arg
            // constructor creates empty.
            roiQuantities.getRoiQuantity().add(quantity);
        }
        return roiQuantities;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CaptureIndicationSnapshot other = (CaptureIndicationSnapshot) obj;
        if (id != other.id)
            return false;
        if (images == null) {
            if (other.images != null)
                return false;
        } else if (!images.equals(other.images))
            return false;
        if (notes == null) {
            if (other.notes != null)
                return false;
        } else if (!notes.equals(other.notes))
            return false;
        if (quantities == null) {
            if (other.quantities != null)
                return false;
        } else if (!quantities.equals(other.quantities))
            return false;
        if (rectInstance == null) {
            if (other.rectInstance != null)
                return false;
        } else if (!rectInstance.equals(other.rectInstance))
            return false;
        if (sourceNameId == null) {
            if (other.sourceNameId != null)
                return false;
        } else if (!sourceNameId.equals(other.sourceNameId))
            return false;
        if (tag == null) {
            if (other.tag != null)
                return false;
        } else if (!tag.equals(other.tag))
            return false;
        return true;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getSourceNameId() {
        return sourceNameId;
    }
    public void setSourceNameId(String sourceNameId) {
        this.sourceNameId = sourceNameId;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public List<String> getImages() {
        return images;
    }
    public void setImages(List<String> images) {
        this.images = images;
    }
    public RoiRectInstanceSnapshot getRectInstance() {
        return rectInstance;
    }
    public void setRectInstance(RoiRectInstanceSnapshot rectInstance) {
        this.rectInstance = rectInstance;
    }
    public RoiQuantitiesSnapshot getQuantities() {
        return quantities;
    }
    public void setQuantities(RoiQuantitiesSnapshot roiQuantity) {
        this.quantities = roiQuantity;
    }

    @Override
    public ICaptureIndicationSnapshot copy() {
        List<String> imagesList = new ArrayList<String>();
        for(String string : images) {
            imagesList.add(string);
        }
        return new CaptureIndicationSnapshot(id, sourceNameId, notes, tag, imagesList, rectInstance.copy(), quantities.copy());
    }

}
