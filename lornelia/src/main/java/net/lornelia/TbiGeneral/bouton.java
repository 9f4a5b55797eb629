/*
 * Draws a clickable component either from an image scaled to its size or, with no image, as a
 * filled rectangle with a centred label and an optional border. Pressing shows a grayscale copy of
 * the image, made when the image is set; release or exit restores the normal image. A click sends
 * an ActionEvent whose command is titre, which is the label or the image URL text. The size comes
 * from the constructor, setDimension, setRatio or the image itself, and setLocation reapplies it.
 * faitApparaitre fades the component through setOpacite on a timer thread, while setEnabled dims
 * it and stops mouse handling.
 */
package net.lornelia.TbiGeneral;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.IOException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class bouton extends JComponent {

	protected ActionListener actionListener = null;
	protected String titre;
	protected boolean enfonce = false;
	protected BufferedImage image_fond;
	protected BufferedImage image_fond_enfoncee;
	protected int hauteur = 100;
	protected int largeur = 60;
	/**
	 * Base size that setRatio scales. It is set by the sized constructors, by setImage with a
	 * size, or by the image's own size when no size was forced.
	 */
	protected int _hauteurIni = 0;
	protected int _largeurIni = 0;
	/**
	 * True once attenteChargement accepted a non-null image. Until then paint draws nothing for an
	 * image that is set, not even the fallback rectangle.
	 */
	protected boolean chargementTermine = false;
	/**
	 * When set, a loaded image keeps the current size instead of imposing its own.
	 */
	protected boolean taille_forcee = false;
	private static final long serialVersionUID = 1L;
	/**
	 * True for label-only buttons and, for image buttons, only after an image finished loading.
	 */
	protected boolean _pret = false;
	protected boolean _enabled = true;
	/**
	 * Alpha from 0 to 1 used for normal, enabled drawing.
	 */
	protected float _opacite = 1;

	public bouton() {
		this("");
	}

	public bouton(String labels) {
		super();
		titre = labels;
		image_fond = null;
		image_fond_enfoncee = null;

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		_pret = true;
	}

	public bouton(URL url) throws Exception {
		super();
		// _pret stays false here when url is null, or when the load fails, in which case the
		// exception is rethrown.
		if (url != null) {
			titre = url.toString();
			setImage(url);
		} else
			titre = "";

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public bouton(int largeur, int hauteur) {
		this("", largeur, hauteur);
		this.largeur = largeur;
		this.hauteur = hauteur;
		_largeurIni = largeur;
		_hauteurIni = hauteur;
		setSize(this.largeur, this.hauteur);
		taille_forcee = true;
		_pret = true;
	}

	public bouton(String labels, int largeur, int hauteur) {
		super();
		titre = labels;
		image_fond = null;
		image_fond_enfoncee = null;
		this.largeur = largeur;
		this.hauteur = hauteur;
		_largeurIni = largeur;
		_hauteurIni = hauteur;
		setSize(this.largeur, this.hauteur);
		taille_forcee = true;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		_pret = true;
	}

	public bouton(URL url, int largeur, int hauteur) throws Exception {
		super();
		if (url != null) {
			titre = url.toString();
			setImage(url, largeur, hauteur);
		} else
			titre = "";

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public bouton(BufferedImage image) throws Exception {
		super();
		titre = "";
		setImage(image);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setLabel(String label) {
		this.titre = label;
		this.invalidate();
		this.repaint();
	}

	@Override
	public void paint(Graphics gs) {

		Dimension dsb = this.getSize();
		Graphics2D gsa = (Graphics2D) gs;
		gsa.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		gsa.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		gsa.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gsa.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		gsa.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		gsa.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		gsa.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// A disabled button with an image is drawn at 20% alpha whatever _opacite or the press
		// state. A disabled button without an image falls through to the normal drawing.
		if (!_enabled && image_fond != null) {
			gsa.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
			gs.drawImage(image_fond, 0, 0, dsb.width, dsb.height, this);
			gsa.dispose();
			return;
		}

		gsa.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _opacite));
		if (image_fond != null && this.chargementTermine && !enfonce) {
			gsa.drawImage(image_fond, 0, 0, dsb.width, dsb.height, this);
		}

		if (image_fond_enfoncee != null && this.chargementTermine && enfonce) {
			gsa.drawImage(image_fond_enfoncee, 0, 0, dsb.width, dsb.height, this);
		} else if (image_fond == null) {
			gsa.setColor(getBackground());
			gsa.fillRect(0, 0, this.largeur, this.hauteur);
			gsa.setColor(getForeground());
			gsa.drawRect(0, 0, this.largeur, this.hauteur);
			Font f = this.getFont();
			if (f != null) {
				FontMetrics fm = this.getFontMetrics(f);
				gsa.drawString(titre, this.largeur / 2 - fm.stringWidth(titre) / 2, this.hauteur / 2
						+ fm.getMaxDescent());
			}
			Border b = this.getBorder();
			if (b != null)
				b.paintBorder(this, gsa, 0, 0, this.largeur, this.hauteur);
		}
	}

	public void setOpacite(float alpha) {
		_opacite = alpha;
		this.repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(largeur, hauteur);
	}

	public Dimension getMinimumSize() {
		return new Dimension(largeur, hauteur);
	}

	public Dimension getMaximumSize() {
		return new Dimension(largeur, hauteur);
	}

	public int getLargeur() {
		return largeur;
	}

	public int getHauteur() {
		return hauteur;
	}

	public void setDimension(int largeur, int hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
		setSize(this.largeur, this.hauteur);
		taille_forcee = true;
	}

	public void setRatio(float ratio) {
		// Scales from the base size, not the current one, so calls don't compound: a base of
		// 60x100 with ratio 0.5 gives 30x50, and ratio 1 restores it. setDimension leaves the base
		// unchanged.
		this.largeur = (int) (ratio * this._largeurIni);
		this.hauteur = (int) (ratio * this._hauteurIni);
		setSize(this.largeur, this.hauteur);
		taille_forcee = true;
	}

	public void addActionListener(ActionListener l) {
		// Only the first listener is kept; while one is registered, later calls are ignored.
		if (actionListener == null) {
			actionListener = AWTEventMulticaster.add(actionListener, l);
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		}
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
		// Clears the listener whichever one was passed.
		actionListener = null;
	}

	public boolean contains(int x, int y) {
		// Hit test uses the component's actual size, not largeur and hauteur.
		return x >= 0 && y >= 0 && x < getSize().width && y < getSize().height;
	}

	public void processMouseEvent(MouseEvent e) {

		// While disabled the event isn't passed to super either, so added MouseListeners get
		// nothing.
		if (!_enabled)
			return;
		switch (e.getID()) {
		case MouseEvent.MOUSE_EXITED:
			if (enfonce) {
				enfonce = false;
				repaint();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (enfonce) {
				enfonce = false;
				repaint();
			}
			break;
		case MouseEvent.MOUSE_PRESSED:
			enfonce = true;
			repaint();
			break;
		case MouseEvent.MOUSE_CLICKED:
			// The click is sent regardless of enfonce. AWT delivers it after the release, so by
			// then the button is already drawn released.
			if (actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, titre));
			}
		}
		super.processMouseEvent(e);
	}

	private void attenteChargement() throws Exception {
		int cpt = 0;

		// Polls while the image is null, up to 30 times at 100 ms (about 3 s), and also while a
		// non-null image reports a negative width or height.
		while ((cpt < 30 && image_fond == null)
				|| (image_fond != null && (image_fond.getWidth(null) < 0 || image_fond.getHeight(null) < 0))) {
			try {
				Thread.sleep(100);
				cpt++;
			} catch (Exception e) {
				throw e;
			}
		}// while

		// With no image after waiting, both images are cleared and the method returns normally,
		// leaving chargementTermine and _pret unchanged.
		if (image_fond == null) {
			image_fond = null;
			image_fond_enfoncee = null;
			return;
		}

		chargementTermine = true;
		// l'image enfoncée est la version en niveaux de gris de l'image de fond
		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
		ColorConvertOp op = new ColorConvertOp(cs, null);
		// The destination takes the source's color model, so the gray copy is drawn the same way
		// as the original.
		image_fond_enfoncee = op.createCompatibleDestImage(image_fond, image_fond.getColorModel());
		image_fond_enfoncee = op.filter(image_fond, image_fond_enfoncee);

		// Without a forced size, the image's pixel size becomes both the current size and the base
		// size.
		if (!taille_forcee) {
			hauteur = image_fond.getHeight(this);
			largeur = image_fond.getWidth(this);
			_largeurIni = largeur;
			_hauteurIni = hauteur;
		}
		_pret = true;
	}

	public String toString() {
		return "[bouton x:" + getX() + ", y:" + getY() + ", w:" + getLargeur() + ", h:" + getHauteur() + " image:"
				+ titre + "]";
	}

	public void setLocation(int x, int y) {
		// Moving also resizes to largeur by hauteur, so a size set directly through setSize is
		// replaced at the next move.
		this.setBounds(x, y, getLargeur(), getHauteur());
	}

	public boolean pret() {
		return _pret;
	}

	public void setImage(URL url) throws Exception {
		try {
			image_fond = ImageIO.read(url);
			attenteChargement();
		} catch (Exception e) {
			image_fond = null;
			image_fond_enfoncee = null;
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			throw e;
		}
	}

	public void setImage(URL url, int largeur, int hauteur) throws Exception {
		try {
			image_fond = ImageIO.read(url);
			attenteChargement();
			this.largeur = largeur;
			this.hauteur = hauteur;
			_largeurIni = largeur;
			_hauteurIni = hauteur;
			setSize(this.largeur, this.hauteur);
			taille_forcee = true;
		} catch (IOException e) {
			image_fond = null;
			image_fond_enfoncee = null;
			this.largeur = largeur;
			this.hauteur = hauteur;
			_largeurIni = largeur;
			_hauteurIni = hauteur;
			setSize(this.largeur, this.hauteur);
			taille_forcee = true;
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
			throw e;
		}
	}

	public void setImage(BufferedImage image) throws Exception {
		// The image is used as given; a null image waits about 3 s in attenteChargement before
		// being dropped.
		image_fond = image;
		attenteChargement();
	}

	@Override
	public void setEnabled(boolean enable) {
		// Only _enabled changes; paint and processMouseEvent read it.
		_enabled = enable;
		repaint();
	}

	/**
	 * delai is the start delay in ms; the fade runs 100 steps of delaiEnMS/100 ms each, so 1000 ms
	 * gives 10 ms steps. It ends on the final opacity, at once on interruption.
	 */
	public void faitApparaitre(final boolean apparait, final int delai, final int delaiEnMS) {

		// Each call creates its own Timer, and cancelling it at the end stops that timer's thread.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				// The component is made visible first, also for a fade-out, which ends at opacity
				// 0 but still visible.
				bouton.this.setVisible(true);
				try {
					float incr = 0.01f;
					// Truncated to int: 150 ms gives 1 ms steps, and anything under 100 gives 0,
					// so the fade then runs without pauses.
					int pasEnMS = (int) (delaiEnMS * incr);
					float i = 0;

					while (i < 1) {
						bouton.this.setOpacite(apparait ? i : 1 - i);
						Thread.sleep(pasEnMS);
						i += incr;
					}
					bouton.this.setOpacite(apparait ? 1.0f : 0.0f);
				} catch (Exception e) {
					bouton.this.setOpacite(apparait ? 1.0f : 0.0f);
				}
				t.cancel();
			}
		}, delai);

	}

}
