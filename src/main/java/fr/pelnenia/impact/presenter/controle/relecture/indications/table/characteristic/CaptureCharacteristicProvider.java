/*
 * Holds a fixed set of table characteristics in two parallel lists, each characteristic and its
 * identifier at the same index, so a column index picks both. The empty variant yields zero
 * columns.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe par defaut qui contient l'ensemble des caracteristics
 *
 */
public class CaptureCharacteristicProvider  implements ICaptureCharacteristicProvider{
	
	private final List<String> ids;
	private final List<ICaptureCharacteristic> caracteristics;
	
	/**
	 * ProviderVide ( Contient rien)
	 * @return
	 */
	public static ICaptureCharacteristicProvider buildEmpty() {
		return new CaptureCharacteristicProvider(new ArrayList<>());
	}
	/**
	 * Copies each entry of the given list in order, so later changes to that list have no effect
	 * here. A null list throws a NullPointerException in the loop.
	 */
	public CaptureCharacteristicProvider(List<ICaptureCharacteristic> characteristics) {
		super();
		ids = new ArrayList<>();
		caracteristics = new ArrayList<>();
		for(ICaptureCharacteristic chara: characteristics) {
			caracteristics.add(chara);
			ids.add(chara.getIdentifiant());
		}
	}
	
	@Override
	public List<ICaptureCharacteristic> getCharacteristics() {
		return caracteristics;
	}

	@Override
	public List<String> getCharacteristicIds() {
		return ids;
	}


}
