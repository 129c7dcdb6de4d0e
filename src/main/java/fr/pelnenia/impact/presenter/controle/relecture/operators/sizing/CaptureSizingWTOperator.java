/*
 * Runs automatic wall-thickness sizing on one capture indication in two chained stages, then
 * replaces it with new auto-sized indications. runOperator enters processing mode on the main
 * frame and the external indication frame, then flips forceComputeNode to start the detection
 * stage. listenerResultDetection starts the dimension stage the same way. listenerResultDimension
 * turns each resulting extension into a consign and creates the indications in batches, driven
 * from a background service thread. Both stages share sizingNode, forceComputeNode and
 * processingModeGlobal, whose label shows the current step and whose cancel flag is checked
 * between steps; a null or empty result or a cancellation removes the source indication, and a
 * cancellation also removes any indications created so far.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ACaptureOperator;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public final class CaptureSizingWTOperator extends ACaptureOperator {

    /**
     * Sizing consign given to buildOperator, held read-only. Both measure contexts read it, its
     * thickness criterion bounds each consign's time range, and each created indication gets its
     * own clone of it.
     */
    private final IRONode<Sizing> sizingNode;
    /**
     * Only changes of this flag matter: runOperator and the detection listener each flip it to
     * trigger a new computation, and its actual value carries no meaning.
     */
    private final INode<Boolean> forceComputeNode;

    /**
     * Built lazily by the getters below, so read it through them except in the null checks of
     * internalReleaseOperator.
     */
    private ICaptureSizingWTDetectionMeasureContext captureSizingWTDetectionMeasureContext;
    private ICaptureSizingWTDimensionMeasureContext captureSizingWTDimensionMeasureContext;

    /**
     * Combines the processing modes of the main frame and the external indication frame; the
     * listeners and the background runnable use it for progress labels and cancellation.
     */
    private final ProcessingModeGlobal processingModeGlobal;

    /**
     * Only way to create the operator, as the constructor is private.
     */
    public static CaptureSizingWTOperator buildOperator( final ICaptureIndication captureIndication, final Sizing
            sizing ) {
        return new CaptureSizingWTOperator( captureIndication, sizing );
    }

    private CaptureSizingWTOperator( final ICaptureIndication captureIndication, final Sizing sizing ) {
        super( captureIndication );
        // Both are external nodes created with an initial value; forceComputeNode starts at false.
        forceComputeNode = NodeFactory.getInstance().createExternalNode( false );
        sizingNode = NodeFactory.getInstance().createExternalNode( sizing, false );
        processingModeGlobal = new ProcessingModeGlobal();
    }

    /**
     * Builds the detection context on the first call from the indication, its ROI view context and
     * the shared nodes, then returns the same instance on every later call.
     */
    private ICaptureSizingWTDetectionMeasureContext getSizingWTDetectionMeasureContext() {
        if ( captureSizingWTDetectionMeasureContext == null ) {
            captureSizingWTDetectionMeasureContext = CaptureSizingWTMeasureContextBuilder
                    .buildSizingWTDetectionMeasureContext( getCaptureIndication(),
                            getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext(), forceComputeNode,
                            sizingNode, processingModeGlobal );
        }
        return captureSizingWTDetectionMeasureContext;
    }

    /**
     * Built on the first call with the detection context's lazy node as input, so calling this
     * also creates the detection context if it does not exist yet.
     */
    private ICaptureSizingWTDimensionMeasureContext getSizingWTDimensionMeasureContext() {
        if ( captureSizingWTDimensionMeasureContext == null ) {
            captureSizingWTDimensionMeasureContext = CaptureSizingWTMeasureContextBuilder
                    .buildSizingWTDimensionMeasureContext( getCaptureIndication(), forceComputeNode, sizingNode,
                            getSizingWTDetectionMeasureContext().getMeasureLazyNode(), processingModeGlobal );
        }
        return captureSizingWTDimensionMeasureContext;
    }

    /**
     * Fires when the detection result changes; on a non-empty, uncancelled result it moves to step
     * 2 by arming the dimension listener and forcing a recompute.
     */
    final PropertyChangeListener listenerResultDetection = new PropertyChangeListener() {
        @SuppressWarnings( "Duplicates" )
        @Override
        public void propertyChange( PropertyChangeEvent evt ) {
            getSizingWTDetectionMeasureContext().release();
            final ICaptureSizingWTDetectionMeasure captureSizingResultWT =
                    getSizingWTDetectionMeasureContext().getMeasureLazyNode()
                            .getValue();
            // A null result or one with no sizing points means there is nothing to size, so the
            // source indication is dropped and the chain stops here.
            if ( captureSizingResultWT == null || captureSizingResultWT.getSizingPoints().isEmpty() ) {
                getCaptureIndication().getIndicationManager().removeIndication( getCaptureIndication() );
            } else {
                if ( processingModeGlobal != null && processingModeGlobal.isCancel() ) {
                    getCaptureIndication().getIndicationManager().removeIndication( getCaptureIndication() );
                    return;
                }

                final ILocalizedString lblStep2 = new LocalizedString( LocalizationResourceManager.getSingleton()
                        .getLangManager().getBundle(),
                        LocalizedResources.General.PopUp.Sizing.LBL_SIZING_WALL_THICKNESS_STEP2 );
                processingModeGlobal.setLblProcessing( lblStep2 );
                // The indication stays locked from here until the dimension result arrives.
                getCaptureIndication().setLocked( true );
                // The dimension listener is attached only now, so it reacts only to computations
                // started after detection succeeded.
                getSizingWTDimensionMeasureContext().getMeasureLazyNode()
                        .addPropertyChangeListener( "value", listenerResultDimension );
                // Negating the current value always produces a value change, which is what
                // triggers the dimension computation.
                forceComputeNode.setValue( !forceComputeNode.getValue() );
            }
        }
    };

    /**
     * Fires when the dimension result changes; it builds one consign per extension on a background
     * thread and creates the new indications on the Swing thread.
     */
    PropertyChangeListener listenerResultDimension = new PropertyChangeListener() {
        @SuppressWarnings( "Duplicates" )
        @Override
        public void propertyChange( PropertyChangeEvent evt ) {
            getSizingWTDimensionMeasureContext().release();
            final ICaptureSizingWTDimensionMeasure captureSizingWTDimensionMeasure =
                    getSizingWTDimensionMeasureContext().getMeasureLazyNode()
                            .getValue();

            // A null result or one with no extensions removes the source indication, and no
            // indication is created.
            if ( captureSizingWTDimensionMeasure == null || captureSizingWTDimensionMeasure.getExtensions().isEmpty() ) {
                getCaptureIndication().getIndicationManager().removeIndication( getCaptureIndication() );
            } else {
                if ( processingModeGlobal != null && processingModeGlobal.isCancel() ) {
                    getCaptureIndication().getIndicationManager().removeIndication( getCaptureIndication() );
                    return;
                }
                final ILocalizedString lblStep3 = new LocalizedString( LocalizationResourceManager.getSingleton()
                        .getLangManager().getBundle(),
                        LocalizedResources.General.PopUp.Sizing.LBL_SIZING_WALL_THICKNESS_STEP3 );
                processingModeGlobal.setLblProcessing( lblStep3 );

                // Starts with the source indication and later collects every created one, so a
                // cancellation removes the source and any partial results in one call.
                final List< ICaptureIndication > indications = new ArrayList<>();
                final List< CaptureSizingUtil.SizingExtension > sizingExtensionsResult =
                        captureSizingWTDimensionMeasure.getExtensions();
                getCaptureIndication().setLocked( false );
                final IIBSTSrc src = getCaptureIndication().getIbstViewContext().getSourceNode()
                        .getInstance();

                // Half of the mechanical scan and increment steps; each box is widened by this on
                // both sides, e.g. a scan range 10..20 with a step of 2 becomes 9..21.
                final double halfStepB = src.getPasBalayageMecanique() / 2;
                final double halfStepI = src.getPasIncrementMecanique() / 2;
                // Depth unit for index 0 in true depth, used to convert the thickness criterion
                // and the interval maximum.
                final IImpactUnitNode depthUnitNode = getCaptureIndication().getIndicationManager().getUnitNodeProvider()
                        .getDepthUnitNode( getCaptureIndication(), 0, EnumAscanUnit.TRUEDEPTH );
                final ICaptureAxisContext axisTime = getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext()
                        .getRoiAxisContext().getAxisContext( EnumDimension.Soundpath );
                // Upper bound for the time range: the Soundpath axis interval, replaced by the
                // Depth axis interval when that axis exists, and null when neither axis exists.
                CaptureInterval1D intervalTime = null;
                if ( axisTime != null ) {
                    intervalTime = axisTime.getIntervalNode().getValue();
                }
                final ICaptureAxisContext axisDepth = getCaptureIndication().getIndicationCtrlGrObj().getRoiViewContext()
                        .getRoiAxisContext().getAxisContext( EnumDimension.Depth );
                if ( axisDepth != null ) {
                    intervalTime = axisDepth.getIntervalNode().getValue();
                }
                // Effectively final copy, so the anonymous runnable can read it.
                final CaptureInterval1D intervalFinal = intervalTime;
                indications.add( getCaptureIndication() );

                final ICaptureIndicationCursorCreationService service =
                        getCaptureIndication().getIndicationManager().getIndicationService()
                                .getCursorIndicationCreationService();

                // Last cancellation check on the listener's thread before the work is handed to
                // the background.
                if ( processingModeGlobal != null && processingModeGlobal.isCancel() ) {
                    getCaptureIndication().getIndicationManager().removeIndications( indications );
                    return;
                }
                // Runs on the service thread: it first builds every consign, then creates the
                // indications in batches, checking for cancellation before each extension and each
                // batch.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        final List< ICaptureCursorIndicationCreationFactory.ConsignCreation > consignCreations = new
                                ArrayList<>();
                        for ( int i = 0; i < sizingExtensionsResult.size(); i++ ) {
                            final CaptureSizingUtil.SizingExtension ext = sizingExtensionsResult.get( i );
                            if ( processingModeGlobal != null && processingModeGlobal.isCancel() ) {
                                // Removal is posted to the Swing thread, where the indications are
                                // also created.
                                SwingUtilities.invokeLater( new Runnable() {
                                    @Override
                                    public void run() {
                                        getCaptureIndication().getIndicationManager().removeIndications( indications );
                                    }
                                } );
                                return;
                            }
                            try {
                                // Calculer incMin incMax
                                double incMin = 0;
                                double incMax = 0;
                                double shotIdMin = 0;
                                double shotIdMax = 0;
                                // For this Y axis type, the Y extent is converted to increment
                                // positions and the shot ids stay 0; otherwise the Y extent is
                                // used as shot ids and the increments stay 0.
                                if ( getCaptureIndication().getIndicationCtrlGrObj().getIbstTypeView().getYAxis() ==
                                        6 ) {
                                    incMin = Math.min( src.getIncrement( ext.extYs ), src.getIncrement( ext.extYe ) );
                                    incMax = Math.max( src.getIncrement( ext.extYs ), src.getIncrement( ext.extYe ) );
                                } else {
                                    shotIdMin = ext.extYs;
                                    shotIdMax = ext.extYe;
                                }

                                double timeMin;
                                double timeMax;
                                // The thickness criterion in raw depth units, clamped below to the
                                // extension start and above to the interval maximum, becomes the
                                // end of the time range; e.g. start 3, criterion 10 and maximum 8
                                // give 3..8, while a criterion of 2 gives 3..3.
                                double popThickness = depthUnitNode.getValue()
                                        .getRaw( sizingNode.getValue().getCriteriaSizingThickness() );
                                if ( popThickness < ext.depthExtension.extXs ) {
                                    popThickness = ext.depthExtension.extXs;
                                }
                                // With a Soundpath axis, the maximum is compared as it is;
                                // otherwise it is first converted to displayed units, and the
                                // check is skipped when no interval is known.
                                if ( axisTime != null ) {
                                    if ( popThickness > intervalFinal.getMax() ) {
                                        popThickness = intervalFinal.getMax();
                                    }
                                } else {
                                    if ( intervalFinal != null && popThickness > ( depthUnitNode.getValue() )
                                            .getDisplayed( intervalFinal.getMax() ) ) {
                                        popThickness = depthUnitNode.getValue()
                                                .getDisplayed( intervalFinal.getMax() );
                                    }
                                }
                                timeMin = ext.depthExtension.extXs;
                                timeMax = popThickness;

                                // Scan positions for both X ends, ordered so that min <= max
                                // whatever the extension's direction.
                                double balMin = Math.min( src.getBalayage( 0, ext.extXs ), src.getBalayage
                                        ( 0, ext.extXe ) );
                                double balMax = Math.max( src.getBalayage( 0, ext.extXs ), src.getBalayage
                                        ( 0, ext.extXe ) );

                                // Shot ids are widened by 0.5 and then truncated by the int cast,
                                // e.g. 4..7 gives 3..7 because 3.5 and 7.5 truncate to 3 and 7; in
                                // the increment case both stay 0.
                                consignCreations.add( new ICaptureCursorIndicationCreationFactory.ConsignCreation(
                                        getCaptureIndication().getSalvoId(), getCaptureIndication().getGateId(), -1,
                                        null, balMin - halfStepB, balMax + halfStepB, incMin - halfStepI,
                                        incMax + halfStepI, (int) ( shotIdMin - 0.5 ), (int) ( shotIdMax + 0.5 ),
                                        timeMin, timeMax, 0.0, 0.0, 0 ) );
                            } catch ( InterruptedException e ) {
                                // An interruption from the calls above is rethrown unchecked,
                                // which ends the runnable before any indication is created.
                                throw new RuntimeException( e );
                            }
                        }

                        try {
                            final int batchSize = 5;
                            // One more batch than the count of full batches: 12 consigns give 3
                            // batches (0-4, 5-9, 10-11), and 10 consigns also give 3, with an
                            // empty last batch that only updates the label.
                            final int numBatches = ( consignCreations.size() / batchSize ) + 1;

                            for ( int batchIndex = 0; batchIndex < numBatches; batchIndex++ ) {
                                if ( processingModeGlobal != null && processingModeGlobal.isCancel() ) {
                                    SwingUtilities.invokeLater( new Runnable() {
                                        @Override
                                        public void run() {
                                            getCaptureIndication().getIndicationManager().removeIndications
                                                    ( indications );
                                        }
                                    } );
                                    return;
                                }
                                final int start = batchIndex * batchSize;
                                final ILocalizedString strStep3 = new LocalizedString( LocalizationResourceManager
                                        .getSingleton().getLangManager().getBundle(),
                                        LocalizedResources.General.PopUp.Sizing.LBL_SIZING_WALL_THICKNESS_STEP3 );

                                // The progress count is the number of consigns before this batch,
                                // e.g. 5/ 12 on the second batch of 12.
                                final ILocalizedString strProcessing = new LocalizedStringConstant(
                                        strStep3.getValue() + " " + start + "/ " + consignCreations.size() );
                                processingModeGlobal.setLblProcessing( strProcessing );
                                // invokeAndWait blocks this thread until the batch exists, so the
                                // next label and cancellation check come after the actual
                                // creation.
                                SwingUtilities.invokeAndWait( new Runnable() {
                                    @Override
                                    public void run() {
                                        for ( int j = 0; j < batchSize; j++ ) {
                                            final int index = j + start;
                                            // Guards the last, partial batch.
                                            if ( index < consignCreations.size() ) {
                                                final ICaptureIndication indication = service.createIndication(
                                                        consignCreations.get( index ),
                                                        CaptureConsignCreationROI.buildSizingWT() );
                                                indication.setSizingType( CaptureIndicationTools.SizingType
                                                        .AutoSizing );
                                                // Each new indication gets its own copy of the
                                                // sizing consign instead of sharing the node's
                                                // value.
                                                indication.setAutoSizingConsign( sizingNode.cloneValue() );
                                                indications.add( indication );
                                            }
                                        }
                                    }
                                } );
                            }
                        } catch ( InvocationTargetException e ) {
                            throw new RuntimeException( e );
                        } catch ( InterruptedException e ) {
                            throw new RuntimeException( e );
                        }
                        // After all batches only the source indication is removed; the created
                        // ones stay.
                        SwingUtilities.invokeLater( new Runnable() {
                            @Override
                            public void run() {
                                getCaptureIndication().getIndicationManager().removeIndication
                                        ( getCaptureIndication() );
                            }
                        } );

                    }
                };
                // Consigns are built and batches driven on ServiceThread.SERVICE instead of on the
                // thread that delivered the event.
                ServiceThread.SERVICE.execute( runnable );
            }
        }
    };

    /**
     * Order matters: the listener is added before the flip so the detection result is not missed,
     * and the processing modes are set before it so that isCancel and setLblProcessing have both
     * frames to delegate to.
     */
    @Override
    public void runOperator() {
        getSizingWTDetectionMeasureContext().getMeasureLazyNode()
                .addPropertyChangeListener( "value", listenerResultDetection );
        processingModeGlobal.setProcessing( GekkoUtil.getFrame().enterProcessingAdvancedMode(),
                GekkoUtil.getFrame().getExternalIndicationFrame().enterProcessingAdvancedMode() );
        forceComputeNode.setValue( !forceComputeNode.getValue() );
        final ILocalizedString strStep1 = new LocalizedString( LocalizationResourceManager.getSingleton()
                .getLangManager().getBundle(),
                LocalizedResources.General.PopUp.Sizing.LBL_SIZING_WALL_THICKNESS_STEP1 );

        processingModeGlobal.setLblProcessing( strStep1 );
    }

    /**
     * This operator adds no ROI graphics, so both hooks are empty.
     */
    @Override
    protected void internalAddGraphicRoiContributor() {

    }

    @Override
    protected void internalRemoveGraphicRoiContributor() {

    }

    /**
     * Detaches both listeners so later recomputes do nothing, then releases both contexts and
     * leaves processing mode on both frames; the getters called here build any context that did
     * not exist yet.
     */
    @Override
    protected void internalReleaseOperator() {
        getSizingWTDetectionMeasureContext().getMeasureLazyNode()
                .removePropertyChangeListener( "value", listenerResultDetection );
        getSizingWTDimensionMeasureContext().getMeasureLazyNode()
                .removePropertyChangeListener( "value", listenerResultDimension );
        if ( captureSizingWTDetectionMeasureContext != null ) {
            captureSizingWTDetectionMeasureContext.release();
        }
        if ( captureSizingWTDimensionMeasureContext != null ) {
            captureSizingWTDimensionMeasureContext.release();
        }
        if ( processingModeGlobal != null ) {
            processingModeGlobal.releaseOperator();
        }
    }


    /**
     * Presents the processing modes of the two frames as one: it counts as cancelled when either
     * mode is, and labels and callbacks go to both. setProcessing must be called before any other
     * method, or the delegations hit null fields.
     */
    private class ProcessingModeGlobal implements IFrameImpact.IProcessingMode {

        private IFrameImpact.IProcessingMode processingMode;
        private IFrameImpact.IProcessingMode processingExternalMode;

        public ProcessingModeGlobal() {
        }

        public void setProcessing( final IFrameImpact.IProcessingMode processingMode,
                final IFrameImpact.IProcessingMode processingExternalMode ) {
            this.processingMode = processingMode;
            this.processingExternalMode = processingExternalMode;
        }


        /**
         * Ends advanced processing on both frames with the modes received in setProcessing.
         */
        public void releaseOperator() {
            GekkoUtil.getFrame().exitProcessingAdvancedMode( processingMode );
            GekkoUtil.getFrame().getExternalIndicationFrame().exitProcessingAdvancedMode( processingExternalMode );
        }

        @Override
        public void registerCancellationCallback( Runnable onCancel ) {
            processingMode.registerCancellationCallback( onCancel );
            processingExternalMode.registerCancellationCallback( onCancel );

        }

        @Override
        public boolean isCancel() {
            return processingMode.isCancel() || processingExternalMode.isCancel();
        }

        @Override
        public void setLblProcessing( final ILocalizedString lblProcessing ) {
            processingMode.setLblProcessing( lblProcessing );
            processingExternalMode.setLblProcessing( lblProcessing );
        }
    }
}
