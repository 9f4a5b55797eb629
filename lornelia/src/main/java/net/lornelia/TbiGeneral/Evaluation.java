/*
 * Holds one evaluation (a class, a start and stop time and the list of Epreuve objects taken
 * during it) and moves it to and from disk. Loading reads a file whole and passes it through
 * Base64.decodeString. It then parses the result with NanoXML and hands the root to
 * chargeEvaluation, which checks the required fields and builds each Epreuve through the TbiApp.
 * Saving runs the other way: toXml joins toXmlDebut, toXmlEpreuves and toXmlFin, and enregistrer
 * encodes the result with Base64.encodeString and writes it under a name built from the start
 * time. _estEnregistree marks an evaluation that came from a file or was written to one. Static
 * sort parameters and a comparator order evaluations by start date, and the query methods walk
 * down through epreuves, exercises and records.
 */
package net.lornelia.TbiGeneral;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

public class Evaluation
{
    private static final long serialVersionUID = 1L;
    /**
     * Ids of the two sort criteria, matched against ParametreDeTri.getId inside getComparator.
     */
    public static int DATE_ASC = 0;
    public static int DATE_DESC = 1;
    
    /**
     * Shared by every Evaluation and filled on the first call to getParametresDeTri.
     */
    private static ArrayList<ParametreDeTri> _lesParametresDeTri = null;
    
    protected TbiApp _app = null;

    protected Calendar _dateStart = null;
    protected Calendar _dateStop = null;
    protected Classe _classe = null;
    protected Vector<Epreuve> _lesEpreuves = null;
    /**
     * Becomes true once the evaluation has been loaded by chargeEvaluation or written by
     * enregistrer.
     */
    protected boolean _estEnregistree = false;
    protected String _nom = "";
    protected String _cle = null;
    /**
     * Path of the loaded file; it stays null for an evaluation built with the one-argument
     * constructor, and then shows as null in error messages.
     */
    protected String _chemin = null;
    protected String _versionApplication = "";
    /**
     * Kept as is unless a loaded file has a langue element.
     */
    protected String _langue = "Francais";


    
    /**
     * Starts an empty evaluation for the app's current class; both dates stay null until
     * start/stop or the setters run, and toXml and genereNomFichier need them set.
     */
    public Evaluation(TbiApp app)
    {
        _app = app;
        _classe = _app.getClasse();
        _lesEpreuves = new Vector<Epreuve>();
        _nom = "";
        _versionApplication = "";
    }

    public Evaluation(TbiApp app,String fichier) throws Exception
    {
        this(app);
        
        _chemin = fichier;
        // The class that this(app) took from the app is cleared, so only the id stored in the file
        // decides it, in chargeEvaluation.
        _classe = null;
        
        // on charge l'évaluation
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fichier)));
        String line = "", res = "";

        try
        {
            // readLine drops the line breaks, so the lines are joined into one encoded string
            // before decoding.
            while ((line = br.readLine()) != null)
                res += line;
        }
        finally
        {
            // Closed in finally so the file is released even when reading fails.
            br.close();
        }
        // Decoding must mirror the encoding done in enregistrer, or the parser receives unreadable
        // text.
        res = Base64.decodeString(res);
        
        // analyse du fichier
        IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
        
        StringReader sr = new StringReader(res);
        parser.setReader(new StdXMLReader(sr));
        // Parse errors and every exception from chargeEvaluation leave the constructor, so a
        // half-loaded evaluation is never returned.
        chargeEvaluation((IXMLElement) parser.parse());
    }

    /**
     * The required elements are nom, cle, datedebut, datefin and classe, and the first one missing
     * stops the load because throwNewException always throws. Dates are stored as milliseconds, so
     * non-numeric content fails in Long.parseLong.
     */
    public void chargeEvaluation(IXMLElement eval) throws Exception
    {
        IXMLElement child = null;

        child = eval.getFirstChildNamed("nom");
        if ( child != null ) setNom(child.getContent());
        else throwNewException("Le nom de l'évaluation n'est pas indiqué... [" + _chemin + "]");
        
        child = eval.getFirstChildNamed("cle");
        if ( child != null ) setCle(child.getContent());
        else throwNewException("La clé de l'évaluation n'est pas indiquée... [" + _chemin + "]");
        
        child = eval.getFirstChildNamed("datedebut");
        if ( child != null )
        {
        	Calendar c = Calendar.getInstance(); c.setTimeInMillis(Long.parseLong(child.getContent()));
        	this.setDateStart(c);
        }
        else throwNewException("La date de début d'évaluation n'est pas indiquée... [" + _chemin + "]");
        child = eval.getFirstChildNamed("datefin");
        if ( child != null )
        {
        	Calendar c = Calendar.getInstance(); c.setTimeInMillis(Long.parseLong(child.getContent()));
        	this.setDateStop(c);
        }
        else throwNewException("La date de fin d'évaluation n'est pas indiquée... [" + _chemin + "]");

        // The stored id must match a class the app knows; otherwise loading fails, so a loaded
        // evaluation never keeps a null class.
        child = eval.getFirstChildNamed("classe");
        if ( child != null)
        {
        	_classe = _app.getClasseById(child.getContent());
        	if ( _classe == null )
        		throwNewException("La classe de l'évaluation n'est pas présente... [" + _chemin + "]");
        }
        else throwNewException("La classe de l'évaluation n'est pas indiquée... [" + _chemin + "]");

        // version et langue facultatives
        child = eval.getFirstChildNamed("version");
        if ( child != null ) setVersionApplication(child.getContent());
        child = eval.getFirstChildNamed("langue");
        if ( child != null ) setLangue(child.getContent());

        // An absent epreuves element is accepted and leaves the list empty; the error branch is
        // taken only when getChildrenNamed returns null.
        child = eval.getFirstChildNamed("epreuves");
        if ( child != null )
        {
        	Vector epreuves = child.getChildrenNamed("epreuve");
        	if ( epreuves != null )
        	{
        		for ( int iEpr = 0 ; iEpr < epreuves.size() ; iEpr++ )
        		{
                    child = (IXMLElement)epreuves.elementAt(iEpr);

                    // Any failure building an epreuve is rethrown through throwNewException, so
                    // loading stops at the first bad one while the epreuves already added stay in
                    // the list.
                    try
                    {
                        addEpreuve(getNewEpreuve(_classe, child));
                    }
                    catch(Exception e)
                    {
                        throwNewException(e.toString());
                    }
        		}
        	}
        	else throwNewException("Aucune épreuve trouvée dans l'évaluation... [" + _chemin + "]");
        }
        
        // Reached only when every required field was read.
        _estEnregistree = true;
    }

    /**
     * Always throws; the load steps after each call rely on this to stop.
     */
    public void throwNewException(String msg) throws Exception
    {
        throw new Exception("Evaluation " + _chemin + " : " + msg);
    }
    /**
     * Delegates to the app, which decides which Epreuve to build from the class and the element.
     */
    public Epreuve getNewEpreuve(Classe c, IXMLElement eleve) throws Exception
    {
        return _app.getNewEpreuve(c, eleve);
    }

    public Classe getClasse()
    {
        return _classe;
    }

    public Epreuve addEpreuve(Epreuve epreuve)
    {
        _lesEpreuves.add(epreuve);
        return epreuve;
    }

    public Vector<Epreuve> getLesEpreuves()
    {
        return _lesEpreuves;
    }
    
    /**
     * Returns the most recently added epreuve, or null when the list is empty; peutSeTerminer
     * treats it as the current one.
     */
    public Epreuve getEpreuve()
    {
        if ( _lesEpreuves.size() > 0 )
            return _lesEpreuves.lastElement();
        
        return null;
    }
    
    
    public void setEnregistree(boolean num) { _estEnregistree = num; }

    public void setNom(String nom)
    {
        _nom = nom;
    }
    public String getNom()
    {
        return _nom;
    }
    
    public void setVersionApplication(String version) { _versionApplication = version; }
    public String getVersionApplication() { return _versionApplication; }

    
    /**
     * Counts only the exercises of the first epreuve, so the value stands for all of them; it
     * gives 0 with no epreuve or no exercise list.
     */
    public int getNbExercices()
    {
        if ( _lesEpreuves != null && _lesEpreuves.size() > 0 )
        {
            Epreuve epreuve = _lesEpreuves.elementAt(0);
            
            if ( epreuve != null )
            {
                Vector exercices = epreuve.getLesExercices();
                
                if ( exercices != null )
                    return exercices.size();
            }
        }
        
        return 0;
    }

    public String getChemin()
    {
        return _chemin;
    }
    
    public void setCle(String cle) {
    	_cle = cle;
    }
    public String getCle() {
    	return _cle;
    }
    
    public void setLangue(String langue) {
    	_langue = langue;
    }
    public String getLangue() {
    	return _langue;
    }
    public String getCodeNiveauDifficulte() {
    	return "";
    }
    
    public boolean estEnregistree() { return _estEnregistree; }
    public void start() { setDateStart(Calendar.getInstance()); }
    public void setDateStart(Calendar c) { _dateStart = c; }
    public void stop() { setDateStop(Calendar.getInstance()); }
    public void setDateStop(Calendar c) { _dateStop = c; }
    
    /**
     * True when a stop date is set or when there is no epreuve; otherwise the latest epreuve's
     * estStopee decides.
     */
    public boolean peutSeTerminer()
    {
    	// date de fin saisie => épreuve terminée
    	if ( _dateStop != null ) return true;
    	
    	if ( getEpreuve() != null ) return getEpreuve().estStopee();

    	return true;
    }


    /**
     * Opens the evaluation element without closing it; toXmlFin closes it. Start date, stop date
     * and class must be set or this throws NullPointerException. The name and key are
     * XML-escaped; the other values are written as they are.
     */
    public String toXmlDebut()
    {
        String xml = "<evaluation>";
        xml += "<nom>" + Eleve.echappeXml(_nom) + "</nom>";
        xml += "<cle>" + Eleve.echappeXml(_cle) + "</cle>";
        xml += "<datedebut>" + _dateStart.getTimeInMillis() + "</datedebut>";
        xml += "<datefin>" + _dateStop.getTimeInMillis() + "</datefin>";
        xml += "<classe>" + _classe.getId() + "</classe>";
        xml += "<version>" + _versionApplication + "</version>";
        // chargeEvaluation does not read nbexercices back; it is only written.
        xml += "<nbexercices>" + getNbExercices() + "</nbexercices>";
        xml += "<langue>" + getLangue() + "</langue>";
        
        return xml;
    }
    
    /**
     * Writes each epreuve in list order inside the epreuves element that chargeEvaluation reads
     * back.
     */
    public String toXmlEpreuves()
    {
        String xml = "<epreuves>";
        for ( int i = 0 ; i < _lesEpreuves.size() ; i++ )
        {
            Epreuve epreuve = _lesEpreuves.elementAt(i);
            xml += epreuve.toXml();
        }
        
        xml += "</epreuves>";
        return xml;
    }
    
    public String toXmlFin()
    {
        return "</evaluation>";
    }

    /**
     * The three parts must be joined in this order, since toXmlDebut leaves the evaluation element
     * open for toXmlFin to close.
     */
    public String toXml()
    {
        String xml = toXmlDebut();
        xml += toXmlEpreuves();
        xml += toXmlFin();
        return xml;
    }
    
    /**
     * The epreuve is stopped before removal so its stop time is set; removeElement drops only the
     * first equal entry.
     */
    public void annuleEpreuve(Epreuve c)
    {
        c.stop();
        _lesEpreuves.removeElement(c);
    }
    
    
    /**
     * Returns true at the first exercise holding at least one record, and false when every
     * exercise is empty or there is no epreuve.
     */
    public boolean contientDesEnregistrements()
    {
    	for ( int i = 0 ; i < _lesEpreuves.size() ; i++ )
        {
            Epreuve epreuve = _lesEpreuves.elementAt(i);
            
            Vector<Exercice> exercices = epreuve.getLesExercices();
            
            for ( int iExo = 0 ; iExo < exercices.size() ; iExo++ )
            {
                Exercice exercice = exercices.elementAt(iExo);
                
                if ( exercice.getLesEnregistrements().size() > 0 )
                	return true;
            }
            
        }
    	
    	return false;
    }
    
    /**
     * Writes nothing, and leaves _estEnregistree unchanged, when no record exists.
     */
    public void enregistrer(String repertoire) throws Exception
    {
    	// si l'évaluation ne contient pas d'enregistrements, retour direct
    	if ( !contientDesEnregistrements() ) return;
    	
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>" + "\n";
        
        String nom = genereNomFichier();
        
        // génération de la chaîne XML
        xml += toXml();
        
        // The XML header is included before encoding, so the text the file constructor decodes
        // starts with the declaration.
        xml = Base64.encodeString(xml);
        
        // création du répertoire si besoin, puis écriture du fichier
        File dir = new File(repertoire); if ( dir.exists() == false  ) dir.mkdirs();

        File out = new File(dir,nom);
        // Opened with append false, so an existing file with the same name is replaced.
        PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out, false), "UTF-8")));
        pw.println(xml); pw.close();
        // PrintWriter does not throw on write errors, so checkError is how a failure shows; if it
        // fails, _estEnregistree is not set.
        if ( pw.checkError() ) throw new Exception("Erreur d'écriture de l'évaluation " + out);
        
        _estEnregistree = true;
    }

    /**
     * Builds yyyyMMdd-HHmmss_name-eval.xml from the start time, so the start date must be set. For
     * example, a start at 9:07:03 gives "-090703" for the time part.
     */
    public String genereNomFichier()
    {
        String nom = "";
        
        nom += "" + _dateStart.get(Calendar.YEAR);

        // Calendar.MONTH counts from 0, so 1 is added and a zero is padded below index 9: index 8
        // gives "09", and index 9 gives "10".
        nom += "" + (_dateStart.get(Calendar.MONTH) < 9 ? "0" : "") + (_dateStart.get(Calendar.MONTH)+1);
        nom += "" + (_dateStart.get(Calendar.DATE) < 10 ? "0" : "") + _dateStart.get(Calendar.DATE);

        nom += "" + "-";
        nom += "" + (_dateStart.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + _dateStart.get(Calendar.HOUR_OF_DAY);
        nom += "" + (_dateStart.get(Calendar.MINUTE) < 10 ? "0" : "") + _dateStart.get(Calendar.MINUTE);
        nom += "" + (_dateStart.get(Calendar.SECOND) < 10 ? "0" : "") + _dateStart.get(Calendar.SECOND);
        nom += "" + "_";
        // The name goes into the file name exactly as it is.
        nom += "" + _nom;
        nom += "-eval.xml";

        return nom;
    }
    
    // génère le nom de l'évaluation
    protected void genereNom(TbiApp app)
    {
        _nom = "Evaluation";
    }

    public Calendar getDateStart() { return _dateStart; }
    public Calendar getDateStop() { return _dateStop; }

    /**
     * Builds the list on the first call and returns the same instance afterwards, so a change a
     * caller makes affects every later caller.
     */
    public static ArrayList<ParametreDeTri> getParametresDeTri()
    {
        if ( _lesParametresDeTri == null )
        {
            _lesParametresDeTri = new ArrayList<ParametreDeTri>();
            _lesParametresDeTri.add(new ParametreDeTri(DATE_ASC, "Date ancienne->récente"));
            _lesParametresDeTri.add(new ParametreDeTri(DATE_DESC, "Date récente->ancienne"));
        }
        return _lesParametresDeTri;
    }

    /**
     * Applies the criteria in list order and returns the first non-zero result, so later criteria
     * only break ties; other ids leave the result at 0. For example, start times of 1000 and 2000
     * ms give -1 under DATE_ASC and 1 under DATE_DESC. Both evaluations need a start date.
     */
    public static Comparator<Evaluation> getComparator(final ArrayList<ParametreDeTri> lesCriteres)
    {
        return new Comparator<Evaluation>() {
            @Override
            public int compare(Evaluation s1, Evaluation s2)
            {
                int result = 0;
                for ( int i=0; i<lesCriteres.size(); i++ )
                {
                    int criteresID = lesCriteres.get(i).getId();
                    if ( criteresID == DATE_ASC )
                    {
                        result = (s1.getDateStart().getTimeInMillis() < s2.getDateStart().getTimeInMillis() ? -1 : s1.getDateStart().getTimeInMillis() == s2.getDateStart().getTimeInMillis() ? 0 : 1);
                    }
                    if ( criteresID == DATE_DESC )
                    {
                        result = (s1.getDateStart().getTimeInMillis() < s2.getDateStart().getTimeInMillis() ? 1 : s1.getDateStart().getTimeInMillis() == s2.getDateStart().getTimeInMillis() ? 0 : -1);
                    }
                    if ( result != 0 ) return result;
                }
                return result;
            }
        };
    }

    
    /**
     * Matches on eleve ids with equals, so each epreuve must have an eleve with a non-null id.
     */
    public boolean elevePresent(Eleve e)
    {
        // elève présent dans l'épreuve ?
        
        for ( int i = 0 ; i < _lesEpreuves.size() ; i++ )
        {
            Epreuve ep = _lesEpreuves.elementAt(i);
            if ( ep.getEleve().getId().equals(e.getId()) ) return true;
        }
        
        return false;
    }
    /**
     * Scans the successful records of every exercise in every epreuve: for durations 12, 5 and 30,
     * true gives 30 and false gives 5, and -1 means no success was found.
     */
    public int getDureeReponse(boolean plusLongue) 
    {
    	int duree = -1;
    		
    	// plusLongue : true -> durée de réussite la plus longue, false -> la plus courte
    	for ( int iEp = 0; iEp < _lesEpreuves.size() ; iEp++ )
    	{
    		Epreuve ep = _lesEpreuves.elementAt(iEp);
    		Vector<Exercice> exercices = ep.getLesExercices();
    		for ( int i = 0; i < exercices.size() ; i++ )
    		{
    			Exercice ex = exercices.elementAt(i);
    			Vector<Enregistrement> enregistrements = ex.getLesEnregistrements();
    			for ( int j = 0; j < enregistrements.size() ; j++ )
    			{
    				Enregistrement er = enregistrements.elementAt(j);
    				if ( er.estUnSucces() )
    				{
    					// -1 means no duration has been taken yet, so the first success always
    					// sets it.
    					if ( duree == -1 )
    						duree = er.getDuree();
    					else if ( plusLongue && duree < er.getDuree() ) 
    						duree = er.getDuree();
    					else if ( !plusLongue && duree > er.getDuree() ) 
    						duree = er.getDuree();
    				}
    			}
    		}
    	}
    	
    	return (duree);
    }

}
