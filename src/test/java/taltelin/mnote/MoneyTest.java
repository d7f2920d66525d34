package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static taltelin.mnote.Ui.click;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taltelin.mnote.Classes.Money;

/** Job 20: the pro version's purchase screen and the reminder. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);

    @Test
    public void buyingAnswersUnpaidAndLeavesProOff() {
        Money2 a = Robolectric.setupActivity(Money2.class);
        click(a.findViewById(R.id.m2rb3));
        click(a.findViewById(R.id.m2le));
        assertEquals(a.getString(R.string.pro_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(Money.isProEnabled(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPaidAnswerTurnsProOnAndTheReminderStops() {
        Money2 a = Robolectric.setupActivity(Money2.class);
        a.billing.setPaid(true);
        click(a.findViewById(R.id.m2le));
        assertTrue(Money.isProEnabled(a));
        assertTrue(a.isFinishing());
        prefs.edit().putInt("numstart", 35).commit();
        assertNull(Ui.started(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void theThirtyFifthStartOpensThePurchaseScreen() {
        prefs.edit().putInt("numstart", 34).commit();
        assertNull(Ui.started(Robolectric.setupActivity(MainActivity.class)));
        assertEquals(Money2.class.getName(), Ui.started(Robolectric.setupActivity(MainActivity.class)).getComponent().getClassName());
        assertEquals(36, prefs.getInt("numstart", 0));
    }
}
