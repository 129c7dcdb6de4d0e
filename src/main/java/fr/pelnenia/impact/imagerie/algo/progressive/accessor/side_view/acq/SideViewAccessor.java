/*
 * Describes a progressive side-view scan: its grid, time window, distance and depth ranges, pixel
 * grid size, and colour and filter settings fixed at construction. The constructor takes one of
 * three paths. FTP models read sizes and extents from the FTP zone, and ATFM models read them from
 * the profile or inspection zone chosen by gate id. Any other model derives them from the gate and
 * the raypath of every shot. Trajectories, raypaths, TOFD, cylinder, radius and X index are
 * answered from the model on each call; everything else is computed once and returned as stored.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.acq;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.awt.image.IndexColorModel;

public class SideViewAccessor implements IProgressiveScanAccessor {
    private final IProgressiveGrid progressiveGrid;
    private final EnumDataType dataType;
    private final boolean dataLossEnabled;
    private final int gateId;
    private final IImmutableModelImpact model;
    private final IndexColorModel colorModel;
    private final float minColorThreshold;
    private final float maxColorThreshold;
    private final MagFilter magFilter;
    private final float startTime;
    private final float endTime;
    private final int columnCount;
    private final int rowCount;
    private final double startDistance;
    private final double endDistance;
    private final double startDepth;
    private final double endDepth;

    public SideViewAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessorProvider, int salvoId, int gateId, ViewType viewType,
                            EnumDataType dataType, boolean dataLossEnabled,
                            IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
        // The grid is fetched for the view's scan type and cast; a grid that is not an
        // IProgressiveGrid throws ClassCastException here.
        progressiveGrid = (IProgressiveGrid)dataAccessorProvider.getGrid(salvoId, gateId, viewType.getScanType());
        this.dataType = dataType;
        this.dataLossEnabled = dataLossEnabled;
        this.gateId = gateId;
        this.model = model;
        this.colorModel = colorModel;
        this.minColorThreshold = minColorThreshold;
        this.maxColorThreshold = maxColorThreshold;
        this.magFilter = magFilter;

        if(model.isFTP()) {
            FTP ftp = model.getFTP();
            FTPData data = dataAccessorProvider.getFtpDataAccessor().getFtpData(salvoId);
            // The time window starts at the FTP t0 and spans the data height in samples of dt
            // each, e.g. t0 10, height 200 and dt 0.05 give endTime 20.
            startTime = (float)FTPTools.getT0(model.getMateriau(), model.getFTP());
            endTime = startTime + ((float)data.getHeight() * (float)FTPTools.getDt(model.getMateriau(), model.getFTP()));
            columnCount = ftp.getFtpInfo().getCountOfPixelX();
            rowCount = ftp.getFtpInfo().getCountOfPixelY();
            // Horizontal extent is centred on the X offset, e.g. offset 5 and width 20 give -5 to
            // 15.
            startDistance = (ftp.getOffsetX()-(ftp.getLargeur()/2.0D));
            endDistance = (ftp.getOffsetX()+(ftp.getLargeur()/2.0D));
            // A TOP origin places the given depth at the zone's upper edge, and CENTER places it
            // at the middle. With depth 30 and height 10 they give 30 to 40 and 25 to 35. Other
            // origins throw.
            switch(ftp.getOrigin()) {
                case TOP: {
                    startDepth = ftp.getProfondeur();
                    endDepth = ftp.getProfondeur()+ftp.getHauteur();
                    break;
                }
                case CENTER: {
                    startDepth = ftp.getProfondeur()-(ftp.getHauteur()/2.0D);
                    endDepth = ftp.getProfondeur()+(ftp.getHauteur()/2.0D);
                    break;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }
        else if(model.isATFM()) {
            ATFM atfm = model.getATFM();
            ATFMData data = dataAccessorProvider.getAtfmDataAccessor().getAtfmData(salvoId);
            // Porte 30 : zone profil ; portes 29 et 0 : zone inspection
            if(gateId==ModelConstants.ATFM_PROFIL_GATE_ID) {
                // The profile zone uses profile-specific t0 and dt with the data's profile height,
                // and its depth range is always centred on the zone depth.
                startTime = (float)FTPTools.getProfileT0(model.getMateriau(), atfm);
                endTime = startTime+((float)data.getHeightProfil() * (float)FTPTools.getProfileDt(model.getMateriau(), atfm));
                columnCount = atfm.getZoneProfileFtpInfo().getCountOfPixelX();
                rowCount = atfm.getZoneProfileFtpInfo().getCountOfPixelY();
                startDistance = (atfm.getZoneProfileXOffset()-(atfm.getZoneProfileWidth()/2.0D));
                endDistance = (atfm.getZoneProfileXOffset()+(atfm.getZoneProfileWidth()/2.0D));
                startDepth = (atfm.getZoneProfileDepth()-(atfm.getZoneProfileHeight()/2.0D));
                endDepth = (atfm.getZoneProfileDepth()+(atfm.getZoneProfileHeight()/2.0D));
            }
            else if(gateId==ModelConstants.ATFM_SPECIMEN_GATE_ID || gateId==0) {
                startTime = (float)FTPTools.getT0(model.getMateriau(), atfm);
                endTime = startTime+((float)data.getHeightInspection() * (float)FTPTools.getDt(model.getMateriau(), atfm));
                columnCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelX();
                rowCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelY();
                startDistance = (atfm.getZoneInspectionXOffset()-(atfm.getZoneInspectionWidth()/2.0D));
                endDistance = (atfm.getZoneInspectionXOffset()+(atfm.getZoneInspectionWidth()/2.0D));
                startDepth = (atfm.getZoneInspectionDepth()-(atfm.getZoneInspectionHeight()/2.0D));
                endDepth = (atfm.getZoneInspectionDepth()+(atfm.getZoneInspectionHeight()/2.0D));
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
        else {
            // Generic path: the time window runs from the gate's max start to its min end, and
            // extents come from the raypaths below.
            IGate gate = dataAccessorProvider.getGateDataAccessor().getGate(salvoId, gateId);
            startTime = (float)gate.getMaxStart();
            endTime = (float)gate.getMinEnd();
            // Extremes start at opposite infinities so the first point found sets them; they stay
            // infinite if no raypath point falls inside any gate.
            float minX = Float.POSITIVE_INFINITY;
            float maxX = Float.NEGATIVE_INFINITY;
            float maxXStep = Float.NEGATIVE_INFINITY;
            float minZ = Float.POSITIVE_INFINITY;
            float maxZ = Float.NEGATIVE_INFINITY;
            float maxZStep = Float.NEGATIVE_INFINITY;
            RaypathContainer raypaths = model.getRaypaths();
            // nrays is the skip count only under RAYPATH_REFLEXION display, otherwise 0; it is
            // added to 3 when each shot's raypath is fetched.
            int nrays = (model.getReflexionDisplay()==EnumReflexionDisplay.RAYPATH_REFLEXION) ? model.getSkipCount() : 0;
            float samplingPeriod = (float)model.getSamplingPeriod();
            int compressionFactor = gate.getMaxDecimationFactor();
            int shotCount = model.getNbTirs();
            for(int shotId = 0; shotId < shotCount; shotId++) {
                float gateStart = (float)gate.getStart(shotId);
                float gateEnd = (float)gate.getEnd(shotId);
                RaypathContainer.Raypath raypath = raypaths.getRaypath(shotId, nrays + 3);
                // Pas spatial entre deux échantillons, déduit de la vitesse le long du trajet
                float deltaX = (float) (raypath.getX(2) - raypath.getX(1));
                float deltaZ = (float) (raypath.getZ(2) - raypath.getZ(1));
                float deltaTime = (float) (raypath.getTime(2) - raypath.getTime(1));
                // Step is the distance covered by one stored sample: decimation factor times
                // sampling period times the velocity between points 1 and 2. For example, factor
                // 4, period 0.01 and deltaX 2 over deltaTime 0.5 give 0.16. The largest step over
                // all shots is kept.
                float stepX = Math.abs((compressionFactor * samplingPeriod) * (deltaX / deltaTime));
                maxXStep = MathUtil.max(maxXStep, stepX);
                float stepZ = Math.abs((compressionFactor * samplingPeriod) * (deltaZ / deltaTime));
                maxZStep = MathUtil.max(maxZStep, stepZ);
                // Only the part of each raypath inside that shot's gate adds to the X and Z
                // extents.
                RaypathContainer.Raypath slicedRaypath = raypath.limit(gateStart, gateEnd);
                int pointCount = slicedRaypath.getPointCount();
                for(int pointId = 0; pointId < pointCount; pointId++) {
                    float x = (float)slicedRaypath.getX(pointId);
                    minX = MathUtil.min(minX, x);
                    maxX = MathUtil.max(maxX, x);
                    float z = (float)slicedRaypath.getZ(pointId);
                    minZ = MathUtil.min(minZ, z);
                    maxZ = MathUtil.max(maxZ, z);
                }
            }
            startDistance = minX;
            endDistance = maxX;
            // Column count is the X span divided by the largest step, e.g. span 16 with step 0.16
            // gives 100; rows are computed the same way from Z.
            columnCount = Math.round((maxX - minX) / maxXStep);
            startDepth = minZ;
            endDepth = maxZ;
            rowCount = Math.round((maxZ - minZ) / maxZStep);
        }
    }

    @Override
    public IProgressiveGrid getProgressiveGrid() {
        return progressiveGrid;
    }

    @Override
    public boolean hasTrajets() {
        // The model's InterruptedException is rethrown wrapped in a RuntimeException because this
        // method declares no checked exception.
        try {
            return model.hasTrajets();
        }
        catch(InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getShotCount() {
        return model.getNbTirs();
    }

    @Override
    public float getAmpRef() {
        return (float)model.getAmplitudeRefValue();
    }

    @Override
    public RayPath3D getRayPath(int tirId) {
        RayPath3D raypath;
        // Delta gates always use the synchronized raypath. Other gates use it only when the model
        // returns that gate and it is synchronized, and otherwise use the plain raypath.
        if(ImpactTools.isDeltaGateId(gateId)) {
            raypath = model.getSynchronizedRayPath3D(tirId);
        }
        else {
            IGate gate = model.getGateForId(gateId);
            if(gate!=null && gate.isSynchronized()) {
                raypath = model.getSynchronizedRayPath3D(tirId);
            }
            else {
                raypath = model.getRayPath3D(tirId);
            }
        }
        return raypath;
    }

    @Override
    public EnumDataType getDataType() {
        return dataType;
    }

    @Override
    public boolean isDataLossEnable() {
        return dataLossEnabled;
    }

    @Override
    public boolean isTofd() {
        return model.isTOFDModel();
    }

    @Override
    public boolean isCylindreLongi() {
        return model.isCylindreLongi();
    }

    @Override
    public double getRadius() {
        return model.getRadius();
    }

    @Override
    public double getXIndex(double index) {
        // X index is delegated to the model's first-axis position accessor, whereas Y uses the
        // bounds computed in the constructor.
        return model.getFirstAxisPositionAccessor().getIndex(index);
    }

    @Override
    public double getYIndex(double time) {
        // The argument is scaled against the depth bounds, not the time window, onto 0 to
        // rowCount-1. With depths 25 to 35 and 101 rows, 30 maps to 50.
        return (rowCount-1)*((time-startDepth)/(endDepth-startDepth));
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return colorModel;
    }

    @Override
    public float getMinColorThreshold() {
        return minColorThreshold;
    }

    @Override
    public float getMaxColorThreshold() {
        return maxColorThreshold;
    }

    @Override
    public MagFilter getMagFilter() {
        return magFilter;
    }

    @Override
    public float getMinTime() {
        return startTime;
    }

    @Override
    public float getMaxTime() {
        return endTime;
    }

    @Override
    public float getMinDepth() {
        // Depth bounds are held as doubles and narrowed to float on return.
        return (float) startDepth;
    }

    @Override
    public float getMaxDepth() {
        return (float) endDepth;
    }
}
