package unnamed;

/**
 * A menu entry: its label, the action it fires, and the setting that must exist for it to show
 * (null: always shown).
 */
public final class MenuOption {
    private final String label;
    private final String action;
    private final String condition;

    public MenuOption(String label, String action, String condition) {
        this.label = label;
        this.action = action;
        this.condition = condition;
    }

    public final String getLabel() {
        return label;
    }

    public final String getAction() {
        return action;
    }

    public final String getCondition() {
        return condition;
    }
}
