/*
 * Empty Activity that the tests expect both the launcher intent and notification taps to open.
 */
package com.valvirio.change;

import android.app.Activity;

public class MainActivity extends Activity {
}
