/*
 * Checks Read Mail against a GreenMail IMAP server started on a free port for each test. Before
 * each test the server gets account anna with three INBOX messages: one flagged deleted and one
 * without a subject. It also gets an Archive holding one seen multipart message and a Trash
 * holding one deleted message. Each test then writes a profile naming localhost and starts the
 * program. The tests walk folders, subject lists and messages through rows and buttons, and check
 * the handling of a login error and of changed settings.
 */
package org.eltevik.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pingtel.xpressa.awt.form.SimpleTextForm;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.eltevik.gui.MailBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Read Mail: folders, subjects, messages and Back, against an IMAP server on this machine. */
class ReadMailTest
{
    /**
     * A fresh server for each test, on a free port.
     */
    GreenMail server = new GreenMail(ServerSetupTest.IMAP.dynamicPort());

    @TempDir
    Path flash;

    PhoneUser user;

    @BeforeEach
    void fillTheServer() throws Exception
    {
        server.start();
        // The program keeps IMAP's default port; the port setting points it at this server.
        System.setProperty("mail.imap.port", String.valueOf(server.getImap().getPort()));
        user = new PhoneUser(flash);
        // Login anna with password pw, matching the profile that start writes when given pw.
        GreenMailUser account = server.setUser("anna@localhost", "anna", "pw");
        ImapHostManager folders = server.getManagers().getImapHostManager();
        MailFolder inbox = folders.getInbox(account);
        inbox.appendMessage(message("Hello", "Hi Anna"), new Flags(), new Date());
        // Flagged deleted: left out of the INBOX subjects, yet counted in the INBOX row.
        inbox.appendMessage(message("Gone", "deleted"), new Flags(Flags.Flag.DELETED), new Date());
        // Without a subject, this message is listed as No Subject.
        inbox.appendMessage(message(null, "no subject"), new Flags(), new Date());
        // No text here; the body is set below as a multipart.
        MimeMessage report = message("Report", null);
        report.setFrom(new InternetAddress("carl@localhost"));
        MimeMultipart parts = new MimeMultipart();
        MimeBodyPart part = new MimeBodyPart();
        part.setText("see the attachment");
        parts.addBodyPart(part);
        report.setContent(parts);
        // Brings the headers in line with the multipart content before the message is stored.
        report.saveChanges();
        folders.createMailbox(account, "Archive").appendMessage(report, new Flags(Flags.Flag.SEEN), new Date());
        folders.createMailbox(account, "Trash").appendMessage(message("Old", "thrown away"),
            new Flags(Flags.Flag.DELETED), new Date());
    }

    static MimeMessage message(String subject, String text) throws Exception
    {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress("bob@localhost", "Bob Sender"));
        message.setSubject(subject);
        if (text != null)
        {
            message.setText(text);
        }
        return message;
    }

    void start(String password) throws Exception
    {
        PhoneUser.writeProfile(flash, "IMAP_SERVER : localhost", "IMAP_USER : anna",
            "IMAP_PASWD : " + password, "IMAP_DEBUG : false");
        user.start();
    }

    @AfterEach
    void stop()
    {
        user.closeAll();
        server.stop();
    }

    @Test
    void readMailListsTheFoldersInboxFirst() throws Exception
    {
        start("pw");
        user.press("Read Mail");

        // Rows read name : unseen/total: INBOX's three messages lack the seen flag, the deleted
        // one included, giving 3/3; Archive's one message is seen, giving 0/1.
        assertEquals(Arrays.asList("INBOX : 3/3", "Archive : 0/1", "Trash : 1/1"), user.rows());
        assertEquals(0, user.selectedRow());
        assertEquals("Main", user.buttons().get(0));
    }

    @Test
    void aFolderHoldingNoMessagesBeforeTheInboxHidesNoRow() throws Exception
    {
        // A second account: its INBOX is deleted, an unselectable Lists folder is created, then
        // INBOX is created anew and an empty Archive added.
        GreenMailUser account = server.setUser("carl@localhost", "carl", "pw");
        ImapHostManager folders = server.getManagers().getImapHostManager();
        folders.getStore().deleteMailbox(folders.getInbox(account));
        folders.getStore().setSelectable(folders.createMailbox(account, "Lists"), false);
        folders.createMailbox(account, "INBOX").appendMessage(message("Hi", "Hi Carl"), new Flags(), new Date());
        folders.createMailbox(account, "Archive");
        PhoneUser.writeProfile(flash, "IMAP_SERVER : localhost", "IMAP_USER : carl", "IMAP_PASWD : pw");
        user.start();
        user.press("Read Mail");

        assertEquals(Arrays.asList("INBOX : 1/1", "Archive : 0/0"), user.rows());
        user.doubleClick("Archive : 0/0");
        // An empty list shows that the Archive row opened the empty Archive rather than another
        // folder.
        assertEquals(Arrays.asList(), user.rows(), "the row opens the folder it shows");
    }

    @Test
    void aFolderListsItsSubjectsAndBackReturns() throws Exception
    {
        start("pw");
        user.press("Read Mail");
        user.doubleClick("INBOX : 3/3");

        assertEquals("INBOX : 3/3", user.title());
        // Gone is left out as deleted, and the message without a subject shows as No Subject.
        assertEquals(Arrays.asList("Hello", "No Subject"), user.rows());
        user.press("Back");
        assertEquals(Arrays.asList("INBOX : 3/3", "Archive : 0/1", "Trash : 1/1"), user.rows());

        user.doubleClick("Archive : 0/1");
        assertEquals(Arrays.asList("Report"), user.rows());
        user.press("Back");
        user.doubleClick("Trash : 1/1");
        assertEquals(Arrays.asList("Old"), user.rows(), "the trash lists its deleted messages");
    }

    @Test
    void aMessageShowsItsSenderAndText() throws Exception
    {
        start("pw");
        user.press("Read Mail");
        user.doubleClick("INBOX : 3/3");
        user.doubleClick("Hello");
        // The message opens as a new form, so the test waits for it.
        PhoneUser.waitFor("the message box", () -> user.top() instanceof MailBox);

        // The title is the sender's name with the address.
        assertEquals("Bob Sender <bob@localhost>", user.title());
        assertEquals("Hi Anna", user.text().trim());
        user.press("Close");
        PhoneUser.waitFor("the subjects", () -> user.top() instanceof IMapClientForm);

        // This is the third message on the server but the second row, since the deleted one before
        // it is left out.
        user.doubleClick("No Subject");
        PhoneUser.waitFor("the message box", () -> user.top() instanceof MailBox);
        assertEquals("no subject", user.text().trim(), "the row after a deleted message opens its own message");
    }

    @Test
    void aMessageOtherThanPlainTextShowsThePlaceholder() throws Exception
    {
        start("pw");
        user.press("Read Mail");
        user.doubleClick("Archive : 0/1");
        user.doubleClick("Report");
        PhoneUser.waitFor("the message box", () -> user.top() instanceof MailBox);

        // This sender has no name, so the title is the bare address.
        assertEquals("carl@localhost", user.title());
        // The body is a multipart, not plain text, so the placeholder shows instead of its part's
        // text.
        assertEquals("No text Message", user.text());
        user.press("Menu");
        PhoneUser.waitFor("the subjects", () -> user.top() instanceof IMapClientForm);
    }

    @Test
    void mainReturnsToTheSettings() throws Exception
    {
        start("pw");
        user.press("Read Mail");
        user.press("Main");

        assertEquals(Arrays.asList("IMAP Server :", "localhost", "Mail User :", "anna"), user.rows());
        assertEquals(Arrays.asList("Config", "Exit", "Read Mail"), user.buttons());
    }

    @Test
    void aWrongPasswordShowsTheErrorAndReadMailConnectsAfresh() throws Exception
    {
        start("wrong");
        user.press("Read Mail");
        // The wrong password ends in an error form titled Read Folder.
        PhoneUser.waitFor("the error form", () -> user.top() instanceof SimpleTextForm);
        assertEquals("Read Folder", user.title());
        user.press("Close");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);

        user.press("Main");
        user.press("Config");
        PhoneUser.waitFor("the config form", () -> user.top() instanceof IMapConfigForm);
        user.type("Password :", "pw");
        user.press("OK");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);
        // Read Mail connects again with the corrected password and lists the folders.
        user.press("Read Mail");
        assertEquals("INBOX : 3/3", user.rows().get(0));
    }

    @Test
    void newSettingsTakeEffectAtTheNextReadMail() throws Exception
    {
        start("pw");
        user.press("Read Mail");
        user.press("Main");
        user.press("Config");
        PhoneUser.waitFor("the config form", () -> user.top() instanceof IMapConfigForm);
        // The first Read Mail succeeded with pw; the next one must use this changed password
        // rather than the earlier connection.
        user.type("Password :", "wrong");
        user.press("OK");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);
        user.press("Read Mail");
        PhoneUser.waitFor("the error form", () -> user.top() instanceof SimpleTextForm);
        user.press("Close");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);

        // The failed connection leaves a Connect to : row; double-clicking it must keep the main
        // form's title.
        user.doubleClick("Connect to :");
        assertEquals("IMAP Mail V 1.1", user.title(), "a row left from the failed connection opens nothing");
    }
}
