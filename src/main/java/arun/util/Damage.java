/*
 * Damage holds one damage-part row and also reads and writes damage rows through the GenericDAO
 * obtained from the Context given to its constructor. getList offers parts from mst_damage_part
 * that are not yet in event_damage_info for an event and party. Save inserts one chosen part.
 * delete removes a whole level, and deleteDamgeById removes one row. getLoss and the two
 * getCountAndDesc methods read the saved rows back as cursors. Saved rows are keyed by evnkeys,
 * party_keys, dmg_level, dam_id and dam_side, so level and side must be set on a Damage before it
 * is saved or deleted by id.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class Damage {

    private static final String TAG = "Damage";
    /**
     * Event and party this damage belongs to; getList copies its arguments into each item, and
     * Save writes them as evnkeys and party_keys.
     */
    private long evnkey;
    private long partyKey;
    /**
     * Stored as dmg_level; getList does not fill it from the query, so the caller sets it before
     * Save or deleteDamgeById.
     */
    private String level;
    private String damageId;
    private String side;
    private String description;
    private boolean hasSide;
    private boolean isSeleted; // Check select item on list
    /**
     * Copied from the DAM_CODE_MTI column by getList and written back by Save.
     */
    private String dam_code_mti;
    /**
     * Not read from the query in getList; Save writes whatever the caller set, as the car_type
     * column.
     */
    private String car_type;

    public String getDam_code_mti() {
        return dam_code_mti;
    }

    public void setDam_code_mti(String dam_code_mti) {
        this.dam_code_mti = dam_code_mti;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setEvnkey(long evnkeys) {
        this.evnkey = evnkeys;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setDamageId(String damageId) {
        this.damageId = damageId;
    }

    public String getDamageId() {
        return damageId;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getSide() {
        return side;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setHasSide(boolean hasSide) {
        this.hasSide = hasSide;
    }

    public boolean isHasSide() {
        return hasSide;
    }

    public void setSeleted(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    /**
     * Used only to reach GenericDAO, and handed on to every Damage that getList builds.
     */
    private Context context;

    public Damage(Context context) {
        this.context = context;
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil. A null value is returned as null, and string concatenation then writes it
     * as the text null between the quotes.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * get damage parts matching the keyword and car type that are not yet recorded for this event party.
     */
    public ArrayList<Damage> getList(long evnkey, long partyKey, String level, String keyword, String typeCar) {
        // The search is a substring match, so an empty keyword gives '%%' and matches every
        // description of that car type.
        ArrayList<Damage> items = new ArrayList<Damage>();

        StringBuilder sqlQuery = new StringBuilder();

        // escape quotes in the user's search text
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
        String sql = "SELECT *"
                + "   FROM mst_damage_part mdp"
                + "   WHERE mdp.dam_desc LIKE '%" + safeKeyword + "%'"
                + "     AND mdp.TYPE = '" + escape(typeCar) + "'"
                + "     AND NOT EXISTS"
                + "       (SELECT 1"
                + "        FROM EVENT_DAMAGE_INFO edi"
                + "        WHERE edi.evnkeys = '" + evnkey + "'"
                + "          AND edi.party_keys = '" + partyKey + "'"
                + "          AND edi.dam_id = mdp.dam_id"
                + "          AND edi.dam_side = mdp.dam_side)";

        Log.d("sql", sql);
        Cursor cursor = null;
        try {
            cursor = GenericDAO.getInstance(context).getData(sql);
            Log.d("size query", String.valueOf(cursor.getCount()));

            // With no matching rows the loop is skipped and an empty list is returned.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row becomes a new Damage that shares this context and carries the
                        // given evnkey and partyKey. Columns that are null leave the matching
                        // field null.
                        Damage item = new Damage(context);
                        item.setEvnkey(evnkey);
                        item.setPartyKey(partyKey);
                        if (cursor.getString(cursor.getColumnIndex("DAM_ID")) != null) {
                            item.setDamageId(cursor.getString(cursor.getColumnIndex("DAM_ID")));
                        }
                        if (cursor.getString(cursor.getColumnIndex("DAM_SIDE")) != null) {
                            item.setSide(cursor.getString(cursor.getColumnIndex("DAM_SIDE")));
                        }
                        if (cursor.getString(cursor.getColumnIndex("DAM_DESC")) != null) {
                            item.setDescription(cursor.getString(cursor.getColumnIndex("DAM_DESC")));
                        }
                        if (cursor.getString(cursor.getColumnIndex("DAM_CODE_MTI")) != null) {
                            item.setDam_code_mti(cursor.getString(cursor.getColumnIndex("DAM_CODE_MTI")));
                        }
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "getInfo:" + sqlQuery.toString() + " error " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The result is never null, at worst empty.
        return items;
    }

    /**
     * get Loss List from table event_damage_info.
     */
    public Cursor getLoss(long evnkey, long partyKey, String level) {
        // The open cursor goes to the caller, who must close it. The result is null when getData
        // throws.
        Cursor cursor = null;
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT * ");
        sqlQuery.append(" FROM event_damage_info WHERE evnkeys = '" + evnkey + "' and party_keys = '" + partyKey + "' AND dmg_level = '" + escape(level) + "'");

        try {
            cursor = GenericDAO.getInstance(context).getData(sqlQuery.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * get count and joined descriptions of damages from table event_damage_info.
     */
    public Cursor getCountAndDesc(long evnkey, long partyKey, String level) {
        // Because count(*) and group_concat have no GROUP BY, the query yields one row even when
        // nothing matches, with row_num 0 and a null description. Each item is dam_desc, a space
        // and a side label for 'L' or 'R', or nothing for any other side. For example, rows (Door,
        // L) and (Hood, null) give row_num 2 and "Door <L label>,Hood ". If dam_desc is null, the
        // item concatenates to null and group_concat leaves it out.
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("select row_num , description FROM ");
        sqlQuery.append("(");
        sqlQuery.append("select count(*) AS row_num, ");
        sqlQuery.append("group_concat(dam_desc || ' ' ||");
        sqlQuery.append("(case dam_side ");
        sqlQuery.append("WHEN 'L' THEN 'ซ้าย' ");
        sqlQuery.append("WHEN 'R' THEN 'ขวา'");
        sqlQuery.append("ELSE ''");
        sqlQuery.append("END) ");
        sqlQuery.append(",',') AS description FROM event_damage_info ");
        sqlQuery.append("WHERE evnkeys = '" + evnkey + "' and party_keys = '" + partyKey + "' AND dmg_level = '" + escape(level) + "' ");
        sqlQuery.append(") result");

        Log.d("sql : count and desc", sqlQuery.toString());
        try {
            Cursor cursor = GenericDAO.getInstance(context).getData(sqlQuery.toString());
            // The caller owns the returned cursor. Null is returned only when getData gives no
            // rows, gives null, or throws.
            if (cursor != null && cursor.getCount() > 0) {
                return cursor;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * delete list damage if this listing exist.
     */
    public void delete(long evnkey, long partyKey, String level) {
        // Removes every damage row at this level for the event party, not just one part.
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("DELETE FROM event_damage_info WHERE evnkeys = '" + evnkey + "' AND party_keys = '" + partyKey + "' AND dmg_level = '" + escape(level) + "'");
        GenericDAO.getInstance(context).executeNonQuery(sqlQuery.toString());
    }

    /**
     * Deletes the one damage row shown: this event party's part at its level and side.
     */
    public void deleteDamgeById(long evnkey, long partyKey, Damage damage) {
        // Each pair is a column name and the value to match. Level, id and side come from the
        // Damage passed in, so all three must be set, or the row will not match.
        String[][] criteria = { { "evnkeys", String.valueOf(evnkey) }, { "party_keys", String.valueOf(partyKey) },
                { "dmg_level", damage.getLevel() }, { "dam_id", damage.getDamageId() }, { "dam_side", damage.getSide() } };
        GenericDAO.getInstance(context).DelDataTab("event_damage_info", criteria);
    }

    /**
     * save damage to table event_damage_info.
     */
    public void Save(Damage damage) {
        // The column list and the value list must stay in the same order. Nothing here checks for
        // an existing row; only getList keeps already saved parts out of the choices offered.
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("INSERT INTO event_damage_info (evnkeys, party_keys, dmg_level, dam_id, dam_side, dam_desc,car_type, dam_code_mti) VALUES ('");
        sqlQuery.append(damage.getEvnkey() + "','" + damage.getPartyKey() + "','" + escape(damage.getLevel()) + "','" + escape(damage.getDamageId()) + "','" + escape(damage.getSide()) + "','" + escape(damage.getDescription()) + "' , '" + escape(damage.getCar_type()) + "' , '" + escape(damage.getDam_code_mti()) + "')");

        GenericDAO.getInstance(context).executeNonQuery(sqlQuery.toString());
    }

    /**
     * get count and joined descriptions of all damage levels from table event_damage_info.
     */
    public Cursor getCountAndDesc1(long evnkey, long partyKey) {
        // Same one-row summary as getCountAndDesc, but it counts and joins rows at every dmg_level
        // for the event party.
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("select row_num , description FROM ");
        sqlQuery.append("(");
        sqlQuery.append("select count(*) AS row_num, ");
        sqlQuery.append("group_concat(dam_desc || ' ' ||");
        sqlQuery.append("(case dam_side ");
        sqlQuery.append("WHEN 'L' THEN 'ซ้าย' ");
        sqlQuery.append("WHEN 'R' THEN 'ขวา'");
        sqlQuery.append("ELSE ''");
        sqlQuery.append("END) ");
        sqlQuery.append(",',') AS description FROM event_damage_info ");
        sqlQuery.append("WHERE evnkeys = '" + evnkey + "' and party_keys = '" + partyKey + "' ");
        sqlQuery.append(") result");

        try {
            Cursor cursor = GenericDAO.getInstance(context).getData(sqlQuery.toString());
            if (cursor != null && cursor.getCount() > 0) {
                return cursor;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
