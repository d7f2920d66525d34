/*
 * Callback contract for scroll direction: one method for upward, one for downward scrolling.
 */
package taltelin.mnote.Helpers;

public interface OnDetectScrollListener {
    void onUpScrolling();

    void onDownScrolling();
}
