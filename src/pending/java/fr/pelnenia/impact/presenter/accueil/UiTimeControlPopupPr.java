package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.accueil.UiTimeControlPopup;
import fr.pelnenia.impact.gui.accueil.UiTimeControlPopup.EnumAMPM;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Time;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the time popup: it edits a local copy of the clock time, shows the hour as 12h or
 * 24h according to the preference, and on validate stores the difference from the system clock as
 * hour and minute offsets.
 */
public class UiTimeControlPopupPr extends AContextPresenter<UiTimeControlPopup,PreferencesContext>{

	private PresenterPropertyChangeListener localEnumAPPMNodePPCL;
	private PresenterPropertyChangeListener hourNodePPCL;
	private EnumTimeModeNode localEnumTimeModeNode;
	private ANode<EnumAMPM> localEnumAMPMNode;
	private TimeNode localTimeNode;
	private AComputeNode<Integer> localHourNode;
		
	public UiTimeControlPopupPr(UiTimeControlPopup gui) {
		super(gui);
	}

	@Override
	protected void preInitModel() {

	}

	@Override
	public void install() {
		super.install();
		
		// enregistre les differents boutons d'action pour la fenetre pop-up UITimeControlPopup		
		addAction("Home_GeneralSettings_TimeSettingsPopup_Validate", getComponent().getBtnValider());
		addAction("Home_GeneralSettings_TimeSettingsPopup_Cancel", getComponent().getBtnAnnuler());
		
		// synchronise la minute system avec le champ FormattedTextField de minutes de la fenetre pop-up
		// via le noeud recevant le temps systeme pour arriver sur le FormattedTextField
		addSynchro(getLocalTimeNode().getMinuteNode().createSynchro(getComponent().getFtfMinute(),"value"));
		
		// creer un noeud heure offset a partir du noeud heure system du noeud local temps
		// permet de passer de 12h ou 24h a partir de l'heure systeme
		// noeud intermediaire qui correspond a l'heure en 12h ou en 24h en fonction de la preference d'heure
		addSynchro(getLocalHourNode().createUniSynchro(getComponent().getFtfHeure(),"value"));
	
		//synchronise l'heure systeme offsettee en 12H ou 24H avec le système offsetté en 24H pour affichage système correcte
		addSynchro(new ASynchro<Integer,Integer>(getComponent().getFtfHeure(),"value",getLocalTimeNode().getHourNode(),"value",SynchroStrategy.READ_ONLY,new AForwardConverterWithNullSource<Integer, Integer>(){

			// When the field is empty, the hour falls back to the hardware clock hour from the
			// context, not the local copy.
			@Override
			public Integer getValueIfSourceNull() {
				//on retourne l'heure système en 24h (et donc en offsettant si besoin)
				return getContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode().getHourNode().getValue();
			}

			@Override
			public Integer convertForward(Integer leValue) {
				// on va regarder l'état de la combo AM-PM
				if(getLocalEnumAMPMNode().getValue() == EnumAMPM.PM && getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_12){
					
					// In 12h mode PM adds 12 to the displayed hour, e.g. 3 PM gives 15; 12 PM
					// gives 24 and is folded back to 12 (noon).
					leValue += 12;
					//dans le cas de 12h PM, PM + 12h = 24h, ce qui correspond à midi
					if(leValue == 24){
						leValue = 12;
					}
					
				}else if(getLocalEnumAMPMNode().getValue() == EnumAMPM.AM && getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_12){
					
					//pour le cas du 12h00 et AM, on affiche 00 et non 12
					if(leValue == 12){
						leValue = 0;
					}
					
				}else if(getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_24 && leValue == 24){
					//si on est en 24h et que l'heure est 24h00, ça fait 0h
					leValue = 0;
				}
				
				return leValue;
			}}
		));
	
		//met à jour AM ou PM quand l'heure système en 24h du noeud local change
		getLocalTimeNode().getHourNode().addPropertyChangeListener("value", getHourNodePPCL());
		
		//met également à jour AM ou PM quand le mode d'heure (12h ou 24h) change
		getLocalEnumTimeModeNode().addPropertyChangeListener("value",getHourNodePPCL());
		
		//synchronise l'enum AM ou PM avec la combo AM/PM
		addSynchro(getLocalEnumAMPMNode().createSynchro(((UiTimeControlPopup)getComponent()).getcbAMPM(),"selectedItem"));
		
		//synchronise la propriete EnumAPPM à qui on applique des modifications pour qu'elle impacte et modifie l'heure du système
		getLocalEnumAMPMNode().addPropertyChangeListener("value",getLocalEnumAPPMNodePPCL());
		
		//synchronise la visibilité de la combo AM/PM avec le mode d'heure
		//on la masque si le paramètre d'heure vaut 24h sinon non
		addSynchro(getLocalEnumTimeModeNode().createUniSynchro(((UiTimeControlPopup)getComponent()).getcbAMPM(),"visible",new AForwardConverterWithNullSource<EnumTimeMode,Boolean>() {

			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}

			@Override
			public Boolean convertForward(EnumTimeMode eValue) {
				if(eValue == EnumTimeMode.H_24){
					return false;
				}else{
					return true;
				}
			}
		}
		));
	}

	/**
	 * change la valeur du paramètre d'heure du systeme en fonction de l'heure et de la combo AM/PM du
	 * layout
	 */
	private PresenterPropertyChangeListener getLocalEnumAPPMNodePPCL(){
		if(localEnumAPPMNodePPCL == null){
			localEnumAPPMNodePPCL = new PresenterPropertyChangeListener(this) {			
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					SwingUtilities.invokeLater(new Runnable() {						
						@Override
						public void run() {
							int hourInFtf = getLocalHourNode().getValue();
							int hourIn24H;
													
							if(getLocalEnumTimeModeNode().getValue() == EnumTimeMode.H_12){
								if(getLocalEnumAMPMNode().getValue() == EnumAMPM.PM){									
									// For example 4 PM gives 16, and 12 PM gives 24, which is
									// folded to 12.
									hourIn24H = hourInFtf + 12;
									if(hourIn24H == 24){
										hourIn24H = 12;
									}
								}else { //enumAPPM = "AM"
										// Modulo 12 turns 12 AM into 0 (midnight); 1 to 11 are
										// kept.
										hourIn24H = hourInFtf % 12;
								}
							}else { //on est en 24H
								hourIn24H = hourInFtf;
							}
														
							getLocalTimeNode().getHourNode().setValue(hourIn24H);
						}
						
					});					
				}
			};
		}
		return localEnumAPPMNodePPCL;
	}
	
	/**
	 * noeud interne de gestion du bouton AM/PM sous le champs
	 * pour la gestion de l'heure
	 */
	private ANode<EnumAMPM> getLocalEnumAMPMNode(){
		if(localEnumAMPMNode == null){
			localEnumAMPMNode = NodeFactory.getInstance().createExternalNode(EnumAMPM.class);
			
			//on teste l'état de l'heure système du noeud local heure
			if(getLocalTimeNode().getHourNode().getValue() >= 12){
				localEnumAMPMNode.setValue(EnumAMPM.PM);
			}else{
				localEnumAMPMNode.setValue(EnumAMPM.AM);
			}
		}
		return localEnumAMPMNode;
	}

	/**
	 * définit l'écouteur qui positionne AM ou PM en fonction de l'heure système en 24h
	 */
	private PresenterPropertyChangeListener getHourNodePPCL(){
		if(hourNodePPCL == null){
			hourNodePPCL = new PresenterPropertyChangeListener(this) {
								
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					Integer syst24Hour = getLocalTimeNode().getHourNode().getValue();
									
					// Values outside 0 to 23 leave AM/PM unchanged.
					if(syst24Hour >=0 && syst24Hour <= 11){
						getLocalEnumAMPMNode().setValue(EnumAMPM.AM);
					}else if(syst24Hour >=12 && syst24Hour <= 23){
						getLocalEnumAMPMNode().setValue(EnumAMPM.PM);
					}
				}	
			};
		}
		return hourNodePPCL;
	}

	/**
	 * Computes the allowed range for the hour field: the hour node's own range in 24h mode, 1 to
	 * 12 in 12h mode. It is recomputed only when the time mode changes.
	 */
	private static class BasicIntegerValidatorNode extends AComputeNode<BasicIntegerValidator> {

		private final TimeNode timeInfoNode;
		private final EnumTimeModeNode enumTimeModeNode;
		
		public BasicIntegerValidatorNode(TimeNode dateTimeInfoNode,
				EnumTimeModeNode enumTimeModeNode) {
			super(BasicIntegerValidator.class);
			this.timeInfoNode = dateTimeInfoNode;
			this.enumTimeModeNode = enumTimeModeNode;
			
			addDependency(enumTimeModeNode);
		}

		@Override
		protected BasicIntegerValidator computePropertyValue() {			
			INumberValidator<Integer> validatorSrc = timeInfoNode.getHourNode().getDefaultValidator();
			if(enumTimeModeNode.getValue() == EnumTimeMode.H_24){
				// The constructor here takes the maximum first and then the minimum, the same
				// order as the 12h case below.
				return new BasicIntegerValidator(validatorSrc.getMaxValue(), validatorSrc.getMinValue(), validatorSrc.getResolution());
			}else{
				return new BasicIntegerValidator(12, 1, validatorSrc.getResolution());
			}
		}
	}
	
	/**
	 * Node de l'heure interne pour gestion graphique
	 */
	private static class LocalHourNode extends AComputeNode<Integer>{

		private final TimeNode timeInfoNode;
		private final EnumTimeModeNode enumTimeModeNode;
		private final BasicIntegerValidatorNode validatorNode;
		private INumberTextFieldValidator<Integer> numberTextFieldValidator;
		private final PresenterPropertyChangeListener validatorNodePCL;
						
		public LocalHourNode(IActivity activity, TimeNode dateTimeInfoNode,
				EnumTimeModeNode enumTimeModeNode, ANode<EnumAMPM> enumAMPMNode) {
			super(Integer.class);
			this.timeInfoNode = dateTimeInfoNode;
			this.enumTimeModeNode = enumTimeModeNode;
			this.validatorNode = new BasicIntegerValidatorNode(dateTimeInfoNode, enumTimeModeNode);
			validatorNodePCL = new PresenterPropertyChangeListener(activity) {				
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					updateValidator();
				}
			};
			// When the range changes (12h/24h switch), the new validator is installed on the field
			// that is already bound.
			validatorNode.addPropertyChangeListener("value", validatorNodePCL);
			addDependency(dateTimeInfoNode.getHourNode());
			addDependency(enumTimeModeNode);
		}

		@Override
		protected Integer computePropertyValue() {
			Integer syst24Hour = timeInfoNode.getHourNode().getValue();
			Integer affHour = syst24Hour % 12;
			if(affHour == 0){
				affHour = 12;
			}
			if(enumTimeModeNode.getValue() == EnumTimeMode.H_12){
				return affHour;
			}else{
				return syst24Hour;
			}		
		}

		@Override
		protected void installTextFieldConstraints(Object target,
				SynchroStrategy ss, String propertyName,
				IValidatorNode<Integer> validatorNode) {
			// Only a number field bound on "value" gets the range check and the error colouring;
			// the field is kept so that later range changes can reach it.
			if((target instanceof INumberTextFieldValidator<?>) && propertyName.equals("value")){
				numberTextFieldValidator = (INumberTextFieldValidator<Integer>)target;
				updateValidator();
				validatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
			}
		}

		private INumberValidator<Integer> getDefaultValidator(){
			return validatorNode.getValue();
		}
		
		private void updateValidator(){
			// Before the field is bound, range changes are ignored; installTextFieldConstraints
			// installs the current range once it is bound.
			if(numberTextFieldValidator != null){
				numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
			}
		}
		
	}//fin class LocalHourNode
	
	/**
	 * cree un noeud d'heure intermediaire entre system et interface
	 */
	private AComputeNode<Integer> getLocalHourNode(){
		if(localHourNode == null){
			localHourNode = new LocalHourNode(this, getLocalTimeNode(), getLocalEnumTimeModeNode(), getLocalEnumAMPMNode()); 
		}
		return localHourNode;
	}
	
	private EnumTimeModeNode getLocalEnumTimeModeNode(){
		if(localEnumTimeModeNode == null){
			localEnumTimeModeNode = (EnumTimeModeNode) NodeFactory.getInstance().createPropertyNode(null,null,EnumTimeMode.class);
			
			localEnumTimeModeNode.setValue(getPreferencesNode().getEnumTimeModeNode().getValue());
		}
		return localEnumTimeModeNode;
	}
	

	@Override
	protected void entryRoutine() {
		// Each opening works on a deep copy of the hardware time, so edits do not touch the live
		// clock until validate.
		getLocalTimeNode().setValue(
				getContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode().getValue().deepClone()
				);
		
		getLocalEnumTimeModeNode().setValue(getPreferencesNode().getEnumTimeModeNode().getValue());
		
	
	}	
	
	private TimeNode getLocalTimeNode(){
		if(localTimeNode == null){
			localTimeNode = (TimeNode) NodeFactory.getInstance().createPropertyNode(null,null,Time.class);
		}
		return localTimeNode;
	}
	
	private PreferencesNode getPreferencesNode(){
		return getContext().getPreferencesNode();
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimeSettingsPopup_Validate")
	public void onTimeControlPopupValidate(String topic, Object data) {
		// Offsets are measured against the current system clock, e.g. system 10:50 and chosen
		// 12:05 give an hour offset of 2 and a minute offset of -45; the two are applied together,
		// so the result is 11:05 plus one hour.
		Calendar cal = Calendar.getInstance();
		// Calcul de la différence entre l'heure systeme et l'heure définie dans la fenêtre, pour le décalage minutes,heures
		// et mise à jour des offset des preferences
		int mnSys=cal.get(Calendar.MINUTE);		
		int hrSys=cal.get(Calendar.HOUR_OF_DAY);
		int hrSet=getLocalTimeNode().getHourNode().getValue();			
		int mnSet=getLocalTimeNode().getMinuteNode().getValue();
		Preferences pref =getContext().getPreferencesNode().getValue();

		pref.setTimeHrOffset(hrSet - hrSys);
		pref.setTimeMnOffset(mnSet - mnSys);
		GekkoUtil.getApplication().updateDateTime(pref.getTimeHrOffset(), pref.getTimeMnOffset());			
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_TimeSettingsPopup_Cancel")
	public void onTimeControlPopupCancel(String topic, UiTimeControlPopupPr data) {
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected PreferencesContext createContext() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(),
				UiPrefSystemPr.class).getContext();
	}


}
