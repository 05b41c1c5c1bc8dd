package com.talnevia.MetroEnergySavers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the app from its launcher on a phone-sized screen, against the backend stand-in,
 * following each screen it opens until it rests; then a screenshot of the screen that is up.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.device();
        Activity screen = Host.launch();
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000; ) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Intent next = shadowOf(Host.app()).getNextStartedActivity();
            if (next != null) {
                screen = Host.start(next);
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        File shot = Host.screenshot(screen);
        System.out.println("Screen up: " + screen.getClass().getName() + " (screenshot " + shot + ")");
    }
}
