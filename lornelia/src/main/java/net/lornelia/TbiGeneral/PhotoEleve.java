package net.lornelia.TbiGeneral;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * PhotoEleve - positionne la photo de l'&eacute;l&eacute;ve dans sa feuille d'appel
 */
class PhotoEleve extends JPanel 
{
	// 	ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

	// r&eacute;f&eacute;rence &agrave; la photo de l'&eacute;l&eacute;ve
	private ImageIcon _img = null;

	/** constructeur 
	 * @param ImageIcon img la photo de l'&eacute;l&egrave;ve
	 */
	public PhotoEleve(ImageIcon img) 
	{
		// A null image is allowed; nothing is drawn until setImage supplies one.
		_img = img;
		// Every photo starts at the application-wide photo size, whatever the image's own size.
		setPreferredSize(TbiApp.getDimensionPhoto());
		setOpaque(false);
	}
	
	/**
	 * paintComponent - dessine la photo de l' &eacute;l&egrave;ve dans son interface graphique
     *  
	 * @param  g Graphics Le Graphics associ&eacute; &agrave; l'interface graphique
	 */
	protected void paintComponent(Graphics g) 
	{
		if (_img!=null)
		{
	        Graphics2D g2 = (Graphics2D)g;
	        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			// The whole image is scaled to the panel's current size, bilinearly, without keeping
			// its aspect ratio.
			g2.drawImage(_img.getImage(), 0,0,getWidth(),getHeight(),0,0,_img.getIconWidth(),_img.getIconHeight(),this);
		}
	}
	
	/**
	 * setImage - change l'image associ&eacute;e &agrave; l'icone de l'&eacute;l&eacute;ve dans sa feuille d'appel
	 * @param img ImageIcon l'image de l'&eacute;l&egrave;ve
	 */
	public void setImage(ImageIcon img)
	{ 
		_img = img; repaint(); 
	}
	
	/**
	 * getImage - retourne l'image associ&eacute;e &agrave; l'icone de l'&eacute;l&eacute;ve dans sa feuille d'appel
	 * @return Image l'image de l'&eacute;l&egrave;ve
	 */
	public Image getImage()
	{ 
		// Returns null when no image is set.
		return ((_img==null)? null : _img.getImage());
	}
}
