/*
 * Three gate constants with distinct idSoft values, exposed through IEnumGate.getIdSoft.
 */
package fr.pelnenia.impact.model.data;

public enum EnumGateCalibTofdConf implements IEnumGate {
	SIGNAL(0x20), PIC_BACKWALL(0x00), PIC_LATERAL(0x01);
	private final int idSoft;

	private EnumGateCalibTofdConf(int idSoft) {
		this.idSoft = idSoft;
	}

	@Override
	public int getIdSoft() {
		return this.idSoft;
	}
}
