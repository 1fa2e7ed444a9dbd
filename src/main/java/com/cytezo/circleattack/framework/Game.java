/*
 * Declares the game's access point to input, files, graphics, audio, vibration and the current
 * Screen.
 */
package com.cytezo.circleattack.framework;

public interface Game {

    Input getInput();

    FileIO getFileIO();

    Graphics getGraphics();

    Audio getAudio();

    Vibration getVibration();

    Screen getCurrentScreen();

    void setScreen(Screen newscreen);

    Screen getStartScreen();

}
