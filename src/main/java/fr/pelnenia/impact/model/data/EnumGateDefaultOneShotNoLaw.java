/*
 * Gate constants exposing idSoft; ASCAN_GATE and PIC share one id, so the id doesn't identify a
 * constant.
 */
package fr.pelnenia.impact.model.data;

public enum EnumGateDefaultOneShotNoLaw implements IEnumGate {
	ASCAN_DISPLAY(0x20), ASCAN_GATE(0x00), PIC(0x00);

	private final int idSoft;

	private EnumGateDefaultOneShotNoLaw(int idSoft) {
		this.idSoft = idSoft;
	}

	@Override
	public int getIdSoft() {
		return this.idSoft;
	}
}
