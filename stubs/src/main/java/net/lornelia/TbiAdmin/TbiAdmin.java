// Bouche-trou du programme d'administration de la suite (pas dans ce dépôt) : seulement ce que le
// plug-in appelle, et un exemple de démarrage qui fait la part de l'hôte.
package net.lornelia.TbiAdmin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import net.lornelia.TbiGeneral.Classe;
import net.lornelia.TbiGeneral.ObjetPDF;
import net.lornelia.TbiGeneral.TbiApp;

/** le programme d'administration : la classe sélectionnée et l'hôte des plug-ins d'évaluations */
public class TbiAdmin extends TbiApp
{
	private static final long serialVersionUID = 1L;

	public TbiAdmin() { super("TbiAdmin.log"); }

	/** le bouche-trou n'a pas de configuration propre */
	public boolean sauveConfiguration() { return true; }

	public Classe getClasseSelectionnee() { return getClasse(); }

	/** le plug-in a changé : il est redessiné */
	public void majPlugin(PluginEvaluations plugin) { plugin.repaint(); }

	/** un PDF A4 ouvert dans ce fichier */
	private static ObjetPDF nouveauPDF(String fichier) throws IOException
	{
		Document document = new Document(PageSize.A4);
		PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(fichier));
		document.open();
		return new ObjetPDF(document, (int)PageSize.A4.getWidth(), (int)PageSize.A4.getHeight(), writer, writer.getDirectContent(), null, null, 0, 0);
	}

	/**
	 * Exemple : TbiAdmin &lt;classe du plug-in&gt; &lt;nom de la classe&gt; &lt;PDF de tous les élèves&gt;
	 * &lt;nom usuel d'un élève&gt; &lt;PDF de l'élève&gt;, dans le dossier de travail du programme.
	 * Les évaluations de la classe sont chargées et cochées, les deux PDF écrits, puis le panneau du
	 * plug-in est montré.
	 */
	public static void main(String[] args) throws Exception
	{
		TbiAdmin admin = new TbiAdmin();
		admin.chargeLesClasses(admin._pSelectClasse);
		for (int i = 0; i < admin.getLesClasses().size(); i++)
			if (((Classe)admin.getLesClasses().elementAt(i)).getNom().equals(args[1])) admin.setClasse((Classe)admin.getLesClasses().elementAt(i));

		PluginEvaluations plugin = (PluginEvaluations)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		plugin.init(admin, new Application(new File(plugin.getNomApplication())));
		plugin.setSelected(true);

		if (plugin.generationPDFPossible()) {
			ObjetPDF objetPDF = nouveauPDF(args[2]);
			plugin.genererPDF(objetPDF).document.close();
			for (int i = 0; i < plugin._lesElevesSelectionnes.size(); i++)
				if (plugin._lesElevesSelectionnes.elementAt(i).getNomUsuel().equals(args[3])) {
					objetPDF = nouveauPDF(args[4]);
					plugin.genererPDF(objetPDF, plugin._lesElevesSelectionnes.elementAt(i)).document.close();
				}
		}
		else admin.message("Aucune évaluation à imprimer...", MESSAGE_AVERTISSEMENT);

		admin._pMain.add(plugin, "Plugin");
		admin.setPanneau("Plugin");
		admin.setVisible(true);
	}
}
