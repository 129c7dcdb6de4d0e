package fr.pelnenia.civavisu.core.util;

/** {@snippet :
 *	position dans un trajet imm
 *	Les trajets sont interpretes comme 
 *	un chemin dans un reseau route 
 *}
 * 
 */


public class PosTrajetImm{

    /* ************************************************************	** */
    double trajet[];
    int numSeg;
    double pos;
    /* ************************************************************	** */


    /* ************************************************************	** */
    /**
     * Constructeur au trajet imm, de trajet et de numero de segment
     */
    public PosTrajetImm(double trajet[], int numSeg, double pos){
	this.trajet = trajet;
	this.numSeg = numSeg;
	this.pos = pos;
    }
    /* ************************************************************	** */
    /**
     * Constructeur vide
     */
    public PosTrajetImm(){
	this(null, -1, -1.0);
    }
    /* ************************************************************	** */
    // Servicex
    /* ************************************************************	** */
    /**
     * Position dans le trajet
     * @return numero de segment dans le trajet, -1 si le trajet n'est pas défini
     */
    public int getNumSeg(){return numSeg;}
    /* ************************************************************	** */
    /**
     * Position dans le segement
     * @return pos pos dans le segement, -1.0 si le trajet n'est pas défini
     */
    public double getPos(){
	return pos;
    }
    /* ************************************************************
     */
    public double[] getTrajet(){
	return (trajet == null) ? null : trajet.clone();
    }
    /* ************************************************************
     */
    public double getX(){
	// Point numSeg and numSeg+1 of the flat [x0,y0,x1,y1,...] array. pos in [0,1] interpolates
	// between them; an empty instance (null trajet) throws here.
	double x0 = trajet[2*numSeg], x1 = trajet[2*numSeg+2];
	return x0+pos*(x1-x0);
    }
    /* ************************************************************
     */
    public double getY(){
	double y0 = trajet[2*numSeg+1], y1 = trajet[2*numSeg+3];
	return y0+pos*(y1-y0);
    }
    /* ************************************************************ 
     */
    public boolean isEmpty(){return trajet == null;}
    /* ************************************************************	** */
    public boolean equals(Object obj){
	if(obj instanceof PosTrajetImm){
	    PosTrajetImm postraj = (PosTrajetImm)obj;
	    // Positions are compared exactly; any double difference makes two instances unequal.
	    return (
		postraj.numSeg == numSeg && 
		postraj.pos == pos && 
		java.util.Arrays.equals(postraj.trajet, trajet)
		);
	} 
	return false;
    }
    /* ************************************************************	** */
    public int hashCode(){
	// Mixes every trajet value, then pos and numSeg, each the way Double.hashCode does, so equal
	// objects give equal hashes.
	int res = 23;
	int imax = (trajet != null) ? trajet.length : 0;
	for(int i = 0; i<imax; i++){
	    long l = Double.doubleToLongBits(trajet[i]);
	    res = res * 37 + (int)(l ^ (l >>> 32));
	}
	long l = Double.doubleToLongBits(pos);
	res = res * 37 + (int)(l ^ (l >>> 32));
	res = res * 37 + numSeg;
	return res;
    }
    /* ************************************************************	** */
}
