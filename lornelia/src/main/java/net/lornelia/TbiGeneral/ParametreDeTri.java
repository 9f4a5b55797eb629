package net.lornelia.TbiGeneral;

/** 
 * ParametreDeTri - contient un param&eacute;tre de tri du trombinoscope. Le trombinoscope a plusieurs param&eacute;tres de tri :
 * le pr&eacute;nom, le nom, etc...
 */
public class ParametreDeTri
{

	// ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

	// l'id associ&eacute; au param&eacute;tre de tri
	private int _id;
	// l'intitul&eacute; du param&eacute;tre
	private String _intitule;

	/**
	 * Constructeur
	 */
	public ParametreDeTri(int id, String action)
	{
		_id = id;
		_intitule = action;
	}
	
	public int getId()
	{
		return _id;
	}

	public String getIntitule()
	{
		return _intitule;
	}
	
	// surcharge de la m&eacute;thode toString
	public String toString()
	{
		return _intitule;
	}
	
}
