/*
 * Builds and drives the desktop window for scheduling file-integrity scans. The constructor lays
 * out the main frame and a dozen modal dialogs, then hands the frame to EntryList, EmailList and
 * AppManager, which can reach its public widget fields. Event handlers mostly validate input,
 * delegate to AppManager and report through createJOptionPane. The shared unsaved flag records
 * edits and gates project switching, new-project creation and quitting. Several dialogs do their
 * real work from a focus callback, so showing them starts the action (checksum change, scan run),
 * and main chooses between a command-line run through BackgroundWorker and the splash-screened
 * GUI.
 */
package avp.fixity.ui;

import avp.fixity.utils.Debugger;
import avp.fixity.utils.EmailList;
import avp.fixity.utils.Entry;
import avp.fixity.utils.EntryList;
import avp.fixity.utils.Splashing;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/*
 * This class has the GUI module for the Fixity application, handling user
 * interactions with the GUI
 */
public class Fixity extends JFrame {
    
    // Application version
    public String version;
    
    // Logger
    static Logger log = Logger.getLogger(Fixity.class);
    
    // Application manager handling the project logic
    public AppManager appManager;
    // Object for all message strings
    public Messages messages = new Messages();
    // Filechooser to select import files
    private JFileChooser fileChooser;
    // Flag for unsaved changes to all data
    public boolean unsaved = false;
    // Count of last created project index
    int lastCreatedIndex;
    // Entry whose path change is being confirmed
    private Entry cfield;
    /**
     * Recipient rows, built with this frame as argument only after initComponents has created the
     * panels. changeProject resets it whenever another project's fields are loaded.
     */
    public EmailList email;
    /**
     * Directory rows. saveSettingsActionPerformed and changeProject walk getList() and compare
     * each row's path with the stored one through checkDirPathDifference.
     */
    public EntryList list;
    /**
     * Debugger wrapping the class logger and the app manager. It is assigned in the constructor
     * only after appManager exists, and the link and reflection error handlers report through it.
     */
    Debugger debug;
    // Background running thread
    private BackgroundWorker bgw;
    /**
     * Either "gui" or "cli", taken from the constructor argument; main passes "cli" when a project
     * name is given on the command line.
     */
    public String type = "gui";
    /**
     * Stays false while the constructor is still running, so any spinner value set during
     * construction (including while AppManager is built) does not flag unsaved. The constructor
     * sets it to true just before the path check.
     */
    private boolean change = false;

    /**
     * Creates new Class
     *
     * @param type
     */
    public Fixity(String type) {
        // Log config file
        PropertyConfigurator.configure(Fixity.class.getResource("/avp/fixity/resources/log4j.properties"));
        // Initializes all the Java swing components
        initComponents();
        // Initializes the recipient and directory lists
        // and send it fixity as reference to get all the fields.

        email = new EmailList(this);
        // Both lists receive the frame after initComponents, so the scroll panels and containers
        // they may use already exist. AppManager is created after them and can rely on both being
        // set.
        list = new EntryList(this);

        // Assigned after EntryList and EmailList are built, so anything their constructors read
        // from this field still sees the default "gui".
        this.type = type;
        // Initializes the application manager
        // and send it fixity as reference to get all the fields.
        this.appManager = new AppManager(this);
        // Application version from the messages
        version = this.messages.version;

        // Show the class in center
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame by subtracting half its size from half the screen size. For example, a
        // 1920-wide screen and a 1100-wide frame give x = 960 − 550 = 410. getSize() already holds
        // real values because initComponents ends with pack().
        this.setLocation(dim.width / 2 - this.getSize().width / 2, dim.height / 2 - this.getSize().height / 2);
        // Debugger takes appManager, so it can only be created after the line above has run.
        this.debug = new Debugger(log, appManager);
        // Sets application image which is then used for all its dialogs and subsections
        setAllIcons();
        // From here on, edits to the run-time and run-on spinners mark the project unsaved.
        this.change = true;
        // When checkPaths() returns true the modal paths dialog opens, and this call blocks until
        // its OK button saves the paths and hides it. The main frame is not yet visible at that
        // point, which is why pathsPropertyChange centres it on the screen.
        if(this.appManager.checkPaths()){
            // show the popup window for paths
            this.paths.setVisible(true);
        }
        // Setting the label text fires its property-change listener. The listener rewrites the
        // text with a "Default Path: " prefix and, off macOS, copies the same default into both
        // path fields.
        this.defaultPathString.setText(System.getProperty("user.home") + File.separator + "Fixity");
    }

    /* Sets the icon of fixity to all windows */
    private void setAllIcons() {
        // One image loaded from the classpath serves the frame and every dialog below. The option
        // panes built elsewhere load their own copy of it.
        ImageIcon img;
        // load image icon
        img = new ImageIcon(Fixity.class.getResource("/avp/fixity/resources/avpreserve.png"));
        // Get all the frames and set the above icon to them
        this.setIconImage(img.getImage());
        // Each JDialog here was created with no owner frame, so it does not inherit the frame's
        // icon and needs it set one by one.
        this.about.setIconImage(img.getImage());
        this.createProject.setIconImage(img.getImage());
        this.renameProject.setIconImage(img.getImage());
        this.filter.setIconImage(img.getImage());
        this.importProject.setIconImage(img.getImage());
        this.emailSettings.setIconImage(img.getImage());
        this.checksum.setIconImage(img.getImage());
        this.changePathConfirmation.setIconImage(img.getImage());
        this.console.setIconImage(img.getImage());
        this.processing.setIconImage(img.getImage());
        this.paths.setIconImage(img.getImage());
        // set Icon to Mac pane
        String osName = System.getProperty("os.name").toLowerCase();
        // The OS name is lower-cased first, so any "Mac OS X…" value matches. Only there do the
        // dock icon and the hidden scheduler checkboxes apply.
        boolean isMacOs = osName.startsWith("mac os x");
        if (isMacOs) {
            // The platform application class is reached only by reflection, so this code compiles
            // and runs on systems where that class does not exist. Those systems never enter this
            // branch.
            try {
                // get an instance of apple.eawt.Application
                Class util = Class.forName("com.apple.eawt.Application");
                Method getApplication = util.getMethod("getApplication");
                // getApplication is invoked with the Class object as its receiver, which works
                // because a static method ignores the receiver. The returned instance is the
                // target for the two calls below.
                Object application = getApplication.invoke(util);
                // now get the setDockIconImage method
                Class[] params = new Class[1];
                // The parameter type array lets getMethod find the setDockIconImage overload that
                // takes an Image.
                params[0] = Image.class;
                Method setDockIconImage = util.getMethod("setDockIconImage", params);
                URL url = Fixity.class.getResource("/avp/fixity/resources/avpreserve.png");
                Image image = Toolkit.getDefaultToolkit().getImage(url);

                // The dock icon is loaded as a Toolkit Image from the resource URL because the
                // reflected method takes an Image rather than an ImageIcon.
                setDockIconImage.invoke(application, image);
                //Remove About menu item
                Method removeAboutMenuItem = util.getMethod("removeAboutMenuItem");
                // Drops the default About entry from the application menu. The About dialog can
                // still be opened from the File menu item.
                removeAboutMenuItem.invoke(application);

                // These two scheduler options are hidden only on macOS. If any reflection step
                // above throws first, these lines are skipped and both checkboxes stay visible.
                this.runWhenOnBatteryPower.setVisible(false);
                this.runUponRestart.setVisible(false);
            } catch (ClassNotFoundException e) {
                this.debug.errorLog(e.getMessage());
            } catch (NoSuchMethodException e) {
                this.debug.errorLog(e.getMessage());
            } catch (InvocationTargetException e) {
                this.debug.errorLog(e.getMessage());
            } catch (IllegalAccessException e) {
                this.debug.errorLog(e.getMessage());
            }
        }
    }

    /*
     * This initComponents method creates all the swing elements in this class
     */

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every widget is instantiated before any is configured, so the listeners and layouts
        // below can refer to any field in any order. The public ones stay reachable from the
        // objects the constructor hands this frame.
        about = new JDialog();
        aboutPanel = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane6 = new JScrollPane();
        aboutArea = new JEditorPane();
        aboutBtn = new JButton();
        licBtn = new JButton();
        contactBtn = new JButton();
        authorPanel = new JPanel();
        jLabel6 = new JLabel();
        jScrollPane7 = new JScrollPane();
        authorArea = new JEditorPane();
        contactPanel = new JPanel();
        jLabel7 = new JLabel();
        jScrollPane8 = new JScrollPane();
        contactArea = new JEditorPane();
        jButton17 = new JButton();
        // One dialog serves two flows: naming a new project and naming an imported one. The hidden
        // createType label tells jButton13 and jButton14 which flow is running.
        createProject = new JDialog();
        jLabel8 = new JLabel();
        projName = new JTextField();
        jButton13 = new JButton();
        jButton14 = new JButton();
        createType = new JLabel();
        renameProject = new JDialog();
        // Typed combo boxes and lists hold project names as plain strings; handlers call
        // toString() on the selection before passing it to AppManager.
        projs = new JComboBox<String>();
        proj_name = new JTextField();
        jButton15 = new JButton();
        jButton16 = new JButton();
        filter = new JDialog();
        filter_projs = new JComboBox<String>();
        filter_hidden = new JCheckBox();
        jButton18 = new JButton();
        filter_text = new JTextField();
        jButton19 = new JButton();
        jButton20 = new JButton();
        importProject = new JDialog();
        jButton21 = new JButton();
        jTextField16 = new JTextField();
        jButton22 = new JButton();
        jButton23 = new JButton();
        emailSettings = new JDialog();
        jTabbedPane1 = new JTabbedPane();
        jPanel3 = new JPanel();
        jLabel16 = new JLabel();
        jLabel9 = new JLabel();
        smtp_host = new JTextField();
        jLabel10 = new JLabel();
        smtp_email = new JTextField();
        jLabel11 = new JLabel();
        smtp_pass = new JPasswordField();
        jLabel13 = new JLabel();
        smtp_port = new JTextField();
        jLabel12 = new JLabel();
        ssl_encrypt = new JRadioButton();
        tls_encrypt = new JRadioButton();
        none_encrypt = new JRadioButton();
        jButton24 = new JButton();
        checkCredentials = new JButton();
        resetEmailConfig = new JButton();
        jButton27 = new JButton();
        jPanel4 = new JPanel();
        jLabel14 = new JLabel();
        google_user = new JLabel();
        connectWithGoogle = new JButton();
        jButton31 = new JButton();
        jButton32 = new JButton();
        jButton33 = new JButton();
        sendByGoogle = new JCheckBox();
        jLabel2 = new JLabel();
        checksum = new JDialog();
        projects = new JComboBox<String>();
        algo = new JComboBox<String>();
        jButton28 = new JButton();
        jButton29 = new JButton();
        changePathConfirmation = new JDialog();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        dirfrom = new JTextArea();
        jLabel17 = new JLabel();
        jScrollPane3 = new JScrollPane();
        dirTo = new JTextArea();
        jButton34 = new JButton();
        jButton35 = new JButton();
        processing = new JDialog();
        jPanel5 = new JPanel();
        lab_1 = new JLabel();
        console = new JDialog();
        jScrollPane9 = new JScrollPane();
        jTextArea1 = new JTextArea();
        paths = new JDialog();
        jPanel6 = new JPanel();
        jLabel3 = new JLabel();
        hPath = new JTextField();
        jButton1 = new JButton();
        jLabel4 = new JLabel();
        rPath = new JTextField();
        jButton2 = new JButton();
        jButton3 = new JButton();
        defaultPathString = new JLabel();
        projectsPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        projectList = new JList<String>();
        schedulingPanel = new JPanel();
        monthly_schedule = new JRadioButton();
        weekly_schedule = new JRadioButton();
        daily_schedule = new JRadioButton();
        label_runtime = new JLabel();
        scheduler_runtime = new JSpinner();
        label_runon = new JLabel();
        scheduler_runOn = new JSpinner();
        runWhenOnBatteryPower = new JCheckBox();
        runUponRestart = new JCheckBox();
        emailUponWarning = new JCheckBox();
        label_lastcheck = new JLabel();
        last_checked = new JLabel();
        runOnWeekly = new JComboBox<String>();
        disableScheduleChkbox = new JCheckBox();
        directoryPanel = new JPanel();
        addDir = new JButton();
        jScrollPane5 = new JScrollPane();
        jPanel2 = new JPanel();
        recipientPanel = new JPanel();
        addRec = new JButton();
        jScrollPane4 = new JScrollPane();
        jPanel1 = new JPanel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem2 = new JMenuItem();
        saveSettings = new JMenuItem();
        runNow = new JMenuItem();
        deleteProject = new JMenuItem();
        changeProjectName = new JMenuItem();
        jMenuItem1 = new JMenuItem();
        jMenuItem13 = new JMenuItem();
        jMenu2 = new JMenu();
        pref_fileFilters = new JMenuItem();
        debugging = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItem7 = new JMenuItem();
        pref_checksum = new JMenuItem();

        // Modal, so jMenuItem1ActionPerformed blocks on setVisible until the dialog is closed.
        this.about.setTitle("About Fixity");
        this.about.setMinimumSize(new Dimension(700, 535));
        this.about.setModal(true);
        this.about.setName("About"); // NOI18N
        this.about.setResizable(false);
        // Re-centres over the main frame each time one of the dialog's bound properties changes.
        // Most dialogs below register the same kind of listener.
        this.about.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                aboutPropertyChange(evt);
            }
        });
        // Closing the window through its frame control resets the dialog to the description panel,
        // so the next opening starts there.
        this.about.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                aboutWindowClosing(evt);
            }
        });

        this.jLabel1.setBackground(new Color(255, 255, 255));
        this.jLabel1.setFont(new Font("Verdana", 1, 13)); // NOI18N
        this.jLabel1.setText("  Description");
        this.jLabel1.setBorder(BorderFactory.createLineBorder(new Color(51, 51, 51)));

        // The empty border only pads the text 5 pixels left and right inside the scroll pane.
        this.aboutArea.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        this.aboutArea.setMinimumSize(new Dimension(106, 150));
        this.aboutArea.setPreferredSize(new Dimension(106, 150));
        // Links in the HTML become clickable; aboutAreaHyperlinkUpdate opens activated links in
        // the system browser.
        this.aboutArea.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                aboutAreaHyperlinkUpdate(evt);
            }
        });
        // The pane's content is written from a property-change listener, so the text is set again
        // whenever a bound property of the pane changes, not only once here.
        this.aboutArea.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                aboutAreaPropertyChange(evt);
            }
        });
        this.jScrollPane6.setViewportView(this.aboutArea);

        GroupLayout aboutPanelLayout = new GroupLayout(this.aboutPanel);
        this.aboutPanel.setLayout(aboutPanelLayout);
        // The scroll pane and header share one column that stretches with the panel, with 495 as
        // the preferred width.
        aboutPanelLayout.setHorizontalGroup(
                aboutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, aboutPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(aboutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.jScrollPane6, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)
                                .addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE))
                        .addContainerGap())
        );
        aboutPanelLayout.setVerticalGroup(
                aboutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(aboutPanelLayout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(this.jLabel1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jScrollPane6)
                        .addContainerGap())
        );

        this.aboutBtn.setFont(new Font("Verdana", 0, 13)); // NOI18N
        this.aboutBtn.setText("About");
        // The three buttons act as tabs: the button for the panel on screen is disabled. The
        // description panel is the one shown first, so this button starts disabled.
        this.aboutBtn.setEnabled(false);
        this.aboutBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutBtnActionPerformed(evt);
            }
        });

        this.licBtn.setFont(new Font("Verdana", 0, 12)); // NOI18N
        this.licBtn.setText("Author and License");
        this.licBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                licBtnActionPerformed(evt);
            }
        });

        this.contactBtn.setFont(new Font("Verdana", 0, 13)); // NOI18N
        this.contactBtn.setText("Contact");
        this.contactBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                contactBtnActionPerformed(evt);
            }
        });

        // Author and contact panels get fixed minimum sizes so that, when one replaces another,
        // the dialog area keeps the same size.
        this.authorPanel.setMinimumSize(new Dimension(517, 445));
        this.authorPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                authorPanelPropertyChange(evt);
            }
        });

        this.jLabel6.setFont(new Font("Verdana", 1, 13)); // NOI18N
        this.jLabel6.setText("  Author and License");
        this.jLabel6.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        // Same padding as the description pane; the author text is HTML and its links go through
        // authorAreaHyperlinkUpdate.
        this.authorArea.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        this.authorArea.setFont(new Font("Verdana", 0, 12)); // NOI18N
        this.authorArea.setMinimumSize(new Dimension(106, 150));
        this.authorArea.setPreferredSize(new Dimension(106, 150));
        this.authorArea.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                authorAreaHyperlinkUpdate(evt);
            }
        });
        this.authorArea.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                authorAreaPropertyChange(evt);
            }
        });
        this.jScrollPane7.setViewportView(this.authorArea);

        GroupLayout authorPanelLayout = new GroupLayout(this.authorPanel);
        this.authorPanel.setLayout(authorPanelLayout);
        authorPanelLayout.setHorizontalGroup(
                authorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(authorPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(authorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.jScrollPane7, GroupLayout.PREFERRED_SIZE, 495, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jLabel6, GroupLayout.PREFERRED_SIZE, 495, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(16, Short.MAX_VALUE))
        );
        authorPanelLayout.setVerticalGroup(
                authorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(authorPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(this.jLabel6, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jScrollPane7, GroupLayout.PREFERRED_SIZE, 381, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        this.contactPanel.setMinimumSize(new Dimension(517, 445));
        this.contactPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                contactPanelPropertyChange(evt);
            }
        });

        this.jLabel7.setFont(new Font("Verdana", 1, 13)); // NOI18N
        this.jLabel7.setText("  Contact");
        this.jLabel7.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        this.contactArea.setBorder(BorderFactory.createEmptyBorder(1, 5, 1, 5));
        this.contactArea.setFont(new Font("Verdana", 0, 12)); // NOI18N
        // Minimum height 418 but preferred height 22. Either way the enclosing layout gives its
        // scroll pane a fixed 379 pixels.
        this.contactArea.setMinimumSize(new Dimension(500, 418));
        this.contactArea.setPreferredSize(new Dimension(500, 22));
        this.contactArea.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent evt) {
                contactAreaHyperlinkUpdate(evt);
            }
        });
        this.contactArea.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                contactAreaPropertyChange(evt);
            }
        });
        this.jScrollPane8.setViewportView(this.contactArea);

        GroupLayout contactPanelLayout = new GroupLayout(this.contactPanel);
        this.contactPanel.setLayout(contactPanelLayout);
        contactPanelLayout.setHorizontalGroup(
                contactPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contactPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contactPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.jLabel7, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)
                                .addComponent(this.jScrollPane8, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                        .addContainerGap())
        );
        contactPanelLayout.setVerticalGroup(
                contactPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contactPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addComponent(this.jLabel7, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jScrollPane8, GroupLayout.PREFERRED_SIZE, 379, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(15, Short.MAX_VALUE))
        );

        this.jButton17.setFont(new Font("Verdana", 0, 13)); // NOI18N
        this.jButton17.setText("Close");
        this.jButton17.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton17ActionPerformed(evt);
            }
        });

        // The three content panels sit in one horizontal sequence. GroupLayout skips invisible
        // components by default, so only whichever panel is visible takes up the area to the right
        // of the buttons.
        GroupLayout aboutLayout = new GroupLayout(this.about.getContentPane());
        this.about.getContentPane().setLayout(aboutLayout);
        aboutLayout.setHorizontalGroup(
                aboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(aboutLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(aboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(this.licBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.aboutBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.contactBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(aboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(aboutLayout.createSequentialGroup()
                                        .addGap(6, 6, 6)
                                        .addComponent(this.jButton17, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                                .addGroup(aboutLayout.createSequentialGroup()
                                        .addComponent(this.contactPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.authorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.aboutPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(23, Short.MAX_VALUE))
        );
        // The buttons stack from a 53-pixel top gap, the content panels fill the height beside
        // them, and the Close button sits below both.
        aboutLayout.setVerticalGroup(
                aboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, aboutLayout.createSequentialGroup()
                        .addGroup(aboutLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(GroupLayout.Alignment.LEADING, aboutLayout.createSequentialGroup()
                                        .addGap(53, 53, 53)
                                        .addComponent(this.aboutBtn, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.licBtn, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.contactBtn, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.LEADING, aboutLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(aboutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(this.contactPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.authorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.aboutPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton17, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        // Modal. Both jMenuItem2ActionPerformed and jButton22ActionPerformed block on setVisible
        // until OK or Cancel hides it.
        this.createProject.setTitle("Project Name");
        this.createProject.setMinimumSize(new Dimension(190, 175));
        this.createProject.setModal(true);
        this.createProject.setResizable(false);
        this.createProject.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                createProjectPropertyChange(evt);
            }
        });

        this.jLabel8.setText("Name for new Fixity project:");

        // Default name offered for a new project; checkExistingProject decides in jButton13
        // whether it may be used.
        this.projName.setText("New_Project");

        this.jButton13.setText("OK");
        this.jButton13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton13ActionPerformed(evt);
            }
        });

        this.jButton14.setText("Cancel");
        this.jButton14.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton14ActionPerformed(evt);
            }
        });

        // Placeholder text that is replaced with "1" (new project) or "2" (import) before the
        // dialog opens. The label is disabled and hidden, so it only carries state.
        this.createType.setText("jLabel2");
        this.createType.setEnabled(false);
        // Any property change, including the text change that sets the mode, hides the label
        // again.
        this.createType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                createTypePropertyChange(evt);
            }
        });

        GroupLayout createProjectLayout = new GroupLayout(this.createProject.getContentPane());
        this.createProject.getContentPane().setLayout(createProjectLayout);
        createProjectLayout.setHorizontalGroup(
                createProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(createProjectLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(createProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.projName)
                                .addGroup(createProjectLayout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(this.jButton13, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.jButton14))
                                .addGroup(createProjectLayout.createSequentialGroup()
                                        .addGroup(createProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(this.jLabel8)
                                                .addComponent(this.createType))
                                        .addGap(0, 33, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        createProjectLayout.setVerticalGroup(
                createProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(createProjectLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(this.jLabel8, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.projName, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(createProjectLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jButton13)
                                .addComponent(this.jButton14))
                        .addGap(18, 18, 18)
                        .addComponent(this.createType)
                        .addContainerGap(25, Short.MAX_VALUE))
        );

        // Modal dialog. The projs combo holds the project names and proj_name the new one;
        // jButton15 validates and applies the change.
        this.renameProject.setTitle("Change Project Name");
        this.renameProject.setMinimumSize(new Dimension(210, 210));
        this.renameProject.setModal(true);
        this.renameProject.setResizable(false);
        this.renameProject.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                renameProjectPropertyChange(evt);
            }
        });

        // Choosing another project resets the new-name field to its placeholder, so a name typed
        // for one project is not applied to another.
        this.projs.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                projsItemStateChanged(evt);
            }
        });

        // Placeholder that jButton15ActionPerformed rejects as a name, together with the empty
        // string.
        this.proj_name.setText("Add New Name");

        this.jButton15.setText("Save & Close");
        this.jButton15.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton15ActionPerformed(evt);
            }
        });

        this.jButton16.setText("Close Without Saving");
        this.jButton16.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton16ActionPerformed(evt);
            }
        });

        GroupLayout renameProjectLayout = new GroupLayout(this.renameProject.getContentPane());
        this.renameProject.getContentPane().setLayout(renameProjectLayout);
        renameProjectLayout.setHorizontalGroup(
                renameProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(renameProjectLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(renameProjectLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(this.proj_name, GroupLayout.Alignment.LEADING)
                                .addComponent(this.projs, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton16, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE))
                        .addContainerGap())
        );
        renameProjectLayout.setVerticalGroup(
                renameProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(renameProjectLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.projs, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.proj_name, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jButton15, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jButton16, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(24, Short.MAX_VALUE))
        );

        // Per-project filter editor. Picking a project in filter_projs loads its settings, and
        // jButton18 saves them for the selected project.
        this.filter.setTitle("Filter File");
        this.filter.setMinimumSize(new Dimension(205, 240));
        this.filter.setModal(true);
        this.filter.setResizable(false);
        this.filter.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                filterPropertyChange(evt);
            }
        });

        // Each selection change loads that project's filters into filter_hidden and filter_text
        // through AppManager.setFilters.
        this.filter_projs.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                filter_projsItemStateChanged(evt);
            }
        });

        this.filter_hidden.setText("Ignore Hidden Files");

        this.jButton18.setFont(new Font("Vani", 0, 13)); // NOI18N
        this.jButton18.setText("Save & Close");
        this.jButton18.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton18ActionPerformed(evt);
            }
        });

        // Placeholder text that the Reset button restores.
        this.filter_text.setText("Add Filter");

        this.jButton19.setFont(new Font("Verdana", 0, 13)); // NOI18N
        this.jButton19.setText("Reset");
        this.jButton19.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton19ActionPerformed(evt);
            }
        });

        this.jButton20.setFont(new Font("Verdana", 0, 13)); // NOI18N
        this.jButton20.setText("Close Without Saving");
        this.jButton20.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton20ActionPerformed(evt);
            }
        });

        GroupLayout filterLayout = new GroupLayout(this.filter.getContentPane());
        this.filter.getContentPane().setLayout(filterLayout);
        filterLayout.setHorizontalGroup(
                filterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(filterLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(filterLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(this.filter_hidden)
                                .addComponent(this.filter_projs, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.filter_text)
                                .addComponent(this.jButton18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton20, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        filterLayout.setVerticalGroup(
                filterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(filterLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.filter_projs, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.filter_hidden)
                        .addGap(9, 9, 9)
                        .addComponent(this.filter_text, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jButton18, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton19, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(this.jButton20, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        // Modal import dialog. The path field is read-only, so the file chooser behind jButton21
        // is the only way to fill it.
        this.importProject.setTitle("Import Project");
        this.importProject.setBackground(Color.lightGray);
        this.importProject.setMinimumSize(new Dimension(225, 180));
        this.importProject.setModal(true);
        this.importProject.setResizable(false);
        this.importProject.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                importProjectPropertyChange(evt);
            }
        });

        this.jButton21.setText("Select Project");
        this.jButton21.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton21ActionPerformed(evt);
            }
        });

        this.jTextField16.setEditable(false);
        // "Project Path" acts as the "nothing chosen" marker; jButton22ActionPerformed and
        // jMenuItem6ActionPerformed both compare against it.
        this.jTextField16.setText("Project Path");

        this.jButton22.setText("Import");
        this.jButton22.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton22ActionPerformed(evt);
            }
        });

        this.jButton23.setText("Close Without Saving");
        this.jButton23.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton23ActionPerformed(evt);
            }
        });

        GroupLayout importProjectLayout = new GroupLayout(this.importProject.getContentPane());
        this.importProject.getContentPane().setLayout(importProjectLayout);
        importProjectLayout.setHorizontalGroup(
                importProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(importProjectLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(importProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(this.jButton21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jTextField16)
                                .addComponent(this.jButton22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton23, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        importProjectLayout.setVerticalGroup(
                importProjectLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(importProjectLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jButton21, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jTextField16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton22, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton23, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(23, Short.MAX_VALUE))
        );

        // Two-tab sender setup: an SMTP tab with manual server credentials and a Google API tab.
        // Modal, so jMenuItem7ActionPerformed blocks until one of its buttons hides it.
        this.emailSettings.setTitle("Configure Sender Email");
        this.emailSettings.setMinimumSize(new Dimension(220, 530));
        this.emailSettings.setModal(true);
        this.emailSettings.setResizable(false);
        this.emailSettings.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                emailSettingsPropertyChange(evt);
            }
        });

        this.jPanel3.setMinimumSize(new Dimension(250, 471));

        // Busy label for the credential test. Its own property listener hides it on any property
        // change, and checkCredentialsActionPerformed shows it and repaints the dialog before the
        // blocking test.
        this.jLabel16.setText("Sending Email...");
        this.jLabel16.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jLabel16PropertyChange(evt);
            }
        });

        this.jLabel9.setText("SMTP Server");

        // Initial SMTP defaults. The host field is pre-filled, and port 465 matches what the SSL
        // handler sets.
        this.smtp_host.setText("smtp.gmail.com");

        this.jLabel10.setText("Email Address");

        this.jLabel11.setText("Password");

        this.jLabel13.setText("Port");

        this.smtp_port.setText("465");

        this.jLabel12.setText("Encryption Method");

        // The three encryption radio buttons are not in a ButtonGroup. Each handler clears the
        // other two by hand and sets the matching port.
        this.ssl_encrypt.setText("SSL Protocols");
        this.ssl_encrypt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ssl_encryptActionPerformed(evt);
            }
        });

        this.tls_encrypt.setText("TLS Protocols");
        this.tls_encrypt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tls_encryptActionPerformed(evt);
            }
        });

        this.none_encrypt.setText("None");
        this.none_encrypt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                none_encryptActionPerformed(evt);
            }
        });

        this.jButton24.setText("Save & Close");
        this.jButton24.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton24ActionPerformed(evt);
            }
        });

        this.checkCredentials.setText("Check Credentials");
        this.checkCredentials.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkCredentialsActionPerformed(evt);
            }
        });

        this.resetEmailConfig.setText("Reset");
        this.resetEmailConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetEmailConfigActionPerformed(evt);
            }
        });

        this.jButton27.setText("Close Without Saving");
        this.jButton27.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton27ActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(this.jButton27, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
                                .addComponent(this.resetEmailConfig, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.checkCredentials, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton24, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.smtp_port)
                                .addComponent(this.smtp_pass)
                                .addComponent(this.smtp_email)
                                .addComponent(this.smtp_host)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup()
                                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(this.none_encrypt)
                                                .addComponent(this.tls_encrypt)
                                                .addComponent(this.jLabel9, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(this.jLabel16)
                                                .addComponent(this.jLabel10)
                                                .addComponent(this.jLabel11)
                                                .addComponent(this.jLabel13)
                                                .addComponent(this.jLabel12)
                                                .addComponent(this.ssl_encrypt))
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jLabel16)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jLabel9)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.smtp_host, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jLabel10)
                        .addGap(4, 4, 4)
                        .addComponent(this.smtp_email, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.smtp_pass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.smtp_port, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jLabel12)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.ssl_encrypt)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.tls_encrypt)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.none_encrypt)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jButton24)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.checkCredentials, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.resetEmailConfig, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton27, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(45, Short.MAX_VALUE))
        );

        // The SMTP panel becomes the first tab, so it is the one shown when the dialog opens.
        this.jTabbedPane1.addTab("SMTP", this.jPanel3);

        this.jLabel14.setText("Sender Email:");

        // Shown until something else writes the connected account into this public label.
        this.google_user.setText("--");

        this.connectWithGoogle.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        this.connectWithGoogle.setText("Connect With Google API");
        this.connectWithGoogle.setMinimumSize(new Dimension(95, 23));
        this.connectWithGoogle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connectWithGoogleActionPerformed(evt);
            }
        });

        this.jButton31.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        this.jButton31.setText("Save & Close");
        this.jButton31.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton31ActionPerformed(evt);
            }
        });

        this.jButton32.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        this.jButton32.setText("Send Test Email");
        this.jButton32.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton32ActionPerformed(evt);
            }
        });

        this.jButton33.setFont(new Font("Lucida Grande", 0, 12)); // NOI18N
        this.jButton33.setText("Close Without Saving");
        this.jButton33.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton33ActionPerformed(evt);
            }
        });

        this.sendByGoogle.setFont(new Font("Lucida Grande", 0, 10)); // NOI18N
        this.sendByGoogle.setText("Send Email Using Google API");

        // Shared busy label for the Google tab. Its text switches between connecting and sending,
        // and jMenuItem7ActionPerformed hides it whenever the dialog opens.
        this.jLabel2.setText("Sending Email...");

        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(this.jLabel14)
                                .addComponent(this.google_user)
                                .addComponent(this.jLabel2)
                                .addComponent(this.connectWithGoogle, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addComponent(this.jButton31, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton33, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton32, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.sendByGoogle, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE))
                        .addContainerGap(7, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jLabel2)
                        .addGap(4, 4, 4)
                        .addComponent(this.jLabel14, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.google_user, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.sendByGoogle)
                        .addGap(1, 1, 1)
                        .addComponent(this.connectWithGoogle, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton31, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton32, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton33, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 292, Short.MAX_VALUE))
        );

        this.jTabbedPane1.addTab("Google API", this.jPanel4);

        GroupLayout emailSettingsLayout = new GroupLayout(this.emailSettings.getContentPane());
        this.emailSettings.getContentPane().setLayout(emailSettingsLayout);
        emailSettingsLayout.setHorizontalGroup(
                emailSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jTabbedPane1, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
        );
        emailSettingsLayout.setVerticalGroup(
                emailSettingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(emailSettingsLayout.createSequentialGroup()
                        .addComponent(this.jTabbedPane1)
                        .addContainerGap())
        );

        // Modal checksum dialog. Picking a project loads its current algorithm, and jButton28
        // starts the change by showing the processing dialog.
        this.checksum.setTitle("Checksum Manager");
        this.checksum.setMinimumSize(new Dimension(208, 180));
        this.checksum.setModal(true);
        this.checksum.setResizable(false);
        this.checksum.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                checksumPropertyChange(evt);
            }
        });

        // Each selection change loads that project's current algorithm into the algo combo through
        // AppManager.setChecksum.
        this.projects.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                projectsItemStateChanged(evt);
            }
        });

        // The selected string ("sha256" or "md5") is passed unchanged to checkChecksumAlgo and
        // saveChecksumAlgo.
        this.algo.setModel(new DefaultComboBoxModel<String>(new String[]{"sha256", "md5"}));

        this.jButton28.setText("Save & Close");
        this.jButton28.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton28ActionPerformed(evt);
            }
        });

        this.jButton29.setText("Close Without Saving");
        this.jButton29.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton29ActionPerformed(evt);
            }
        });

        GroupLayout checksumLayout = new GroupLayout(this.checksum.getContentPane());
        this.checksum.getContentPane().setLayout(checksumLayout);
        checksumLayout.setHorizontalGroup(
                checksumLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(checksumLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(checksumLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(this.projects, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.algo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton28, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jButton29, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        checksumLayout.setVerticalGroup(
                checksumLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(checksumLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.projects, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.algo, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton28, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jButton29, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Modal confirmation opened by checkDirPathDifference when a directory row's path differs
        // from the stored one. It blocks the save loop until one of its two buttons is pressed.
        this.changePathConfirmation.setTitle("Change Directory");
        this.changePathConfirmation.setMinimumSize(new Dimension(403, 418));
        this.changePathConfirmation.setModal(true);
        this.changePathConfirmation.setResizable(false);
        this.changePathConfirmation.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                changePathConfirmationPropertyChange(evt);
            }
        });

        this.jLabel5.setText("Change Path From");

        // Read-only. It holds the previously stored path, which jButton35ActionPerformed copies
        // back into the row when the change is refused.
        this.dirfrom.setEditable(false);
        this.dirfrom.setColumns(20);
        this.dirfrom.setRows(5);
        this.jScrollPane1.setViewportView(this.dirfrom);

        this.jLabel17.setText("To");

        this.dirTo.setEditable(false);
        this.dirTo.setColumns(20);
        this.dirTo.setRows(5);
        this.jScrollPane3.setViewportView(this.dirTo);

        this.jButton34.setText("Change Path");
        this.jButton34.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton34ActionPerformed(evt);
            }
        });

        this.jButton35.setText("Do Not Change Path");
        this.jButton35.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton35ActionPerformed(evt);
            }
        });

        GroupLayout changePathConfirmationLayout = new GroupLayout(this.changePathConfirmation.getContentPane());
        this.changePathConfirmation.getContentPane().setLayout(changePathConfirmationLayout);
        changePathConfirmationLayout.setHorizontalGroup(
                changePathConfirmationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(changePathConfirmationLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(changePathConfirmationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
                                .addComponent(this.jScrollPane3)
                                .addGroup(changePathConfirmationLayout.createSequentialGroup()
                                        .addGroup(changePathConfirmationLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.jLabel5)
                                                .addComponent(this.jLabel17)
                                                .addComponent(this.jButton34, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.jButton35, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
        );
        changePathConfirmationLayout.setVerticalGroup(
                changePathConfirmationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(changePathConfirmationLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)
                        .addComponent(this.jLabel17)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jScrollPane3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(this.jButton34)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jButton35)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The user cannot close it. processingWindowGainedFocus saves the algorithm change and
        // then hides it.
        this.processing.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.processing.setTitle("Processing...");
        this.processing.setMinimumSize(new Dimension(220, 85));
        // Excluded from application modality, so it can still take focus and run its handler while
        // the modal checksum dialog is open.
        this.processing.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        this.processing.setResizable(false);
        // The checksum work starts when this dialog gains focus, which happens right after
        // jButton28ActionPerformed shows it. Lost focus needs no action.
        this.processing.addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {
                processingWindowGainedFocus(evt);
            }

            public void windowLostFocus(WindowEvent evt) {
            }
        });
        this.processing.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                processingPropertyChange(evt);
            }
        });

        this.jPanel5.setPreferredSize(new Dimension(200, 100));

        this.lab_1.setText("Reading Files, please wait ...");

        GroupLayout jPanel5Layout = new GroupLayout(this.jPanel5);
        this.jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.lab_1, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                        .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.lab_1)
                        .addGap(5, 5, 5))
        );

        GroupLayout processingLayout = new GroupLayout(this.processing.getContentPane());
        this.processing.getContentPane().setLayout(processingLayout);
        processingLayout.setHorizontalGroup(
                processingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(processingLayout.createSequentialGroup()
                        .addComponent(this.jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        processingLayout.setVerticalGroup(
                processingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(processingLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jPanel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(44, Short.MAX_VALUE))
        );

        // Scan console that the user cannot close. Because it is application-modal,
        // runNowActionPerformed blocks on setVisible until consoleWindowGainedFocus finishes the
        // scan and hides it.
        this.console.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.console.setTitle("Scanner Console");
        this.console.setMinimumSize(new Dimension(600, 322));
        this.console.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.console.setResizable(false);
        this.console.addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent evt) {
                consoleWindowGainedFocus(evt);
            }

            public void windowLostFocus(WindowEvent evt) {
            }
        });
        this.console.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                consolePropertyChange(evt);
            }
        });

        // Minimum, preferred and maximum are all 350×300, so the scroll pane's size is pinned
        // however the console layout stretches.
        this.jScrollPane9.setMaximumSize(new Dimension(350, 300));
        this.jScrollPane9.setMinimumSize(new Dimension(350, 300));
        this.jScrollPane9.setPreferredSize(new Dimension(350, 300));

        // Read-only log that UpdateResult appends to; word wrapping avoids horizontal scrolling
        // for long lines.
        this.jTextArea1.setEditable(false);
        this.jTextArea1.setColumns(20);
        this.jTextArea1.setLineWrap(true);
        this.jTextArea1.setRows(5);
        this.jTextArea1.setWrapStyleWord(true);
        // The caret policy is applied from a listener, so it is in place before UpdateResult
        // appends text.
        this.jTextArea1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jTextArea1PropertyChange(evt);
            }
        });
        this.jScrollPane9.setViewportView(this.jTextArea1);

        GroupLayout consoleLayout = new GroupLayout(this.console.getContentPane());
        this.console.getContentPane().setLayout(consoleLayout);
        consoleLayout.setHorizontalGroup(
                consoleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 600, Short.MAX_VALUE)
                .addGroup(consoleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.jScrollPane9, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
        );
        consoleLayout.setVerticalGroup(
                consoleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 322, Short.MAX_VALUE)
                .addGroup(consoleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(this.jScrollPane9, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE))
        );

        // Blocks closing through the window frame. In this class only its OK button hides it,
        // after saving the history and reports paths.
        this.paths.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.paths.setTitle("Set Paths");
        this.paths.setMinimumSize(new Dimension(420, 250));
        this.paths.setModal(true);
        this.paths.setResizable(false);
        this.paths.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                pathsPropertyChange(evt);
            }
        });

        this.jLabel3.setText("History Path");

        // Both path fields are read-only. They are filled by the Browse buttons or by the
        // default-path label listener.
        this.hPath.setEditable(false);

        this.jButton1.setText("Browse");
        this.jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        this.jLabel4.setText("Reports Path");

        this.rPath.setEditable(false);

        this.jButton2.setText("Browse");
        this.jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        this.jButton3.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        this.jButton3.setText("OK");
        this.jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        this.defaultPathString.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        this.defaultPathString.setForeground(new Color(255, 0, 51));
        // The listener recomputes the default path and updates this label (and, off macOS, both
        // path fields) on every property change of the label.
        this.defaultPathString.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                defaultPathStringPropertyChange(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(this.jPanel6);
        this.jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(this.defaultPathString, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel6Layout.createSequentialGroup()
                                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(jPanel6Layout.createSequentialGroup()
                                                        .addComponent(this.jLabel3)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addComponent(this.hPath, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(jPanel6Layout.createSequentialGroup()
                                                        .addComponent(this.jLabel4)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(this.rPath)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.jButton3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.jButton1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.jButton2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addContainerGap(16, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jLabel3)
                                .addComponent(this.hPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jButton1))
                        .addGap(24, 24, 24)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(this.jLabel4)
                                .addComponent(this.rPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.jButton2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jButton3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.defaultPathString, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(124, Short.MAX_VALUE)));

        GroupLayout pathsLayout = new GroupLayout(this.paths.getContentPane());
        this.paths.getContentPane().setLayout(pathsLayout);
        pathsLayout.setHorizontalGroup(
                pathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pathsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        pathsLayout.setVerticalGroup(
                pathsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pathsLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // Window closing is handled by formWindowClosing → decideOnClosing, which can refuse when
        // there are unsaved edits.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setTitle("Fixity 1.1");
        this.setBackground(new Color(241, 241, 241));
        this.setForeground(new Color(241, 241, 241));
        this.setResizable(false);
        // windowClosed only prints a line; exiting happens in decideOnClosing through System.exit.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        this.projectsPanel.setBorder(BorderFactory.createTitledBorder("Projects"));
        this.projectsPanel.setMinimumSize(new Dimension(199, 350));
        this.projectsPanel.setPreferredSize(new Dimension(199, 350));

        // Single selection. Mouse clicks and Up/Down key releases both lead to changeProject,
        // which may snap the selection back.
        this.projectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.projectList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                projectListMouseClicked(evt);
            }
        });
        this.projectList.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                projectListKeyReleased(evt);
            }
        });
        this.jScrollPane2.setViewportView(this.projectList);

        GroupLayout projectsPanelLayout = new GroupLayout(this.projectsPanel);
        this.projectsPanel.setLayout(projectsPanelLayout);
        projectsPanelLayout.setHorizontalGroup(
                projectsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane2, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)
        );
        projectsPanelLayout.setVerticalGroup(
                projectsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(projectsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.jScrollPane2)
                        .addContainerGap())
        );

        this.schedulingPanel.setBorder(BorderFactory.createTitledBorder("Scheduling"));

        // The three schedule radio buttons are not grouped either; their handlers deselect the
        // others and show the controls each mode needs.
        this.monthly_schedule.setText("Monthly");
        this.monthly_schedule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                monthly_scheduleActionPerformed(evt);
            }
        });

        this.weekly_schedule.setText("Weekly");
        this.weekly_schedule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                weekly_scheduleActionPerformed(evt);
            }
        });

        this.daily_schedule.setText("Daily");
        this.daily_schedule.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daily_scheduleActionPerformed(evt);
            }
        });

        this.label_runtime.setText("Scheduler Run Time:");

        // The date model steps by minutes and the editor shows only "HH:mm", so just the time of
        // day is visible and editable. No minimum or maximum is set.
        this.scheduler_runtime.setModel(new SpinnerDateModel(new Date(1500453067281L), null, null, Calendar.MINUTE));
        this.scheduler_runtime.setEditor(new JSpinner.DateEditor(this.scheduler_runtime, "HH:mm"));
        this.scheduler_runtime.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                scheduler_runtimeStateChanged(evt);
            }
        });

        this.label_runon.setText("Scheduler Run On");

        // Day-of-month number from 1 to 31, starting at 1 with step 1. It is visible only in
        // monthly mode.
        this.scheduler_runOn.setModel(new SpinnerNumberModel(1, 1, 31, 1));
        this.scheduler_runOn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                scheduler_runOnStateChanged(evt);
            }
        });

        this.runWhenOnBatteryPower.setText("Run when on battery power");
        this.runWhenOnBatteryPower.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runWhenOnBatteryPowerActionPerformed(evt);
            }
        });

        this.runUponRestart.setText("If missed, run upon restart");
        this.runUponRestart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runUponRestartActionPerformed(evt);
            }
        });

        this.emailUponWarning.setText("Email only upon warning or failure");
        this.emailUponWarning.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                emailUponWarningActionPerformed(evt);
            }
        });

        this.label_lastcheck.setText("Last Checked:");

        this.last_checked.setText("---");

        // Weekday names in Monday-first order, shown only in weekly mode. Any selection marks the
        // project unsaved.
        this.runOnWeekly.setModel(new DefaultComboBoxModel<String>(new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"}));
        this.runOnWeekly.setMinimumSize(new Dimension(39, 20));
        this.runOnWeekly.setPreferredSize(new Dimension(39, 20));
        this.runOnWeekly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runOnWeeklyActionPerformed(evt);
            }
        });
        this.runOnWeekly.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                runOnWeeklyPropertyChange(evt);
            }
        });

        // Turning this on greys out the scheduler controls through disableSchedulerActions. The
        // email-on-warning box and this checkbox are left enabled.
        this.disableScheduleChkbox.setText("Disable Schedule");
        this.disableScheduleChkbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableScheduleChkboxActionPerformed(evt);
            }
        });

        GroupLayout schedulingPanelLayout = new GroupLayout(this.schedulingPanel);
        this.schedulingPanel.setLayout(schedulingPanelLayout);
        schedulingPanelLayout.setHorizontalGroup(
                schedulingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(schedulingPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(schedulingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.disableScheduleChkbox)
                                .addComponent(this.label_runtime)
                                .addComponent(this.monthly_schedule)
                                .addComponent(this.daily_schedule)
                                .addComponent(this.label_runon)
                                .addComponent(this.scheduler_runtime, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.scheduler_runOn, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.weekly_schedule)
                                .addComponent(this.label_lastcheck)
                                .addComponent(this.last_checked)
                                .addComponent(this.emailUponWarning)
                                .addComponent(this.runUponRestart)
                                .addGroup(schedulingPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(this.runOnWeekly, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.runWhenOnBatteryPower, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addContainerGap(14, Short.MAX_VALUE))
        );
        schedulingPanelLayout.setVerticalGroup(
                schedulingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(schedulingPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.monthly_schedule, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.weekly_schedule, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.daily_schedule)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.label_runtime)
                        .addGap(5, 5, 5)
                        .addComponent(this.scheduler_runtime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addComponent(this.label_runon)
                        .addGap(7, 7, 7)
                        .addComponent(this.scheduler_runOn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.runOnWeekly, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.disableScheduleChkbox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.runWhenOnBatteryPower)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.runUponRestart)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.emailUponWarning)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.label_lastcheck)
                        .addGap(2, 2, 2)
                        .addComponent(this.last_checked)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.directoryPanel.setBorder(BorderFactory.createTitledBorder("Directories"));
        this.directoryPanel.setMinimumSize(new Dimension(278, 350));
        this.directoryPanel.setPreferredSize(new Dimension(278, 350));

        // Adds an empty directory row through EntryList and marks the project unsaved.
        this.addDir.setText("Add more");
        this.addDir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDirActionPerformed(evt);
            }
        });

        this.jScrollPane5.setBorder(null);

        // jPanel2 and jPanel1 are public, start empty, and sit inside scroll panes. Their
        // GroupLayouts hold only a gap that reserves space.
        this.jPanel2.setMinimumSize(new Dimension(0, 0));
        this.jPanel2.setPreferredSize(new Dimension(245, 246));

        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 266, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 297, Short.MAX_VALUE)
        );

        this.jScrollPane5.setViewportView(this.jPanel2);

        GroupLayout directoryPanelLayout = new GroupLayout(this.directoryPanel);
        this.directoryPanel.setLayout(directoryPanelLayout);
        directoryPanelLayout.setHorizontalGroup(
                directoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, directoryPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(this.addDir))
                .addComponent(this.jScrollPane5, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
        );
        directoryPanelLayout.setVerticalGroup(
                directoryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(directoryPanelLayout.createSequentialGroup()
                        .addComponent(this.addDir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jScrollPane5)
                        .addContainerGap())
        );

        this.recipientPanel.setBorder(BorderFactory.createTitledBorder("Recipient Email Address"));
        this.recipientPanel.setMinimumSize(new Dimension(275, 350));
        this.recipientPanel.setPreferredSize(new Dimension(275, 350));

        this.addRec.setText("Add more");
        this.addRec.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addRecActionPerformed(evt);
            }
        });

        this.jScrollPane4.setBorder(null);
        this.jScrollPane4.setPreferredSize(new Dimension(246, 246));

        this.jPanel1.setPreferredSize(new Dimension(246, 246));

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 263, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 354, Short.MAX_VALUE)
        );

        this.jScrollPane4.setViewportView(this.jPanel1);

        GroupLayout recipientPanelLayout = new GroupLayout(this.recipientPanel);
        this.recipientPanel.setLayout(recipientPanelLayout);
        recipientPanelLayout.setHorizontalGroup(
                recipientPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane4, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, recipientPanelLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(this.addRec)
                        .addContainerGap())
        );
        recipientPanelLayout.setVerticalGroup(
                recipientPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(recipientPanelLayout.createSequentialGroup()
                        .addComponent(this.addRec)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.jScrollPane4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        this.jMenu1.setText("File");

        // Shortcuts use the platform menu modifier from the Toolkit, so they map to the usual menu
        // key on each system.
        this.jMenuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.jMenuItem2.setText("New Project");
        this.jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        this.jMenuItem2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jMenuItem2PropertyChange(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem2);

        this.saveSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.saveSettings.setText("Save Settings");
        this.saveSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveSettingsActionPerformed(evt);
            }
        });
        this.jMenu1.add(this.saveSettings);

        this.runNow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.runNow.setText("Run Now");
        this.runNow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runNowActionPerformed(evt);
            }
        });
        this.jMenu1.add(this.runNow);

        // Delete uses the menu modifier plus Backspace, and it still asks for confirmation.
        this.deleteProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.deleteProject.setText("Delete Project");
        this.deleteProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteProjectActionPerformed(evt);
            }
        });
        this.jMenu1.add(this.deleteProject);

        this.changeProjectName.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.changeProjectName.setText("Change Project Name");
        this.changeProjectName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeProjectNameActionPerformed(evt);
            }
        });
        this.jMenu1.add(this.changeProjectName);

        this.jMenuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.jMenuItem1.setText("About Fixity");
        this.jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem1);

        // Quit has no accelerator. Its handler repeats the unsaved-changes prompt that window
        // closing uses.
        this.jMenuItem13.setText("Quit Fixity");
        this.jMenuItem13.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem13ActionPerformed(evt);
            }
        });
        this.jMenu1.add(this.jMenuItem13);

        this.jMenuBar1.add(this.jMenu1);

        this.jMenu2.setText("Preferences");

        this.pref_fileFilters.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.pref_fileFilters.setText("Filter Files");
        this.pref_fileFilters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pref_fileFiltersActionPerformed(evt);
            }
        });
        this.jMenu2.add(this.pref_fileFilters);

        this.debugging.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.debugging.setText("Turn Debugging On");
        this.debugging.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                debuggingActionPerformed(evt);
            }
        });
        this.jMenu2.add(this.debugging);

        this.jMenuItem6.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.jMenuItem6.setText("Import Project");
        this.jMenuItem6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        this.jMenu2.add(this.jMenuItem6);

        this.jMenuItem7.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.jMenuItem7.setText("Email Settings");
        this.jMenuItem7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        this.jMenu2.add(this.jMenuItem7);

        this.pref_checksum.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        this.pref_checksum.setText("Select Checksum Algorithm");
        this.pref_checksum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pref_checksumActionPerformed(evt);
            }
        });
        this.jMenu2.add(this.pref_checksum);

        this.jMenuBar1.add(this.jMenu2);

        this.setJMenuBar(this.jMenuBar1);

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The four panels sit left to right — projects, scheduling, directories, recipients — each
        // at its preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.projectsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.schedulingPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.directoryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.recipientPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All four panels share one row; projects, directories and recipients prefer 413 pixels
        // high, and scheduling takes its natural height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.schedulingPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.projectsPanel, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                                .addComponent(this.directoryPanel, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                                .addComponent(this.recipientPanel, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE))
                        .addGap(22, 22, 22))
        );

        // Sizes the frame from the preferred sizes. The constructor's centring reads getSize()
        // afterwards, so this must stay the last step.
        this.pack();
    }

    /**
     * Monthly mode shows the day-of-month spinner under "Scheduler Run On" and hides the weekday
     * combo. Since the radio buttons are ungrouped, the other two are cleared here, and the change
     * marks the project unsaved.
     */
    private void monthly_scheduleActionPerformed(ActionEvent evt) {
        this.weekly_schedule.setSelected(false);
        this.daily_schedule.setSelected(false);
        this.runOnWeekly.setVisible(false);
        this.scheduler_runOn.setVisible(true);
        this.label_runon.setText("Scheduler Run On");
        this.label_runon.setVisible(true);
        this.unsaved = true;
    }

    /**
     * Resets to the description panel before opening; the modal dialog then blocks here until
     * closed.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        this.aboutBtnActions();
        this.about.setVisible(true);
    }

    /**
     * Only ACTIVATED events (clicks) open the browser; hover events are ignored. Any failure, such
     * as a desktop without browse support or a URL that is not a valid URI, is only logged.
     */
    private void aboutAreaHyperlinkUpdate(HyperlinkEvent evt) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(evt.getURL().toURI());
            } catch (Exception ex) {
                this.debug.errorLog(ex.getMessage());
            }
        }
    }

    /**
     * Made read-only HTML on every property change. If the page load throws, only the error is
     * logged and the fixed HTML below still fills the pane.
     */
    private void aboutAreaPropertyChange(PropertyChangeEvent evt) {
        this.aboutArea.setEditable(false);
        this.aboutArea.setContentType("text/html");
        try {
            this.aboutArea.setPage("https://www.acmepreservation.example/products/fixity/");
        } catch (IOException ex) {
            this.debug.errorLog(ex.getMessage());
        }
        // The first paragraph includes the version copied from Messages in the constructor.
        this.aboutArea.setText("<html><p>Acme Preservation Fixity  " + this.version + "</p> "
                + "<p>Fixity was developed by Acme Preservation and can be found at <a href='https://www.acmepreservation.example/products/fixity/'>www.acmepreservation.example/products/fixity/</a></p></br> "
                + "<p>Fixity is a utility for the documentation and regular review of stored files. Fixity scans a folder or directory, creating a manifest of the files including their file paths and their checksums, against which a regular comparative analysis can be run. Fixity monitors file integrity through generation and validation of checksums, and file attendance through monitoring and reporting on new, missing, moved and renamed files. Fixity emails a report to the user documenting flagged items along with the reason for a flag, such as that a file has been moved to a new location in the directory, has been edited, or has failed a checksum comparison for other reasons. Supplementing tools like BagIt that review files at points of exchange, when run regularly Fixity becomes a powerful tool for monitoring digital files in repositories, servers, and other long-term storage locations.</p></html>");
    }

    private void aboutBtnActionPerformed(ActionEvent evt) {
        this.aboutBtnActions();
    }

    /**
     * Shows the description panel and makes the other two buttons active. The Close button and
     * window closing call it as well, so the dialog always reopens on this panel.
     */
    private void aboutBtnActions() {
        this.authorPanel.setVisible(false);
        this.contactPanel.setVisible(false);
        this.licBtn.setEnabled(true);
        this.contactBtn.setEnabled(true);
        this.aboutBtn.setEnabled(false);
        this.aboutPanel.setVisible(true);
    }

    /**
     * Shows the author and license panel; its own button is disabled as the current tab.
     */
    private void licBtnActionPerformed(ActionEvent evt) {
        this.authorPanel.setVisible(true);
        this.aboutPanel.setVisible(false);
        this.contactPanel.setVisible(false);
        this.licBtn.setEnabled(false);
        this.contactBtn.setEnabled(true);
        this.aboutBtn.setEnabled(true);
    }

    /**
     * Shows the contact panel; its own button is disabled as the current tab.
     */
    private void contactBtnActionPerformed(ActionEvent evt) {
        this.authorPanel.setVisible(false);
        this.aboutPanel.setVisible(false);
        this.contactPanel.setVisible(true);
        this.licBtn.setEnabled(true);
        this.contactBtn.setEnabled(false);
        this.aboutBtn.setEnabled(true);
    }

    private void authorAreaHyperlinkUpdate(HyperlinkEvent evt) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(evt.getURL().toURI());
            } catch (Exception ex) {
                this.debug.errorLog(ex.getMessage());
            }
        }
    }

    private void authorAreaPropertyChange(PropertyChangeEvent evt) {
        String thisYear = new SimpleDateFormat("yyyy").format(new Date());
        this.authorArea.setEditable(false);
        this.authorArea.setContentType("text/html");
        this.authorArea.setText("<html><p>Fixity Copyright and License</p>"
                + "<p>Copyright (C) 2013-" + thisYear + ". All rights reserved. www.acmepreservation.example, info@acmepreservation.example</p><br/>        "
                + "<p>Fixity is a utility for the documentation and regular review of stored files. Fixity scans a folder or directory, creating a manifest of the files including their file paths and their checksums, against which a regular comparative analysis can be run. Fixity monitors file integrity through generation and validation of checksums, and file attendance through monitoring and reporting on new, missing, moved and renamed files. Fixity emails a report to the user documenting flagged items along with the reason for a flag, such as that a file has been moved to a new location in the directory, has been edited, or has failed a checksum comparison for other reasons. Supplementing tools like BagIt that review files at points of exchange, when run regularly Fixity becomes a powerful tool for monitoring digital files in repositories, servers, and other long-term storage locations.</p>"
                + "</html>");
        // Moves the caret to the start so the scroll pane shows the top of the text after it is
        // replaced.
        this.authorArea.setCaretPosition(0);
    }

    private void authorPanelPropertyChange(PropertyChangeEvent evt) {
    }

    private void contactAreaHyperlinkUpdate(HyperlinkEvent evt) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.browse(evt.getURL().toURI());
            } catch (Exception ex) {
                this.debug.errorLog(ex.getMessage());
            }
        }
    }

    /**
     * Same pattern as the description pane: a failed page load is logged, and the fixed HTML below
     * fills the pane either way.
     */
    private void contactAreaPropertyChange(PropertyChangeEvent evt) {
        this.contactArea.setEditable(false);
        this.contactArea.setContentType("text/html");
        try {
            this.contactArea.setPage("https://groups.google.com/forum/#!forum/fixity-users");
        } catch (IOException ex) {
            this.debug.errorLog(ex.getMessage());
        }
        this.contactArea.setText("<html><p>Join the Fixity Google Group at <a href='https://groups.google.com/forum/#!forum/fixity-users'>groups.google.com/forum/#!forum/fixity-users</a></p><p>Please send questions, comments or feedback to fixity@acmepreservation.example.</p></br></html>");
    }

    private void contactPanelPropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * "1" puts the name dialog in new-project mode. While edits are unsaved the dialog is not
     * opened, and the save_other_projects message is shown instead.
     */
    private void jMenuItem2ActionPerformed(ActionEvent evt) {
        this.createType.setText("1");
        if (!this.unsaved) {
            this.createProject.setVisible(true);
        } else {
            createJOptionPane(this.messages.save_other_projects, "error", "Fixity");
        }
    }

    /**
     * AppManager fills the rename dialog's fields before the name field is reset to its
     * placeholder. The modal dialog then blocks here.
     */
    private void changeProjectNameActionPerformed(ActionEvent evt) {
        this.appManager.setRenameProjectName();
        this.proj_name.setText("Add New Name");
        this.renameProject.setVisible(true);
    }

    private void jButton16ActionPerformed(ActionEvent evt) {
        this.renameProject.setVisible(false);
    }

    /**
     * Cancel in import mode ("2") closes the dialog and reports an invalid project name, so no
     * import happens. In new-project mode it only closes.
     */
    private void jButton14ActionPerformed(ActionEvent evt) {
        if(this.createType.getText().equals("2")){
            this.createProject.setVisible(false);
            createJOptionPane(this.messages.in_valid_project_name, "error", "Fixity");
        }
        else{
            this.createProject.setVisible(false);
        }
        
    }

    /**
     * Resets to the description panel before hiding, matching the window-close handler.
     */
    private void jButton17ActionPerformed(ActionEvent evt) {
        this.aboutBtnActions();
        this.about.setVisible(false);
    }

    private void jButton20ActionPerformed(ActionEvent evt) {
        this.filter.setVisible(false);
    }

    /**
     * The confirmation names the selected project. If the dialog is closed without a choice,
     * getValue() is null and nothing happens.
     */
    private void deleteProjectActionPerformed(ActionEvent evt) {
        JOptionPane optionPane = new JOptionPane(this.messages.sure_delete + this.projectList.getSelectedValue() + "?", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = optionPane.createDialog("Delete Project?");

        // load image icon
        ImageIcon img = new ImageIcon(Fixity.class.getResource("/avp/fixity/resources/avpreserve.png"));
        // set  image to the dialog
        dialog.setIconImage(img.getImage());

        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);

        if (optionPane.getValue() != null) {
            // The chosen value is an Integer option code, so its string form converts back to
            // compare with YES_OPTION.
            int n = Integer.valueOf(optionPane.getValue().toString());
            if (n == JOptionPane.YES_OPTION) {
                // unsaved is cleared before the delete so pending edits of the removed project no
                // longer block new-project creation or quitting.
                this.unsaved = false;
                this.appManager.deleteProject(this.projectList.getSelectedValue());
            }
        }
    }

    /**
     * The checks run in a fixed order: recipients, email configuration, directories, path
     * existence, per-directory change confirmation, then existence again. Each failure shows a
     * message and returns with unsaved untouched, which runNowActionPerformed relies on to detect
     * a failed save.
     */
    private void saveSettingsActionPerformed(ActionEvent evt) {
       String project = this.projectList.getSelectedValue();
       if (!this.appManager.checkRecipients()) {
            // popup for information
            this.createJOptionPane(this.messages.invalid_email_given, "warning", "Error");
            return;
        }
       // Email configuration is checked only when AppManager reports recipients. Code 1 asks for
       // SMTP preferences, 2 for the Google API, and any other value passes.
       if(this.appManager.has_recipients){
           int conRes = this.appManager.checkConfig();
           if (conRes==1) {
                // popup for information
                this.createJOptionPane(this.messages.configure_email_pref, "warning", "Email Validation");
                return;
            }
           else if(conRes==2){
                // popup for information
                this.createJOptionPane(this.messages.configure_google_api, "warning", "Email Validation");
                return;
            }
       }
       if (!this.appManager.checkProjectDirectories()) {
            // popup for information
            this.createJOptionPane(this.messages.no_directories, "error", "Error");
            return;
        }
        // check that all directory paths exist
       String validPaths = this.appManager.checkValidPaths();
       if(!validPaths.equals("")){
           this.createJOptionPane(this.messages.path_not_found 
                            + "<br/>Path: " + validPaths + "</p></body></html>", "warning", "Error");
           return;
       }
       // get all the directories list
       List<Entry> dirs = this.list.getList();
       // Each row whose path differs from the stored one opens the modal confirmation, which may
       // restore the old path. That is why existence is checked a second time after the loop.
       for (Entry dir : dirs) {
           checkDirPathDifference(dir, dir.getId());
       }
       validPaths = this.appManager.checkValidPaths();
       if(!validPaths.equals("")){
           this.createJOptionPane(this.messages.path_not_found 
                            + "<br/>Path: " + validPaths + "</p></body></html>", "warning", "Error");
           return;
       }
       // unsaved is cleared only after the save and the success message, so reaching the end of
       // this method is the only way it turns false.
       this.appManager.saveProject(project, true);
       this.createJOptionPane(this.messages.settings_saved + project + ".", "info", "Success");
       this.unsaved = false;
       
    }

    /**
     * Quiet variant for changeProject. It compares against the named project instead of the
     * selection and only reports whether the path changed. It still sets cfield, like the other
     * overload.
     */
    private Boolean checkDirPathDifference(Entry field, String pathId, String projname) {
        this.cfield = field;
        String dir = field.getTextField();
        if (dir != null && !dir.equals("")) {
            String response = this.appManager.checkPathDiff(dir, pathId, projname);
            if (!response.equals("")) {
                // the path has been changed
                return true;
            }
        }
        return false;
    }
    /**
     * cfield is set before the dialog may open so that jButton35ActionPerformed knows which row to
     * restore. Rows with null or empty paths are skipped.
     */
    private void checkDirPathDifference(Entry field, String pathId) {
        this.cfield = field;
        String dir = field.getTextField();
        if (dir != null && !dir.equals("")) {
            // checkPathDiff returns the previously stored path when it differs, and "" otherwise.
            String response = this.appManager.checkPathDiff(dir, pathId, 
                                                            this.projectList.getSelectedValue());
            if (!response.equals("")) {
                // confirmation for path change
                // show the popup window populated with from and to
                this.dirfrom.setText(response);
                this.dirTo.setText(dir);
                // Modal, so the save loop waits here; the "from" area keeps the stored path and
                // the "to" area the row's current text.
                this.changePathConfirmation.setVisible(true);
            }
        }
    }

    /**
     * Loads the current filter settings into the dialog before it opens.
     */
    private void pref_fileFiltersActionPerformed(ActionEvent evt) {
        this.appManager.setFileFilters();
        this.filter.setVisible(true);
    }

    private void jMenuItem6ActionPerformed(ActionEvent evt) {
        // Resets the path field to its placeholder so a file chosen in an earlier import is not
        // reused by mistake.
        this.jTextField16.setText("Project Path");
        this.importProject.setVisible(true);
    }

    /**
     * AppManager fills the email fields first; the Google tab's busy label is hidden until a
     * connect or test action shows it.
     */
    private void jMenuItem7ActionPerformed(ActionEvent evt) {
        this.appManager.setEmailFields();
        this.jLabel2.setVisible(false);
        this.emailSettings.setVisible(true);
    }

    /**
     * Loads the algorithm settings into the checksum dialog before it opens.
     */
    private void pref_checksumActionPerformed(ActionEvent evt) {
        this.appManager.setChecksumAlgorithm();
        this.checksum.setVisible(true);
    }

    private void jButton23ActionPerformed(ActionEvent evt) {
        this.importProject.setVisible(false);
    }

    private void jButton27ActionPerformed(ActionEvent evt) {
        this.emailSettings.setVisible(false);
    }

    private void jButton29ActionPerformed(ActionEvent evt) {
        this.checksum.setVisible(false);
    }

    private void jButton33ActionPerformed(ActionEvent evt) {
        this.emailSettings.setVisible(false);
    }

    /**
     * Same recentring as the other dialogs: any bound property change places the dialog over the
     * main frame.
     */
    private void aboutPropertyChange(PropertyChangeEvent evt) {
        this.about.setLocationRelativeTo(this);
    }

    private void createProjectPropertyChange(PropertyChangeEvent evt) {
        this.createProject.setLocationRelativeTo(this);
    }

    private void renameProjectPropertyChange(PropertyChangeEvent evt) {
        this.renameProject.setLocationRelativeTo(this);
    }

    private void filterPropertyChange(PropertyChangeEvent evt) {
        this.filter.setLocationRelativeTo(this);
    }

    private void importProjectPropertyChange(PropertyChangeEvent evt) {
        this.importProject.setLocationRelativeTo(this);
    }

    private void emailSettingsPropertyChange(PropertyChangeEvent evt) {
        this.emailSettings.setLocationRelativeTo(this);
    }

    private void checksumPropertyChange(PropertyChangeEvent evt) {
        this.checksum.setLocationRelativeTo(this);
    }

    /**
     * SSL selects port 465; TLS and None below both select 587. Choosing a mode overwrites any
     * port the user typed.
     */
    private void ssl_encryptActionPerformed(ActionEvent evt) {
        this.tls_encrypt.setSelected(false);
        this.none_encrypt.setSelected(false);
        this.smtp_port.setText("465");
    }

    private void tls_encryptActionPerformed(ActionEvent evt) {
        this.ssl_encrypt.setSelected(false);
        this.none_encrypt.setSelected(false);
        this.smtp_port.setText("587");
    }

    private void none_encryptActionPerformed(ActionEvent evt) {
        this.tls_encrypt.setSelected(false);
        this.ssl_encrypt.setSelected(false);
        this.smtp_port.setText("587");
    }

    /**
     * The label is shown and the dialog repainted synchronously with update(getGraphics()),
     * because the test email is sent on the event thread and no repaint would happen until it
     * returns. Host, port and email address are validated in that order before sending.
     */
    private void checkCredentialsActionPerformed(ActionEvent evt) {
        this.jLabel16.setVisible(true);
        this.emailSettings.update(this.emailSettings.getGraphics());
        // check if the fields are validated
        if(this.smtp_host.getText() == null || this.smtp_host.getText().equals("")){
            this.createJOptionPane(this.messages.invalid_smtp_given, "warning", "Error");
        }
        else if(this.smtp_port.getText() == null || this.smtp_port.getText().equals("")){
            this.createJOptionPane(this.messages.invalid_port_given, "warning", "Error");
        }
        else{
            // validate email
            if(this.appManager.validateEmail(this.smtp_email.getText())){
                // send test email
                if(this.appManager.sendTestEmail("smtp")){
                    // popup for information
                    this.createJOptionPane(this.messages.got_testing_email, "info", "Check Credentials");
                }else{
                    // popup for giving an error
                    this.createJOptionPane(this.messages.testing_email_error, "error", "Error");
                }
            }else{
                // popup for information
                this.createJOptionPane(this.messages.invalid_email_given, "warning", "Error");
            }
            // Hidden only after the test runs. On the host and port error branches nothing here
            // hides it; the label's own property listener hides it on any property change.
            this.jLabel16.setVisible(false);
        }
        
    }

    private void jLabel16PropertyChange(PropertyChangeEvent evt) {
        this.jLabel16.setVisible(false);
    }

    /**
     * Same validation order as the credential check, but without sending mail. The dialog closes
     * only after AppManager saves a valid configuration.
     */
    private void jButton24ActionPerformed(ActionEvent evt) {
        // check if the fields are validated
        if(this.smtp_host.getText() == null || this.smtp_host.getText().equals("")){
            this.createJOptionPane(this.messages.invalid_smtp_given, "warning", "Error");
        }
        else if(this.smtp_port.getText() == null || this.smtp_port.getText().equals("")){
            this.createJOptionPane(this.messages.invalid_port_given, "warning", "Error");
        }
        else{
            // validate email
            if(this.appManager.validateEmail(this.smtp_email.getText())){
                // save config
                this.appManager.saveEmailSettings();
                // popup for information
                this.createJOptionPane(this.messages.email_save_success, "info", "Fixity");
                this.emailSettings.setVisible(false);
            }else{
                // popup for information
                this.createJOptionPane(this.messages.invalid_email_given, "warning", "Error");
            }
        }
    }

    /**
     * Clears all four SMTP fields to empty strings rather than to the initial defaults, so Save
     * will then fail the host check until something is entered.
     */
    private void resetEmailConfigActionPerformed(ActionEvent evt) {
        this.smtp_host.setText("");
        this.smtp_email.setText("");
        this.smtp_pass.setText("");
        this.smtp_port.setText("");
    }

    /**
     * The menu item only tells AppManager to save the debugging setting; this class keeps no
     * debugging state of its own.
     */
    private void debuggingActionPerformed(ActionEvent evt) {
        this.appManager.saveDebugging();
    }

    private void runOnWeeklyPropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Weekly mode hides the day spinner, shows the weekday combo and relabels the row "Scheduler
     * Run Every". It marks the project unsaved.
     */
    private void weekly_scheduleActionPerformed(ActionEvent evt) {
        this.monthly_schedule.setSelected(false);
        this.daily_schedule.setSelected(false);
        this.runOnWeekly.setVisible(true);
        this.scheduler_runOn.setVisible(false);
        this.label_runon.setText("Scheduler Run Every");
        this.label_runon.setVisible(true);
        this.unsaved = true;
    }

    /**
     * Daily mode hides both the day spinner and the weekday combo along with their label, so only
     * the run time stays.
     */
    private void daily_scheduleActionPerformed(ActionEvent evt) {
        this.weekly_schedule.setSelected(false);
        this.monthly_schedule.setSelected(false);
        this.runOnWeekly.setVisible(false);
        this.scheduler_runOn.setVisible(false);
        this.label_runon.setVisible(false);
        this.unsaved = true;
    }

    /**
     * checkExistingProject returning false rejects the typed name for both modes. In mode "1" the
     * project is created, the index AppManager returns becomes lastCreatedIndex, and the project
     * stays unsaved until Save. Any other mode starts the import.
     */
    private void jButton13ActionPerformed(ActionEvent evt) {
        String type = this.createType.getText();
        if(!this.appManager.checkExistingProject(this.projName.getText())){
            this.createProject.setVisible(false);
            createJOptionPane(this.messages.in_valid_project_name, "error", "Fixity");
            return;
        }
        if(type.equals("1")){
            this.lastCreatedIndex = this.appManager.createProject(this.projName.getText());
            this.unsaved = true;
            this.createProject.setVisible(false);
        }
        else{
            this.createProject.setVisible(false);
            importProject();
        }
    }

    private void formWindowClosing(WindowEvent evt) {
        decideOnClosing();
    }

    /**
     * With unsaved edits, only an explicit NO exits. YES or dismissing the prompt returns and
     * keeps the window open. Every exit path shuts down the database through AppManager and
     * disposes the frame before System.exit(1).
     */
    private void decideOnClosing() {
        System.out.println("Fixity closing...");
        if (this.unsaved) {
            JOptionPane optionPane = new JOptionPane(this.messages.close_unsaved, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = optionPane.createDialog("Unsaved Project");

            // load image icon
            ImageIcon img = new ImageIcon(Fixity.class.getResource("/avp/fixity/resources/avpreserve.png"));
            // set  image to the dialog
            dialog.setIconImage(img.getImage());

            dialog.setAlwaysOnTop(true);
            dialog.setVisible(true);

            if (optionPane.getValue() != null) {
                int n = Integer.valueOf(optionPane.getValue().toString());
                if (n != JOptionPane.NO_OPTION) {
                    return;
                }
                this.unsaved = false;
                this.appManager.shutdownDB();
                this.dispose();
                System.exit(1);
            } else {
                return;
            }
        } else {
            this.appManager.shutdownDB();
            this.dispose();
            System.exit(1);
        }

    }

    /**
     * An algorithm already in use is refused. Otherwise the processing dialog is shown and painted
     * at once; the save itself runs in processingWindowGainedFocus when that dialog takes focus.
     */
    private void jButton28ActionPerformed(ActionEvent evt) {
        if (this.projects.getSelectedItem().toString() != null && !this.projects.getSelectedItem().toString().equals("")) {
            if(!this.appManager.checkChecksumAlgo(this.projects.getSelectedItem().toString(),
                                             this.algo.getSelectedItem().toString())){
                this.createJOptionPane(this.messages.already_using_algorithm, "warning", "Failure");
                return;
            }
            lab_1.setVisible(true);
            lab_1.setText("Reading Files, please wait ...");
            processing.setVisible(true);
            processing.update(processing.getGraphics());
        } else {
            this.createJOptionPane(this.messages.no_project_selected, "warning", "Warning");
        }
    }

    /**
     * Reusing the current name is reported as info and nothing changes. An empty name, the
     * placeholder, or a name checkExistingProject refuses gives an error.
     */
    private void jButton15ActionPerformed(ActionEvent evt) {
        String currentName = this.projs.getSelectedItem().toString();
        String newName = this.proj_name.getText();
        if(currentName.equals(newName)){
            this.createJOptionPane(this.messages.in_valid_project_name, "info", "Failure");
            return;
        }
        
        if (!this.appManager.checkExistingProject(newName) || 
                    newName == null || newName.equals("") || newName.equals("Add New Name")) {
            this.createJOptionPane(this.messages.in_valid_project_name, "error", "Failure");
        } else {
            // The list row index is read before the rename and set again after it, so the same row
            // stays selected in projectList.
            int index = this.projectList.getSelectedIndex();
            this.appManager.renameProject( currentName, newName);
            this.projectList.setSelectedIndex(index);
            this.renameProject.setVisible(false);
            this.createJOptionPane(this.messages.project_name_changed, "info", "Success");
        }
    }

    /**
     * lastCreatedIndex serves as the index of the project whose fields are loaded. The selection
     * jumps to it briefly to get its name, and every directory row is compared with that project's
     * stored paths; any difference sets unsaved.
     */
    private void changeProject() {
        int currentIndex = this.projectList.getSelectedIndex();
        this.projectList.setSelectedIndex(lastCreatedIndex);
        String lastProjectName = this.projectList.getSelectedValue();
        List<Entry> dirs = this.list.getList();
        for (Entry dir : dirs) {
            if(checkDirPathDifference(dir, dir.getId(), lastProjectName)){
                this.unsaved=true;
            }
            
        }
        this.projectList.setSelectedIndex(currentIndex);
        // Example: fields for row 2 are loaded and the user clicks row 0. With unsaved edits, NO
        // discards them and loads row 0; YES or closing the prompt puts the selection back on row
        // 2. Clicking the loaded row, or having no edits, takes the else branch and reloads the
        // clicked row.
        if (this.unsaved && currentIndex != this.lastCreatedIndex) {
            JOptionPane optionPane = new JOptionPane(this.messages.new_project_unsaved, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = optionPane.createDialog("Unsaved Project");

            // load image icon
            ImageIcon img = new ImageIcon(Fixity.class.getResource("/avp/fixity/resources/avpreserve.png"));
            // set  image to the dialog
            dialog.setIconImage(img.getImage());

            dialog.setAlwaysOnTop(true);
            dialog.setVisible(true);

            if (optionPane.getValue() != null) {
                int n = Integer.valueOf(optionPane.getValue().toString());
                if (n == JOptionPane.NO_OPTION) {
                    this.list.resetEntryList();
                    this.email.resetEntryList();
                    this.lastCreatedIndex = currentIndex;
                    this.projectList.setSelectedIndex(currentIndex);
                    this.appManager.setProjectFields(this.projectList.getSelectedValue());
                    this.unsaved = false;
                } else {
                    this.projectList.setSelectedIndex(this.lastCreatedIndex);
                }
            } else {
                this.projectList.setSelectedIndex(this.lastCreatedIndex);
            }
        } else {
            // A row with a null or empty name is not loaded, so the old fields stay.
            if (this.projectList.getSelectedValue() != null && !this.projectList.getSelectedValue().equals("")) {
                this.list.resetEntryList();
                this.email.resetEntryList();
                this.lastCreatedIndex = currentIndex;
                this.projectList.setSelectedIndex(currentIndex);
                this.appManager.setProjectFields(this.projectList.getSelectedValue());
                this.unsaved = false;
            }
        }
    }

    private void projectListMouseClicked(MouseEvent evt) {
        changeProject();
    }

    private void changePathConfirmationPropertyChange(PropertyChangeEvent evt) {
        this.changePathConfirmation.setLocationRelativeTo(this);
    }

    /**
     * The row already holds the new path, so accepting only closes the dialog.
     */
    private void jButton34ActionPerformed(ActionEvent evt) {
        this.changePathConfirmation.setVisible(false);
    }

    /**
     * Restores the stored path into the row that checkDirPathDifference last saw.
     */
    private void jButton35ActionPerformed(ActionEvent evt) {
        // restore the previous path in the text field
        this.cfield.setTextField(this.dirfrom.getText());
        this.changePathConfirmation.setVisible(false);
    }

    /**
     * Adds a blank recipient row through EmailList and marks the project unsaved.
     */
    private void addRecActionPerformed(ActionEvent evt) {
        this.email.addEntry();
        this.unsaved = true;
    }

    /**
     * Adds a blank directory row through EntryList and marks the project unsaved.
     */
    private void addDirActionPerformed(ActionEvent evt) {
        this.list.addEntry("");
        this.unsaved = true;
    }

    /**
     * The label is painted at once and a mode-0 BackgroundWorker is started. execute() only
     * schedules the work, so isDone() checked straight after is normally false and the label stays
     * up here. An IOException from creating the worker is shown with its message.
     */
    private void connectWithGoogleActionPerformed(ActionEvent evt) {
        try {
            this.jLabel2.setText("Connecting with Google API...");
            this.jLabel2.setVisible(true);
            this.emailSettings.update(this.emailSettings.getGraphics());
            bgw = new BackgroundWorker(this, 0, "");
            bgw.execute();
            if(bgw.isDone()){
                this.jLabel2.setVisible(false);
                this.emailSettings.update(this.emailSettings.getGraphics());
            }
        } catch (IOException ex) {
            this.jLabel2.setVisible(false);
            this.createJOptionPane(this.messages.google_api_connect_failed + ex.getMessage(), "error", "Error");
        }
    }

    /**
     * Sends a test mail through the "api" path while the label is shown. The Google settings are
     * saved and the dialog closed only if that test succeeds.
     */
    private void jButton32ActionPerformed(ActionEvent evt) {
        this.jLabel2.setText("Sending Email...");
        this.jLabel2.setVisible(true);
        this.emailSettings.update(this.emailSettings.getGraphics());
        boolean res = this.appManager.sendTestEmail("api");
        this.jLabel2.setVisible(false);
        if(res){
            // popup for a success
            this.createJOptionPane(this.messages.got_testing_email, "info", "Fixity");
            this.appManager.saveGoogleSettings();
            this.emailSettings.setVisible(false);
        }
        else{
            this.createJOptionPane(this.messages.google_api_test_failed, "error", "Error");
        }
        
    }

    /**
     * Saves the Google settings without testing them first, then closes the dialog.
     */
    private void jButton31ActionPerformed(ActionEvent evt) {
        this.appManager.saveGoogleSettings();
        // popup for a success
        this.createJOptionPane(this.messages.email_save_success, "info", "Fixity");
        this.emailSettings.setVisible(false);
    }

    /**
     * Same decision as decideOnClosing: with unsaved edits only NO quits; otherwise the database
     * is shut down and the process exits with status 1.
     */
    private void jMenuItem13ActionPerformed(ActionEvent evt) {
        if (this.unsaved) {
            JOptionPane optionPane = new JOptionPane(this.messages.close_unsaved, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            JDialog dialog = optionPane.createDialog("Unsaved Project");

            // load image icon
            ImageIcon img = new ImageIcon(Fixity.class.getResource("/avp/fixity/resources/avpreserve.png"));
            // set  image to the dialog
            dialog.setIconImage(img.getImage());

            dialog.setAlwaysOnTop(true);
            dialog.setVisible(true);

            if (optionPane.getValue() != null) {
                int n = Integer.valueOf(optionPane.getValue().toString());
                if (n != JOptionPane.NO_OPTION) {
                    return;
                }
                this.unsaved = false;
                this.appManager.shutdownDB();
                this.dispose();
                System.exit(1);
            } else {
                return;
            }
        } else {
            this.appManager.shutdownDB();
            this.dispose();
            System.exit(1);
        }
    }

    /**
     * Resets only the widgets, not the stored filters; the next selection change or Save decides
     * what is kept.
     */
    private void jButton19ActionPerformed(ActionEvent evt) {
        this.filter_hidden.setSelected(false);
        this.filter_text.setText("Add Filter");
    }

    /**
     * Saves the filter widgets for whichever project filter_projs shows, then confirms and closes.
     */
    private void jButton18ActionPerformed(ActionEvent evt) {
        this.appManager.saveFilters(this.filter_projs.getSelectedItem().toString());
        this.createJOptionPane(this.messages.filter_success, "info", "Fixity");
        this.filter.setVisible(false);

    }

    /**
     * getSelectedItem() can be null, for example while the combo is empty, and loading filters is
     * skipped then.
     */
    private void filter_projsItemStateChanged(ItemEvent evt) {
        if (this.filter_projs.getSelectedItem() != null) {
            this.appManager.setFilters(this.filter_projs.getSelectedItem().toString());
        }
    }

    /**
     * The same null guard applies before the selected project's algorithm is loaded.
     */
    private void projectsItemStateChanged(ItemEvent evt) {
        if (this.projects.getSelectedItem() != null) {
            this.appManager.setChecksum(this.projects.getSelectedItem().toString());
        }
    }

    private void projsItemStateChanged(ItemEvent evt) {
        this.proj_name.setText("Add New Name");
    }

    /**
     * A new chooser limited to files is created each time. Cancelling leaves the path field
     * unchanged.
     */
    private void jButton21ActionPerformed(ActionEvent evt) {
        // create JFileChoser instance
        this.fileChooser = new JFileChooser();
        this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = this.fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = this.fileChooser.getSelectedFile();
            this.jTextField16.setText(file.getAbsolutePath());
        }

    }

    /**
     * Does nothing unless a real path replaced the placeholder. Mode "2" reuses the name dialog,
     * and its OK button later calls importProject with the chosen name.
     */
    private void jButton22ActionPerformed(ActionEvent evt) {
        // check that a file has been selected
        if (this.jTextField16.getText() != null && !this.jTextField16.getText().equals("") 
                                                && !this.jTextField16.getText().equals("Project Path")) {
            this.createType.setText("2");
            this.createProject.setVisible(true);
        }
    }

    /**
     * Only names ending in ".tsv" or ".fxy" pass; endsWith is case-sensitive, so "x.TSV" is
     * rejected. A false return from importFile shows the same invalid-file message, and the import
     * dialog stays open.
     */
    private void importProject() {
        if (!this.jTextField16.getText().endsWith(".tsv")
                && !this.jTextField16.getText().endsWith(".fxy")) {
            this.createJOptionPane(this.messages.invalid_import_file, "error", "Fixity");
            return;
        }
        if (this.appManager.importFile(this.jTextField16.getText(), this.projName.getText())) {
            this.importProject.setVisible(false);
            this.createJOptionPane(this.messages.project_imported_sccuessfully, "info", "Fixity");
        } else {
            this.createJOptionPane(this.messages.invalid_import_file, "error", "Fixity");
        }
    }

    /**
     * Any property change on the mode label hides it, so the mode text never appears on screen.
     */
    private void createTypePropertyChange(PropertyChangeEvent evt) {
        this.createType.setVisible(false);
    }

    /**
     * Runs on key release, after JList has already moved the selection, so changeProject sees the
     * new row. Keys other than Up and Down are ignored.
     */
    private void projectListKeyReleased(KeyEvent evt) {
        // get code of pressed key
        int keyCode = evt.getKeyCode();

        switch( keyCode ) { 
            case KeyEvent.VK_UP:
                System.out.println(this.projectList.getSelectedValue());
                changeProject();
                break;
            case KeyEvent.VK_DOWN:
                System.out.println(this.projectList.getSelectedValue());
                System.out.println(this.projectList.getAnchorSelectionIndex());
                System.out.println(this.projectList.getSelectedIndex());
                changeProject();
                break;
        }
    }

    private void jMenuItem2PropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * unsaved is forced to true before saving, and saveSettingsActionPerformed clears it only
     * after every check passes. A false value afterwards therefore means the save succeeded, and
     * the modal console is then opened to run the scan.
     */
    private void runNowActionPerformed(ActionEvent evt) {
        this.unsaved = true;
        this.saveSettingsActionPerformed(evt);
        if(!this.unsaved){
            // give popup information
            this.createJOptionPane("<html><body><p>" + this.projectList.getSelectedValue() +
                            this.messages.scanning_notification, "info", "Success");
            this.console.setVisible(true);
        }
        
    }

    private void processingPropertyChange(PropertyChangeEvent evt) {
        this.processing.setLocationRelativeTo(this);
    }

    /**
     * The project is saved before its algorithm is changed. The one-second sleep keeps the
     * processing dialog on screen, and then both dialogs are hidden before the result message.
     */
    private void processingWindowGainedFocus(WindowEvent evt) {
        // save the selected project and its checksum algorithm
        this.appManager.saveProject(this.projects.getSelectedItem().toString(), true);
        boolean res = this.appManager.saveChecksumAlgo(this.projects.getSelectedItem().toString(),
                                             this.algo.getSelectedItem().toString());
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) { }
        this.checksum.setVisible(false);
        this.processing.setVisible(false);
        if(res){
            this.createJOptionPane( this.projects.getSelectedItem().toString() + "'s" + 
                                            this.messages.algorithm_success, "info", "Success");
        }
        else{
            this.createJOptionPane(this.messages.alog_not_changed_mail, "warning", "Failure");
        }
    }

    /**
     * ALWAYS_UPDATE makes the caret follow every document change, including appends that do not
     * come from the event thread.
     */
    private void jTextArea1PropertyChange(PropertyChangeEvent evt) {
        DefaultCaret caret = (DefaultCaret) jTextArea1.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
    }

    /**
     * The scan runs synchronously for the selected project with the "GUI" source while
     * UpdateResult appends progress. After a one-second pause the console hides, which releases
     * runNowActionPerformed's blocked setVisible.
     */
    private void consoleWindowGainedFocus(WindowEvent evt) {
        this.jTextArea1.setText("Scanning Started! \r\n");
        this.appManager.Run(this.projectList.getSelectedValue(), "GUI");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) { }
        this.console.setVisible(false);
    }

    private void consolePropertyChange(PropertyChangeEvent evt) {
        this.console.setLocationRelativeTo(this);
    }

    private void runWhenOnBatteryPowerActionPerformed(ActionEvent evt) {
        this.unsaved = true;
    }

    private void runUponRestartActionPerformed(ActionEvent evt) {
        this.unsaved = true;
    }

    private void emailUponWarningActionPerformed(ActionEvent evt) {
        this.unsaved = true;
    }

    /**
     * Counts as an edit only once construction has set change to true.
     */
    private void scheduler_runtimeStateChanged(ChangeEvent evt) {
        if(this.change){
            this.unsaved = true;
        }
    }

    private void scheduler_runOnStateChanged(ChangeEvent evt) {
        if(this.change){
            this.unsaved = true;
        }
    }

    private void runOnWeeklyActionPerformed(ActionEvent evt) {
        this.unsaved = true;
    }

    /**
     * Directory-only chooser for the history path. The chosen path goes into hPath, and cancelling
     * keeps the current text.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        System.out.println("jButton1ActionPerformed");
        this.fileChooser = new JFileChooser();
        this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = this.fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = this.fileChooser.getSelectedFile();
            System.out.println(file.getName());
            System.out.println(file.getAbsolutePath());
            this.hPath.setText(file.getAbsolutePath());
        }
    }

    /**
     * Directory-only chooser for the reports path, handled the same way as the history Browse
     * button.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        this.fileChooser = new JFileChooser();
        this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = this.fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = this.fileChooser.getSelectedFile();
            System.out.println(file.getName());
            System.out.println(file.getAbsolutePath());
            this.rPath.setText(file.getAbsolutePath());
        }
    }

    /**
     * Recomputed on every property change of the label: home directory + separator + "Fixity". On
     * macOS the path fields are left empty and only the label shows the default.
     */
    private void defaultPathStringPropertyChange(PropertyChangeEvent evt) {
        String defaultPath = System.getProperty("user.home") + File.separator + "Fixity";
        String osName = System.getProperty("os.name").toLowerCase();
        boolean isMacOs = osName.startsWith("mac os x");
        if (!isMacOs) {
            this.rPath.setText(defaultPath);
            this.hPath.setText(defaultPath);
        }
        this.defaultPathString.setText("Default Path: " + defaultPath);
        
    }

    /**
     * A blank field falls back to the home default; with user.home "/home/u" both become
     * "/home/u/Fixity". savePaths takes the reports path first, then the history path.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        String rp = System.getProperty("user.home") + File.separator + "Fixity";
        String hp = System.getProperty("user.home") + File.separator + "Fixity";
        if (this.rPath.getText() != null && !this.rPath.getText().equals("")) {
            rp = this.rPath.getText();
        }
        if (this.hPath.getText() != null && !this.hPath.getText().equals("")) {
            hp = this.hPath.getText();
        }
        this.appManager.savePaths(rp, hp);
        this.paths.setVisible(false);
    }

    /**
     * Centres on the screen rather than the frame, since the frame may not be visible yet when
     * this dialog opens from the constructor.
     */
    private void pathsPropertyChange(PropertyChangeEvent evt) {
        this.paths.setLocationRelativeTo(null);
    }

    /**
     * A selected checkbox passes false, disabling the scheduler controls; clearing it enables them
     * again.
     */
    private void disableScheduleChkboxActionPerformed(ActionEvent evt) {
        this.unsaved = true;
        disableSchedulerActions(!this.disableScheduleChkbox.isSelected());
    }

    /*
     *  Disables/ enables all the components of the scheduler
     */
    public void disableSchedulerActions(boolean action){
        this.daily_schedule.setEnabled(action);
        this.weekly_schedule.setEnabled(action);
        this.monthly_schedule.setEnabled(action);
        this.scheduler_runOn.setEnabled(action);
        this.scheduler_runtime.setEnabled(action);
        this.schedulingPanel.setEnabled(action);
        this.runOnWeekly.setEnabled(action);
        this.runWhenOnBatteryPower.setEnabled(action);
        this.runUponRestart.setEnabled(action);

    }

    private void formWindowClosed(WindowEvent evt) {
        System.out.println("Fixity Closed");
    }

    /**
     * Same reset as the Close button, so closing from the window frame also reopens on the
     * description panel.
     */
    private void aboutWindowClosing(WindowEvent evt) {
        this.aboutBtnActions();
    }

    /**
     * "warning", "info" and "ques" pick their icons; "error" and any unknown string fall back to
     * the error icon. The dialog is modal and always on top, so callers block until the user
     * dismisses it.
     */
    public void createJOptionPane(String msg, String type, String title) {
        int msgType = JOptionPane.ERROR_MESSAGE;
        if (type.equals("warning")) {
            msgType = JOptionPane.WARNING_MESSAGE;
        } else if (type.equals("info")) {
            msgType = JOptionPane.INFORMATION_MESSAGE;
        } else if (type.equals("ques")) {
            msgType = JOptionPane.QUESTION_MESSAGE;
        } else if (type.equals("error")) {
            msgType = JOptionPane.ERROR_MESSAGE;
        }
        JOptionPane optionPane = new JOptionPane(msg, msgType);
        JDialog dialog = optionPane.createDialog(title);

        // load image icon
        ImageIcon img = new ImageIcon(Fixity.class.getResource("/avp/fixity/resources/avpreserve.png"));
        // set  image to the dialog
        dialog.setIconImage(img.getImage());

        dialog.setAlwaysOnTop(true);
        dialog.setVisible(true);
    }

    /**
     * Loads an X.509 DER public key, feeds the license bytes to a SHA1withRSA verifier and checks
     * the stored signature. The result is only printed, and I/O or key errors propagate to the
     * caller.
     */
    public void verifyLicense() throws Exception {
        Signature rsaSignature = Signature.getInstance("SHA1withRSA");
        PublicKey publicKey = null;
        byte[] publicKeyBytes = FileUtils.readFileToByteArray(new File("D:\\jdoe\\java\\Fixity\\src\\avp\\fixity\\resources\\pubkey.der"));
        // When the key bytes are missing, publicKey stays null and initVerify receives null.
        if(publicKeyBytes != null){
            X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory publicKeyFactory = KeyFactory.getInstance("RSA");
            publicKey = publicKeyFactory.generatePublic(publicSpec);
        }
        rsaSignature.initVerify(publicKey);
        byte[] text = FileUtils.readFileToByteArray(new File("D:\\jdoe\\java\\Fixity\\src\\avp\\fixity\\resources\\lic.file"));
        rsaSignature.update(text);
        byte[] sig = FileUtils.readFileToByteArray(new File("D:\\jdoe\\java\\Fixity\\src\\avp\\fixity\\resources\\signature.file"));
        boolean verifies = rsaSignature.verify(sig);
        System.out.println(" = " + verifies);
    }

    /**
     * Counterpart of verifyLicense: signs the same license bytes with a PKCS#8 DER private key and
     * writes the signature to the file that verifyLicense reads back.
     */
    public void writeLicense() throws Exception {
        Signature rsaSignature = Signature.getInstance("SHA1withRSA");
        PrivateKey privateKey = null;
        byte[] keyBytes = FileUtils.readFileToByteArray(new File("D:\\jdoe\\java\\Fixity\\src\\avp\\fixity\\resources\\privkey.der"));
        if(keyBytes != null){
            PKCS8EncodedKeySpec privateSpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory privateKeyFactory = KeyFactory.getInstance("RSA");
            privateKey = privateKeyFactory.generatePrivate(privateSpec);
        }
        rsaSignature.initSign(privateKey);
        byte[] bytes = FileUtils.readFileToByteArray(new File("D:\\jdoe\\java\\Fixity\\src\\avp\\fixity\\resources\\lic.file"));
        rsaSignature.update(bytes);
        byte[] signature = rsaSignature.sign();
        FileUtils.writeByteArrayToFile(new File("D:\\jdoe\\java\\Fixity\\src\\avp\\fixity\\resources\\signature.file"), signature);
    }

    /**
     * Each call pauses 100 ms, appends the text and paints the area at once through
     * update(getGraphics()), so progress shows even while the scan holds the event thread.
     */
    public void UpdateResult(String text){
        // pause the thread briefly
        try{ Thread.sleep(100); }
        catch(Exception e){ }
        jTextArea1.append(text);
        // the text area update
        jTextArea1.update(this.jTextArea1.getGraphics());
        // go to the end of this log
        jTextArea1.setCaretPosition(jTextArea1.getDocument().getLength());
        //  the scroll update
        JScrollBar vertical = jScrollPane9.getVerticalScrollBar( );
        // The model clamps values above its range, so maximum + 70 simply scrolls to the bottom.
        // Setting the same bar back and updating the pane forces an immediate repaint.
        vertical.setValue( vertical.getMaximum() + 70 );
        this.jScrollPane9.setVerticalScrollBar(vertical);
        this.jScrollPane9.update(this.jScrollPane9.getGraphics());
        this.console.revalidate();
    }

    // Variables declaration
    private JDialog about;
    private JEditorPane aboutArea;
    private JButton aboutBtn;
    private JPanel aboutPanel;
    public JButton addDir;
    public JButton addRec;
    public JComboBox<String> algo;
    private JEditorPane authorArea;
    private JPanel authorPanel;
    private JDialog changePathConfirmation;
    public JMenuItem changeProjectName;
    private JButton checkCredentials;
    private JDialog checksum;
    public JButton connectWithGoogle;
    private JDialog console;
    private JEditorPane contactArea;
    private JButton contactBtn;
    private JPanel contactPanel;
    private JDialog createProject;
    /**
     * Hidden mode label for the shared name dialog: "1" for a new project, "2" for an import.
     */
    private JLabel createType;
    public JRadioButton daily_schedule;
    public JMenuItem debugging;
    private JLabel defaultPathString;
    public JMenuItem deleteProject;
    private JTextArea dirTo;
    public JPanel directoryPanel;
    /**
     * Holds the stored path in the change-path confirmation; read back by
     * jButton35ActionPerformed.
     */
    private JTextArea dirfrom;
    public JCheckBox disableScheduleChkbox;
    public JDialog emailSettings;
    public JCheckBox emailUponWarning;
    private JDialog filter;
    public JCheckBox filter_hidden;
    public JComboBox<String> filter_projs;
    public JTextField filter_text;
    public JLabel google_user;
    /**
     * Public path fields that jButton3ActionPerformed reads and passes to AppManager.savePaths.
     */
    public JTextField hPath;
    private JDialog importProject;
    private JButton jButton1;
    private JButton jButton13;
    private JButton jButton14;
    private JButton jButton15;
    private JButton jButton16;
    private JButton jButton17;
    private JButton jButton18;
    private JButton jButton19;
    private JButton jButton2;
    private JButton jButton20;
    private JButton jButton21;
    private JButton jButton22;
    private JButton jButton23;
    private JButton jButton24;
    private JButton jButton27;
    private JButton jButton28;
    private JButton jButton29;
    private JButton jButton3;
    private JButton jButton31;
    private JButton jButton32;
    private JButton jButton33;
    private JButton jButton34;
    private JButton jButton35;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel16;
    private JLabel jLabel17;
    public JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem13;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    public JPanel jPanel1;
    public JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    public JScrollPane jScrollPane4;
    public JScrollPane jScrollPane5;
    private JScrollPane jScrollPane6;
    private JScrollPane jScrollPane7;
    private JScrollPane jScrollPane8;
    private JScrollPane jScrollPane9;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea1;
    private JTextField jTextField16;
    public JLabel lab_1;
    public JLabel label_lastcheck;
    public JLabel label_runon;
    public JLabel label_runtime;
    public JLabel last_checked;
    private JButton licBtn;
    public JRadioButton monthly_schedule;
    public JRadioButton none_encrypt;
    public JDialog paths;
    public JMenuItem pref_checksum;
    public JMenuItem pref_fileFilters;
    public JDialog processing;
    private JTextField projName;
    public JTextField proj_name;
    /**
     * Project names; its selected value is the project most handlers act on, and changeProject may
     * move the selection back.
     */
    public JList<String> projectList;
    public JComboBox<String> projects;
    public JPanel projectsPanel;
    public JComboBox<String> projs;
    public JTextField rPath;
    public JPanel recipientPanel;
    private JDialog renameProject;
    private JButton resetEmailConfig;
    public JMenuItem runNow;
    public JComboBox<String> runOnWeekly;
    public JCheckBox runUponRestart;
    public JCheckBox runWhenOnBatteryPower;
    public JMenuItem saveSettings;
    public JSpinner scheduler_runOn;
    public JSpinner scheduler_runtime;
    public JPanel schedulingPanel;
    public JCheckBox sendByGoogle;
    public JTextField smtp_email;
    public JTextField smtp_host;
    public JPasswordField smtp_pass;
    public JTextField smtp_port;
    public JRadioButton ssl_encrypt;
    public JRadioButton tls_encrypt;
    public JRadioButton weekly_schedule;
    // End of variables declaration

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Look and Feel
         */
        try {
            // Uses the system look and feel; if it cannot be loaded, the error is logged and the
            // default look stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(Fixity.class.getName()).log(Level.SEVERE, null, ex);
        }
        /*
         * Use command line arguments if they exists
         */
        if (args.length > 0) {
            // this is for non gui with args
            try {
                // Only the first argument is used. Every "-a=", double quote and single quote is
                // stripped wherever it occurs, so -a='Proj1' yields Proj1.
                String input = args[0];
                String name = input.replace("-a=", "")
                                    .replace("\"", "")
                                    .replace("'", "");
                // The frame is built but never shown in command-line mode. Its constructor can
                // still open the paths dialog when checkPaths asks for it.
                Fixity fixity = new Fixity("cli");
                // execute command line run for the given project
                BackgroundWorker bgw = new BackgroundWorker(fixity, 2, name);
                bgw.execute();
            } catch (IOException | RuntimeException ex) {
                java.util.logging.Logger.getLogger(Fixity.class.getName()).log(Level.SEVERE, null, ex);
                // the window classes keep the program alive
                System.exit(1);
            }

        } else {
            /* Create and display the form */
            EventQueue.invokeLater(new Runnable() {
                // The splash runs on the event thread: three one-second pauses with progress 33
                // and 66, then the frame is built. A last pause at 99 comes before the frame is
                // shown.
                public void run() {
                    // get a new instance of the splash screen
                    Splashing.splashInit();
                    // hang around for a bit
                    Splashing.Pause(1000);
                    Splashing.splashText("Creating application");
                    Splashing.splashProgress(33);
                    // more waiting
                    Splashing.Pause(1000);
                    Splashing.splashText("Initialising application");
                    Splashing.splashProgress(66);
                    Splashing.Pause(1000);
                    // instantiate the real application
                    Fixity app = new Fixity("gui");
                    // the Splashing has done its work
                    Splashing.splashText("Loading data file");
                    Splashing.splashProgress(99);
                    Splashing.Pause(1000);
                    app.setVisible(true);
                }
            });
            
        }
    }
}
