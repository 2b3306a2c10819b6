/*
 * Shows a list of car-type strings, one text row per entry, reusing rows through a ViewHolder
 * stored in each row's tag. getItem returns the string itself and the item id is simply the
 * position.
 */
package arun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arun.mtiuat.R;

import java.util.List;

/**
 * Adapter for the list of car types.
 */
public class TypeCarAdapter extends BaseAdapter {
	
	Activity activity;
	List<String> data;
	
	LayoutInflater inflater = null;
	
	public TypeCarAdapter(Activity a, List<String> data) {
		activity = a;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;

	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return data!=null?data.size():0;
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder holder;
		// A row is inflated and its text view looked up only when no recycled view is given.
		// Otherwise the holder is read back from the tag.
		if(convertView==null){
			vi = inflater.inflate(R.layout.item_type_car, null);
			holder = new ViewHolder();
			holder.mTextviewTypeCar = (TextView) vi.findViewById(R.id.textTypeCar);
			vi.setTag(holder);
		}else {
			holder = (ViewHolder) vi.getTag();
		}
		
		holder.mTextviewTypeCar.setText(data.get(position));
		
		return vi;
	}

	class ViewHolder {
		TextView mTextviewTypeCar;
	}

}
