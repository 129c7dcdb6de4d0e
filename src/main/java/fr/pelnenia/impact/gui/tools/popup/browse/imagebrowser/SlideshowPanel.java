/*
 * Lays out the PNG screenshots from the screenshot repository as a grid of SlideshowItem tiles,
 * with one CVRenderer per row. updateSize rebuilds the whole grid. It rescans the full-size folder
 * and pairs each image with a thumbnail of the same name. When a thumbnail is missing, it adds a
 * tile showing a waiting icon while a single background thread resizes the image and swaps in the
 * result on the Swing thread. click maps a point to a tile, toggles that tile and publishes the
 * change on the EventBus. The selection is a list of tile indices, which the selection node and
 * deleteSelectedFile resolve against the current tile list.
 */
package fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser;

import priroVio.gui.checkbox.CheckBoxResourceManager;
import priroVio.gui.checkbox.ICheckBoxResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.renderer.CVRenderer;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.swing.panel.IClickable;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

public class SlideshowPanel extends CVPanel implements IClickable {

	/**
	 * Concrete list class, so that the compute nodes can be given a class token for their value
	 * type.
	 */
	public class ListSlideshowItem extends ArrayList<SlideshowItem> {
	}
	
	
	/**
	 * Node whose value is the selected tiles, resolved from the index list each time it is
	 * computed. deleteSelectedFile invalidates it.
	 */
	public class SlideshowItemSelectionNode extends AComputeNode<ListSlideshowItem>{



		public SlideshowItemSelectionNode() {
			super(ListSlideshowItem.class);
		}



		@Override
		protected ListSlideshowItem computePropertyValue() {
			return getSelectedSlideshowItem();
		}

		
	}
	
/**
 * Node whose value is the tile list built by the last updateSize.
 */
public class ScreenshotFolderNode extends AComputeNode<ListSlideshowItem>{


	public ScreenshotFolderNode() {
		super(ListSlideshowItem.class);
		
	}

	@Override
	protected ListSlideshowItem computePropertyValue() {
		return getSlideshowItemList();
	}
}

	

	
	/**
	 * Suffix removed from file names to form the tile labels. The folder filters match the literal
	 * ".png" separately.
	 */
	public final static String IMAGE_FILE_EXTENSION=".png";

	/**
	 * Tiles per row. A tile's row is index / columnCount and its column is index % columnCount.
	 */
	private final int columnCount;
	private final Map<Integer, CVRenderer> mapRenderer = new HashMap<Integer, CVRenderer>();
	private ListSlideshowItem slideshowItemList;
	private int nbImage = 0;
	/**
	 * Positions in slideshowItemList, created lazily by getSelelectedItem. clearSelectedItem sets
	 * it back to null.
	 */
	private List<Integer> selectedItem;
	/**
	 * Static single thread, so thumbnails from every panel are generated one at a time, in
	 * submission order.
	 */
	private  final static ExecutorService executor = Executors.newSingleThreadExecutor();
	private String imageRootFolder;
	private String smallImageRootFolder;
	
	/**
	 * Copied once, when the class loads, from ManageScreenshotPopup's sizes.
	 */
	private static int imageWidth = ManageScreenshotPopup.imageWidth;
	private static int imageHeight = ManageScreenshotPopup.imageHeight;
	private SlideshowItemSelectionNode itemSelectionNode;

	public SlideshowPanel(int columnCount){
		this.columnCount=columnCount;
		setBorder(null);
	}
	
	
	public SlideshowItemSelectionNode getItemSelectionNode(){
		if(this.itemSelectionNode==null){
			this.itemSelectionNode=new SlideshowItemSelectionNode();
		}
		return this.itemSelectionNode;
	}
	
	/**
	 * The selected tiles are resolved into a separate list before the loop, so removing tiles from
	 * slideshowItemList does not shift the indices being read. Each tile's full-size image and
	 * thumbnail are deleted by name under the two root folders. The grid is then rebuilt from
	 * disk.
	 */
	public void deleteSelectedFile() {
		final String imageRootFolder2 = getImageRootFolder();
		String smallImageRootFolder2 = getSmallImageRootFolder();
		
		for(SlideshowItem si : getSelectedSlideshowItem()) {
			File selectedFile = si.getImageFile();
			slideshowItemList.remove(si);
			remove(si);
			new File(imageRootFolder2+selectedFile.getName()).delete();
			new File(smallImageRootFolder2+selectedFile.getName()).delete();	
		}
		getSelelectedItem().clear();
		getItemSelectionNode().invalidate();
		updateSize();
	}

	/**
	 * Rebuilds the grid from disk. It clears every component and renderer, reloads the tile list,
	 * deselects each tile and places it by index.
	 */
	public void updateSize() {
		// first clean Panel
		removeAll();
		mapRenderer.clear();
		nbImage = 0;

		// then draw again
		File imageFolder = new File(GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath());
		slideshowItemList = getSlideshowItemListFromFolder(imageFolder);
		setTopView(true);
		// At least three rows are laid out even when there are few images; with 10 images and 4
		// columns this gives max(3, 3) = 3.
		setLayout(1,Math.max(3, (slideshowItemList.size() + columnCount - 1)/columnCount));
		setBorder(null);
		setEmptyInsets();
		int row;
		for (SlideshowItem slideshowItem : slideshowItemList) {
			slideshowItem.setSelected(false);
			// With 4 columns, tile index 6 goes in row 1, column 2.
			row = nbImage/columnCount;
			slideshowItem.setRow(row);
			getRenderer(row).addComponent(slideshowItem, nbImage%columnCount, row);
			nbImage++;
		}
		revalidate();
		repaint();
	}

	/**
	 * Creates each row's renderer lazily and caches it by row number. The extra last column has
	 * weight 1, so it absorbs spare width and keeps the tiles packed to the left.
	 */
	private CVRenderer getRenderer(int row) {
		CVRenderer renderer = mapRenderer.get(row);
		if (renderer == null) {
			renderer = new CVRenderer();
			int gap = 10;
			Insets insets = new Insets(0, 20, 0, 0);
			renderer.setDefaultInsets(insets);
			int[] cols = toArrays(columnCount + 1/* add one for the filler */, 0);
			int[] rows = toArrays(1, 0);
			double[] cws = toArrays(columnCount + 1/* add one for the filler */, 0d);
			cws[columnCount] = 1d;// filler
			double[] rws = toArrays(1, 0d);
			renderer.setLayout(cols, rows, cws, rws);
			addComponent(renderer, 0, row);
			renderer.setOpaque(true);
			renderer.setBackground(renderer.background(row, false));
			renderer.setPreferredSize(new Dimension(620, getRowHeight()));
			mapRenderer.put(row, renderer);
		}
		return renderer;
	}
	
	private int getRowHeight() {
		int height=(Integer)CheckBoxResourceManager.getSingleton().getPropertyValue(ICheckBoxResourceManager.CheckboxProperty.Height);
		// Row height is the image height plus the checkbox height plus 20. click uses the same
		// value to turn a y coordinate into a row.
		return getImageHeight() + height+ 20;
	}
	
	/**
	 * Throws a RuntimeException if the waiting icon or an existing thumbnail cannot be read.
	 * Returns null when the canonical path fails and no earlier root folder was recorded.
	 */
	private ListSlideshowItem getSlideshowItemListFromFolder(
			File imageFolder) {
		File waitingIconFile=new File(GekkoUtil.getApplication().getAppProperties().getLogoRepository().getDefaultWaitingIconPath());
		Image waitingIcon;
		try {
			waitingIcon = ImageIO.read(waitingIconFile);
		} catch (IOException e1) {
			throw new RuntimeException(e1);
		}
		File[] myImages = imageFolder.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(".png");
			}
		});

		try {
			// A trailing "/" is added so that file names can be appended to this string directly.
			imageRootFolder = imageFolder.getCanonicalPath()+"/";
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (imageRootFolder != null) {
			// Creates the thumbnail folder if it is absent; mkdir creates a single level only.
			File smallImageRoot=getSmallImageRootFolderFile();
			if(!smallImageRoot.exists()){
				smallImageRoot.mkdir();
			}
			File[] mySmallImages = getSmallImageRootFolderFile().listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					return pathname.getName().endsWith(".png");
				}
			});

			ListSlideshowItem slideshowItemList = new ListSlideshowItem();
			
			//If there is some files in that is not present in the small file we add it
			List<File> bigImageToMiniaturize=new ArrayList<File>();
			if (myImages != null & mySmallImages!=null) {
				for (File bigImage : myImages) {
					boolean found=false;
					File small=null;
					for(File img:mySmallImages){
						// Names are compared ignoring case. A matching tile gets the thumbnail
						// file and the name without the extension.
						if(bigImage.getName().equalsIgnoreCase(img.getName())){
							found=true;
							small=img;
							break;
						}
					}
					if(found){
						Image smallIcon = null;
						BufferedImage biSmall=null;
						try {
							biSmall = ImageIO.read(small);
							smallIcon = biSmall;
						} catch (IOException e) {
							throw new RuntimeException(e);
						}

						slideshowItemList.add(new SlideshowItem(getCanonicalName(bigImage.getName()), small,smallIcon));
					}else{
						bigImageToMiniaturize.add(bigImage);
					}
				}
			}
			
			// The tile holds a thumbnail file that may not exist yet, and it shows the waiting
			// icon until miniaturizeAndSetImage replaces it.
			for(File image : bigImageToMiniaturize){
				File smallImage = new File(smallImageRootFolder,image.getName());
				SlideshowItem item = new SlideshowItem(getCanonicalName(image.getName()), smallImage,waitingIcon);
				slideshowItemList.add(item);
				miniaturizeAndSetImage(imageRootFolder+image.getName(), smallImageRootFolder+"//"+ smallImage.getName(), item);
			}
			return slideshowItemList;
		}
		return null;
	}

	/**
	 * Strips the last four characters whenever the name contains ".png", so "shot.png" becomes
	 * "shot".
	 */
	private String getCanonicalName(String name) {
		if (name.contains(SlideshowPanel.IMAGE_FILE_EXTENSION))
			return name.substring(0, name.length()-SlideshowPanel.IMAGE_FILE_EXTENSION.length());
		else
			return name;
	}

	private File getSmallImageRootFolderFile() {
		// The thumbnail repository path is read once and then cached.
		if(smallImageRootFolder==null){
			smallImageRootFolder = GekkoUtil.getApplication().getAppProperties().getThumbnailRepository().getExternalPath();
		}
		return new File(smallImageRootFolder);
	}


	public ListSlideshowItem getSlideshowItemList() {
		return slideshowItemList;
	}

	@Override
	public void click(int x, int y) {	
		// Subtracts a 10-pixel left offset, then divides by a column stride of image width plus
		// 20. For example, with a width of 100 and 4 columns, x = 250 gives (250 - 10) / 120 =
		// column 2, and a click in the second row gives index 1 × 4 + 2 = 6.
		int column = (x-10)/(imageWidth + 20);
		int row = y/getRowHeight();
		int index = row*columnCount + column;
		// Clicks beyond the last item, left of the first column or right of the last column, are ignored.
		if (column < columnCount && 0<=index && slideshowItemList.size() > index) {
			SlideshowItem slideshowItem = slideshowItemList.get(index);
			// The published payload is the index and the tile's new selected state, for example "6
			// true".
			String slideshowItemInfo = Integer.toString(index)+ " " + Boolean.valueOf(!slideshowItem.isSelected()).toString();
			String infolog = String.class.getName() + " " + slideshowItemInfo;
			slideshowItem.setSelected(!slideshowItem.isSelected());
			Logger.getLogger(getClass().getName()).info("COMMAND Home_ManageScreenshotPopup_SelectScreenshot " + infolog + " TIME " + System.currentTimeMillis());
			EventBus.publish("Home_ManageScreenshotPopup_SelectScreenshot", slideshowItemInfo);
		}
	}

	/**
	 * @return true if all the image are selected. Otherwise, false
	 */
	public boolean isAllSelected() {
		// Returns true when the list is empty.
		for(SlideshowItem item : slideshowItemList) {
			if(!item.isSelected()) {
				return false;
			}
		}
		return true;
	}
	public List<Integer> getSelelectedItem() {
		if(selectedItem == null) {
			selectedItem = new ArrayList<Integer>();
		}
		return selectedItem;
	}
	public void clearSelectedItem() {
		selectedItem = null;
	}


	public String getImageRootFolder() {
		return imageRootFolder;
	}


	public String getSmallImageRootFolder() {
		return smallImageRootFolder;
	}

	/**
	 * Runs on the executor thread. The resize writes dst at the panel's image size. The file is
	 * then read back, and the image is handed to the Swing event thread with invokeLater, because
	 * Swing components must be updated on that thread. If the read fails, the stack trace is
	 * printed and the tile keeps the waiting icon.
	 */
	private static void miniaturizeAndSetImage(final String src, final String dst, final SlideshowItem item){
		executor.submit(new Runnable() {

			@Override
			public void run() {
				if(dst != null) {
					GekkoUtil.getApplication().getHAL().getHCMSystem().resizeImage(src, dst, imageWidth, imageHeight, true);
				}
				File file = new File(dst);
				try {
					final Image img = ImageIO.read(file);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							item.setImage(img);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}});
	}

	/**
	 * Each stored index must be below the tile list's size. A duplicate index adds the same tile
	 * twice.
	 */
	private ListSlideshowItem getSelectedSlideshowItem() {
		List<Integer> idSelectedItem = getSelelectedItem();
		List<SlideshowItem> slideshowItemList=getSlideshowItemList();
		ListSlideshowItem selectedSlideshowItem=new ListSlideshowItem();
		for(int id:idSelectedItem){
			selectedSlideshowItem.add(slideshowItemList.get(id));
		}
		return selectedSlideshowItem;	
		}

	public static int getImageHeight() {
		return imageHeight;
	}

	/**
	 * @return the imageWidth
	 */
	public static int getImageWidth() {
		return imageWidth;
	}
}
