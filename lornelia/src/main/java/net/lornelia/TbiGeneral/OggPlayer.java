package net.lornelia.TbiGeneral;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.BufferedInputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Thread that polls every 50 ms and decodes and plays the Ogg Vorbis stream set with
 * playAudioStream.
 */
public class OggPlayer extends Thread implements LineListener
{
    private SyncState oy;
    private StreamState os;
    private Page og;
    private Packet op;
    private Info vi;
    private Comment vc;
    private DspState vd;
    private Block vb;
    private static final int BUFSIZE = 256;
    private int convsize = BUFSIZE*2;
    private byte[] convbuffer = new byte[convsize];
    private int rate=0;
    private int channels=0;
    public volatile SourceDataLine outputLine = null;
    private int initialVolume;
    private BufferedInputStream _bis;
    private TbiApp _app;
    private URL _url;
    private volatile boolean _isPlaying = false;
    private boolean _arreter = false;
    private boolean _startPlaying = false;
    private boolean _pret = true;

    public OggPlayer(TbiApp app)
    {
      _app = app;
      // The thread starts at once and waits idle until a stream is given.
      start();
    }

    public OggPlayer(TbiApp app,BufferedInputStream bis,int volume)
    {
      this(app);
      playAudioStream(bis,volume);
    }

    public void playAudioStream(BufferedInputStream bis,int volume)
    {
      _bis = bis;
      initialVolume = volume;
      _startPlaying = true;
    }

    public void setUrl(URL url)
    { _url = url; }

    /**
     * Releases the decoder state, the stream and the line; arreter true stops at once, false lets
     * the queued audio finish.
     */
    public synchronized void close(boolean arreter)
    {
      // From another thread while a stream is decoded, only stops the decoding: the player thread
      // then releases everything itself, so nothing is cleared under the decoder.
      if(_isPlaying && Thread.currentThread()!=this)
      {
         _arreter = arreter;
         _isPlaying = false;
         return;
      }
      _isPlaying = false;
      if(os!=null)
      {
         os.clear();
         os = null;
      }
      if(vb!=null)
      {
         vb.clear();
         vb = null; // block
      }
      if(vd!=null)
      {
         vd.clear();
         vd = null;
      }
      if(vi!=null)
      {
         vi.clear();
         vi = null;
      }
      if(oy!=null)
      {
         oy.clear();
         oy = null;
      }
      try
      {
        if(_bis!=null)
        {
          _bis.close();
          _bis = null;
        }
      }
      catch(Exception e)
      { }
      if(outputLine!=null)
      {
         if(!arreter)
            outputLine.drain();
         outputLine.stop();
         outputLine.flush();
         outputLine.close();
         outputLine = null;
      }
      // Marks the player ready for a new stream.
      _arreter = false;
      _pret = true;
    }

    void initJOrbis() // on initialise le decodage Ogg-Vorbis
    {
       oy = new SyncState();
       os = new StreamState();
       og = new Page();
       op = new Packet();

       vi = new Info();
       vc = new Comment();
       vd = new DspState();
       vb = new Block(vd);

       oy.init();
    }

    public void update(LineEvent event)
    { }

    void initAudio(int channels,int rate)
    {
      try
      {
        // 16-bit signed little-endian PCM, which matches the byte order of the conversion loop.
        AudioFormat audioFormat = new AudioFormat(rate,16,channels,true,false); // little endian
        DataLine.Info info = new DataLine.Info(SourceDataLine.class,audioFormat,AudioSystem.NOT_SPECIFIED);
        if(!AudioSystem.isLineSupported(info))
        {
          _app.message("ligne " + info + " non support\u00e9e...",_app.MESSAGE_ERREUR);
          return;
        }
        try
        {
          outputLine = (SourceDataLine)AudioSystem.getLine(info);
          outputLine.addLineListener(this);
          outputLine.open(audioFormat);
        }
        catch(LineUnavailableException ex)
        {
          _app.message("Impossible d'ouvrir la ligne audio : " + ex,_app.MESSAGE_ERREUR);
          return;
        }
        catch(IllegalArgumentException e)
        {
          _app.message("Argument ill\u00e9gal : " + e,_app.MESSAGE_ERREUR);
          return;
        }
        this.rate=rate;
        this.channels=channels;
      } catch(Exception ex)
      {
        _app.message(ex,_app.MESSAGE_ERREUR);
      }
    }

    SourceDataLine getOutputLine(int channels,int rate)
    {
        // The line is reopened only when the rate or channel count changes.
        if(outputLine==null || this.rate!=rate || this.channels!=channels)
        {
            if(outputLine!=null)
               outputLine.close();
            initAudio(channels, rate);
            // If initAudio failed, outputLine stays null and the caller drops the stream.
            if(outputLine!=null)
               outputLine.start();
        }
        return outputLine;
    }

    public boolean pret()
    {
      return _pret;
    }

    public void run()
    {
        int eos = 0;
        int sauter = 0; // si non nul, on ne cherche pas de page apres la prochaine lecture
        int bytes = 0;
        byte[] buffer=null;
        int index;
        float[][][] _pcm;
        int[] _index;

        boucle:
        while(true)
        {
      try
      {
        // Polling delay so the idle loop does not spin.
        sleep(50);
      }
      catch(Exception e)
      { }
      if(_bis==null)
      {
         _pret = true;
        continue;
      }
      // The first pass after a stream arrives only sets up the decoder; decoding begins on the
      // next pass.
      if(!_isPlaying)
      {
         _isPlaying = true;
         _startPlaying = false;
         _pret = false;
         sauter = 0;

         initJOrbis();

         eos = 0;
         continue;
      }

      while(_isPlaying)
      {
         // on prend les donnees sonores depuis un flux (ou un fichier)

         index = oy.buffer(BUFSIZE); // on recupere BUFSIZE octets du futur tampon [data]
         buffer = oy.data;
         try
         {
            bytes = _bis.read(buffer,index,BUFSIZE); // on lit bytes octets a partir de l'index index du flux BufferedInputStream
         }
         catch(Exception e)
         {
            _app.message(e,_app.MESSAGE_ERREUR);
            close(true);
            continue boucle;
         }
         // Tells the sync layer how many bytes were actually stored in its buffer.
         oy.wrote(bytes);

         if(sauter!=0) // on saute la recherche de page sur ce tour de boucle
            sauter = 0;
         else if(oy.pageout(og)!=1) // on n'a pas ogg
         {
            // A short read with no page means the stream ended, so playback ends without an error.
            if(bytes<BUFSIZE)
            {
               close(false);
               continue boucle; // fin de boucle si on est a la fin du flux de donnees
            }

            _app.message("Les donn\u00e9es ne semblent pas venir d'un fichier Ogg...",_app.MESSAGE_ERREUR);
            close(true);
            continue boucle;
         }

         os.init(og.serialno());
         os.reset();

         vi.init();
         vc.init();

         if(os.pagein(og)<0)
         {
            _app.message("Erreur de lecture de la premi\u00e8re page d'un flux Ogg...",_app.MESSAGE_ERREUR);
            close(true);
            continue boucle;
         }

         if (os.packetout(op)!= 1) // on n'a pas un paquet d'entete
         {
            _app.message("Erreur de lecture de l'ent\u00eate initial...",_app.MESSAGE_ERREUR);
            close(true);
            continue boucle;
         }

         // on continue a remplir le premier tampon avec le premier flux

         if(vi.synthesis_headerin(vc,op)<0)
         {
            _app.message("Ce flux Ogg ne contient pas de donn\u00e9es audio Vorbis...",_app.MESSAGE_ERREUR); // on quitte si ce n'est pas Vorbis...
            close(true);
            continue boucle;
         }

         int nbEntetes=0;
         // Vorbis needs three headers: the first was read above, this loop collects the other two.
         while (nbEntetes<2)
         {
            while(nbEntetes<2) 
            {
               int result=oy.pageout(og);
               if(result==0)
                  break; // besoin de lire d'autres donnees
               if(result==1)
               {
                  os.pagein(og);
                  // On entre ici si on ouvre un nouveau flux logique au milieu
                  //   (ce cas n'est pas geer ici) pour l'instant...
                  while(nbEntetes<2)
                  {
                     result=os.packetout(op);
                     if(result==0)
                        break;
                     if(result==-1)
                     {
                        _app.message("Second ent\u00eate corrompu...",_app.MESSAGE_ERREUR);
                        close(true);
                        continue boucle;
                     }
                     vi.synthesis_headerin(vc,op);
                     nbEntetes++;
                  }
               }
            }

            // aura du remplir avec le prochain flux elementaire
            index=oy.buffer(BUFSIZE);
            buffer=oy.data;

            try
            {
               bytes=_bis.read(buffer,index,BUFSIZE);
            }
            catch(Exception e)
            {
               _app.message(e,_app.MESSAGE_ERREUR);
               close(true);
               continue boucle;
            }
            if(bytes<=0 && nbEntetes<2)
            {
               _app.message("Fin de fichier atteinte avant d'avoir tous les ent\u00eates Vorbis...",_app.MESSAGE_ERREUR);
               close(true);
               continue boucle;
            }
            oy.wrote(bytes);
         }

        byte[][] commentaires=vc.user_comments;

        // on parcourt les commentaires des ent\u00eates Vorbis

        for(int j=0;j<commentaires.length;j++)
        {
            if(commentaires[j]==null)
               break;
        }

        // convsize is in samples per channel, e.g. 256/2 gives 128 for stereo.
        convsize=BUFSIZE/vi.channels;

        // on termine l'initialisation Vorbis pour lire le flux Ogg

        vd.synthesis_init(vi);
        vb.init(vd);

        _pcm = new float[1][][];
        _index = new int[vi.channels];
        AudioThread.setVolume(getOutputLine(vi.channels,vi.rate),initialVolume);
        if(outputLine==null)
        {
          close(true);
          continue boucle;
        }

        eos=0;
        while((eos==0) && (_isPlaying))
          {
          while((eos==0) && (_isPlaying))
              {
              int result=oy.pageout(og);
              if(result==0)
                break; // besoin de lire d'autres donnees
              if(result==-1)
                  continue; // missing or corrupt data at this page position
              os.pagein(og);
              // A page with granule position 0 ends this logical stream; sauter skips the page
              // search on the next read, because that page is already taken.
              if(og.granulepos()==0) 
                {
                sauter=1;
                eos=1;
                break;
                }

              while(true)
                {
                if(Thread.currentThread().isInterrupted())
                  {
                    break;
                  }
                if(!_isPlaying)
                  break;
                result=os.packetout(op);

                if(result==0)
                    break; // besoin de lire d'autres donnees
                if(result==-1)
                  continue; // missing or corrupt data at this page position
                if(vb.synthesis(op)==0)
                  { // test pour la coherence du packet decode
                    if(vd==null)
                      break;
                    vd.synthesis_blockin(vb);
                  }

              int samples=vd.synthesis_pcmout(_pcm,_index); // recuperation de PCM

              while(samples>0)
                {
                if(Thread.currentThread().isInterrupted())
                  {
                    break;
                  }
                if(!_isPlaying)
                  break;
                float[][] pcm=_pcm[0];
                // At most convsize samples per channel per write, so convbuffer never overflows.
                int bout=(samples<convsize?samples:convsize);
                // convert floats to 16 bit signed ints (host order) and
                // interleave
                for(int i=0;i<vi.channels;i++)
                  {
                  // Samples are interleaved: channel i starts at byte 2*i and steps by 2*channels
                  // bytes.
                  int ptr=i*2;
                  int mono=_index[i];
                  for(int j=0;j<bout;j++)
                    {
                    // Scales float samples in [-1,1] to 16-bit range and clamps out-of-range
                    // values.
                    int val=(int)(pcm[i][mono+j]*32767.);
//                  might as well guard against clipping
                    if(val>32767)
                      { 
                        val=32767;
                      }
                    if(val<-32768)
                      {
                        val=-32768;
                      }
                    if(val<0)
                      val=val|0x8000;
                    convbuffer[ptr]=(byte)val;
                    convbuffer[ptr+1]=(byte)(val>>>8);
                    ptr+=2*(vi.channels);
                    }
                  }
                outputLine.write(convbuffer, 0,2*vi.channels*bout);
                if(vd!=null)
                  {
                    // Frees the consumed samples so the next pcmout returns only new data.
                    vd.synthesis_read(bout); // indique a Vorbis ce qu'il reste a lire
                    samples=vd.synthesis_pcmout(_pcm,_index);
                  }
                }
              }

              if(og.eos()!=0)
                eos=1;
              }
          if(_isPlaying && (eos==0))
            {
            index=oy.buffer(BUFSIZE);
            buffer=oy.data;
            try
              {
                bytes=_bis.read(buffer,index,BUFSIZE);
              }
            catch(Exception e)
              {
                _app.message(e,_app.MESSAGE_ERREUR);
                close(true);
                continue boucle;
              }
            // End of stream: leaves the decode loop, and close then lets the queued audio drain.
            if(bytes == -1)
              {
                break;
              }
            oy.wrote(bytes);
            if(bytes==0)
              eos=1;
            }
          }
        close(_arreter);
      }}
    }
}
