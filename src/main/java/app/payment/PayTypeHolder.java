/*
 * Holds one integer payment type, set at construction and only read afterward.
 */
package app.payment;

public final class PayTypeHolder {
    private int payType;

    public PayTypeHolder(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }
}
