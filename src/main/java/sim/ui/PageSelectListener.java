/*
 * Callback contract that receives the index of the page that has just been selected.
 */
package sim.ui;

public interface PageSelectListener {
    void onPageSelected(int position);
}
