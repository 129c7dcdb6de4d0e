package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.SEETools;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.awt.Container;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {
	
	private final FSM<EnumAcquisitionState> fsm;
	
	@Override
	protected boolean isAcquisitionStarted() {
		// States listed here count as an acquisition in progress; any state not listed, including
		// the stop and initial states, counts as stopped.
		switch( fsm.getState() )
		{
		case ERecordState:
		case EPauseRecordState:
		case ESnapshotState:
		case ETimerPlayState:
		case EFreezeState:
			return true;
		default:
			return false;
		}
	}
	
	@Override
	protected void stopControlAcquisition() {
		setState(EnumAcquisitionState.EStopState);
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		boolean cancelInvalidate;
		
		// Returns true to block the settings invalidation.
		switch( fsm.getState() )
		{
		case ETimerPlayState:
		case EFreezeState:
		case EStopState:
		case EChangeFw:
		// In stable states the invalidation is cancelled only when the laws validity value is
		// exactly false; a null or true value lets it through.
		case EInitialState:
			/* cancel if invalidating laws in a stable state */ 
			if (getLawsValidityNode().getValue() != null && getLawsValidityNode().getValue() == false) {
				cancelInvalidate = true;
			} 
			else {
				cancelInvalidate = false;
			}
			break;
		// In every other state, such as recording, pause or snapshot, every invalidation is
		// cancelled.
		default:
			LogSettings.printLn( "Cancel trigger invalidation" );
			/* cancel all else if invalidating laws in a dynamic state */ 
			cancelInvalidate = true;
			break;
		}
		
		return cancelInvalidate;
	}
	
	private BooleanPropertyNode getLawsValidityNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
	}
	
	@EventTopicSubscriber(topic = "Inspection_InspectionTooManySamples_PopupOK")
	public void onAcquisitionDepartInspectionTooManySamplesPopupOK(String topic, Object object) {
		// Each stored frequency is written to the current transducer's node; with several entries,
		// the last one iterated wins. The map is then cleared so the same values are not applied
		// again.
		for( Map.Entry<String, Double> frequency : oldValidSamplingFrequencies.entrySet() ) {
			TransducerNode node = DefaultContext.getGlobalContext().getCurrentTransducerNode();
			node.getReglageHardTransducerNode().getSamplingFrequencyNode().setValue(frequency.getValue());
		}
		oldValidSamplingFrequencies.clear();
	}

	private Map<String, Double> oldValidSamplingFrequencies;
	/**
	 * Created lazily, so the first call also creates the map that the popup OK handler iterates.
	 */
	public Map<String, Double> getOldValidSamplingFrequencies() {
		if (oldValidSamplingFrequencies == null)
			oldValidSamplingFrequencies = new HashMap<>();
		return oldValidSamplingFrequencies;
	}
	
	private AMultiInvalidationTrigger checkFrequencyTrigger;
	/**
	 * Check sampling frequency to ensure all collected samples will fit into frame after TFM
	 */
	public AMultiInvalidationTrigger getCheckFrequencyTrigger() {
		if (checkFrequencyTrigger == null) {
            checkFrequencyTrigger = new AMultiInvalidationTrigger( this ) {
            
            	// Read when the task runs, so the TFM sample limit comes from the firmware
            	// properties current at check time.
            	final IRONode<IHALFirmwareProperties> fwPropertiesNode = GekkoUtil.getApplication()  //
                        .getImpactModelFacade()												   //
                        .getGlobalContext()													   //
                        .getPlatformPropertyNodesProvider()									   //
                        .getCurrentHALFwPropertiesNode();
            	
            	{
                    // Subscribes to the sampling frequency of every transducer slot up to the
                    // application maximum, so a frequency change on any transducer re-runs the
                    // check.
                    for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); i++) 
                    {
                    	TransducerNode node = (TransducerNode) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
                    		.getListTransducerNode().getNodeAt( Transducer.class, i );
                        addDependencies(new INodeBinding[] { node.getReglageHardTransducerNode().getSamplingFrequencyNode() });
                    } 
            	}
            	               	
                @Override
				protected void invalidated() 
				{
                	final IListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getCurrentTransducerNode().getRafaleListNode();
					// The loop runs once per rafale in the list, but every pass reads the current
					// rafale rather than the i-th one, so the same rafale is checked each time.
					for( int i = 0; i < rafaleNodeList.getSizeNode().getValue(); i++ ) { //only check FTP rafale 
                		final RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
                		final boolean isFTP = ImpactTools.isBalayageFTP(rafaleNode.getValue());
                		if( isFTP ) 
                		{
                    		final IServicesCivaModelImpact servicesCiva = ACVPresenter.getApplication().getModelImpact(
                        			ModelMode.Acquisition_Enregistrement, (Integer) rafaleNode.getPropertyIndexNode().getValue()).getServicesCiva();
                        	
                    		/* Compute the focusing model once before submitting the time of flight computation */  
                    		servicesCiva.computeFocusingModel(); 
                    		
	   		              	// Holder for the asynchronous result; its initial value is replaced by
	   		              	// the task before tmin and tmax are read.
	   		              	final INode<IServicesCivaModelImpact.TfmTofResult> tfmTofResultNode = NodeFactory.getInstance().createExternalNode( new IServicesCivaModelImpact.TfmTofResult(null, 0.0, 0.1, 0) );
            		      	final PieceParametrique pieceParametrique = 
                    				DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
                    		
              				final TransducerNode currentTransducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();		
         					final Transducer transducer = currentTransducerNode.getValue();
         					final TransducerPositionning transducerPositionning = 
         							DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().
         							getRafalesNode().getMapTransducerPositionningNode().getElementNode(currentTransducerNode).getValue();
         					
         					/* FTP must be cloned to avoid side effect in other threads */
                			final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
                    		final FTP ftpOriginal = ftpNode.getValue();
   			             	// The lambda works on this deep copy taken on the calling thread, so
   			             	// later edits to the node's FTP do not change the computation already
   			             	// submitted.
   			             	final FTP ftp = ftpOriginal.deepClone();
   			             	final FtpInfo ftpInfo = ftp.getFtpInfo();         					
         					
                    		// The TOF computation and the check run on the shared computing
                    		// thread, so the popup is raised from that thread and never
                    		// synchronously during invalidation.
                    		ServicesCivaModel.getComputingThread().submit(() -> 
                    		{                    					   			             	
                                final IServicesCivaModelImpact.TfmTofResult tfmTofResult = 
                                		ServicesCivaModel.computePWITof(servicesCiva, pieceParametrique, transducer, transducerPositionning, ftp, ftpInfo);
                                
                             	tfmTofResultNode.setValue(tfmTofResult);
                          	        
                    			final double fs = (Double) currentTransducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
                           		
                             	final double ftpTMin = tfmTofResultNode.getValue().tmin;
                    			final double ftpTMax = tfmTofResultNode.getValue().tmax;
                    			
                    			// Rounds the window outward to whole sample ticks: with fs =
                    			// 100e6, tmin 1.234e-5 s becomes 1234 samples (1.234e-5 s) and
                    			// tmax 2.3456e-5 s becomes 2346 samples (2.346e-5 s), so the
                    			// duration covers every sample the FTP touches.
                    			final double tMin = Math.floor(ftpTMin * fs) / fs;
                    			final double tMax = Math.ceil(ftpTMax * fs) / fs;
                    			final double ftpDuration = tMax - tMin;
                    			// Upper time bound taken as 65535 samples at the current sampling
                    			// frequency: at fs = 100e6 this is about 6.5535e-4 s, and both
                    			// tMin and tMax must stay strictly below it.
                    			final double tMinMax = 65535.0 / fs;
                    			
                    			// The window is valid only when it starts at or after zero, is
                    			// non-empty, and both ends stay below that bound; a zero or
                    			// negative fs makes these comparisons meaningless, so fs is
                    			// assumed positive.
                    			final boolean bTimeValid = tMin >= 0 && tMin < tMax && tMin < tMinMax && tMax < tMinMax;

                           		IGekkoFwTFMProperties fwProperties = fwPropertiesNode.getValue().asFwTFMProperties();
                           		
                           		// The popup is skipped only when the window is valid and its
                           		// duration fits in the firmware TFM sample count; with a maximum
                           		// of 4096 samples at 100e6 Hz, up to 4.096e-5 s passes.
                           		if( bTimeValid && !(ftpDuration > fwProperties.getTFMSampleCountMax() / fs) ) {
                           			return;
                           		}
                           		// Reached when the window is invalid or too long; the popup's OK
                           		// handler restores the frequencies held in
                           		// oldValidSamplingFrequencies.
                           		UiAcquisitionDepartPr.this.getFrameImpact().putPanel(getComponent().getTooManySamplesPopupOk());
                                
                    		});                    		
                		}
                	}
                }
            };
		}
		return checkFrequencyTrigger;
	}
	
    private static CalibrationBalayageNode getCalibrationBalayageNode() {
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }
    
    private static BalayageNode<Balayage> getBalayageNode() {
        return getCalibrationBalayageNode().getBalayageNode();
    }
    
    private static FTPNode getFTPNode() {
        return getBalayageNode().getFTPNode();
    }
    
	private final DecimalFormat df2 = new DecimalFormat("##.##");
	
	private AMultiInvalidationTrigger displaySensitivityLabelTrigger;
	public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
		if( displaySensitivityLabelTrigger == null ) {
			displaySensitivityLabelTrigger = new AMultiInvalidationTrigger( this ) {
				
				final ILocalizedString failMsg = new LocalizedStringConcat( new ILocalizedString[] {
				         new LocalizedStringConstant( "Ref:" ),
				         new LocalizedString( getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL)
				} );
				
				{
					// Re-evaluates when signal display is toggled or the sensitivity map bounding
					// box changes.
					addDependency(getGlobalContext().getDisplaySignalsNode());
					addDependency(getFTPNode().getSensitivityMapNode().getSeeBBNode());
				}
						
				@Override
				protected void invalidated() {
					
			        // Nothing is drawn until the 3D view has been set and its panel sits in a
			        // ScanLayeredPane3D; otherwise the label is left untouched.
			        if( view3D == null )
			        	return;
			        
			        final Container scanPane = view3D.getPanelContainer().getParent();
			        if( scanPane == null )
			        	return;
			        
			        if( scanPane instanceof ScanLayeredPane3D )
			        {
			        	final ScanLayeredPane3D pane3D = (ScanLayeredPane3D)scanPane;
			        	final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
			        			.getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());

			        	// The reference label is shown only when SEE data exists and signals are
			        	// not being displayed; otherwise it is cleared.
			        	if( SEETools.hasSEEData(rafaleNode.getValue()) 
			        		&& !getGlobalContext().getDisplaySignalsNode().getValue() )
			        	{
							final IUnit dbUnit = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
							final SEEData seeData = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()
									.getSensitivityMapNode().getSEEDataNode().getValue();
							// Leaves the label unchanged when the sensitivity map has no data yet.
							if (seeData == null) return;
							final float maxRef = seeData.getMax();
							
							ILocalizedString valueRef;
							
							// A zero maximum would make the ratio below divide by zero, so the
							// computing-failure message is shown instead.
							if (maxRef == 0)
								valueRef = failMsg;
							else {
								// The displayed decibel value of maxRef is used as a divisor, so
								// the label shows -20 divided by it, formatted with at most two
								// decimals.
								final double db = - 20. / dbUnit.getDisplayed(maxRef);
								valueRef = new LocalizedStringConstant( "Ref:" + df2.format( db ) );	
							}
		
				        	pane3D.getToolBar().getLblRefValue().setLocalizedString( valueRef );
			        	}
			        	else 
							pane3D.getToolBar().getLblRefValue().setLocalizedString( LocalizedStringEmpty.INSTANCE );
			        }	
				}
			};
		}
		
		return displaySensitivityLabelTrigger;
	}
	
	private IRONode<Boolean> visibleGainRefNode;
	public IRONode<Boolean> getVisibleGainRefNode() {
		if ( visibleGainRefNode == null )
		{
			// Always visible; the balayage node dependency only triggers a recompute, and the
			// result stays true.
			AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>( Boolean.class, 
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode())
			{
				@Override
				protected Boolean computePropertyValue()
				{
					return true;
				}
			};
			
			addActivityUpdate( visibleNode );	
			visibleGainRefNode = visibleNode;
		}
		return visibleGainRefNode;
	}
	
	private IRONode<Boolean> enabledGainRefNode;
	public IRONode<Boolean> getEnabledGainRefNode() {
		if ( enabledGainRefNode == null )
		{
			AComputeNode<Boolean> enabledNode = new AComputeNode<Boolean>( Boolean.class, 
					this,
					getCurrentRafaleNode().getHasTCGNode(),
					getRecordStartedNode(),
					getFrozenNode(),
					getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode() )
			{
				{
					addActivityUpdate( this );	
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Gain reference editing needs inspection enabled and no TCG on the current
					// rafale, and it is locked while recording or frozen.
					if( !getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue() )
						return false;
					
					boolean hasTCG = getCurrentRafaleNode().getHasTCGNode().getValue();
					if( hasTCG )
						return false;

					// Recording-started and frozen values must be non-null here, since unboxing a
					// null throws.
					return !getRecordStartedNode().getValue() && !getFrozenNode().getValue();
				}
			};
			
			addActivityUpdate( enabledNode );	
			enabledGainRefNode = enabledNode;
		}
		return enabledGainRefNode;
	}
	
	private IRONode<Boolean> enabledGainAdjNode;
	public IRONode<Boolean> getEnabledGainAdjNode() {
		if ( enabledGainAdjNode == null )
		{
			AComputeNode<Boolean> enabledNode = new AComputeNode<Boolean>( Boolean.class, 
					this,
					getFrozenNode() )
			{
				{
					addActivityUpdate( this );	
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Gain adjustment stays editable during recording and is locked only while
					// frozen.
					return !getFrozenNode().getValue();
				}
			};
			
			addActivityUpdate( enabledNode );	
			enabledGainAdjNode = enabledNode;
		}
		return enabledGainAdjNode;
	}
	
	private IRONode<Boolean> visibleBtnConfigNode;
	public IRONode<Boolean> getVisibleBtnConfigNode() {
		if ( visibleBtnConfigNode == null )
		{
			AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>( Boolean.class, 
					getCurrentRafaleNode() )
			{
				@Override
				protected Boolean computePropertyValue()
				{
					return true;
				}
			};
			
			addActivityUpdate( visibleNode );	
			visibleBtnConfigNode = visibleNode;
		}
		return visibleBtnConfigNode;
	}
	
	private IRONode<Boolean> enabledDelayDepthNode;
	public IRONode<Boolean> getEnabledDelayDepthNode() {
		if ( enabledDelayDepthNode == null )
		{
			// Unlike the other enable nodes, this one is registered for activity updates only from
			// its own initializer.
			enabledDelayDepthNode = new AComputeNode<Boolean>( Boolean.class, 
					this,
					getRecordStartedNode(),
					getFrozenNode(),
					getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode() )
			{
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					// Same rule as the gain reference without the TCG check: inspection enabled,
					// not recording, not frozen.
					if( !getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue() )
						return false;
					
					return !getRecordStartedNode().getValue() && !getFrozenNode().getValue();
				}
			};
		}
		return enabledDelayDepthNode;
	}
	
	private IRONode<Boolean> linearizedNode;
	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if(linearizedNode == null)
		{
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
			// Bound to the portes node of the rafale that is current on first call; later rafale
			// changes do not rebind it.
			linearizedNode = new AComputeNode<Boolean>( Boolean.class, 
					portesNode.getLinearizeNode() )
			{
				@Override
				protected Boolean computePropertyValue()
				{
					// A null linearize value counts as not linearized.
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		
		RaypathContainerNode raypathsNode = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();
		return new AComputeNode<Double>(Double.class, 
				raypathsNode) {
			@Override
			protected Double computePropertyValue()
			{
				// The minimum start time is the latest first-point time across all raypaths, taken
				// at index 3 of each; with no raypaths, or none later than zero, it is 0.0.
				double maxStartTime = 0.0;
				final RaypathContainer raypaths = raypathsNode.getValue();
				if( raypaths != null )
				{
					for( int raypathIndex = 0; raypathIndex < raypaths.getRaypathCount(); raypathIndex++ ) 
					{
						double startTime = raypaths.getRaypath(raypathIndex, 3).getTime(0);
						if( startTime >  maxStartTime )
							maxStartTime = startTime;
					}
					return maxStartTime;
				}
				return 0.0;
			}
		};
	}
	
	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}
	
	@Override
	protected IRONode<Integer> getGateCountNode() {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}
	
	@Override
	protected PorteNode getGateNode( final int gateIndex ) {
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt( Porte.class, gateIndex );
	}
	
	@Override
	protected PorteNode getSynchroGateNode() {
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}
	
    @Override
    protected IRONode<Double> getSynchroStartNode() {
    	return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }
    
    protected IRONode<Double> getSynchroEndNode() {
    	return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }
    
    private IRONode<Double> synchroLengthNode;
    @Override
    protected IRONode<Double> getSynchroLengthNode() {
    	if( synchroLengthNode == null )
    	{
    		synchroLengthNode = new AComputeNode<Double>(Double.class, this, getSynchroStartNode(), getSynchroEndNode()) {
    			{
    				// Registered and updated at once, so the length has a value before the first
    				// dependency change.
    				getActivity().addActivityUpdate(this);
    				update(getActivity());
    			}
    			
    			@Override
    			protected Double computePropertyValue() {
    				// The length is end minus start, for example 120.0 - 20.0 = 100.0; it is null
    				// while either bound is unset.
    				if( getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null	)
    				{
    					return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
    				}
    				return null;
    			}};
    	}
    	return synchroLengthNode;
    }
	
	/**
	 * Never assigned here, so the sensitivity label trigger exits early until it is set.
	 */
	private IImpactViewVTK3D view3D;
	public IImpactViewVTK3D getView3D() {
		return view3D;
	}

}
