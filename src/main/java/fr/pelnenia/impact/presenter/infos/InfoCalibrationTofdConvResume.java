/*
 * Summarises a TOFD calibration: the name of the global context's current salvo, then the PCS
 * value in the preferred distance unit, then whether the calibration succeeded. listen adds the
 * nested TOFD conversion node, its PCS node and its calibrated node. The PCS is read from that
 * nested node, while the calibrated flag is read from the model's own calibrated node.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoCalibrationTofdConvResume extends AInfoTool<CalibrationTofdConvNode, CalibrationTofdConv> 
{
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	InfoCalibrationTofdConvResume(final IActivity $activity, final CalibrationTofdConvNode calibrationTofdConvNode, final JComponent $componentOwner)
	{
		super($activity, calibrationTofdConvNode, $componentOwner);
	}

	@Override
	protected void listen()
	{
		// createBodyResume reads the PCS from this same nested node rather than from pojo.
		add(getModel().getCalibrationTofdConvNode().getPCSNode());
		add(getModel().getCalibrationTofdConvNode());
		add(getModel().getCalibrationTofdConvNode().getCalibratedNode());
	}
	
	private TransducersNode getTransducersNode()
	{
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}
	
	@Override
	protected void createBodyResume(StringBuffer $text, CalibrationTofdConv pojo, int maxLength)
	{	
		DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2,3).getValue();
		EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
		HTMLInfoBuilder htmlInfoBuilder = new HTMLInfoBuilder ($text, maxLength);
		TransducersNode transducersList=getTransducersNode();
		// The salvo and its emission transducer are taken from the global context's current salvo,
		// not from pojo.
		htmlInfoBuilder.addPIVText(CVModelUtilities.getSalvoName(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue(),DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue().getTransducerEmission(),DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),transducersList.getListTransducerNode()).getValue());

		htmlInfoBuilder.startTable(true);
		
		
		// The PCS goes through MmInchConverter, is formatted with the preferences' (2, 3) format
		// and is labelled with the preferred distance unit.
		String transducterPos =   distanceDF.format(MmInchConverter.get().convertForward(getModel().getCalibrationTofdConvNode().getPCSNode().getValue()))+ " "+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue();
		htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_PCS),transducterPos);
		Boolean calibrationOK = getModel().getCalibratedNode().getValue();
		String calibTxt;
		// A null flag counts as not calibrated and shows the failure label.
		if(calibrationOK != null && calibrationOK) {
			calibTxt = resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_CALIBRATION_OK);
		} else {
			calibTxt = resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_CALIBRATION_KO);
		}
		htmlInfoBuilder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.TOFD.Summary.LBL_CALIBRATION),calibTxt);

		htmlInfoBuilder.finishTable();
	}
}
