package net.lornelia.TbiGeneral;

import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * AudioThread - r&eacute;glages communs aux lecteurs audio
 */
public class AudioThread
{
	/**
	 * setVolume - r&egrave;gle le volume d'une ligne audio, de 0 (muet) &agrave; 100 (gain nul) ;
	 * sans contr&ocirc;le de gain sur la ligne, rien n'est fait
	 * @param ligne la ligne audio
	 * @param volume le volume de 0 &agrave; 100
	 */
	public static void setVolume(SourceDataLine ligne, int volume)
	{
		if (ligne == null || !ligne.isControlSupported(FloatControl.Type.MASTER_GAIN)) return;
		FloatControl gain = (FloatControl)ligne.getControl(FloatControl.Type.MASTER_GAIN);
		// 100 donne 0 dB, 50 donne -6 dB, 0 donne le gain minimal de la ligne
		float dB = (volume <= 0) ? gain.getMinimum() : (float)(20.0 * Math.log10(volume / 100.0));
		// FloatControl.setValue throws IllegalArgumentException outside its range, so the value is
		// clamped first. For example, volume 1 gives -40 dB and 200 gives +6 dB, and either may
		// fall outside the line's range.
		gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), dB)));
	}
}
