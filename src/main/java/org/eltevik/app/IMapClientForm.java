package org.eltevik.app;

import com.pingtel.util.PingerConfigFileParser;
import com.pingtel.xpressa.Application;
import com.pingtel.xpressa.awt.PActionItem;
import com.pingtel.xpressa.awt.PBottomButtonBar;
import com.pingtel.xpressa.awt.PCommandBar;
import com.pingtel.xpressa.awt.PContainer;
import com.pingtel.xpressa.awt.PDefaultListModel;
import com.pingtel.xpressa.awt.PLabel;
import com.pingtel.xpressa.awt.PList;
import com.pingtel.xpressa.awt.PTextField;
import com.pingtel.xpressa.awt.event.PActionEvent;
import com.pingtel.xpressa.awt.event.PActionListener;
import com.pingtel.xpressa.awt.form.PAbstractForm;
import com.pingtel.xpressa.awt.form.PApplicationForm;
import com.pingtel.xpressa.awt.form.SimpleTextForm;
import com.pingtel.xpressa.sys.util.PingerInfo;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;

import org.eltevik.gui.MailBox;

public class IMapClientForm extends PApplicationForm
{
	static final String version = "V 1.1";

	// Mail Setup
	private static final String protocol = "imap";
	private static final String mbox = "INBOX";
	private static final String mbox2 = "Inbox";

	private static final String SERVER = "IMAP_SERVER";
	private static final String USER = "IMAP_USER";
	private static final String PASSWD = "IMAP_PASWD";
	private static final String DEBUG = "IMAP_DEBUG";
	private static final String REMOVE = "IMAP_REMOVE";


	private class folderCommandDispatcher implements PActionListener
	{
		public void actionEvent(PActionEvent ev)
		{
			if (mailDebug) System.out.println("==>folderCommandDispatcher.actionEvent "+ev.getActionCommand());

			// A double click in the message list opens the selected message.
			if (ev.getActionCommand().equals(PList.ACTION_DOUBLE_CLICK))
			{
				readMailEntrys();
			}
		}
	}


	private class emailCommandDispatcher implements PActionListener
	{
		// form closed by the menu and close commands
		private  PAbstractForm formToClose = null;

		/**
		 * setPAbstractForm must be called before a menu or close event arrives; both close the
		 * form with code 3.
		 */
		public void actionEvent( PActionEvent ev )
		{
			if (mailDebug) System.out.println("==>emailCommandDispatcher..actionEvent "+ev.getActionCommand());

			if (ev.getActionCommand().equals("menu"))
			{
				// go to menu 
				formToClose.closeForm(3);
			}
			else if (ev.getActionCommand().equals("next"))
			{
			}
			else if (ev.getActionCommand().equals("close"))
			{
				// close window
				formToClose.closeForm(3);
			}
		}

		public void setPAbstractForm (PAbstractForm aForm)
		{
			formToClose = aForm;
		}
	}

	private class CommandDispatcher implements PActionListener
	{
		public void actionEvent( PActionEvent ev )
		{
			if (mailDebug) System.out.println("==> CommandDispatcher.actionEvent "+ev.getActionCommand());

			// Both commands rebuild the folder view; the connection is reused unless an earlier
			// failure or Config cleared it.
			if ((ev.getActionCommand().equals("readMail"))||(ev.getActionCommand().equals("back")))
			{
				setTitle("IMAP Mail "+version);
				folderListLayout();
				displayAllFolder();
				// Select the first row only when there is one.
				if (listModel.getSize() > 0)
				{
					mailList.setSelectedIndex(0);
				}
				folderMenubar();
			}
			else if (ev.getActionCommand().equals("main"))
			{
				configWindow();
				initMenubar();
			}
			else if (ev.getActionCommand().equals("exit"))
			{
				onCancel();
			}
			else if (ev.getActionCommand().equals("config"))
			{
				config();
			}
			else if (ev.getActionCommand().equals(PList.ACTION_DOUBLE_CLICK))
			{
				readFolderEntrys();
			}
		}
	}

	/**
	 * Returns the personal name followed by the address in angle brackets when a personal name is
	 * set, otherwise the address's own text.
	 */
	private String getAddress(Address a)
	{
		String pers = null;
	
		if ( a instanceof InternetAddress &&
		(pers = ((InternetAddress)a).getPersonal()) != null )
		{
			return pers + " <" + ((InternetAddress)a).getAddress() + ">";
		}
		return a.toString();
	}




	/**
	 * Loads server, user, password and the debug and remove switches from the eltevikMail profile in
	 * flash; unknown keys are ignored.
	 */
	public void  readProfile()
	{
		Hashtable connParam = new Hashtable();
		String flashLocation = PingerInfo.getInstance().getFlashFileSystemLocation();
		// Same path as in onCancel; both must change together.
		String profilePath = flashLocation + File.separator + "eltevikMail";

		if (mailDebug)
		{
			System.out.println("==> readProfile");
		}
		try
		{
			connParam = PingerConfigFileParser.getConfigFile(profilePath);
		}
		catch ( IOException ex )
		{
			// no readable profile: write one with the current settings
			if (mailDebug) System.out.println("Error getting "+profilePath+"Create new one");
			// connParam is still the empty table from above because the failed call never assigned
			// it, so only the current field values are written. IMAP_REMOVE is not written.
			connParam.put( SERVER, mailServer);
			connParam.put( USER, mailUser );
			connParam.put( PASSWD, mailPas );
			if (mailDebug) connParam.put( DEBUG,"true");
			else connParam.put( DEBUG,"false");

			// With removal enabled, no new profile is written.
			if (removeFile == true) return;
			try
			{
				PingerConfigFileParser.setConfigFile(profilePath, connParam);
			}
			catch (Exception ee)
			{
				if (mailDebug) System.out.println("Error Create "+profilePath+" "+ee.toString());
			}
			return;
		}


		Enumeration enu = connParam.keys();
		while (enu.hasMoreElements())
		{
			String key = (String) enu.nextElement();
			String value = (String) connParam.get(key);
			if (key.equals(SERVER))
			{
				mailServer = value;
			}
			else if (key.equals(USER))
			{
				mailUser = value;
			}
			else if (key.equals(PASSWD))
			{
				mailPas = value;
			}
			else if (key.equals(DEBUG))
			{
				// Any value other than exactly "false" turns debugging on; the same holds for
				// IMAP_REMOVE below.
				if (value.equals("false"))
				{
					mailDebug = false;
				}
				else
				{
					mailDebug = true;
				}
			}
			else if (key.equals(REMOVE))
			{
				if (value.equals("false"))
				{
					removeFile = false;
				}
				else
				{
					removeFile = true;
				}
			}
			// Hashtable order is arbitrary, so whether a key is printed depends on whether
			// IMAP_DEBUG was already read. The password is masked.
			if (mailDebug) System.out.println(key+" == "+(key.equals(PASSWD) ? "****" : value));
		}

        if (mailDebug) System.out.println("IMAP_SERVER="+mailServer);
        if (mailDebug) System.out.println("IMAP_USER="+mailUser);
        if (mailDebug) System.out.println("IMAP_PASWD=****");
        if (mailDebug) System.out.println("IMAP_REMOVE="+removeFile);
	}



	/**
	 * Shows the config form modally, then rereads the profile, closes the connection so that the
	 * next Read Mail connects with the new values, and rebuilds the four-row config list with the
	 * new server and user.
	 */
	public void config ()
	{
		if (mailDebug) System.out.println("==> config");
		configOK = true;

		IMapConfigForm aForm = new IMapConfigForm(getApplication(), mailDebug);
		aForm.showModal();
		if (mailDebug) System.out.println("<== config");

		readProfile();
		closeStore();
		url = null;
		session = null;
		store = null;
		// Update Config List
		configModel.removeAllElements();
		configModel.addElement("IMAP Server :");
		configModel.addElement(mailServer);
		configModel.addElement("Mail User :");
		configModel.addElement(mailUser);
	}




	public IMapClientForm(Application app )
	{
		super ( app, "Call Log Mail" );
		if (mailDebug) System.out.println("==> IMapClientForm "+version);

		// Must exist before initFolderMenue and initMenubar, which register it as listener.
		commandDispatcher = new CommandDispatcher();

		setTitle("IMAP Mail "+version);
		setHelpText( "call_log","call_log_title");
		// Runs before initFolderMenue so the config list shows the profile's server and user
		// rather than the field defaults.
		readProfile();

		initFolderMenue();
		initMenubar();
		configWindow();
	}


	protected void displayErrorForm( String name, String data)
	{
		if (mailDebug) System.out.println("==> displayErrorForm");

		SimpleTextForm aErrorForm = new SimpleTextForm(getApplication(), name );
		aErrorForm.setText(data);
		aErrorForm.showModal();
	}



	private void initFolderMenue()
	{
		if (mailDebug) System.out.println("==> initFolderMenue");

		mailList = new PList();
		listModel = new PDefaultListModel();
		mailList.setListModel(listModel);
		mailList.addActionListener(commandDispatcher);

		configList = new PList();
		configModel = new PDefaultListModel();
		configList.setListModel(configModel);
		configModel.removeAllElements();
		configModel.addElement("IMAP Server :");
		configModel.addElement(mailServer);
		configModel.addElement("Mail User :");
		configModel.addElement(mailUser);

	}


	private void initMailMenue()
	{
		if (mailDebug) System.out.println("==> initMailMenue");

		f_listMessages = new PList();
		f_listModel = new PDefaultListModel();
		f_listMessages.setBounds(0,2,157,104);
		f_listMessages.setListModel(f_listModel);
		f_listMessages.addActionListener(f_commandDispatcher);
	}

	private void initEMailMenue()
	{
		if (mailDebug) System.out.println("==> initEMailMenue");

		emailList = new PList();
		emailListModel = new PDefaultListModel();
		emailList.setListModel(emailListModel);
		emailList.addActionListener(commandDispatcher);
	}


	// command bar for the folder view
	private void initFolderCommandBar()
	{
		if (mailDebug) System.out.println("==> initFolderCommandBar");

		f_commandBar = new PCommandBar();
		f_commandBar.addActionListener(f_commandDispatcher);
		PActionItem filterButton = new PActionItem( new PLabel(getImage("imgFilterIcon")), "TOP", null, "top" );
		f_commandBar.addButton(filterButton);
		PActionItem listButton = new PActionItem( new PLabel(getImage("imgSortIcon")), "LAST", null, "last" );
		f_commandBar.addButton(listButton);
	}




	// bottom button bar for the mail list
	private void initMailMenubar()
	{
		if (mailDebug) System.out.println("==> initMailMenubar");

		PBottomButtonBar buttonBar = getBottomButtonBar();
		// create the option menu
		PActionItem backButton = new PActionItem( new PLabel("Back"), "BACK",
												   commandDispatcher, "back" );
		buttonBar.setItem( 0, backButton );
	}

	// bottom button bar for the folder list
	private void folderMenubar()
	{
		if (mailDebug) System.out.println("==> folderMenubar");

		PBottomButtonBar buttonBar = getBottomButtonBar();
		// create the option menu
		PActionItem mainButton = new PActionItem( new PLabel("Main"), "MAIN",
												   commandDispatcher, "main" );
		buttonBar.setItem( 0, mainButton );
		// Clears the "Read Mail" item left in slot 2 by the main bar.
		buttonBar.clearItem( 2 );
	}

	// bottom button bar for the e-mail view
	private void initEMailMenubar()
	{
		if (mailDebug) System.out.println("==> initEMailMenubar");

		PBottomButtonBar buttonBar = getBottomButtonBar();
		// create the option menu
		PActionItem backButton = new PActionItem( new PLabel("Back"), "BACK",
												   commandDispatcher, "back" );
		buttonBar.setItem( 0, backButton );
	}


	// bottom button bar for the main view
	private void initMenubar()
	{
		if (mailDebug) System.out.println("==> initMenubar");

		PBottomButtonBar buttonBar = getBottomButtonBar();
		// create the option menu
		PActionItem configButton = new PActionItem( new PLabel("Config"), "config",
												   commandDispatcher, "config");
		buttonBar.setItem( 0,configButton );
		PActionItem exitButton = new PActionItem( new PLabel("Exit"), "call_log/exit",
												  commandDispatcher, "exit");
		buttonBar.setItem( 1,exitButton );
		PActionItem readMailButton = new PActionItem( new PLabel("Read Mail"), "readMail",
												  commandDispatcher, "readMail");
		buttonBar.setItem( 2,readMailButton );
	}


	private void folderListLayout()
	{
		if (mailDebug) System.out.println("==> folderListLayout");

		try
		{
			// Each call builds a new container with absolute layout; the list sits at fixed
			// bounds, 157 by 104.
			PContainer mainContainer = new PContainer();
			mainContainer.setLayout(null);
			mailList.setBounds(0,2,157,104);
			mainContainer.add(mailList);
			addToDisplayPanel( mainContainer, new Insets(0, 0, 0, 0));
		}
		catch( Exception ee )
		{
			System.out.println("folderListLayout : error "+ee.toString());
			ee.printStackTrace();
		}
	}

	private void configWindow()
	{
		if (mailDebug) System.out.println("==> configWindow");

		try
		{
			PContainer mainContainer = new PContainer();
			mainContainer.setLayout(null);
			configList.setBounds(0,2,157,104);
			mainContainer.add(configList);
			addToDisplayPanel( mainContainer, new Insets(0, 0, 0, 0));
		}
		catch( Exception ee )
		{
			System.out.println("configWindow : error "+ee.toString());
			ee.printStackTrace();
		}
	}


	private void mailListLayout()
	{
		if (mailDebug) System.out.println("==> mailListLayout");

		try
		{
			// No bounds set here; initMailMenue already gave the list its bounds.
			PContainer mainContainer = new PContainer();
			mainContainer.setLayout(null);
			mainContainer.add(f_listMessages);
			addToDisplayPanel( mainContainer, new Insets(0, 0, 0, 0));
		}
		catch( Exception ee )
		{
			System.out.println("layoutComponents : error "+ee.toString());
			ee.printStackTrace();
		}
		if (mailDebug) System.out.println("<== mailListLayout");
	}



	public void onCancel()
	{
		if (mailDebug) System.out.println("==> onCancel");
		// When IMAP_REMOVE is anything but "false", the profile, stored password included, is
		// deleted before the form closes.
		if (removeFile == true)
		{
			String flashLocation = PingerInfo.getInstance().getFlashFileSystemLocation();
			String profilePath = flashLocation + File.separator + "eltevikMail";

			File aFile = new File(profilePath);

			if (mailDebug) System.out.println("removeConfig");
			try
			{
				aFile.delete();
			}
			catch ( Exception aException)
			{
			  System.out.println("Error : delete file "+profilePath+", : "+aException.toString());
			}
		}
		closeStore();
		super.closeForm( 1 );
	}
	
	
	
	
	// Closing the store also closes the folders opened from it.
	private void closeStore()
	{
		try
		{
			if (store != null) store.close();
		}
		catch (Exception ee)
		{
			System.out.println("Error close store "+ee.toString());
		}
	}




	public void readFolderEntrys()
	{
		// The selected row is used directly as the folderList index, which relies on
		// displayAllFolder keeping row i equal to folderList[i]. After a failed connection there
		// are no folders, and a double click on the rows left does nothing.
		if (folderList == null) return;
		int selectedFolderNumber = mailList.getSelectedIndex();
		String name = (String)mailList.getSelectedElement();
		if (mailDebug) System.out.println("==> readFolderEntrys : selectedFolderNumber = "+selectedFolderNumber+" Name ="+name);
		setTitle( name );
		// Must be created before initMailMenue, which registers it on the new message list. Each
		// open builds a fresh list, so earlier subjects are dropped.
		f_commandDispatcher = new folderCommandDispatcher();
		initMailMenue();
		initMailMenubar();

		selectedFolder = folderList[selectedFolderNumber];

		try
		{
			if (selectedFolder.isOpen() == false)
			{
				// The folder object is reused across openings, so it is opened only once, in
				// read-write mode.
				selectedFolder.open(Folder.READ_WRITE);
			}
			int msgCount = selectedFolder.getMessageCount();
			if (mailDebug) System.out.println("msgCount = "+msgCount);

			// Message numbers start at 1, so the loop runs from 1 to msgCount inclusive.
			for (int i = 1; i <=msgCount; i++)
			{
				selectedMessage = selectedFolder.getMessage(i);
				// deleted messages are only listed in the trash
				if ((selectedMessage.isSet(Flags.Flag.DELETED))&&
					(selectedFolder.getName().equals("Trash") == false)) continue;
				// A message without a subject still gets a row, so each listed message keeps
				// exactly one row.
				if (selectedMessage.getSubject() == null)
				{
					if (mailDebug) System.out.println( i +" No Subject");
					f_listModel.addElement("No Subject");
				}
				else
				{
					if (mailDebug)
					{
						System.out.println( i +" " +selectedMessage.getSubject());
						if (selectedMessage.isSet(Flags.Flag.SEEN) == false)
							System.out.println( "    UnRead");
					}
					f_listModel.addElement(selectedMessage.getSubject());
				}
			}
		}
		catch( Exception ex )
		{
			System.out.println("Error read sub "+ex.toString());
			ex.printStackTrace();
		}
		mailListLayout();
 	} // readFolderEntrys




	/**
	 * Maps the selected row to a message by counting the messages readFolderEntrys lists: those
	 * not flagged DELETED, and in Trash all of them. Example: row index 1 gives number 2; if
	 * message 2 is deleted outside Trash, the third message is shown.
	 */
	public void readMailEntrys()
	{
		int selectedMailNumber = (f_listMessages.getSelectedIndex() + 1);
		if (mailDebug) System.out.println("==> readMailEntrys selFolNr :"+selectedMailNumber);

		try
		{
			int counter = 0;
			Message []messageList = selectedFolder.getMessages();
			selectedMessage = null;
			// find the selected entry among the listed messages
			for (int i = 0; i < messageList.length; i++)
			{
				if (((messageList[i].isSet(Flags.Flag.DELETED)) == false)||
					(selectedFolder.getName().equals("Trash")))
				{
					counter++;
				}
				if (counter == selectedMailNumber)
				{
					selectedMessage = messageList[i];
					break;
				}
			}
			if (selectedMessage == null)
			{
				if (mailDebug) System.out.println("no selected message");
				return;
			}

			emailCommandDispatcher = new emailCommandDispatcher();
			MailBox aForm = new MailBox(getApplication(),emailCommandDispatcher,mailDebug);
			aForm.setButton(0,"Menu","menu");
			aForm.setButton(2,"Close","close");
			emailCommandDispatcher.setPAbstractForm(aForm);

			Address[] from = selectedMessage.getFrom();
			// If getFrom yields null or an empty array, the exception lands in the catch below and
			// the error form is shown.
			aForm.setTitle(getAddress(from[0]));

			Object cont = selectedMessage.getContent();

            // Only plain string content is displayed; every other content type gets the
            // placeholder text.
            if (cont instanceof String)
            {
				if (mailDebug) System.out.println(cont);
				aForm.setMessage((String)cont);
            }
            else
            {
				aForm.setMessage("No text Message");
            }
			aForm.showModal();
			return;

		}
		catch ( Exception eMsg )
		{
			displayErrorForm("Display Message"," : "+eMsg.getMessage());
			System.out.println("Error get message "+eMsg.toString());
			eMsg.printStackTrace();
		}
	}




	private void displayAllFolder()
	{
		if (mailDebug) System.out.println("==> displayAllFolder");

		listModel.removeAllElements();
		// Placeholder rows while connecting; they are removed once the default folder is found and
		// stay above the error row if it is not.
		listModel.addElement("Connect to :");
		listModel.addElement(mailServer);
		listModel.addElement("Please wait..");

		// Built once from the profile values and kept until a failure or Config clears it; port -1
		// selects the protocol's default port.
		if (url == null)
		{
			url = new URLName(protocol, mailServer, -1, mbox, mailUser, mailPas);
		}
 
		try // to connect 
		{ 
			// These are the live system properties, so the host entry stays set for the whole
			// process.
			Properties props = System.getProperties(); 
			props.put("mail.smtp.host", mailServer);
			// Connects only on first use or after a failure or Config nulled session or store; later
			// calls reuse the open store. getDefaultInstance returns the shared default session, so
			// props matter only when it is first created.
			if ((session == null)||(store == null))
			{
				session = Session.getDefaultInstance(props, null); 
				session.setDebug(false); 
				store = session.getStore(url); 
				store.connect();
			}
			
			folder = store.getDefaultFolder();

			if (folder == null)
			{
				listModel.addElement("Error : No default folder");
				if (mailDebug) System.out.println("No default folder");
				return ;
			}
			// List folders on default IMAP
			listModel.removeAllElements();
			// "%" lists only the direct children of the default folder, not deeper subfolders.
			folderList = folder.list("%");

            if (mailDebug) System.out.println(" folderList.length = "+folderList.length);
            // move the inbox to the front and folders without messages to the back
            for ( int i = 0; i < folderList.length; i++)
            {
            // Both spellings count as the inbox; it swaps into index 0 and is inserted at list row
            // 0. Any other index runs one pass that moves folders without messages one step toward
            // the end.
            if ((folderList[i].getName().equals(mbox)) ||(folderList[i].getName().equals(mbox2)))
            {
                // The field folder serves as the swap temporary, so after this loop it no longer
                // holds the default folder.
                folder = folderList[0];
                folderList[0] = folderList[i];
                folderList[i] = folder;
                // Row text is the name, the unread count and the total, e.g. "INBOX : 3/10".
                listModel.insertElementAt(folderList[0].getName()+" : "+folderList[0].getUnreadMessageCount()+"/"+folderList[0].getMessageCount(),0);
            }
            else
            for (int j = i; j < folderList.length-1; j++)
            {
                if ((folderList[j].getType() &  Folder.HOLDS_MESSAGES) == 0)
                {
                    folder = folderList[j];
                    folderList[j] = folderList[j+1];
                    folderList[j+1] = folder;
                }
            }

            }
            // Starts after the rows already listed: at 1 when the inbox went to row 0, else at 0.
            // Folders without messages are skipped; since they were pushed to the end, list row i
            // stays folderList[i] for every row shown.
            for ( int i = listModel.getSize(); i < folderList.length; i++)
            {
            if ((folderList[i].getType() &  Folder.HOLDS_MESSAGES) != 0)
            {
				if (mailDebug) System.out.println( (i) + " name = "+folderList[i].getName());
                listModel.addElement(folderList[i].getName()+" : "+folderList[i].getUnreadMessageCount()+"/"+folderList[i].getMessageCount());
            }
            else
				if (mailDebug) System.out.println((i) + " Hold NO Messg : name = "+folderList[i].getName()+", type = "+folderList[i].getType());
            }

		}
		catch( Exception ee )
		{
			// Clearing url, session and store makes the next readMail or back rebuild the
			// connection from the current profile values; with no folders, the rows left open
			// nothing.
			System.out.println(" new MailUserData  "+mailServer+" "+ee.toString());
			configOK = false;
			displayErrorForm("Read Folder", url + " : "+ee.getMessage());
			url = null;
			session = null;
			store = null;
			folderList = null;
			return;
		}

		if (mailDebug) System.out.println("<== displayAllFolder");
	}








	private String mailServer = "not.set";
	private String mailUser = "nobody";
	private String mailPas = "secret";
	private boolean mailDebug = false;
	private boolean removeFile = false;
	private URLName url = null;
	private Session session = null;
	private Store store = null;
	private Folder []folderList;
	private Folder folder = null;
	private Folder selectedFolder = null;
	private Message selectedMessage = null;
	private Message []messageList;
	private boolean configOK = false;


	// display lists
	private PList f_listMessages;
	private PDefaultListModel f_listModel;
	private PCommandBar f_commandBar;
	private folderCommandDispatcher f_commandDispatcher;

	// display list
	private PList emailList;
	private PDefaultListModel emailListModel;
	private emailCommandDispatcher emailCommandDispatcher = null;




	// Folder List
	private PList mailList;
	private PDefaultListModel listModel;
	private PCommandBar m_commandBar;
	private PList configList = null;
	private PDefaultListModel configModel = null;

	// utility text field
	private PTextField mailServerField = null;

	// command dispatcher for bottom bar menu items
	private CommandDispatcher commandDispatcher;
  
}
