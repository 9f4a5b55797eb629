package net.lornelia.TbiCetidem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.swing.ImageIcon;

import net.lornelia.TbiGeneral.ItemEleve;
import net.lornelia.TbiGeneral.bouton;

/**
 * Nom de la classe :
 * Element
 * 
 * Description :
 * 
 * Cette classe est responsable de l'affichage d'un element specifique d'une
 * epreuve. Par exemple, dans un exercice d'identification image/mot,
 * tous les elements affichables (images et mots) auront le meme type,
 * rendant donc le code simplifie par l'utilisation d'une seule classe pour
 * tous les objets a graphiquement afficher dans une Epreuve.
 * 
 * Valeurs de retour :
 * Aucunes.
 * 
 * Note :
 * La classe Element herite de la classe bouton.
 */
public class Element extends bouton implements Cloneable
	{
	/**
	 * Pour immuniser la serialisation
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Resume du nom de cet element, qui servira a l'identification.
	 */
	protected String _nom;
	
	/**
	 * Url du nom audio de cet element
	 */
	protected URL _urlNom;
	
	/**
	 * Indique si cet element est ou non coche
	 */
	protected boolean _coche = false;
	
	/**
	 * Contient l'audio du nom de cet element
	 */
	protected ByteArrayInputStream _rawAudio = null;
	
	/**
	 * Identificateur unique de cet element
	 */
	protected String _id = "";
	
	/**
	 * Couleur du cercle dessine autour de cet element lorsqu'il est coche
	 */
	protected Color _couleurCoche = new Color(0, 180, 0);
	
	/**
	 * Indique si cet element est identique ou non
	 */
	protected boolean _identique = false;
	
	/**
	 * Clone l'element
	 */
	public Object clone() throws CloneNotSupportedException
		{
		// Shallow copy: the clone shares the URL, audio stream and colour with the original, so
		// changing one object's audio position affects the other.
		return(super.clone());
		}
	
	/**
	 * Constructeur lorsque les ressources de l'element sont nominatives.
	 * @param choixNom Nom de cet element
	 * @param choixId Identificateur de cet element
	 * @param urlImage Ressources qui designe l'image utilisee par cet element
	 * @param urlNom Ressources qui designe le nom audio de cet element
	 * @throws Exception Exception standard lors de la construction
	 */
	public Element(String choixNom, String choixId, URL urlImage, URL urlNom) 
		throws Exception
		{
		// The image is loaded by the parent class; an exception there aborts construction before
		// the name or id is set.
		super(urlImage);
		_nom = choixNom;
		_urlNom = urlNom;
		_id = choixId;
		}
	
	/**
	 * Constructeur lorsque les ressources de l'element sont nominatives.
	 * @param choixNom Nom de cet element
	 * @param urlImage Ressources qui designe l'image utilisee par cet element
	 * @param urlNom Ressources qui designe le nom audio de cet element
	 * @throws Exception Exception standard lors de la construction
	 */
	public Element(String choixNom, URL urlImage, URL urlNom) 
		throws Exception
		{
		// Without an explicit id, the name is used as the identifier too.
		this(choixNom, choixNom, urlImage, urlNom);
		}
	/**
	 * Constructeur lorsque cet element affiche du texte.
	 * @param choixNom Nom de cet element
	 * @param urlNom Ressources qui designe le nom audio de cet element
	 * @throws Exception Exception standard lors de la construction
	 */
	public Element(String choixNom, URL urlNom) 
	throws Exception
		{
		// Text element: the parent shows the name itself, and the id keeps its empty default.
		super(choixNom);
		_nom = choixNom;
		_urlNom = urlNom;
		}
	
	/**
	 * Constructeur a partir d'un eleve (nom, audio et identificateur).
	 */
	 public Element(ItemEleve eleve) throws Exception
		 {
		 // Student element: no image is given to the parent, and the audio comes in memory rather
		 // than from a URL, so getURLNom returns null here.
		 _nom = eleve.getEleve().getNomUsuel();
		 _urlNom = null;
		 _rawAudio = eleve.getAudio();
		 _id = eleve.getEleve().getId();
		 }
		
	/**
	 * Convert a Image to BufferedImage. If the image contains transparency,
	 * the BufferedImage will have an alpha channel. If the image does not
	 * contain transparency, thenn the BufferedImage will not have an alpha channel.
	 */
	public static BufferedImage toBufferedImage(ItemEleve eleve, int largeur, int hauteur)
		{
		// Creer une image aux bonnes dimensions
		Image image = eleve.getImage();
		// Without an image the result defaults to an alpha-capable type.
		boolean transparency = true;
		if(image != null)
			{
			// Wrapping in ImageIcon waits for the image to finish loading, so hasAlpha and
			// drawImage see complete pixels.
			image = new ImageIcon(image).getImage();
			transparency = hasAlpha(image);
			}
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try
			{
			// Determine the type of transparency of the new buffered image
			int transparent = Transparency.OPAQUE;
			// BITMASK keeps only fully transparent or fully opaque pixels; partial alpha is lost
			// on screen-compatible images.
			if (transparency) transparent = Transparency.BITMASK;
			// Create the buffered image
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			// Dimensions must be positive or image creation throws.
			bimage = gc.createCompatibleImage(largeur, hauteur, transparent);
			}
		catch (HeadlessException e)
			{
			// The system does not have a screen
			}

		// Fallback for a headless system, where the screen configuration is unavailable.
		if (bimage == null)
			{
			// Create a buffered image using the default color model
			int type = BufferedImage.TYPE_INT_RGB;
			if (transparency) type = BufferedImage.TYPE_INT_ARGB;
			bimage = new BufferedImage(largeur, hauteur, type);
			}

		// Copier la photo de l'utilisateur dans l'image correspondante
		Graphics2D g = bimage.createGraphics();

		// Remplir le contour de l'image
		int cotePhoto = largeur;
		// The picture is drawn square, largeur by largeur, at the top; the rest of the height is
		// left for the name.
		if(image != null)
			g.drawImage(image, 0, 0, largeur, cotePhoto, null);
		else
			{
			// Without a picture, a white square with a black cross marks the missing photo; the
			// original stroke is restored afterwards.
			Stroke s=g.getStroke();
			g.setStroke(new BasicStroke(5));
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, largeur, cotePhoto);
			g.setColor(Color.BLACK);
			g.drawLine(0, 0, largeur, cotePhoto);
			g.drawLine(largeur, 0, 0, cotePhoto);
			g.setStroke(s);
			}

		// Marquer les noms d'eleves sous les photos
		g.setColor(Color.WHITE);
		// Clears the strip below the square; if hauteur is not greater than largeur there is no
		// room left for the name.
		g.fillRect(0, cotePhoto, largeur, hauteur);
		g.setFont(new Font("SansSerif", Font.BOLD, 12));
		g.setColor(Color.BLACK);
		// Chooses the largest font that fits the strip, for example 100 wide by 30 high.
		Dimension df = foundFontSize(g, eleve.getEleve().getNomUsuel(), largeur, hauteur-cotePhoto);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Centred horizontally and set on the descent line so the descenders stay inside the
		// image.
		g.drawString(eleve.getEleve().getNomUsuel(), (largeur-df.width)/2, hauteur-g.getFontMetrics().getDescent());
			
		// Frees the graphics context; the returned image keeps what was drawn.
		g.dispose();

		return(bimage);
		}
	
	/**
	 * Uses a Graphics2D object to find the largest font in a string that will fit within
	 * the dimensions of a rectangle.	 
	 * g2 - a Graphics2D object that has had it's rendering hints adjusted
	 * text - string to use for font size
	 * maxWidth - maximum width of the largest rectangle
	 * maxHeight - maximum height of the largest rectangle
	 */
	public static Dimension foundFontSize(Graphics2D g2, String text, int maxWidth, int maxHeight)
		{
		// Starts at zero so the loop runs at least once.
		int stringWidth = 0;
		int stringHeight = 0;
		int point = 0;
		// Keep increasing the point size of the font until it doesn't fit
		while ((stringWidth <= maxWidth) && (stringHeight <= maxHeight))
			{
			// Grows one point at a time until the text no longer fits in width or height.
			point++;
			g2.setFont(g2.getFont().deriveFont((float)point));
			stringWidth = g2.getFontMetrics().stringWidth(text);
			stringHeight = g2.getFontMetrics().getAscent() +
					 g2.getFontMetrics().getDescent();
			}
		// Use the previous point size since it fit
		g2.setFont(g2.getFont().deriveFont((float)(point-1)));
		// Measures again at the kept size so the returned dimension matches the font left on g2.
		FontMetrics fm = g2.getFontMetrics();
		stringWidth = fm.stringWidth(text);
		stringHeight = fm.getAscent() + fm.getDescent();
		// Return the dimensions of the largest font
		return(new Dimension(stringWidth, stringHeight));
		}

	/*******************************************************************************
	Description de la methode:
		Verifie si l'image possede un canal alpha
		image : L'image a tester
	*******************************************************************************/	
	public static boolean hasAlpha(Image image)
		{
		// If buffered image, the color model is readily available
		if (image instanceof BufferedImage)
			{
			// A buffered image exposes its colour model directly, without grabbing pixels.
			BufferedImage bimage = (BufferedImage)image;
			ColorModel cm = bimage.getColorModel();
			return(cm.hasAlpha());
			}

		// Use a pixel grabber to retrieve the image's color model
		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
		try
			{
			// If interrupted, the colour model may be unavailable and the next call can fail.
			pg.grabPixels();
			}
		catch (InterruptedException e)
			{
			}

    // Get the image's color model
    ColorModel cm = pg.getColorModel();
    return(cm.hasAlpha());
		}
	/**
	 * Donne une description complete de cet element.
	 * @return Nom de cet element
	 */
	public String toString()
		{
		return(_nom);
		}
	
	/**
	 * Donne la description basique de cet element.
	 * @return Nom de cet element
	 */
	public String getNom()
		{
		return(_nom);
		}
	
	/**
	 * Donne l'Url du nom wav de cet element.
	 * @return Url du nom wav de cet element
	 */
	public URL getURLNom()
		{
		return(_urlNom);
		}
	
	/**
	 * Definit l'identificateur de cet element.
	 * @param choixId Identificateur de cet element
	 */
	public void setId(String choixId)
		{
		_id=choixId;
		}
	
	/**
	 * Donne l'identificateur de cet element.
	 * @return Identificateur de cet element
	 */
	public String getId()
		{
		return(_id);
		}
	
	/*******************************************************************************
	Description de la methode:
		Cette methode donne le nom audio associe a cet element.
	*******************************************************************************/	
	public ByteArrayInputStream getAudio()
			{
			return(_rawAudio);
			}
	
	public boolean identique()
		{
		return(_identique);
		}
	
	public void setIdentique(boolean identique)
		{
		_identique = identique;
		}
	
	/**
	 * Permet de changer l'etat d'un element pret apres la construction,
	 * et le peint immediatement a l'ecran.
	 * @param check Nouvel etat de coche de cet element.
	 */
	public void setCoche(boolean check)
		{
		// The repaint shows or hides the check circle straight away.
		_coche = check;
		repaint();
		}
	
	/**
	 * Permet de savoir si cet element est coche.
	 * @return Etat de coche de l'element, retourne <B>true</B> si l'element
	 * est coche.
	 */
	public boolean estCoche()
		{
		return(_coche);
		}
		
	/**
	 * Permet la modification de l'url de l'image qui designe l'image utilisee par cet element.
	 * @param path Chemin complet designant la nouvelle image utilisee par cet element
	 */
	public void setRessourceImage(URL path) throws Exception
		{
		setImage(path);
		}
	
	/**
	 * Permet le changement au complet de la ressource nom de cet element.
	 * @param path Url du nom audio de cet element
	 */
	public void setRessourceAudio(URL path)
		{
		_urlNom = path;
		}

	/*******************************************************************************
	Description de la methode:
		Cette methode pivote l'image selon l'angle donne.
	*******************************************************************************/	
	private BufferedImage pivote(BufferedImage image, int angle)
		{
		// Recuperer les dimensions de l'image
		int largeur = image.getWidth(null);
		int hauteur = image.getHeight(null);
		BufferedImage dst = null;
		
		// Calculs de centrage pour ne pas zoomer l'image
		int cx,cy,l = 0;
		// Only 90, 180 and 270 rotate; any other angle returns the image unchanged.
		if(angle == 90)
			{
			// Width and height swap for quarter turns.
			dst = new BufferedImage(hauteur, largeur, BufferedImage.TYPE_INT_ARGB);
			// Rotating about (h/2, h/2) makes a 90-degree turn land inside the destination; for
			// example 200x100 turns about (50,50).
			l = hauteur/2;
			cx = l; cy=l;
			AffineTransform R=AffineTransform.getRotateInstance(Math.toRadians(90),cx,cy);
			AffineTransformOp aff=new AffineTransformOp(R,AffineTransformOp.TYPE_BILINEAR);
			aff.filter(image, dst);
			return(dst);
			}
		else if(angle == 180)
			{
			dst = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_ARGB);
			cx = largeur/2; cy=hauteur/2;
			AffineTransform R=AffineTransform.getRotateInstance(Math.toRadians(180),cx,cy);
			AffineTransformOp aff=new AffineTransformOp(R,AffineTransformOp.TYPE_BILINEAR);
			aff.filter(image, dst);
			return(dst);
			}
		else if(angle == 270)
			{
			dst = new BufferedImage(hauteur, largeur, BufferedImage.TYPE_INT_ARGB);
			// For 270 degrees the centre is (w/2, w/2) so the turned image also lands at the
			// origin.
			l = largeur/2;
			cx = l; cy=l;
			AffineTransform R=AffineTransform.getRotateInstance(Math.toRadians(270),cx,cy);
			AffineTransformOp aff=new AffineTransformOp(R,AffineTransformOp.TYPE_BILINEAR);
			aff.filter(image, dst);
			return(dst);
			}
			
		return(image);
		}
	
	/**
	 * Permet la rotation de l'element a partir de l'angle donne.
	 * @param angle
	 */
	public void pivote(int angle)
		{
		// Traitement de l'angle
		if(image_fond != null)
			image_fond = pivote(image_fond, angle);
		// Both the normal and the pressed images are turned so the button stays consistent.
		if(image_fond_enfoncee != null)
			image_fond_enfoncee = pivote(image_fond_enfoncee, angle);
		
		// Traitement du nom
		_nom += angle;
		
		repaint();
		}

	/**
	 * Peint cet objet a l'ecran et l'entoure s'il est coche
	 * @param g Objet Graphics
	 */
	public void paint(Graphics g)
		{
		// Appel de la methode de la classe mere
		super.paint(g);
		
		if(_coche)
			{
			// Recuperer les dimensions actuelles
			Dimension dim = getSize();
			// Assumes a Graphics2D context, as Swing supplies.
			Graphics2D g2 =	 (Graphics2D) g;
			g2.setColor(_couleurCoche);
			// Line width is 7.5% of the width; for example 80 px gives a 6 px stroke.
			float epaisseurLigneEntouree = dim.width * 0.075f;
			float grandeurEntouree = epaisseurLigneEntouree; 
			BasicStroke trait = new BasicStroke(epaisseurLigneEntouree);
			g2.setStroke(trait);
			// Inset by half the stroke so the whole circle stays within the component.
			Ellipse2D ent = new Ellipse2D.Float(grandeurEntouree/2.0f,
							grandeurEntouree/2.0f,dim.width-grandeurEntouree,dim.height-grandeurEntouree);
			g2.draw(ent);
			}
		}
	} // Fin de la classe Element
