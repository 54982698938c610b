/*
 * Builds one row panel: the text field fills the center, and the optional Browse button and the
 * remove button sit at the east edge. Choosing a folder writes its absolute path into the field
 * and marks the window unsaved. The remove button hands the row to its EntryList, which takes it
 * out of both its list and its panel.
 */
package avp.fixity.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * One row of a list on the main window: a text field, a Browse button with a
 * folder chooser for directory rows, and a button that removes the row
 */
public class Entry extends JPanel {

    // Height of one row
    static final int HEIGHT = 30;
    // Row id, for a directory row the pathID of its ProjectPath
    private String id;
    private JTextField textField;

    public Entry(final EntryList list, String id, String text, boolean browse) {
        super(new BorderLayout());
        this.id = id;
        this.textField = new JTextField(text);
        this.add(this.textField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new BorderLayout());
        if (browse) {
            JButton browseButton = new JButton("Browse");
            browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    // Cancelling the dialog leaves the text and the unsaved flag unchanged.
                    if (fileChooser.showOpenDialog(Entry.this) == JFileChooser.APPROVE_OPTION) {
                        File file = fileChooser.getSelectedFile();
                        setTextField(file.getAbsolutePath());
                        list.fixity.unsaved = true;
                    }
                }
            });
            buttons.add(browseButton, BorderLayout.CENTER);
        }
        JButton removeButton = new JButton("-");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                list.removeEntry(Entry.this);
            }
        });
        buttons.add(removeButton, BorderLayout.EAST);
        this.add(buttons, BorderLayout.EAST);
        // Caps the height at HEIGHT so the vertical BoxLayout stretches rows only sideways;
        // EntryList.refresh sizes the panel on the same HEIGHT per row.
        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, HEIGHT));
    }

    public String getId() {
        return this.id;
    }

    public String getTextField() {
        return this.textField.getText();
    }

    public void setTextField(String text) {
        this.textField.setText(text);
    }
}
