/*
 * An empty support Fragment subclass that adds no views or behaviour of its own.
 */
package com.telriro.funtion;

import android.support.v4.app.Fragment;

public class Funtion_Frame_Comment_list extends Fragment {
}
