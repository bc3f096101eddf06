/*
 * Callback contract with one no-argument method, lockclicked, for implementing classes.
 */
package m.naeimabadi.wizlock;

public interface communication {

    void lockclicked();
}
