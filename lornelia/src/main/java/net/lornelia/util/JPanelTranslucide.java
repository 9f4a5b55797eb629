/*
 * Paints a panel whose background color is blended at a set opacity, while its child components
 * are still drawn fully opaque. The constructor registers the panel as its own component listener,
 * and each of the four callbacks prints its event to standard output.
 */
package net.lornelia.util;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class JPanelTranslucide extends JPanel implements ComponentListener  {

	private static final long serialVersionUID = 1L;
	private BufferedImage image = null;
	/**
	 * Used as the alpha for AlphaComposite.derive, so it must lie between 0 and 1; 0.5 lets half
	 * of what is underneath show through.
	 */
	private float _opacite = 0.2f; 
	
	public JPanelTranslucide(float opacite) {
		super();
		_opacite = opacite;
		addComponentListener(this);
	}
	
	public void componentHidden(ComponentEvent e) {
		System.out.println(this + " ---> " + e);
	}
	public void componentMoved(ComponentEvent e) {
		System.out.println(this + " ---> " + e);
	}
	public void componentResized(ComponentEvent e) {
		System.out.println(this + " ---> " + e);
	}
	public void componentShown(ComponentEvent e) {
		System.out.println(this + " ---> " + e);
	}
	
	public void paint(Graphics g) {
		int width = this.getWidth();
	    int height = this.getHeight();

	    // The buffer is rebuilt only when the panel's size changes, so repaints at the same size
	    // reuse it.
	    if (((image == null) || (image.getWidth() != width) || (image.getHeight() != height))) {
	        image = (BufferedImage) createImage(width, height);
	    }

	    image.createGraphics();

	    Graphics2D g2 = (Graphics2D)g.create();
	    g2.setComposite(AlphaComposite.SrcOver.derive(_opacite));
	    g2.drawImage(image, 0, 0, null);
	    if (getBackground() != null) {
	    	g2.setColor(getBackground());
	    	g2.fillRect(0, 0, getWidth(), getHeight());
	    }
	    // Restoring full opacity keeps the children from being faded along with the background.
	    g2.setComposite(AlphaComposite.SrcOver);
	    
	    g2.setClip(g.getClip());
	    super.paint(g2);
	    g2.dispose();
	}
}
