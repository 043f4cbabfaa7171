/*
 * Extends the superclass item with one extra string, taken from the constructor's last argument.
 * Equality and hashing first defer to the superclass and then also compare this string, so two
 * items match only if both their inherited state and this value agree.
 */
package zendesk.classic.messaging.ui;

import zendesk.classic.messaging.MessagingItem;

final class dzees_1765941990_00O0oO0 extends dzees_1765941990_0O0oO00 {

    private final String dzees_1765941990_o00OOooo;

    dzees_1765941990_00O0oO0(String title, dzees_1765941990_00O0ooo0o author, MessagingItem.Query.Status status, dzees_1765941990_00O0oo.dzees_1765941990_00O0o0oOO queryCellActions, String extra) {
        super(title, author, status, queryCellActions);
        this.dzees_1765941990_o00OOooo = extra;
    }

    final String dzees_1765941990_o00OOooo() {
        return dzees_1765941990_o00OOooo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of any subclass never equals this one, even with
        // matching fields.
        if (o == null || o.getClass() != dzees_1765941990_00O0oO0.class) {
            return false;
        }
        // Inherited fields must already match before the extra string is compared.
        if (!super.equals(o)) {
            return false;
        }
        dzees_1765941990_00O0oO0 that = (dzees_1765941990_00O0oO0) o;
        // Null-safe comparison: two null strings count as equal, and null never equals a non-null
        // string.
        return dzees_1765941990_o00OOooo != null ? dzees_1765941990_o00OOooo.equals(that.dzees_1765941990_o00OOooo) : that.dzees_1765941990_o00OOooo == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the string in with the usual 31 multiplier; a null string adds 0, so a superclass
        // hash of 5 gives 155.
        result = 31 * result + (dzees_1765941990_o00OOooo != null ? dzees_1765941990_o00OOooo.hashCode() : 0);
        return result;
    }
}
