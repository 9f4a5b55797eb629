/*
 * Builds a fixed about screen: a vertical Box stacks the application name, its version, a
 * clickable logo and a scrolling, word-wrapped text area of licence notices, all filled from the
 * ApplicationInfo passed in. The logo is the only component that registers this panel as its
 * action listener, so clicking it stops the application timer and switches to the "SelectEcran"
 * panel.
 */
package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** 
 * PanelTitre - pr&eacute;sente les informations relative &agrave; l'application
 */
public class PanelTitre extends Panneau 
{
	// 	ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

	// r&eacute;f&eacute;rences aux composants de l'interface graphique
	protected Font _policeTitre = new Font("SansSerif", Font.BOLD, 60);
	protected Font _policeVersion = new Font("SansSerif", Font.BOLD, 30);
	protected Font _policeLicence = new Font("SansSerif", Font.BOLD, 15);
	protected JPanel _listeLicences;
	protected JScrollPane _listeScroller;
	/**
	 * Starts empty; the constructor sets its text once and then appends to it twice.
	 */
	protected JTextArea _licences = new JTextArea("");
	protected bouton _logoApp;

	/**
	 * Constructeur
	 * @param app TbiAppGen r&eacute;f&eacute;rence de l'application
	 */
    public PanelTitre(TbiApp app, ApplicationInfo ai)
    {
		// The Panneau constructor keeps the app reference, sets the gray background and registers
		// this panel as its own component listener.
		super(app);
		
		// Chargement des ressources
		try
		{
			// boutons et champs
			_logoApp = new bouton(_app.getRessource("/"+ai.getNom()+".png"));
			_logoApp.addActionListener(this);
            _logoApp.setAlignmentX(0.5f);
		}
		catch (Exception e) { _app.log(e); }

		// Composition
		Box pCentral = Box.createVerticalBox();
		pCentral.setOpaque(false);

		setLayout(new BorderLayout());

		// Titre de l'application
		JLabel lTitre = new JLabel(ai.getNom());
		lTitre.setFont(_policeTitre);
        lTitre.setAlignmentX(Component.CENTER_ALIGNMENT);
        
		// version de l'application
		JLabel lDate = new JLabel("                                         " + ai.getVersion());
		lDate.setFont(_policeVersion);
		lDate.setAlignmentX(Component.CENTER_ALIGNMENT);

		_licences.setFont(_policeLicence);
        _licences.setBackground(Color.lightGray);
		// Word wrapping keeps long sentences inside the fixed-width scroller, so normally only the
		// vertical scrollbar is needed.
		_licences.setLineWrap(true);
		_licences.setWrapStyleWord(true);
		_licences.setText(ai.getNom() + " est un logiciel de la suite de logiciels 'TbiSuite', cr\u00e9\u00e9 par Alice et Bernard DURAND ("+ai.getMoisDemarrage()+" - "+ai.getMoisConception()+") " +
	    						"et d\u00e9velopp\u00e9 sous licence CeCILL v2 (http://www.cecill.info/licences/Licence_CeCILL_V2-fr.html)" +
								"\n*** Retrouvez l'ensemble de nos logiciels sur notre site : http://tbisuite.example/ ***");
		
		// Each append reads the current text back and adds a blank line before the new paragraph,
		// so these calls must follow the initial setText.
		_licences.setText(_licences.getText() + "\n\n" + ai.getNom() + " utilise la biblioth\u00e8que NanoXML 2.2.1 (http://nanoxml.sourceforge.net/orig/index.html) d\u00e9velopp\u00e9e par Jean Martin sous licence \"zlib/libpng\" (http://www.opensource.org/licenses/zlib-license.html).");
		_licences.setText(_licences.getText() + "\n\n" + ai.getNom() + " utilise la biblioth\u00e8que JOrbis 0.0.17 (http://www.jcraft.com/jorbis/) d\u00e9velopp\u00e9e par JCraft sous licence \"LGPL\" (http://www.gnu.org/copyleft/library.html).");

		_listeScroller = new JScrollPane(_licences,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_listeScroller.setOpaque(false);
		// Equal minimum, preferred and maximum sizes pin the scroller at 850x200 so the vertical
		// Box neither stretches nor squeezes it.
		_listeScroller.setMinimumSize(new Dimension(850,200));
		_listeScroller.setPreferredSize(new Dimension(850,200));
		_listeScroller.setMaximumSize(new Dimension(850,200));

		// empilement des composants
		pCentral.add(lTitre);
		pCentral.add(lDate);
		// 10-pixel struts space the logo and the licence area.
		pCentral.add(Box.createVerticalStrut(10));
		pCentral.add(_logoApp);
		pCentral.add(Box.createVerticalStrut(10));
		pCentral.add(_listeScroller);
		pCentral.add(Box.createVerticalStrut(10));
		// ajout du panel
        add(pCentral,BorderLayout.CENTER);

        // on met une bordure pour espacer les composants
        setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
    }

    /** 
     * actionPerformed - traitement des &eacute;v&egrave;nement g&eacute;n&eacute;r&eacute;s par les composants
     *  
     * @param  e ActionEvent L'&eacute;v&egrave;nement
     */
    public void actionPerformed(ActionEvent e) 
    {
        // The event source is not checked; the logo is the only component that registers this
        // listener.
        _app.stopTimer();
        _app.setPanneau("SelectEcran");
    }
}
