/*
 * Binds a list of Damage items to list rows, showing each item's description and car type with a
 * delete icon. Rows are reused through a ViewHolder kept in the row's tag. The icon's tag holds
 * the row position, so a click reports the right item. The adapter itself never removes data. It
 * only passes the position to the registered onDeleteListener, which must change the list and
 * refresh the view.
 */
package arun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import arun.mtiuat.R;
import arun.util.Damage;

import java.util.List;

/**
 * Adapter for the list of Damage items.
 */
public class DamageAdapter extends BaseAdapter {

	Activity activity;
	List<Damage> data;
	/**
	 * Optional callback for delete clicks. When it is null, clicks on the delete icon do nothing.
	 */
	public onDeleteListener deleteListener;

	LayoutInflater inflater = null;

	public DamageAdapter(Activity a, List<Damage> claimsList) {
		this.activity = a;
		this.inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = claimsList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return data != null ? data.size() : 0;
	}

	public void setOnDeleteListener(onDeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public Damage getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when no recycled view is supplied. Its child views are
			// found once and kept in the holder, so later reuse skips the lookups.
			vi = inflater.inflate(R.layout.item_damage_select, null);
			holder = new ViewHolder();
			holder.mTextviewDesc = (TextView) vi.findViewById(R.id.textDamageDesc);
			holder.imgDelete = (ImageView) vi.findViewById(R.id.imgDelete);
			holder.textTypeCar = (TextView) vi.findViewById(R.id.textTypeCar);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// Recycled rows must carry their current position
		holder.imgDelete.setTag(position);

		holder.mTextviewDesc.setText(data.get(position).getDescription());

		holder.imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the icon's tag, set on each bind, not from the captured
				// parameter. A recycled row therefore reports the item it currently shows.
				int pos = Integer.parseInt(String.valueOf(v.getTag()));
				if (deleteListener != null) {
					deleteListener.onDelete(pos);
				}
			}
		});

		holder.textTypeCar.setText(data.get(position).getCar_type());

		return vi;
	}

	/**
	 * Gets the adapter position of the row whose delete icon was clicked.
	 */
	public interface onDeleteListener {
		void onDelete(int position);
	}

	class ViewHolder {
		TextView mTextviewDesc;
		ImageView imgDelete;
		TextView textTypeCar;
	}

}
