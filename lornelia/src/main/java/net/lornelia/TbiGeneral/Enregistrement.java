/*
 * Holds one result entry: a rank, a duration, a success flag and a timestamp. It is built either
 * from values, stamped with the current time, or by parsing an XML element with date, duree, rang
 * and succes children. It is written back to that same XML shape, which the element constructor
 * reads. The XML is split into toXmlDebut and toXmlFin so that callers can emit extra content
 * between the two halves. The static sort keys and comparator let a caller sort entries by an
 * ordered list of keys.
 */
package net.lornelia.TbiGeneral;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

import net.n3.nanoxml.IXMLElement;

public class Enregistrement
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Sort key ids, distinct from 0 to 7, in ascending/descending pairs; they are matched against
	 * ParametreDeTri.getId() in the comparator.
	 */
	public static int DATE_ASC = 0;
	public static int DATE_DESC = 1;
	
	public static int RANG_ASC = 2;
	public static int RANG_DESC = 3;
	public static int DUREE_ASC = 4;
	public static int DUREE_DESC = 5;
	
	public static int SUCCES_ASC = 6;
	public static int SUCCES_DESC = 7;
	
	protected int _rang;
	protected int _duree;
	protected boolean _succes;
	protected Calendar _date;

	public Enregistrement(int v_rang, int v_duree, boolean v_succes)
	{
		_rang = v_rang;
		_duree = v_duree;
		_succes = v_succes;
		
		// The timestamp is the moment of construction; the XML constructor replaces it with the
		// stored value.
		_date = Calendar.getInstance();
	}
	
	/**
	 * Children are read in the order date, duree, rang, succes; the first missing one throws an
	 * Exception naming it, and non-numeric content throws NumberFormatException from the parse
	 * calls. The 0, 0, true defaults from the chained constructor are all overwritten when parsing
	 * succeeds.
	 */
	public Enregistrement(IXMLElement elt) throws Exception
	{
		this(0, 0, true);
		
		IXMLElement eltDate = elt.getFirstChildNamed("date");
		if (eltDate != null)
		{
			_date = Calendar.getInstance();
			_date.setTimeInMillis( Long.parseLong(eltDate.getContent()) );
			
			IXMLElement eltDuree = elt.getFirstChildNamed("duree");
			if (eltDuree != null)
			{
				_duree = Integer.parseInt(eltDuree.getContent());
				
				IXMLElement eltRang = elt.getFirstChildNamed("rang");
				if (eltRang != null)
				{
					_rang = Integer.parseInt(eltRang.getContent());
					
					IXMLElement eltSucces = elt.getFirstChildNamed("succes");
					if (eltSucces != null)
					{
						// Only the integer 1 means success: "0" or "2" both give false.
						_succes = (Integer.parseInt(eltSucces.getContent()) == 1) ? true : false;
					}
					else throw new Exception("Le succes de l'enregistrement n'est pas indiqué...");
				}
				else throw new Exception("Le rang de l'enregistrement n'est pas indiqué...");
			}
			else throw new Exception("La durée de l'enregistrement n'est pas indiquée...");
		}
		else throw new Exception("La date de l'enregistrement n'est pas indiquée...");
	}
	
	public int getRang()
	{
		return _rang;
	}
	
	public int getDuree()
	{
		return _duree;
	}
	
	public String toXmlDebut()
	{
		String xml = "<enregistrement>";
		
		xml += "<date>"+_date.getTimeInMillis()+"</date>";
		
		xml += "<rang>"+this.getRang()+"</rang>";
		
		xml += "<duree>"+this.getDuree()+"</duree>";
		
		// Written as 1 or 0, which is exactly what the XML constructor expects back.
		xml += "<succes>"+((this.estUnSucces())? "1": "0")+"</succes>";
		
		return xml;
	}
	
	public String toXmlFin()
	{
		return "</enregistrement>";
	}
	
	public String toXml()
	{
		String xml = "";
		
		xml += this.toXmlDebut();
		
		xml += this.toXmlFin();
		
		return xml;
	}
	
	public boolean estUnSucces()
	{
		return _succes;
	}
	
	public Calendar getDate()
	{
		return _date;
	}
	
	/**
	 * Built once on first request and then shared: every caller gets the same list instance, so
	 * changes made to it are seen by later callers.
	 */
	private static ArrayList<ParametreDeTri> _lesParametresDeTri = null;
	public static ArrayList<ParametreDeTri> getParametresDeTri()
	{
		if (_lesParametresDeTri == null)
		{
			_lesParametresDeTri = new ArrayList<ParametreDeTri>();
			
			_lesParametresDeTri.add( new ParametreDeTri(DATE_ASC, "Date ancienne->récente"));
			_lesParametresDeTri.add( new ParametreDeTri(DATE_DESC, "Date récente->ancienne"));
			
			_lesParametresDeTri.add( new ParametreDeTri(RANG_ASC, "Rang croissant"));
			_lesParametresDeTri.add( new ParametreDeTri(RANG_DESC, "Rang décroissant"));
			
			_lesParametresDeTri.add( new ParametreDeTri(DUREE_ASC, "Durée croissante"));
			_lesParametresDeTri.add( new ParametreDeTri(DUREE_DESC, "Durée décroissante"));
			
			_lesParametresDeTri.add( new ParametreDeTri(SUCCES_ASC, "Echec->Succès"));
			_lesParametresDeTri.add( new ParametreDeTri(SUCCES_DESC, "Succès->Echec"));
		}
		
		return _lesParametresDeTri;
	}
	
	/**
	 * The comparator keeps the given list reference, so the keys are read at compare time, not
	 * copied.
	 */
	public static Comparator<Enregistrement> getComparator(ArrayList<ParametreDeTri> params)
	{
		return new EnregistrementComparator(params);
	}
	
	private static class EnregistrementComparator implements Comparator<Enregistrement>
	{
		private ArrayList<ParametreDeTri> _parametres;
		
		private EnregistrementComparator(ArrayList<ParametreDeTri> params)
		{
			_parametres = params;
		}

		/**
		 * Returns -1, 0 or 1. With an empty key list every pair is equal. Example with keys
		 * [SUCCES_DESC, DUREE_ASC]: both succeed, durations 30 and 20 → the success test gives 0,
		 * then duration gives 1, so the 20-second entry sorts first.
		 */
		public int compare(Enregistrement v1, Enregistrement v2)
		{
			int ret = 0;
			
			// Sort keys are applied in order; the first one that differs decides
			for(int i = 0 ; i < _parametres.size() ; i++)
			{
				int id = _parametres.get(i).getId();
				
				// Compares raw epoch milliseconds, so entries in the same millisecond tie and fall
				// through to the next key.
				if (id == DATE_ASC) ret = (v1.getDate().getTimeInMillis() < v2.getDate().getTimeInMillis()) ? -1 : (v1.getDate().getTimeInMillis() == v2.getDate().getTimeInMillis()) ? 0 : 1;
				if (id == DATE_DESC) ret = (v1.getDate().getTimeInMillis() < v2.getDate().getTimeInMillis()) ? 1 : (v1.getDate().getTimeInMillis() == v2.getDate().getTimeInMillis()) ? 0 : -1;
				
				if (id == RANG_ASC) ret = (v1.getRang() < v2.getRang()) ? -1 : (v1.getRang() == v2.getRang()) ? 0 : 1;
				if (id == RANG_DESC) ret = (v1.getRang() < v2.getRang()) ? 1 : (v1.getRang() == v2.getRang()) ? 0 : -1;
				
				if (id == DUREE_ASC) ret = (v1.getDuree() < v2.getDuree()) ? -1 : (v1.getDuree() == v2.getDuree()) ? 0 : 1;
				if (id == DUREE_DESC) ret = (v1.getDuree() < v2.getDuree()) ? 1 : (v1.getDuree() == v2.getDuree()) ? 0 : -1;
				
				// A failure sorts before a success; two successes reach the final 0 branch and
				// tie.
				if (id == SUCCES_ASC) ret = (!v1.estUnSucces() && v2.estUnSucces()) ? -1 : (!v1.estUnSucces() && !v2.estUnSucces()) ? 0 : (v1.estUnSucces() && !v2.estUnSucces()) ? 1 : 0;
				if (id == SUCCES_DESC) ret = (!v1.estUnSucces() && v2.estUnSucces()) ? 1 : (!v1.estUnSucces() && !v2.estUnSucces()) ? 0 : (v1.estUnSucces() && !v2.estUnSucces()) ? -1 : 0;
				
				if (ret != 0) break;
			}
			
			return ret;
		}
	}
}
