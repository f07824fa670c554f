/*
 * Stand-in for AndroidX's androidx.fragment.app.Fragment: the framework android.app.Fragment, whose
 * members (getActivity, getView, getContext, getArguments, getResources, getString, isAdded,
 * startActivityForResult and the lifecycle callbacks) are the ones the code uses.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
