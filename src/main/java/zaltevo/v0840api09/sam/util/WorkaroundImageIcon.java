package zaltevo.v0840api09.sam.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * ImageIcon that loads its image through the shared tracker with its own IDs
 * and caches the size and load status of the loaded image.
 */
public class WorkaroundImageIcon extends ImageIcon
{
	/**
	 * Shared by all instances and changed only while holding the tracker lock, so each load waits
	 * on its own ID and not on other images still loading.
	 */
	protected static int m_ImageID = 0;
	/**
	 * These fields have no initializers on purpose: loadImage sets them during the superclass
	 * constructor, and an initializer would reset them after super() returns.
	 */
	protected int m_Width;
	protected int m_Height;

	// Set by loadImage, which runs during the superclass constructor
	protected transient int m_LoadStatus;

	/**
	 * Loads no image, so the size and load status stay 0 until an image is set.
	 */
	public WorkaroundImageIcon()
	{
		super();
	}

	public WorkaroundImageIcon(Image image)
	{
		super(image);
	}

	public WorkaroundImageIcon(Image image, String description)
	{
		super(image, description);
	}

	public WorkaroundImageIcon(String filename)
	{
		super(filename, filename);
	}

	public WorkaroundImageIcon(String filename, String description)
	{
		super(filename, description);
	}

	public WorkaroundImageIcon(URL location)
	{
		super(location, location.toExternalForm());
	}

	public WorkaroundImageIcon(URL location, String description)
	{
		super(location, description);
	}

	public WorkaroundImageIcon(byte [] imageData)
	{
		super(imageData);
	}

	public WorkaroundImageIcon(byte [] imageData, String description)
	{
		super(imageData, description);
	}

	/**
	 * Gets the height of the icon.
	 * Overrides ImageIcon and returns the height cached when the image was loaded.
	 * @return An int specifying the fixed height of the icon.
	 */
	@Override
	public int getIconHeight()
	{
    	return m_Height;
	}

	/**
	 * Gets the width of the icon.
	 * Overrides ImageIcon and returns the width cached when the image was loaded.
	 * @return An int specifying the fixed width of the icon.
	 */
  	@Override
  	public int getIconWidth()
	{
    	return m_Width;
  	}

	/**
	 * Gets the load status of the image.
	 * Overrides ImageIcon and returns the status cached when the image was loaded.
	 * @return An int with the load status of the image.<br>
	 *  java.awt.MediaTracker.ABORTED <br>
	 *  java.awt.MediaTracker.COMPLETE <br>
	 *  java.awt.MediaTracker.ERRORED <br>
	 *  java.awt.MediaTracker.LOADING
	 */
	@Override
	public int getImageLoadStatus()
	{
		return m_LoadStatus;
	}

    protected void loadImage(Image image)
	{
		synchronized(tracker)
		{
			tracker.addImage(image, m_ImageID);
    		try
			{
				// A timeout of 0 waits until loading of this ID ends.
				tracker.waitForID(m_ImageID, 0);
			}
			catch (InterruptedException x)
			{
				System.out.println("INTERRUPTED while loading Image");
			}
			// Read even after an interrupt, so the cached status may still be LOADING; false
			// avoids starting a new load.
			m_LoadStatus = tracker.statusID(m_ImageID, false);
			// Removing the image keeps the shared tracker from holding it after this load.
			tracker.removeImage(image, m_ImageID);

			// Read after loading ends; a dimension that is still unknown comes back as -1.
			m_Width = image.getWidth(getImageObserver());
			m_Height = image.getHeight(getImageObserver());
			m_ImageID++;

			// Wrap the ID counter before it overflows
			if (m_ImageID == Integer.MAX_VALUE)
				m_ImageID = 0;
		}
	}

}
