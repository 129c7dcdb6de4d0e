/*
 * Computed list node that turns native trajectory data into RayPath3D objects, one for each shot
 * of each sequence. The balayage constructors take the zone-profile trajectory node of its ATFM
 * node. The single-argument forms use TrueActivity. All constructors reach the last one, which
 * keeps the trajectory node and registers it as a dependency. Each computation builds a fresh
 * list.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.INativeTrajetNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.INativeTrajet;

public class RaypathProfileListNode extends AComputeListNode<RayPath3D> {
	
	private final INativeTrajetNode nativeTrajetNode;
	
	public RaypathProfileListNode(BalayageNode<Balayage> balayageNode) {
		this(balayageNode, TrueActivity.get());
	}
	
	public RaypathProfileListNode(BalayageNode<Balayage> balayageNode, IActivity activity) {
		this(balayageNode.getATFMNode().getZoneProfileNativeTrajetNode(), activity);
	}
	
	public RaypathProfileListNode(INativeTrajetNode nativeTrajetNode) {
		this(nativeTrajetNode, TrueActivity.get());
	}
	
	public RaypathProfileListNode(INativeTrajetNode nativeTrajetNode, IActivity activity) {
		super(activity);
		this.nativeTrajetNode = nativeTrajetNode;
		// Registered as a dependency so that a new trajectory value leads to recomputation.
		addDependency(nativeTrajetNode);
	}

	@Override
	protected ObservableListCore<RayPath3D> computePropertyValue() {
		INativeTrajet nativeTrajet = nativeTrajetNode.getValue();
		ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();
		
		if (nativeTrajet != null) {
			int nbTir = nativeTrajet.getNbTir();
			int nbSeq = nativeTrajet.getNbSeq();
			
			// The buffer is passed back into getTrajet3D on each pass; the returned array is the
			// one read.
			double[] cache = null;
			
			for(int i : MathUtil.count(nbTir * nbSeq)) {
				// Flat index i splits as i/nbTir then i%nbTir: with nbTir 3, i = 7 gives 2 and 1.
				// The first argument is always 0.
				cache = nativeTrajet.getTrajet3D(0, i/nbTir, i%nbTir, cache);
				
				// each point is stored as (x, y, z, time)
				double[] trajectories = new double[3*cache.length/4];
				double[] tps = new double[cache.length/4];
				
				// With 8 cached values, points 0 and 1 copy x,y,z to trajectories[0..2] and [3..5]
				// and times to tps[0] and tps[1]. A length not divisible by 4 leaves trailing
				// values unread.
				for(int j = 0 ; j < cache.length/4 ; j++) {
					System.arraycopy(cache, 4*j, trajectories, 3*j, 3);
					tps[j] = cache[4*j+3];
				}
				raypathList.add(new RayPath3D(trajectories, tps));
			}
		}
		// A null trajectory yields an empty list, not null.
		return raypathList;
	}

}
