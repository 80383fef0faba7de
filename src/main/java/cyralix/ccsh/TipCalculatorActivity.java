/*
 * Works out one diner's share of a bill, including tax and tip, from four input fields, and also
 * evaluates a free-form calculator field. Every field goes through ExpressionEvaluator, so it may
 * hold an expression, and any exception marks the input as unparsed. Results and error messages go
 * to textView5 and textView6. onCreate calls calculatorUsed once so the calculator result starts
 * filled.
 */
package cyralix.ccsh;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cyralix.expensem.R;

import util.ExpressionEvaluator;

public class TipCalculatorActivity extends AppCompatActivity {

    public void calculateMyShare(View view) {
        float myShare = 0.0f, tax = 0.0f, totalAmount = 0.0f, tip = 0.0f;
        boolean parsed = true;
        try {
            myShare       = ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.tipMyShare)).getText().toString());
            tax           = ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.tipTotalTax)).getText().toString());
            totalAmount   = ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.tipTotalAmount)).getText().toString());
            // The tip field holds a percentage, so 15 becomes 0.15.
            tip           = ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.tipPercentage)).getText().toString()) / 100.0f;
            System.out.println(myShare + " " + tax + " " + totalAmount + " " + tip);
        } catch (Exception e) {
            Log.e("Convert numbers", "Exception thrown: " + e.toString());
            parsed = false;
        }
        // A zero share means the diner covers the whole pre-tax amount: total 110 and tax 10 give
        // a share of 100.
        if ( myShare == 0.0f )
            myShare   = totalAmount - tax;
        // Input is accepted only when parsing succeeded, the share is positive and no more than
        // the pre-tax total, the tax is non-negative and no more than the total, the total is
        // positive and the tip is non-negative.
        if ( !parsed || myShare <= 0.0f || tax < 0.0f || totalAmount <= 0.0f || tip < 0.0f || (totalAmount - tax) < myShare || totalAmount < tax) {
            ((TextView) findViewById(R.id.textView5)).setText("Invalid input!  Try again.");
            ((TextView) findViewById(R.id.textView5)).setTextColor(Color.RED);
            ((TextView) findViewById(R.id.textView6)).setText("");
            return;
        }
        float totalBeforeTax = totalAmount - tax;
        float suggestedTip   = tip * myShare;
        // The share is scaled up by the tax ratio, and the tip is taken on the pre-tax share:
        // total 110, tax 10 and share 50 give 50 / 100 * 110 = 55, plus 0.15 * 50 = 7.5 of tip, so
        // 62.5.
        float myAmount       = myShare / totalBeforeTax * (totalAmount) + suggestedTip;
        ((TextView) findViewById(R.id.textView5)).setText("Your suggested tip is " +
                String.format("%.2f", suggestedTip) + "\nYour share including taxes is " +
                String.format("%.2f", myAmount - suggestedTip));
        ((TextView) findViewById(R.id.textView5)).setTextColor(Color.BLUE);
        // The HTML font tag colours only the final amount red, while setTextColor below colours
        // the rest of the text.
        String text = "Your share including taxes and tip is <font color=\"red\">" + String.format("%.2f", myAmount) + "</font>";
        ((TextView) findViewById(R.id.textView6)).setText(Html.fromHtml(text));
        ((TextView) findViewById(R.id.textView6)).setTextColor(Color.BLUE);
    }

    public void calculatorUsed(View view) {
        // If evaluation throws, res stays 0 and "0.00" is shown.
        float res = 0.0f;
        try {
            res = ExpressionEvaluator.evaluate(((EditText) findViewById(R.id.calculatorEditText)).getText().toString());
            System.out.println(res);
        } catch (Exception e) {
            Log.e("Convert numbers", "Exception thrown: " + e.toString());
        }
        ((TextView) findViewById(R.id.textView7)).setText(String.format("%.2f", res));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_calculator);
        calculatorUsed(null);
    }

}
