/*
 * Builds the Cetidem-specific part of the configuration screen, which holds three combo boxes for
 * model visibility, number of images and quantity of identical images, two checkboxes for spoken
 * names and rotation, and a text field for the themes folder. The constructor and init fill these
 * controls from the application, reached through the inherited _app cast to TbiCetidem.
 * preEnregistrer copies them back and then reloads the themes. actionPerformed only fills the path
 * field through a folder chooser, so a new path takes effect only after preEnregistrer runs. Every
 * row is stacked into the inherited _pConfExtends panel.
 */
package net.lornelia.TbiCetidem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.lornelia.TbiGeneral.PanelConfig;
import net.lornelia.TbiGeneral.bouton;

/**
 * TbiCetidem - Classe permettant de configurer les paramètres de l'application
 *
 */
public class PanelConfigCetidem extends PanelConfig {

	private static final long serialVersionUID=1L;

	/**
	 * Items are strings, not integers, so reading and writing the selection always goes through a
	 * String conversion.
	 */
	private JComboBox _cbNbImages;//La combo box donnant le nombre d'images proposées
	private JComboBox _cbQuantiteIdentique;//La combo box proposant la quantité d'items identiques dans les choix
	private JComboBox _cbVisibiliteModele;//La combo box indiquant la visibilité du modèle
	private JCheckBox _cbNomPrononce;//Indique si les ressources contienne le son de prononciation du nom de la ressource
	private JCheckBox _cbRotation;//Indique si les ressources peuvent être proposées en rotation ou pas
	private JTextField _tfCheminDesThemes;//Le chemin d'accès aux ressources
	private bouton _bChoisir;


	/**
	 * Constructeur par défaut
	 * @param cetidem Une référence à l'application
	 */
	public PanelConfigCetidem(TbiCetidem cetidem) {

		super(cetidem);

		// The allowed counts are 2 to 6. A current value outside this range matches no item, and a
		// non-editable JComboBox then ignores setSelectedItem, so the first entry "2" stays
		// selected.
		String tabDificulte[] =  {"2", "3", "4", "5", "6"};
		_cbNbImages = new JComboBox (tabDificulte);
		// Integer.toString is needed because setSelectedItem matches by equals, and Integer 4
		// would never equal the item "4".
		_cbNbImages.setSelectedItem(Integer.toString(((TbiCetidem)_app).getNbImagesProposees()));
		_cbNbImages.setPreferredSize(new Dimension(80, 30));
		_cbNbImages.setFont(_police);

		JLabel lNbImages = new JLabel("Combien d'images affichées ?", JLabel.CENTER);
		lNbImages.setFont(_police);
		lNbImages.setOpaque(true);
		lNbImages.setBackground(Color.lightGray);
		lNbImages.setAlignmentX((float)0.5);

		JPanel panelImages = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelImages.setOpaque(false);
		panelImages.add(lNbImages);
		panelImages.add(_cbNbImages);

		// Items are the TbiCetidem constants, so the value returned by getQuantiteIdentique must
		// equal one of them to be shown as selected.
		DefaultComboBoxModel modelQuantiteIdentique = new DefaultComboBoxModel();
		modelQuantiteIdentique.addElement(TbiCetidem._V_QI_Peu);
		modelQuantiteIdentique.addElement(TbiCetidem._V_QI_Moyen);
		modelQuantiteIdentique.addElement(TbiCetidem._V_QI_Beaucoup);
		_cbQuantiteIdentique = new JComboBox(modelQuantiteIdentique);
		_cbQuantiteIdentique.setSelectedItem(((TbiCetidem)_app).getQuantiteIdentique());
		_cbQuantiteIdentique.setPreferredSize(new Dimension(160, 40));
		_cbQuantiteIdentique.setFont(_police);

		JLabel lQuantiteIdentique = new JLabel("Quantité d'images identiques : ", JLabel.CENTER);
		lQuantiteIdentique.setFont(_police);
		lQuantiteIdentique.setOpaque(true);
		lQuantiteIdentique.setBackground(Color.lightGray);
		lQuantiteIdentique.setAlignmentX((float)0.5);

		JPanel panelQuantiteIdentique = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelQuantiteIdentique.setOpaque(false);
		panelQuantiteIdentique.add(lQuantiteIdentique);
		panelQuantiteIdentique.add(_cbQuantiteIdentique);

		// Same pattern as the quantity box: the selection matches getVisibiliteModele only if it
		// equals one of the three constants.
		DefaultComboBoxModel modelVisibiliteModele = new DefaultComboBoxModel();
		modelVisibiliteModele.addElement(TbiCetidem._V_VM_Oui);
		modelVisibiliteModele.addElement(TbiCetidem._V_VM_Aleatoire);
		modelVisibiliteModele.addElement(TbiCetidem._V_VM_Non);
		_cbVisibiliteModele = new JComboBox(modelVisibiliteModele);
		_cbVisibiliteModele.setSelectedItem(((TbiCetidem)_app).getVisibiliteModele());
		_cbVisibiliteModele.setPreferredSize(new Dimension(160, 40));
		_cbVisibiliteModele.setFont(_police);

		JLabel lVisibiliteModele = new JLabel("Visibilité du modèle : ", JLabel.CENTER);
		lVisibiliteModele.setFont(_police);
		lVisibiliteModele.setOpaque(true);
		lVisibiliteModele.setBackground(Color.lightGray);
		lVisibiliteModele.setAlignmentX((float)0.5);

		JPanel panelVisibiliteModele = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelVisibiliteModele.setOpaque(false);
		panelVisibiliteModele.add(lVisibiliteModele);
		panelVisibiliteModele.add(_cbVisibiliteModele);

		_cbNomPrononce = new JCheckBox("Images avec le nom prononcé ?");
		_cbNomPrononce.setFont(_police);
		_cbNomPrononce.setOpaque(false);
		_cbNomPrononce.setSelected(((TbiCetidem)_app).getAvecNomPrononce());

		JPanel panelNomPrononce = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelNomPrononce.setOpaque(false);
		panelNomPrononce.add(_cbNomPrononce);
		panelNomPrononce.setAlignmentX((float)0.5);

		_cbRotation = new JCheckBox("Rotation des images autorisée ?");
		_cbRotation.setFont(_police);
		_cbRotation.setOpaque(false);
		_cbRotation.setSelected(((TbiCetidem)_app).getAvecRotation());

		JPanel panelRotation = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelRotation.setOpaque(false);
		panelRotation.add(_cbRotation);
		panelRotation.setAlignmentX((float)0.5);

		_tfCheminDesThemes = new JTextField("");
		_tfCheminDesThemes.setPreferredSize(new Dimension(400, 30));
		_tfCheminDesThemes.setFont(_police);

		// The listener is this panel, so a click reaches actionPerformed below. A failed resource
		// load is only logged.
		try {_bChoisir = new bouton(cetidem.getRessourceByConf("boutonchoisir"));_bChoisir.addActionListener(this);}catch(Exception e){_app.log(e);}
		JLabel lChemin = new JLabel("Chemin des thèmes", JLabel.CENTER);
		lChemin.setFont(_police);
		lChemin.setOpaque(true);
		lChemin.setBackground(Color.lightGray);

		JPanel panelChemin = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelChemin.setOpaque(false);
		panelChemin.add(lChemin);
		panelChemin.add(_tfCheminDesThemes);
		panelChemin.add(_bChoisir);
		panelChemin.setAlignmentX((float)0.5);

		// PAGE_AXIS stacks the rows top to bottom in the order they are added, so visibility
		// appears first and the path last. Each rigid area inserts a fixed 10-pixel vertical gap.
		_pConfExtends.setLayout(new BoxLayout(_pConfExtends, BoxLayout.PAGE_AXIS));
		_pConfExtends.add(panelVisibiliteModele);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0, 10)));
		_pConfExtends.add(panelImages);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0, 10)));
		_pConfExtends.add(panelQuantiteIdentique);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0, 10)));
		_pConfExtends.add(panelNomPrononce);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0, 10)));
		_pConfExtends.add(panelRotation);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0, 10)));
		_pConfExtends.add(panelChemin);
		_pConfExtends.add(Box.createRigidArea(new Dimension(0, 10)));
	}


	/**
	 * Permet d'enregistrer les modifications de la configuration,
	 * avant de sauvegarder le tout
	 */
	protected void preEnregistrer() {

		// Runs the superclass step first, then writes each control into the application. parseInt
		// cannot fail here because every item of _cbNbImages is a digit string. chargeLesThemes
		// comes last so the themes are reloaded from the path just set.
		super.preEnregistrer();
		((TbiCetidem)_app).setVisibiliteModele(((String)_cbVisibiliteModele.getSelectedItem()));
		((TbiCetidem)_app).setNbImagesProposees(Integer.parseInt((String)_cbNbImages.getSelectedItem()));
		((TbiCetidem)_app).setQuantiteIdentique((String)_cbQuantiteIdentique.getSelectedItem());
		((TbiCetidem)_app).setAvecNomPrononce(_cbNomPrononce.isSelected());
		((TbiCetidem)_app).setAvecRotation(_cbRotation.isSelected());
		((TbiCetidem)_app).setCheminDesThemes(_tfCheminDesThemes.getText());
		((TbiCetidem)_app).chargeLesThemes();
	}


	/**
	 * Fonction de gestion des composants graphiques
	 */
	public void actionPerformed(ActionEvent e) {//On souhaite choisir le répertoire contenant les exercices

		// The superclass handles the shared buttons. This method only adds handling for the folder
		// button.
		super.actionPerformed(e);

		if (e.getSource() == _bChoisir) {
			// The chooser opens at the path currently typed, so a user can refine an existing
			// value.
			JFileChooser fc = new JFileChooser(_tfCheminDesThemes.getText());
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Only APPROVE_OPTION changes the field. Cancelling or closing the dialog leaves the
			// typed path as it was.
			int returnVal = fc.showDialog(_app, "Choisir le répertoire contenant les thèmes");
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File f = fc.getSelectedFile();
				_tfCheminDesThemes.setText (f.getAbsolutePath());
			}
			fc.setSelectedFile(null);
		}
	}


	/**
	 *Chargement des composants du panneau config
	 */
	public void init(boolean prendreConfNonEnregistree) {

		// The superclass is initialised first, then the inherited _bSuivant is re-enabled each
		// time the panel is loaded.
		super.init(prendreConfNonEnregistree);
		_bSuivant.setEnabled(true);

		// When prendreConfNonEnregistree is true, each control reads the raw stored string for its
		// key. Otherwise it reads the value currently held by the application.
		_cbVisibiliteModele.setSelectedItem(prendreConfNonEnregistree ? _app.getConfiguration(TbiCetidem._V_VisibiliteModele) : ((TbiCetidem)_app).getVisibiliteModele());
		// A stored value is already a string such as "4" and matches an item directly. The
		// application value is an int and needs Integer.toString.
		_cbNbImages.setSelectedItem(prendreConfNonEnregistree ? _app.getConfiguration(TbiCetidem._V_NbImagesProposees) : Integer.toString(((TbiCetidem)_app).getNbImagesProposees()));
		_cbQuantiteIdentique.setSelectedItem(prendreConfNonEnregistree ? _app.getConfiguration(TbiCetidem._V_QuantiteIdentique) : ((TbiCetidem)_app).getQuantiteIdentique());
		// The comparison ignores case: a stored "Oui" or "OUI" checks the box, while any other
		// text, such as "non", leaves it unchecked.
		_cbNomPrononce.setSelected(prendreConfNonEnregistree ? _app.getConfiguration(TbiCetidem._V_NomPrononce).toLowerCase().equals("oui") : ((TbiCetidem)_app).getAvecNomPrononce());
		_cbRotation.setSelected(prendreConfNonEnregistree ? _app.getConfiguration(TbiCetidem._V_Rotation).toLowerCase().equals("oui") : ((TbiCetidem)_app).getAvecRotation());
		// Only the text is set. The themes are not reloaded until preEnregistrer runs.
		_tfCheminDesThemes.setText(prendreConfNonEnregistree ? _app.getConfiguration(TbiCetidem._V_CheminDesThemes) : ((TbiCetidem)_app).getCheminDesThemes());
	}


}
