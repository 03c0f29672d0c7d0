/*
 * An empty support Fragment subclass that adds no views or behaviour of its own.
 */
package com.telriro.mnsj;

import android.support.v4.app.Fragment;

public class User_Main extends Fragment {
}
