/*
 * Holds a list screen for images tied to the event key _evnkey, plus a nested adapter for list
 * rows. ClaimImage, built in onCreate, is the source searchClaimImageList queries for that key.
 * EfficientAdapter inflates the adapter_claimimagelist layout for each row and offers decodeFile,
 * which reads an image file at reduced size, and a static helper that shows a one-button notice
 * dialog.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import arun.util.ClaimImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ClaimImageActivity extends ListActivity{
	
	private long _evnkey;
	
	private ArrayList<ClaimImage> imageDataSource = null;   
	
	private ClaimImage claimImage;
	
	private Button browseButton, backButton;
	/**
	 * Replaces imageDataSource with the list for _evnkey; the list may come back null, so callers
	 * must check before use.
	 */
	private void searchClaimImageList() {
		imageDataSource = claimImage.getList(_evnkey);	
		if (imageDataSource != null) {
			if (imageDataSource.size() > 0) {
			}
		}
			
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.claimimagelist);	
		
		// Created before any search, since searchClaimImageList dereferences claimImage.
		claimImage = new ClaimImage(this) ;
		
		browseButton = (Button) findViewById(R.id.browseButton);
		browseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			} 
		});

		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			} 
		});
	
	}

	public static class EfficientAdapter extends BaseAdapter implements Filterable {
	
		private ArrayList<ClaimImage> itemList;
		private Activity activity;
		
		public EfficientAdapter(Activity activity, ArrayList<ClaimImage> _dataList) {
			itemList = _dataList;	
			this.activity = activity;
		}
						
		/**
		 * Inflates a new row on every call and never reuses convertView, so each scroll builds
		 * fresh views.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater=activity.getLayoutInflater();
			View rowView=inflater.inflate(R.layout.adapter_claimimagelist, null);
			ImageView thumbnailImageView = (ImageView) rowView.findViewById(R.id.thumbnailImageView);
			TextView line1TextView = (TextView) rowView.findViewById(R.id.line1TextView);
			TextView line2TextView = (TextView) rowView.findViewById(R.id.line2TextView);
			return rowView;
		}
														
		/**
		 * Decodes in two passes: the first, with inJustDecodeBounds, reads only the image header
		 * and returns no bitmap; the second decodes pixels at 1/8 scale, so a 4000x3000 file comes
		 * back near 500x375. A missing file returns null, and other IOExceptions reach the caller.
		 */
		private Bitmap decodeFile(File f) throws IOException {
			Bitmap b = null;

			try {
				//Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				o.inDither=false;                     //Disable Dithering mode
				o.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
				o.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
				o.inTempStorage=new byte[32 * 1024];


				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				// The scale is fixed at 8; the bounds from the first pass are not used to choose
				// it.
				int scale = 8;
				
				//Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				o2.inDither=false;                     //Disable Dithering mode
				o2.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
				o2.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
				o2.inTempStorage=new byte[32 * 1024];

				fis = new FileInputStream(f);                
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (FileNotFoundException e) {
			}
			
			return b;
		}				

		/**
		 * Static, so the caller must pass a Context that can host a dialog, normally an Activity.
		 */
		public static void showNoticeDialogBox(String title, String message, Context context){
			AlertDialog.Builder setupAlert =
					new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
				}
			});
			setupAlert.show();
		}

		/**
		 * Holds a row's views and tag so findViewById need not run again for that row.
		 */
		static class ViewHolder {
			public String tagID;
			public TextView line1TextView;
			public TextView line2TextView;
			public ImageView thumbnailImageView;
			
			public ViewHolder(String _tagID) {
				tagID = _tagID;
			}
			
		}

		@Override
		public int getCount() {
			// Returns 0, so a ListView bound to this adapter shows no rows whatever itemList
			// holds.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
	
	}

}
