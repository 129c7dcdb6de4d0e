/*
 * Fills the short pixel array of an Image3DResult with echo amplitudes. The fragment image is
 * built from ctx and acc on the first call and reused on later calls until clearTabTransfert drops
 * it.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.IAlgoSupport;
import fr.pelnenia.impact.imagerie.algo.common.IBScan3DAccessor;

public class AlgoSupportTirTempsVraiScan3D implements IAlgoSupport<CoordContext, IBScan3DAccessor, Image3DResult> {
	
	/* ---- Membres ---- */
	public short[] tabTransfert = null;
	
	/* ---- Methodes ---- */
	@Override
	public Image3DResult build(
			CoordContext ctx,
			IBScan3DAccessor acc, 
			Image3DResult output) {
		// Once cached, the table ignores ctx and acc, so clearTabTransfert must be called when
		// either of them changes.
		if (tabTransfert == null) {
			FragmentImageAlgoSupport fia = new FragmentImageAlgoSupport();
			fia.buildFragmentImage(ctx,acc);
			tabTransfert = fia.getFragmentImage();
		}
		// The accessor's buffer width is the row stride, so output's array must hold at least that
		// width times the rows indexed.
		AlgoBScanRoutine.processShort(tabTransfert, acc, acc.getBufferWidth(), output.getData());
		return output;
	}
	
	public void clearTabTransfert() {tabTransfert = null;}
	
}
