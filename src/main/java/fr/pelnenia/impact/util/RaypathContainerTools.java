/*
 * Builds a raypath container for a shot sequence (Rafale) by running a native raypath computation
 * on the computing thread that ServicesCivaModel provides. The public entry points submit a
 * Callable to that thread and block on its Future, turning interruption and execution failures
 * into a RuntimeException. Each internal method simplifies the piece and picks a reference frame,
 * a wave-type mask and a maximum bounce count. It then builds a ModelUT, gets a native manager
 * pointer from APIRaypathUT and wraps it in a NativeRaypathAccessor, which RaypathContainer.build
 * reads before the ModelUT is released. The mono path takes an explicit pcs, while the multi path
 * derives its settings from the rafale's scan and returns null for some scan types.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.NativeRaypathAccessor;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.math.geom3d.Repere3D;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class RaypathContainerTools
{
   
   /**
    * Takes the pcs from the positioning that the impact's calibration holds for the rafale's
    * reception transducer, then delegates with the given piece.
    */
   public static RaypathContainer computeRaypathsMono( final Impact impact, final PieceParametrique pieceParametrique, 
                                                       final Rafale rafale )
   {
      final Calibration calibration = impact.getCalibration();
      final Transducer transducer = rafale.getTransducerReception();
      final TransducerPositionning positionning = ImpactTools.findTransducerPositionning( calibration, transducer );
      return RaypathContainerTools.computeRaypathsMono( impact, pieceParametrique, positionning.getPcs(), rafale );      
   }
   
   /**
    * Same as the overload above, except the piece comes from the impact's prep verif; a piece that
    * is not a PieceParametrique fails the cast with a ClassCastException.
    */
   public static RaypathContainer computeRaypathsMono( final Impact impact, final Rafale rafale )
   {
      final Calibration calibration = impact.getCalibration();
      final Transducer transducer = rafale.getTransducerReception();
      final TransducerPositionning positionning = ImpactTools.findTransducerPositionning( calibration, transducer );
      return RaypathContainerTools.computeRaypathsMono( impact, (PieceParametrique)impact.getPrepVerif().getPiece(), 
                                                       positionning.getPcs(), rafale );      
   }
   
   /**
    * The caller's thread waits here until the computing thread has finished the whole computation.
    */
   public static RaypathContainer computeRaypathsMono( final Impact impact, final PieceParametrique pieceParametrique, 
                                                       final double pcs, final Rafale rafale )
   {
      try
      {
         // The work runs on the shared computing thread, so every native raypath call goes through
         // that thread, whichever thread calls in.
         final Future<RaypathContainer> future =
            ServicesCivaModel.getComputingThread().submit( new Callable<RaypathContainer>()
         {
            @Override
            public RaypathContainer call() 
				   throws Exception
            {
            	return RaypathContainerTools.computeRaypathsMonoInternal( impact, pieceParametrique, pcs, rafale );
            }
         } );
         // get() blocks until call() returns; an exception thrown inside call() arrives wrapped in
         // an ExecutionException and is rethrown below.
         final RaypathContainer raypathContainer = future.get();
		
         return raypathContainer;
      }
      catch( InterruptedException | ExecutionException e1 )
      {
         throw new RuntimeException( e1 );
      }
   }
   
   /**
    * Must run on the computing thread; it is reached only through the Callable above.
    */
   private static RaypathContainer computeRaypathsMonoInternal( final Impact impact, final PieceParametrique pieceParametrique, 
                                                                         final double pcs, final Rafale rafale )                                                      
   {
      final Calibration calibration = impact.getCalibration();
      final EnumOrientation orientation = calibration.getRafales().getOrientation();
      final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple( pieceParametrique );
      final Transducer transducer = rafale.getTransducerReception();
      final TransducerPositionning positionning = ImpactTools.findTransducerPositionning( calibration, transducer );
      final Geometrie geometrie = pieceSimple.getGeometrie();
      
      final Repere3D repereCapteur;
      // Tee-weld and 2.5D CAD geometries use a frame built from the transducer positioning; every
      // other geometry uses the specimen centre as origin.
      if( geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5 )
      {
         repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference( pieceSimple, transducer, positionning, orientation );
      }
      else
      {
         repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference( pieceSimple, EnumOrigin.SPECIMEN_CENTER );
      }
      
      final int waveType;
      // Only an inclined wedge supplies its own wave type; a missing wedge or any other wedge
      // shape falls back to the L wave mask.
      if( transducer.getSabot()!=null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline )
      {
         waveType = ImpactTools.getTypeOndeMask( ((SabotIncline)transducer.getSabot().getGeometrieSabot()).getTypeOnde() );
      }
      else
      {
         waveType = ImpactTools.getTypeOndeMask( EnumTypeOnde.ONDE_L );
      }
      
      final int nbBondsMax;
      // TOFD transducers are capped at 2 bounces; other transducers use the application's
      // configured maximum skip count.
      if( ImpactTools.isTOFD( transducer ) )
      {
   		nbBondsMax = 2;
      }
      else
      {
      	nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
      }
         
      // This constructor takes the explicit pcs; the multi path uses the overload without it.
      final ModelUT modelUT = new ModelUT( pieceSimple, transducer, rafale, positionning, pcs, orientation );
      final int nbSequences = ImpactTools.getSequenceCount( rafale );
      final int nbTirs = ImpactTools.getShotCount( rafale );
      
      final double repere[] = Repere3D.toArray( repereCapteur );
      // The returned value is a native pointer that the accessor reads from.
      final long ptrNominal = APIRaypathUT.buildDTRayPathManager( modelUT, false, true, true, true );
      final NativeRaypathAccessor accessor = new NativeRaypathAccessor( ptrNominal, repere, waveType, nbSequences, nbTirs, nbBondsMax );
      final RaypathContainer raypaths = RaypathContainer.build( accessor );

      // Released only after RaypathContainer.build has consumed the accessor built on the native
      // pointer.
      modelUT.release();
      
      return raypaths;
   }
   
   /**
    * Same blocking, computing-thread pattern as computeRaypathsMono, and it may return null (see
    * computeRaypathsMultiInternal).
    */
   public static RaypathContainer computeRaypathsMulti( final Impact impact, final Rafale rafale )
   {
      try
      {
         final Future<RaypathContainer> future =
            ServicesCivaModel.getComputingThread().submit( new Callable<RaypathContainer>()
         {
            @Override
            public RaypathContainer call() 
			         throws Exception
            {
               return RaypathContainerTools.computeRaypathsMultiInternal( impact, rafale );
            }
         } );
         final RaypathContainer raypathContainer = future.get();
         
         return raypathContainer;
      }
      catch( InterruptedException | ExecutionException e1 )
      {
         throw new RuntimeException( e1 );
      }
   }
   
   /**
    * The rafale's shot calibration is cast to CalibrationBalayage to get the scan, so any other
    * calibration type throws a ClassCastException.
    */
   private static RaypathContainer computeRaypathsMultiInternal( final Impact impact, final Rafale rafale )                                                    
   {
      final Calibration calibration = impact.getCalibration();
      final EnumOrientation orientation = calibration.getRafales().getOrientation();
      final PieceParametrique pieceParametrique = (PieceParametrique)impact.getPrepVerif().getPiece();
      final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple( pieceParametrique );
      final Balayage balayage = ( (CalibrationBalayage)rafale.getCalibTirs() ).getBalayage();
      
      // Computes only when the scan is not FTP, ATFM or imported CIVA laws, or when it is PWI. For
      // example, an ATFM scan that is not PWI returns null, while a PWI scan is always computed.
      if(    (    balayage instanceof FTP == false 
               && balayage instanceof ATFM == false
               && balayage instanceof BalayageImportCivaLaws == false )
          || ImpactTools.isPWI( balayage ) )  
      {
         final Transducer transducer = rafale.getTransducerReception();
         final TransducerPositionning positionning = ImpactTools.findTransducerPositionning( calibration, transducer );
         final Geometrie geometrie = pieceSimple.getGeometrie();
         
         final Repere3D repereCapteur;
         if( geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5 )
         {
            repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference( pieceSimple, transducer, positionning, orientation );
         }
         else
         {
            repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference( pieceSimple, EnumOrigin.SPECIMEN_CENTER );
         }
         
         final int waveType = ImpactTools.getTypeOndeMask( ImpactTools.getTypeOnde( balayage ) );
         
         // PWI, sectorial, compound, linear-angled and L0 scans get the configured maximum skip
         // count; any other scan gets 0 bounces.
         int nbBondsMax=0;
         if(    ImpactTools.isPWI( balayage ) 
             || balayage instanceof BalayageSectoriel
             || balayage instanceof BalayageCompound 
             || ImpactTools.isBalayageLinearAngled(rafale))
         {
        	 nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
         } else {
        	 if (ImpactTools.isBalayageL0(rafale)) 
        	 {
                 nbBondsMax =  GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
        	 }
        	 else
        	 {
                 nbBondsMax = 0;
        	 }
         }          
         
         // No pcs is passed here, unlike the mono path.
         final ModelUT modelUT = new ModelUT( pieceSimple, transducer, rafale, positionning, orientation );
         final int nbSequences = ImpactTools.getSequenceCount( rafale );
         // For PWI the shot count is the emission shot count of the scan cast to FTP; otherwise it
         // is the rafale's shot count.
         final int nbTirs = 
            ImpactTools.isPWI( balayage ) ? ImpactTools.computeNbShotEmission( (FTP)balayage ) : ImpactTools.getShotCount( rafale );
         
         final double repere[] = Repere3D.toArray( repereCapteur );
         final long ptrNominal = APIRaypathUT.buildDTRayPathManager( modelUT, false, true, true, true );
         
         final NativeRaypathAccessor nativeTrajet = new NativeRaypathAccessor( ptrNominal, repere, waveType, nbSequences, nbTirs, nbBondsMax );

         final RaypathContainer raypathContainer = RaypathContainer.build( nativeTrajet );

         modelUT.release();
         
         return raypathContainer;
      }
      else
      {
         // Callers must handle null for FTP, ATFM and imported-law scans that are not PWI.
         return null;
      }
   }

}
