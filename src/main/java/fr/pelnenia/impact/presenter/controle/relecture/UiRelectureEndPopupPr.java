/*
 * Drives the end-of-review popup, deciding when its new-scan and configuration buttons can be seen
 * and used. Three lazily built compute nodes work together. The licence node checks whether a
 * sweep salvo needs a TFM or ATFM licence. The availability node also blocks an incompatible
 * platform or a software import, and otherwise falls back to the licence node. The visibility node
 * combines the application-usable licence with the hide-unlicensed-items preference. install binds
 * these nodes to the buttons' visible, enabled and licenseAvailable properties.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.gui.controle.relecture.UiRelectureEndPopup;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALException;

import m2m.capture.PlatformTools;

public class UiRelectureEndPopupPr extends ACVPresenter<UiRelectureEndPopup> {

	/**
	 * Each of these three fields is filled on first call of its getter and then reused, so every
	 * synchro shares the same node instance.
	 */
	private IRONode<Boolean> returnToApplicationAvailableNode;
	private AComputeNode<Boolean> returnToApplicationAvailableLicence;
	private IRONode<Boolean> returnToApplicationVisibleNode;
	
	public UiRelectureEndPopupPr(UiRelectureEndPopup component) {
		super(component);
	}
	
        @Override
        public void install() {
        	super.install();
        	
			// Both buttons follow the same three nodes. The getters build the nodes on demand, so
			// the order of these calls does not matter.
			addSynchro(getReturnToApplicationVisibleNode().createUniSynchro(getComponent().getNewScanButton(), "visible"));
			addSynchro(getReturnToApplicationVisibleNode().createUniSynchro(getComponent().getConfigurationButton(), "visible"));
			
			addSynchro(getReturnToApplicationAvailableLicence().createUniSynchro(getComponent().getNewScanButton().getBtn(), "licenseAvailable"));
			// licenseAvailable follows only the licence node, while enabled follows the stricter
			// availability node. A button can therefore show its licence as present and still be
			// disabled by the platform or import checks.
			addSynchro(getReturnToApplicationAvailableNode().createUniSynchro(getComponent().getNewScanButton(), "enabled"));
	        
			addSynchro(getReturnToApplicationAvailableLicence().createUniSynchro(getComponent().getConfigurationButton().getBtn(), "licenseAvailable"));
			addSynchro(getReturnToApplicationAvailableNode().createUniSynchro(getComponent().getConfigurationButton(), "enabled"));
        }

        /**
         * @return {@link RelectureViewProvider}
         */
        private static RelectureViewProvider getRelectureViewProvider(){
            return RelectureViewProvider.getSingleton();
        }
    
        /**
         * @return {@link RelectureViewUtilities}
         */
        public RelectureViewUtilities getRelectureViewUtilities(){
            return getRelectureViewProvider().getUtilities();
        }

    	/**
    	 * @return {@link IRONode<Boolean>}
    	 */
    	private IRONode<Boolean> getReturnToApplicationAvailableNode(){
    		if(returnToApplicationAvailableNode == null){
    			returnToApplicationAvailableNode = new AComputeNode<Boolean>(Boolean.class, this) {

    				{
    					// Unlike the other two nodes, this one declares no dependencies; it is
    					// only registered for activity updates.
    					UiRelectureEndPopupPr.this.addActivityUpdate(this);
    				}
    				
                    @Override
                    protected Boolean computePropertyValue() {
                    	// Checks run in order: an incompatible platform gives false, then an
                    	// import name in the platform properties gives false, and only then the
                    	// licence result decides. A null product or data file skips the first
                    	// check.
                    	final IInspectionImpactDataFile dataFile = DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue();
                    	final EProductType product = getProductType();
                    	if(product != null && dataFile != null && dataFile.isIncompatiblePlatform(product)){
                    		return false;
                    	}
                    	if(getRelectureViewUtilities().getPlatformProperties() != null && getRelectureViewUtilities().getPlatformProperties().getSwImportName() != null){
                    		return false;
                    	}
                    	return getReturnToApplicationAvailableLicence().getValue();
                    }
    			};
    		}
    		return returnToApplicationAvailableNode;
    	}
    	
    	/**
    	 * @return {@link AComputeNode<Boolean>}
    	 */
    	private AComputeNode<Boolean> getReturnToApplicationAvailableLicence(){
    		if(returnToApplicationAvailableLicence == null){
    			// These nodes are captured as finals before the anonymous node is built, so its
    			// initializer and compute method can use them.
    			final ListPropertyNode<Rafale> listRafaleNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    			final IValidatorNode<Boolean> licfTFM16Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_16).getValidatorNode();
    			final IValidatorNode<Boolean> licfTFM32Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_32).getValidatorNode();
    			final IValidatorNode<Boolean> licfTFM64Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_64).getValidatorNode();
    			final IValidatorNode<Boolean> licfTFM128Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_128).getValidatorNode();
    			final IValidatorNode<Boolean> licfATFMNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_ATFM).getValidatorNode();
    			
    			returnToApplicationAvailableLicence = new AComputeNode<Boolean>(Boolean.class, this) {

    				{
    					addDependency(listRafaleNode);
    					addDependency(licfTFM16Node);
    					addDependency(licfTFM32Node);
    					addDependency(licfTFM64Node);
    					addDependency(licfTFM128Node);
    					addDependency(licfATFMNode);
    					
    					UiRelectureEndPopupPr.this.addActivityUpdate(this);
    				}
    				
                    @Override
                    protected Boolean computePropertyValue() {
                    	// The first salvo that is an FTP or ATFM sweep decides the result.
                    	// Example: salvos [other, FTP, ATFM] give true if any of the 16, 32, 64 or
                    	// 128 TFM licences is valid, and the ATFM licence is never read. A null
                    	// list, or a list with neither kind, gives true.
                    	if(listRafaleNode.getValue() != null){                    	
                    		for(final Rafale salvo : listRafaleNode.getValue()){
                    			if(ImpactTools.isBalayageFTP(salvo)){
                    				return licfTFM16Node.getValue().booleanValue() ||
                    						licfTFM32Node.getValue().booleanValue() ||
                    						licfTFM64Node.getValue().booleanValue() ||
                    						licfTFM128Node.getValue().booleanValue();
                    			}else if(ImpactTools.isBalayageATFM(salvo)){
                    				return licfATFMNode.getValue().booleanValue();
                    			}
                    		}
                    	}
                    	return true;
                    }
    			};
    			
                // Adds each rafale node's sweep node, up to the maximum count, as a dependency, so
                // changing a salvo's sweep type triggers a recompute.
                ForEachProcedures.rafaleNodesMaxCount(new ForEachProcedures.IForEachProcess<RafaleNode>() {	
    				@Override
    				public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
    					returnToApplicationAvailableLicence.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
    		    		return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
    				}
    			});
    		}
    		return returnToApplicationAvailableLicence;
    	}

    	/**
    	 * @return {@link IRONode<Boolean>}
    	 */
    	public IRONode<Boolean> getReturnToApplicationVisibleNode(){
    		if(returnToApplicationVisibleNode == null){
    			returnToApplicationVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {

    				{
    					addDependency(getReturnToApplicationAvailableNode());
    					addDependency(getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
    					addDependency(getLicenseFeatureNode(LICFeature.LICF_Application_Usable));
    					UiRelectureEndPopupPr.this.addActivityUpdate(this);
    				}
    				
                    @Override
                    protected Boolean computePropertyValue() {
                    	// Visible when the application is usable and either unlicensed items are
                    	// not hidden or the buttons are available. Example: usable and hide both
                    	// true with availability false gives false; with hide false it gives true.
                    	return getLicenseFeatureNode(LICFeature.LICF_Application_Usable).getValue() && (!getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue() ||
                    		getReturnToApplicationAvailableNode().getValue());
                    }
    			};
    		}
    		return returnToApplicationVisibleNode;
    	}
    	
    	/**
    	 * @return {@link EProductType}
    	 */
    	private static EProductType getProductType(){
    		// Stays null when there is no HAL or when HALException is caught and logged; a null
    		// product makes the availability node skip its platform check.
    		EProductType product = null;
			try{
				final IHAL hal = GekkoUtil.getApplication().getHAL();
				if(hal != null){
					product = PlatformTools.convert(hal.getPlatform(), hal.getMuxUS());
				}
			}catch(final HALException e){
				LogSettings.printLn(e);
			}
			return product;
    	}
    	
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void preInitModel() {
		}
}
