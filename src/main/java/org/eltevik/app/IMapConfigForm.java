/*
 * Lets a user edit an IMAP mail profile: server, user name, password, a debug flag and a remove
 * flag, kept as key/value pairs in the file eltevikMail under the flash file system. The
 * constructor reads the file into fields, builds three text fields and two checkboxes from those
 * fields, lays them out and wires the Cancel and OK commands. Every listener sets the shared
 * MadeChanges flag, and onSet only writes the fields back to the file when that flag is true.
 * Cancel closes the form without saving; OK saves (if changed) and then closes.
 */
package org.eltevik.app;

import com.pingtel.util.CheckTextfieldUtils;
import com.pingtel.util.PingerConfigFileParser;
import com.pingtel.xpressa.Application;
import com.pingtel.xpressa.awt.PActionItem;
import com.pingtel.xpressa.awt.PBottomButtonBar;
import com.pingtel.xpressa.awt.PCheckbox;
import com.pingtel.xpressa.awt.PCommandBar;
import com.pingtel.xpressa.awt.PContainer;
import com.pingtel.xpressa.awt.PLabel;
import com.pingtel.xpressa.awt.PScrollableComponentContainer;
import com.pingtel.xpressa.awt.PTextField;
import com.pingtel.xpressa.awt.TextFieldActionEventAdapter;
import com.pingtel.xpressa.awt.event.PActionEvent;
import com.pingtel.xpressa.awt.event.PActionListener;
import com.pingtel.xpressa.awt.event.PFocusEvent;
import com.pingtel.xpressa.awt.event.PFocusListener;
import com.pingtel.xpressa.awt.event.PItemEvent;
import com.pingtel.xpressa.awt.event.PItemListener;
import com.pingtel.xpressa.awt.event.PTextEvent;
import com.pingtel.xpressa.awt.event.PTextListener;
import com.pingtel.xpressa.awt.form.PApplicationForm;
import com.pingtel.xpressa.awt.form.SimpleTextForm;
import com.pingtel.xpressa.sys.util.PingerInfo;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A phone form whose left menu, bottom button bar and text-field command bar all end in either
 * onCancel or onSet.
 */
public class IMapConfigForm extends PApplicationForm
{

    /**
     * Key names in the profile file; readConfigFile matches them exactly, and onSet writes each
     * one back with PingerConfigFileParser.setValue.
     */
    private static final String SERVER   = "IMAP_SERVER";
    private static final String USER   = "IMAP_USER";
    private static final String PASSWD   = "IMAP_PASWD";
    private static final String DEBUG    = "IMAP_DEBUG";
    /**
     * Written by onSet and read back by readConfigFile, so the checkbox starts as the profile says.
     */
    private static final String REMOVE    = "IMAP_REMOVE";
    /**
     * Profile values as currently known. They start empty or false, are filled by readConfigFile,
     * seed the widgets in initComponents, and are overwritten from the widgets in onSet.
     */
    private String mailServer = "";
    private String mailUser = "";
    private String mailPas = "";
    private boolean mailDebug = false;
    private boolean removeFile = false;

    /**
     * Printed in place of the password value in the debug log of readConfigFile, so the password
     * is not echoed.
     */
    private static final String STARS = "*****************************";


    // The commandDispatcher handles the commands that come from the
    // bottom button bar and the left menu of this form.
    private class icCommandDispatcher implements PActionListener
    {

        icCommandDispatcher()
        {
             if(mailDebug) System.out.println("==> icCommandDispatcher.icCommandDispatcher");
        }

        /**
         * Compares the action command strings set up in initMenubar and initMenus; any other
         * command is ignored.
         */
        public void actionEvent(PActionEvent event)
        {
             if(mailDebug) System.out.println("==> icCommandDispatcher.actionEvent "+event.getActionCommand());
            if(event.getActionCommand().equals("action_cancel"))
            {
                onCancel();
            }
            else if( event.getActionCommand().equals("action_set"))
            {
                onSet();
            }
        }
    }

    /**
     * Registered on the shared command bar cbActions, which the text-field adapters fill with
     * editing commands while a field has focus.
     */
    private class actionListener implements PActionListener
    {

            actionListener()
            {
             if(mailDebug) System.out.println("==> actionListener.actionListener");
            }

            public void actionEvent(PActionEvent event)
            {
             if(mailDebug) System.out.println("==> actionListener.actionEvent "+event.getActionCommand());
          // Deleting a character counts as an edit, so onSet will save afterwards.
          if(event.getActionCommand().equals("action_taa_backspace"))
          {
              MadeChanges = true;
          }


            // The command bar can also carry Cancel and OK, which lead to the same handlers as the
            // bottom buttons.
            if(event.getActionCommand().equals("action_cancel"))
            {
                onCancel();
            }
            else if( event.getActionCommand().equals("action_set"))
            {
                onSet();
            }

        }

    }

    /**
     * Any toggle of the debug checkbox marks the form as changed; the new state is only read in
     * onSet.
     */
    private class debugCheckBoxListener implements PItemListener
    {

            debugCheckBoxListener()
            {
             if(mailDebug) System.out.println("==> debugCheckBoxListener.debugCheckBoxListener");
            }

        public void itemStateChanged(PItemEvent event)
        {
             if(mailDebug) System.out.println("==> IMapConfigForm.debugCheckBoxListener");
            // The source check keeps the flag unchanged if this listener is attached to some other
            // item.
            if(event.getSource().equals(debugCheckBox))
            {
                MadeChanges = true;
            }
        }
    }

    /**
     * Same rule as debugCheckBoxListener, for removeCheckBox.
     */
    private class removeCheckBoxListener implements PItemListener
    {

            removeCheckBoxListener()
            {
             if(mailDebug) System.out.println("==> removeCheckBoxListener.removeCheckBoxListener");
            }

        public void itemStateChanged(PItemEvent event)
        {
             if(mailDebug) System.out.println("==> IMapConfigForm.removeCheckBoxListener");
            if(event.getSource().equals(removeCheckBox))
            {
                MadeChanges = true;
            }
        }
    }

    /**
     * Binds the shared command bar to tfServer while it has focus, so the bar's edit commands act
     * on that field.
     */
    private class ServerFocusListener implements PFocusListener
    {

            ServerFocusListener()
            {
             if(mailDebug) System.out.println("==> ServerFocusListener.ServerFocusListener");
            }

        public void focusGained(PFocusEvent event)
        {
             if(mailDebug) System.out.println("==> ServerFocusListener.focusGained");

            // The adapter is built on the first focus and reused on later ones, so each field has
            // at most one adapter.
            if( textfieldAdapter == null )
            {
                textfieldAdapter = new TextFieldActionEventAdapter(tfServer, cbActions, true);
            }
            textfieldAdapter.enableCapslock(false, tfServer);
            // Only the server adapter enables the bar here; for user and password, enabling is
            // left to whatever populateCommandbar or the adapter does.
            textfieldAdapter.enableCommandbar(true);
            textfieldAdapter.populateCommandbar();
            // Focusing the field alone marks the form as changed, so OK after visiting any text
            // field rewrites the whole file.
            MadeChanges = true;
        }

        public void focusLost(PFocusEvent event)
        {
             if(mailDebug) System.out.println("==> ServerFocusListener.focusLost");
            // Guarded because focus could be lost before it was ever gained, in which case no
            // adapter exists yet.
            if( textfieldAdapter != null )
            {
                textfieldAdapter.enableCommandbar(false);
            }
        }
    }

    /**
     * Same pattern as ServerFocusListener for tfUser. The command bar is populated here but not
     * explicitly enabled.
     */
    private class UserFocusListener implements PFocusListener
    {

            UserFocusListener()
            {
             if(mailDebug) System.out.println("==> UserFocusListener.UserFocusListener");
            }

        public void focusGained(PFocusEvent event)
        {
             if(mailDebug) System.out.println("==> UserFocusListener.focusGained");

            if( userTextfieldAdapter == null )
            {
                userTextfieldAdapter = new TextFieldActionEventAdapter(tfUser, cbActions, true);
            }
            userTextfieldAdapter.enableCapslock(false, tfUser);
            userTextfieldAdapter.populateCommandbar();
            MadeChanges = true;
        }

        public void focusLost(PFocusEvent event)
        {
             if(mailDebug) System.out.println("==> UserFocusListener.focusLost");
            if( userTextfieldAdapter != null )
            {
                userTextfieldAdapter.enableCommandbar(false);
            }
        }
    }

    /**
     * Same pattern as UserFocusListener for tfPas.
     */
    private class PasswordFocusListener implements PFocusListener
    {

            PasswordFocusListener()
            {
             if(mailDebug) System.out.println("==> PasswordFocusListener.PasswordFocusListener");
            }

        public void focusGained(PFocusEvent event)
        {
             if(mailDebug) System.out.println("==> PasswordFocusListener.focusGained");

            if( pasTextfieldAdapter == null )
            {
                pasTextfieldAdapter = new TextFieldActionEventAdapter(tfPas, cbActions, true);
            }
            pasTextfieldAdapter.enableCapslock(false, tfPas);
            pasTextfieldAdapter.populateCommandbar();
            MadeChanges = true;
        }

        public void focusLost(PFocusEvent event)
        {
             if(mailDebug) System.out.println("==> PasswordFocusListener.focusLost");
            if( pasTextfieldAdapter != null )
            {
                pasTextfieldAdapter.enableCommandbar(false);
            }
        }
    }

    /**
     * Marks the form as changed whenever a text value changes; caret moves are only logged.
     * TextListener2 and TextListener3 behave the same.
     */
    private class TextListener1 implements PTextListener
    {

            TextListener1()
            {
             if(mailDebug) System.out.println("==> TextListener1.caretPositionChanged");
            }

        public void caretPositionChanged(PTextEvent event)
        {
             if(mailDebug) System.out.println("==> TextListener1.caretPositionChanged");
        }
        /**
         * Note that the debug text says caretPositionChanged even in this method.
         */
        public void textValueChanged(PTextEvent event)
        {
             if(mailDebug) System.out.println("==> TextListener1.caretPositionChanged");
            MadeChanges = true;
        }
    }

    private class TextListener2 implements PTextListener
    {

            TextListener2()
            {
             if(mailDebug) System.out.println("==> TextListener2.caretPositionChanged");
            }

        public void caretPositionChanged(PTextEvent event)
        {
             if(mailDebug) System.out.println("==> TextListener2.caretPositionChanged");
        }
        public void textValueChanged(PTextEvent event)
        {
             if(mailDebug) System.out.println("==> TextListener2.caretPositionChanged");
            MadeChanges = true;
        }
    }

    private class TextListener3 implements PTextListener
    {

            TextListener3()
            {
             if(mailDebug) System.out.println("==> TextListener3.caretPositionChanged");
            }

        public void caretPositionChanged(PTextEvent event)
        {
             if(mailDebug) System.out.println("==> TextListener3.caretPositionChanged");
        }
        public void textValueChanged(PTextEvent event)
        {
             if(mailDebug) System.out.println("==> TextListener3.caretPositionChanged");
            MadeChanges = true;
        }
    }

    /* -----------------------------------------------------------------------------
    constructor
    -----------------------------------------------------------------------------
    */
    public IMapConfigForm(Application application, boolean mailDebug)
    {
        // The second argument is the form's name, passed to the platform base class.
        super(application, "kaussmail");
        if(mailDebug) System.out.println("==> IMapConfigForm.IMapConfigForm");


        // The debug setting is stored before readConfigFile so its logging works; a DEBUG entry in
        // the file then replaces this value.
        this.mailDebug=mailDebug;
        // set up our command dispatcher first
        dispatcher = new icCommandDispatcher();
        // Order matters: the fields must be loaded before initComponents copies them into widgets.
        // initComponents must run before layoutComponents, which places cbActions and contDialog.
        // The dispatcher, created above, must exist before initMenubar and initMenus register it.
        readConfigFile();
        setTitle("IMapConfig");
        initComponents();
        layoutComponents();
        initMenubar();
        initMenus();

        setHelpText("This is the help text.....", "blablablalblablalblal");
        // Reset last, because focusing tfServer during initComponents sets MadeChanges to true
        // before the user has done anything.
        MadeChanges = false;
    }

    /**
     * Loads server, user, password, debug and remove settings from the file eltevikMail in the
     * flash file system. Unknown keys are only logged.
     */
    void readConfigFile()
    {
        // The same path is rebuilt in onSet; both must name the same file.
        String fsLocation = PingerInfo.getInstance().getFlashFileSystemLocation();
        String fname = fsLocation+ File.separator + "eltevikMail";
        if(mailDebug) System.out.println("==> readConfigFile "+fname);
        try
        {
            // An IOException here, such as a missing file, leads to the catch block below.
            Hashtable params = PingerConfigFileParser.getConfigFile(fname);
            Enumeration keys = params.keys();
            while(keys.hasMoreElements())
            {
                // Keys are visited in hashtable order, which is not the file order. So a DEBUG
                // entry only affects logging of the keys that come after it.
                String key = (String)keys.nextElement();
                String value = (String)params.get(key);
                if(key.equals(SERVER))
                {
                    mailServer = value;
                }
                else if(key.equals(USER))
                {
                    mailUser = value;
                }
                else if(key.equals(PASSWD))
                {
                    mailPas = value;
                }
                else if(key.equals(DEBUG))
                {
                    // Only the exact string false clears the flag; any other value, such as False
                    // or no, sets it to true.
                    if(value.equals("false"))mailDebug = false;
                    else mailDebug=true;

                }
                else if(key.equals(REMOVE))
                {
                    if(value.equals("false"))removeFile = false;
                    else removeFile=true;
                }
                // Logs every key, including unknown ones, which are otherwise skipped.
                if(mailDebug) System.out.println(key+" == "+(key.equals(PASSWD) ? STARS : value));
            }
        }
        catch(IOException e)
        {
            // no config file yet: write one with default values
            if(mailDebug) System.out.println("Error getting "+fname+"Create new one");
            // The defaults are only written to the file; the fields keep their empty or false
            // values, so the form opens with empty text fields. No REMOVE key is written here.
            Hashtable params = new Hashtable();
            params.put(SERVER,"not.set");
            params.put(USER, "nobody");
            params.put(PASSWD, "secret");
            params.put(DEBUG, "false");
            try
            {
                // A failure to write is printed whatever the debug setting, and the constructor
                // carries on.
                PingerConfigFileParser.setConfigFile(fname, params );
            }
            catch(Exception ee)
            {
                // Swallowed so the form can still open without a profile file.
                System.out.println("Error Create "+fname+" "+ee.toString());
            }
        }

    }


    /* -----------------------------------------------------------------------------
    Display a form with an error message
    -----------------------------------------------------------------------------
    */
    protected void displayErrorForm( String errmsg )
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.displayErrorForm");
        // Get a simple text form with the error title from the localized strings
         SimpleTextForm errform = new SimpleTextForm(getApplication(),
            getString("errTitle"));

        // showModal waits for the error form to be dismissed before this method returns.
        errform.setText(errmsg);
        errform.showModal();
    }
    /**
     * Initialize all the subcontainers
     */
    protected void initComponents()
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.initComponents");

        // Holds all five input widgets in a scrolling column inside the area given by setBounds.
        contDialog = new PScrollableComponentContainer(4,1024);
        contDialog.setBounds(28,2,129,104);

                // The command bar fills the form area; the text-field adapters populate it with
                // editing actions while a field has focus.
                cbActions = new PCommandBar();
                cbActions.setBounds(0,0,160,108);
                cbActions.addActionListener(new actionListener());

      // The initial state comes from debugOnOff, but setState on the next line replaces it with
      // mailDebug from the profile.
      debugCheckBox = new PCheckbox("Debug on/off",debugOnOff());
      debugCheckBox.setState(mailDebug);
      debugCheckBox.addItemListener(new debugCheckBoxListener());

      // Likewise replaced by removeFile, as read from the profile.
      removeCheckBox = new PCheckbox("Remove Config File",removeOnOff());
      removeCheckBox.setState(removeFile);
      removeCheckBox.addItemListener(new removeCheckBoxListener());

      // Each text field starts with the value read from the profile, or an empty string if there
      // was none.
      tfServer = new PTextField(mailServer);
      tfServer.setLabel("IMAPServer :",4097);
      tfServer.setAlphanumericMode(true);
      tfServer.addFocusListener(new ServerFocusListener());

      tfUser = new PTextField(mailUser);
      tfUser.setLabel("User Name :",4097);
      tfUser.setAlphanumericMode(true);
      tfUser.addFocusListener(new UserFocusListener());

      tfPas = new PTextField(mailPas);
      tfPas.setLabel("Password :",4097);
      tfPas.setAlphanumericMode(true);
      tfPas.addFocusListener(new PasswordFocusListener());

      // The order in which components are added is the on-screen order: debug, server, user,
      // password, remove.
      contDialog.addComponent(debugCheckBox);
      contDialog.addComponent(tfServer);
      // tfServer gets focus first, which can fire ServerFocusListener before the constructor finishes.
      tfServer.setFocus(true);
      contDialog.addComponent(tfUser);
      contDialog.addComponent(tfPas);
      contDialog.addComponent(removeCheckBox);

    }

    /**
     * Place the menu options in the bottom button bar for this form
     */
    protected void initMenubar()
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.initMenubar");

        // The IMapConfig dialog adds OK and cancel buttons to the bottom of the page for
        // quick access to those functions.
        PBottomButtonBar bottomButtons = getBottomButtonBar();
        // add the Cancel button in spot 1 so it's the first in the list!
        String strCancel  = "pref_webserver/cancel";
        bottomButtons.setItem(1, new PLabel(getString("lblGenericCancel")), "action_cancel", strCancel);
        // set up OK button in spot 2
        String strOk  = "pref_webserver/ok";
        bottomButtons.setItem(2, new PLabel(getString("lblGenericOk")), "action_set", strOk);
        // One dispatcher serves both bottom buttons and the left menu items.
        bottomButtons.addActionListener(dispatcher);
    }

    /**
     * Build the menu items that this form will use
     */
    protected void initMenus()
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.initMenus");
        PActionItem[]     items;

        // a read-only form gets no OK item
        if ( m_bReadOnly )
        {
            // Array size matches the number of items filled below: Cancel alone when read-only, OK
            // plus Cancel otherwise.
            items = new PActionItem[1];
        }
        else
        {
            items = new PActionItem[2];
        }

        // Next free slot, so Cancel lands at index 0 when OK is skipped and at index 1 otherwise.
        int                  index = 0;

        // init the left menus
        if ( !m_bReadOnly )
        {
            items[index++] = new PActionItem(new PLabel( getString("lblGenericOk")),
                "Choose the web server preferences shown",  dispatcher, "action_set");
        }

        items[index++] = new PActionItem(new PLabel(getString("lblGenericCancel")),
                "Cancel the application, without saving settings", dispatcher , "action_cancel");

        setLeftMenu(items);

        // An empty array gives the form an empty right menu.
        items = new PActionItem[0];
        setRightMenu(items);
    }


    /**
     * Returns true only if CheckTextfieldUtils.validPort accepts the fixed string below; the field
     * does not affect the result.
     */
    protected boolean debugOnOff()
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.debugOnOff");
      boolean dialportChecked = false;
      String ipstr = "Bla Bla Bla";
      if (CheckTextfieldUtils.validPort(ipstr))
      {
         dialportChecked = true;
      }
      return dialportChecked;
    }

    /**
     * Same test as debugOnOff, used as the remove checkbox's starting state before initComponents
     * overrides it.
     */
    protected boolean removeOnOff()
    {
      boolean dialportChecked = false;
      String ipstr = "Bla Bla Bla";
      if(mailDebug) System.out.println("==> IMapConfigForm.removeOnOff");
      if (CheckTextfieldUtils.validPort(ipstr))
      {
         dialportChecked = true;
      }
      return dialportChecked;
    }


    /* -----------------------------------------------------------------------------
    Layout our components on our panel
    -----------------------------------------------------------------------------
    */
    protected void layoutComponents()
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.layoutComponents");

        // create our 'main' container, assign it a NULL layout manager so we can layout
        // everything via setBounds, and initialize the margins to 0 (since we are setting
        // the bounds manually, and not doing any 'packing')
         PContainer contents = new PContainer();
         contents.setLayout(null);

                // Repeats the bounds set in initComponents, so both containers end up in the same
                // place whichever sets them.
                cbActions.setBounds(0,0,160,108);
                contents.add(cbActions);

            contDialog.setBounds(28,2,129,104);
            contents.add(contDialog);

        // Zero insets match the null layout: every component is placed by its own bounds.
        addToDisplayPanel( contents, new Insets( 0, 0, 0, 0));
    }

    /* -----------------------------------------------------------------------------
    onCancel - called whenever the user chooses to Cancel an existing selection
    -----------------------------------------------------------------------------
    */
    protected void onCancel()
    {
        // Close our form without saving anything
        closeForm(0);
    }

    /* -----------------------------------------------------------------------------
    onSet - called whenever the user chooses to OK an existing selection
    -----------------------------------------------------------------------------
    */
    protected void onSet()
    {
        if(mailDebug) System.out.println("==> IMapConfigForm.onSet");

      // Without any recorded edit, nothing is written and the form just closes.
      if ( MadeChanges )
      {

            // The checkbox states are copied into the fields before writing, so the debug log
            // below already reflects the new debug choice.
            if(debugCheckBox.getState())
            {
                mailDebug=true;
            }
            else
            {
                mailDebug=false;
            }
            if(removeCheckBox.getState())
            {
                removeFile=true;
            }
            else
            {
                removeFile=false;
            }
        // Text is taken as typed; empty strings are saved as they are.
        mailServer = tfServer.getText();
        mailUser = tfUser.getText();
        mailPas = tfPas.getText();
        // Every value is written to the profile that readConfigFile reads, one key at a time.
        String fname = PingerInfo.getInstance().getFlashFileSystemLocation()+ File.separator + "eltevikMail";
        if(mailDebug) System.out.println("setValue "+fname+" , IMAP_SERVER "+mailServer);
        // Each call updates one key in the file that readConfigFile parses on the next start.
        PingerConfigFileParser.setValue(fname,SERVER,mailServer);
        PingerConfigFileParser.setValue(fname,USER,mailUser);
        PingerConfigFileParser.setValue(fname,PASSWD,mailPas);
            // Booleans are saved as the strings true or false, which readConfigFile turns back
            // into flags.
            if(mailDebug)
            {
                PingerConfigFileParser.setValue(fname,DEBUG,"true");
            }
            else
            {
                PingerConfigFileParser.setValue(fname,DEBUG,"false");
            }
            if(removeFile)
            {
                PingerConfigFileParser.setValue(fname,REMOVE,"true");
            }
            else
            {
                PingerConfigFileParser.setValue(fname,REMOVE,"false");
            }

    }
        // now close the form
        closeForm(0);
    }


    /**
     * Scrolling column holding the five input widgets, built in initComponents and placed in
     * layoutComponents.
     */
    protected PScrollableComponentContainer    contDialog;

    protected PCheckbox debugCheckBox;
    protected PCheckbox removeCheckBox;

    protected PTextField tfServer;
    protected PTextField tfUser;
    protected PTextField tfPas;


    /**
     * Shared by all three text fields; only the adapter of the focused field has it enabled.
     */
    private PCommandBar         cbActions;
    /**
     * Created lazily on first focus of tfServer; userTextfieldAdapter and pasTextfieldAdapter do
     * the same for tfUser and tfPas.
     */
    private TextFieldActionEventAdapter textfieldAdapter=null;
    private TextFieldActionEventAdapter userTextfieldAdapter=null;
    private TextFieldActionEventAdapter pasTextfieldAdapter=null;


    /**
     * Receives action_cancel and action_set from the bottom buttons and left menu items.
     */
    protected icCommandDispatcher   dispatcher;

    /**
     * Set by any listener on the first edit, toggle or text-field focus, and cleared at the end of
     * the constructor; onSet saves only if it is true.
     */
    protected boolean               MadeChanges;                                //  True if the dialog was manipulated

    /**
     * When true, initMenus leaves the OK item out of the left menu; it starts false.
     */
    protected boolean               m_bReadOnly = false;

}
