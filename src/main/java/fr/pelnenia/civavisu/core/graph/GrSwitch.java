/*
 * Shows at most one of several keyed graphics at a time. Drawing and key or mouse events go only
 * to the current graphic, and only while the switch is visible; otherwise the handlers return
 * false. Every registered graphic is also added to the container held as the proxy client.
 * changeCurrentGrObj keeps the current key, the cached reference and the active flags consistent:
 * it deactivates the old graphic, activates the new one and notifies an update. Adding to a switch
 * with no selection makes the new graphic current, and removing the current graphic clears the
 * selection first.
 */
package fr.pelnenia.civavisu.core.graph;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashMap;

public class GrSwitch extends AGrObjProxy<GrObjContainer> {

	/**
	 * Key-to-graphic map; null graphics are never stored, because both the constructor and
	 * addGrObj skip them.
	 */
	private HashMap<String, GrObj> mapKey2GrObj;
	private String keyGrObjCache;
	/**
	 * Mirrors mapKey2GrObj.get(keyGrObjCache) so the event handlers avoid a lookup; after
	 * construction only changeCurrentGrObj writes it.
	 */
	private GrObj refGrObjCache;
	
	public GrSwitch() {
		super(new GrObjContainer());

		mapKey2GrObj = new HashMap<String, GrObj>();
		keyGrObjCache = null;
		refGrObjCache = null;
	}

	public GrSwitch(String[] tabKey, GrObj[] tabGrObj) {
		// Selects the first key; an empty tabKey throws ArrayIndexOutOfBoundsException. If the
		// first graphic is null, its key maps to nothing, so no graphic becomes current.
		this(tabKey, tabGrObj, tabKey[0]);
	}

	private GrSwitch(String[] tabKey, GrObj[] tabGrObj, String currentGrObj) {
		super(new GrObjContainer());

		assert (tabKey.length == tabGrObj.length);

		mapKey2GrObj = new HashMap<String, GrObj>();
		keyGrObjCache = null;
		refGrObjCache = null;

		GrObjContainer ctn = getClient();
		for (int i = 0; i < tabKey.length; ++i) {
			if (tabGrObj[i] != null) {
				mapKey2GrObj.put(tabKey[i], tabGrObj[i]);
				// Every graphic starts inactive, so only the one chosen by the final
				// changeCurrentGrObj call ends up active.
				tabGrObj[i].setActive(false);
				ctn.addGraphic(tabGrObj[i]);
			}
		}

		changeCurrentGrObj(currentGrObj);
	}

	@Override
	public boolean keyPressed(KeyEvent e, CoordContext ctx) {
		// Only the current graphic receives the event, and only while the switch is visible; every
		// other handler below follows the same rule.
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.keyPressed(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseClicked(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseClicked(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseDragged(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseDragged(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseEntered(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseEntered(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseExited(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseExited(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseMoved(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseMoved(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseWheeled(MouseWheelEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseWheeled(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mousePressed(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mousePressed(e, ctx);
		} else {
			return false;
		}
	}

	@Override
	public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
		if ((refGrObjCache != null) && isVisible()) {
			return refGrObjCache.mouseReleased(e, ctx);
		} else {
			return false;
		}
	}

	public void addGrObj(String key, GrObj grObj) {
		if (null == grObj) return;

		// Replacing an existing key goes through removeGrObj, so the old graphic leaves the
		// container and the selection is cleared if it was current; the new graphic then becomes
		// current through the null-cache check below.
		if (mapKey2GrObj.containsKey(key)) {
			removeGrObj(key);
		}

		mapKey2GrObj.put(key, grObj);

		GrObjContainer ctn = getClient();
		ctn.addGraphic(grObj);

		// Takes the selection only when nothing is shown, so adding to a populated switch leaves
		// the displayed graphic unchanged.
		if (refGrObjCache == null) {
			changeCurrentGrObj(key);
		}
	}
	

	public void removeGrObj(String key) {
		// When the graphic being removed is current, the selection is cleared first, so it is
		// deactivated before it leaves the container.
		if (refGrObjCache == mapKey2GrObj.get(key)) {
			changeCurrentGrObj(null);
		}

		GrObj grObj = mapKey2GrObj.get(key);
		mapKey2GrObj.remove(key);

		GrObjContainer ctn = getClient();
		ctn.removeGraphic(grObj);
	}
	

	public void setCurrentGrObj(String key) {
		changeCurrentGrObj(key);
	}
	

	public String getCurrentGrObjKey() {
		return keyGrObjCache;
	}
	

	public GrObj getCurrentGrObj() {
		// Looks up the map rather than returning the cache; the two agree because
		// changeCurrentGrObj sets them together.
		return mapKey2GrObj.get(keyGrObjCache);
	}
	

	public GrObj getGrObj(String key) {
		return mapKey2GrObj.get(key);
	}

	
	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		if ((refGrObjCache == null) || !isVisible()) return;

		refGrObjCache.draw(g, ctx);
	}
	

	/**
	 * Compares graphics, not keys: switching to a key that maps to the same graphic, or from one
	 * unmapped key to another, does nothing and fires no update. A key with no graphic clears the
	 * selection but is still stored as the current key.
	 */
	protected final void changeCurrentGrObj(String newKeyGrObj) {
		GrObj oldGrObj = mapKey2GrObj.get(keyGrObjCache);
		GrObj newGrObj = mapKey2GrObj.get(newKeyGrObj);
		if (newGrObj == oldGrObj) return;

		// Deactivates before activating, so two graphics are never active at once.
		if (oldGrObj != null) oldGrObj.setActive(false);

		keyGrObjCache = newKeyGrObj;
		refGrObjCache = newGrObj;
		
		if (newGrObj != null) newGrObj.setActive(true);

		notifyUpdate();
	}
}
