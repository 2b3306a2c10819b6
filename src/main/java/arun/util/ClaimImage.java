/*
 * Maps rows of the event_image_info table to objects and back: each instance holds one image's
 * event key, image key, date, time, name and sent flag. getList, save and delete build SQL text
 * and run it through the GenericDAO instance obtained from the Context given to the constructor.
 * Objects built by getList receive that same Context, so they can run these queries too.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * Special class.
 * use for work with image of Claim table.
 */
public class ClaimImage {
    public static final String TAG = "ClaimImage";
    /**
     * Only used to reach GenericDAO, so every query method needs the constructor to have been
     * given a non-null Context.
     */
    private Context context;
    private long evnkey;
    private int imageKey;
    private String imageDate;
    private String imageTime;
    private String imageName;
    /**
     * Stored in the send_server column as 'Y' for true and 'N' for false.
     */
    private boolean isSendServer;

    public ClaimImage(Context context) {
        this.context = context;
    }

    public void setEvnkey(long evnkey) {
        this.evnkey = evnkey;
    }

    public long getEvnkey() {
        return evnkey;
    }

    public void setImageKey(int imageKey) {
        this.imageKey = imageKey;
    }

    public int getImageKey() {
        return imageKey;
    }

    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
    }

    public String getImageDate() {
        return imageDate;
    }

    public void setImageTime(String imageTime) {
        this.imageTime = imageTime;
    }

    public String getImageTime() {
        return imageTime;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setSendServer(boolean sendServer) {
        this.isSendServer = sendServer;
    }

    public boolean isSendServer() {
        return isSendServer;
    }

    /**
     * Reads every row whose evnkeys matches the key and returns one new ClaimImage per row, in
     * cursor order. It never returns null: a missing cursor, no rows or an error all yield an
     * empty or partly filled list.
     */
    public ArrayList<ClaimImage> getList(long evnkey) {
        ArrayList<ClaimImage> claimImageList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * ").
                append("FROM EVENT_IMAGE_INFO ").
                append("WHERE evnkeys = ").append(evnkey);
        Cursor cursor = null;
        try {
            cursor = GenericDAO.getInstance(context).getData(sql.toString());
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ClaimImage claimImage = new ClaimImage(context);
                        claimImage.setEvnkey(evnkey);
                        // Columns are looked up by name on each row, so the query's SELECT * must
                        // keep returning image_keys, img_date, img_time, img_name and send_server.
                        claimImage.setImageKey(cursor.getInt(cursor.getColumnIndex("image_keys")));
                        claimImage.setImageDate(cursor.getString(cursor.getColumnIndex("img_date")));
                        claimImage.setImageTime(cursor.getString(cursor.getColumnIndex("img_time")));
                        claimImage.setImageName(cursor.getString(cursor.getColumnIndex("img_name")));
                        // Any send_server value other than 'Y' or 'N' leaves the flag at its
                        // default of false.
                        if (cursor.getString(cursor.getColumnIndex("send_server")).equals("Y")) {
                            claimImage.setSendServer(true);
                        } else if (cursor.getString(cursor.getColumnIndex("send_server")).equals("N")) {
                            claimImage.setSendServer(false);
                        }
                        claimImageList.add(claimImage);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // An exception is only logged, and it ends the loop, so the caller gets the rows read
            // before the failure.
            Log.i(TAG, "getInfo:" + sql.toString() + " error " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return claimImageList;
    }

    /**
     * save this ClaimImage
     * @param claimImage image of Claim table
     */
    public void save(ClaimImage claimImage) {
        StringBuilder sql = new StringBuilder();
        // Numeric keys are appended as bare numbers, while the three text fields are escaped and
        // quoted. For example, a name of O'Neil is stored as 'O''Neil'.
        sql.append("INSERT INTO event_image_info (evnkeys, image_keys, img_date, img_time, img_name, send_server) ")
                .append("VALUES (").append(claimImage.getEvnkey() + ",")
                .append(claimImage.getImageKey() + ",")
                .append("'" + escape(claimImage.getImageDate()) + "',")
                .append("'" + escape(claimImage.getImageTime()) + "',")
                .append("'" + escape(claimImage.getImageName()) + "',")
                .append("'" + ((claimImage.isSendServer()) ? "Y" : "N") + "')");
        GenericDAO.getInstance(context).executeNonQuery(sql.toString());
    }

    /**
     * delete of evnkey
     * @param evnkey data for find claim image and delete
     */
    public void delete(long evnkey) {
        // Removes every image row of the event at once, not just one image key.
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM event_image_info ")
                .append("WHERE evnkeys = ").append(evnkey);
        GenericDAO.getInstance(context).executeNonQuery(sql.toString());
    }

    /**
     * doubles single quotes so the value stays inside its SQL string literal
     */
    private static String escape(String value) {
        // String.valueOf turns a null field into the four-letter text null, so a null date, time
        // or name is saved as that word rather than as SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }
}
