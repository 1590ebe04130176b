/* Stand-in for the anti-fraud SDK's AntiBaseActivity, the base class of every app activity
 * (the real SDK can't run here). Only an AppCompatActivity: the app uses nothing of its own. */
package com.lib.anti;

import androidx.appcompat.app.AppCompatActivity;

public class AntiBaseActivity extends AppCompatActivity {
}
