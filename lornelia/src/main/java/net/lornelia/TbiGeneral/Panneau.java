package net.lornelia.TbiGeneral;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

/** 
 * Panneau - pr&eacute;sente une classe d'interface standard pour une application TbiApp
 */
public class Panneau extends JPanel implements ActionListener, ComponentListener 
{
	private static final long serialVersionUID = 1L;

    /**
     * Application that owns this panel; every subclass reaches resources, logging and navigation
     * through it.
     */
    protected TbiApp _app;	
    protected int _hauteurPolice = 30;
	/**
	 * Base font size for subclasses; changing _hauteurPolice later does not update _police.
	 */
	protected Font _police = new Font("SansSerif", Font.BOLD, _hauteurPolice);

	// r&eacute;f&eacute;rences &agrave; des objets graphiques fr&eacute;quemment utilis&eacute;s sur les panneaux
	protected bouton _bSuivant;
	protected bouton _bPrecedent;
	
	// indique que le panneau est initialis&eacute;
	protected boolean _init;
	
	/**
	 * Constructeur
	 * @param app TbiAppGen r&eacute;f&eacute;rence de l'application
	 */
	public Panneau(TbiApp app)
	{
		super();
		_app = app;
		setBackground(Color.gray);
		addComponentListener(this);
		_init = false;
	}

	/**
	 * actionPerformed - m&eacute;thode de traitement des &eacute;v&egrave;nements
	 * remarque : cette m&eacute;thode doit &ecirc;tre surcharg&eacute;e pour &ecirc;tre efficace !
	 * @param e &eacute;v&egrave;nement
	 */    
	public void actionPerformed(ActionEvent e)
	{	}
	
	/**
	 * componentHidden - appel&eacute;de lorsque que le composant est cach&eacute;
     *  
	 * @param  e ComponentEvent L'&eacute;v&egrave;nement
	 */
	public void componentHidden(ComponentEvent e)
	{
		// on repasse le panneau en non initialis&eacute;
		_init = false;
	}

    /** componentMoved */
	public void componentMoved(ComponentEvent e)
	{ }

	/**
	 * componentResized - appel&eacute;de lorsque lorsque que le composant est consid&eacute;r&eacute;
	 * comme &eacute;tant redimention&eacute;
     *  
	 * @param  e ComponentEvent l'&eacute;v&egrave;nement
	 */
	public void componentResized(ComponentEvent e)
	{
		// on applique la fonction que s'il a &eacute;t&eacute; initialis&eacute;
		// si non initialis&eacute;, cela est fait lors du 'show' du panneau...
		if (_init) agenceLesComposants();
	}
	
	/**
	 * componentShown - appel&eacute;de lorsque que le composant devient visible
     *  
	 * @param  e ComponentEvent L'&eacute;v&egrave;nement
	 */
	public void componentShown(ComponentEvent e)
	{
		// lors de l'apparition du composant, on agence ses composants
		init();
	}

	/**
	 * init does not set _init itself; a subclass overriding it decides when resizes start relaying
	 * out.
	 */
	public void init()
	{	agenceLesComposants();
	}

	/**
	 * Empty here; subclasses override it to size and place their components.
	 */
	public void agenceLesComposants()
	{	}

	/**
	 * Enabling or disabling a panel is deliberately a no-op.
	 */
	public void setEnabled(boolean b) {	}

}
