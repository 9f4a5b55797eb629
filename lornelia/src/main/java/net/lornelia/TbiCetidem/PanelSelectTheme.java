package net.lornelia.TbiCetidem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.lornelia.TbiGeneral.Panneau;
import net.lornelia.TbiGeneral.ResizeLabelFont;
import net.lornelia.TbiGeneral.bouton;

/**
 * Classe d'écran permettant de sélectionner un item de la liste des thèmes d'exercices.
 *
 */
public class PanelSelectTheme extends Panneau implements ListSelectionListener {

	private static final long serialVersionUID = 1L;
	private JList _listeThemes;
	private JScrollPane _listeScroller;
	private ThemeListRenderer _themeListRenderer; //la représentation graphique de la liste des thèmes
	private ResizeLabelFont _lThemeEtChemin;



	/**
	 * Constructeur par défaut
	 * @param cetidem Une référence à l'application
	 */
	public PanelSelectTheme(TbiCetidem cetidem) {

		super(cetidem);

		//Liste des thèmes
		_listeThemes = new JList(((TbiCetidem)_app).getLesThemes());
		// The list shows the themes known when the screen is built; it is not rebuilt in init.
		_listeThemes.setFont(_police);
		_listeThemes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_listeThemes.setLayoutOrientation(JList.VERTICAL);
		_listeThemes.getSelectionModel().addListSelectionListener(this);
		_themeListRenderer = new ThemeListRenderer(_hauteurPolice);
		// Ratio starts at 1 and is reduced in agenceLesComposants for screens smaller than
		// 1024x768.
		_themeListRenderer.setRatio(1);
		_listeThemes.setCellRenderer(_themeListRenderer);

		//Ajouter la liste dans un JScrollPane
		_listeScroller = new JScrollPane(_listeThemes, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_listeScroller.setOpaque(false);
		_listeScroller.setMinimumSize(new Dimension(700, 350));

		//Le bouton précédent
		try {_bPrecedent = new bouton(_app.getRessourceByConf("boutonprecedent"));_bPrecedent.addActionListener(this);}catch(Exception e){_app.log(e);}

		JPanel panelPrincipal = new JPanel();
		panelPrincipal.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		panelPrincipal.setOpaque(false);
		this.setLayout(new BorderLayout());

		_lThemeEtChemin = new ResizeLabelFont("");
		_lThemeEtChemin.setFont (_police);

		_listeScroller.setAlignmentX((float)0.5);

		gbc.fill = GridBagConstraints.NONE;
		gbc.ipady = 40;
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panelPrincipal.add(_lThemeEtChemin, gbc);

		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.gridx = 0;
		gbc.gridy = 1;
		panelPrincipal.add(_listeScroller, gbc);

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.gridx = 0;
		gbc.gridy = 3;
		JPanel pNavig = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pNavig.setOpaque(false);
		pNavig.add(_bPrecedent);
		panelPrincipal.add(pNavig, gbc);

		this.add(panelPrincipal);

		// The back button is created and placed but kept hidden on this screen.
		_bPrecedent.setVisible(false);
	}


	/**
	 * Définit l'état activé ou désactivé de l'écran (pendant les modifications de paramètres de l'application par exemple)
	 * @param v true pour activé et false pour désactivé.
	 */
	public void setEnabled (boolean v) {
		_listeThemes.setEnabled(v);
	}


	/**
	 * Fonction de gestion des composants graphiques
	 */
	public void init() {

		super.init();
		File fRep = new File(((TbiCetidem)_app).getCheminDesThemes());
		_lThemeEtChemin.setText("Choix du thème - " + fRep.getAbsolutePath());
		// Clearing the selection lets the same theme be chosen again, since valueChanged only
		// fires on a change.
		_listeThemes.clearSelection();
		// Coming back to theme choice ends any running evaluation when classes are in use.
		if (_app.getUtilisationDesClasses()) if (_app.getEvaluation() != null) _app.getEvaluation().stop();
	}


	/**
	 * Fonction demandant le réagencement des composants de l'écran
	 */
	public void agenceLesComposants() {

		Dimension d = this.getSize();
		//Détermine la taille de la liste en fonction de la taille de l'écran. Elle occupe les 3/4 de la largeur et la moitié de la hauteur
		int w = 3 * d.width / 4;
		int h = d.height / 2;
		Dimension dList = new Dimension(w, h);
		_listeScroller.setMinimumSize(dList);
		_listeScroller.setMaximumSize(dList);
		_listeScroller.setPreferredSize(dList);

		//Mutliplie la police par 2
		float ratio = (float)Math.sqrt((float)(_app.getLargeurTbi() * _app.getHauteurTbi()) / (float)(1024*768));
		if (ratio > 1) ratio = 1;
		_themeListRenderer.setRatio(ratio);
		// Cells are twice the font height times the ratio, and the title label reuses that height.
		int hauteurCellule = (int)(_hauteurPolice * 2 * ratio);
		_listeThemes.setFixedCellHeight(hauteurCellule);
		_themeListRenderer.setHauteur(hauteurCellule);
		_listeThemes.revalidate();
		_listeScroller.revalidate();

		//L'étiquette utilise le même ratio
		Dimension dLabel = new Dimension(w, hauteurCellule);
		_lThemeEtChemin.setMinimumSize(dLabel);
		_lThemeEtChemin.setMaximumSize(dLabel);

		_bPrecedent.setRatio(ratio);
		this.revalidate();
	}


	/**
	 * Fonction de gestion des composants graphiques
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// The only button listening here is the back button, so any action goes to the
		// configuration screen.
		_app.setPanneau("Config");
	}


	/**
	 * Mémorise le thème sélectionné dans la liste et passe à l'écran suivant
	 * @param e
	 */
	public void valueChanged(ListSelectionEvent e) {

		// Reacts only to the final selection event, and ignores the null selection caused by
		// clearSelection.
		if(e.getValueIsAdjusting() == false) if (_listeThemes.getSelectedValue() != null) {//Si l'objet sélectionné n'est pas null
			((TbiCetidem)_app).setThemeSelectionne ((Theme)_listeThemes.getSelectedValue());

			if (_app.getUtilisationDesClasses()) {
				// With classes, a fresh evaluation is started before a student is picked;
				// otherwise the game screen that follows student choice is opened directly.
				_app.demarreNouvelleEvaluation();//démarre l'évaluation vierge
				_app.setPanneau("SelectEleveGen");//Sélectionner un élève avant de commencer à jouer
			}
			else _app.setPanneau (_app.getPanneauApresSelectEleve("premier"));
		}
	}

}
