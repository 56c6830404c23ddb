/*
 * Declares an empty support-library Fragment that adds no views or behaviour.
 */
package net.it577.wash;

import android.support.v4.app.Fragment;

public class InFragment extends Fragment {

}
