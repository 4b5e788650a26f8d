package zaltevo.v0840api09.sam.util;

import java.awt.Dimension;

/**
 * The properties panel of a GlobalListPropertiesDialog: it shows the
 * properties of the object selected in the dialog's list and hands back the
 * values the user chose for all selected objects. Implementors are JPanels.
 */
public interface GlobalPropertiesPanel
{
    /**
     * The size the dialog makes room for.
     */
    public Dimension getPanelSize();

    /**
     * The values the user chose, in the implementor's order.
     */
    public Object[] getProperties();

    /**
     * Resets the panel to its first values, when several objects are
     * selected.
     */
    public void initializeProperties();

    /**
     * Shows the properties of the one selected object.
     */
    public void updateProperties(Object selectedItem);
}
