/*
 * Static state shared across screens; inside this package, the name System refers to this class.
 */
package lx.tung.letsgomath;

import android.graphics.Typeface;

/**
 * State that the screens share: the typeface loaded by the start screen, and whether the music is on.
 */
public class System {
	public static Typeface tfCartoonShout;
	public static boolean musicOn;
}
