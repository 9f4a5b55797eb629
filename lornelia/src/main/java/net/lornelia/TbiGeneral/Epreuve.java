/*
 * Groups a student (Eleve), start and stop timestamps and an ordered list of Exercice objects. A
 * live session is driven by start(), then getNewExercice() for each new exercise, then stop(),
 * which closes the last exercise and records the end time. The same data can be rebuilt from an
 * XML element, which needs a Classe to resolve the student id. It is serialised back to the same
 * element names, with the exercises nested in order. Sessions can be sorted by start date through
 * the static sort keys and comparator.
 */
package net.lornelia.TbiGeneral;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;

public class Epreuve
{
	private static final long serialVersionUID = 1L;

	public static int DATE_ASC = 0;
	public static int DATE_DESC = 1;
	
	protected TbiApp _app;
	
	protected Calendar _dateStart;
	protected Calendar _dateStop;
	protected Eleve _eleve;
	
	protected Vector<Exercice> _lesExercices;
	
	public Epreuve(TbiApp v_app)
	{
		_app = v_app;
		
		_lesExercices = new Vector<Exercice>();
	}

	/**
	 * Reads datedebut, datefin and eleve, all required; the exercices block is optional, and
	 * without it the list stays empty. The student must be resolved before the exercises, because
	 * each Exercice is built with the current _eleve.
	 */
	public Epreuve(TbiApp v_app, Classe v_classe, IXMLElement elt) throws Exception
	{
		this(v_app);

		IXMLElement eltDateDebut = elt.getFirstChildNamed("datedebut");
		if (eltDateDebut != null)
		{
			_dateStart = Calendar.getInstance();
			_dateStart.setTimeInMillis(Long.parseLong(eltDateDebut.getContent()));
			
			IXMLElement eltDateFin = elt.getFirstChildNamed("datefin");
			if (eltDateFin != null)
			{
				_dateStop = Calendar.getInstance();
				_dateStop.setTimeInMillis(Long.parseLong(eltDateFin.getContent()));
			}
			else throw new Exception("La date de fin d'épreuve n'est pas indiquée...");
			
			IXMLElement eltEleve = elt.getFirstChildNamed("eleve");
			if (eltEleve != null)
			{
				// The id must match a student already in v_classe; an unknown id throws rather
				// than leaving _eleve null.
				_eleve = v_classe.getEleveById(eltEleve.getContent());
				if (_eleve == null) throw new Exception("L'élève de l'épreuve n'est pas présent dans la classe...");
			}
			else throw new Exception("L'élève de l'épreuve n'est pas indiqué...");
			
			IXMLElement eltExercices = elt.getFirstChildNamed("exercices");
			if (eltExercices != null)
			{
				Vector<IXMLElement> lesExo = eltExercices.getChildrenNamed("exercice");
				if (lesExo != null)
				{
					for(int i = 0 ; i < lesExo.size() ; i++) this.getNewExercice(lesExo.elementAt(i));
				}
				else throw new Exception("Aucun exercice trouvé dans l'épreuve...");
			}
		}
		else throw new Exception("La date de début d'épreuve n'est pas indiquée...");
	}
	
	public void setEleve(Eleve v_eleve)
	{
		_eleve = v_eleve;
	}
	
	public Eleve getEleve()
	{
		return _eleve;
	}
	
	/**
	 * The most recently added exercise is treated as the current one; this returns null when there
	 * is none yet.
	 */
	public Exercice getExercice()
	{
		if (_lesExercices.size() > 0) return _lesExercices.lastElement();
		return null;
	}
	
	public Vector<Exercice> getLesExercices()
	{
		return _lesExercices;
	}
	
	/**
	 * The second argument is the list size plus one, so the first call passes 1 and, with two
	 * exercises already present, the next passes 3.
	 */
	public Exercice getNewExercice()
	{
		_lesExercices.add(new Exercice(_eleve, _lesExercices.size()+1));
		return this.getExercice();
	}

	public Exercice getNewExercice(IXMLElement elt) throws Exception
	{
		_lesExercices.add(new Exercice(_eleve, elt));
		return this.getExercice();
	}
	
	public void setSucces(int rang)
	{				
	}
	
	public void setEchec(int rang)
	{
	}
	
	/**
	 * True once stop() has run or a datefin was loaded from XML.
	 */
	public boolean estStopee()
	{
		return (_dateStop != null);
	}
	
	/**
	 * Calling start() again overwrites the earlier start time.
	 */
	public void start()
	{
		_dateStart = Calendar.getInstance();
	}
	
	public void stop()
	{
		// Only the last exercise is stopped, since earlier ones are not current.
		if (this.getExercice() != null) this.getExercice().stop();
		
		_dateStop = Calendar.getInstance();
	}
	
	/**
	 * Needs start, stop and student all set, or it throws NullPointerException. Serialise only
	 * after stop() or after loading from XML.
	 */
	public String toXmlDebut()
	{
		String xml = "<epreuve>";
		
		xml += "<datedebut>"+_dateStart.getTimeInMillis()+"</datedebut>";
		xml += "<datefin>"+_dateStop.getTimeInMillis()+"</datefin>";
		
		xml += "<eleve>"+_eleve.getId()+"</eleve>";
		
		return xml;
	}
	
	public String toXmlExercices()
	{		
		String xml = "<exercices>";
			// Exercises are written in insertion order, which is the order the XML constructor
			// adds them back.
			for(int i = 0 ; i < _lesExercices.size() ; i++) xml += _lesExercices.elementAt(i).toXml();
		xml += "</exercices>";
		
		return xml;
	}
	
	public String toXmlFin()
	{		
		return "</epreuve>";
	}
	
	public String toXml()
	{
		String xml = "";
		
		xml += this.toXmlDebut();
		xml += this.toXmlExercices();
		xml += this.toXmlFin();
		
		return xml;
	}
	
	/**
	 * Counts the exercises whose estUnSucces() is true; returns 0 when there are none.
	 */
	public int getNbSucces()
	{
		int nb = 0;
		
		if (_lesExercices != null)
		{
			for(int i = 0 ; i < _lesExercices.size() ; i++)
			{
				if ( _lesExercices.elementAt(i).estUnSucces() ) nb += 1;
			}
		}
		
		return nb;
	}
	
	public Calendar getDateStart()
	{
		return _dateStart;
	}
	
	public Calendar getDateStop()
	{
		return _dateStop;
	}
	
	/**
	 * Lazily built, shared list, as in Enregistrement; all callers receive the same instance.
	 */
	private static ArrayList<ParametreDeTri> _lesParametresDeTri = null;
	public static ArrayList<ParametreDeTri> getParametresDeTri()
	{
		if (_lesParametresDeTri == null)
		{
			_lesParametresDeTri = new ArrayList<ParametreDeTri>();
			
			_lesParametresDeTri.add( new ParametreDeTri(DATE_ASC, "Date ancienne->récente"));
			_lesParametresDeTri.add( new ParametreDeTri(DATE_DESC, "Date récente->ancienne"));
		}
		
		return _lesParametresDeTri;
	}
	
	public static Comparator<Epreuve> getComparator(ArrayList<ParametreDeTri> params)
	{
		return new EpreuveComparator(params);
	}
	
	private static class EpreuveComparator implements Comparator<Epreuve>
	{
		private ArrayList<ParametreDeTri> _parametres;
		
		private EpreuveComparator(ArrayList<ParametreDeTri> params)
		{
			_parametres = params;
		}

		/**
		 * Only the start date is compared, so an Epreuve with no start time throws
		 * NullPointerException here. An empty key list makes every pair equal.
		 */
		public int compare(Epreuve v1, Epreuve v2)
		{
			int ret = 0;
			
			// Sort keys are applied in order; the first one that differs decides
			for(int i = 0 ; i < _parametres.size() ; i++)
			{
				int id = _parametres.get(i).getId();
				
				if (id == DATE_ASC) ret = (v1.getDateStart().getTimeInMillis() < v2.getDateStart().getTimeInMillis()) ? -1 : (v1.getDateStart().getTimeInMillis() == v2.getDateStart().getTimeInMillis()) ? 0 : 1;
				if (id == DATE_DESC) ret = (v1.getDateStart().getTimeInMillis() < v2.getDateStart().getTimeInMillis()) ? 1 : (v1.getDateStart().getTimeInMillis() == v2.getDateStart().getTimeInMillis()) ? 0 : -1;
				
				if (ret != 0) break;
			}
			
			return ret;
		}
	}
}
