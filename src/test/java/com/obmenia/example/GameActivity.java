package com.obmenia.example;

import android.app.Activity;

/**
 * The example game's main screen, named by the setting Splash_Activity: empty.
 */
public class GameActivity extends Activity {
}
