package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Le panel qui propose de modifier la configuration de l'application.
 */
public class PanelConfig extends Panneau implements ActionListener
{
	private static final long serialVersionUID = 1L;
	// Les panels qui doivent être utilisés souvent
	/** Boutons qui proposent une configuration par défaut. */
	protected JRadioButton _brConfDefaut = new JRadioButton ("par défaut");
	/** Bouton qui propose une configuration personnalisée. */
	protected JRadioButton _brConfPerso;
	
	/** Boxe qui contient les boutons de configuration. */
	protected Box _pConf;
	/** Bouton de configuration : taille de la souris -> 1. */
	protected JRadioButton _brTailleSouris1;
	/** Bouton de configuration : taille de la souris -> 2. */	
	protected JRadioButton _brTailleSouris2;
	/** Bouton de configuration : taille de la souris -> 3. */	
	protected JRadioButton _brTailleSouris3;
	/** Bouton de configuration : utilisation d'un TBI. */
	protected JRadioButton _brTbiOui;
	/** Bouton de configuration : pas d'utilisation d'un TBI. */	
	protected JRadioButton _brTbiNon;
	/** Bouton de configuration : utilisation des classes de 1ere, 2eme, 3eme ... */	
	protected JRadioButton _brUtilClasseOui;
	/** Bouton de configuration : pas d'utilisation des classes de 1ere, 2eme, 3eme ... */
	protected JRadioButton _brUtilClasseNon;
	/** Configuration du TBI : modification de la largeur du TBI. */
	protected JTextField _tfTbiLargeur;
	/** Configuration du TBI : modification de la hauteur du TBI. */
	protected JTextField _tfTbiHauteur;
	/** Configuration du TBI : modification de la position X du TBI. */	
	protected JTextField _tfTbiX;
	/** Configuration du TBI : modification de la position Y du TBI. */
	protected JTextField _tfTbiY;

	/** Panel qui contient les boutons sur l'utilisation de classes dans les 
	 * exercices.
	 */	
	protected JPanel _bUtilClasse;
	/** Panel qui contient les élément relatifs au nombre d'exercices. */
	protected JPanel _bNbExercices;
	/** Panneau qui contient les éléments relatifs à l'utilisation d'un skin. */
	protected JPanel _bSkins;
	/** Combobox qui contient la liste des nombres d'exercices disponibles. */
	protected JComboBox _cbNbExercices;
	/** Combobox qui contient la liste des skins disponible. */
	protected JComboBox _cbSkins;
	/** Bouton qui confirme les modifications apportées à la configuration. */
	protected bouton _bEnregistrer;

	/** Panel qui contient les éléments relatifs à la configuration du TBI. */	
	protected JPanel _pConfTbi;
	/** Panel des options de configurations supplémentaires. */
	protected JScrollPane _spConfExtends;
	/** Panneau des options de configurations supplémentaires. */
	protected JPanel _pConfExtends;
	
	/** 
	 * Construit un panel pour permettre la modification de la configuration.
	 * @param app L'application TbiGeneral
	 */
	public PanelConfig (TbiApp app)
	{
		super(app);
		
		_brConfDefaut.setFont(_police);
		_brConfDefaut.setOpaque(false);
		_brConfDefaut.setSelected(true);
		_brConfDefaut.addActionListener(this);
		_brConfPerso = new JRadioButton ("personnalisée");
		_brConfPerso.setFont(_police);
		_brConfPerso.setOpaque(false);
		_brConfPerso.addActionListener(this);
		ButtonGroup groupConf = new ButtonGroup();
		groupConf.add(_brConfDefaut);
		groupConf.add(_brConfPerso);
		
		// If the button resource fails to load, _bEnregistrer stays null. The later add and
		// setVisible calls would then throw.
		try {
			_bEnregistrer = new bouton(_app.getRessourceByConf("boutonenregistrer"));
			_bEnregistrer.addActionListener(this);
		} catch(Exception e) {
			_app.log(e);
		}

		ResizeLabelFont labelConf = new ResizeLabelFont("Configuration ?",JLabel.CENTER);
		labelConf.setFont(_police);
		labelConf.setOpaque(true);
		labelConf.setBackground(Color.lightGray);
		labelConf.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		Box boxConf = Box.createHorizontalBox();
		boxConf.add(Box.createHorizontalGlue());
		boxConf.add(labelConf);
		boxConf.add(_brConfDefaut);
		boxConf.add(_brConfPerso);
		boxConf.add(Box.createHorizontalGlue());
		boxConf.add(_bEnregistrer);
		boxConf.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		
		// Création du panneau de configuration
		_brTailleSouris1 = new JRadioButton("1 (32x32)");
		_brTailleSouris1.setFont(_police);
		_brTailleSouris1.setOpaque(false);
		// These buttons register no listener. Their state is only read back in preEnregistrer.
		if (_app.getTailleCurseur()==1) _brTailleSouris1.setSelected(true);
		_brTailleSouris2 = new JRadioButton("2 (64x64)");
		_brTailleSouris2.setFont(_police);
		_brTailleSouris2.setOpaque(false);
		if (_app.getTailleCurseur()==2) _brTailleSouris2.setSelected(true);
		_brTailleSouris3 = new JRadioButton("3 (128x128)");
		_brTailleSouris3.setFont(_police);
		_brTailleSouris3.setOpaque(false);
		if (_app.getTailleCurseur()==3) _brTailleSouris3.setSelected(true);
		ButtonGroup groupTaille = new ButtonGroup();
		groupTaille.add(_brTailleSouris1);
		groupTaille.add(_brTailleSouris2);
		groupTaille.add(_brTailleSouris3);
		JPanel panelTailleBoutons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelTailleBoutons.setOpaque(false);
		panelTailleBoutons.add(_brTailleSouris1);
		panelTailleBoutons.add(_brTailleSouris2);
		panelTailleBoutons.add(_brTailleSouris3);
		panelTailleBoutons.setAlignmentX(JPanel.CENTER_ALIGNMENT);

		ResizeLabelFont labelTaille = new ResizeLabelFont("Taille de la souris",JLabel.CENTER);
		labelTaille.setFont(_police);
		labelTaille.setOpaque(true);
		labelTaille.setBackground(Color.lightGray);
		labelTaille.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		JPanel panelTaille = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelTaille.setOpaque(false);
		panelTaille.add(labelTaille);
		panelTaille.add(panelTailleBoutons);
		
		_brTbiOui = new JRadioButton("Oui");
		_brTbiOui.setFont(_police);
		_brTbiOui.setOpaque(false);
		if (_app.getAvecTbi()) _brTbiOui.setSelected(true);
		_brTbiOui.addActionListener(this);
		_brTbiNon = new JRadioButton("Non");
		_brTbiNon.setFont(_police);
		_brTbiNon.setOpaque(false);
		if (!_app.getAvecTbi()) _brTbiNon.setSelected(true);
		_brTbiNon.addActionListener(this);

        // Pour la configuration du TBI
        Font fontTbi = new Font("SansSerif", Font.BOLD, 20);
        _pConfTbi = new JPanel(new FlowLayout(FlowLayout.CENTER));
        _pConfTbi.setOpaque(false);
        _tfTbiLargeur = new JTextField(Integer.toString(_app.getLargeurTbi()));
        _tfTbiLargeur.setPreferredSize(new Dimension(60,30));
        _tfTbiLargeur.setFont(fontTbi);
        _tfTbiHauteur = new JTextField(Integer.toString(_app.getHauteurTbi()));
        _tfTbiHauteur.setPreferredSize(new Dimension(60,30));
        _tfTbiHauteur.setFont(fontTbi);
        _tfTbiX = new JTextField(Integer.toString(_app.getXTbi()));
        _tfTbiX.setPreferredSize(new Dimension(60,30));
        _tfTbiX.setFont(fontTbi);
        _tfTbiY = new JTextField(Integer.toString(_app.getYTbi()));
        _tfTbiY.setPreferredSize(new Dimension(60,30));
        _tfTbiY.setFont(fontTbi);
        
        ResizeLabelFont labelX = new ResizeLabelFont("X:"); labelX.setFont(fontTbi);
        ResizeLabelFont labelY = new ResizeLabelFont("Y:"); labelY.setFont(fontTbi);
        ResizeLabelFont labelLargeur = new ResizeLabelFont("Largeur:"); labelLargeur.setFont(fontTbi);
        ResizeLabelFont labelHauteur = new ResizeLabelFont("Hauteur:"); labelHauteur.setFont(fontTbi);
        
        _pConfTbi.add(labelX); _pConfTbi.add(_tfTbiX);
        _pConfTbi.add(labelY); _pConfTbi.add(_tfTbiY);
        _pConfTbi.add(labelLargeur); _pConfTbi.add(_tfTbiLargeur);
        _pConfTbi.add(labelHauteur); _pConfTbi.add(_tfTbiHauteur);
        
		ButtonGroup groupTbi = new ButtonGroup();
		groupTbi.add(_brTbiOui);
		groupTbi.add(_brTbiNon);
		JPanel panelTbi = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelTbi.setOpaque(false);
		panelTbi.add(_brTbiOui);
		panelTbi.add(_brTbiNon);
		panelTbi.add(_pConfTbi);
		panelTbi.setAlignmentX(JPanel.CENTER_ALIGNMENT);

		ResizeLabelFont labelTbi = new ResizeLabelFont("Avec TBI ?",JLabel.CENTER);
		labelTbi.setFont(_police);
		labelTbi.setOpaque(true);
		labelTbi.setBackground(Color.lightGray);
		labelTbi.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		JPanel panelAvecTbi = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelAvecTbi.setOpaque(false);
		panelAvecTbi.add(labelTbi);
		panelAvecTbi.add(panelTbi);
		
		_brUtilClasseOui = new JRadioButton("Oui");
		_brUtilClasseOui.setFont(_police);
		_brUtilClasseOui.setOpaque(false);
		_brUtilClasseOui.addActionListener(this);
		if (_app.getUtilisationDesClasses()) _brUtilClasseOui.setSelected(true);
		_brUtilClasseNon = new JRadioButton("Non");
		_brUtilClasseNon.setFont(_police);
		_brUtilClasseNon.setOpaque(false);
		_brUtilClasseNon.addActionListener(this);
		if (!_app.getUtilisationDesClasses()) _brUtilClasseNon.setSelected(true);
		ButtonGroup groupUtil = new ButtonGroup();
		groupUtil.add(_brUtilClasseOui);
		groupUtil.add(_brUtilClasseNon);
		JPanel panelUtil = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelUtil.setOpaque(false);
		panelUtil.add(_brUtilClasseOui);
		panelUtil.add(_brUtilClasseNon);
		panelUtil.setAlignmentX(JPanel.CENTER_ALIGNMENT);

		ResizeLabelFont labelUtil = new ResizeLabelFont("Utilisation des classes ?",JLabel.CENTER);
		labelUtil.setFont(_police);
		labelUtil.setOpaque(true);
		labelUtil.setBackground(Color.lightGray);
		labelUtil.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		_bUtilClasse = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_bUtilClasse.setOpaque(false);
		_bUtilClasse.add(labelUtil);
		_bUtilClasse.add(panelUtil);

		// The items are strings, so selection and reading back are done with String values, never
		// Integer.
		String[] nombres = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		_cbNbExercices = new JComboBox(nombres);
		_cbNbExercices.setSelectedItem(Integer.toString(_app.getNbExercices()));
		_cbNbExercices.setPreferredSize(new Dimension(80,30));
		_cbNbExercices.setFont(_police);
		_bNbExercices = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_bNbExercices.setOpaque(false);
		ResizeLabelFont labelNbExercices = new ResizeLabelFont("Nombre d'exercices :",JLabel.CENTER);
		labelNbExercices.setFont(_police);
		labelNbExercices.setOpaque(true);
		labelNbExercices.setBackground(Color.lightGray);
		_bNbExercices.add(labelNbExercices);
		_bNbExercices.add(_cbNbExercices);
		_bNbExercices.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		
		_cbSkins = new JComboBox();
		_cbSkins.setPreferredSize(new Dimension(300,30));
		_cbSkins.setFont(_police);
		_bSkins = new JPanel(new FlowLayout(FlowLayout.CENTER));
		_bSkins.setOpaque(false);
		ResizeLabelFont labelSkins = new ResizeLabelFont("Habillage :",JLabel.CENTER);
		labelSkins.setFont(_police);
		labelSkins.setOpaque(true);
		labelSkins.setBackground(Color.lightGray);
		_bSkins.add(labelSkins);
		_bSkins.add(_cbSkins);
		_bSkins.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		// The skin box is hidden until init finds at least one skin.
		_bSkins.setVisible(false);

		try {
			_bPrecedent = new bouton(app.getRessourceByConf("boutonprecedent"));
			_bPrecedent.addActionListener(this);
		} catch(Exception e) {
			_app.log(e);
		}
		try {
			_bSuivant = new bouton(app.getRessourceByConf("boutonsuivant"));
			_bSuivant.addActionListener(this);
		} catch(Exception e) {
			_app.log(e);
		}
		JPanel panelNavigation = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelNavigation.setOpaque(false);
		panelNavigation.add(_bPrecedent);
		panelNavigation.add(_bSuivant);
		panelNavigation.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		
		_pConfExtends = new JPanel();
		_pConfExtends.setOpaque(true);
		// Unlike the other sub-panels, this one is opaque with the panel's own background, so the
		// scroll pane does not show its default colour.
		_pConfExtends.setBackground(this.getBackground());
		_spConfExtends = new JScrollPane(_pConfExtends);
		_spConfExtends.setBorder(BorderFactory.createLineBorder(Color.black));
		
		_pConf = Box.createVerticalBox();
		_pConf.add(panelTaille);
		_pConf.add(Box.createRigidArea(new Dimension(0,10)));
		_pConf.add(panelAvecTbi);
		_pConf.add(Box.createRigidArea(new Dimension(0,10)));
		_pConf.add(_bUtilClasse);
		_pConf.add(Box.createRigidArea(new Dimension(0,10)));
		JPanel panelNbSkins = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelNbSkins.setOpaque(false);
		panelNbSkins.add(_bNbExercices);
		panelNbSkins.add(_bSkins);
		_pConf.add(panelNbSkins);
		_pConf.add(Box.createRigidArea(new Dimension(0,10)));
		_pConf.add(_spConfExtends);
		_pConf.add(Box.createRigidArea(new Dimension(0,10)));
		_pConf.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		// The detailed settings and the save button start hidden to match the default mode
		// selected above. updateConfiguration toggles them together.
		_pConf.setVisible(false);
		_bEnregistrer.setVisible(false);
		
		Box boxPrincipale = Box.createVerticalBox();
		boxPrincipale.setOpaque(false);
		this.setLayout(new BorderLayout());
		boxPrincipale.add(boxConf);
		boxPrincipale.add(Box.createVerticalGlue());
		boxPrincipale.add(_pConf);
		boxPrincipale.add(panelNavigation);
		this.add(boxPrincipale);

		boxPrincipale.setBorder(BorderFactory.createEmptyBorder(20,30,20,30));
		// The TBI fields are shown or hidden to match the current flag before the first display.
		updateConfTbi();
	}

	/** Enregistre provisoirement dans l'application la configuration saisie. */
	protected void preEnregistrer() {
		if (_brUtilClasseOui.isSelected()) _app.setUtilisationDesClasses(true);
		else _app.setUtilisationDesClasses(false);
		if (_brTailleSouris1.isSelected()) _app.setTailleCurseur(1);
		else if (_brTailleSouris2.isSelected()) _app.setTailleCurseur(2);
		else _app.setTailleCurseur(3);
		if (_brTbiOui.isSelected()) _app.setAvecTbi(true);
		else _app.setAvecTbi(false);
		// Empty or non-numeric text, such as "" or "12a", keeps the current value (see entier).
		_app.setLargeurTbi(entier(_tfTbiLargeur, _app.getLargeurTbi()));
		_app.setHauteurTbi(entier(_tfTbiHauteur, _app.getHauteurTbi()));
		_app.setXTbi(entier(_tfTbiX, _app.getXTbi()));
		_app.setYTbi(entier(_tfTbiY, _app.getYTbi()));
		_app.setNbExercices(Integer.parseInt((String) _cbNbExercices.getSelectedItem()));
		// This cast assumes that every combobox item is a Skin, which init guarantees by filling
		// it from getLesSkins values. The guard avoids a null selection when the map is empty.
		if (_app.getLesSkins().size()>0) _app.setSkin(((Skin)_cbSkins.getSelectedItem()).getNom());
	}
	
	/** Le nombre saisi dans le champ ; sinon la valeur courante, remise dans le champ. */
	private int entier(JTextField champ, int valeurCourante) {
		try { return Integer.parseInt(champ.getText()); }
		catch (NumberFormatException e) { champ.setText(Integer.toString(valeurCourante)); return valeurCourante; }
	}

	/** Méthode générale pour récupérer les interactions avec les boutons. */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();

		// The entered values are pushed into the application before navigating, so the next panel
		// sees them. They are not written to the file; only _bEnregistrer does that.
		if (source == _bSuivant) {
			preEnregistrer();
			// The next panel depends on the flag that preEnregistrer has just stored.
			if (_app.getUtilisationDesClasses()) _app.setPanneau("SelectClasseGen");
			else _app.setPanneau(_app.getPanneauApresSelectClasse("premier"));
			_app.majAffichage();
		}
		if (source == _bPrecedent) {
			_app.setPanneau("SelectEcran");
		}
		if (source == _brConfDefaut) updateConfiguration();
		if (source == _brConfPerso) updateConfiguration();
		// The TBI choice is applied to the application at once, without waiting for Suivant, so
		// that updateConfTbi can read it and show or hide the dimension fields.
		if (source == _brTbiOui) {
			_app.setAvecTbi(true);
			updateConfTbi();
		}
		if (source == _brTbiNon) {
			_app.setAvecTbi(false);
			updateConfTbi();
		}
		if (source == _bEnregistrer) {
			preEnregistrer();
			_app.sauveConfiguration();
		}
	}

	/**
	 * Affiche ou masque la configuration du TBI selon qu'un TBI est utilisé ou non.
	 */
	private void updateConfTbi() {
		if (_app.getAvecTbi()) {
			_pConfTbi.setVisible(true);
		} else {
			_pConfTbi.setVisible(false);
		}
	}

	/**
	 * Permet de changer l'état de la fenêtre de configuration.
	 */
	private void updateConfiguration() {
		if (_brConfDefaut.isSelected()) {
			this.init(true);
			_pConf.setVisible(false);
			_bEnregistrer.setVisible(false);
		} else {
			_pConf.setVisible(true);
			_bEnregistrer.setVisible(true);
		}
	}

	/**
	 * Initialise les champs en fonction de la configuration courante de l'application.
	 */
	@Override
	public void init() {
		// The no-argument init always starts from the in-memory application values rather than the
		// file.
		super.init();
		this.init(false);
	}
	
	/**
	 * Initialise les champs.
	 * @param fromConfig Faut-il prendre en compte la configuration présente dans le fichier de configuration ou non ?
	 */
	public void init(boolean fromConfig) {
		// Gestion de la configuration de l'affichage
		int sourisTaille = _app.getTailleCurseur();
		// With fromConfig, the stored text must parse as an integer, otherwise
		// NumberFormatException escapes. Any value other than 1 or 2, including 0 or 7, selects
		// size 3.
		if (fromConfig) sourisTaille = Integer.parseInt(_app.getConfiguration(TbiApp._V_TailleSouris));
		if (sourisTaille==1) _brTailleSouris1.setSelected(true);
		else if (sourisTaille==2) _brTailleSouris2.setSelected(true);
		else _brTailleSouris3.setSelected(true);
		// When the application is not on the main screen, TBI use is forced. The "Non" button is
		// disabled and the application flag is set directly, so preEnregistrer can never store
		// false here. Back on the main screen the button is enabled again.
		if (!_app.isEcranPrincipal()) {
			_brTbiOui.setSelected(true);
			_brTbiNon.setEnabled(false);
			_app.setAvecTbi(true);
			updateConfTbi();
		} else {
			_brTbiNon.setEnabled(true);
			boolean avecTBI = _app.getAvecTbi();
			// Only "oui" in any letter case counts as true. Any other text means false, and a null
			// value from getConfiguration would throw here.
			if (fromConfig) avecTBI = _app.getConfiguration(TbiApp._V_UtilisationTBI).toLowerCase().equals("oui");
			if (avecTBI) _brTbiOui.setSelected(true);
			else _brTbiNon.setSelected(true);
			updateConfTbi();
		}
		String lTbi = Integer.toString(_app.getLargeurTbi());
		// Configuration strings are copied into the fields as they are, without validation. Bad
		// text is only caught later, in preEnregistrer, which keeps the current value instead.
		if (fromConfig) lTbi = _app.getConfiguration(TbiApp._V_LargeurTBI);
		_tfTbiLargeur.setText(lTbi);
		String hTbi = Integer.toString(_app.getHauteurTbi());
		if (fromConfig) hTbi = _app.getConfiguration(TbiApp._V_HauteurTBI);
		_tfTbiHauteur.setText(hTbi);
		String xTbi = Integer.toString(_app.getXTbi());
		if (fromConfig) xTbi = _app.getConfiguration(TbiApp._V_CoordXTBI);
		_tfTbiX.setText(xTbi);
		String yTbi = Integer.toString(_app.getYTbi());
		if (fromConfig) yTbi = _app.getConfiguration(TbiApp._V_CoordYTBI);
		_tfTbiY.setText(yTbi);
		boolean utilisationDesClasses = _app.getUtilisationDesClasses();
		if (fromConfig) utilisationDesClasses = _app.getConfiguration(TbiApp._V_UtilisationDesClasses).toLowerCase().equals("oui");
		if (utilisationDesClasses) _brUtilClasseOui.setSelected(true);
		else _brUtilClasseNon.setSelected(true);
		String nbExercices = Integer.toString(_app.getNbExercices());
		if (fromConfig) nbExercices = _app.getConfiguration(TbiApp._V_NbExercices);
		// setSelectedItem only matches one of "1" to "10". A stored value such as "12" or " 3"
		// leaves the previous selection unchanged.
		_cbNbExercices.setSelectedItem(nbExercices);
		
		HashMap<String, Skin> lesSkins = _app.getLesSkins();
		// The list is rebuilt on every call so that repeated init calls do not duplicate the
		// skins.
		_cbSkins.removeAllItems();
		if (lesSkins.size()>0) {
			for (Map.Entry<String, Skin> entry: lesSkins.entrySet()) {
				_cbSkins.addItem(entry.getValue());
				// An empty configured skin name means the skin currently active in the application
				// is preselected. Otherwise the configured name wins. Entries are compared by key,
				// while the combobox holds the map values.
				if (_app.getConfiguration(TbiApp._V_NomDuSkin).equals("")) {
					if (_app.getNomDuSkin().equals(entry.getKey())) _cbSkins.setSelectedItem(entry.getValue());
				} else {
					if (_app.getConfiguration(TbiApp._V_NomDuSkin).equals(entry.getKey())) _cbSkins.setSelectedItem(entry.getValue());
				}
			}
			_bSkins.setVisible(true);
		} else _bSkins.setVisible(false);
		// With zero or one skin there is nothing to choose, so the combobox is greyed out. It is
		// still shown when it holds exactly one skin.
		if (lesSkins.size()<2) _cbSkins.setEnabled(false);
		else _cbSkins.setEnabled(true);
	}
}
