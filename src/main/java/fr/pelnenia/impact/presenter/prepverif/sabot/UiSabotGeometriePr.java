package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ConverterChoice;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie.EnumSabot;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiMaterialPr;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_1_to_3_2;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Couche <code>Presentation</code> de la sous-page de gestion de la géométrie des sabots de la conception
 * des paramètres de la sonde. Elle contient à la fois le panneau de choix du sabot et de configuration de ce dernier
 * et le panneau de choix de la géométrie TRL du sabot le cas échéant.
 */
public class UiSabotGeometriePr extends ACVPresenter<UiSabotGeometrie> {

	/**
	 * Noeud de validation de création de la sous-page de gestion de la géométrie sabots de la conception des paramètres de la sonde.
	 * Toutes les validations sont couvertes par cette instance. 
	 */
	private static IMultiValidatorNode validatorNode;
	
	/**
	 * Built from the transducer node given on the call; later calls with the same transducer
	 * node get this same instance, another transducer node gets a new one.
	 */
	private static AValidatorNode<Transducer> validTRLWedgeNode;
	
	private static TransducerNode validTRLWedgeTransducerNode;
	
	private static AValidatorNode<Transducer> validATFMWedgeNode;
	
	private static TransducerNode validATFMWedgeTransducerNode;
	
	/**
	 * Lazily built for the transducer at index -1; whatever getTransducerNodeAt makes of that
	 * index is the node used from then on.
	 */
	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = buildValidatorNode(-1);
		}
		return validatorNode;
	}
	
	public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
		return buildValidatorNode(getTransducerNodeAt(numTransducer));
	}

	/**
	 * Gathers the inclined, flat and TRL wedge validators with the two cross-checks below into one
	 * multi-validator.
	 */
	public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(UiSabotInclinePr.buildValidatorNode(transducerNode));
		validatorNode.addValidatorNode(UiSabotPlatPr.buildValidatorNode(transducerNode));
		validatorNode.addValidatorNode(UiTRLWedgePr.buildValidatorNode(transducerNode));
		validatorNode.addValidatorNode(getValidTRLWedgeNode(transducerNode));
		validatorNode.addValidatorNode(getValidATFMWedgeNode(transducerNode));
		return validatorNode;
	}
	
	/**
	 * Si la configuration de la sonde est TRL, alors le sabot doit contenir
	 * une géométrie TRL
	 */
	public static AValidatorNode<Transducer> getValidTRLWedgeNode(TransducerNode transducerNode) {
		
		if (validTRLWedgeNode == null || validTRLWedgeTransducerNode != transducerNode) {
			validTRLWedgeTransducerNode = transducerNode;
			// The node is built for the transducer node passed, so its dependencies are tied to
			// that transducer node.
			validTRLWedgeNode = new AValidatorNode<Transducer>(transducerNode) {
				
			    @Override
			    public boolean verify(Transducer value) {
			    	// A missing transducer never fails this check.
			    	if(value == null) return true;
			        // A TRL probe configuration needs both a wedge and a TRL geometry on that
			        // wedge; any other configuration always passes.
			        if (value.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL) {
	                    if (value.getSabot() == null) {
	                        return false;
	                    } else {
	                        if (value.getSabot().getGeometrieSabot().getTrl() == null) {
	                            return false;
	                        }
	                    }
	                }
		    		return true;
			    }
			};
			validTRLWedgeNode.addDependency(transducerNode);
			// Dependencies go down to the TRL node and to the probe configuration and cutting
			// nodes, so any change along these paths reruns the check.
			validTRLWedgeNode.addDependency(transducerNode.getSabotNode());
			validTRLWedgeNode.addDependency(transducerNode.getSabotNode().getGeometrieSabotNode());
			validTRLWedgeNode.addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
			validTRLWedgeNode.addDependency(transducerNode.getSondeNode());
			validTRLWedgeNode.addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
			validTRLWedgeNode.addDependency(transducerNode.getSondeNode().getDecoupageNode());
		}
		return validTRLWedgeNode;
		
	}
	
	/**
	 * Si le type de contrôle est ATFM, alors le sabot doit être défini
	 */
	public static AValidatorNode<Transducer> getValidATFMWedgeNode(TransducerNode transducerNode) {
		
		if (validATFMWedgeNode == null || validATFMWedgeTransducerNode != transducerNode) {
			validATFMWedgeTransducerNode = transducerNode;
			
			// The application type node is read once, when the node is built, and captured for
			// later checks.
			final EnumFamilleAppTypeNode typeNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
			validATFMWedgeNode = new AValidatorNode<Transducer>(transducerNode) {

				{
					addDependency(typeNode);
					addDependency(transducerNode);
					addDependency(transducerNode.getSabotNode());
				}
				
				@Override
				public boolean verify(Transducer transducer) {
					// Fails only when the type is ATFM and the transducer has no wedge; a null
					// transducer passes.
					boolean verified = true;
					if(transducer != null)
						verified = (typeNode.getValue() != EnumFamilleAppType.ATFM) || (transducer.getSabot()!=null);
					return verified ;
				}
				
			};
		}
		return validATFMWedgeNode;
	}

	/**
	 * Constructeur.
	 * @param component interface graphique de la sous-page de géométrie du sabot.
	 */
	public UiSabotGeometriePr(UiSabotGeometrie component) {
        super(component);
        
    }
	
	@EventTopicSubscriber(topic="Equipment_Probe_WedgeTab_Save")
	public void onSaveWedge(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
	}
	
	@EventTopicSubscriber(topic="Equipment_Probe_WedgeTab_Load")
	public void onChoixSabot(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiChoixSabotPopUp());
	}
	
	@Override
	public void install() {
		super.install();
		addAction("Equipment_Probe_WedgeTab_Save", getComponent().getWedgeSaveBtn());
		addAction("Equipment_Probe_WedgeTab_Load", getComponent().getWedgeChoiceBtn());
	
		// synchronisation entre le sabot et la sélection de la présence ou non d'un sabot sur la sonde
		addSynchro(
			getSabotNode().createSynchro(
				getComponent().getSelectWithSabotOrNot(),
				"selectedItem",
				new AConverterWithNullSource<Sabot, Boolean>() {
	
					// Remembers the last wedge shown, so switching the wedge back on restores a
					// copy of it.
					private Sabot old = null;
			
					@Override
					public Boolean convertForward(Sabot value) {
				
						old = value; 
						return (value != null);
					}
	
					@Override
					public Sabot convertReverse(Boolean value) {

						final TransducerPositionningNode transducerPositionningNode = 
							getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(getGlobalContext().getCurrentTransducerNode());
						
						// Switching the wedge on reuses the last wedge, or a new model if none was
						// seen, and returns a deep copy so the node never shares the remembered
						// object.
						if(value) { // si il y a un sabot alors on retourne une copie de l'ancienne valeur
							
							if(old == null) old = getFacade().createModel(Sabot.class);
		
							// un sabot incliné repéré par l'arrière passe en repère avant
							if(old.getGeometrieSabot() instanceof SabotIncline && 
								getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().getValue() == EnumRepereSabot.ARRIERE)
								getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.AVANT);
							
							// The TOFD coherency check runs on the remembered wedge before it is
							// copied, so the copy carries its result.
							ModelCoherency_3_1_to_3_2.checkTofdTransducer(getGlobalContext().getCurrentTransducerNode().getValue(), old);
							
							// on déplace le curseur PCS au double de la longueur du sabot
							double transducerLength = old.getGeometrieSabot().getLongueur();
							// Example: a wedge 30 long puts the PCS cursor at 60.
							transducerPositionningNode.getPcsNode().setValue(2*transducerLength);
					
							return old.deepClone();
						} else { // si il n'y a pas de sabot alors on retourne null
                            // en pitch-catch, on réinitialise les positions PCS
                            if (ImpactTools.isPitchCatch(getGlobalContext().getCurrentTransducerNode().getValue())) {
                                // Removing the wedge resets PCS positions only in pitch-catch; the
                                // wedge reference is then forced to EMERGENCE.
                                ImpactTools.initPcsForPitchCatch(getGlobalContext().getImpactNode().getCalibrationNode().getValue(),
                                        getGlobalContext().getCurrentTransducerNode().getValue());
                            }
                            getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.EMERGENCE);
							return null;
						}
					}
					
					/**
					 * Permet de retourner false si la source est à null
					 */
					@Override
					public Boolean getValueIfSourceNull() {
						// With no wedge node value the selector shows "without wedge".
						return false;
					}

			}	

			)
		);
			
		// synchronisation entre le nom du sabot et son representant graphique
		addSynchro(
				getSabotNode().getIdNomNode().createSynchro(
						getComponent().getFtfName(), 
						"value") 
		);
			
		// synchronisation entre la geométrie du sabot et son representant graphique
		addSynchro(
			getSabotNode().getGeometrieSabotNode().createSynchro(
					getComponent().getBcsTypeSabot(), "selectedItem", 
					getWedgeConverter()
					)
		);
			
		// Both the type selector and the wedges panel bind to the same geometry node through one
		// shared converter.
		addSynchro(
				getSabotNode().getGeometrieSabotNode().createSynchro(
					getComponent().getPanelWedges(), "selectedItem", 
					getWedgeConverter()
				)
		);
			
			
			// synchronisation entre la geométrie du sabot TRL et son representant graphique
			
			// d'abord les paramètres généraux du sabot
			addSynchro( getSabotNode()
					.createUniSynchro(
						this, 
						"sabotParametersVisible", 
						new ObjectExistenceConverter() 
							)
						);
			
			addSynchro( getVitesseOndeConvertedNode().createSynchro(
					getComponent().getFtfSpeed(), 
					"value") );
			
			// ensuite les paramètres spécifiques du TRL
			addSynchro(	getGlobalContext().getCurrentTransducerNode()
							.getSondeNode().getConfigurationSondeNode().createUniSynchro(
									getComponent().getPnlTRLWedge(), 
									"selectedItem", 
									new AForwardConverterWithNullSource<ConfigurationSonde, EnumConfigSonde>() {
										
										@Override
										public EnumConfigSonde getValueIfSourceNull() {
											// A null configuration is treated as a simple probe.
											return EnumConfigSonde.ConfigSondeSimple;
										}
	
										@Override
										public EnumConfigSonde convertForward(ConfigurationSonde configurationSonde) {
											// TOFD is tested before TRL; any other type maps to
											// simple.
											if ( configurationSonde instanceof ConfigSondeTOFD)
												return EnumConfigSonde.ConfigSondeTOFD;
											if ( configurationSonde instanceof ConfigSondeTRL )
												return EnumConfigSonde.ConfigSondeTRL ;
											else
												return EnumConfigSonde.ConfigSondeSimple; 
											}
									}
									)
							);

			addSynchro(
				getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode()
				.getWedgeTRLNode().createUniSynchro(
						this, 
						"uiTRLWedgeVisible", 
						new ObjectExistenceConverter()
						) 
				);
		
  addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitSpeed(), "value", SpeedUnitConverter.get()));
		
		// Ajout d'un synchro pour le format d'affichage de la vitesse
        addSynchro(getDecimalFormatNode("0", "0.###").createUniSynchro(getComponent().getFtfSpeed(),"DecimalFormat"));


		// synchro pour la désactivation du choix avec ou sans sabot si un sabot TRL est défini
		// ou si le contrôle ATFM a déjà un sabot
		addSynchro(getWithSabotOrNot_enabledConstraintNode().createUniSynchro(getComponent().getSelectWithSabotOrNot(), "enabled"));
	}
	
	/**
	 * Built lazily from the wedge speed node with a unit-dependent resolution: 1 in millimetres,
	 * 0.001 in inches.
	 */
	private ConvertedNumberNode<Double, Double> vitesseOndeConvertedNode;
	
	private ConvertedNumberNode<Double, Double> getVitesseOndeConvertedNode() {
		if(vitesseOndeConvertedNode == null) {
			vitesseOndeConvertedNode = UiMaterialPr.createVitesseOndeConvertedNode(getSabotNode().getGeometrieSabotNode().getVitesseNode(), getResolutionNode(1.,0.001), this);
		}
		return vitesseOndeConvertedNode;
	}

	/**
	 * The arguments are used only on the first call; later calls return the node built then,
	 * whatever values they pass.
	 */
	private IRONode<Double> getResolutionNode(double decimal4Mm, double decimal4Inch) {
		if( resolutionNode==null) {
			resolutionNode = new SwitchedRONode<>(Double.class, getGlobalContext().getPreferencesNode().getDistanceUnitNode());
			resolutionNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(decimal4Mm));
			resolutionNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(decimal4Inch));
		}
		return resolutionNode;
	}
	
	private SwitchedRONode<EnumUnit, Double> resolutionNode;
	
	/**
	 * Renvoie le format décimal avec lequel la vitesse va etre afficher
	 * @param decimal4Mm
	 * @param decimal4Inch
	 * @return le noeud du format décimal suivant l'unité de distance
	 */
	private IRONode<DecimalFormat> getDecimalFormatNode(String decimal4Mm, String decimal4Inch) {
		// As for the resolution node, the patterns count only on the first call. With "0" and
		// "0.###", 1234.5678 shows as 1235 in millimetres and 1234.568 in inches.
		if( decimalFormatNode==null) {
			decimalFormatNode = new SwitchedRONode<>(DecimalFormat.class, getGlobalContext().getPreferencesNode().getDistanceUnitNode());
			decimalFormatNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(new DecimalFormat(decimal4Mm)));
			decimalFormatNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(new DecimalFormat(decimal4Inch)));
		}
		return decimalFormatNode;
	}
	
	private SwitchedRONode<EnumUnit, DecimalFormat> decimalFormatNode;
	
	
	private IRONode<Boolean> withSabotOrNot_enabledConstraintNode;
	
	
	private IRONode<Boolean> getWithSabotOrNot_enabledConstraintNode() {
		if( withSabotOrNot_enabledConstraintNode == null) {
			final SabotNode sabotNode = getSabotNode();
			final WedgeTRLNode wedgeTRLNode = sabotNode.getGeometrieSabotNode().getWedgeTRLNode();
			final EnumFamilleAppTypeNode typeNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
			// The selector stays enabled only when there is no TRL geometry and the case is not
			// ATFM with a wedge already set; so a TRL wedge or an ATFM wedge cannot be removed
			// from here.
			withSabotOrNot_enabledConstraintNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependencies(sabotNode, wedgeTRLNode, typeNode);
					// Registered for activity updates and computed once at build so the enabled
					// state is right before the first change.
					UiSabotGeometriePr.this.addActivityUpdate(this);
					update(UiSabotGeometriePr.this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					final Sabot sabot = sabotNode.getValue();
					final EnumFamilleAppType enumFamilleAppType = typeNode.getValue();
					return wedgeTRLNode.getValue()==null && ( (enumFamilleAppType != EnumFamilleAppType.ATFM) || (sabot == null) );
				}
			};
		}
		return withSabotOrNot_enabledConstraintNode;
	}
	
    private ConverterChoice<GeometrieSabot, EnumSabot> wedgeConverterChoice;

    
    public ConverterChoice<GeometrieSabot, EnumSabot> getWedgeConverterChoice() {
    	if(wedgeConverterChoice == null) {
	    	// Maps PLAT to SabotPlat and INCLINE to SabotIncline, in both directions.
	    	wedgeConverterChoice = createConverterForChoice(GeometrieSabot.class, EnumSabot.class)
	    			.addConnection(EnumSabot.PLAT, SabotPlat.class)
			        .addConnection(EnumSabot.INCLINE, SabotIncline.class);
	     }
    	return wedgeConverterChoice;
    }
	/**
	 * 
	 * @return renvoie le converter de la geométrie du sabot vers l'enum sabot de la page
	 */
	public Converter<GeometrieSabot, EnumSabot> getWedgeConverter() {
		if(wedgeConverter == null) {

			wedgeConverter = new  AForwardConverterWithNullSource<GeometrieSabot, EnumSabot>() {
				
				@Override
				public EnumSabot getValueIfSourceNull() {
					// A null geometry selects no wedge type.
					return null;
				}

				@Override
				public EnumSabot convertForward(GeometrieSabot geometrieSabot) {

					return getWedgeConverterChoice().convertForward(geometrieSabot);
				}
				

				@Override
				public GeometrieSabot convertReverse(EnumSabot value) {

					// initialisations pour récupérer les informations générales du sabot précédent
					final double oldLength = getSabotNode().getGeometrieSabotNode().getLongueurNode().getValue().doubleValue();
					final double oldWidth = getSabotNode().getGeometrieSabotNode().getLargeurNode().getValue().doubleValue();
					final double oldSpeed = getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();

					// on cree la nouvelle geométrie
					final GeometrieSabot geoSabot = getWedgeConverterChoice().convertReverse(value);

					// regarde la configuration de la sonde
					if(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getValue() != null) {

						// récupèration du sabot avant et du trl
						final WedgeTRL oldTrl = getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getValue();
						// Under a TRL configuration a fresh TRL geometry is always set, carrying
						// over numbering mode, gap, inversion, roof angle and squint from any
						// previous one.
						final WedgeTRL newTrl = getFacade().createModel(WedgeTRL.class);
						
						// copie si besoin les données du sabot avant
						if(oldTrl != null) {
							newTrl.setNumberingMode(oldTrl.getNumberingMode());
							newTrl.setGap(oldTrl.getGap());
							newTrl.setInvertDec(oldTrl.isInvertDec());
							newTrl.setRoofAngle(oldTrl.getRoofAngle());
							newTrl.setSquint(oldTrl.getSquint());
						}	
						
						// mise à jour de la géométrie avec le TRL
						geoSabot.setTrl(newTrl);
						
					} else {
						
						// on enleve le trl de la geométrie si la sonde n'est pas en configuration TRL
						geoSabot.setTrl(null);
						
					}
					
					// restauration des Informations générales du sabot
					geoSabot.setLargeur(oldWidth);
					geoSabot.setLongueur(oldLength);
					geoSabot.setVitesse(oldSpeed);
					
					// placement du repère : avant pour un sabot incliné repéré par l'arrière, émergence sinon
					if(value == EnumSabot.INCLINE) {
						if(getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().getValue() == EnumRepereSabot.ARRIERE)
							getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.AVANT);
					} else getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.EMERGENCE);
					return geoSabot;

				}	    	
			};
		}	
			
		return wedgeConverter;
		
	}
	
	private Converter<GeometrieSabot, EnumSabot> wedgeConverter;
	
    /**
     * Propriété liée à la visibilité de l'onglet associé à la géométrie TRL
     */
     public void setUiTRLWedgeVisible(boolean visible) {
		getComponent().getUiTRLWedge().setVisible(visible);
	}

	public boolean getUiTRLWedgeVisible() {
		return getComponent().getUiTRLWedge().isVisible();
	}
	
	/**
     * Propriété liée à la visibilité des paramètres associés à la géométrie du sabot
     */
    public void setSabotParametersVisible(boolean visible) {
		// Hides or shows every general wedge control together with the wedges panel, whose
		// visibility is what the getter reports.
		getComponent().getPanelWedges().setVisible(visible);
		getComponent().getLblName().setVisible(visible);
		getComponent().getFtfName().setVisible(visible);
		getComponent().getBcsTypeSabot().setVisible(visible);
		getComponent().getWedgeTypeLbl().setVisible(visible);
		getComponent().getWedgeSaveBtn().setVisible(visible);
		getComponent().getWedgeChoiceBtn().setVisible(visible);
		getComponent().getLblSpeed().setVisible(visible);
		getComponent().getFtfSpeed().setVisible(visible);
		getComponent().getLblUnitSpeed().setVisible(visible);
		// Hiding the wedge parameters also hides the TRL tab; showing them leaves the TRL tab to
		// its own binding.
		if(!visible)
			setUiTRLWedgeVisible(visible);
	}

	public boolean getSabotParametersVisible() {
		return getComponent().getPanelWedges().isVisible();
	}
	
    
    /**
     * return le noeud du sabot du transducteur courant 
     * @return le noeud du sabot du transducteur courant
     */
    private SabotNode getSabotNode() {
        // Always follows the transducer that is current at the time of the call.
        return getGlobalContext().getCurrentTransducerNode().getSabotNode();
    }
    
    @Override
    protected void preInitModel() {
    }
    


}
