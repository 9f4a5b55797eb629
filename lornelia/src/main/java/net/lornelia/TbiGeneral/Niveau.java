/*
 * Holds a level's name, index and style, fixed at construction; toString returns the name, so
 * string conversion shows just the name.
 */
package net.lornelia.TbiGeneral;

public class Niveau
{
   private static final long serialVersionUID = 1L;

   private String _nom;
   private int _idx;
   private String _style;

   public Niveau(String nom,int idx,String style)
   {
      _nom = nom;
      _idx = idx;
      _style = style;
   }

   public String getNom()
   {
      return _nom;
   }


   public int getIdx()
   {
      return _idx;
   }

   public String getStyle()
   {
      return _style;
   }

   public String toString()
   {
      return _nom;
   }

}
