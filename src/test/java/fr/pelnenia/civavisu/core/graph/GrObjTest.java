/*
 * Drives a GrObj subclass, which has an empty draw, through a test owner whose activity can be
 * switched and which records the property name of each event it receives. One test checks that
 * activity follows the owner and is reported as GrObj.Active. The other checks that hiding reports
 * GrObj.Content once, and that a progress status appears after getDataProgress.
 */
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.ui.CvView;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class GrObjTest {

	/** Owner whose activity can be switched, recording the events it receives. */
	private static final class TestOwner implements GrObj.Owner {
		/**
		 * isActive reads this field on each call, so tests flip it to change the owner's state
		 * without sending any event.
		 */
		boolean active = true;
		/**
		 * Holds only property names; the tests look in it for GrObj.Active and GrObj.Content.
		 */
		final List<String> events = new ArrayList<>();

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			events.add(evt.getPropertyName());
		}

		@Override
		public CvView getDestinationComponent() {
			return null;
		}

		@Override
		public GrObj.Owner getOwner() {
			return null;
		}

		@Override
		public FontMetrics getFontMetrics(final Font font) {
			return null;
		}

		@Override
		public Graphics getGraphicsContext() {
			return null;
		}

		@Override
		public boolean isActive() {
			return active;
		}

		@Override
		public boolean startGrabEvents(final GrObj gr) {
			return true;
		}

		@Override
		public boolean stopGrabEvents(final GrObj gr) {
			return true;
		}
	}

	private static final class TestGrObj extends GrObj {
		@Override
		public void draw(final Graphics2D g, final CoordContext ctx) {
		}
	}

	@Test
	public void activityFollowsTheOwnerAndIsReported() {
		final TestOwner owner = new TestOwner();
		final TestGrObj gr = new TestGrObj();
		gr.setOwner(owner);
		Assert.assertTrue(gr.isActive());

		owner.active = false;
		Assert.assertFalse(gr.isActive());
		// isActive already followed the owner; this call is what is expected to send the
		// GrObj.Active event to the owner.
		gr.checkOwnerActiveChanged();
		Assert.assertTrue(owner.events.contains("GrObj.Active"));

		owner.active = true;
		// With the owner active again, setActive(false) alone is expected to leave the object
		// disabled.
		gr.setActive(false);
		Assert.assertFalse(gr.isEnabled());
	}

	@Test
	public void hidingAsksForARedrawOnlyOnChange() {
		final TestOwner owner = new TestOwner();
		final TestGrObj gr = new TestGrObj();
		gr.setOwner(owner);
		gr.setVisible(true);
		// setVisible(true) sends no event here, so the single Content event counted below comes
		// from the change to hidden.
		Assert.assertTrue(owner.events.isEmpty());
		gr.setVisible(false);
		Assert.assertEquals(1, owner.events.stream().filter("GrObj.Content"::equals).count());
		// The progress status stays null until getDataProgress has been called.
		Assert.assertNull(gr.getProgressStatus());
		gr.getDataProgress();
		Assert.assertNotNull(gr.getProgressStatus());
	}
}
