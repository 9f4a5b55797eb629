/*
 * Draws a target of concentric rings, one per exercise, with a filled disc whose radius grows with
 * the number of correct exercises. The panel keeps itself square: on each resize it clamps to its
 * minimum and maximum sizes, or else shrinks to its smaller side. The two setters store a count
 * and repaint, and getBufferedImage reuses paint to render the same picture off screen.
 */
package net.lornelia.TbiGeneral;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Mire extends JPanel implements ComponentListener
{
   private static final long serialVersionUID = 1L;

   private int _nbExercicesCorrects = 0;
   private int _nbExercices = 0;
   private Color _couleurRemplissage = new Color(100,100,255,255);

   public Mire()
   {
      setOpaque(true);
      addComponentListener(this);
      setNbExercicesCorrects(0);
      setNbExercices(0);
   }

   public void componentHidden(ComponentEvent e)
   { }

   public void componentMoved(ComponentEvent e)
   { }

   /**
    * Resizing takes two passes: a size outside the limits is clamped at once, which fires another
    * resize event, and only a size within the limits is squared.
    */
   public void componentResized(ComponentEvent e)
   {
      Dimension size = getSize();
      Dimension min  = getMinimumSize();
      Dimension max  = getMaximumSize();
      boolean modifie = false;
      if(size.width<min.width)
      {
         size.width = min.width;
         modifie = true;
      }
      if(size.width>max.width)
      {
         size.width = max.width;
         modifie = true;
      }
      if(size.height<min.height)
      {
         size.height = min.height;
         modifie = true;
      }
      if(size.height>max.height)
      {
         size.height = max.height;
         modifie = true;
      }
      if(modifie)
         setSize(size);
      else if(size.width != size.height)
      {
         final Mire _this = this;
         final int _width  = (size.width>size.height)?size.height:size.width;
         final int _height = _width;
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            { _this.setSize(_width,_height); }
         });
      }
   }

   public void componentShown(ComponentEvent e)
   { }

   public BufferedImage getBufferedImage(int largeur,int hauteur)
   {
      // The panel is resized first because paint reads getSize; the grayscale image turns the blue
      // fill into a shade of gray.
      setSize(largeur,hauteur);
      BufferedImage image = new BufferedImage(largeur,hauteur,BufferedImage.TYPE_BYTE_GRAY);
      paint(image.createGraphics());
      return image;
   }

   public void paint(Graphics g)
   {
      Graphics2D g2d = (Graphics2D)g;
      Dimension size = getSize();
      g2d.setPaint(Color.white);
      g2d.fillRect(0,0,size.width,size.height);
      g2d.setPaint(Color.black);
      // With no exercises only the white background is drawn.
      if(_nbExercices>0)
      {
         g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
         g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         // Thicker lines for larger targets: 3 pixels from 120 wide, 2 from 80, otherwise 1.
         if(size.width>=120)
            g2d.setStroke(new BasicStroke(3.0f));
         else if(size.width>=80)
            g2d.setStroke(new BasicStroke(2.0f));
         else
            g2d.setStroke(new BasicStroke(1.0f));
         // Ring spacing is a twentieth of the width by integer division: width 200 gives 10, so 3
         // correct answers fill a disc of radius 30.
         int distance = (size.width/10)/2;
         float radius = distance * _nbExercicesCorrects;
         Shape s = new Ellipse2D.Float(size.width/2-radius,size.height/2-radius,radius*2,radius*2);
         g2d.setPaint(_couleurRemplissage);
         g2d.fill(s);
         g2d.setPaint(Color.black);
         radius = distance;
         s = new Ellipse2D.Float(size.width/2-radius,size.height/2-radius,radius*2,radius*2);
         // Ring i has radius (i+1) times the spacing, so at width 200 ten exercises put the
         // outermost ring on the panel edge.
         for(int i=0;i<_nbExercices;i++)
         {
            g2d.draw(s);
            radius += distance;
            ((Ellipse2D.Float)s).setFrame(size.width/2-radius,size.height/2-radius,radius*2,radius*2);
         }
      }
   }

   public void setNbExercicesCorrects(int nbExerc)
   {
      _nbExercicesCorrects = nbExerc;
      repaint();
   }

   public void setNbExercices(int nbExerc)
   {
      _nbExercices = nbExerc;
      repaint();
   }

}
