/*
 * Lists, for each characteristic of the model, the measure that the review table manager holds for
 * it. Each characteristic id is matched to a capture characteristic. Only when that match and a
 * measure both exist does it append an "Indication #n" heading and a borderless table with the
 * measure name and, when set, the unit. Characteristics without a match or a measure add nothing
 * but still use up a number.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundleEditable;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.model.CharacteristicsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;

import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

public class InfoCharacteristics extends AInfoTool<CharacteristicsNode, Characteristics>
{

	public InfoCharacteristics(IActivity $activity, CharacteristicsNode $propTable,
			JComponent $componentOwner) {
		super($activity, $propTable, $componentOwner);
	}

	/**
	 * This instance field is initialised after the superclass constructor returns, from the review
	 * view provider's singleton.
	 */
	private final ICaptureTableMeasureManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications().getIndicationModel().getTableCharacteristicManager();

	private static final IResourceBundleEditable resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	@Override
	protected void listen()
	{
		add(getModel());
	}

	@Override
	protected void createBodyResume(StringBuffer $text, Characteristics pojo, int maxLength)
	{
		List<Characteristic> characteristicList = pojo.getCharacteristic();
		HTMLInfoBuilder htmlInfoBuilder = new HTMLInfoBuilder ($text, maxLength);
		// i goes up for every characteristic, shown or not: if the second of three has no measure,
		// the headings read #1 and #3.
		int i=1;
		for(Characteristic chara : characteristicList){
			Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
			if(charaOpt.isPresent()){
				CaptureCharacteristicUtil.CaptureCharacteristic characteristic = charaOpt.get();
				if(manager.getMeasure(characteristic).isPresent()){
					ICaptureTableMeasure captureMeasure = manager.getMeasure(characteristic).get();
					String pivText = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.LBL_INDICATION) + " #" + i;
					htmlInfoBuilder.addPIVText(pivText);
					htmlInfoBuilder.startTable(false);
					htmlInfoBuilder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.General.LBL_MEASURE), resourceBundle.getString(captureMeasure.getBundleKeyName()));
					if(chara.getUnit()!=null){
						// The unit row is added only when the characteristic has a unit; its label
						// comes from the bundle key for that unit.
						htmlInfoBuilder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.General.LBL_UNIT),resourceBundle.getString(CVLangUtils.getBundleKey(chara.getUnit())));
					}
					// Closes the table with the true flag, unlike the other summaries, which use
					// the no-argument finishTable.
					htmlInfoBuilder.finishTable(true);
				}
			}
			i++;
		}
	}

}
