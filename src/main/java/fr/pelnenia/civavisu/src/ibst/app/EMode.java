/*
 * Numbers each wave mode with a distinct bit, the same values IbstAppAdapterNode uses for its int
 * mode constants.
 */
package fr.pelnenia.civavisu.src.ibst.app;

public enum EMode {
	MODENOMODE(0),
	MODELqL(1),
	MODETqT1(2),
	MODETqT2(4),
	MODEL(8),
	MODET(16);

	private final int correspondance;

    private EMode(int pCorrespondance) {
        correspondance = pCorrespondance;
    }

	public int getCorrespondance() {
            return correspondance;
        }
}
