/*
 * Document represents one required document and reads and writes the documents chosen for an event
 * party. getList lists every document in v_mst_docinfo and flags those already in
 * EVENT_DOCUMENT_INFO. delete clears an event party's rows, and Save adds one row per document.
 * getDocumentList reads back only the saved rows. The Context given to the constructor is used
 * only to reach GenericDAO.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class Document {

    private static final String TAG = "Document";
    private long evnkey;
    private long partyKey;
    private String docCode;
    private String docName;
    private String docType;
    private boolean isSeleted; // Check select item on list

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

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocType() {
        return docType;
    }

    public void setSeleted(boolean isSeleted) {
        this.isSeleted = isSeleted;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    private Context context;

    public Document(Context context) {
        this.context = context;
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * get list of all documents, marking those selected for this event party.
     */
    public ArrayList<Document> getList(long evnkey, long partyKey) {
        // The event and party tests sit in the ON clause, so every master document is returned,
        // and only matched ones have a non-null evnkeys.
        ArrayList<Document> items = new ArrayList<Document>();

        String sqlQuery = "SELECT ed.evnkeys, ed.party_keys, d.* FROM v_mst_docinfo d LEFT JOIN EVENT_DOCUMENT_INFO ed ON d.doc_code = ed.doc_code";
        sqlQuery += " AND ed.evnkeys = " + evnkey + " AND ed.party_keys = " + partyKey;
        Cursor cursor = null;
        try {
            cursor = GenericDAO.getInstance(context).getData(sqlQuery);
            // A null or empty cursor yields an empty list. A failure is logged, and the rows
            // collected so far are returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Document item = new Document(context);
                    item.setEvnkey(evnkey);
                    item.setPartyKey(partyKey);
                    item.setDocCode(cursor.getString(cursor.getColumnIndex("doc_code")));
                    item.setDocName(cursor.getString(cursor.getColumnIndex("doc_name")));
                    item.setDocType(cursor.getString(cursor.getColumnIndex("doc_type")));
                    if (cursor.getString(cursor.getColumnIndex("evnkeys")) != null) {
                        item.setSeleted(true);
                    } else {
                        item.setSeleted(false);
                    }
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "getListOfSpinner:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * delete list documents if this listing exist.
     */
    public void delete(long evnkey, long partyKey) {
        // Removes every document row for this event party. Save writes one row per call and does
        // not check for an existing row.
        String sqlQuery = "DELETE FROM event_document_info WHERE evnkeys = '" + evnkey + "' AND party_keys = '" + partyKey + "'";
        GenericDAO.getInstance(context).executeNonQuery(sqlQuery);
    }

    /**
     * save Document to table event_document_info.
     */
    public void Save(Document document) {

        // Only the code and name are stored, so documents read by getDocumentList have a null
        // docType.
        String sqlQuery = "INSERT INTO event_document_info (evnkeys, party_keys, doc_code, doc_name) VALUES ('";
        sqlQuery += document.getEvnkey() + "','" + document.getPartyKey() + "','" + escape(document.getDocCode()) + "','" + escape(document.getDocName()) + "')";

        GenericDAO.getInstance(context).executeNonQuery(sqlQuery);
    }

    /**
     * get list of documents saved for this event party.
     */
    public ArrayList<Document> getDocumentList(long evnkey, long partyKey) {
        // Only saved rows are returned. Selection is not set, so each item keeps the default
        // false.
        ArrayList<Document> items = new ArrayList<Document>();

        String sqlQuery = "SELECT * FROM EVENT_DOCUMENT_INFO WHERE evnkeys = " + evnkey + " AND party_keys = " + partyKey;
        Cursor cursor = null;
        try {
            cursor = GenericDAO.getInstance(context).getData(sqlQuery);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Document item = new Document(context);
                    item.setEvnkey(evnkey);
                    item.setPartyKey(partyKey);
                    item.setDocCode(cursor.getString(cursor.getColumnIndex("doc_code")));
                    item.setDocName(cursor.getString(cursor.getColumnIndex("doc_name")));
                    items.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "getListOfSpinner:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

}
