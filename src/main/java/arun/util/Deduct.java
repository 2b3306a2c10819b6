/*
 * Deduct represents one deduction reason and loads the reasons for an event party. getList lists
 * every reason in v_mst_deduct_reason and marks as selected those with a row in EVENT_DEDUCT_INFO
 * for the given evnkey and partyKey. Context is needed only to reach GenericDAO.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class Deduct {

    private long evnkey;
    private long partyKey;
    private String deductTypeCode;
    private String deductTypeName;
    /**
     * Set by getList when a matching EVENT_DEDUCT_INFO row exists for this event party.
     */
    private boolean isSelected;

    private Context context;

    public Deduct(Context context) {
        this.context = context;
    }

    public void setEvnkey(long evnkey) {
        this.evnkey = evnkey;
    }

    public long getEvnkey() {
        return evnkey;
    }

    public void setPartyKey(long partyKey) {
        this.partyKey = partyKey;
    }

    public long getPartyKey() {
        return partyKey;
    }

    public void setDeductTypeCode(String deductTypeCode) {
        this.deductTypeCode = deductTypeCode;
    }

    public String getDeductTypeCode() {
        return deductTypeCode;
    }

    public void setDeductTypeName(String deductTypeName) {
        this.deductTypeName = deductTypeName;
    }

    public String getDeductTypeName() {
        return deductTypeName;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The event and party tests are in the ON clause, not in a WHERE clause, so a reason with no
     * matching row stays in the result with null b columns instead of being dropped.
     */
    public ArrayList<Deduct> getList(long evnkey, long partyKey) {

        ArrayList<Deduct> items = new ArrayList<Deduct>();

        String sqlQuery = "SELECT a.*, b.evnkeys, b.party_keys FROM v_mst_deduct_reason a LEFT JOIN EVENT_DEDUCT_INFO b ON a.deduct_type_code = b.deduct_type_code";
        sqlQuery += " AND b.evnkeys = " + evnkey + " AND b.party_keys = " + partyKey;

        Cursor cursor = null;
        try {
            cursor = GenericDAO.getInstance(context).getData(sqlQuery);
            // The cursor is closed in finally. A failure is printed and gives a possibly partial
            // list.
            if (cursor.moveToFirst()) {
                do {
                    Deduct item = new Deduct(context);
                    item.setEvnkey(evnkey);
                    item.setPartyKey(partyKey);
                    item.setDeductTypeCode(cursor.getString(cursor.getColumnIndex("deduct_type_code")));
                    item.setDeductTypeName(cursor.getString(cursor.getColumnIndex("deduct_type_name")));

                    // A non-null b.evnkeys means the join found a saved row for this event party.
                    if (cursor.getString(cursor.getColumnIndex("evnkeys")) != null) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

}
