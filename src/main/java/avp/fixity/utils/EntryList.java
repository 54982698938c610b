/*
 * Keeps rows in entries and on a panel in the same order, adding or removing both together and
 * then recomputing the panel height. The public constructor uses jPanel2 with Browse buttons,
 * while the package constructor lets EmailList supply another panel. Ids come from lastId: three
 * adds give 1, 2, 3, and removing 2 leaves 1 and 3. The next add gives 4, since only
 * resetEntryList restarts the numbering.
 */
package avp.fixity.utils;

import avp.fixity.ui.Fixity;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/*
 * The directory rows of the main window, shown in jPanel2
 */
public class EntryList {

    /**
     * Package-visible so that Entry can set the window's unsaved flag.
     */
    Fixity fixity;
    private JPanel panel;
    private boolean browse;
    private List<Entry> entries = new ArrayList<Entry>();
    // Id of the last row added; rows are numbered from 1 in the order they are added
    private int lastId = 0;

    public EntryList(Fixity fixity) {
        this(fixity, fixity.jPanel2, true);
    }

    EntryList(Fixity fixity, JPanel panel, boolean browse) {
        this.fixity = fixity;
        this.panel = panel;
        this.browse = browse;
        // Replaces any layout the panel had with a vertical BoxLayout that stacks rows top to
        // bottom.
        this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.Y_AXIS));
    }

    /**
     * Returns the live list rather than a copy, so changes made to it bypass the panel.
     */
    public List<Entry> getList() {
        return this.entries;
    }

    public void addEntry(String text) {
        Entry entry = new Entry(this, String.valueOf(++this.lastId), text, this.browse);
        this.entries.add(entry);
        this.panel.add(entry);
        this.refresh();
    }

    void removeEntry(Entry entry) {
        this.entries.remove(entry);
        this.panel.remove(entry);
        // Only removal marks the window unsaved here; addEntry leaves the flag alone.
        this.fixity.unsaved = true;
        this.refresh();
    }

    public void resetEntryList() {
        this.entries.clear();
        this.panel.removeAll();
        this.lastId = 0;
        this.refresh();
    }

    private void refresh() {
        // Keeps the current width and sets the height to rows times HEIGHT; for example, 4 rows
        // give 120 pixels, and an empty list gives 0.
        this.panel.setPreferredSize(new Dimension(this.panel.getPreferredSize().width,
                                                  this.entries.size() * Entry.HEIGHT));
        this.panel.revalidate();
        this.panel.repaint();
    }
}
