package unnamed;

/**
 * A line of text a menu holds beside its options.
 */
public final class SubItem {
    final String text;

    public SubItem(String text) {
        this.text = text;
    }
}
