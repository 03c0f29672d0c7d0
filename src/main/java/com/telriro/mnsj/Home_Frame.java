/*
 * An empty support Fragment subclass that adds no views or behaviour of its own.
 */
package com.telriro.mnsj;

import android.support.v4.app.Fragment;

public class Home_Frame extends Fragment {
}
