package net.mivaza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    @Test
    void rageIsSetAndShown() {
        assertTrue(chat("/blankstare rage set 40").contains("Set world Blankstare rage to 40 / 100"));
        assertTrue(chat("/blankstare rage").contains("World Blankstare rage: 40 / 100"));
        assertEquals(40, BlankStareRageData.get(player.m_284548_()).getRage());
    }

    @Test
    void rageOutOfRangeAndUnknownCommandsAreRefused() {
        chat("/blankstare rage set 40");
        assertTrue(chat("/blankstare rage set 150").contains("Integer must not be more than 100, found 150"));
        assertTrue(chat("/blankstare nosuch").contains("Incorrect argument for command"));
        assertEquals(40, BlankStareRageData.get(player.m_284548_()).getRage());
    }
}
