package in.reddy.codecope.susuvidha.custom;

import android.support.v7.app.AppCompatActivity;

/**
 * Base type of the screens that show support dialog fragments, such as the GPS settings dialog.
 */
public class ActionBarFragmentActivity extends AppCompatActivity {
}
