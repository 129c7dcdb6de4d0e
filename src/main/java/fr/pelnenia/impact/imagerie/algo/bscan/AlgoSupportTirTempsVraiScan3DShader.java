/*
 * Byte counterpart that fills an Image3DShaderResult. The fragment image is built on the first
 * call and cached in tabTransfert until clearTabTransfert resets it.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.IAlgoSupport;
import fr.pelnenia.impact.imagerie.algo.common.IBScan3DAccessor;

public class AlgoSupportTirTempsVraiScan3DShader implements IAlgoSupport<CoordContext, IBScan3DAccessor, Image3DShaderResult> {
	
	/* ---- Membres ---- */
	public short[] tabTransfert = null;
	
	/* ---- Methodes ---- */
	@Override
	public Image3DShaderResult build(
			CoordContext ctx,
			IBScan3DAccessor acc, 
			Image3DShaderResult output) {
		// Later calls reuse the cached table whatever ctx and acc are passed, so the table must be
		// cleared when they change.
		if (tabTransfert == null) {
			FragmentImageAlgoSupport fia = new FragmentImageAlgoSupport();
			fia.buildFragmentImage(ctx,acc);
			tabTransfert = fia.getFragmentImage();
		}
		// processByte stores a clipped pixel as 0xFF, which reads as -1 in the signed byte array.
		AlgoBScanRoutine.processByte(tabTransfert, acc, acc.getBufferWidth(), output.getData());
		return output;
	}
	
	public void clearTabTransfert() {tabTransfert = null;}
	
}
