/*
 * Holds a profile of 2D points and lets callers replace it, or move, insert or remove one point,
 * each through a check method that builds a new array of cloned points. Each mutator has a variant
 * taking an explicit source array, and the short form passes the current profile as that source.
 * The new array is stored under the node's lock and announced through notifyDataNodeChange only
 * when it differs from the stored profile. Reads go through synchronized getters.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.ADataNode;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Comparator;

public class PolylineNode extends ADataNode implements IPolylineNode {

	private Point2D[] profil;

	/**
	 * Comparators backing the protected sortX and sortY helpers.
	 */
	private PointXComparator xComp = new PointXComparator();
	private PointYComparator yComp = new PointYComparator();

	/**
	 * Constructeur initialisant le DN au profil null.
	 */
	public PolylineNode() {
		this(null);
	}

	/**
	 * Constructeur.
	 * 
	 * @param profil
	 *            le profil initial
	 */
	public PolylineNode(Point2D[] profil) {
		this.profil = profil;
	}

	@Override
	public void setProfil(Point2D[] oldp, Point2D[] newp) {
		Point2D[] result = checkSetProfil(oldp, newp);
		// Arrays.equals compares points by coordinates, so an edit that leaves every point equal
		// stores nothing and raises no event.
		if ((profil != null || result != null) && !Arrays.equals(profil, result)) {
			synchronized (this) {
				profil = result;
			}
			notifyDataNodeChange();
		}
	}

	@Override
	public void setProfil(Point2D[] newp) {
		// The current profile is passed as the source; checkSetProfil ignores it and clones the
		// target.
		setProfil(profil, newp);
	}

	@Override
	public void movePoint(Point2D[] oldp, int index, Point2D cible) {
		Point2D[] result = checkMovePoint(oldp, index, cible);
		if ((profil != null || result != null) && !Arrays.equals(profil, result)) {
			synchronized (this) {
				profil = result;
			}
			notifyDataNodeChange();
		}
	}

	@Override
	public void movePoint(int index, Point2D cible) {
		movePoint(profil, index, cible);
	}

	@Override
	public void removePoint(Point2D[] oldp, int index) {
		Point2D[] result = checkRemovePoint(oldp, index);
		if ((profil != null || result != null) && !Arrays.equals(profil, result)) {
			synchronized (this) {
				profil = result;
			}
			notifyDataNodeChange();
		}
	}

	@Override
	public void removePoint(int index) {
		removePoint(profil, index);
	}

	@Override
	public void addPoint(Point2D[] oldp, int index, Point2D cible) {
		Point2D[] result = checkAddPoint(oldp, index, cible);
		if ((profil != null || result != null) && !Arrays.equals(profil, result)) {
			synchronized (this) {
				profil = result;
			}
			notifyDataNodeChange();
		}
	}

	@Override
	public void addPoint(int index, Point2D cible) {
		addPoint(profil, index, cible);
	}

	@Override
	public synchronized Point2D[] getProfil() {
		// A null profile gives null; otherwise each point is cloned, so callers' edits never reach
		// the stored points.
		Point2D[] ret = null;
		if (profil != null) {
			ret = new Point2D[profil.length];
			for (int i = 0; i < profil.length; i++)
				ret[i] = (Point2D) profil[i].clone();
		}
		return ret;
	}

	@Override
	public synchronized int getNumPoints() {
		return profil == null ? 0 : profil.length;
	}

	protected Point2D[] checkSetProfil(Point2D[] orig, Point2D[] target) {
		Point2D[] result = new Point2D[target.length];
		for (int i = 0; i < result.length; i++)
			result[i] = (Point2D) target[i].clone();
		return result;
	}

	protected Point2D[] checkMovePoint(Point2D[] orig, int index, Point2D cible) {
		// The index must be below the source length; every slot except the target is cloned from
		// the source.
		if (index > orig.length - 1 || cible == null) {
			throw new IllegalArgumentException();
		}
		Point2D[] result = new Point2D[orig.length];
		for (int i = 0; i < result.length; i++) {
			if (i == index) {
				result[i] = (Point2D) cible.clone();
			} else {
				result[i] = (Point2D) orig[i].clone();
			}
		}
		return result;
	}

	protected Point2D[] checkAddPoint(Point2D[] orig, int index, Point2D cible) {
		// An index equal to the length is allowed and appends. Example: source [A,B], index 1,
		// gives [A,C,B], because isrc advances only on copied slots.
		if (index > orig.length || cible == null) {
			throw new IllegalArgumentException();
		}
		Point2D[] result = new Point2D[orig.length + 1];
		int isrc = 0;
		for (int i = 0; i < result.length; i++) {
			if (i == index) {
				result[i] = (Point2D) cible.clone();
			} else {
				result[i] = (Point2D) orig[isrc++].clone();
			}
		}
		return result;
	}

	protected Point2D[] checkRemovePoint(Point2D[] orig, int index) {
		// Example: source [A,B,C], index 1, gives [A,C]; idst advances only for kept points.
		if (index > orig.length - 1) {
			throw new IllegalArgumentException();
		}
		Point2D[] result = new Point2D[orig.length - 1];
		int idst = 0;
		for (int i = 0; i < orig.length; i++) {
			if (i != index) {
				result[idst++] = (Point2D) orig[i].clone();
			}
		}
		return result;
	}

	private final static class PointXComparator implements Comparator<Point2D> {

		@Override
		public int compare(final Point2D o1, final Point2D o2) {
			final double x1 = o1.getX();
			final double x2 = o2.getX();
			// Explicit comparisons return -1, 1 or 0; a pair involving NaN compares as 0.
			return x1 < x2 ? -1 : x1 > x2 ? 1 : 0;
		}
	}

	private final static class PointYComparator implements Comparator<Point2D> {

		@Override
		public int compare(final Point2D o1, final Point2D o2) {
			final double y1 = o1.getY();
			final double y2 = o2.getY();
			return y1 < y2 ? -1 : y1 > y2 ? 1 : 0;
		}
	}

	protected void sortX(final Point2D[] tab) {
		Arrays.sort(tab, xComp);
	}

	protected void sortY(final Point2D[] tab) {
		Arrays.sort(tab, yComp);
	}
}
