/*
 * Tests of the tip screen, home row 3. calculate fills its four fields in the order of fields,
 * taps Calculate and joins the two result views with a bar, so one string checks both. The fields
 * take arithmetic expressions, which the first case shows.
 */
package cyralix.ccsh;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class TipCalculatorActivityTest {

    private static String calculate(TipCalculatorActivity tips, String share, String tax, String total, String percent) {
        int[] fields = {R.id.tipMyShare, R.id.tipTotalTax, R.id.tipTotalAmount, R.id.tipPercentage};
        String[] values = {share, tax, total, percent};
        for (int i = 0; i < fields.length; i++)
            ((EditText) tips.findViewById(fields[i])).setText(values[i]);
        Screens.tap(tips, "Calculate");
        return ((TextView) tips.findViewById(R.id.textView5)).getText() + "|" + ((TextView) tips.findViewById(R.id.textView6)).getText();
    }

    @Test
    public void suggestsATipAndMyShareWithTaxesAndTip() throws Exception {
        TipCalculatorActivity tips = Screens.next(Screens.tapSection(3));
        // Share 20+30 = 50 and taxes 5*2 = 10 on a total of 110: the tip is 20% of 50 = 10, the
        // tax share 50/100 of 10 = 5, giving 55 and then 65.
        assertEquals("Your suggested tip is 10.00\nYour share including taxes is 55.00|Your share including taxes and tip is 65.00",
                calculate(tips, "20+30", "5*2", "110", "20"));
        // A share of 0 is taken as the whole bill: the tip is 15% of 100 = 15, and the share is
        // 110 and then 125.
        assertEquals("Your suggested tip is 15.00\nYour share including taxes is 110.00|Your share including taxes and tip is 125.00",
                calculate(tips, "0", "10", "110", "15"));
        // A share of 120 exceeds the 100 before taxes, and abc is no number; both give only the
        // error text and an empty second view.
        assertEquals("Invalid input!  Try again.|", calculate(tips, "120", "10", "110", "15"));
        assertEquals("Invalid input!  Try again.|", calculate(tips, "0", "10", "abc", "15"));
    }

    @Test
    public void itsCalculatorShowsResultsWithTwoDecimals() throws Exception {
        TipCalculatorActivity tips = Screens.next(Screens.tapSection(3));
        // The display starts at 0.00; 7/2-(1) = 2.5 is shown as 2.50.
        assertEquals("0.00", ((TextView) tips.findViewById(R.id.textView7)).getText().toString());
        ((EditText) tips.findViewById(R.id.calculatorEditText)).setText("7/2-(1)");
        Screens.tap(tips, "=");
        assertEquals("2.50", ((TextView) tips.findViewById(R.id.textView7)).getText().toString());
    }
}
