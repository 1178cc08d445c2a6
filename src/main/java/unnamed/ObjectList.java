/*
 * Wraps a Vector of BonusSprite objects with typed get, append, insert-at-index and lookup by grid
 * column and row.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList
{
    Vector items;
    
    public ObjectList() {
        // Starts with room for 256 items and grows one slot at a time.
        this.items = new Vector(256, 1);
    }
    
    public final BonusSprite get(final int index) {
        return (BonusSprite)this.items.elementAt(index);
    }
    
    public final void add(final BonusSprite bonusSprite) {
        this.items.addElement(bonusSprite);
    }
    
    public final void insert(final BonusSprite bonusSprite, final int index) {
        this.items.insertElementAt(bonusSprite, index);
    }

	/**
	 * Returns the first index whose col and row both match, or -1 if none does.
	 */
	public final int indexOf(int col, int row) {
		for (int i = 0; i < this.items.size(); ++i) {
			if (this.get(i).col == col&&this.get(i).row==row) {
				return i;
			}
		}
		return -1;
	}
}
