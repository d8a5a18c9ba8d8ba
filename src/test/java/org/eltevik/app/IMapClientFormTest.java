/*
 * Checks the main form the program shows at start and what its Exit button does to the profile
 * file. Each test gets its own temporary flash folder and writes a profile there or leaves it out.
 * It then starts the program through a PhoneUser bound to that folder, and afterwards disposes of
 * every window so a failed test leaves nothing open.
 */
package org.eltevik.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pingtel.util.PingerConfigFileParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start and Exit. */
class IMapClientFormTest
{
    @TempDir
    Path flash;

    PhoneUser user;

    @BeforeEach
    void user()
    {
        // The constructor sets the phone.flash system property to this test's folder, which is
        // where the profile checks below look.
        user = new PhoneUser(flash);
    }

    @AfterEach
    void closeAll()
    {
        user.closeAll();
    }

    @Test
    void startShowsTheProfilesServerAndUser() throws Exception
    {
        PhoneUser.writeProfile(flash, "IMAP_SERVER : mail.example.org", "IMAP_USER : anna",
            "IMAP_PASWD : pw", "IMAP_DEBUG : false");
        user.start();

        assertEquals("IMAP Mail V 1.1", user.title());
        // Rows alternate a label and its value, both taken from the profile written above.
        assertEquals(Arrays.asList("IMAP Server :", "mail.example.org", "Mail User :", "anna"), user.rows());
        assertEquals(Arrays.asList("Config", "Exit", "Read Mail"), user.buttons());
    }

    @Test
    void startWithoutProfileWritesTheDefaults() throws Exception
    {
        user.start();

        // With no profile the defaults are both shown and written; the password default is written
        // but never shown.
        assertEquals(Arrays.asList("IMAP Server :", "not.set", "Mail User :", "nobody"), user.rows());
        Hashtable profile = PingerConfigFileParser.getConfigFile(PhoneUser.profile(flash).toString());
        assertEquals("not.set", profile.get("IMAP_SERVER"));
        assertEquals("nobody", profile.get("IMAP_USER"));
        assertEquals("secret", profile.get("IMAP_PASWD"));
        assertEquals("false", profile.get("IMAP_DEBUG"));
    }

    @Test
    void exitWithRemoveOnDeletesTheProfile() throws Exception
    {
        PhoneUser.writeProfile(flash, "IMAP_SERVER : mail.example.org", "IMAP_REMOVE : true");
        user.start();

        user.press("Exit");
        // Exit ends the program thread; awaitEnd waits up to 10 s, so the file check runs only
        // after the program has finished.
        user.awaitEnd();
        assertFalse(Files.exists(PhoneUser.profile(flash)));
    }

    @Test
    void exitWithRemoveOffKeepsTheProfile() throws Exception
    {
        PhoneUser.writeProfile(flash, "IMAP_SERVER : mail.example.org", "IMAP_REMOVE : false");
        user.start();

        user.press("Exit");
        user.awaitEnd();
        assertTrue(Files.exists(PhoneUser.profile(flash)));
    }
}
