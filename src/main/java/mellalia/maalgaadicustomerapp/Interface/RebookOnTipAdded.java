/*
 * Callback contract: reBook takes a string id, updateTip an integer tip.
 */
package mellalia.maalgaadicustomerapp.Interface;

public interface RebookOnTipAdded {
    void reBook(String id);

    void updateTip(int tip);
}
