package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * PanelSelectClasseGen : affiche la liste des classes d'élèves
 * disponibles. Sélectionner une classe conduit au panneau suivant.
 */
public class PanelSelectClasseGen extends Panneau
				implements ListSelectionListener {
					
	private static final long serialVersionUID = 1L;

	// ---------------------------------------------------------
	// VARIABLES D'INSTANCES
	// ---------------------------------------------------------
	
	/** Pour la liste des noms de classes */
	private JListJButton _listeClasses = new JListJButton();
	private JScrollPane _listeScroller;
	
	/** Indication */
	private ResizeLabelFont _lClasses;
	
	
	/** le ClasseCellRenderer */
	private ClasseCellRenderer _classeCellRenderer;
	
	
	// ---------------------------------------------------------
	// CONSTRUCTEUR 
	// ---------------------------------------------------------
	
	/** Constructeur */
	public PanelSelectClasseGen(TbiApp app) {
		super(app);
		
		// la liste des classes
		_listeClasses.setFont(_police);
		_listeClasses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_listeClasses.setLayoutOrientation(JList.VERTICAL);
		_classeCellRenderer = new ClasseCellRenderer();
		_listeClasses.setCellRenderer(_classeCellRenderer);
		_listeClasses.getSelectionModel().addListSelectionListener(this);
		_listeScroller = new JScrollPane(_listeClasses);
		// Overwritten by agenceLesComposants(), which sets the size from the panel size.
		_listeScroller.setMinimumSize(new Dimension(800,350));
		_listeScroller.setOpaque(false);
		
		// bouton PRECEDENT, chargé depuis les ressources
		try {
			_bPrecedent = new bouton(_app.getRessourceByConf("boutonprecedent"));
			_bPrecedent.addActionListener(this);
		} catch (Exception exception) {_app.log(exception);}
		
		// dispose les éléments selon un GridBagLayout
		JPanel pn = new JPanel();
		pn.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		pn.setOpaque(false);
		
		// le panneau lui-même avec un BorderLayout
		setLayout(new BorderLayout());
		
		// construit le panneau principal
		_listeScroller.setAlignmentX(CENTER_ALIGNMENT);
		
		// le label
		_lClasses = new ResizeLabelFont("Choisissez la classe...",SwingConstants.CENTER);
		_lClasses.setFont(_police);
		_lClasses.setAlignmentX(CENTER_ALIGNMENT);
		
		// le label puis le Scroller
		c.fill = GridBagConstraints.NONE;
		c.ipady = 40; // marge interne verticale des cellules
		c.weightx = 0.0;
		
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		pn.add(_lClasses,c);
		
		c.gridwidth = 1;
		c.gridheight = 2;
		c.gridx = 0;
		c.gridy = 1;
		pn.add(_listeScroller,c);
		
		// bouton précédent
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 3;
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p2.setOpaque(false);
		// If the PRECEDENT resource failed, the exception was only logged and _bPrecedent may be
		// null here.
		p2.add(_bPrecedent);
		pn.add(p2,c);
		
		// ajoute le tout
		add(pn);
	}
	
	// --------------------------------------------------------------------
	// MECANISME GENERAL
	// --------------------------------------------------------------------
	
	/** pour les boutons */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==_bPrecedent) {
			_app.setPanneau("Config");
		}
	}
	
	
	/** Redimensionne la liste, le label et le bouton */
	public void agenceLesComposants() {
		// calcule la taille nécessaire
		Dimension d = getSize();
		// The list takes three quarters of the width and half the height: 1024x768 gives 768x384.
		int lg = 3 * d.width/4;
		int hg = d.height/2;
		Dimension dSerie = new Dimension(lg,hg);
		
		_listeScroller.setMinimumSize(dSerie);
		_listeScroller.setMaximumSize(dSerie);
		_listeScroller.setPreferredSize(dSerie);

		// retaille les cellules de la liste où les
		// noms sont inscrits
		float ratioReduction = (float)Math.sqrt((_app.getLargeurTbi()*
					_app.getHauteurTbi())/(1024.0f*768.0f));
		if (ratioReduction>1.0f) ratioReduction = 1.0f;
		
		// Cell height is twice the font height times the scale: a 20 px font at 0.78 gives 31.
		int hauteurCellule = (int)((_hauteurPolice)*ratioReduction*2);
		_listeClasses.setFixedCellHeight(hauteurCellule);
		_listeClasses.revalidate();
		
		_listeScroller.revalidate();
		
		// le label
		_lClasses.setMinimumSize(new Dimension(3*lg/4,hauteurCellule));
		_lClasses.setMaximumSize(new Dimension(3*lg/4,hauteurCellule));
		
		// le bouton précédent
		_bPrecedent.setRatio(ratioReduction);
		
		revalidate();
	}
	
	/**
	 * Initialise le Panel avant sa présentation : charge
	 * la liste des classes si nécessaire et la lie à
	 * la JListJButton
	 */
	public void init() {
		super.init();
		
		// charge la liste des classes si elle n'existe pas encore
		if (_app.getLesClasses() == null)	_app.chargeLesClasses(this);
	
		_listeClasses.setModel(_app.getLesClasses());
	}
	
	/** grise ou non les éléments */
	public void setEnabled(boolean state) {
		_listeClasses.setEnabled(state);
		
		// récupère la liste des classes
		DefaultListModel ld = _app.getLesClasses();
		// active ou grise chaque item de classe
		if (ld != null) {
			for (int i=0 ; i<ld.size() ; i++) {
				Classe c = (Classe)ld.elementAt(i);
				c.getItemClasse().setEnabled(state);
			}
		}
	}
	
	
	// ---------------------------------------------------------
	// GESTION DES EVENTS
	// ---------------------------------------------------------
	
	/** Evénements sur les listes */
	public void valueChanged(ListSelectionEvent e) {
		// Acts only on the final selection event, not on the intermediate ones of a drag.
		if (e.getValueIsAdjusting() == false) {
			if (_listeClasses.getSelectedValue() == null) {
				// aucune sélection : rien à faire
			} else {
				// envoie la classe sélectionnée à l'app
				_app.setClasse((Classe)_listeClasses.getSelectedValue());
				
				// définit le panneau suivant
				_app.setPanneau(_app.getPanneauApresSelectClasse("premier"));
			}
		}
	}
} // PanelSelectClasseGen
