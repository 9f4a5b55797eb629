package net.lornelia.TbiGeneral;

import java.util.Vector;

/**
 * Serves a list of boards in insertion order, each with its own label, through a read cursor.
 */
public class Enchainement {

	private static final long serialVersionUID = 1L;
	protected TbiApp _app;
	protected String _nom;	
	protected Vector<PanelJeu> _lesTableaux;
	protected Vector<String> _lesIntitules;
	/**
	 * -1 means nothing has been served yet; suivant increments before reading.
	 */
	protected int _idxServi=-1;	
	protected int _id=0;
	
	public Enchainement(TbiApp app,String nom,int id){		
		_app=app;
		_nom=nom;
		_lesTableaux=new Vector<PanelJeu>();
		_lesIntitules=new Vector<String>();
		_idxServi=-1;
		_id=id;
	}
	
	//-> réinitialise la lecture de l'enchainement
	public void reset(){
		_idxServi=-1;
	}
	
	public String toString(){
		return _nom;
	}
	
	
	public String getNom(){
		return _nom;
	}
	
	
	public int getId(){
		return _id;
	}
	
	
	public void ajouteTableau(PanelJeu tableau,String intitule){
		_lesTableaux.addElement(tableau);
		_lesIntitules.addElement(intitule);
	}
	
	//-> Renvoie le prochain tableau de l'enchainement, null sinon
	public PanelJeu suivant(){
		// The index keeps growing after the end is reached, so only reset makes the sequence
		// readable again.
		_idxServi++;
		if(_lesTableaux.size()>_idxServi)
			return _lesTableaux.elementAt(_idxServi);
		else
			return null;
	}
	
	//-> Dit s'il reste encore au moins un tableau apres
	//   celui en cours
	public boolean encoreUnAutre(){
		// True while the current index is not the last one, e.g. with 3 boards and index 1 ->
		// true, with index 2 -> false.
		return ((_lesTableaux.size()-1)>_idxServi)?true:false;
	}
	
	//-> renvoie l'intitule associe au jeu en parametre
	public String getIntitule(PanelJeu tableau){
		for(int i=0;i<_lesTableaux.size();i++){
			// Matches by identity, not equals; when a board was added twice, the first label is
			// returned.
			if(_lesTableaux.elementAt(i)==tableau)
				return _lesIntitules.elementAt(i);
		}
		
		return "";
	}
	
}
