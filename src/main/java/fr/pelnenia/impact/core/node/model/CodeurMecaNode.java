/*
 * Wraps a mechanical coder model in a node that picks its concrete kind and exposes a child node
 * for each kind. Two type nodes, built lazily by getTypeNode and getScannerTypeNode, tie constants
 * of CoderMecaType or ScannerMecaType to a model class and build new models through
 * ObjectFactoryEx. Three computed nodes read the coder kind from getTypeNode and forward the
 * scanning, increment or skew position extractor of the matching child. When no kind is selected,
 * or the kind has no such motion, they return a FixedPositionExtractor built with 0. The nested
 * enums pair screen labels with counting modes and coder kinds, and each constant carries an
 * active flag and a license check.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.capture.license.LICFeature;

public class CodeurMecaNode extends ACodeurNode<CodeurMeca>
{
	/**
	 * Created on the first getTypeNode call; clearLastValues skips it while it is still null.
	 */
	private PropertyTypeNode<CoderMecaType, CodeurMeca> typeNode;
	/**
	 * Same role as typeNode but keyed by ScannerMecaType; it registers the same five model
	 * classes.
	 */
	private PropertyTypeNode<ScannerMecaType, CodeurMeca> scannerTypeNode;
	/**
	 * Lazily built compute nodes, one per motion; each stays null until its getter first runs.
	 */
	private IRONode<IPositionExtractor> scanningPositionExtractorNode;
	private IRONode<IPositionExtractor> incrementPositionExtractorNode;
	private IRONode<IPositionExtractor> skewPositionExtractorNode;
	
	
	
	/**
	 * Labels the two counting modes for the scanner screens and maps each one to exactly one
	 * EnumMode.
	 */
	public enum ScannerMecaMode implements IActivable, ILicenseInfo, IResourcePropertyKey
	{
		Quadrature(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerMode.QUADRATURE, EnumMode.QUADRATURE),
		Clock_Dir(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerMode.CLOCK_DIR, EnumMode.CLOCK_DIR),
		;
		
		private final IResourcePropertyKey bundleKey;
		private final EnumMode enumMode;
		/**
		 * Enum constants are single shared instances, so a value set through setActive is seen by
		 * every user of the constant.
		 */
		private boolean active = true;
		
		private ScannerMecaMode(IResourcePropertyKey bundleKey, EnumMode enumMode) {
			this.bundleKey = bundleKey;
			this.enumMode = enumMode;
		}
		
		public EnumMode toEnumMode() {
			return enumMode;
		}
		
		/**
		 * Linear scan comparing by identity; returns null when enumMode is null or has no paired
		 * constant, e.g. EnumMode.CLOCK_DIR gives Clock_Dir.
		 */
		public static ScannerMecaMode fromEnumMode(EnumMode enumMode) {
			ScannerMecaMode codeurMecaMode = null;
			for (final ScannerMecaMode value : values()) {
				if (enumMode == value.toEnumMode()) {			
					codeurMecaMode = value;
					break;	
				}					
			}
			
			return codeurMecaMode;
		}
		
		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
		
		@Override
		public boolean isLicenseAvailable() {
			// Neither counting mode depends on a license feature.
			switch (this) {
			case Quadrature:
			case Clock_Dir:
				return true;
				
			default:
				throw new UnsupportedOperationException();
			}
		}
		
		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}
		
	}
	
	/**
	 * Counting modes as the coder screens name them, paired like ScannerMecaMode (which the
	 * scanner screens use) with one EnumMode each, the way CoderMecaType pairs with ScannerMecaType.
	 */
	public enum CoderMecaMode implements IActivable, ILicenseInfo, IResourcePropertyKey
	{
		/**
		 * Each constant delegates its label, license check and EnumMode to its paired
		 * ScannerMecaMode but keeps an active flag of its own.
		 */
		Quadrature(ScannerMecaMode.Quadrature),
		Clock_Dir(ScannerMecaMode.Clock_Dir),
		;

		private final ScannerMecaMode scannerMecaMode;
		private boolean active = true;

		private CoderMecaMode(ScannerMecaMode scannerMecaMode) {
			this.scannerMecaMode = scannerMecaMode;
		}

		public EnumMode toEnumMode() {
			return scannerMecaMode.toEnumMode();
		}

		/**
		 * Null when no constant is paired with the given EnumMode, or when it is null.
		 */
		public static CoderMecaMode fromEnumMode(EnumMode enumMode) {
			// Goes through toEnumMode, so the match follows the EnumMode of the paired
			// ScannerMecaMode.
			for (final CoderMecaMode value : values()) {
				if (enumMode == value.toEnumMode()) {
					return value;
				}
			}
			return null;
		}

		@Override
		public String getResourceKey() {
			return scannerMecaMode.getResourceKey();
		}

		@Override
		public boolean isLicenseAvailable() {
			return scannerMecaMode.isLicenseAvailable();
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}
	}

	/**
	 * Coder kinds offered for the mechanical coder; each constant has a label key, a license check
	 * and a way to obtain a model of the matching class.
	 */
	public enum CoderMecaType implements IActivable, ILicenseInfo, IResourcePropertyKey
	{
		OneAxis(LocalizedResources.Specific.Equipment.Scanner.Interior.ONE_AXIS_TYPE),
		RollScan(LocalizedResources.Specific.Equipment.Scanner.Interior.ROLL_SCAN_TYPE),
		TwoAxis(LocalizedResources.Specific.Equipment.Scanner.Interior.TWO_AXIS_TYPE),
		BrasSinus(LocalizedResources.Specific.Equipment.Scanner.Interior.BRAS_SINUS_AXIS_TYPE),
		Nozzle(LocalizedResources.Specific.Equipment.Scanner.Interior.NOZZLE_TYPE),
		;
		
		private boolean active = true;
		private final IResourcePropertyKey bundleKey;
		
		private CoderMecaType(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}
		
		@Override
		public boolean isLicenseAvailable() {
			// OneAxis, TwoAxis and RollScan are always allowed; BrasSinus and Nozzle are allowed
			// only while the validator node of the LICF_Coder_3_Axis feature holds true.
			switch (this) {
			case OneAxis:
			case TwoAxis:
			case RollScan:
				return true;
				
			case BrasSinus:
			case Nozzle:
				return GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Coder_3_Axis).getValidatorNode().getValue();

			default:
				throw new UnsupportedOperationException();
			}
		}
		

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
		
		private IFacade getFacade() {
			return GekkoUtil.getApplication().getImpactModelFacade();
		}

		/**
		 * Asks the application's model facade for a model of the class matching this constant,
		 * e.g. RollScan gives createModel(RollScanCoder.class), and casts it to CodeurMeca.
		 */
		public CodeurMeca getFakeScanner() {
			switch (this) {
			case OneAxis:
				return (CodeurMeca) getFacade().createModel(OneAxisCoder.class);

			case TwoAxis:
				return (CodeurMeca) getFacade().createModel(TwoAxisCoder.class);
				
			case RollScan:
				return (CodeurMeca) getFacade().createModel(RollScanCoder.class);
				
			case BrasSinus:
				return (CodeurMeca) getFacade().createModel(BrasSinus.class);
			
			case Nozzle:
				return (CodeurMeca) getFacade().createModel(NozzleCoder.class);
				
			default:
				return (CodeurMeca) getFacade().createModel(OneAxisCoder.class);
			}
		}

	}
	
	/**
	 * Same constants, labels, license rules and model lookup as CoderMecaType, kept as a separate
	 * type so getScannerTypeNode has its own key.
	 */
	public enum ScannerMecaType implements IActivable, ILicenseInfo, IResourcePropertyKey
	{
		OneAxis(LocalizedResources.Specific.Equipment.Scanner.Interior.ONE_AXIS_TYPE),
		RollScan(LocalizedResources.Specific.Equipment.Scanner.Interior.ROLL_SCAN_TYPE),
		TwoAxis(LocalizedResources.Specific.Equipment.Scanner.Interior.TWO_AXIS_TYPE),
		BrasSinus(LocalizedResources.Specific.Equipment.Scanner.Interior.BRAS_SINUS_AXIS_TYPE),
		Nozzle(LocalizedResources.Specific.Equipment.Scanner.Interior.NOZZLE_TYPE),
		;
		
		private boolean active = true;
		private final IResourcePropertyKey bundleKey;
		
		private ScannerMecaType(IResourcePropertyKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}
		
		@Override
		public boolean isLicenseAvailable() {
			// Same license split as CoderMecaType: only BrasSinus and Nozzle consult
			// LICF_Coder_3_Axis.
			switch (this) {
			case OneAxis:
			case TwoAxis:
			case RollScan:
				return true;
				
			case BrasSinus:
			case Nozzle:
				return GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Coder_3_Axis).getValidatorNode().getValue();

			default:
				throw new UnsupportedOperationException();
			}
		}
		

		@Override
		public String getResourceKey() {
			return bundleKey.getResourceKey();
		}
		
		private IFacade getFacade() {
			return GekkoUtil.getApplication().getImpactModelFacade();
		}

		public CodeurMeca getFakeScanner() {
			switch (this) {
			case OneAxis:
				return (CodeurMeca) getFacade().createModel(OneAxisCoder.class);

			case TwoAxis:
				return (CodeurMeca) getFacade().createModel(TwoAxisCoder.class);
				
			case RollScan:
				return (CodeurMeca) getFacade().createModel(RollScanCoder.class);
				
			case BrasSinus:
				return (CodeurMeca) getFacade().createModel(BrasSinus.class);
			
			case Nozzle:
				return (CodeurMeca) getFacade().createModel(NozzleCoder.class);
				
			default:
				return (CodeurMeca) getFacade().createModel(OneAxisCoder.class);
			}
		}

	}

	
	public CodeurMecaNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CodeurMeca> cl) 
	{
		super(parentNode, keyProperty, cl);
	}

	
	/**
	 * The child getters look the child up by model class and cast it; the cast throws
	 * ClassCastException if the child for that class is not of the named node type.
	 */
	public OneAxisCoderNode getOneAxisCoderNode() {
		return (OneAxisCoderNode) getChildNode(OneAxisCoder.class);
	}

	public TwoAxisCoderNode getTwoAxisCoderNode() {
		return (TwoAxisCoderNode) getChildNode(TwoAxisCoder.class);
	}
	
	@Deprecated
	public BrasSinusNode getBrasSinusNode() {
		return (BrasSinusNode) getChildNode(BrasSinus.class);
	}

	public NozzleCoderNode getNozzleCoderNode() {
		return (NozzleCoderNode) getChildNode(NozzleCoder.class);
	}

	public RollScanCoderNode getRollScanCoderNode() {
		return (RollScanCoderNode) getChildNode(RollScanCoder.class);
	}

	/**
	 * Return the counting mode node of the current mechanical coder
	 */
	public EnumModeNode getModeNode() {
		// Looked up by the property name "mode" together with the EnumMode type, not by class
		// alone.
		return (EnumModeNode) getChildNode("mode", EnumMode.class);
	}
	
	public INode<CoderMecaType> getTypeNode()
	{
		// Built once, on the first call; the anonymous factory builds a new model for whichever of
		// the registered classes it is given.
		if (typeNode == null) {
			typeNode = new PropertyTypeNode<CoderMecaType, CodeurMeca>(CoderMecaType.class, this, new PropertyTypeNode.IPropertyTypeObjectFactory<CodeurMeca>() {
				@Override
				public <T extends CodeurMeca> T createObject(Class<T> cl, CodeurMeca lastValue) {
					Codeur codeur;
					// The branches test isAssignableFrom in order, so a class that matches several
					// listed types gets the first matching factory; a class that matches none
					// throws UnsupportedOperationException.
					if (OneAxisCoder.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createOneAxisCoder();
								
					} 
					else if (TwoAxisCoder.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createTwoAxisCoder();
					} 
					else if (BrasSinus.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createBrasSinus();
					} 
					else if (NozzleCoder.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createNozzleCoder();	
					}
					else if (RollScanCoder.class.isAssignableFrom(cl)){
						codeur = ObjectFactoryEx.createRollScanCoder();
					}
					else {
						throw new UnsupportedOperationException();
					}

					return (T) codeur;
				}
			});
			// Ties each kind to one model class; the factory above has a branch for each of these
			// five classes.
			typeNode.addType(CoderMecaType.OneAxis, OneAxisCoder.class);
			typeNode.addType(CoderMecaType.TwoAxis, TwoAxisCoder.class);
			typeNode.addType(CoderMecaType.BrasSinus, BrasSinus.class);
			typeNode.addType(CoderMecaType.Nozzle, NozzleCoder.class);
			typeNode.addType(CoderMecaType.RollScan, RollScanCoder.class);
		}
		return typeNode;
	}
	
	public INode<ScannerMecaType> getScannerTypeNode()
	{
		// Built the same way as typeNode, with the same factory branches and the same five
		// classes, but keyed by ScannerMecaType.
		if (scannerTypeNode == null) {
			scannerTypeNode = new PropertyTypeNode<ScannerMecaType, CodeurMeca>(ScannerMecaType.class, this, new PropertyTypeNode.IPropertyTypeObjectFactory<CodeurMeca>() {
				@Override
				public <T extends CodeurMeca> T createObject(Class<T> cl, CodeurMeca lastValue) {
					Codeur codeur;
					if (OneAxisCoder.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createOneAxisCoder();
								
					} 
					else if (TwoAxisCoder.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createTwoAxisCoder();
					} 
					else if (BrasSinus.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createBrasSinus();
					} 
					else if (NozzleCoder.class.isAssignableFrom(cl)) {
						codeur = ObjectFactoryEx.createNozzleCoder();	
					}
					else if (RollScanCoder.class.isAssignableFrom(cl)){
						codeur = ObjectFactoryEx.createRollScanCoder();
					}
					else {
						throw new UnsupportedOperationException();
					}

					return (T) codeur;
				}
			});
			scannerTypeNode.addType(ScannerMecaType.OneAxis, OneAxisCoder.class);
			scannerTypeNode.addType(ScannerMecaType.TwoAxis, TwoAxisCoder.class);
			scannerTypeNode.addType(ScannerMecaType.Nozzle, NozzleCoder.class);
			scannerTypeNode.addType(ScannerMecaType.RollScan, RollScanCoder.class);
			scannerTypeNode.addType(ScannerMecaType.BrasSinus, BrasSinus.class);	
		}
		return scannerTypeNode;
	}

    @Override
    public void clearLastValues() {
        // Clears only the type nodes that already exist, so this call never forces their lazy
        // creation.
        super.clearLastValues();
        if (typeNode != null) {
            typeNode.clearLastValues();
        }
        if (scannerTypeNode != null){
        	scannerTypeNode.clearLastValues();
        }
    }
    

    
    public IRONode<IPositionExtractor> getScanningPositionExtractorNode()
    {
    	if(scanningPositionExtractorNode == null){
    		// Resolves the source of the scanning position from the coder kind, e.g. TwoAxis reads
    		// the first axis of TwoAxisCoderNode and Nozzle reads the theta axis of
    		// NozzleCoderNode.
    		scanningPositionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class){

    			{
    				// Every source the switch below can read is registered as a dependency next to
    				// the type node; building this node therefore also calls getTypeNode and each
    				// child getter.
    				this.addDependency(CodeurMecaNode.this.getTypeNode());
	    			this.addDependency(CodeurMecaNode.this.getOneAxisCoderNode().getAxisNode().getPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getTwoAxisCoderNode().getFirstAxisNode().getPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getBrasSinusNode().getScanningPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getNozzleCoderNode().getThetaAxisNode().getPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getRollScanCoderNode().getFirstAxisNode().getPositionExtractorNode());
    			}

    			@Override
    			protected IPositionExtractor computePropertyValue() {
    				
    				// A null kind returns early because switching on a null enum value would throw
    				// NullPointerException.
    				if(CodeurMecaNode.this.getTypeNode().getValue() == null){
    					return new FixedPositionExtractor(0);
    				}
    				// Each case returns the current value of the chosen child's extractor node,
    				// not the node itself.
    				switch(CodeurMecaNode.this.getTypeNode().getValue()){
    					case OneAxis:
    						return CodeurMecaNode.this.getOneAxisCoderNode().getAxisNode().getPositionExtractorNode().getValue();
    					case TwoAxis:
    						return CodeurMecaNode.this.getTwoAxisCoderNode().getFirstAxisNode().getPositionExtractorNode().getValue();
    					case RollScan:
    						return CodeurMecaNode.this.getRollScanCoderNode().getFirstAxisNode().getPositionExtractorNode().getValue();	
    					case BrasSinus:	
    						return CodeurMecaNode.this.getBrasSinusNode().getScanningPositionExtractorNode().getValue();
    					case Nozzle:
    						return CodeurMecaNode.this.getNozzleCoderNode().getThetaAxisNode().getPositionExtractorNode().getValue();
    					default:
    						throw new UnsupportedOperationException();
    				}
    			}
    		};
    	}
    	return scanningPositionExtractorNode;
    }
    
    public IRONode<IPositionExtractor> getIncrementPositionExtractorNode()
    {
    	if(incrementPositionExtractorNode == null){
    		// Second motion: TwoAxis and RollScan use their second axis, Nozzle its radius axis
    		// and BrasSinus its own increment extractor; OneAxis has no second motion and gets
    		// FixedPositionExtractor(0).
    		incrementPositionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class){

    			{
    				// No OneAxis source is registered, because the OneAxis case never reads a
    				// child.
    				this.addDependency(CodeurMecaNode.this.getTypeNode());
	    			this.addDependency(CodeurMecaNode.this.getTwoAxisCoderNode().getSecondAxisNode().getPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getBrasSinusNode().getIncrementPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getNozzleCoderNode().getRadiusAxisNode().getPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getRollScanCoderNode().getSecondAxisNode().getPositionExtractorNode());
    			}

    			@Override
    			protected IPositionExtractor computePropertyValue() {
    				
    				// A null kind returns early, for the same reason as in the scanning node.
    				if(CodeurMecaNode.this.getTypeNode().getValue() == null){
    					return new FixedPositionExtractor(0);
    				}
    				switch(CodeurMecaNode.this.getTypeNode().getValue()){
        				case OneAxis:
    						return new FixedPositionExtractor(0); //Pas de second mouvement de codeur
    					case TwoAxis:
    						return CodeurMecaNode.this.getTwoAxisCoderNode().getSecondAxisNode().getPositionExtractorNode().getValue();
    					case RollScan:
    						return CodeurMecaNode.this.getRollScanCoderNode().getSecondAxisNode().getPositionExtractorNode().getValue();	
    					case BrasSinus:
    						return CodeurMecaNode.this.getBrasSinusNode().getIncrementPositionExtractorNode().getValue();
    					case Nozzle:
    						return CodeurMecaNode.this.getNozzleCoderNode().getRadiusAxisNode().getPositionExtractorNode().getValue();
    					default:
    						throw new UnsupportedOperationException();
    				}
    			}
    		};
    	}
    	return incrementPositionExtractorNode;
    }
    
    public IRONode<IPositionExtractor> getSkewPositionExtractorNode()
    {
    	if(skewPositionExtractorNode == null){
    		// A skew comes only from BrasSinus or from the Nozzle skew axis; the other three kinds
    		// and a null kind give FixedPositionExtractor(0).
    		skewPositionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class){

    			{
    				// Only the two children that can supply a skew are registered, along with the
    				// type node.
    				this.addDependency(CodeurMecaNode.this.getTypeNode());
	    			this.addDependency(CodeurMecaNode.this.getBrasSinusNode().getSkewPositionExtractorNode());
	    			this.addDependency(CodeurMecaNode.this.getNozzleCoderNode().getSkewAxisNode().getPositionExtractorNode());
    			}

    			@Override
    			protected IPositionExtractor computePropertyValue() {
    				
    				if(CodeurMecaNode.this.getTypeNode().getValue() == null){
    					return new FixedPositionExtractor(0);
    				}
    				switch(CodeurMecaNode.this.getTypeNode().getValue()){
    					case OneAxis:
    					case TwoAxis:
    					case RollScan:
    						return new FixedPositionExtractor(0); //Pas d'axe de skew pour ces codeurs
    					case BrasSinus:
    						return CodeurMecaNode.this.getBrasSinusNode().getSkewPositionExtractorNode().getValue();
    					case Nozzle:
    						return CodeurMecaNode.this.getNozzleCoderNode().getSkewAxisNode().getPositionExtractorNode().getValue();
    					default:
    						throw new UnsupportedOperationException();
    				}
    			}
    		};
    	}
    	return skewPositionExtractorNode;
    }
    
    
    /**
     * Both flags are boolean properties looked up by name on the wrapped model.
     */
    public BooleanPropertyNode getConfigByExternalSwNode() {
		return getBooleanNode("configByExternalSw");
	}
    
    public BooleanPropertyNode getMotorizedNode() {
		return getBooleanNode("motorized");
	}
}
