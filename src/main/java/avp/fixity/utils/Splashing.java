/*
 * Paints a status line and a progress bar onto the JVM's splash window. splashInit must run first:
 * it stores the splash and its Graphics2D in the shared static fields. splashText and
 * splashProgress then draw only while that splash exists and is visible, and each calls update to
 * show the change.
 */
package avp.fixity.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.SplashScreen;

/*
 * Draws the start-up text and progress bar on the splash screen given by
 * the jar's SplashScreen-Image; does nothing where no splash image is given
 */
public class Splashing {

    private static SplashScreen splash;
    private static Graphics2D splashGraphics;

    public static void splashInit() {
        splash = SplashScreen.getSplashScreen();
        if (splash != null) {
            splashGraphics = splash.createGraphics();
        }
    }

    public static void splashText(String text) {
        if (splash != null && splash.isVisible()) {
            Dimension size = splash.getSize();
            splashGraphics.setPaint(Color.WHITE);
            // A white strip 20 pixels high is painted over the old text first; on a 400x300 splash
            // it spans x 10 to 390 and y 250 to 270, with the text baseline at y 265.
            splashGraphics.fillRect(10, size.height - 50, size.width - 20, 20);
            splashGraphics.setPaint(Color.BLACK);
            splashGraphics.drawString(text, 15, size.height - 35);
            splash.update();
        }
    }

    public static void splashProgress(int percent) {
        if (splash != null && splash.isVisible()) {
            Dimension size = splash.getSize();
            int width = size.width - 20;
            splashGraphics.setPaint(Color.LIGHT_GRAY);
            splashGraphics.fillRect(10, size.height - 25, width, 10);
            splashGraphics.setPaint(new Color(0, 102, 204));
            // The gray track is repainted first so that a smaller value also shrinks the bar; the
            // blue part scales with percent, so a track 380 wide at 50 fills 190 pixels, and at
            // 100 it fills all of it.
            splashGraphics.fillRect(10, size.height - 25, width * percent / 100, 10);
            splash.update();
        }
    }

    public static void Pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // Setting the interrupt flag again lets the caller still see the interruption that cut
            // the sleep short.
            Thread.currentThread().interrupt();
        }
    }
}
