/*
 * One-method callback interface: implementers put their load-more action in onLoadMore, which
 * takes and returns nothing.
 */
package m.naeimabadi.wizlock;

public interface OnLoadMoreListener {
    void onLoadMore();
}
