package fr.pelnenia.civavisu.core.util;

import fr.pelnenia.xtools.geom.g2d.Point2d;

public class RayPath implements Cloneable 
{
    /**  
     *   trajectoires contient les positions des points du rayon
     *   [x1, y1, x2, y2, ...]
     */
    public double[] trajectoires;

    /** 
     *  tps contient les temps de passage sur chaque point
     */
    public double[] tps;

    
    /**
     *  Un rayon est gere par etape:
     * Une etape d'un rayon est caracterisee par <(x1,y1),(x2,y2),delta_t>
     * On passe du point1 au point2 en delta_t
     */
    public RayPath(double[] trajectoires, double[] tps){
	if(trajectoires==null || tps==null){throw new IllegalArgumentException();}
	// Two coordinates per time value. A single point is stored as an empty ray, because a ray
	// needs at least one segment.
	if(trajectoires.length != 2*tps.length){throw new IllegalArgumentException();}
	if(tps.length==1){
	    // le rayon n'existe que si l'on a au moins deux points
	    this.trajectoires = new double[0];
	    this.tps = new double[0];
	} else {
	    // The arrays are stored as given, not copied, so later changes by the caller show through.
	    this.trajectoires = trajectoires;
	    this.tps = tps;
	}
    }


    /** 
     * @return le nombre de points du rayon, nbSeg+1 
     */
    public int getNbPts(){
	return tps.length;
    }

    /** 
     * @param indexOfPoint un entier compris entre 0 et ...getNbPts()-1
     *
     * @return indexOfPoint le temps associe à indexOfPoint 
     *
     * @see #getNbPts()
     */
    public double getTime(int indexOfPoint){
	return tps[indexOfPoint];
    }

    /** 
     * @return le nombre de segments du rayon 
     */
    public int getNbSegments(){
	return tps.length-1;
    }

    /** 
     * @param numSeg le numero du segment (0->getNbSegments()-1)
     * considere
     * @return le temps du point startPoint du segemnt
     */
    public double startTime(int numSeg){
	return tps[numSeg];
    }
    /** 
     * @param numSeg le numero du segment (0->getNbSegments()-1)
     * considere
     * @return le temps du point endPoint du segemnt
     */
    public double endTime(int numSeg){
	return tps[numSeg+1];
    }
    /** 
     * @param numSeg le numero du segment (0->getNbSegments()-1)
     * considere
     * @return la coord x du point startPoint du segemnt
     */
    public double startX(int numSeg){
	return trajectoires[2*numSeg];
    }
    /** 
     * @param numSeg le numero du segment (0->getNbSegments()-1)
     * considere
     * @return la coord x du point endPoint du segemnt
     */
    public double endX(int numSeg){
	return trajectoires[2*numSeg+2];
    }
    /** 
     * @param numSeg le numero du segment (0->getNbSegments()-1)
     * considere
     * @return la coord y du point startPoint du segemnt
     */
    public double startY(int numSeg){
	return trajectoires[2*numSeg+1];
    }
    /** 
     * @param numSeg le numero du segment (0->getNbSegments()-1)
     * considere
     * @return la coord y du point endPoint du segemnt
     */
    public double endY(int numSeg){
	return trajectoires[2*numSeg+3];
    }


    /* ************************************************************	** */
    // Methodes
    /* ************************************************************	** */
    


    /** 
     * @param tstart temps minimum 
     * @param tend temps maximum
     * @return un rayon qui est limite entre les temps tstart et tend.
     * null si ce n'est pas possible 
     */
    public RayPath limit(double tstart, double tend) {
	if(tend<=tstart){throw new IllegalArgumentException();}
	assert(tps.length==0 || tps.length>1);
	if(tps.length==0){ return (RayPath)clone(); }
	int nbSegs = tps.length-1;
	
	// Numero des segments
	int first = 0, last = nbSegs-1;
	// Moves first forward to the segment that contains tstart, and last back to the one that
	// contains tend. Both stop at first == last, so at least one segment is kept.
	while(first < last){
	    if(tstart<tps[first+1]){break;}
	    ++first;
	}
	while(first < last){
	    if(tend>tps[last]){break;}
	    --last;
	}
	
	nbSegs = last-first+1;
	double newtps[] = new double[nbSegs+1], newtraj[] = new double[2*nbSegs+2];
	// Copie des points des segments retenus
	for(int i = 0; i < nbSegs+1 ; i++){
	    newtps[i] = tps[i+first];
	    newtraj[2*i] = trajectoires[2*(i+first)];
	    newtraj[2*i+1] = trajectoires[2*(i+first)+1];
	}
	 
	// Répartition de deltat au sein du premier et du dernier segment
	double rap = (tstart-tps[first])/(tps[first+1]-tps[first]);
	if(rap > 1.0){return null;} // erreur de calcul
	if(rap > 0){
	    newtraj[0] = trajectoires[2*first] + 
		rap*(trajectoires[2*first+2]-trajectoires[2*first]);
	    newtraj[1] = trajectoires[2*first+1] + 
		rap*(trajectoires[2*first+3]-trajectoires[2*first+1]);
	    newtps[0] = tstart;
	}
	rap = (tend-tps[last])/(tps[last+1]-tps[last]);
	// The end point is clipped the same way. If rap >= 1, tend is past the ray end and the
	// original end is kept.
	if(rap < 0.0){return null;} // erreur de calcul
	if(rap < 1.0){
	    newtraj[2*nbSegs] = trajectoires[2*last] + 
		rap*(trajectoires[2*last+2]-trajectoires[2*last]);
	    newtraj[2*nbSegs+1] = trajectoires[2*last+1] + 
		rap*(trajectoires[2*last+3]-trajectoires[2*last+1]);
	    newtps[nbSegs] = tend;
	}
	return new RayPath(newtraj, newtps);
    }


    /* ************************************************************	** */
    // Services
    /* ************************************************************	** */
    
    /** 
     * @return true si le rayon est vide
     */
    public boolean isEmpty(){
	return trajectoires == null || trajectoires.length == 0;
    }
    

    /**
     *  returne l'objet Point2d qui correspond à la position d'un 
     * rayon au temps t,
     *
     * @param t temps
     * @return un objet Point2d représentant sa position
     *
     * @see Point2d
     */
    public Point2d getPosition(double t){
	if(tps==null || tps.length<2){return null;}
	if(t<tps[0]){return null;}
	if(t>tps[tps.length-1]){return null;}
	
	for(int i = 0; i < tps.length - 1; i++){
	    if(t>tps[i+1]){
		continue;
	    }
	    // t <= tps[i+1]
	    double x1 = trajectoires[2*i], y1 = trajectoires[2*i+1];
	    double r = tps[i+1] - tps[i];
	    // A zero-duration segment would divide by zero, so its start point is returned.
	    if(r==0.0){return new Point2d(x1, y1);} 
	    double x2 = trajectoires[2*i+2], y2 = trajectoires[2*i+3];
	    r = (t-tps[i]) /r;
	    return new Point2d(x1+r*(x2-x1), y1+r*(y2-y1));
	}
	return null;
    }


    /**
     *  Numero du segment du rayon par lequel il passe a l'instant t,
     * le premier segment à pour numero 0
     *
     * @param t temps
     * @return le numero du segment par lequel passe le rayon au temps t
     */
    public int getSegNum(double t){
	if(tps==null || tps.length<2){return -1;}
	if(t<tps[0]){return -1;}
	if(t>tps[tps.length-1]){return -1;}

	int imax = tps.length-1;
	for(int i = 0; i < imax; i++){
	    // At a shared vertex time, the earlier segment wins.
	    if(t<=tps[i+1]){ return i; }
	}

	return -1;
    }
    
    
    /** 
     *  Retourne une Nouvelle instance de RayPath
     *   return une nouvelle instance de RayPath
     */
    public Object clone(){
	RayPath cl = null;
	try {
	    // The arrays are cloned so the copy does not share them. An empty ray clones to
	    // zero-length arrays.
	    cl = (RayPath)super.clone();
	    cl.trajectoires = trajectoires.clone();
	    cl.tps = tps.clone();
	} catch(CloneNotSupportedException e){
	    assert(false);
	}
	return cl;
    }
    

    /** 
     * return une représentation en String du rayon
     */
    public String toString(){
	StringBuffer buffer = new StringBuffer();
	for(int i = 0, max=tps.length;i<max;i++){
	    buffer.append("Point: ");
	    buffer.append(Integer.toString(i));
	    buffer.append(" ["); 
	    buffer.append(trajectoires[i*2]); 
	    buffer.append(","); 
	    buffer.append(trajectoires[i*2+1]);
	    buffer.append("]");
	    buffer.append(" Time: ");
	    buffer.append(tps[i]);
	    buffer.append("\n");
	}
	return buffer.toString();
    }

}
