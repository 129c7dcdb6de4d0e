/*
 * Describes one progressive top-view scan for a salvo and gate. The constructor resolves the grid
 * and computes, once, the time window, the distance and depth extents, and the column and row
 * counts. It takes one of three branches, depending on whether the model reports isFTP, isATFM or
 * neither. The getters then return these fixed values plus the caller's display settings, while
 * ray paths, shot count, first-axis index, reference amplitude and cylinder data are read live
 * from the model.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.acq;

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

public class TopViewAccessor implements IProgressiveScanAccessor {
	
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
	
	/**
	 * Number of grid columns across the distance range; getYIndex maps startDistance to column 0
	 * and endDistance to column columnCount - 1.
	 */
	private final int columnCount; 
	
	private final int rowCount; 
	
	private final double startDistance;
	
	private final double endDistance;
	
	private final double startDepth;
	
	private final double endDepth;

	public TopViewAccessor(IImmutableModelImpact model, DataAccessorProvider dataAccessor, int salvoId, int gateId, ViewType viewType, 
			EnumDataType dataType, boolean dataLossEnabled, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, 
			MagFilter magFilter) {
		// The cast is unchecked, so the provider must return an IProgressiveGrid for this salvo,
		// gate and scan type, or construction fails with ClassCastException.
		this.progressiveGrid = (IProgressiveGrid)dataAccessor.getGrid(salvoId, gateId, viewType.getScanType()); 
		this.dataType = dataType;
		this.dataLossEnabled = dataLossEnabled;
		this.gateId = gateId;
		this.model = model;
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.magFilter = magFilter;
		// FTP branch: the time window spans ftpData.getHeight() samples of length Dt starting at
		// T0, and the distance range is centred on the offset with half the width on each side.
		if(model.isFTP()) {
			FTP ftp = model.getFTP();
			FTPData ftpData = dataAccessor.getFtpDataAccessor().getFtpData(salvoId);
			
			this.startTime = (float)FTPTools.getT0(model.getMateriau(), model.getFTP());
			// Example: T0 = 2, height = 100 samples and Dt = 0.5 give endTime = 2 + 100 * 0.5 =
			// 52.
			this.endTime = this.startTime + (float)ftpData.getHeight() * (float)FTPTools.getDt(model.getMateriau(), model.getFTP());
			this.columnCount = ftp.getFtpInfo().getCountOfPixelX();
			this.rowCount = ftp.getFtpInfo().getCountOfPixelY();
			this.startDistance = ftp.getOffsetX() - ftp.getLargeur() / 2.0;
			this.endDistance = ftp.getOffsetX() + ftp.getLargeur() / 2.0;

			// With depth 10 and height 4, origin TOP gives depths 10 to 14 and CENTER gives 8 to
			// 12.
			switch(ftp.getOrigin()) {
			case TOP:
				this.startDepth = ftp.getProfondeur();
				this.endDepth = ftp.getProfondeur() + ftp.getHauteur();
				break;
			case CENTER:
				this.startDepth = ftp.getProfondeur() - ftp.getHauteur() / 2.0;
				this.endDepth = ftp.getProfondeur() + ftp.getHauteur() / 2.0;	
				break;
			default:
				// Any other origin aborts construction here, before the depth fields are assigned.
				throw new UnsupportedOperationException();
			}
		}
		else if(model.isATFM()) {
			ATFM atfm = model.getATFM();
			ATFMData atfmData = dataAccessor.getAtfmDataAccessor().getAtfmData(salvoId);
			
			// The profile gate reads the profile zone and the profile T0/Dt, and the specimen gate
			// or gate id 0 reads the inspection zone. Both zones are centred on their depth, and
			// any other gate id aborts construction.
			if(gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				this.startTime = (float)FTPTools.getProfileT0(model.getMateriau(), atfm);
				this.endTime = this.startTime + (float)atfmData.getHeightProfil() * (float)FTPTools.getProfileDt(model.getMateriau(), atfm);
				this.columnCount = atfm.getZoneProfileFtpInfo().getCountOfPixelX();
				this.rowCount = atfm.getZoneProfileFtpInfo().getCountOfPixelY();
				this.startDistance = atfm.getZoneProfileXOffset() - atfm.getZoneProfileWidth() / 2.0;
				this.endDistance = atfm.getZoneProfileXOffset() + atfm.getZoneProfileWidth() / 2.0;
				this.startDepth = atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2.0;
				this.endDepth = atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2.0;	
			}
			else if(gateId == ModelConstants.ATFM_SPECIMEN_GATE_ID || gateId == 0) {
				this.startTime = (float)FTPTools.getT0(model.getMateriau(), atfm);
				this.endTime = this.startTime + (float)atfmData.getHeightInspection() * (float)FTPTools.getDt(model.getMateriau(), atfm);
				this.columnCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelX();
				this.rowCount = atfm.getZoneInspectionFtpInfo().getCountOfPixelY();
				this.startDistance = atfm.getZoneInspectionXOffset() - atfm.getZoneInspectionWidth() / 2.0;
				this.endDistance = atfm.getZoneInspectionXOffset() + atfm.getZoneInspectionWidth() / 2.0;
				this.startDepth = atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2.0;
				this.endDepth = atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2.0;	
			}
			else {
				throw new UnsupportedOperationException();
			}
		}
		else {
			// Neither FTP nor ATFM: the extents are derived from the gate and from every shot's
			// raypath instead of from a fixed zone.
			IGate gate = dataAccessor.getGateDataAccessor().getGate(salvoId, gateId);
			
			// The window runs from the gate's getMaxStart value to its getMinEnd value, not from
			// any single shot's start and end.
			this.startTime = (float)gate.getMaxStart();
			this.endTime = (float)gate.getMinEnd();
			
			// The bounds start at opposite infinities so the first point seen replaces them; if no
			// shot or no in-gate point is visited, they stay infinite.
			float minCoordX = Float.POSITIVE_INFINITY; 
			float maxCoordX = -Float.POSITIVE_INFINITY; 
			float maxPixX = -Float.POSITIVE_INFINITY; 

			float minCoordZ = Float.POSITIVE_INFINITY; 
			float maxCoordZ = -Float.POSITIVE_INFINITY; 
			float maxPixZ = -Float.POSITIVE_INFINITY; 

			RaypathContainer raypaths = model.getRaypaths();

			final int skipCount;
			// Extra raypath points are requested only in RAYPATH_REFLEXION display mode; every
			// other mode uses a skip count of 0.
			if(model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) {
				skipCount = model.getSkipCount();
			}
			else {
				skipCount = 0;
			}

			float samplingPeriod = (float)model.getSamplingPeriod(); 
			int compressionFactor = gate.getMaxDecimationFactor(); 

			for(int shotIndex = 0; shotIndex < model.getNbTirs(); shotIndex++) {
				float startGate = (float)gate.getStart(shotIndex);
				float endGate = (float)gate.getEnd(shotIndex);
				
				// The second argument is 3 plus skipCount; the differences below read points 1 and
				// 2 of the returned raypath.
				RaypathContainer.Raypath rp = raypaths.getRaypath(shotIndex, 3 + skipCount);
				
				// Pixel size along x and z covered by one decimated sample.
				float dx = (float)(rp.getX(2) - rp.getX(1));
				float dz = (float)(rp.getZ(2) - rp.getZ(1));
				float dt = (float)(rp.getTime(2) - rp.getTime(1));
				// Distance covered by one decimated sample, i.e. decimation factor times sampling
				// period times speed along x. Example: factor 2, period 0.5 and dx/dt = -3 give |2
				// * 0.5 * -3| = 3.
				float currPixX = Math.abs(compressionFactor * samplingPeriod * (dx / dt)); 
				// Keeping the largest pixel size over all shots means the coarsest shot sets the
				// grid resolution.
				maxPixX = MathUtil.max(maxPixX, currPixX);
				float currPixZ = Math.abs(compressionFactor * samplingPeriod * (dz / dt)); 
				maxPixZ = MathUtil.max(maxPixZ, currPixZ);
				
				// Bounding box of the raypath part lying inside the gate.
				RaypathContainer.Raypath limitedRP = rp.limit(startGate, endGate);
				int pointCount = limitedRP.getPointCount(); 
				for(int i = 0; i < pointCount; i++) {
					float rpx = (float)limitedRP.getX(i);
					minCoordX = MathUtil.min(minCoordX, rpx);
					maxCoordX = MathUtil.max(maxCoordX, rpx);
					
					float rpz = (float)limitedRP.getZ(i);
					minCoordZ = MathUtil.min(minCoordZ, rpz);
					maxCoordZ = MathUtil.max(maxCoordZ, rpz);
				}
			} 

			this.startDistance = minCoordX;
			this.endDistance = maxCoordX;
			// Example: x from -15 to 15 with maxPixX = 3 gives round(30 / 3) = 10 columns;
			// rowCount below follows the same rule along z.
			this.columnCount = Math.round((maxCoordX - minCoordX) / maxPixX); 
			this.startDepth = minCoordZ;
			this.endDepth = maxCoordZ;
			this.rowCount = Math.round((maxCoordZ - minCoordZ) / maxPixZ); 
		}
	}

	@Override
	public IProgressiveGrid getProgressiveGrid() {
		return this.progressiveGrid;
	}

	@Override
	public EnumDataType getDataType() {
		return this.dataType;
	}

	@Override
	public boolean isDataLossEnable() {
		return this.dataLossEnabled;
	}

	@Override
	public boolean isTofd() {
		return this.model.isTOFDModel();
	}

	/**
	 * The checked InterruptedException from the model is rethrown wrapped in a RuntimeException,
	 * so this override declares no checked exception.
	 */
	@Override
	public boolean hasTrajets() {
		try {
			return this.model.hasTrajets(); 
		}
		catch (InterruptedException e) {
            throw new RuntimeException(e);
		}
	}

	@Override
	public RayPath3D getRayPath(int shotIndex) {
		RayPath3D raypath;
		// Delta gates always use the synchronized raypath. Other gates use it only when the model
		// has a gate for this id and that gate is synchronized; otherwise the plain raypath is
		// returned.
		if(ImpactTools.isDeltaGateId(gateId)) {
			raypath = model.getSynchronizedRayPath3D(shotIndex);
		}
		else {
			IGate gate = this.model.getGateForId(this.gateId);
			if(gate != null && gate.isSynchronized()) {
				raypath = model.getSynchronizedRayPath3D(shotIndex);
			}
			else {
				raypath = model.getRayPath3D(shotIndex);
			}
		}
		return raypath;
	}
	
	@Override
	public float getAmpRef() {
		return (float)this.model.getAmplitudeRefValue();
	}

	@Override
	public float getMinTime() {
		return this.startTime;
	}
	
	@Override
	public float getMaxTime() {
		return this.endTime;
	}
	
	@Override
	public float getMinDepth() {
		// The depth extents are stored as double and narrowed to float here and in getMaxDepth.
		return (float)this.startDepth;
	}
	
	@Override
	public float getMaxDepth() {
		return (float)this.endDepth;
	}
	
	@Override
	public int getShotCount() {
		return this.model.getNbTirs();
	}

	@Override
	public double getXIndex(double coordOnAxis) {
		// Only the first axis is indexed through the model's position accessor; the other axis
		// uses the local distance range in getYIndex.
		return this.model.getFirstAxisPositionAccessor().getIndex(coordOnAxis);
	}

	@Override
	public double getYIndex(double coordOnAxis) {
		// Linear map from distance to fractional column. Example: columnCount 11 and distances -5
		// to 5 send coordinate 0 to 10 * 0.5 = 5.
		return (this.columnCount - 1) * ((coordOnAxis - this.startDistance) / (this.endDistance - this.startDistance));
	}

	@Override
	public boolean isCylindreLongi() {
		return this.model.isCylindreLongi();
	}

	@Override
	public double getRadius() {
		return this.model.getRadius();
	}
	
	@Override
	public IndexColorModel getIndexColorModel() {
		return this.colorModel;
	}
	
	@Override
	public float getMinColorThreshold() {
		return this.minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return this.maxColorThreshold;
	}
	
	@Override
	public MagFilter getMagFilter() {
		return magFilter;
	}
}
