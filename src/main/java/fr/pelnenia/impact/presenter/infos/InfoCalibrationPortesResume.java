/*
 * Builds an HTML summary of one salvo's gates. listen passes the inherited add the preference,
 * wedge, TOFD calibration, scan, material and gate nodes. The three-argument createBodyResume
 * finds the salvo in the calibration salvo list and hands over to the four-argument one. That
 * method writes the salvo name, then a table for the synchronisation gate when there is one, then
 * one table per gate, or a single "none" table when the gate list is empty. Sound-path gate ranges
 * are turned into depth by a converter built from the current impact, distance unit and salvo
 * before they are formatted.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

public class InfoCalibrationPortesResume extends AInfoRafale {

	/**
	 * The bundle reference is taken once, when the class is loaded, and shared by every instance.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	/**
	 * The pattern "0.#" keeps at most one decimal and drops a trailing zero, so 12.34 prints as
	 * 12.3 and 5.0 as 5, with the locale's separator; it is used for TOFD salvos and for the TOF
	 * A-scan unit.
	 */
	private static final DecimalFormat	formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

	InfoCalibrationPortesResume(final IActivity $activity, final RafaleNode $model, final JComponent $componentOwner)
	{
		super($activity, $model, $componentOwner);		
	}
	
	@Override
	protected void listen()
	{
		// The superclass's own registrations come first; this class then adds the nodes specific
		// to the gate summary.
		super.listen();

		add(getPreferencesNode().getAmpUnitNode());
		// The distance unit goes into every depth converter, and the A-scan unit decides the TOF
		// branch in createBodyResume.
		add(getPreferencesNode().getEnumUnitNode());
		add(getPreferencesNode().getEnumAScanUnitNode());
		
		add(getSabotNode().getGeometrieSabotNode());
		add(getSabotNode().getGeometrieSabotNode().getVitesseNode());
		add(getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode());
		add(getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
		add(getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());
		
		add(getCalibrationTofdConvNode());
		
		add(getBalayageNode().getBalayageSectorielNode().getTypeOndeNode());
		add(getBalayageNode().getBalayageElectroniqueNode().getTypeOndeNode());
		
		add(getPieceNode().getMateriauNode().getVitesseOndeLNode());
		add(getPieceNode().getMateriauNode().getVitesseOndeTNode());
		
		
		// The start and depth nodes of this salvo's gate set.
		add(getModel().getPortesNode().getDepartNode());
		add(getModel().getPortesNode().getProfondeurNode());
	}
	
	private PreferencesNode getPreferencesNode()
	{
		return getFacade().getPreferencesNode();
	}
	
	/**
	 * The wedge comes from the emission transducer of the salvo held by getModel().
	 */
	private SabotNode getSabotNode()
	{
		return getModel().getTransducerEmissionNode().getSabotNode();
	}
	
	private CalibrationTofdConvNode getCalibrationTofdConvNode()
	{
		return getModel().getCalibrationTirsNode().getCalibrationTofdConvNode();
	}
	
	@SuppressWarnings("unchecked")
	private BalayageNode<Balayage> getBalayageNode()
	{
		return getModel().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}
	
	/**
	 * The piece parameters come from the facade's preparation and verification branch, not from
	 * the salvo.
	 */
	private PieceParametriqueNode getPieceNode()
	{
		return getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	protected void createBodyResume(StringBuffer $text, Rafale pojo, int numRafale, int maxLength)
	{
		boolean isTOFD=ImpactTools.isTOFDMode(pojo);
		boolean isTOF = getFacade().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF ? true : false;

		// When the salvo is not TOFD and the A-scan unit is not TOF, the format comes from the
		// preferences node called with 2 and 3. Otherwise the static "0.#" formatter is used, so
		// 12.345 shows as 12.3.
		DecimalFormat df = (!isTOFD && !isTOF) ? getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue() : formatter;
		HTMLInfoBuilder htmlInfoBuilder = new HTMLInfoBuilder ($text, maxLength);
		TransducersNode transducersList=ACVPresenter.getFacade().getImpactNode().getPrepVerifNode().getTransducersNode();
		RafalesNode rafalesNode=ACVPresenter.getFacade().getImpactNode().getCalibrationNode().getRafalesNode();
		// Without a gate container nothing is appended, not even the salvo name.
		if(pojo.getPortes()!=null){
			Transducer t=pojo.getTransducerReception();
			// The salvo name is resolved from the salvo, its reception transducer and the full
			// salvo and transducer lists.
			htmlInfoBuilder.addPIVText(CVModelUtilities.getSalvoName(pojo,t,rafalesNode.getListRafaleNode(),transducersList.getListTransducerNode()).getValue());
			Porte porteSynchro=pojo.getPortes().getPorteSynchro();
			// The synchronisation gate gets its own table, named after the fixed synchronisation
			// id rather than a list position.
			if(porteSynchro!=null){

				htmlInfoBuilder.addPIVIndentText(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_GATE)+" "+CVModelUtilities.getGateName(ModelConstants.SYNCHRO_GATE_ID).getValue());
				htmlInfoBuilder.startTable(true);
				
				PreferencesNode preferencesNode=getFacade().getPreferencesNode();
				IUnitFormatter ampUnitFormatter = UnitFormatterBuilder.build(ImpactUnitTools.get().getAmpUnitNode(1));
				String depthUnit=ImpactUnitTools.get().getDepthUnitSuffix(pojo);
				// For the synchronisation gate the converter's last flag is false; in the loop
				// below it is true only for synchronised gates.
				Converter<Double, Double> depthConverter =TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(getFacade().getImpactNode().getValue(), preferencesNode.getEnumUnitNode().getValue(), getModel().getValue(),false);

				// Marks the gate as synchronising, with an empty value column.
				htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISANTE), "");
				
				htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION), resourceBundle.getString(CVLangUtils.getBundleKey(porteSynchro.getDetection())));
				htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD), ampUnitFormatter.formatWithUnit(porteSynchro.getThreshold().getLevel()));

				double start=0d;
				double end=0d;
				// Sound-path ranges go through the depth converter and depth ranges are shown as
				// stored. Any other range type throws UnsupportedOperationException, which stops
				// the rest of the summary.
				if(porteSynchro.getRange() instanceof SoundpathRange){
					double startR=((SoundpathRange)porteSynchro.getRange()).getStart();
					double endR=((SoundpathRange)porteSynchro.getRange()).getEnd();
					start=depthConverter.convertForward(startR);
					end=depthConverter.convertForward(endR);
				}else if(porteSynchro.getRange() instanceof DepthRange){
					start=((DepthRange)porteSynchro.getRange()).getStart();
					end=((DepthRange)porteSynchro.getRange()).getEnd();
				}else{
					throw new UnsupportedOperationException();
				}

				htmlInfoBuilder.addRowWithBorder();
				htmlInfoBuilder.addColumnHeader(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_WIDTH));
				htmlInfoBuilder.addColumnSeparator();
				// In TOF mode the values are formatted as they are. Otherwise the width and both
				// bounds first go through MmInchConverter. With start 10 and end 25 the row reads
				// "15 unit [10 - 25 unit]" before conversion. The width is end minus start, so an
				// end below the start gives a negative width.
				if (isTOF) {
					htmlInfoBuilder.addColumnRight(df.format((end-start)) + " " + depthUnit  + " [" + df.format(start) + " - " + df.format(end) + " " + depthUnit + "]");
				} else {
			    	htmlInfoBuilder.addColumnRight(df.format(MmInchConverter.get().convertForward(end-start)) + " " + depthUnit  + " [" + df.format(MmInchConverter.get().convertForward(start)) + " - " + df.format(MmInchConverter.get().convertForward(end)) + " " + depthUnit + "]");
				}
				htmlInfoBuilder.addEndRow();
			
				htmlInfoBuilder.finishTable();
			}
			
			List<Porte> portesList=pojo.getPortes().getPorte();
			for (int i = 0; i < portesList.size(); i++) {
				Porte porte = portesList.get(i);
				// Gates are named by their position i in the list, not by their id.
				String gateName=resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_GATE)+" "+CVModelUtilities.getGateName(i).getValue();
				htmlInfoBuilder.startTable(true);
				// Any range that is not a sound path is labelled true depth, even a type that is
				// rejected further down.
				String gateMode = porte.getRange() instanceof SoundpathRange ? resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_SOUNDPATH) : resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.RDB_TYPE_TRUEDEPTH);
				PreferencesNode preferencesNode=getFacade().getPreferencesNode();
				IUnitFormatter ampUnitFormatter = UnitFormatterBuilder.build(ImpactUnitTools.get().getAmpUnitNode(1));
				String depthUnit=ImpactUnitTools.get().getDepthUnitSuffix(pojo);
				// The converter is rebuilt for every gate, with the flag set to true only when the
				// gate is synchronised.
				Converter<Double, Double> depthConverter =TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(getFacade().getImpactNode().getValue(), preferencesNode.getEnumUnitNode().getValue(), getModel().getValue(), porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE ? true:false);
				if(porte.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE){
					htmlInfoBuilder.addRowWithBorder();
					htmlInfoBuilder.addColumnHeader(gateName+" "+resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE));
					htmlInfoBuilder.addColumnSeparator();
					// A gate whose synchro id differs from its own id shows the name of the gate
					// it refers to; a gate that points at itself shows the "none" label.
					if(porte.getSynchroId()!=porte.getId()){
						htmlInfoBuilder.addColumnRight(CVModelUtilities.getGateName(porte.getSynchroId()).getValue());
					}else{
						htmlInfoBuilder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE));		
					}
					htmlInfoBuilder.addEndRow();
				}
				
				
				// The mode row is left out for L0 scans and mono salvos.
				if (!ImpactTools.isBalayageL0(pojo) && !ImpactTools.isMono(pojo)) {
					htmlInfoBuilder.addFullRow(gateName+" "+resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_MODE), gateMode);
				}
				htmlInfoBuilder.addFullRow(gateName+" "+resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.LBL_DETECTION), resourceBundle.getString(CVLangUtils.getBundleKey(porte.getDetection())));
				// The threshold level is printed through the formatter built from the amplitude
				// unit node obtained with index 1.
				htmlInfoBuilder.addFullRow(gateName+" "+resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD), ampUnitFormatter.formatWithUnit(porte.getThreshold().getLevel()));

				double start=0d;
				double end=0d;
				if(porte.getRange() instanceof SoundpathRange){
					double startR=((SoundpathRange)porte.getRange()).getStart();
					double endR=((SoundpathRange)porte.getRange()).getEnd();
					start=depthConverter.convertForward(startR);
					end=depthConverter.convertForward(endR);
				}else if(porte.getRange() instanceof DepthRange){
					start=((DepthRange)porte.getRange()).getStart();
					end=((DepthRange)porte.getRange()).getEnd();
				}else{
					throw new UnsupportedOperationException();
				}

				htmlInfoBuilder.addRowWithBorder();
				htmlInfoBuilder.addColumnHeader(gateName+" "+resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_WIDTH));
				htmlInfoBuilder.addColumnSeparator();
				// Same TOF or mm/inch choice as for the synchronisation gate, with the width and
				// bounds of this gate.
				if (isTOF) {
					htmlInfoBuilder.addColumnRight(df.format((end-start)) + " " + depthUnit  + " [" + df.format(start) + " - " + df.format(end) + " " + depthUnit + "]");
				} else {
			    	htmlInfoBuilder.addColumnRight(df.format(MmInchConverter.get().convertForward(end-start)) + " " + depthUnit  + " [" + df.format(MmInchConverter.get().convertForward(start)) + " - " + df.format(MmInchConverter.get().convertForward(end)) + " " + depthUnit + "]");
				}
				htmlInfoBuilder.addEndRow();
			
				htmlInfoBuilder.finishTable();
				}
			

			// An empty list made the loop write nothing; a fresh builder over the same buffer and
			// length then appends a single "none" row.
			if(pojo.getPortes().getPorte().isEmpty()){
				htmlInfoBuilder = new HTMLInfoBuilder ($text, maxLength);
				htmlInfoBuilder.startTable(true);
				htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_NONE)," ");			
				htmlInfoBuilder.finishTable();
			}

		}	
	}

	@Override
	protected void createBodyResume(StringBuffer $text, Rafale pojo, int maxLength)
	{
		// The salvo's position in the calibration salvo list plus one is passed on as its number,
		// so the first salvo is number 1.
		int i =CVModelUtilities.getIndexRafale(pojo, ACVPresenter.getFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode());
		createBodyResume($text, pojo, (i+1) ,maxLength); 	
	}
		

}
