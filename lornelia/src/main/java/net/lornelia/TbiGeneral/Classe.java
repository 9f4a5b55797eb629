package net.lornelia.TbiGeneral;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

/**
 * Une classe lue depuis un fichier XML du r&eacute;pertoire des classes :
 * &lt;classe&gt; avec &lt;id&gt;, &lt;nom&gt; et ses &lt;eleve&gt; (tels que Eleve.toXml les
 * &eacute;crit). Les chemins relatifs des photos et des sons partent du r&eacute;pertoire du fichier.
 */
public class Classe
{
	private static final long serialVersionUID = 1L;

	private TbiApp _app;
	private File _fichier;
	private String _id = "";
	private String _nom = "";
	private ArrayList<Eleve> _lesEleves = new ArrayList<Eleve>();
	private ItemClasse _itemClasse;

	public Classe(TbiApp app, File fichier) throws Exception
	{
		_app = app;
		// The file must be set before any pupil is built, because each pupil's photo and audio
		// paths resolve against its directory.
		_fichier = fichier;

		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		// The file is always read as UTF-8, whatever the platform's default encoding.
		parser.setReader(new StdXMLReader(new InputStreamReader(new FileInputStream(fichier), "UTF-8")));
		IXMLElement racine = (IXMLElement)parser.parse();

		IXMLElement id = racine.getFirstChildNamed("id");
		// Only the id is required; a missing nom leaves the name empty.
		if (id == null) throw new Exception("L'identifiant de la classe n'est pas indiqué... [" + fichier + "]");
		_id = id.getContent();
		IXMLElement nom = racine.getFirstChildNamed("nom");
		if (nom != null) _nom = nom.getContent();

		_itemClasse = new ItemClasse(this);
		Vector eleves = racine.getChildrenNamed("eleve");
		for (int i = 0; i < eleves.size(); i++)
			_lesEleves.add(new Eleve(_app, this, (IXMLElement)eleves.elementAt(i)));
		_itemClasse.setNom(_nom);
		// The count is set once after loading, so later changes to the pupil list do not update
		// it.
		_itemClasse.setNbEleves(_lesEleves.size());
	}

	public TbiApp getApplication() { return _app; }
	public String getId() { return _id; }
	public String getNom() { return _nom; }
	public ArrayList<Eleve> getLesEleves() { return _lesEleves; }
	public ItemClasse getItemClasse() { return _itemClasse; }

	public Eleve getEleveById(String id)
	{
		for (int i = 0; i < _lesEleves.size(); i++)
			if (_lesEleves.get(i).getId().equals(id)) return _lesEleves.get(i);
		return null;
	}

	/** le fichier d'un chemin de l'élève, relatif au répertoire de la classe */
	private File getFichier(String chemin)
	{
		File f = new File(chemin);
		// An empty path resolves to the class directory itself, so isFile is false and both
		// getters return null.
		return f.isAbsolute() ? f : new File(_fichier.getParentFile(), chemin);
	}

	/** la photo de l'élève, null sans fichier */
	public ImageIcon getPhoto(Eleve eleve)
	{
		File f = getFichier(eleve.getCheminImage());
		return f.isFile() ? new ImageIcon(f.getPath()) : null;
	}

	/** le son Ogg du nom de l'élève, null sans fichier */
	public ByteArrayInputStream getAudio(Eleve eleve)
	{
		File f = getFichier(eleve.getCheminAudio());
		try {
			return f.isFile() ? new ByteArrayInputStream(Files.readAllBytes(f.toPath())) : null;
		} catch (Exception e) {
			// A read error is logged and handled the same way as a missing file.
			_app.log(e);
			return null;
		}
	}
}
