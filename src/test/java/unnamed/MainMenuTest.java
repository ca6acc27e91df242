/*
 * Writes a copy of stubs/data.txt with forty extra friends of ade, starts the server on that file
 * and logs in, then checks the main menu's drawn text and its footer. The friends list, now longer
 * than a screen, is paged with 9 and 3, whose step is measured from the first press instead of
 * being fixed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The main menu's help lines and soft-key label, and the 9 and 3 page keys in a friends list
 * longer than the screen.
 */
public class MainMenuTest {
    @Test
    public void helpLinesThenPageKeysInTheFriendsList() throws Exception {
        StringBuffer data = new StringBuffer(new String(Files.readAllBytes(Paths.get("stubs/data.txt")), "UTF-8"));
        // i runs from 10 to 49, giving forty users f10 to f49, each with a user line and a contact
        // line in ade's Friends group.
        for (int i = 10; i < 50; i++) {
            data.append("user|f" + i + "|f" + i + "|Friend " + i + "|Male|20|Lagos|0|0|0|0|0|1|F" + i + "||0|080300000" + i + "\n");
            data.append("contact|ade|f" + i + "|Friend " + i + "|Friends\n");
        }
        FileWriter w = new FileWriter("target/many-friends.txt");
        w.write(data.toString());
        w.close();
        Emulator.startAtLogin("target/many-friends.txt");
        Emulator.login("ade", "ade123");
        Emulator.waitForScreen(Twogo.mainScreen);

        // ChatTest.shown gives the text the rows draw.
        String shown = ChatTest.shown(Twogo.mainScreen);
        // The rows, then the help lines with their bold markers read as markup.
        assertTrue(shown, shown.indexOf("Settings\n \nTeh 0  fuuun shortcut menu.") > 0 && shown.endsWith("Teh 3 ati 9 lati scrolllu faster. ") && shown.indexOf('*') < 0);
        ChatTest.Recorder footer = new ChatTest.Recorder();
        Twogo.mainScreen.drawFooter(footer);
        assertTrue(footer.out.toString(), footer.out.toString().startsWith("Menu"));

        Emulator.key('1');
        Emulator.waitForScreen(Twogo.contactList);
        // Contacts can arrive after the screen shows, so this waits until the list holds more than
        // 40 rows.
        Emulator.waitFor(() -> Twogo.contactList.size() > 40, "the friends");
        assertEquals(0, Twogo.contactList.focusIndex);
        Emulator.key('9');
        int page = Twogo.contactList.focusIndex;
        // The page size depends on the screen height, so it is only bounded: more than two rows,
        // fewer than the list.
        assertTrue("focus " + page, page > 2 && page < 40);
        Emulator.key('9');
        // A second 9 moves by the same page, to 2 * page, and 3 then moves back one page.
        assertEquals(2 * page, Twogo.contactList.focusIndex);
        Emulator.key('3');
        assertEquals(page, Twogo.contactList.focusIndex);
    }
}
