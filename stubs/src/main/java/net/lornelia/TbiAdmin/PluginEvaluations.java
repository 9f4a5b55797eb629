// Bouche-trou du programme d'administration de la suite (pas dans ce dépôt) : le panneau de base
// des plug-ins d'évaluations, avec seulement ce que le plug-in appelle.
package net.lornelia.TbiAdmin;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;

import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Enregistrement;
import net.lornelia.TbiGeneral.Epreuve;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.Exercice;
import net.lornelia.TbiGeneral.ItemObjet;
import net.lornelia.TbiGeneral.JListJButton;
import net.lornelia.TbiGeneral.JListMouseListener;
import net.lornelia.TbiGeneral.Mire;
import net.lornelia.TbiGeneral.ObjetPDF;
import net.lornelia.TbiGeneral.TbiApp;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Le panneau d'un plug-in : les listes des niveaux de difficulté et des évaluations (chacune avec
 * sa case « Tous »), les cases des types de graphiques, la classe et les élèves sélectionnés.
 */
@SuppressWarnings("serial")
public abstract class PluginEvaluations extends JPanel implements ItemListener, ListSelectionListener, MouseListener
{
	protected java.awt.Font _police = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 14);
	protected java.awt.Font _policeLibelle = new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14);
	protected Font _policePDFReponses = FontFactory.getFont(FontFactory.HELVETICA, 9);
	protected Color _couleurFondTitre = new Color(200, 200, 255);

	protected JListJButton _listeNiveaux = creeListe();
	protected JListJButton _listeEvaluations = creeListe();
	protected JScrollPane _scNiveaux = new JScrollPane(_listeNiveaux);
	protected JScrollPane _scEvaluations = new JScrollPane(_listeEvaluations);
	protected JCheckBox _cbNiveaux = creeCaseTous();
	protected JCheckBox _cbEvaluations = creeCaseTous();
	protected JButton _bMires;
	protected JCheckBox _cbMires, _cbTemps, _cbReponses;

	protected String _nomApplication = "";
	protected TbiAdmin _app;
	protected Application _application;
	protected net.lornelia.TbiGeneral.Classe _laClasseSelectionnee;
	protected Vector<Eleve> _lesElevesSelectionnes = new Vector<Eleve>();

	/** le nom de l'application du plug-in */
	public abstract String getNomApplication();
	/** coche les thèmes qui contiennent des évaluations (ou décoche tout) */
	public abstract void setSelected(boolean b);
	public abstract boolean generationPDFPossible();
	public abstract Vector<ItemEvaluation> getLesItemsEvaluationsSelectionnes(boolean bSeuleSelectionnees);
	public abstract Mire genereMire(Evaluation evaluation, Eleve eleve);

	/** une liste d'items à cocher : un clic sur une case la coche */
	private JListJButton creeListe()
	{
		JListJButton liste = new JListJButton();
		liste.setFont(_police);
		liste.setCellRenderer((ListCellRenderer<Object>)(jl, objet, index, estSelectionne, aLeFocus) -> {
			ItemObjet item = (ItemObjet)objet;
			item.selectionne(estSelectionne);
			item.setJList(jl);
			return item;
		});
		liste.addListSelectionListener(this);
		liste.addMouseListener(new JListMouseListener(liste));
		liste.addMouseListener(this);
		return liste;
	}

	private JCheckBox creeCaseTous()
	{
		JCheckBox cb = new JCheckBox("Tous");
		cb.setOpaque(false);
		cb.setFont(_policeLibelle);
		cb.addItemListener(this);
		return cb;
	}

	/** la classe choisie dans le programme d'administration, et ses élèves présents */
	public void init(TbiApp app, Application application)
	{
		_app = (TbiAdmin)app;
		_application = application;
		_laClasseSelectionnee = _app.getClasseSelectionnee();
		_lesElevesSelectionnes.clear();
		for (int i = 0; i < _laClasseSelectionnee.getLesEleves().size(); i++)
			if (_laClasseSelectionnee.getLesEleves().get(i).estPresent()) _lesElevesSelectionnes.add(_laClasseSelectionnee.getLesEleves().get(i));
	}

	/** rien à remettre à zéro dans le panneau de base */
	public void reset() {}

	/** le programme d'administration met à jour ses commandes d'après le plug-in */
	public void majPlugin() { _app.majPlugin(this); }

	/** les cases « Tous » cochent ou décochent tous les items de leur liste */
	public void itemStateChanged(ItemEvent ie)
	{
		JListJButton liste = (ie.getSource() == _cbNiveaux) ? _listeNiveaux : (ie.getSource() == _cbEvaluations) ? _listeEvaluations : null;
		if (liste == null) return;
		for (int i = 0; i < liste.getModel().getSize(); i++)
			((ItemObjet)liste.getModel().getElementAt(i)).setSelected(ie.getStateChange() == ItemEvent.SELECTED);
		majPlugin();
	}

	/** après un clic (qui a pu cocher une case), les listes sont redessinées */
	public void mouseClicked(MouseEvent e) { majPlugin(); }
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	/** les types de graphiques des PDF : mires, temps de réponse et réponses */
	protected JComponent creePanneauTypesGraphiques()
	{
		Box b = Box.createVerticalBox();
		JLabel l = new JLabel("Graphiques...");
		l.setFont(_policeLibelle);
		b.add(l);
		_bMires = new JButton("Mires...");
		_cbMires = new JCheckBox("Mires", true);
		_cbTemps = new JCheckBox("Temps de réponse", true);
		_cbReponses = new JCheckBox("Réponses");
		JComponent[] lesComposants = { _cbMires, _bMires, _cbTemps, _cbReponses };
		for (int i = 0; i < lesComposants.length; i++) {
			lesComposants[i].setFont(_police);
			b.add(lesComposants[i]);
		}
		return b;
	}

	/** le plug-in y ajoute ses niveaux de difficulté */
	protected Vector<ItemNiveauDifficulte> creeLesItemsNiveauxDifficulte() { return new Vector<ItemNiveauDifficulte>(); }

	/** le PDF de tous les élèves sélectionnés : le plug-in y écrit tout */
	public ObjetPDF genererPDF(ObjetPDF objetPDF) throws DocumentException, IOException { return objetPDF; }

	/** le PDF d'un élève : son nom, puis la mire de sa dernière évaluation cochée */
	public ObjetPDF genererPDF(ObjetPDF objetPDF, Eleve eleve) throws DocumentException, IOException
	{
		objetPDF.document.add(new Paragraph(eleve.getNomUsuel() + " (" + _laClasseSelectionnee.getNom() + ")", FontFactory.getFont(FontFactory.HELVETICA, 14, Font.BOLD)));
		Evaluation derniere = null;
		Vector<ItemEvaluation> lesItems = getLesItemsEvaluationsSelectionnes(true);
		for (int i = 0; i < lesItems.size(); i++) {
			Evaluation evaluation = lesItems.elementAt(i).getEvaluation();
			if (evaluation.elevePresent(eleve) && ((derniere == null) || evaluation.getDateStart().after(derniere.getDateStart())))
				derniere = evaluation;
		}
		if (derniere != null) {
			objetPDF.document.add(new Paragraph("Mire du " + formateDate(derniere.getDateStart()), _policePDFReponses));
			objetPDF.document.add(Image.getInstance(genereMire(derniere, eleve).getBufferedImage(100, 100), null));
		}
		return objetPDF;
	}

	public ListModel Vector2Model(Vector v)
	{
		DefaultListModel modele = new DefaultListModel();
		for (int i = 0; i < v.size(); i++) modele.addElement(v.elementAt(i));
		return modele;
	}

	public String formateDate(Calendar date) { return new SimpleDateFormat("dd/MM/yyyy").format(date.getTime()); }

	/**
	 * Les temps de réponse de l'élève dans l'évaluation, en secondes : pour chaque exercice, la plus
	 * longue de ses réussites, sous l'étiquette « date[-rang dans la journée][rang de l'exercice] »
	 */
	protected void genereDataset(Evaluation evaluation, Eleve eleve, DefaultCategoryDataset dataset, int rang)
	{
		String dateEtRang = formateDate(evaluation.getDateStart()) + (rang == 0 ? "" : "-" + rang);
		for (int i = 0; i < evaluation.getLesEpreuves().size(); i++) {
			Epreuve epreuve = evaluation.getLesEpreuves().elementAt(i);
			if (!epreuve.getEleve().getId().equals(eleve.getId())) continue;
			for (int j = 0; j < epreuve.getLesExercices().size(); j++) {
				Exercice exercice = epreuve.getLesExercices().elementAt(j);
				int duree = 0;
				for (int k = 0; k < exercice.getLesEnregistrements().size(); k++) {
					Enregistrement enregistrement = exercice.getLesEnregistrements().elementAt(k);
					if (enregistrement.estUnSucces() && (enregistrement.getDuree() > duree)) duree = enregistrement.getDuree();
				}
				dataset.addValue(duree / 1000.0, eleve.getNomUsuel(), dateEtRang + "[" + exercice.getRang() + "]");
			}
		}
	}

	/** la plus longue (ou la plus courte) durée de réussite des évaluations cochées, en ms ; -1 sans réussite */
	protected int getDureeReponse(boolean plusLongue)
	{
		int duree = -1;
		Vector<ItemEvaluation> lesItems = getLesItemsEvaluationsSelectionnes(true);
		for (int i = 0; i < lesItems.size(); i++) {
			int d = lesItems.elementAt(i).getEvaluation().getDureeReponse(plusLongue);
			if ((d != -1) && ((duree == -1) || (plusLongue ? d > duree : d < duree))) duree = d;
		}
		return duree;
	}
}
