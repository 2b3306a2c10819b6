/*
 * Stores one row of the EVENT_DRAG_INFO table and also acts as the data-access object for that
 * table, building SQL text and running it through GenericDAO. Rows are keyed by an event key plus
 * a party key: getList loads them as new Drag instances, getNewSeq works out the next drag_seq,
 * isExist counts them, save inserts a list of models and delete removes them all. Each instance
 * holds a Context, which it passes to GenericDAO and to every model it creates while reading.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class Drag {
	public static final String TAG = "DragDAO";
	public static final String TABLE_NAME = "EVENT_DRAG_INFO";
	
	/**
	 * Used only to reach GenericDAO and to build the models returned by getList.
	 */
	private Context context;
	private long evnkey;
	private long partyKey;
	private int dragSeq;
	private int dragType;
	private String drager;
	private String dragerTel;
	private String dragFrom;
	private String dragTo;
	private String money;
	private String distance;
	private String carType;
	private String remark;
	
	public Drag(Context context){
		this.context = context;
	}
	
	public void setEvnkey(long evnkey){
		this.evnkey = evnkey;
	}
	
	public long getEvnkey(){
		return evnkey;
	}
	
	public void setPartyKey(long partyKey){
		this.partyKey = partyKey;
	}
	
	public long getPartyKey(){
		return partyKey;
	}
	
	public void setDragSeq(int dragSeq){
		this.dragSeq = dragSeq;
	}
	
	public int getDragSeq(){
		return dragSeq;
	}
	
	public void setDragType(int dragType){
		this.dragType = dragType;
	}
	
	public int getDragType(){
		return dragType;
	}
	
	public void setDrager(String drager){
		this.drager = drager;
	}
	
	public String getDrager(){
		return drager;
	}
	
	public void setDragerTel(String dragerTel){
		this.dragerTel = dragerTel;
	}
	
	public String getDragerTel(){
		return dragerTel;
	}
	
	public void setDragFrom(String dragFrom){
		this.dragFrom = dragFrom;
	}
	
	public String getDragFrom(){
		return dragFrom;
	}
	
	public void setDragTo(String dragTo){
		this.dragTo = dragTo;
	}
	
	public String getDragTo(){
		return dragTo;
	}
	
	public void setMoney(String money){
		this.money = money;
	}
	
	public String getMoney(){
		return money;
	}
	
	public void setDistance(String distance){
		this.distance = distance;
	}
	
	public String getDistance(){
		return distance;
	}
	
	public void setCarType(String carType){
		this.carType = carType;
	}
	
	public String getCarType(){
		return carType;
	}
	
	public void setRemark(String remark){
		this.remark = remark;
	}
	
	public String getRemark(){
		return remark;
	}
	
	/**
	 * Returns a new list, never null; when the query matches nothing or fails, the list is empty
	 * or holds only the rows read before the failure.
	 */
	public ArrayList<Drag> getList(long evnkey, long partyKey){
		ArrayList<Drag> collection = new ArrayList<Drag>();
		Cursor cursor = null;
		
		// Both keys are longs joined straight into the text, so they need no quoting.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE evnkeys = " + evnkey + " AND party_keys = " + partyKey;
	
		try{
			GenericDAO dao = GenericDAO.getInstance(context);
			cursor = dao.getData(sql);
			
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					do{
						Drag model = new Drag(context);
						// The keys come from the arguments rather than the cursor; they equal the
						// row values because the WHERE clause filters on them.
						model.setEvnkey(evnkey);
						model.setPartyKey(partyKey);
						// Columns are looked up by name, so a renamed column makes getColumnIndex
						// return -1, and the read throws into the catch below.
						model.setDragType(cursor.getInt(cursor.getColumnIndex("drag_type")));
						model.setDragSeq(cursor.getInt(cursor.getColumnIndex("drag_seq")));
						model.setDrager(cursor.getString(cursor.getColumnIndex("drager")));
						model.setDragerTel(cursor.getString(cursor.getColumnIndex("drager_tel")));
						model.setDragFrom(cursor.getString(cursor.getColumnIndex("drag_from")));
						model.setDragTo(cursor.getString(cursor.getColumnIndex("drag_to")));
						model.setMoney(cursor.getString(cursor.getColumnIndex("money")));
						model.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
						
						collection.add(model);
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			// Closed in finally so the cursor is released whether the loop ends normally or by an
			// exception.
			if(cursor != null){
				cursor.close();
			}
		}
		return collection;
	}
	
	/**
	 * Returns MAX(drag_seq)+1 for the key pair. For example, with stored sequences 1, 2 and 5 it
	 * returns 6. With no rows MAX is NULL, so it returns 0, and it also returns 0 after a logged
	 * error.
	 */
	public int getNewSeq(long evnkey, long partyKey){
		int maxSeq = 0;
		String sql = "SELECT MAX(drag_seq) AS max_seq FROM " + TABLE_NAME + " WHERE evnkeys = " + evnkey + " AND party_keys = " + partyKey;
		Cursor cursor = null;
		
		try{
			GenericDAO dao = GenericDAO.getInstance(context);
			cursor = dao.getData(sql);
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					// Checked because MAX over zero rows still yields one row, whose single column
					// is NULL.
					if(!cursor.isNull(0)){
						maxSeq = cursor.getInt(0);
						maxSeq += 1;
					}
				}
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}finally{
			if(cursor != null)
				cursor.close();
		}
		return maxSeq;
	}
	
	/**
	 * Matches only on the model's event and party keys, so any drag row under that pair counts,
	 * whatever its sequence.
	 */
	public boolean isExist(Drag model){
		boolean isExist = false;
		String sql = "SELECT COUNT(*) row_num FROM " + TABLE_NAME + " WHERE evnkeys = " + model.getEvnkey() + " AND party_keys = " + model.getPartyKey();
	
		try{
			GenericDAO dao = GenericDAO.getInstance(context);
			Cursor cursor = dao.getData(sql);
			// COUNT(*) always yields one row; rowNum is 0 when nothing matches.
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				int rowNum = cursor.getInt(cursor.getColumnIndex("row_num"));
				if(rowNum > 0)
					isExist = true;
			}
		}catch(Exception e){
			Log.i(TAG, "getInfo:" + sql + " error " + e.getMessage());
		}
		return isExist;
	}
	
	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escape(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Runs one INSERT per model, in list order, each as its own executeNonQuery call; an empty
	 * list runs nothing.
	 */
	public void save(ArrayList<Drag> models){
		GenericDAO dao = new GenericDAO(context);
		StringBuilder sql =new StringBuilder();
		
		for(int i = 0; i < models.size(); i++){
			Drag model = models.get(i);
			sql.append("INSERT INTO " + TABLE_NAME);
			sql.append("(evnkeys, party_keys, drag_seq, drag_type, drager, drager_tel, drag_from, drag_to, money, distance)");
			sql.append("VALUES(");
			sql.append(model.getEvnkey() + ",");
			sql.append(model.getPartyKey() + ",");
			sql.append(model.getDragSeq() + ",");
			// drag_type is written as a quoted literal even though the model holds it as an int.
			sql.append("'" + model.getDragType() + "',");
			sql.append("'" + escape(model.getDrager()) + "',");
			sql.append("'" + escape(model.getDragerTel()) + "',");
			sql.append("'" + escape(model.getDragFrom()) + "',");
			sql.append("'" + escape(model.getDragTo()) + "',");
			sql.append("'" + escape(model.getMoney()) + "',");
			sql.append("'" + escape(model.getDistance()) + "')");
			
			dao.executeNonQuery(sql.toString());
			// Empties the builder so the next model's INSERT does not carry over text from this
			// one.
			sql.delete(0, sql.toString().length());
		}
	}
	
	/**
	 * Removes every drag row for the pair; calling this before save replaces the stored set with
	 * the new list.
	 */
	public void delete(long evnkey, long partyKey){
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE evnkeys = " + evnkey + " AND party_keys = " + partyKey;
		GenericDAO dao = GenericDAO.getInstance(context);
		dao.executeNonQuery(sql);
	}
}
