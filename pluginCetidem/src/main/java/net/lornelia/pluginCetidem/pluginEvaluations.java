/*
 * Implements an evaluations plugin panel: three side-by-side lists of themes, difficulty levels
 * and evaluations, with PDF reports built from the ticked items. init loads the themes from the
 * subdirectories of a configured folder and gives each theme its own fresh set of level items; it
 * then fills, for the selected class, the per-theme, per-level evaluation vectors kept in
 * _lesItems from the "-eval.xml" files. Selecting a theme shows its levels, and selecting a level
 * shows its evaluations. Ticking a theme or level cascades to its children that hold evaluations.
 * genererPDF gathers the ticked evaluations, sorts them oldest first and adds, per ticked theme, a
 * header table plus optional time charts and answer listings, for all selected pupils or for one.
 */
package net.lornelia.pluginCetidem;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

import net.lornelia.TbiAdmin.Application;
import net.lornelia.TbiAdmin.ItemEvaluation;
import net.lornelia.TbiAdmin.ItemNiveauDifficulte;
import net.lornelia.TbiAdmin.NiveauDifficulte;
import net.lornelia.TbiAdmin.PluginEvaluations;
import net.lornelia.TbiAdmin.TbiAdmin;
import net.lornelia.TbiCetidem.Element;
import net.lornelia.TbiCetidem.EnregistrementCetidem;
import net.lornelia.TbiCetidem.EpreuveCetidem;
import net.lornelia.TbiCetidem.EvaluationCetidem;
import net.lornelia.TbiCetidem.ExerciceCetidem;
import net.lornelia.TbiCetidem.Theme;
import net.lornelia.TbiGeneral.CheckBox;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Enregistrement;
import net.lornelia.TbiGeneral.Epreuve;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.JListJButton;
import net.lornelia.TbiGeneral.JListMouseListener;
import net.lornelia.TbiGeneral.Mire;
import net.lornelia.TbiGeneral.ObjetPDF;
import net.lornelia.TbiGeneral.ParametreDeTri;
import net.lornelia.TbiGeneral.TbiApp;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

@SuppressWarnings("serial")
public class pluginEvaluations extends PluginEvaluations {
	
	/**
	 * Model behind _listeThemes, created on the first chargeLesThemes call and cleared on each
	 * later one; every element is an ItemTheme.
	 */
	private DefaultListModel					_lesThemes				=null;
	private Vector <ItemTheme> 					_lesThemesSelectionnes	=new Vector <ItemTheme>();
	private JListJButton 						_listeThemes			=null;
	private JScrollPane							_scThemes				=null;
	private JCheckBox 							_cbThemes				=null;
	/**
	 * Tree of theme item to level item to the evaluation items loaded for that theme and level.
	 * Each theme gets its own level objects, so the lookup helpers below can find the owner of an
	 * item by identity (==). The constructor creates it; chargeLesThemes and chargeLesEvaluations
	 * fill it.
	 */
	private HashMap <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> 					_lesItems				=null;
	/**
	 * Upper bound, in seconds, for the time chart's y axis before the 1.2 margin: with 60 the axis
	 * never goes past 72.
	 */
	private int         				    	maxDureeToleree  		=60;			// en secondes
	
	
	
	/**
	 * Joined with the version in the constructor, giving "TbiCetidem 1.0", the title written in
	 * the PDF header tables.
	 */
	public String getNomApplication () 		{return "TbiCetidem";}
	public String getVersionApplication () 	{return "1.0";}
	
	
	/**
	 * Builds the theme list and its "Tous" checkbox, then lays out three equal columns for themes,
	 * levels and evaluations. The level and evaluation widgets (_cbNiveaux, _scNiveaux,
	 * _cbEvaluations, _scEvaluations) come from the parent and must exist once super() returns.
	 * Any exception is printed and construction goes on with a partly built panel. _lesItems is
	 * created after the try block, so it is not null once the constructor returns.
	 */
	public pluginEvaluations () {
		super ();
		
		_nomApplication=getNomApplication ()+" "+getVersionApplication ();
		
		try {
			_listeThemes = new JListJButton ();
			_listeThemes.setFont (_police);
			// This object handles the selection events in valueChanged; the JListMouseListener is
			// added before this object's own mouse handling.
			_listeThemes.addListSelectionListener (this);
			_listeThemes.addMouseListener (new JListMouseListener (_listeThemes));
			_listeThemes.addMouseListener (this);
			_listeThemes.setCellRenderer (new ThemeCellRenderer ());
	
			_scThemes=new JScrollPane (_listeThemes);
			
			_cbThemes = new JCheckBox ("Tous");
			_cbThemes.setOpaque(false);
			_cbThemes.setFont (_policeLibelle);
			_cbThemes.addItemListener(this);

			
			// The centre holds the three lists; the east side receives the chart-type panel added
			// by creePanneauTypesGraphiques during init.
			setLayout (new BorderLayout (30,0));
			
			// One row of three cells with 30-pixel gaps, so the three lists share the width
			// equally.
			JPanel panneauCentre = new JPanel (new GridLayout(1,3,30,30));
			panneauCentre.setOpaque(false);
			
			Box bLesThemes=Box.createVerticalBox();
			Box bLibellesThemes=Box.createHorizontalBox ();
			JLabel lLesThemes=new JLabel ("Thèmes...",SwingConstants.LEFT);
			lLesThemes.setFont (_policeLibelle);
			bLibellesThemes.add (Box.createHorizontalGlue());
			bLibellesThemes.add (lLesThemes);
			bLibellesThemes.add (Box.createHorizontalGlue());
			bLibellesThemes.add (_cbThemes);
			bLibellesThemes.setAlignmentX (Component.CENTER_ALIGNMENT);
			bLesThemes.add (bLibellesThemes);
			_scThemes.setAlignmentX (Component.CENTER_ALIGNMENT);
			bLesThemes.add (_scThemes);
			panneauCentre.add (bLesThemes);

			Box bLesNiveaux=Box.createVerticalBox();
			Box bLibellesNiveaux=Box.createHorizontalBox ();
			JLabel lLesNiveaux=new JLabel ("Niveaux de difficulté...",SwingConstants.LEFT);
			lLesNiveaux.setFont (_policeLibelle);
			bLibellesNiveaux.add (Box.createHorizontalGlue());
			bLibellesNiveaux.add (lLesNiveaux);
			bLibellesNiveaux.add (Box.createHorizontalGlue());
			bLibellesNiveaux.add (_cbNiveaux);
			bLibellesNiveaux.setAlignmentX (Component.CENTER_ALIGNMENT);
			bLesNiveaux.add (bLibellesNiveaux);
			_scNiveaux.setAlignmentX (Component.CENTER_ALIGNMENT);
			bLesNiveaux.add (_scNiveaux);
			panneauCentre.add (bLesNiveaux);

			Box bLesEvaluations=Box.createVerticalBox();
			Box bLibellesEvaluations=Box.createHorizontalBox ();
			JLabel lLesEvaluations=new JLabel ("Evaluations...",SwingConstants.LEFT);
			lLesEvaluations.setFont (_policeLibelle);
			bLibellesEvaluations.add (Box.createHorizontalGlue());
			bLibellesEvaluations.add (lLesEvaluations);
			bLibellesEvaluations.add (Box.createHorizontalGlue());
			bLibellesEvaluations.add (_cbEvaluations);
			bLibellesEvaluations.setAlignmentX (Component.CENTER_ALIGNMENT);
			bLesEvaluations.add (bLibellesEvaluations);
			_scEvaluations.setAlignmentX (Component.CENTER_ALIGNMENT);
			bLesEvaluations.add (_scEvaluations);
			panneauCentre.add (bLesEvaluations);
			
			
			add (panneauCentre,BorderLayout.CENTER);
		}
		catch (Exception ex) { ex.printStackTrace (); }

		_lesItems = new HashMap <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> ();

	}
	
	
	
	/**
	 * The order matters: super.init runs first so parent state such as _laClasseSelectionnee is
	 * set before chargeLesThemes, which ends by loading the evaluations for that class. The app
	 * passed in must be a TbiAdmin, or the cast throws ClassCastException.
	 */
	public void init (TbiApp app,Application application) {
		super.init (app,application);

		_app=(TbiAdmin)app;

		chargeLesThemes ();
		creePanneauTypesGraphiques ();
}

	

	/**
	 * The level and evaluation lists get new empty models rather than being cleared, so the item
	 * objects held in _lesItems are left in place. Their checkbox states change only as far as
	 * super.reset changes them.
	 */
	public void reset () {
		super.reset ();
		
		_listeThemes.clearSelection ();
		_listeNiveaux.setModel (new DefaultListModel ());
		_listeEvaluations.setModel (new DefaultListModel ());

		majPlugin ();
	}
	
	
	
	/**
	 * Places the parent's chart-type panel on the east side. It hides the "mires" button and
	 * checkbox and unticks that box, so the PDF methods skip their mires tables; the answers box
	 * starts ticked.
	 */
	protected JComponent creePanneauTypesGraphiques () {
		JComponent jc=super.creePanneauTypesGraphiques ();
			
		add (jc,BorderLayout.EAST);
		
		_bMires.setVisible  (false);
		_cbMires.setVisible (false);
		_cbMires.setSelected (false);
		_cbReponses.setSelected (true);
			
		return jc;
	}
		
		
		
	/**
	 * Builds the label and the code of one difficulty level. Example: visible "non", pivot true,
	 * rang 6, longueur "peu" gives the label "caché, 6, peu, rotation" and the code "non-6-peu-1".
	 * chargeLesEvaluations finds an evaluation's level by comparing this code with
	 * getCodeNiveauDifficulte, so the two formats must agree. A visible value other than the three
	 * tested leaves the visibility part empty, giving ", 6, ...".
	 */
	private ItemNiveauDifficulte creeItemNiveauDifficulte (String visible,boolean pivot,int rang,String longueur,int index) {
		String nomNiveau="";
		String codeNiveau="";
		String sVisibilite="";
		
		if (visible.equals ("oui"))          { sVisibilite="visible"; }
		if (visible.equals ("non"))          { sVisibilite="caché"; }
		if (visible.equals ("aleatoire"))    { sVisibilite="aléatoire"; }
		
		nomNiveau=sVisibilite+", "+rang+", "+longueur+", ";

		if (pivot) { nomNiveau+="rotation"; }
		else       { nomNiveau+="pas de rotation"; }
		
		codeNiveau=visible+"-"+rang+"-"+longueur+"-"+(pivot ? "1" : "0");
		
		ItemNiveauDifficulte itemNiveauDifficulte = new ItemNiveauDifficulte (new NiveauDifficulte (nomNiveau,codeNiveau,index));

		itemNiveauDifficulte.addItemListener (this);
		
		return itemNiveauDifficulte;
	}
	
	
	
	/**
	 * Appends 3 visibilities × 2 rotations × 5 ranks × 3 lengths = 90 new items to those the
	 * parent returns. The loops run visibility, then rotation (j==0 means rotation), then rank 6
	 * down to 2, then length. index counts 0 to 89 in that order and does not count the parent's
	 * items. Example: index 15 is "non", no rotation, rank 6, "peu". Each call creates new
	 * objects, which is why every theme gets distinct level items.
	 */
	protected Vector <ItemNiveauDifficulte> creeLesItemsNiveauxDifficulte () {
		Vector <ItemNiveauDifficulte> items = super.creeLesItemsNiveauxDifficulte ();
		
		
		String [] visible = {"non","aleatoire","oui"};
		String [] longueur = { "peu","moyen","beaucoup" };
		int index=0;
		
		for (int i=0;i<visible.length;i++) {
		 	for (int j=0;j<2;j++) {
			 	for (int k=6;k>=2;k--) {
				 	for (int l=0;l<longueur.length;l++) {
					 	items.addElement (creeItemNiveauDifficulte (visible [i],j==0,k,longueur [l],index));	
					 	index++;
					}
				}
			}
		}
		
		
		return items;
	}
	
	
	
	/**
	 * The configuration file is resolved against the working directory, and the first matching
	 * line wins. The method returns "." when the file is missing, unreadable or has no matching
	 * line.
	 */
	private String getCheminDesThemes () {
		File fTbiCetidemConf=new File ("TbiCetidem/TbiCetidem.conf");
	
		if (fTbiCetidemConf.exists ()) {
			try (FileInputStream fis=new FileInputStream (fTbiCetidemConf)) {
				BufferedReader reader=new BufferedReader (new InputStreamReader (fis));
				String sLigne=null;
				String s=null;
				String t=null;
				String libelle="<chemindesthemes>";
				
				while ((sLigne=reader.readLine ()) != null) {
					s=sLigne.trim ();
					// The match ignores case for the tag and takes the text up to the next "<",
					// e.g. "<chemindesthemes>themes</chemindesthemes>" gives "themes". A matching
					// line with no "<" after the tag throws, the exception is swallowed (the file is
					// closed), and the method falls back to ".".
					if (s.toLowerCase ().startsWith (libelle)) {
						t=s.substring (libelle.length ());
						String chemin=t.substring (0,t.indexOf ("<"));
						reader.close ();
						return chemin;
					}
				}
				reader.close ();
			}
	  	    catch (Exception e) {}
		}
		
		return ".";
	}
	
	
	
	/**
	 * Rebuilds the theme list from the subdirectories of the themes folder. The lists are disabled
	 * while loading and enabled again afterwards. The method ends by reloading the evaluations,
	 * which need the level vectors created here.
	 */
	private void chargeLesThemes () {
		File [] fichiers;
		
		_app.message ("Chargement des thèmes...",TbiApp.MESSAGE_INFORMATION,0);
		
		if (_lesThemes == null) {
			_lesThemes = new DefaultListModel ();
			_listeThemes.setModel (_lesThemes);
		}
		
		_lesThemes.clear ();
		_listeThemes.setEnabled (false);
		_listeNiveaux.setEnabled (false);
		
		String cheminDesThemes=getCheminDesThemes ();

		
		// listFiles returns null when the path is not a readable directory; the loop is then
		// skipped and the "aucun thème" warning follows. Themes appear in whatever order the file
		// system lists them.
		fichiers=(new File (cheminDesThemes)).listFiles ();

		if (fichiers != null) {
			for (int i=0;i<fichiers.length;i++) {
				if (fichiers [i].isDirectory ()) {
					File fIntitule=new File (fichiers [i],"description.txt");
					File fIcone=new File (fichiers [i],"icon.jpg");
								
					// A subdirectory becomes a theme only if it holds both description.txt and
					// icon.jpg; any other subdirectory is passed over without a message.
					if (fIntitule.exists () && fIcone.exists ()) {
						try {
							Theme theme=new Theme (fichiers [i]);
							
							ItemTheme itemTheme = new ItemTheme (theme);
							itemTheme.addItemListener (this);
							_lesThemes.addElement (itemTheme);
							
							// Each theme maps each of its own level items to an initially empty
							// evaluation vector, so the 90 levels (plus the parent's) exist even
							// for a theme with no evaluation.
							HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = new HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> ();
							
							Vector <ItemNiveauDifficulte> lesItemsNiveaux=creeLesItemsNiveauxDifficulte ();

							for (int j=0;j<lesItemsNiveaux.size ();j++) {
								lesItemsNiveauxDifficulteDuTheme.put (lesItemsNiveaux.elementAt (j),new Vector <ItemEvaluation> ());
							}
							
							_lesItems.put (itemTheme,lesItemsNiveauxDifficulteDuTheme);
						}
						catch (Exception ex) {
							_app.message (ex,TbiApp.MESSAGE_AVERTISSEMENT);
						}
					}
				}
			}
		}

		_listeThemes.setEnabled (true);
		_listeNiveaux.setEnabled (true);
		
		if (_lesThemes.getSize () > 0) {
			_app.message ("Chargement des thèmes : "+_lesThemes.getSize ()+" trouvé"+(_lesThemes.getSize ()>1 ? "s" : "")+" !",TbiApp.MESSAGE_INFORMATION,3000);
		}
		else {
			_app.message ("Chargement des thèmes : aucun thème trouvé...",TbiApp.MESSAGE_AVERTISSEMENT,3000);
		}
		
		chargeLesEvaluations ();
	}
	
	
	
	/**
	 * Finds the evaluation vector stored for a theme name and a level code such as
	 * "oui-3-moyen-0", by scanning linearly. It returns the stored vector itself, so adding to it
	 * fills _lesItems. It returns null if the name or the code is unknown.
	 */
	private Vector <ItemEvaluation> getItemsEvaluationsDuThemeEtDuNiveau (String nomTheme,String codeNiveau) {
		HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = getItemsNiveauxDifficulteDuTheme (nomTheme);

		if (lesItemsNiveauxDifficulteDuTheme != null) {
			for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entry :lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
				if (entry.getKey ().getNiveauDifficulte ().getCode ().equals (codeNiveau)) {
					return entry.getValue ();
				}
			}
		}

		return null;
	}
	
	
	
	/**
	 * Matches on the theme name, not on the item. If two theme directories share a name, whichever
	 * HashMap iteration meets first is returned. Returns null for an unknown name.
	 */
	private HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> getItemsNiveauxDifficulteDuTheme (String nomTheme) {
		for (Map.Entry <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> entry : _lesItems.entrySet ()) {
			if (entry.getKey ().getTheme ().getNom ().equals (nomTheme)) {
				return entry.getValue ();
			}
		}
		return null;
	}
	
	
	
	/**
	 * Reverse lookup by identity: scans every level of every theme and returns the theme owning
	 * the given level item, or null.
	 */
	private ItemTheme getItemThemeDuNiveauDifficulte (ItemNiveauDifficulte itemNiveauDifficulte) {
		for (Map.Entry <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> entry : _lesItems.entrySet ()) {
			ItemTheme itemTheme = entry.getKey ();
			HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = entry.getValue ();

			if (lesItemsNiveauxDifficulteDuTheme != null) {
				for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entryNiveauDifficulte : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
					if (entryNiveauDifficulte.getKey () == itemNiveauDifficulte) {
						return itemTheme;
					}
				}				
			}
			
		}
		
		return null;
	}
	
	
	
	/**
	 * Reverse lookup by identity from an evaluation item to the level whose vector contains it, or
	 * null if it is in none.
	 */
	private ItemNiveauDifficulte getItemNiveauDifficulteDeEvaluation (ItemEvaluation itemEvaluation) {
		for (Map.Entry <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> entryItemTheme : _lesItems.entrySet ()) {
			ItemTheme itemTheme = entryItemTheme.getKey ();
			HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = entryItemTheme.getValue ();

			if (lesItemsNiveauxDifficulteDuTheme != null) {
				for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entryNiveauDifficulte : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
					ItemNiveauDifficulte itemNiveauDifficulte = entryNiveauDifficulte.getKey ();

					Vector <ItemEvaluation> lesItemsEvaluationsDuNiveau = entryNiveauDifficulte.getValue ();
					
					if (lesItemsEvaluationsDuNiveau != null) {
						for (int k=0;k<lesItemsEvaluationsDuNiveau.size ();k++) {
							if (lesItemsEvaluationsDuNiveau.elementAt (k) == itemEvaluation) {
								return itemNiveauDifficulte;
							}
						}
					}					
				}				
			}
			
		}
		
		return null;
	}
	
	
	
	/**
	 * Returns the very vector stored for this level item, found by identity, so changes to it show
	 * in _lesItems; returns null for an item not in the tree.
	 */
	private Vector <ItemEvaluation> getItemsEvaluationsDuNiveau (ItemNiveauDifficulte ind) {
		for (Map.Entry <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> entryItemTheme : _lesItems.entrySet ()) {
			ItemTheme itemTheme = entryItemTheme.getKey ();
			HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = entryItemTheme.getValue ();

			if (lesItemsNiveauxDifficulteDuTheme != null) {
				for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entryNiveauDifficulte : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
					ItemNiveauDifficulte itemNiveauDifficulte = entryNiveauDifficulte.getKey ();

					if (itemNiveauDifficulte == ind) {
						return entryNiveauDifficulte.getValue ();
					}
				}				
			}
			
		}
		
		return null;
	}
	
	
	
	
	/**
	 * Empties every evaluation vector in place while keeping the themes and levels. The presence
	 * flags are left as they are here; chargeLesEvaluations recomputes them after loading.
	 */
	public void videLesEvaluations () {
		for (Map.Entry<ItemTheme,HashMap<ItemNiveauDifficulte,Vector<ItemEvaluation>>> entryItemTheme : _lesItems.entrySet()) {
			HashMap<ItemNiveauDifficulte,Vector<ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = entryItemTheme.getValue();

			for (Map.Entry<ItemNiveauDifficulte,Vector<ItemEvaluation>> entryNiveauDifficulte : lesItemsNiveauxDifficulteDuTheme.entrySet()) {
				entryNiveauDifficulte.getValue().clear();
			}
		}
	}
	
	
	
	/**
	 * Reloads the evaluations of the selected class from "<evaluations path>/<application
	 * directory name>". It then recomputes the presence flags that drive the tick cascades, shows
	 * a summary message and asks the application to refresh this plugin.
	 */
	public void chargeLesEvaluations () {
		_app.message ("Chargement des évaluations pour le plugin "+getNomApplication ()+"...",TbiApp.MESSAGE_INFORMATION,3000);
		
		videLesEvaluations();
		
		File fEvaluations=new File (((TbiAdmin)_app).getCheminDesEvaluations ()+File.separator+_application.getRepertoire ().getName ());
		int nbErreurs=0;
		int nbEvaluations=0;
		
		if (fEvaluations.exists ()) {
			File [] fichiers=fEvaluations.listFiles ();
			
			if (fichiers != null) {
				for (int i=0;i<fichiers.length;i++) {
					// Only regular files whose name ends in "-eval.xml" are read; other files are
					// ignored and not counted as errors.
					if (fichiers [i].isFile () && fichiers [i].getName ().endsWith ("-eval.xml")) {
						try {
							EvaluationCetidem evaluation=new EvaluationCetidem (_app,fichiers [i].getAbsolutePath ());
							
							String nomTheme=evaluation.getNom ();
							String codeNiveau=evaluation.getCodeNiveauDifficulte ();
							
							// Evaluations of another class are skipped silently and are counted
							// neither as found nor as errors. This comparison needs a selected
							// class.
							if (evaluation.getClasse ().getId ().equals (_laClasseSelectionnee.getId ())) {
								Vector <ItemEvaluation> lesItemsEvaluations=getItemsEvaluationsDuThemeEtDuNiveau (nomTheme,codeNiveau);
								
								// The thrown exception is caught just below: the file is reported
								// as a warning, counted in nbErreurs and not added.
								if (lesItemsEvaluations == null) {
									throw new Exception ("Impossible de trouver le thème '"+nomTheme+"' et le niveau '"+codeNiveau+"' pour l'évaluation "+fichiers [i].getName ()+"...");
								}
								
								ItemEvaluation itemEvaluation=new ItemEvaluation (evaluation);

								itemEvaluation.addItemListener (this);
								
								lesItemsEvaluations.addElement (itemEvaluation);
								
								nbEvaluations++;
							}
						}
						catch (Exception e) {
							_app.message (e.toString (),TbiApp.MESSAGE_AVERTISSEMENT,3000);
							nbErreurs++;
						}
					}
				}
			}
		}
		
		ArrayList<ParametreDeTri> lesCriteresDeTri=new ArrayList<ParametreDeTri>();
		
		lesCriteresDeTri.add (new ParametreDeTri (Evaluation.DATE_DESC,"Date récente->ancienne"));
		
		for (Map.Entry<ItemTheme,HashMap<ItemNiveauDifficulte,Vector<ItemEvaluation>>> entryItemTheme : _lesItems.entrySet()) {
			ItemTheme itemTheme = entryItemTheme.getKey();
			HashMap<ItemNiveauDifficulte,Vector<ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = entryItemTheme.getValue();
			
			boolean bPresentDansEvaluation=false;
			
			for (Map.Entry<ItemNiveauDifficulte,Vector<ItemEvaluation>> entryNiveauDifficulte : lesItemsNiveauxDifficulteDuTheme.entrySet()) {
				ItemNiveauDifficulte itemNiveauDifficulte = entryNiveauDifficulte.getKey();
				Vector<ItemEvaluation> lesItemsEvaluationsDuNiveau = entryNiveauDifficulte.getValue();

				boolean bPresentDansEvaluationNiveau=false;
				
				// An evaluation that was loaded is marked present. A level counts as present if it
				// holds at least one evaluation, and a theme if any of its levels does. Example: a
				// theme whose only two evaluations sit in level "oui-3-moyen-0" has that level and
				// the theme present and all its other levels absent.
				if (lesItemsEvaluationsDuNiveau.size() > 0) {
					for (int i=0;i<lesItemsEvaluationsDuNiveau.size();i++) {
						lesItemsEvaluationsDuNiveau.elementAt(i).setPresentDansEvaluation(true);
					}
						
					bPresentDansEvaluation=true;
					bPresentDansEvaluationNiveau=true;
				}
				
				itemNiveauDifficulte.setPresentDansEvaluation(bPresentDansEvaluationNiveau);
			}
			
			itemTheme.setPresentDansEvaluation(bPresentDansEvaluation);
		}
		
		if (nbEvaluations > 0) {
			// Example: 3 evaluations loaded and 1 failure give "... : 3 trouvées ! (+ 1 erronnée)"
			// at warning level; with no failure it is an information message.
			_app.message ("Chargement des évaluations du plugin "+getNomApplication ()+" et la classe "+_laClasseSelectionnee.getNom ()+" : "+nbEvaluations+" trouvée"+(nbEvaluations>1 ? "s" : "")+" !"+(nbErreurs > 0 ? " (+ "+nbErreurs+" erronnée"+(nbErreurs>1 ? "s" : "")+")" : ""),(nbErreurs > 0 ? TbiApp.MESSAGE_AVERTISSEMENT : TbiApp.MESSAGE_INFORMATION),3000);
		}
		else {
			_app.message ("Chargement des évaluations du plugin "+getNomApplication ()+" et la classe "+_laClasseSelectionnee.getNom ()+" : aucune évaluation trouvée..."+(nbErreurs > 0 ? " (+ "+nbErreurs+" erronnée"+(nbErreurs>1 ? "s" : "")+")" : ""),(nbErreurs > 0 ? TbiApp.MESSAGE_AVERTISSEMENT : TbiApp.MESSAGE_INFORMATION),3000);
		}
		
		((TbiAdmin)_app).majPlugin (this);
	}
	

	
	public void valueChanged (ListSelectionEvent lse) { 
		// Ignores intermediate events while the user is still dragging the selection, so the
		// models are rebuilt once per final selection.
		if (!lse.getValueIsAdjusting ()) {
		
			// Gestion de la sélection d'un thème dans la JList
			if (lse.getSource ()==_listeThemes) {
				ItemTheme itemTheme=(ItemTheme)_listeThemes.getSelectedValue ();
				
				if (itemTheme != null) {
					HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme=getItemsNiveauxDifficulteDuTheme (itemTheme.getTheme ().getNom ());
	
					if (lesItemsNiveauxDifficulteDuTheme != null) {
						Vector <ItemNiveauDifficulte> lesItemsNiveaux=new Vector <ItemNiveauDifficulte> ();
						
						// The keys come out in HashMap order, hence the explicit sort by
						// NiveauDifficulte.RANG_ASC before display.
						for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entry : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
							lesItemsNiveaux.addElement (entry.getKey ());
						}
						
						ArrayList<ParametreDeTri> lesCriteresDeTri=new ArrayList<ParametreDeTri>();
		
						lesCriteresDeTri.add (new ParametreDeTri (NiveauDifficulte.RANG_ASC,"facile -> difficile"));
						
						Collections.sort (lesItemsNiveaux,ItemNiveauDifficulte.getComparator (lesCriteresDeTri));
		
						_listeNiveaux.setModel (Vector2Model(lesItemsNiveaux));
						
						// A new theme has no selected level yet, so the evaluations list is
						// emptied.
						_listeEvaluations.setModel (new DefaultListModel ());
					}
				}
				else {
					// plus de thème sélectionné : ni niveaux, ni évaluations
					_listeNiveaux.setModel (new DefaultListModel ());
					_listeEvaluations.setModel (new DefaultListModel ());
				}
			}

			//Gestion de la sélection d'un niveau dans la JList
			if (lse.getSource ()==_listeNiveaux) {

				ItemNiveauDifficulte itemNiveauDifficulte=(ItemNiveauDifficulte)_listeNiveaux.getSelectedValue ();
				
				if (itemNiveauDifficulte != null) {
					// A theme is still selected while a level is chosen: the levels are cleared when
					// the theme is deselected.
					Vector <ItemEvaluation> lesItemsEvaluationsDuThemeEtNiveau=getItemsEvaluationsDuThemeEtDuNiveau (((ItemTheme)_listeThemes.getSelectedValue ()).getTheme ().getNom (),itemNiveauDifficulte.getNiveauDifficulte ().getCode ());
	
					// Null when the theme name or level code is not found; the evaluations list
					// then keeps its previous content.
					if (lesItemsEvaluationsDuThemeEtNiveau != null) {
						ArrayList<ParametreDeTri> lesCriteresDeTri=new ArrayList<ParametreDeTri>();
		
						lesCriteresDeTri.add (new ParametreDeTri (Evaluation.DATE_DESC,"Date récente->ancienne"));
						
						// Sorts the stored vector in place, newest first, so _lesItems keeps this
						// order for later iterations as well.
						Collections.sort (lesItemsEvaluationsDuThemeEtNiveau,ItemEvaluation.getComparator (lesCriteresDeTri));
						
						_listeEvaluations.setModel (Vector2Model(lesItemsEvaluationsDuThemeEtNiveau));
					}
				}
				else {
					_listeEvaluations.setModel (new DefaultListModel ());
				}
			}
			
			((TbiAdmin)_app).majPlugin (this);
		}
	}
	

	/**
	 * Ticking with b true reaches only themes that hold at least one evaluation; with b false
	 * every theme is unticked.
	 */
	public void setSelected (boolean b) {
		if (_lesItems != null) {
			for (Map.Entry<ItemTheme,HashMap<ItemNiveauDifficulte,Vector<ItemEvaluation>>> entryItemTheme : _lesItems.entrySet()) {
				ItemTheme itemTheme = entryItemTheme.getKey();
				itemTheme.setSelected(b && itemTheme.estPresentDansEvaluation());
			}
		}

		majPlugin();
	}
	
	
	public void itemStateChanged (ItemEvent ie) {

		// The "Tous" box ticks or unticks every theme, but only when the list has a model with at
		// least one theme.
		if ((ie.getSource ()==_cbThemes) && (_listeThemes.getModel () != null) && _listeThemes.getModel ().getSize ()>0) {
			selectionneTousLesThemes (_cbThemes.isSelected ());
		}

		// The parent handles its own controls before the cascade below runs.
		super.itemStateChanged (ie);
		
		if (ie.getSource () instanceof CheckBox) {
			CheckBox cb=(CheckBox)ie.getSource ();
			
			// The owning item is found as the checkbox's parent component, so each CheckBox has to
			// be added directly inside its item.
			if (cb.getParent () instanceof ItemTheme) {
				ItemTheme itemTheme=(ItemTheme)cb.getParent ();
				HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme=getItemsNiveauxDifficulteDuTheme (itemTheme.getTheme ().getNom ());
				
				if (lesItemsNiveauxDifficulteDuTheme != null) {
					for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entry : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
						ItemNiveauDifficulte itemNiveauDifficulte=entry.getKey ();
						// Unticking a theme unticks all of its levels, while ticking it ticks only
						// the levels that hold evaluations.
						if (itemTheme.isSelected () && itemNiveauDifficulte.estPresentDansEvaluation ()) {
							itemNiveauDifficulte.setSelected (true);
						}
						else {
							itemNiveauDifficulte.setSelected (false);
						}
					}
				}
			}
			if (cb.getParent () instanceof ItemNiveauDifficulte) {
				ItemNiveauDifficulte itemNiveauDifficulte=(ItemNiveauDifficulte)cb.getParent ();
				Vector <ItemEvaluation> lesItemsEvaluationsDuNiveau=getItemsEvaluationsDuNiveau (itemNiveauDifficulte);
									
				if (lesItemsEvaluationsDuNiveau != null) {
					for (int i=0;i<lesItemsEvaluationsDuNiveau.size ();i++) {
						ItemEvaluation itemEvaluation=lesItemsEvaluationsDuNiveau.elementAt (i);
						// The same rule one level down: a ticked level ticks only its present
						// evaluations, and an unticked level unticks them all.
						if (itemNiveauDifficulte.isSelected () && itemEvaluation.estPresentDansEvaluation ()) {
							itemEvaluation.setSelected (true);
						}
						else {
							itemEvaluation.setSelected (false);
						}
					}
				}
			}
			if (cb.getParent () instanceof ItemEvaluation) {
				ItemEvaluation itemEvaluation=(ItemEvaluation)cb.getParent ();
			}
			
		}
	}
	
	
	
	/**
	 * Returns the themes whose checkbox is ticked, not the one highlighted in the list, in list
	 * order.
	 */
	private Vector <ItemTheme> getItemsThemesSelectionnes () {
		ListModel lm=_listeThemes.getModel ();
		Vector <ItemTheme> v = new Vector <ItemTheme> ();
		
		for (int i=0;i<lm.getSize ();i++) {
			ItemTheme item = (ItemTheme)lm.getElementAt (i);
			if (item.isSelected()) {
				v.addElement (item);
			}
		}
		
		return v;
	}
	
	
	
	/**
	 * The PDF-ready state depends on ticked themes, so the application is asked to refresh, and
	 * the list is repainted to show the new checkbox states.
	 */
	private void selectionneTousLesThemes (boolean b) {
		ListModel lm=_listeThemes.getModel ();
		
		for (int i=0;i<lm.getSize ();i++) {
			((ItemTheme)lm.getElementAt (i)).setSelected (b);
		}
		
		((TbiAdmin)_app).majPlugin (this);
		_scThemes.repaint ();
	}
	
	
	
	/**
	 * With bSeuleSelectionnees false it returns every loaded evaluation of the class; with true,
	 * only the ticked ones. It covers all themes, whether ticked or not. The order follows HashMap
	 * iteration over themes and levels, then each vector's order.
	 */
	public Vector <ItemEvaluation> getLesItemsEvaluationsSelectionnes (boolean bSeuleSelectionnees) {
		Vector <ItemEvaluation> v=new Vector <ItemEvaluation> ();
		
		for (Map.Entry <ItemTheme,HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>>> entryItemTheme : _lesItems.entrySet()) {
			ItemTheme itemTheme = entryItemTheme.getKey();
			HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme = entryItemTheme.getValue();
			
			for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entryNiveauDifficulte : lesItemsNiveauxDifficulteDuTheme.entrySet()) {
				ItemNiveauDifficulte itemNiveauDifficulte = entryNiveauDifficulte.getKey();
				Vector <ItemEvaluation> lesItemsEvaluationsDuNiveau=entryNiveauDifficulte.getValue ();
				
				for (int i=0;i<lesItemsEvaluationsDuNiveau.size ();i++) {
					ItemEvaluation itemEvaluation=lesItemsEvaluationsDuNiveau.elementAt (i);
					
					if ((bSeuleSelectionnees && itemEvaluation.isSelected ()) || !bSeuleSelectionnees) {
						v.addElement (itemEvaluation);
					}
				}
			}
		}
		
		return v;
	}
	
	
	
	/**
	 * One ticked theme is enough, even with no ticked evaluation; the tables then only hold names
	 * and empty content.
	 */
	public boolean generationPDFPossible () {
		return getItemsThemesSelectionnes ().size () > 0;
	}

	


	/**
	 * Two-column header, 60% wide, filled row by row. Row 1 holds the class name and a level cell
	 * spanning three rows. Row 2 holds the application title and row 3 the theme name on the title
	 * background. The level cell lists the label of each ticked level of this theme, one per line,
	 * in HashMap order.
	 */
	private PdfPTable genereCartoucheParApplication (Theme theme) {
		
		PdfPTable tableauPrincipal = new PdfPTable (new float[] { 1,1 });
		tableauPrincipal.setWidthPercentage (60);
		tableauPrincipal.setHorizontalAlignment (PdfPCell.ALIGN_LEFT);
		
		Paragraph p=new Paragraph ("Classe : "+_app.getClasseSelectionnee ().getNom (),FontFactory.getFont(FontFactory.HELVETICA,10,Font.BOLD));
		p.setAlignment (PdfPCell.ALIGN_LEFT);
		tableauPrincipal.addCell (new PdfPCell (p));

		HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme=getItemsNiveauxDifficulteDuTheme (theme.getNom ());
		
		String sNiveauxSelectionnes="";

		for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entry : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
			ItemNiveauDifficulte item=entry.getKey ();
			NiveauDifficulte niveauDifficulte=item.getNiveauDifficulte ();
					
			if (item.isSelected ()) {
				sNiveauxSelectionnes+=niveauDifficulte.getIntitule ()+"\n";
			}
		}
		
		Paragraph pNiveauxDifficulte=new Paragraph (sNiveauxSelectionnes,FontFactory.getFont(FontFactory.HELVETICA,10));
		PdfPCell cNiveauxDifficulte=new PdfPCell (pNiveauxDifficulte);
		cNiveauxDifficulte.setRowspan (3);
		tableauPrincipal.addCell (cNiveauxDifficulte);
		
		Paragraph pTitre=new Paragraph (_nomApplication,FontFactory.getFont(FontFactory.HELVETICA,12));
		pTitre.setAlignment (PdfPCell.ALIGN_CENTER);
		tableauPrincipal.addCell (new PdfPCell (pTitre));
		
		Paragraph pTheme=new Paragraph (theme.getNom (),FontFactory.getFont(FontFactory.HELVETICA,10));
		PdfPCell cTheme=new PdfPCell (pTheme);
		cTheme.setBackgroundColor (_couleurFondTitre);
		tableauPrincipal.addCell (cTheme);
		
		tableauPrincipal.setSpacingBefore (10f);
		
		return tableauPrincipal;
	}
	
	
	
	private PdfPTable genereTableauMiresTousEleves (Theme theme,Vector <EvaluationCetidem> lesEvaluations) throws DocumentException, IOException {
		float [] aLargeurs={ 2.5f,1,1,1,1,1,1,1,1,1,1 }; 
	
		PdfPTable tableauPrincipal = new PdfPTable (aLargeurs);
		
		return tableauPrincipal;
	}

	
	
	/**
	 * One-column table in which each selected pupil gets a name row and then a row with a line
	 * chart of response times for this theme.
	 */
	private PdfPTable genereTableauTempsTousEleves (Theme theme,Vector <EvaluationCetidem> lesEvaluations) throws DocumentException, IOException {
		PdfPTable tableauPrincipal = new PdfPTable (new float[] { 1 });
		tableauPrincipal.setWidthPercentage (100);
		tableauPrincipal.setHorizontalAlignment (PdfPCell.ALIGN_LEFT);
		tableauPrincipal.setSpacingBefore (15f);
		
		for (int i=0;i<_lesElevesSelectionnes.size ();i++) {
			
			Eleve eleve=(Eleve)_lesElevesSelectionnes.elementAt (i);
		
			Phrase phrase = new Phrase (eleve.getNomUsuel ());
		
			tableauPrincipal.addCell (new PdfPCell (phrase));
			
			DefaultCategoryDataset dataset = new DefaultCategoryDataset ();
			
			String date="";
			int rang=1;
			
			for (int j=0;j<lesEvaluations.size ();j++) {
				EvaluationCetidem evaluation=lesEvaluations.elementAt (j);
				
				// Evaluations of other themes, and those the pupil did not take part in, are
				// skipped and do not advance the same-day numbering.
				if (!evaluation.getNom ().equals (theme.getNom ())) {
					continue;
				}

				if (!evaluation.elevePresent (eleve)) {
					continue;
				}
				else {
					String d=formateDate (evaluation.getDateStart ());

					// Plusieurs évaluations le même jour : numérotation à partir de 2
					if (d.equals (date)) {
						rang++;
					}
					else {
						date=d;
						rang=1;
					}

					// The evaluations arrive sorted oldest first, so equal dates are adjacent. The
					// first of a day is passed 0 (no suffix) and the next ones 2, 3, and so on.
					// Example: three on one day give 0, 2, 3.
					genereDataset (evaluation,eleve,dataset,(rang>1 ? rang : 0));
				}
			}
			
			JFreeChart graphique=ChartFactory.createLineChart ("","","secondes",dataset, PlotOrientation.VERTICAL,false,false,false); 
						
			CategoryPlot plot = (CategoryPlot)graphique.getPlot ();
			plot.setBackgroundPaint (Color.white);
			plot.setNoDataMessage ("pas d'évaluation...");
			
			// The value from getDureeReponse(true) is divided by 1000, so it is in milliseconds,
			// and truncated to whole seconds. Example: 45 500 gives 45 and an axis from 0 to 54;
			// 90 000 gives 90, capped to 60, and an axis from 0 to 72.
			int dureeMax=(int)(getDureeReponse (true)/1000);
			
			if (dureeMax > maxDureeToleree) { dureeMax=maxDureeToleree; }
			
			plot.getRangeAxis ().setRange (0,dureeMax*1.2);
			
			LineAndShapeRenderer renderer = (LineAndShapeRenderer)plot.getRenderer (); 
			// Series 0 is drawn in black, and each point is labelled with its value ("{2}")
			// formatted as a whole number.
			renderer.setSeriesItemLabelGenerator (0,new StandardCategoryItemLabelGenerator ("{2}",new DecimalFormat ("0")));
			renderer.setSeriesPaint (0,Color.black);
			renderer.setSeriesItemLabelsVisible (0, true);
						
			// The chart is rendered to an 800×150 pixel image, and the true flag scales it to fit
			// the cell width.
			PdfPCell cTemps=new PdfPCell (Image.getInstance (graphique.createBufferedImage (800,150),null),true);
				
			tableauPrincipal.addCell (cTemps);
		}
		
		return tableauPrincipal;
	}
	
	
	
	
	/**
	 * Builds one text line per exercise of the pupil's tests in this evaluation. Example with
	 * formatted date D, rang 2, exercise rank 3, answer E, visible model, and failed choices F
	 * then G90: "D-2[3] - E(visible) - (2 fautes) : F,G[pivoté à 90°]". A rang of 0 gives no "-n"
	 * suffix.
	 */
	private String genereListeReponses (Eleve eleve,EvaluationCetidem evaluation,int rang) {
		String reponses="";
		
		String dateEtRang=formateDate (evaluation.getDateStart ())+(rang==0 ? "" : "-"+rang);
		
		// getLesEpreuves returns a raw type, so the elements are cast to EpreuveCetidem without a
		// check.
		Vector <EpreuveCetidem> lesEpreuves=(Vector)evaluation.getLesEpreuves ();

		for (int i=0;i<lesEpreuves.size ();i++) {
			EpreuveCetidem epreuve=lesEpreuves.elementAt (i);
			
			if (epreuve.getEleve ().getId ().equals (eleve.getId ())) {
				Vector <ExerciceCetidem> lesExercices=(Vector)epreuve.getLesExercices ();
				
				for (int j=0;j<lesExercices.size ();j++) {
					ExerciceCetidem exercice=lesExercices.elementAt (j);
					Element bonneReponse=exercice.getBonneReponse ();
					String discriminant=dateEtRang+"["+exercice.getRang ()+"] - ";
					// reponse starts from the text built so far, and reponses is replaced by it
					// plus "\n" at the end of the exercise, so each exercise appends exactly one
					// line.
					String reponse=reponses+discriminant+bonneReponse+"("+(exercice.getVisibiliteModele () ? "visible" : "caché")+")"+" -";
					
					
					// The fault count comes from getNbEnregistrementsEchec, while the choices
					// listed below are the records that are not a success; the two come from
					// separate calls.
					int nbErreurs=exercice.getNbEnregistrementsEchec ();
					
					Vector <EnregistrementCetidem> lesEnregistrements=(Vector)exercice.getLesEnregistrements ();
					
					if (nbErreurs == 0) {
						reponse+=" (0 faute !)";
					}
					else {
						reponse+=" ("+nbErreurs+" faute"+(nbErreurs > 1 ? "s" : "")+") : ";
					}
					
					ArrayList <ParametreDeTri> lesCriteresDeTri=new ArrayList <ParametreDeTri> ();
					
					lesCriteresDeTri.add (new ParametreDeTri (Enregistrement.RANG_ASC,"Rang croissant"));
					
					// Sorts the returned records by ascending rank so the wrong choices are listed
					// in the order they were made.
					Collections.sort (lesEnregistrements,Enregistrement.getComparator (lesCriteresDeTri));
					
					int compteur=0;
					
					for (int k=0;k<lesEnregistrements.size ();k++) {
						EnregistrementCetidem enregistrement=lesEnregistrements.elementAt (k);
					
						if (!enregistrement.estUnSucces ()) {
							if (compteur>0) {
								reponse+=",";
							}
							
							compteur++;
								
							String choix=enregistrement.getChoix ().toString ();
							
							// A trailing rotation in the choice text is rewritten, e.g. "B180"
							// becomes "B[pivoté à 180°]". The rewritten text ends in "°]", so the
							// later tests no longer match it.
							if (choix.endsWith ("90")) {
								choix=choix.substring (0,choix.length ()-2)+"[pivoté à 90°]";
							}
							if (choix.endsWith ("180")) {
								choix=choix.substring (0,choix.length ()-3)+"[pivoté à 180°]";
							}
							if (choix.endsWith ("270")) {
								choix=choix.substring (0,choix.length ()-3)+"[pivoté à 270°]";
							}

							reponse+=choix;
						}	
					}
					
					reponses=reponse+"\n";
				}
			}
		}
		
		return reponses;
	}
	
	
	
	/**
	 * Like the time table but with text: each selected pupil gets a name row, then one cell
	 * holding the answer lines of every matching evaluation, with an empty line after each
	 * evaluation.
	 */
	private PdfPTable genereTableauReponsesTousEleves (Theme theme,Vector <EvaluationCetidem> lesEvaluations) throws DocumentException, IOException {
		PdfPTable tableauPrincipal = new PdfPTable (new float[] { 1 });
		tableauPrincipal.setWidthPercentage (100);
		tableauPrincipal.setHorizontalAlignment (PdfPCell.ALIGN_LEFT);
		tableauPrincipal.setSpacingBefore (15f);

		for (int i=0;i<_lesElevesSelectionnes.size ();i++) {
			Eleve eleve=(Eleve)_lesElevesSelectionnes.elementAt (i);
		
			Phrase phrase = new Phrase (eleve.getNomUsuel ());
		
			tableauPrincipal.addCell (new PdfPCell (phrase));
		
			String reponses="";
			String date="";
			int rang=1;

			for (int j=0;j<lesEvaluations.size ();j++) {
			 	EvaluationCetidem evaluation=lesEvaluations.elementAt (j);
			 	
			 	if (!evaluation.getNom ().equals (theme.getNom ())) {
			 		continue;
			 	}
			 	else {
			 		if (!evaluation.elevePresent (eleve)) {
						continue;
					}
				 	else {
				 		String d=formateDate (evaluation.getDateStart ());

						if (d.equals (date)) {
							rang++;
						}
						else {
							date=d;
							rang=1;
						}
			 			
			 			reponses+=genereListeReponses (eleve,evaluation,(rang>1 ? rang : 0))+"\n";
			 		}
			 	}
			}
			
			Paragraph p=new Paragraph (reponses,_policePDFReponses);
			PdfPCell cellule=new PdfPCell (p);
	
			tableauPrincipal.addCell (cellule);
		}
		
		return tableauPrincipal;
	}

	
	
	// Génération du PDF pour l'ensemble des élèves sélectionnés
	public ObjetPDF genererPDF (ObjetPDF objetPDF) throws DocumentException, FileNotFoundException, IOException {
		// The parent's result is used from here on in place of the object passed in.
		objetPDF=super.genererPDF (objetPDF);
		
		Vector <ItemTheme> lesItemsThemesSelectionnes=getItemsThemesSelectionnes();
		
		for (int i=0;i<lesItemsThemesSelectionnes.size ();i++) {
			// Each ticked theme starts with its header table, followed by the tables of its
			// evaluations.
			objetPDF.document.add (genereCartoucheParApplication (lesItemsThemesSelectionnes.elementAt (i).getTheme ()));

			Vector <EvaluationCetidem> lesEvaluations=new Vector <EvaluationCetidem> ();
			HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme=getItemsNiveauxDifficulteDuTheme (lesItemsThemesSelectionnes.elementAt (i).getTheme ().getNom ());
			
			for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entry : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
				ItemNiveauDifficulte itemNiveauDifficulte=entry.getKey ();
				Vector <ItemEvaluation> lesItemsEvaluationsDuNiveau=getItemsEvaluationsDuNiveau (itemNiveauDifficulte);
									
				// Only the evaluation's own tick counts here; whether its level is ticked does not
				// matter.
				for (int j=0;j<lesItemsEvaluationsDuNiveau.size ();j++) {
					ItemEvaluation itemEvaluation=lesItemsEvaluationsDuNiveau.elementAt (j);
					if (itemEvaluation.isSelected ()) {
				 		lesEvaluations.addElement ((EvaluationCetidem)itemEvaluation.getEvaluation ());	
				 	}
				}
			}
			
			ArrayList <ParametreDeTri> lesCriteresDeTri=new ArrayList <ParametreDeTri> ();
			
			lesCriteresDeTri.add (new ParametreDeTri (Evaluation.DATE_ASC,"Date ancienne->récente"));

			// The oldest-first order is required by the same-day numbering in the table builders.
			Collections.sort (lesEvaluations,Evaluation.getComparator (lesCriteresDeTri));
			
			
			
			if (_cbMires.isSelected ()) {
				objetPDF.document.add (genereTableauMiresTousEleves (lesItemsThemesSelectionnes.elementAt (i).getTheme (),lesEvaluations));
			}

			if (_cbTemps.isSelected ()) {
				// Each table after the first of a theme starts a new page. Example: with time and
				// answers ticked, the time chart and the answers sit on separate pages.
				if (_cbMires.isSelected ()) {
					objetPDF.document.newPage();
				}
				objetPDF.document.add (genereTableauTempsTousEleves (lesItemsThemesSelectionnes.elementAt (i).getTheme (),lesEvaluations));
			}

			if (_cbReponses.isSelected ()) {
				if (_cbMires.isSelected () || _cbTemps.isSelected ()) {
					objetPDF.document.newPage();
				}
				objetPDF.document.add (genereTableauReponsesTousEleves (lesItemsThemesSelectionnes.elementAt (i).getTheme (),lesEvaluations));
			}
			
			// Themes are separated by a page break, with none after the last so no blank page ends
			// the document.
			if (i<lesItemsThemesSelectionnes.size ()-1) {
				objetPDF.document.newPage ();
			}
		}
		
		return objetPDF;
	}
	
	
	
	/**
	 * Single-pupil variant of the header with no class row. Row 1 holds the title and a level cell
	 * spanning two rows; row 2 holds the theme name on a light grey (230,230,230) background.
	 */
	private PdfPTable genereCartoucheParEleve (Theme theme) {
		Color claire = new Color (230,230,230);
		
		PdfPTable tableauPrincipal = new PdfPTable (new float[] { 1,1 });
		tableauPrincipal.setWidthPercentage (60);
		tableauPrincipal.setHorizontalAlignment (PdfPCell.ALIGN_LEFT);
		
		Paragraph pTitre=new Paragraph (_nomApplication,FontFactory.getFont(FontFactory.HELVETICA,12));
		pTitre.setAlignment (PdfPCell.ALIGN_CENTER);
		tableauPrincipal.addCell (new PdfPCell (pTitre));

		HashMap <ItemNiveauDifficulte,Vector <ItemEvaluation>> lesItemsNiveauxDifficulteDuTheme=getItemsNiveauxDifficulteDuTheme (theme.getNom ());
		
		String sNiveauxSelectionnes="";

		for (Map.Entry <ItemNiveauDifficulte,Vector <ItemEvaluation>> entry : lesItemsNiveauxDifficulteDuTheme.entrySet ()) {
			ItemNiveauDifficulte item=entry.getKey ();
			NiveauDifficulte niveauDifficulte=item.getNiveauDifficulte ();
					
			if (item.isSelected ()) {
				sNiveauxSelectionnes+=niveauDifficulte.getIntitule ()+"\n";
			}
		}
		
		Paragraph pNiveauxDifficulte=new Paragraph (sNiveauxSelectionnes,FontFactory.getFont(FontFactory.HELVETICA,10));
		PdfPCell cNiveauxDifficulte=new PdfPCell (pNiveauxDifficulte);
		cNiveauxDifficulte.setRowspan (2);
		tableauPrincipal.addCell (cNiveauxDifficulte);
		
		Paragraph pTheme=new Paragraph (theme.getNom (),FontFactory.getFont(FontFactory.HELVETICA,10));
		PdfPCell cTheme=new PdfPCell (pTheme);
		cTheme.setBackgroundColor (claire);
		tableauPrincipal.addCell (cTheme);
		
		tableauPrincipal.setSpacingBefore (10f);
		
		return tableauPrincipal;
	}
	
	
	
	
	public PdfPTable genereTableauMiresUnEleve (Theme theme,Vector <EvaluationCetidem> lesEvaluations,Eleve eleve) throws DocumentException, IOException {
		float [] aLargeurs={ 1,1,1,1,1,1,1,1,1,1,1 }; 

		PdfPTable tableauMires = new PdfPTable (aLargeurs);
		
		return tableauMires;
	}
	
	
	
	/**
	 * Same chart as the all-pupils version, for one pupil. Same-day numbering works as there.
	 */
	private PdfPTable genereTableauTempsUnEleve (Theme theme,Vector <EvaluationCetidem> lesEvaluations,Eleve eleve) throws DocumentException, IOException {
		PdfPTable tableauPrincipal = new PdfPTable (new float[] { 1 });
		tableauPrincipal.setWidthPercentage (100);
		tableauPrincipal.setHorizontalAlignment (PdfPCell.ALIGN_LEFT);
		tableauPrincipal.setSpacingBefore (15f);
		
		Phrase phrase = new Phrase (eleve.getNomUsuel ());
	
		tableauPrincipal.addCell (new PdfPCell (phrase));
		
		DefaultCategoryDataset dataset = new DefaultCategoryDataset ();
		
		String date="";
		int rang=1;

		for (int i=0;i<lesEvaluations.size ();i++) {
			 EvaluationCetidem evaluation=lesEvaluations.elementAt (i);
			 
			if (!evaluation.getNom ().equals (theme.getNom ())) {
		 		continue;
		 	}

			if (!evaluation.elevePresent (eleve)) {
		 		continue;
		 	}
		 	else {
		 		String d=formateDate (evaluation.getDateStart ());

				if (d.equals (date)) {
					rang++;
				}
				else {
					date=d;
					rang=1;
				}

		 		genereDataset (evaluation,eleve,dataset,(rang>1 ? rang : 0));
		 	}
		 }
			
		JFreeChart graphique=ChartFactory.createLineChart ("","","secondes",dataset, PlotOrientation.VERTICAL,false,false,false); 
						
		CategoryPlot plot = (CategoryPlot)graphique.getPlot ();
		plot.setBackgroundPaint (Color.white);
		plot.setNoDataMessage ("pas d'évaluation...");
		
		// The +1 rounds the truncated seconds up, so 45 500 ms gives 46 and an axis from 0 to
		// 55.2, and a sub-second maximum still gives an axis from 0 to 1.2.
		int dureeMax=(int)(getDureeReponse (true)/1000)+1;
		
		if (dureeMax > maxDureeToleree) { dureeMax=maxDureeToleree; }
		
		plot.getRangeAxis ().setRange (0,dureeMax*1.2);
		
		LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer(); 
		renderer.setSeriesItemLabelGenerator (0,new StandardCategoryItemLabelGenerator ("{2}",new DecimalFormat ("0")));
		renderer.setSeriesPaint (0,Color.black);
		renderer.setSeriesItemLabelsVisible (0, true);
		
			 PdfPCell cTemps=new PdfPCell (Image.getInstance (graphique.createBufferedImage (800,150),null),true);
				
			 tableauPrincipal.addCell (cTemps);

		
		return tableauPrincipal;
	}
	
	
	
	
	/**
	 * Outer one-column table: a legend cell, then one cell holding a nested table with one row of
	 * answer lines per evaluation of this theme the pupil took part in.
	 */
	private PdfPTable genereTableauReponsesUnEleve (Theme theme,Vector <EvaluationCetidem> lesEvaluations,Eleve eleve) throws DocumentException, IOException {
		PdfPTable tableauPrincipal = new PdfPTable (new float[] { 1 });
		tableauPrincipal.setWidthPercentage (100);
		tableauPrincipal.setHorizontalAlignment (PdfPCell.ALIGN_LEFT);
		tableauPrincipal.setSpacingBefore (15f);
		
		PdfPTable tableauReponses=new PdfPTable (new float[] { 1 });
		
		String date="";
		int rang=1;
		
		Paragraph pLegendeReponsesErronees=new Paragraph ("(Liste des réponses erronées si erreurs commises)",FontFactory.getFont (FontFactory.HELVETICA,8,Font.BOLDITALIC));
	
	 	PdfPCell cellule=new PdfPCell (pLegendeReponsesErronees);
		tableauPrincipal.addCell (cellule);
		
		
		for (int j=0;j<lesEvaluations.size ();j++) {
		 	EvaluationCetidem evaluation=lesEvaluations.elementAt (j);
		 	
			if (!evaluation.getNom ().equals (theme.getNom ())) {
		 		continue;
		 	}
		 	else {
		 		if (!evaluation.elevePresent (eleve)) {
		 			continue;
		 		}
			 	else {
			 		String d=formateDate (evaluation.getDateStart ());

					if (d.equals (date)) {
						rang++;
					}
					else {
						date=d;
						rang=1;
					}
		 			
		 			Paragraph p=new Paragraph (genereListeReponses (eleve,evaluation,(rang > 1 ? rang : 0)),_policePDFReponses);
					
					tableauReponses.addCell (p);
		 		}
		 	}
		}
		
		cellule=new PdfPCell (tableauReponses);
		
		tableauPrincipal.addCell (cellule);
		
		return tableauPrincipal;
	}

	
	
	// Génération du PDF pour un seul élève
	public ObjetPDF genererPDF (ObjetPDF objetPDF,Eleve eleve) throws DocumentException, FileNotFoundException, IOException {
		// The parent's result replaces the object passed in.
		objetPDF=super.genererPDF (objetPDF,eleve);

		// Ticked evaluations are taken from every theme and sorted once; the table builders then
		// keep only those whose name matches the theme. Unlike the all-pupils report, no page
		// breaks are added between tables or themes.
		Vector <ItemEvaluation> lesItemsEvaluationsSelectionnes=getLesItemsEvaluationsSelectionnes (true);

		Vector <EvaluationCetidem> lesEvaluations=new Vector <EvaluationCetidem> ();

		for (int i=0;i<lesItemsEvaluationsSelectionnes.size ();i++) {
			lesEvaluations.addElement ((EvaluationCetidem)lesItemsEvaluationsSelectionnes.elementAt (i).getEvaluation ());
		}
		
		ArrayList <ParametreDeTri> lesCriteresDeTri=new ArrayList <ParametreDeTri> ();
			
		lesCriteresDeTri.add (new ParametreDeTri (Evaluation.DATE_ASC,"Date ancienne->récente"));

		Collections.sort (lesEvaluations,Evaluation.getComparator (lesCriteresDeTri));
		
		Vector <ItemTheme> lesItemsThemesSelectionnes=getItemsThemesSelectionnes();
		
		for (int i=0;i<lesItemsThemesSelectionnes.size ();i++) {
		 	objetPDF.document.add (genereCartoucheParEleve (lesItemsThemesSelectionnes.elementAt (i).getTheme ()));
		 	
		 	if (_cbMires.isSelected ()) {
		 		objetPDF.document.add (genereTableauMiresUnEleve (lesItemsThemesSelectionnes.elementAt (i).getTheme (),lesEvaluations,eleve));
		 	}
		 	
		 	if (_cbTemps.isSelected ()) {
		 		objetPDF.document.add (genereTableauTempsUnEleve (lesItemsThemesSelectionnes.elementAt (i).getTheme (),lesEvaluations,eleve));
		 	}

		 	if (_cbReponses.isSelected ()) {
		 		objetPDF.document.add (genereTableauReponsesUnEleve (lesItemsThemesSelectionnes.elementAt (i).getTheme (),lesEvaluations,eleve));
		 	}
		 }
		
		return objetPDF;
	}

	
	
	/**
	 * Uses the first test belonging to the pupil: ticked-correct count from its successes, total
	 * from the evaluation's exercise count. Returns null if the pupil has no test in this
	 * evaluation.
	 */
	public Mire genereMire (Evaluation evaluation,Eleve eleve) {
		EvaluationCetidem evaluationCetidem=(EvaluationCetidem)evaluation;
		
		Vector <EpreuveCetidem> lesEpreuves=(Vector)evaluationCetidem.getLesEpreuves ();
		
		for (int i=0;i<lesEpreuves.size ();i++) {
			Epreuve epreuve=lesEpreuves.elementAt (i);
			if (epreuve.getEleve ().getId ().equals (eleve.getId ())) {
				Mire mire=new Mire ();
			
				mire.setNbExercicesCorrects (epreuve.getNbSucces ());
				mire.setNbExercices (evaluationCetidem.getNbExercices ());
				
				return mire;
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * After the parent update, the three list panes are repainted so changed item states are
	 * drawn.
	 */
	public void majPlugin () {
		super.majPlugin ();
		_scThemes.repaint ();
		_scNiveaux.repaint ();
		_scEvaluations.repaint ();
	}
}
