package taltelin.mnote;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import taltelin.mnote.Classes.Money;
import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.Stubs.Billing;

/**
 * The pro version's purchase screen. Money2_ViewBinding binds its fields and onClick().
 */
public class Money2 extends AppCompatActivity {
    RadioButton m2rb1;
    RadioButton m2rb2;
    RadioButton m2rb3;
    final Billing billing = new Billing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money2);
        ButterKnife.bind(this);
    }

    /**
     * Buys the checked option. Paid turns pro on and closes the screen; unpaid leaves it off.
     */
    public void onClick() {
        String sku = m2rb1.isChecked() ? "pro_month" : m2rb2.isChecked() ? "pro_year" : "pro_forever";
        if (billing.purchase(sku)) {
            Money.setProEnabled(this);
            MyUtils.toast(this, getString(R.string.pro_done));
            finish();
        } else {
            MyUtils.toast(this, getString(R.string.pro_unpaid));
        }
    }
}
