package taltelin.mnote.Stubs;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid to
 * every purchase; only a test's own call to setPaid makes it answer paid.
 */
public class Billing {
    private boolean paid = false;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Whether the purchase of the option named sku was paid.
     */
    public boolean purchase(String sku) {
        return paid;
    }
}
