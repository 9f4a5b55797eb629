package net.lornelia.TbiGeneral;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

/**
 * ResizeLabelFont - redimensionne la police utilis&eacute;e dans des &eacute;tiquettes
 */
public class ResizeLabelFont extends JLabel 
{
	// 	ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

	// tailles min et max de la police utilis&eacute;es
	public static final int MIN_FONT_SIZE = 3;
	/**
	 * Font size never exceeds this value, nor the size last passed to setFont.
	 */
	public static final int MAX_FONT_SIZE = 70;
	
	// la taille initiale de la police (demand&eacute;e)
	private float _hauteurPoliceInitiale = 0;

	/**
	 * Graphics saved at the last paint, used to measure text; before the first paint the
	 * component's metrics are used.
	 */
	private Graphics _g;

	/**
	 * constructeur
	 * 
	 * @param text Le texte de l'&eacute;tiquette
	 */
	public ResizeLabelFont(final String text) 
	{
		super(text);
		init();
	}

	/**
	 * constructeur
	 * 
	 * @param text Le texte de l'&eacute;tiquette
	 * @param horizontalAlignment L'alignement de l'&eacute;tiquette
	 */
	public ResizeLabelFont(final String text, final int horizontalAlignment) 
	{
		super(text, horizontalAlignment);
		init();
	}

	/**
	 * init - initialise les &eacute;couteurs
	 */
	protected void init() 
	{
		addComponentListener(new ComponentAdapter() 
		{

				/**
				 * componentResized - redimensionne le composant lorsqu'il a &eacute;t&eacute; redimensionn&eacute;
				 * @param e ComponentEvent
				  */
				@Override
				public void componentResized(final ComponentEvent e) 
				{
					adaptLabelFont();
				}
		});
	}

	/**
	 * adaptLabelFont - ajustement de la taille de la police de l'&eacute;tiquette
	 */
	protected void adaptLabelFont() 
	{
		Rectangle bounds = getBounds();
		bounds.x = 0;
		bounds.y = 0;

		int fontSize = MIN_FONT_SIZE;
		Font font = getFont();
		if (font == null)
			return;

		Rectangle actual = new Rectangle();
		Rectangle next = new Rectangle();
		// Grows the size from MIN_FONT_SIZE until the text fits and one point more would not; if
		// it never stops it ends at the lower of the two caps.
		while (fontSize < MAX_FONT_SIZE && fontSize < _hauteurPoliceInitiale)
		{
			actual.setSize(getTextSize(font.deriveFont((float) fontSize)));
			next.setSize(getTextSize(font.deriveFont((float) fontSize + 1)));
			if (bounds.contains(actual) && !bounds.contains(next))
				break;
			fontSize++;
		}
		// Calls the superclass so the requested size in _hauteurPoliceInitiale is kept as the
		// upper limit.
		super.setFont(font.deriveFont((float) fontSize));
		repaint();
	}

	/**
	 * getTextSize - retourne la taille du texte
	 * 
	 * @param font Police utilis&eacute;e pour le trac&eacute; du texte
	 * @return Dimension La dimension du texte
	 */
	private Dimension getTextSize(final Font font) 
	{
		Dimension size = new Dimension();
		FontMetrics fm = null;

		if (_g != null)
		{
			_g.setFont(font);
			fm = _g.getFontMetrics(font);
		}
		else
			fm = getFontMetrics(font);

		if (fm != null && getText() != null) 
		{
			size.width = fm.stringWidth(getText());
			size.height = fm.getHeight();
		}

		return size;
	}

	/**
	 * paintComponent - trace le composant graphique
	 * @param g Graphics L'objet associ&eacute; au composant et permettant de le tracer
	 */
	protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		_g = g;
	}

	/**
	 * setFont - change la police et sa taille
	 * @param f la police et sa taille
	 */
	@Override
	public void setFont(final Font f) 
	{
		// Records the requested size as the ceiling for later resizing.
		_hauteurPoliceInitiale = f.getSize();
		super.setFont(f);
	}

	/**
	 * setText - positionne le texte du composant
	 * @param text le texte du composant
	 */
	@Override
	public void setText(final String text) 
	{
		super.setText(text);
		// Changing the text recomputes the font size so the new text fits.
		adaptLabelFont();
	}
}
