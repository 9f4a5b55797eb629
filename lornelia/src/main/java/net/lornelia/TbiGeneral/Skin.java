package net.lornelia.TbiGeneral;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.jar.JarFile;

/**
 * Skin - g&egrave;re les ressources des skins utilis&eacute;es par l'application
 **/
public class Skin
{
	// 	ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

	// r&eacute;f&eacute;rence &agrave; l'appication
	protected TbiApp _app = null;	
	// le chemin d'acc&egrave;s au fichier jar
	protected File _fichierJar = null;
	// les ressources gr&eacute;es par le gestionnaire de rsources
	protected HashMap<String, URL> _magasin = null;
	// traduction des noms travers&eacute;s dans les skins
	protected HashMap<String, String> _traduction = null;
	// le nom du skin
	protected String _nom = "";

	/**
	 * Constructeur
	 * @param app TbiApp l'application principale
	 * @throws Exception application exception
	 */
	public Skin(TbiApp app, String fichierjar, String nom) throws Exception
	{
		// m&eacute;morise la r&eacute;f&eacute;rence &agrave; l'application
		_app = app;
		// m&eacute;morise le chemin d'acc&egrave;s au fichier jar
		_fichierJar = new File(fichierjar);
		// m&eacute;morise le nom du skin
		_nom = nom;
		// on teste que le fichier existe
		if (!_fichierJar.exists()) throw new Exception("le skin '" + _fichierJar.getAbsolutePath() + "' n'existe pas...");
		// on charge le manifest pour d&eacute;finir les ressources du skin
		chargeLesDefinitions();
	}
	
	/**
	 * chargeLesDefinitions - charge les d&eacute;finitions des ressources du skins
	 * @throws Exception application exception
	 **/
	private void chargeLesDefinitions() throws Exception
	{
		// cr&eacute;ation du magasin et des traductions
		_magasin = new HashMap<String, URL>();
		// Entries whose name starts with "trad" are stored as text here; every other entry becomes
		// a resource URL.
		_traduction = new HashMap<String, String>();
		// cr&eacute;ation de l'url du fichier
		URL url = _fichierJar.toURI().toURL();
		// lecture des entr&eacute;es du jar
		JarFile jar = new JarFile(_fichierJar.getAbsolutePath());
		try {
		Enumeration entries = jar.entries();
		while (entries.hasMoreElements()) 
		{
			// r&eacute;cup&egrave;re le nom de l'&eacute;l&eacute;ment
			String element = entries.nextElement().toString();
			// si c'est le fichier MANIFEST.MF
			if (element.toLowerCase().endsWith("manifest.mf")){
				// on cr&eacute;e l'url pour mouliner le fichier
				String fic = "jar:" + url + "!/" +element;
				InputStream is = new URL(fic).openStream();
				// on ouvre un BuffeReader pour lire le fichier
				BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				// on lit le fichier
				String ligne = ""; String nom=""; String definition="";
				try {
				while ((ligne = in.readLine()) != null)
				{
					// on a chaque ligne
					ligne = ligne.trim();
					// Blank lines and the standard Manifest-Version and Created-By headers are
					// skipped.
					if (!(ligne.equals("") || ligne.toLowerCase().startsWith("manifest-version:") || ligne.toLowerCase().startsWith("created-by:")))
					{
						// on d&eacute;coupe la ligne
						StringTokenizer t = new StringTokenizer(ligne,":");
						// chaque ligne doit contenir 2 &eacute;l&eacute;ments :
						// le premier indique si c'est un texte traduit au non
						// le second l'adresse relative &agrave; la racine du jar
						nom = t.nextToken().trim();
						// Only the first two ':' fields are read; a line without a second field
						// throws NoSuchElementException and aborts loading, the files closed.
						definition = t.nextToken().trim();
						// Later duplicate names overwrite earlier ones.
						if (nom.startsWith("trad")) _traduction.put(nom, definition);
						else _magasin.put(nom, new URL("jar:" + url + "!/" + definition));
					} 
				}
				} finally {
				// fermeture du fichier
				in.close();
				}
			}
        }
		} finally { jar.close(); }
	}
	
	/**
	 * getRessource - retourne la ressource demand&eacute;e
	 * @param param String la ressource demand&eacute;e
	 * @return URL l'URL de la ressource demand&eacute;e
	 */
	public URL getRessource(String param)
	{
		// on retourne la r&eacute;f&eacute;rence &agrave; la ressource demand&eacute;e depuis le magasin
		return _magasin.get(param);
	}
	
	/**
	 * getTraduction - retourne la traduction demand&eacute;e
	 * @param param String la traduction demand&eacute;e
	 * @return String la traduction demand&eacute;e
	 */
	public String getTraduction(String param)
	{
		// on retourne la traduction demand&eacute;e
		return _traduction.get("trad"+param);
	}
	
	/**
	 * getNom - retourne le nom du skin
	 * @return String le nom du skin
	 */
	public String getNom()
	{
		// on retourne le nom du skin
		return _nom;
	}


	public String toString()
	{
		// Drops the first four characters of the name; names shorter than four throw
		// StringIndexOutOfBoundsException.
		return _nom.substring(4);
	}

}
