/*
 * Checks two helpers from the base library. One turns Chinese names into lowercase initials and
 * keeps any other characters. The other is a phone code widget that reports a code only once four
 * digits are entered.
 */
package com.oblaria.toolutl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.base.libs.util.ChaneseLatter;
import com.base.libs.widget.PhoneCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLibsTest {
    private String code;

    @Test
    public void chaneseLatterSpellsTheInitialsOfCityNamesAndKeepsOtherCharacters() {
        assertEquals("bj", ChaneseLatter.getSpells("北京"));
        assertEquals("gz1h", ChaneseLatter.getSpells("广州1号"));
    }

    @Test
    public void phoneCodeReportsOnlyACompleteCode() {
        PhoneCode phoneCode = new PhoneCode(RuntimeEnvironment.getApplication(), null);
        phoneCode.setOnPhoneCodeListener(code -> this.code = code);
        // The input field is the widget's second child.
        EditText input = (EditText) phoneCode.getChildAt(1);
        input.setText("123");
        // Three digits are not a complete code, so the listener has not fired.
        assertNull(code);
        input.append("4");
        assertEquals("1234", code);
    }
}
