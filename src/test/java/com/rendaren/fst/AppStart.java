/*
 * Launches the app through StartTest.launch with the backend running and prints the class name of
 * the screen reached, or none.
 */
package com.rendaren.fst;

import android.content.Intent;

import org.junit.Test;

/** The README's start command: starts the app under Robolectric with the backend running, prints the screen reached. */
public class AppStart extends AppTest {
    @Test
    public void start() {
        Intent screen = StartTest.launch();
        System.out.println("Screen reached: " + (screen == null ? "none" : screen.getComponent().getClassName()));
    }
}
