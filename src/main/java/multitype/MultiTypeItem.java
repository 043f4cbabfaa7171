package multitype;

/**
 * An item of a multi-type list: its type picks the layout that BaseMultiItemQuickAdapter inflates.
 */
public interface MultiTypeItem {
    int getItemType();
}
