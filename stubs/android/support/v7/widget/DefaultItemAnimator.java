// Stand-in for the support library's android.support.v7.widget.DefaultItemAnimator: the RecyclerView stand-in
// does not animate items, so this animator only marks the caller's choice.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
