/*
 * Holds one exercise done by a pupil: its rank, its start and stop times, and the Enregistrement
 * records gathered during it, kept in the order they were added. An exercise is built either empty
 * from a pupil and a rank, or from a saved exercice element whose records are parsed one by one
 * through getNewEnregistrement. toXml writes the same elements that the XML constructor reads
 * back. Static sort parameters and a comparator order exercises by start date or by rank.
 */
package net.lornelia.TbiGeneral;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

public class Exercice
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Ids of the four sort criteria, matched against ParametreDeTri.getId in getComparator.
     */
    public static int DATE_ASC = 0;
    public static int DATE_DESC = 1;
    public static int RANG_ASC = 2;
    public static int RANG_DESC = 3;
    
    private static ArrayList<ParametreDeTri> _lesParametresDeTri = null;

    protected Calendar _dateStart, _dateStop;
    protected int _rang;
    /**
     * Created at declaration, so both constructors start with an empty list.
     */
    protected Vector<Enregistrement> _lesEnregistrements = new Vector<Enregistrement>();
    protected Eleve _eleve;
    
    public Exercice(Eleve eleve, int rang)
    {
        _rang = rang;
        _eleve = eleve;
    }
    
    public Exercice(Eleve eleve, IXMLElement exercice) throws Exception
    {
        this(eleve,0);

        IXMLElement child = null;
        
        // datedebut, datefin and rang are required, and a missing one throws before the rest is
        // read; non-numeric content fails in parseLong or parseInt.
        child = exercice.getFirstChildNamed("datedebut");
        if ( child == null ) throw new Exception("La date de début de l'exercice n'est pas indiquée...");
        _dateStart = Calendar.getInstance(); _dateStart.setTimeInMillis(Long.parseLong(child.getContent()));
        
        child = exercice.getFirstChildNamed("datefin");
        if ( child == null ) throw new Exception("La date de fin de l'exercice n'est pas indiquée...");
        _dateStop = Calendar.getInstance(); _dateStop.setTimeInMillis(Long.parseLong(child.getContent()));

        child = exercice.getFirstChildNamed("rang");
        if ( child == null ) throw new Exception("Le rang de l'exercice n'est pas indiqué...");
        _rang = Integer.parseInt(child.getContent());
        
        // The enregistrements element is optional; each record child is parsed and appended in
        // document order.
        child = exercice.getFirstChildNamed("enregistrements");
        if ( child != null )
        {
            Vector enregistrements = child.getChildrenNamed("enregistrement");
            
            if ( enregistrements == null )
            {
                throw new Exception("Aucun enregistrement trouvé dans l'exercice...");
            }
            else
            {
                for ( int iExo = 0 ; iExo < enregistrements.size() ; iExo++ )
                {
                    child = (IXMLElement)enregistrements.elementAt(iExo);
                    getNewEnregistrement(child);
                }
            }
        }
    }

    public int getRang() { return _rang; }

    public void setSucces(int duree)
    {
    }
    
    public void setEchec(int duree)
    {
    }
    /**
     * Both start and stop must have been called before toXml, since toXmlDebut reads both dates.
     */
    public void start() { _dateStart = Calendar.getInstance(); }
    public void stop() { _dateStop = Calendar.getInstance(); }
    
    public String toXmlDebut()
    {
        String xml = "<exercice>";
        xml += "<datedebut>" + _dateStart.getTimeInMillis() + "</datedebut>";
        xml += "<datefin>" + _dateStop.getTimeInMillis() + "</datefin>";
        xml += "<rang>" + _rang + "</rang>";

        return xml;
    }
    
    public String toXmlEnregistrements()
    {
        String xml = "<enregistrements>";
        for ( int i = 0 ; i < _lesEnregistrements.size() ; i++ )
        {
            Enregistrement e = _lesEnregistrements.elementAt(i);
            xml += e.toXml();
        }
        
        xml += "</enregistrements>";
        return xml;
    }
    
    public String toXmlFin()
    {
        return "</exercice>";
    }

    public String toXml()
    {
        String xml = toXmlDebut();
        xml += toXmlEnregistrements();
        xml += toXmlFin();
        return xml;
    }
    
    public Enregistrement getEnregistrement()
    {
        if ( _lesEnregistrements.size() > 0 )
            return _lesEnregistrements.lastElement();
        
        return null;
    }

    /**
     * Returns the first record whose rank matches, or null when there is none.
     */
    public Enregistrement getEnregistrementByRang(int rang)
    {
        if ( _lesEnregistrements.size() > 0 )
        {
        	for ( int i = 0 ; i < _lesEnregistrements.size() ; i++ )
        	{
        		Enregistrement e = _lesEnregistrements.elementAt(i);
        		if ( e.getRang() == rang ) return e;
        	}
        }
        
        return null;
    }

    public Vector<Enregistrement> getLesEnregistrements()
    {
        return _lesEnregistrements;
    }

    /**
     * Parses the element into a new record, appends it, and returns it through getEnregistrement,
     * which yields the last element, that is the one just added.
     */
    public Enregistrement getNewEnregistrement(IXMLElement ereg) throws Exception
    {
        Enregistrement e = new Enregistrement(ereg);
        _lesEnregistrements.add(e);
        return getEnregistrement();
    }

    /**
     * Only the record of rank 1 counts, so an exercise without such a record is never a success.
     */
    public boolean estUnSucces()
    {
    	// succès à la première réponse
        Enregistrement er = getEnregistrementByRang(1);
        if ( er != null ) return er.estUnSucces();
    	
        return false;
    }
    public Calendar getDateStart() { return _dateStart; }
    public Calendar getDateStop() { return _dateStop; }
   
    public Eleve getEleve()
    {
    	return _eleve;
    }

    
    
    /**
     * Built on the first call and shared by every later caller.
     */
    public static ArrayList<ParametreDeTri> getParametresDeTri()
    {
        if ( _lesParametresDeTri == null )
        {
            _lesParametresDeTri = new ArrayList<ParametreDeTri>();
            _lesParametresDeTri.add(new ParametreDeTri(DATE_ASC, "Date ancienne->récente"));
            _lesParametresDeTri.add(new ParametreDeTri(DATE_DESC, "Date récente->ancienne"));
            _lesParametresDeTri.add(new ParametreDeTri(RANG_ASC, "Rang croissant"));
            _lesParametresDeTri.add(new ParametreDeTri(RANG_DESC, "Rang décroissant"));
        }
        return _lesParametresDeTri;
    }
 
    /**
     * Criteria apply in order and the first non-zero result wins. With RANG_ASC then DATE_DESC,
     * equal ranks of 2 fall through to the dates, and start times of 1000 and 2000 ms give 1, so
     * the later exercise sorts first.
     */
    public static Comparator<Exercice> getComparator(final ArrayList<ParametreDeTri> lesCriteres)
    {
        return new Comparator<Exercice>() {
            @Override
            public int compare(Exercice s1, Exercice s2)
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
                    if ( criteresID == RANG_ASC )
                    {
                        result = (s1.getRang() < s2.getRang() ? -1 : s1.getRang() == s2.getRang() ? 0 : 1);
                    }
                    if ( criteresID == RANG_DESC )
                    {
                        result = (s1.getRang() < s2.getRang() ? 1 : s1.getRang() == s2.getRang() ? 0 : -1);
                    }
                    if ( result != 0 ) return result;
                }
                return result;
            }
        };
    }
 }
