package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Choix de l'écran d'affichage de l'application. L'écran par défaut
 * du système est proposé en valeur par défaut
 */
public class PanelSelectEcran extends Panneau {
	
	private static final long serialVersionUID = 1L;
	
	/** La liste des écrans disponibles */
	private JList _listeEcrans;
	private JScrollPane _listeScroller;
	
	/** l'écran par défaut */
	private GraphicsDevice _ecranPrincipal;
	
	/** constructeur par défaut */
	public PanelSelectEcran(TbiApp app) {
		super(app);
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs[] = ge.getScreenDevices();
		_ecranPrincipal = ge.getDefaultScreenDevice();
		
		_listeEcrans = new JList(gs);
		_listeEcrans.setFont(_police);
		_listeEcrans.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_listeEcrans.setLayoutOrientation(JList.VERTICAL);
		_listeEcrans.setCellRenderer(new ScreenRenderer(_ecranPrincipal,_police));
		// The system default screen is selected beforehand, so SUIVANT always has a value.
		_listeEcrans.setSelectedValue(_ecranPrincipal,true);
		_listeScroller = new JScrollPane(_listeEcrans);
		_listeScroller.setOpaque(false);
		
		// bouton SUIVANT, chargé depuis les ressources
		try {
			_bSuivant = new bouton(_app.getRessourceByConf("boutonsuivant"));
			_bSuivant.addActionListener(this);
		} catch (Exception exception) {_app.log(exception);}
		
		// dispose les éléments selon un GridBagLayout
		JPanel pn = new JPanel();
		pn.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		pn.setOpaque(false);
		
		// le panneau lui-même avec un BorderLayout
		setLayout(new BorderLayout());
		
		// construit le panneau principal
		// Le titre
		JPanel pn2 = new JPanel(new BorderLayout());
		pn2.setOpaque(false);
		JPanel pn2b = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pn2b.setOpaque(false);
		pn2.setAlignmentX(CENTER_ALIGNMENT);
		JLabel titre = new JLabel("Choix de l'écran d'affichage");
		titre.setFont(_police);
		pn2b.add(titre);
		pn2.add(pn2b,BorderLayout.SOUTH);
		
		// La liste des écrans
		_listeScroller.setAlignmentX(CENTER_ALIGNMENT);
		
		// placement du titre, de la liste et du bouton "suivant"
		c.fill = GridBagConstraints.NONE;
		c.ipady = 40; // marge interne verticale des cellules
		c.weightx = 0.0;
		
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		pn.add(pn2,c);
		
		c.gridwidth = 1;
		c.gridheight = 2;
		c.gridx = 0;
		c.gridy = 1;
		pn.add(_listeScroller,c);
		
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 3;
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p2.setOpaque(false);
		p2.add(_bSuivant);
		pn.add(p2,c);
		
		add(pn);
	}
	
	// ---------------------------------------------------------
	// MECANISME GENERAL
	// ---------------------------------------------------------
	
	/*
	 * Adopte l'écran sélectionné et passe au panneau de configuration
	 */
	public void actionPerformed(ActionEvent e) {
		// The second argument tells whether the chosen screen is the system default one.
		_app.setEcran((GraphicsDevice)_listeEcrans.getSelectedValue(),
			_listeEcrans.getSelectedValue()==_ecranPrincipal);
		_app.setPanneau("Config");
	}
	
	
	/** retourne la JList _listeEcrans */
	public JList getJListEcrans() {return _listeEcrans;}
	
	
	/*
	 * Si un seul écran existe -> on l'adopte directement et inutile
	 * d'afficher quoi que ce soit
	 */
	 public void init() {
		// With a single screen the panel is skipped entirely; with none, getElementAt(0) fails.
		if ( (_listeEcrans !=null)&&(_listeEcrans.getModel().getSize()<2)) {
			_app.setEcran((GraphicsDevice)_listeEcrans.getModel().getElementAt(0),true);
			_app.setPanneau("Config");
		} else super.init();
	}
	
	/** Redimensionne la liste des écrans */
	public void agenceLesComposants() {
		// calcule la taille nécessaire
		Dimension d = getSize();
		// The list takes two thirds of the width and half the height: 1200x900 gives 800x450.
		int lg = 2*d.width/3;
		int hg = d.height/2;
		Dimension dSerie = new Dimension(lg,hg);
		
		_listeScroller.setPreferredSize(dSerie);
		_listeScroller.setMinimumSize(dSerie);
		_listeScroller.setMaximumSize(dSerie);
		
		revalidate();
	}
	
} // PanelSelectEcran
