/*
 * Builds the registry of every table measure, in a fixed order, with lookup by identity or by
 * characteristic. The constructor first registers each concrete measure's shared INSTANCE. It then
 * registers FakeMeasure placeholders for cursor, C-scan and specimen identities that have no table
 * column. addInternal rejects a measure already in the list and an identity already in the map. A
 * clash therefore surfaces as a RuntimeException from the constructor, and no catalog is returned.
 * Identity lookups use the map; characteristic lookups scan the list in registration order.
 */
package fr.pelnenia.impact.measurements.table.impl;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGateType;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasLicence;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptureTableMeasureCatalog {

    /**
     * Registration order is kept here, and the characteristic lookup depends on it: the first
     * registered match wins.
     */
    private  final List<ICaptureTableMeasure> list;
    /**
     * One entry per identity; addInternal enforces this.
     */
    private  final Map<CaptureMeasIdentite,ICaptureTableMeasure>  map;

	public CaptureTableMeasureCatalog() {
		this.list=new ArrayList<>();
		this.map=new HashMap<>();
		// Reading each INSTANCE triggers initialisation of that measure class, so every measure is
		// built here at the latest. The order of these calls is the list order.
		addInternal( CaptureTableMeasureAmpPeak.INSTANCE );
		addInternal( CaptureTableMeasureDepthPeak.INSTANCE );
		addInternal( CaptureTableMeasureLength.INSTANCE );
		addInternal( CaptureTableMeasureHeight.INSTANCE );
		addInternal( CaptureTableMeasureGate.INSTANCE );
		addInternal( CaptureTableMeasureGroupe.INSTANCE );
		addInternal( CaptureTableMeasureNotes.INSTANCE );
		addInternal( CaptureTableMeasureTag.INSTANCE );
		addInternal( CaptureTableMeasureAmpAverage.INSTANCE );
		addInternal( CaptureTableMeasureAmpTcgPeak.INSTANCE );
		addInternal( CaptureTableMeasureAmpDacPeak.INSTANCE );
		addInternal( CaptureTableMeasureAnglePeak.INSTANCE );
		addInternal( CaptureTableMeasureDepthAverage.INSTANCE );
		
		addInternal( CaptureTableMeasureTofAverage.INSTANCE );
		addInternal( CaptureTableMeasureSoundpathAverage.INSTANCE );
		addInternal( CaptureTableMeasureDepthMin.INSTANCE );
		addInternal( CaptureTableMeasureDepthMax.INSTANCE );  
		addInternal( CaptureTableMeasureDepthStart.INSTANCE );
		addInternal( CaptureTableMeasureDepthEnd.INSTANCE );
		addInternal( CaptureTableMeasureScanStart.INSTANCE );
		addInternal( CaptureTableMeasureScanEnd.INSTANCE );
		addInternal( CaptureTableMeasureIndexStart.INSTANCE );
		addInternal( CaptureTableMeasureIndexEnd.INSTANCE );
		addInternal( CaptureTableMeasureTrueDepthPeak.INSTANCE );
		addInternal( CaptureTableMeasureImages.INSTANCE );
		addInternal( CaptureTableMeasureIndexPeak.INSTANCE );
		addInternal( CaptureTableMeasureMaxMaterialLoss.INSTANCE );
		addInternal( CaptureTableMeasureScanPeak.INSTANCE );
		addInternal( CaptureTableMeasureSoundpathPeak.INSTANCE );
		addInternal( CaptureTableMeasureTofPeak.INSTANCE );
		addInternal( CaptureTableMeasureAcceptance.INSTANCE );
		addInternal( CaptureTableMeasureWidth.INSTANCE );

		addInternal( CaptureTableMeasureAutoSizing.INSTANCE );

		addInternal( CaptureTableMeasureRpdPeak.INSTANCE );
		addInternal( CaptureTableMeasureWcdPeak.INSTANCE );
		addInternal( CaptureTableMeasureDtePeak.INSTANCE );
		addInternal( CaptureTableMeasureErsPeak.INSTANCE );		
		addInternal( CaptureTableMeasureId.INSTANCE );		
		
      
		addInternal( CaptureTableMeasureAutoSizingCriteria.INSTANCE );
		addInternal( CaptureTableMeasureDeltaTof.INSTANCE );
		
		addInternal( CaptureTableMeasureMeasurementType.INSTANCE );		
          addInternal( CaptureTableMeasureTofStart.INSTANCE );		
          addInternal( CaptureTableMeasureTofEnd.INSTANCE );          
          addInternal( CaptureTableMeasureTrueDepthStart.INSTANCE );		
          addInternal( CaptureTableMeasureTrueDepthEnd.INSTANCE );
          addInternal( CaptureTableMeasureShot.INSTANCE );
          addInternal( CaptureTableMeasureDeltaSoundpath.INSTANCE );
          addInternal( CaptureTableMeasureSoundpathStart.INSTANCE );
          addInternal( CaptureTableMeasureSoundpathEnd.INSTANCE );
          
          addInternal( CaptureTableMeasureDiagonalDistance.INSTANCE );        
          addInternal( CaptureTableMeasureSegNbSegments.INSTANCE );   
          addInternal( CaptureTableMeasureSegEllipseX.INSTANCE );
          addInternal( CaptureTableMeasureSegEllipseY.INSTANCE );
          addInternal( CaptureTableMeasureSegEllipseZ.INSTANCE );
          addInternal( CaptureTableMeasureSegEllipseTilt.INSTANCE );
          
          addInternal( CaptureTableMeasureIdSecond.INSTANCE );
		
		/**
	     * les mesure sous forme de curseurs, mesure inutile pour
	     * l'analyse, rien à afficher dans le tableau
	     */
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_ALARM_PEAK ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_AMP_CURSOR) );
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_DEPTH_CURSOR ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_DIAGONAL_CURSOR));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_INDEX_CURSOR ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_SCAN_CURSOR ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_SOUNDPATH_CURSOR ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_TOF_CURSOR ));          
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_RPD_CURSOR ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_WCD_CURSOR));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_TRUE_DEPTH_CURSOR ));  
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_MDR_CSCAN));  
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_DEPTH_MIN_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_INDEX_DEPTH_MIN_AREA ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_SCAN_DEPTH_MIN_AREA ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_INDEX_DEPTH_MIN_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_SCAN_DEPTH_MIN_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_AMP_AVG_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_DEPTH_AVG_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_SOUNDPATH_AVG_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_TOF_AVG_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_DEPTH_MAX_CSCAN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_X_SPECIMEN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_Y_SPECIMEN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_Z_SPECIMEN ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_ERS_CURSOR ));
          addInternal( new FakeMeasure( CaptureMeasIdentite.MEASURE_FREQUENCY_CURSOR ));
	}

	/**
	 * The measure is added to the list before the identity check runs, so a thrown identity clash
	 * still leaves it in the list. The exception escapes the constructor, so that list is never
	 * used.
	 */
	private void addInternal(ICaptureTableMeasure measure) {
		if( list.contains(measure )) {
			// The message is the measure's identifier string.
			throw new RuntimeException(measure.getIdentifiant());
		}
		list.add(measure);
		if( map.containsKey(measure.getIdentite())) {
			// The message is the clashing identity's identifier.
			throw new RuntimeException(measure.getIdentite().getIdentifiant());
		}
		this.map.put(measure.getIdentite(), measure);
	}

	/**
	 * Returns null for an identity that was never registered. Placeholder identities return a
	 * FakeMeasure, so callers should check isAvailable or isDisplayable before calling anything
	 * else on the result.
	 */
	public ICaptureTableMeasure getTableMeasure(CaptureMeasIdentite identite) {
		return map.get(identite);
	}
	/**
	 * Linear scan comparing characteristics by reference. A null argument matches the first entry
	 * whose characteristic is null. Every FakeMeasure has a null characteristic, and they are
	 * registered after all concrete measures.
	 */
	public ICaptureTableMeasure getTableMeasure(CaptureCharacteristicUtil.CaptureCharacteristic characteristic) {
		for( ICaptureTableMeasure meas:list ) {
			if( meas.getCaptureCharacteristic()==characteristic) {
				return meas;
			}
		}
		// Reached when no registered measure has the characteristic.
		return null;
	}
    
	/**
	 * Placeholder that exists only so its identity can be registered and looked up. It reports
	 * itself as unavailable and not displayable. Most other methods throw
	 * UnsupportedOperationException, so callers must filter these out before asking for names,
	 * units or characteristics.
	 */
	private static class FakeMeasure implements ICaptureTableMeasure{
		/**
		 * The only state; the map key comes from it.
		 */
		final CaptureMeasIdentite identite; 

		public FakeMeasure( CaptureMeasIdentite identite) {
			super();
			this.identite = identite;
		}

		@Override public CaptureMeasIdentite getIdentite() { return identite; }
		/**
		 * Both flags are false, which lets callers skip placeholders without triggering any of the
		 * throwing methods.
		 */
		@Override public boolean isAvailable() {return false; }
		@Override public boolean isDisplayable() { return false; }      
		@Override public List<CaptureMeasCategory>   getCategories() { throw new UnsupportedOperationException();   }
		@Override public List<EnumUnit>              getEnumUnits() { throw new UnsupportedOperationException();   }
		@Override public List<CaptureMeasCurseur>    getCursors() { throw new UnsupportedOperationException(); }
		@Override public List<CaptureMeasGateType>   getTypeGate() { throw new UnsupportedOperationException(); }
		@Override public CaptureMeasOrder            getMeasOrder() { throw new UnsupportedOperationException(); }

		@Override
		public IResourcePropertyKey getBundleKeyDescription(CaptureMeasDestination destination, CaptureMeasCurseur cursor){
			throw new UnsupportedOperationException(); 
		}

		@Override public IResourcePropertyKey getBundleKeyName() { throw new UnsupportedOperationException(); }
		@Override public String getIdentifiant() { throw new UnsupportedOperationException(); }
		/**
		 * Returns null instead of throwing. The characteristic scan in getTableMeasure can then
		 * pass over placeholders without failing.
		 */
		@Override public CaptureCharacteristicUtil.CaptureCharacteristic getCaptureCharacteristic() {  return null; }
		@Override public ICaptureCharacteristic buildDefaultCaptureCharacteristic() { throw new UnsupportedOperationException(); }
		@Override public ICaptureCharacteristic buildCaptureCharacteristic(ICaptureTableMeasureContext tableMeasContext) { throw new UnsupportedOperationException(); }
		@Override public ICaptureCharacteristic buildCaptureCharacteristic(EnumUnit unit) { throw new UnsupportedOperationException();  }
		@Override public IResourcePropertyKey getBundleKeyIndicatorMainName() { throw new UnsupportedOperationException(); }
		@Override public IResourcePropertyKey getBundleKeyIndicatorSecName() { throw new UnsupportedOperationException(); }
		@Override public IResourcePropertyKey getBundleKeyTableName() { throw new UnsupportedOperationException(); }
		@Override public List<CaptureMeasApplication> getApplications(CaptureMeasDestination destination) { throw new UnsupportedOperationException(); }
		@Override public int getPriority(CaptureMeasDestination measDestination, CaptureMeasApplication application) { throw new UnsupportedOperationException(); }
		@Override public int getPriority(CaptureMeasDestination measDestination, CaptureMeasCategory category) { throw new UnsupportedOperationException();  }
		@Override public List<CaptureMeasLicence> getPlatform() { throw new UnsupportedOperationException(); }
	}

}
