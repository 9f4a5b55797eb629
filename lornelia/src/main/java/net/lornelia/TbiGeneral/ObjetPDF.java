/*
 * Bundles a PDF document with its writer, content byte, template and Graphics2D, plus a width,
 * height and x, y position, so they can be passed as one value. All fields are public and can be
 * reassigned; the constructor only stores its arguments.
 */
package net.lornelia.TbiGeneral;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;

public class ObjetPDF
{
   public Document     document;
   public int          largeur;
   public int          hauteur;
   public PdfWriter    writer;
   public PdfContentByte cb;
   public PdfTemplate  tp;
   public Graphics2D   g2d;
   public int          x;
   public int          y;

   public ObjetPDF(Document document,int largeur,int hauteur,PdfWriter writer,PdfContentByte cb,PdfTemplate tp,Graphics2D g2d,int x,int y)
   {
      this.document = document;
      this.largeur  = largeur;
      this.hauteur  = hauteur;
      this.writer   = writer;
      this.cb       = cb;
      this.tp       = tp;
      this.g2d      = g2d;
      this.x        = x;
      this.y        = y;
   }
}
