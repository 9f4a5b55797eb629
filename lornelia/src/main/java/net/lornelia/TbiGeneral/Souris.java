/*
 * Shows the image from /souris.png, scaled to fill the panel, as a hidden pointer of 32, 64 or 128
 * pixels chosen from the application's cursor size. setLocation puts the panel's hot spot, not its
 * corner, on the given point. Over the panel the system cursor becomes the image from /point.gif.
 */
package net.lornelia.TbiGeneral;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class Souris extends JPanel {

	private static final long serialVersionUID = 1L;

	private TbiApp _app;
	private int _hauteur;
	private int _largeur;
	private BufferedImage _image = null;
	private int _xSpot;
	private int _ySpot;
	private Cursor _curseurSouris = null;
	private BufferedImage _imageSouris = null;

	public Souris(TbiApp pere) {
		super();
		setLayout(null);
		_app = pere;
		try {
			// If the image can't be read the error is logged and _image stays null, so paint draws
			// nothing.
			_image = ImageIO.read(_app.getRessource("/souris.png"));
		} catch (Exception e) {
			_app.log(e);
		}
		setTaille(_app.getTailleCurseur());
		setVisible(false);
		if (_curseurSouris == null) {
			Toolkit boiteOutils = Toolkit.getDefaultToolkit();
			try {
				_imageSouris = ImageIO.read(_app.getRessource("/point.gif"));
				_curseurSouris = boiteOutils.createCustomCursor(_imageSouris, new Point(0, 0), "souris");
			} catch (Exception e) {
				_app.log(e);
			}
		}
		if (_curseurSouris != null)
			setCursor(_curseurSouris);

	}

	/**
	 * Value 1 gives 32 px with hot spot (5, 30), 2 gives 64 px with (10, 60), and any other value,
	 * such as 0 or 3, gives 128 px with (20, 119).
	 */
	public void setTaille(int taille) {
		if (taille == 1) {
			_largeur = 32;
			_hauteur = 32;
			_xSpot = 5;
			_ySpot = 30;
		} else if (taille == 2) {
			_largeur = 64;
			_hauteur = 64;
			_xSpot = 10;
			_ySpot = 60;
		} else {
			_largeur = 128;
			_hauteur = 128;
			_xSpot = 20;
			_ySpot = 119;
		}

		this.setSize(_largeur, _hauteur);
	}

	/**
	 * Retourne la largeur de l'image
	 * 
	 * @return largeur
	 */
	public int getLargeur() {
		return (_largeur);
	}

	/**
	 * Retourne la hauteur de l'image
	 * 
	 * @return hauteur
	 */
	public int getHauteur() {
		return (_hauteur);
	}

	/**
	 * Ce panel affiche une image à l'écran
	 */
	public void paint(Graphics gsa) {
		Dimension rect = this.getSize();

		if (_image != null)
			gsa.drawImage(_image, 0, 0, rect.width, rect.height, this);
	}

	/**
	 * Fixe les dimension de la fenêtre
	 * 
	 * @return Dimension
	 */
	public Dimension getPreferredSize() {
		return new Dimension(_largeur, _hauteur);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public void setLocation(int x, int y) {
		// Subtracts the hot spot so the given point lands on it: at size 2, setLocation(100, 200)
		// puts the corner at (90, 140).
		super.setLocation(x - _xSpot, y - _ySpot);
	}
}
