/*
 * Shows one screenshot as a tile in the slideshow grid: a checkbox-style image label sized from
 * SlideshowPanel's image width and height, which stores the image name and the thumbnail file. Its
 * own mouse and mouse-motion listeners are removed in the constructor, so the tile does not select
 * itself on a click; SlideshowPanel.click toggles selection instead. renameFileTo moves both the
 * full-size image and its thumbnail, then updates the tile's label and file to match.
 */
package fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser;

import priroVio.gui.checkbox.ICheckBoxResourceManager;
import priroVio.gui.labels.fixed.CheckboxImageLabel;
import priroVio.gui.lang.localized._C;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;

public class SlideshowItem extends CheckboxImageLabel {
	private String imageName;
	private File imageFile;
	/** Row of the slideshow grid the tile is laid in. */
	private int row;
	
	public SlideshowItem(String imageName, File imageFile, Image slideshowImage) {
		super(new _C(imageName),SlideshowPanel.getImageWidth(), SlideshowPanel.getImageHeight(), 0);
		
		// Remove the mouse listeners to avoid select the image in the slide show
		// and let the image to be fully used
		// BEGIN
		for (MouseListener ml : this.getMouseListeners()) {
			this.removeMouseListener(ml);
		}

		for (MouseMotionListener mml : this.getMouseMotionListeners()) {
			this.removeMouseMotionListener(mml);
		}
		// END
		
		setImage(slideshowImage);
		this.imageName = imageName;
		this.imageFile = imageFile;
		initComponents();
	}


	private void initComponents() {
		setLayout(new BorderLayout(0, 0));
		// The preferred and maximum height add the checkbox height and the gap below the image.
		// For example, an image height of 100, a checkbox height of 20 and a gap of 5 give 125
		// pixels.
		int height=(Integer)guiResourceManager.getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height);
		int gap=(Integer)guiResourceManager.getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Gap);
		setPreferredSize(new Dimension(SlideshowPanel.getImageWidth(), SlideshowPanel.getImageHeight()+height+gap));
		setMaximumSize(new Dimension(SlideshowPanel.getImageWidth(), SlideshowPanel.getImageHeight()+height+gap));
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
		// Refreshes the visible label from the stored name, so the text always follows imageName.
		setLocalizedString(new _C(getImageName()));	
	}
	
	public String getImageName() {
		return imageName;
	}

	public File getImageFile() {
		return imageFile;
	}
	
	
	public void setRow(int row) {
		this.row = row;
	}

	public void setRenamedFile(File newSmallImageFile) {
		this.imageFile=newSmallImageFile;
	}
	
	/**
	 * Both folder strings are joined to the current file name by plain concatenation, so each must
	 * end with a separator. The new paths are built with File(parent, child). The method returns
	 * false only when a different target already exists and overwrite is false. With overwrite
	 * set, the existing full-size and thumbnail targets are deleted before the renames.
	 */
	public boolean renameFileTo(String newName, String smallImageFolder, String imageFolder, boolean overwrite) {
	
		File oldImageFile = new File(imageFolder+getImageFile().getName());
		File newImageFile = new File(imageFolder,newName);

		File oldSmallImageFile = new File(smallImageFolder+getImageFile().getName());
		File newSmallImageFile = new File(smallImageFolder,newName);
		if (newImageFile.exists() && !newImageFile.equals(oldImageFile)) {
			if (!overwrite)
				return false;
			newImageFile.delete();
			newSmallImageFile.delete();
		}
		oldImageFile.renameTo(newImageFile);
		oldSmallImageFile.renameTo(newSmallImageFile);
		// The label becomes the new thumbnail's full file name as given in newName, and the tile
		// then points at the renamed thumbnail.
		setImageName(newSmallImageFile.getName());
		setRenamedFile(newSmallImageFile);
		return true;
	}
}
