/*
 * An empty support Fragment subclass with no views or behaviour beyond Fragment.
 */
package com.telriro.mnsj;

import android.support.v4.app.Fragment;

public class SP_Frame extends Fragment {
}
