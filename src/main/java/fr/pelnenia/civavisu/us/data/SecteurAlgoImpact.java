package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image.IImageData;
import fr.pelnenia.civavisu.core.graph.image.algo.PatchRebondSecteurAlgo;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.Arrays;

/**
 * Implémentation de l'algorithme de recherche de l'intervalle de temps associé à chaque pixel
 * à partir d'un ensemble de trajets, les courbes des trajectoires pouvant se croiser.
 */
public abstract class SecteurAlgoImpact implements IDataAlgo
{
    public void buildData (IGraphicData data, IDataAccessor ac, IDataProgress dp)
	throws InterruptedException 
    {
	if (!(ac instanceof SecteurAlgoImpact.Accessor)) throw new IllegalArgumentException ();
	if (!(data instanceof IImageData)) throw new IllegalArgumentException ();

	SecteurAlgoImpact.Accessor  acc = (SecteurAlgoImpact.Accessor)ac;
	IImageData idata = (IImageData)data;
	
	if (idata.isEmpty()) return;

	Contexte ctx = new Contexte ();
	ctx.init (acc, idata, dp);

	IntersectionSet inters = new IntersectionSet ();

	// Rows are scanned top to bottom; the progress covers the second half, 0.5 to 1.0, after init
	// reported the first half while reading the trajectories.
	for (int j = 0; j < ctx.hima; j ++) {
 	    TaskSerializer.checkInterrupt();
	    if (dp != null) dp.setProgressFraction ((j/(double)ctx.hima)*0.5+0.5);
	    
	    // Recherche des intersections de trajets successifs 
	    // de chaque trajet avec l'ensemble des autres trajets
	    int numTraj1=0;
	    int numTraj2=1;
	    boolean startPatch = true;
	    // Adjacent trajectories are paired (0-1, 1-2, ...), so each pixel row is filled by the
	    // patch between two consecutive trajectories. A null or empty trajectory breaks the chain
	    // and the next pair starts afresh.
	    while (numTraj2 < ctx.nbTraj) {
		RayPath  traj1 = ctx.trajets[numTraj1];
		RayPath  traj2 = ctx.trajets[numTraj2];

		// Si un des 2 trajets est absent ou vide,
		// alors "oublier" les 2 trajets et passer à la suite
		if ((traj1 == null) || traj1.isEmpty() ||
		    (traj2 == null) || traj2.isEmpty()) {
		    startPatch = true;
		    numTraj1 ++;
		    numTraj2 ++;
		} else {
		    if (startPatch) {
			// Le 1er trajet traj1 n'a jamais été traité
			inters.cancelAll();
			ctx.intersTrajet (j, traj1.trajectoires, numTraj1, -1, inters);
		    }
		    else {
			// Le 1er trajet traj1 a déjà été traité avec l'autre trajet traj2
			inters.cancelTrajet (numTraj1-1);
		    }
		    ctx.intersTrajet (j, traj2.trajectoires, numTraj2, -1, inters);
		    // These two segments join the first points and the last points of both trajectories,
		    // closing the patch at each end so the row has matching entry and exit crossings.
		    ctx.intersSegment (j, traj1.trajectoires, 0, traj2.trajectoires, 0, inters, numTraj1, numTraj2, -1);
		    ctx.intersSegment (j, traj1.trajectoires, traj1.trajectoires.length-2, traj2.trajectoires, traj2.trajectoires.length-2, inters, numTraj1, numTraj2, -1);

		    drawLine (ctx, j, inters, numTraj1, numTraj2);
		    
		    startPatch = false;
		    numTraj1 ++;
		    numTraj2 ++;
		}
	    }
	}
    }


    private void drawLine (Contexte ctx, int iligne, IntersectionSet inters, int traj1, int traj2)
	throws InterruptedException
    {
	// Sorting by start pixel puts cancelled slots (start = Integer.MAX_VALUE) at the end, so
	// getNext can walk the valid intervals in order along the row.
	inters.sort();
	int iinters=0;

	Intersection deb = inters.getNext (iinters ++);
	if (deb == null) return;
	// The parity of transition crossings tells whether the gap after an interval lies between the
	// two trajectories (inside) or outside them.
	boolean inside = deb.isTrans;
	Intersection fin = null;

	// Prise en compte de l'intervalles de pixels en début de ligne
	// Limitation des pixels à ceux qui sont dans l'image
	if ((deb.numPixFin >= 0) && (deb.numPixDeb < ctx.wima)) {
	    if (deb.numSeg != -1) {
		// Intersections multiples entre un seul trajet et une ligne de pixels:
		// l'intervalle de pixels correspond à un segment de trajet
		for (int i = deb.numPixDeb; i < deb.numPixFin; i ++) {
		    drawPixelTrajet (ctx, iligne, i, deb.numTraj1, deb.numSeg, 0.);
		}
	    }
	    else {
		// Intersection simple entre 2 trajets et une ligne de pixels:
		// l'intervalle de pixels ne correspond pas à un segment de trajet
		for (int i = deb.numPixDeb; i < deb.numPixFin; i ++) {
		    drawPixel (ctx, iligne, i, traj1, traj2);
		}
	    }
	}

	while( (fin = inters.getNext (iinters++)) != null) {
	    // Limitation des pixels à ceux qui sont dans l'image
	    if ((fin.numPixFin >= 0) && (deb.numPixFin < ctx.wima)) {
		if (inside) {
		    // Espace commun entre 2 trajets: temps relié au segment le plus proche
		    for (int i = deb.numPixFin; i < fin.numPixDeb; i ++) {
			drawPixel (ctx, iligne, i, traj1, traj2);
		    }
		}
		else {
		    // Espace hors trajet: minimum de la distance aux 2 trajets
		    for (int i = deb.numPixFin; i < fin.numPixDeb; i ++) {
			drawPixelOutside (ctx, iligne, i, traj1, traj2);
		    }
		}

		// Dessin de l'intervalle de pixels correspondant à un segment de trajet
		if (fin.numSeg != -1) {
		    for (int i = fin.numPixDeb; i < fin.numPixFin; i ++) {
			drawPixelTrajet (ctx, iligne, i, fin.numTraj1, fin.numSeg, 0.);
		    }
		}
		// Dessin de l'intervalle de pixels ne correspondant pas à un segment de trajet
		else {
		    for (int i = fin.numPixDeb; i < fin.numPixFin; i ++) {
			drawPixel (ctx, iligne, i, traj1, traj2);
		    }
		}
	    }
	    // Each transition crossing flips inside/outside for the gap that follows the next
	    // interval; a grazing contact (isTrans false) leaves the state unchanged.
	    inside ^= fin.isTrans;
	    deb = fin;
	}
    }


    // Mise à jour de la donnée en fonction du trajet numTraj et du segment numSeg
    private void drawPixelTrajet (Contexte ctx, int iligne, int icol, int numTraj, int numSeg, double dist)
	throws InterruptedException
    {
	if ((icol < 0) || (icol > ctx.wima-1)) return;
	
	double[]  ptsTraj = ctx.trajets[numTraj].trajectoires;
	double[]  tpsTraj = ctx.trajets[numTraj].tps;
	
	// Calcul de pcmin et pcmax en test les 4 sommets du pixel
	double pcmin = Geometrie.rapproj (ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin+icol*ctx.deltax, ctx.ymin+iligne*ctx.deltay);
	double pcmax       = pcmin;
	double tmp = Geometrie.rapproj (ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin+(icol+1)*ctx.deltax, ctx.ymin+iligne*ctx.deltay);
	if (tmp > pcmax) pcmax = tmp;
	if (tmp < pcmin) pcmin = tmp;
	tmp = Geometrie.rapproj (ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin+icol*ctx.deltax, ctx.ymin+(iligne+1)*ctx.deltay);
	if (tmp > pcmax) pcmax = tmp;
	if (tmp < pcmin) pcmin = tmp;
	tmp = Geometrie.rapproj (ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin+(icol+1)*ctx.deltax, ctx.ymin+(iligne+1)*ctx.deltay);
	if (tmp > pcmax) pcmax = tmp;
	if (tmp < pcmin) pcmin = tmp;
    
	// Corners beyond either end of the segment are clamped to the endpoints, so the time stays
	// within this segment's flight time.
	if (pcmin < 0.) pcmin = 0.;
	if (pcmin > 1.) pcmin = 1.;
	if (pcmax < 0.) pcmax = 0.;
	if (pcmax > 1.) pcmax = 1.;
	
	// Calcul des indices temporels associés aux projections extrêmes du pixel
	double tps = tpsTraj[numSeg]-ctx.acc.getT0(ctx.firstTrajet+numTraj);
	double dt  = ctx.acc.getDt(ctx.firstTrajet+numTraj);
	double tVol = (tpsTraj[numSeg+1]-tpsTraj[numSeg]);
	// Times are turned into sample indices by rounding. For example, with tps=1.0, pcmin=0.25,
	// tVol=2.0 and dt=0.5, imin = (int)(1.5/0.5+0.5) = 3.
	int imin = (int)((tps+pcmin*tVol)/dt+0.5);
	int imax = (int)((tps+pcmax*tVol)/dt+0.5);

	// Corrections pour s'assurer que imin est différent de imax quand les
	// temps correspondent à des valeurs très proches
	if (imin <= 0) {
	    imin = 0;
	    if (imax < 1) imax = 1;
	}
	if (imax >= ctx.nbEchs[numTraj]) {
	    imax = ctx.nbEchs[numTraj];
	    if (imin > ctx.nbEchs[numTraj] - 1) imin = ctx.nbEchs[numTraj] - 1;
	}
	if (imin == imax) imax ++;

	if (imin < imax) {
	    setData (ctx, iligne, icol, numTraj, imin, imax);
	}
    }
    
	
    /**
     * @param ctx le contexte image en cours de calcul
     * @param iligne la ligne de l'image
     * @param icol la colonne du pixel, dans l'image
     * @param imin temps min
     * @param imax temps max
     */
    protected abstract void setData (Contexte ctx, int iligne, int icol, int numTraj, int imin, int imax)
	throws InterruptedException;



    private void drawPixel (Contexte ctx, int iligne, int icol, int numTraj1, int numTraj2)
	throws InterruptedException
    {
	if ((icol < 0) || (icol > ctx.wima-1)) return;
	
	// Calcul itératif de la distance au premier trajet
	double[]  ptsTraj1 = ctx.trajets[numTraj1].trajectoires;
	double    d1=Double.POSITIVE_INFINITY;
	int traj1 = -1;
	int seg1 = -1;
	if (numTraj1 != -1) {
	    for (int j=0; j<ptsTraj1.length/2-1; j++) {
		double tmp = Geometrie.hproj (ptsTraj1[2*j], ptsTraj1[2*j+1], ptsTraj1[2*j+2], ptsTraj1[2*j+3], ctx.xmin+(icol+0.5)*ctx.deltax, ctx.ymin+(iligne+0.5)*ctx.deltay);
		if (tmp < d1) {
		    d1 = tmp;
		    traj1 = numTraj1;
		    seg1 = j;
		}
	    }
	}

	// Calcul itératif de la distance au second trajet
	double[]  ptsTraj2 = ctx.trajets[numTraj2].trajectoires;
	double    d2=Double.POSITIVE_INFINITY;
	int traj2 = -1;
	int seg2 = -1;
	if (numTraj2 != -1) { 
	    for (int j=0; j<ptsTraj2.length/2-1; j++) {
		double tmp = Geometrie.hproj (ptsTraj2[2*j], ptsTraj2[2*j+1], ptsTraj2[2*j+2], ptsTraj2[2*j+3], ctx.xmin+(icol+0.5)*ctx.deltax, ctx.ymin+(iligne+0.5)*ctx.deltay);
		if (tmp < d2) {
		    d2 = tmp;
		    traj2 = numTraj2;
		    seg2 = j;
		}
	    }
	}

	// With reflections, pixels between two non-parallel trajectories that are far from both are
	// left empty. Pixels near both trajectories, or between nearly parallel ones, get the time of
	// the nearer one, unless isProjVectorEquals holds for the two projections.
	if (ctx.hasReflection && traj1 != -1 && traj2 != -1 && traj1 != traj2) {
	    boolean isAngleColinear = isAngleColinear(ctx.trajets[numTraj1], seg1, ctx.trajets[numTraj2], seg2);
	    // The reference is 1.5 times the distance between the first points of the two
	    // trajectories. The name mentions a square, yet the value returned is a plain distance.
	    boolean isDistanceLowerThanDistanceRef = Math.abs(Math.min(d1, d2)) < getDistanceSquareRef(ptsTraj1, ptsTraj2);
	    if (isAngleColinear || isDistanceLowerThanDistanceRef) {
		boolean projVectorEquals = isProjVectorEquals(ctx, iligne, icol, numTraj1, numTraj2, seg1, seg2);
		if (!projVectorEquals) {
		    // When the two distances are equal, the first trajectory wins.
		    if(Double.compare(d1,d2) <= 0){			
			drawPixelTrajet (ctx, iligne, icol, traj1, seg1, d1);
		    }		    
		    else{
			drawPixelTrajet (ctx, iligne, icol, traj2, seg2, d2);
		    }
		}
	    }
	}
	else {
	    // Dessin d'un segment: temps relié au segment le plus proche
	    if (traj1 != -1 || traj2 != -1) {
		if(Double.compare(d1,d2) <= 0){
		    drawPixelTrajet (ctx, iligne, icol, traj1, seg1, d1);
		}
		else{
		    drawPixelTrajet (ctx, iligne, icol, traj2, seg2, d2);
		}
	    }
	}    
    }

    private boolean isProjVectorEquals (Contexte ctx, int iligne, int icol, int numTraj1, int numTraj2, int seg1, int seg2) {
	return PatchRebondSecteurAlgo.isProjVectorEquals(ctx.xmin+(icol+0.5)*ctx.deltax, ctx.ymin+(iligne+0.5)*ctx.deltay, ctx.trajets[numTraj1], seg1, ctx.trajets[numTraj2], seg2, 5.0);
    }

    boolean isAngleColinear (RayPath ray1, int numSeg1, RayPath ray2, int numSeg2) {
	final double sin = PatchRebondSecteurAlgo.computeSinus(ray1, numSeg1, ray2, numSeg2);
	// Segments whose sine is within ±0.2 (about 11.5 degrees) count as collinear.
	return Math.abs(sin) <= 0.2;
    }

    double getDistanceSquareRef (double[] ptsTraj1, double[] ptsTraj2) {
	final double distSquare = (ptsTraj2[0] - ptsTraj1[0]) * (ptsTraj2[0] - ptsTraj1[0]) + (ptsTraj2[1] - ptsTraj1[1]) * (ptsTraj2[1] - ptsTraj1[1]);
	return 1.5 * Math.sqrt(distSquare);
    }

    private void drawPixelOutside (Contexte ctx, int iligne, int icol, int numTraj1, int numTraj2)
	throws InterruptedException
    {
	if ((icol < 0) || (icol > ctx.wima-1)) return;
	
	// Calcul itératif de la distance à l'ensemble des 2 trajets
	double[]  ptsTraj1 = ctx.trajets[numTraj1].trajectoires;
	double[]  ptsTraj2 = ctx.trajets[numTraj2].trajectoires;
	double    d2=Double.POSITIVE_INFINITY;
	int traj = -1;
	int seg = -1;
	if (numTraj1 != -1) { 
	    for (int j=0; j<ptsTraj1.length/2-1; j++) {
		double tmp = Geometrie.hproj (ptsTraj1[2*j], ptsTraj1[2*j+1], ptsTraj1[2*j+2], ptsTraj1[2*j+3], ctx.xmin+(icol+0.5)*ctx.deltax, ctx.ymin+(iligne+0.5)*ctx.deltay);
		if (tmp < d2) {
		    d2 = tmp;
		    traj = numTraj1;
		    seg = j;
		}
	    }
	}

	if (numTraj2 != -1) { 
	    for (int j=0; j<ptsTraj2.length/2-1; j++) {
		double tmp = Geometrie.hproj (ptsTraj2[2*j], ptsTraj2[2*j+1], ptsTraj2[2*j+2], ptsTraj2[2*j+3], ctx.xmin+(icol+0.5)*ctx.deltax, ctx.ymin+(iligne+0.5)*ctx.deltay);
		if (tmp < d2) {
		    d2 = tmp;
		    traj = numTraj2;
		    seg = j;
		}
	    }
	}

	if (traj != -1) {
	    // Outside the patch, only pixels closer than the reference distance get a time, and never
	    // less than 1.0, so a pixel next to a trajectory is still filled when the two start points
	    // are close together.
	    final boolean isDistanceLowerThanDistanceRef = Math.abs(d2) < Math.max(1.0, getDistanceSquareRef(ptsTraj1, ptsTraj2));
	    if (isDistanceLowerThanDistanceRef) {
		drawPixelTrajet (ctx, iligne, icol, traj, seg, d2);
	    }

	}
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    protected static class Contexte
    {
	Accessor  acc;
	IImageData idata;
	short[]   data;
	private double xmin, xmax, deltax;
	private double ymin, ymax, deltay;
	protected int wima;
	private int hima;
	private int firstTrajet, nbTraj;
	private RayPath[]  trajets;
	private int[]      nbEchs;
	private double []  t0;
	private double []  tf;
	private boolean hasReflection;
        
	public void init (Accessor accessor, IImageData idata, IDataProgress dp)
	    throws InterruptedException
	{
	    this.acc = accessor;
	    this.idata = idata;
	    data = idata.getData();

	    xmin = idata.getXmin(); xmax = idata.getXmax();
	    ymin = idata.getYmin(); ymax = idata.getYmax();
	    wima = idata.getWidth();
	    hima = idata.getHeight();
	    // Pixel size in world units; pixel i spans from xmin+i*deltax to xmin+(i+1)*deltax.
	    deltax = (xmax-xmin)/wima;
	    deltay = (ymax-ymin)/hima;
	 
	    // Lecture, mise en forme, et limitation aux fenêtres temporelles de chaque trajet
	    firstTrajet = acc.getFirstTrajetNum();
	    nbTraj =  acc.getNbTrajets();

	    trajets = new RayPath[nbTraj];
	    nbEchs = new int[nbTraj];
	    t0 = new double[nbTraj];
	    tf = new double[nbTraj];
        
	    this.hasReflection = false;
	    
	    for (int i=0; i < nbTraj; i++) {
 		TaskSerializer.checkInterrupt();
		if (dp != null) dp.setProgressFraction (0.5*i/nbTraj);
		nbEchs[i] = acc.getNbEch(firstTrajet+i);             
		t0[i] = acc.getT0(firstTrajet+i);                    
		tf[i] = t0[i] + (nbEchs[i]-1)*acc.getDt (firstTrajet+i);  

		RayPath rayPath = acc.getTrajDesc(firstTrajet+i);
	
		// A trajectory with no path, one sample or less, or a window that is not increasing is
		// left null, which makes buildData skip every pair that includes it.
		if (rayPath != null && Double.compare(t0[i], tf[i]) < 0  && nbEchs[i] > 1) {
		    // Each path is cut to the time window of its samples, so the segment times stay within
		    // [t0, tf].
		    trajets[i] = rayPath.limit(t0[i], tf[i]);
		    hasReflection |= PatchRebondSecteurAlgo.hasReflection(trajets[i]);		    
		}
	    }
	}
	
	// Boucle sur l'ensemble des points du trajet et recherche des intersections 
	// de chaque segment du trajet avec la ligne iligne du tableau de pixels
	public IntersectionSet intersTrajet (int iligne, double[] trajet, int numTraj1, int numTraj2, IntersectionSet inters)
	{		
	    for (int i = 0; i < trajet.length/2-1; i ++) {
		inters = intersSegment (iligne, trajet, 2*i, trajet, 2*(i+1), inters, numTraj1, numTraj2, i);
	    }
	    return inters;
	}
	
	// Si le segment pt1-pt2 traverse la ligne iligne du tableau de pixels,
	// alors calcul des 2 extrémités du segment contenu dans la ligne
	public IntersectionSet intersSegment (int iligne, double[] pt1, int offset1, double[] pt2, int offset2, 
					      IntersectionSet inters, int numTraj1, int numTraj2, int numSeg) 
	{
	    if (inters == null) inters = new IntersectionSet();

	    double yligmin = iligne*deltay+ymin;
	    double yligmax = (iligne+1)*deltay+ymin;

	    double x1 = pt1[offset1]; double y1 = pt1[offset1+1];  
	    double x2 = pt2[offset2]; double y2 = pt2[offset2+1];  
	    double x2moinsx1 = x2-x1;
	    
	    boolean transition = false;
	    // rapmin and rapmax are the fractions along the segment at which it crosses the bottom and
	    // top of the row band. The segment's x extent is clipped to the part inside the band.
	    if (y2 != y1) {
		double rapmin = (yligmin-y1)/(y2-y1);
		double rapmax = (yligmax-y1)/(y2-y1);
		
		if (rapmin < 0.0) { 
		    if (rapmax <= 0.0) return (inters);
		    if (rapmax < 1.0) x2 = x1 + rapmax*x2moinsx1;
		}
		else if (rapmin <= 1.0) { 
		    if (rapmax <= 0.0) {
			x2 = x1 + rapmin*x2moinsx1;
		    } else if (rapmax < 1.0) {
			x2 = x1 + rapmax*x2moinsx1;
			x1 = x1 + rapmin*x2moinsx1;
		    } else {
			x1 = x1 + rapmin*x2moinsx1;
		    }
		    // The crossing counts as a transition only when the segment truly passes through the
		    // band, not when it just starts or ends on the lower edge. This gives the even/odd
		    // parity used by drawLine.
		    if ((rapmin != 0. || rapmax < 0) && (Double.compare(rapmin, 1.) != 0 || rapmax > 1)) transition = true;
		}
		else if (rapmax <= 0.) {
		    // Segment entier conservé
		}
		else if (rapmax < 1.) {
		    x1 = x1 + rapmax*x2moinsx1;
		}
		else return (inters);
	    }
	    else if ((y1-yligmin)*(y1-yligmax) > 0.0 ||Double.compare(y1, yligmax)==0) return (inters);
	    
	    int i1 = (int)((x1-xmin)/deltax);
	    int i2 = (int)((x2-xmin)/deltax);
	    int imin = Math.min(i1, i2);
	    int imax = Math.max(i1, i2);

	    // The end pixel is exclusive, hence imax+1. The indices can fall outside the image;
	    // drawLine and the pixel methods clip them.
	    inters.addInters(imin, imax+1, transition, numTraj1, numTraj2, numSeg);
	
	    return (inters);
	}

	public Accessor getAcc()
	{
	    return this.acc;
	}
    }


    // Structure de données auxiliaire:
    // Couple d'intervalles de pixels correspondant à un intervalle de pixels d'un trajet,
    // ou à un intervalle de pixels qui ne correspond pas à un trajet
    private static class Intersection implements Comparable<Intersection>
    {
	public int     numPixDeb;
	public int     numPixFin;
	public boolean isTrans;
	public int     numTraj1;
	public int     numTraj2;
	public int     numSeg;

	public Intersection ()
	{
	    // An empty slot is marked by numPixDeb = Integer.MAX_VALUE.
	    this (Integer.MAX_VALUE, Integer.MAX_VALUE, false, -1, -1, -1);
	}

	public Intersection (int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg)
	{
	    this.numPixDeb = numPixDeb;
	    this.numPixFin = numPixFin;
	    this.isTrans   = isTrans;
	    this.numTraj1  = numTraj1;
	    this.numTraj2  = numTraj2;
	    this.numSeg     = numSeg;
	}
	
	public int compareTo(Intersection o)
	{
	    int onumPixDeb = (o).numPixDeb;
	    // Only the start pixel is compared, so intervals with the same start have no defined order
	    // among themselves.
	    return (numPixDeb > onumPixDeb ? 1 : (numPixDeb == onumPixDeb ? 0 : -1));
	}
    }
    

    private static class IntersectionSet
    {
	private int num = 0;
	private Intersection[] inters;

	public 	IntersectionSet ()
	{
	    inters = new Intersection[2];
	    inters[0] = new Intersection ();
	    inters[1] = new Intersection ();
	}

	/**
	 * Finds a free slot, starting at the rotating cursor num. When no slot is free the array
	 * doubles, and the new upper half is filled with empty slots.
	 */
	public Intersection addInters (int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg)
	{
	    boolean found = false;
	    for (int i=0, n=inters.length; i<n; i++) {
		if (inters[num].numPixDeb == Integer.MAX_VALUE) {
		    found = true;
		    break;
		}
		num = (num+1)%n;
	    }
	    if (found) {
		inters[num].numPixDeb = numPixDeb;
		inters[num].numPixFin = numPixFin;
		inters[num].isTrans   = isTrans;
		inters[num].numTraj1  = numTraj1;
		inters[num].numTraj2  = numTraj2;
		inters[num].numSeg     = numSeg;
	    }
	    else {
		Intersection[] tmp = inters;
		inters = new Intersection[2*tmp.length];
		System.arraycopy (tmp, 0, inters, 0, tmp.length);
		num = tmp.length;
		inters[num] = new Intersection (numPixDeb, numPixFin, isTrans, numTraj1, numTraj2, numSeg);
		for (int i=tmp.length+1; i<inters.length; i++) {
		    inters[i] = new Intersection ();
		}
	    }
	    Intersection last = inters[num];
	    num = (num+1)%inters.length;

	    return last;
	}

	public void sort ()
	{
	    Arrays.sort(inters);
	}

	/**
	 * Frees every interval that involves numTraj, then sorts so the free slots go to the end.
	 */
	public void cancelTrajet (int numTraj) 
	{
	    for (int i = 0; i < inters.length; i ++) {
		if ((inters[i].numTraj1 == numTraj) || (inters[i].numTraj2 == numTraj))  {
		    inters[i].numPixDeb = Integer.MAX_VALUE;
		}
	    }
	    sort ();
	}

	/**
	 * No sort is needed here, since every slot becomes empty.
	 */
	public void cancelAll()
	{
	    for (int i = 0; i < inters.length; i ++) {
		inters[i].numPixDeb = Integer.MAX_VALUE;
	    }
	}

	/**
	 * Returns the first valid interval at or after index n, or null. After a sort, this walks the
	 * intervals in order.
	 */
	public Intersection getNext (int n)
	{
	    for (int i=n; i<inters.length; i++) {
		if (inters[i].numPixDeb != Integer.MAX_VALUE) {
		    return inters[i];
		}
	    }
	    return null;
	}
    }



    ////////////////////////////////////////////////////////////////////////////////////////////
    public interface Accessor extends IDataAccessor
    {
        /**
         * Retourne le numéro du premier trajet
         * @return le numéro du premier trajet
         */
	public int getFirstTrajetNum ();	
	
        /**
         * Retourne le nombre de trajets
         * @return le nombre de trajets
         */
	public int getNbTrajets() 
	    throws InterruptedException;
        
        /**
         * Retourne un trajet
         * @param numTraj le numéro du trajet
         * @return le trajet
         */
	public RayPath getTrajDesc (int numTraj)
	    throws InterruptedException;

        /**
         * Retourne le nombre d'échantillons temporels du trajet numTraj
         * @param numTraj le numéro du trajet
         * @return le nombre d'échantillons temporels du trajet numTraj
         */
	public int getNbEch (int numTraj)
	    throws InterruptedException;

        /**
         * Retourne le temps initial du trajet numTraj
         * @param numTraj le numéro du trajet
         * @return le temps initial du trajet numTraj
         */
	public double getT0  (int numTraj)
	    throws InterruptedException;

        /**
         * Retourne le pas de discrétisation temporelle du trajet numTraj
         * @param numTraj le numéro du trajet
         * @return le pas de discrétisation temporelle du trajet numTraj
         */
	public double getDt  (int numTraj)
	    throws InterruptedException;
    }

}
