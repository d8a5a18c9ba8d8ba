/*
 * Checks the config form reached through the main form's Config button. OK with changes writes
 * them into the profile, and the main form then shows them. Cancel, and OK with nothing changed,
 * leave the profile's lines as they were, and OK keeps a remove setting already in the file.
 * Before each test a known profile is written and its lines kept; then the program is started and
 * the config form opened.
 */
package org.eltevik.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pingtel.util.PingerConfigFileParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Config, from the main form's Config button. */
class IMapConfigFormTest
{
    @TempDir
    Path flash;

    PhoneUser user;
    /**
     * Lines of the profile as written before the program starts, compared with the file after
     * Cancel or an unchanged OK.
     */
    List<String> profileBefore;

    @BeforeEach
    void start() throws Exception
    {
        PhoneUser.writeProfile(flash, "IMAP_SERVER : old.example.org", "IMAP_USER : olduser",
            "IMAP_PASWD : pw", "IMAP_DEBUG : false");
        profileBefore = Files.readAllLines(PhoneUser.profile(flash));
        user = new PhoneUser(flash);
        user.start();
        user.press("Config");
        // press only queues the button's event and the form opens later, so this polls until the
        // config form is on top.
        PhoneUser.waitFor("the config form", () -> user.top() instanceof IMapConfigForm);
    }

    @AfterEach
    void closeAll()
    {
        user.closeAll();
    }

    @Test
    void okWritesTheSettingsAndTheMainFormShowsThem() throws Exception
    {
        PrintStream console = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // Captures what the program prints, since debug on must print a trace; autoflush makes
        // every println reach the buffer.
        System.setOut(new PrintStream(trace, true));
        try
        {
            user.type("IMAPServer :", "mail.example.org");
            user.type("User Name :", "anna");
            // Each click toggles: the profile holds IMAP_DEBUG false, so one click gives the true
            // checked below.
            user.click("Debug on/off");
            user.click("Remove Config File");
            user.press("OK");
            PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);
        }
        finally
        {
            // Restored in finally so a failing step doesn't leave later tests printing into the
            // buffer.
            System.setOut(console);
        }

        assertEquals(Arrays.asList("IMAP Server :", "mail.example.org", "Mail User :", "anna"), user.rows());
        Hashtable profile = PingerConfigFileParser.getConfigFile(PhoneUser.profile(flash).toString());
        assertEquals("mail.example.org", profile.get("IMAP_SERVER"));
        assertEquals("anna", profile.get("IMAP_USER"));
        // The password field is never typed into, so the old value is written back.
        assertEquals("pw", profile.get("IMAP_PASWD"));
        assertEquals("true", profile.get("IMAP_DEBUG"));
        assertEquals("true", profile.get("IMAP_REMOVE"));
        assertTrue(trace.toString().contains("IMAP_SERVER=mail.example.org"), "debug on prints the trace");
    }

    @Test
    void cancelWritesNothing() throws Exception
    {
        user.type("IMAPServer :", "mail.example.org");
        user.press("Cancel");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);

        assertEquals("old.example.org", user.rows().get(1));
        // The server field was edited before Cancel, yet the file must still match line for line.
        assertEquals(profileBefore, Files.readAllLines(PhoneUser.profile(flash)));
    }

    @Test
    void okWithoutChangeWritesNothing() throws Exception
    {
        user.press("OK");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);

        assertEquals(profileBefore, Files.readAllLines(PhoneUser.profile(flash)));
    }

    @Test
    void okKeepsTheRemoveSettingOfTheProfile() throws Exception
    {
        user.press("Cancel");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);
        // Rewrites the profile with IMAP_REMOVE added while the main form is up, so the config
        // form opened next starts from it.
        PingerConfigFileParser.setValue(PhoneUser.profile(flash).toString(), "IMAP_REMOVE", "true");
        user.press("Config");
        PhoneUser.waitFor("the config form", () -> user.top() instanceof IMapConfigForm);
        // A change makes OK write the file at all; the written file must still carry the remove
        // setting.
        user.type("IMAPServer :", "mail.example.org");
        user.press("OK");
        PhoneUser.waitFor("the main form", () -> user.top() instanceof IMapClientForm);

        Hashtable profile = PingerConfigFileParser.getConfigFile(PhoneUser.profile(flash).toString());
        assertEquals("true", profile.get("IMAP_REMOVE"));
    }
}
