// Stand-in for the support library's Fragment: the framework's android.app.Fragment does the work,
// so <fragment> tags in layouts inflate through the framework and the activity's framework
// FragmentManager keeps them.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
