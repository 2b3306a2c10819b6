/*
 * Lets the user browse the external storage folders and pick an image file. browseTo lists one
 * folder: its subfolders and image files are sorted by name separately, with folders first and a
 * ".." row on top below the root, and a new adapter is built. A tap on ".." goes up and a tap on a
 * folder opens it. A tap on an image opens JPGViewActivity with the file Uri and the claim keys.
 * When that screen returns RESULT_OK with data, that Intent is handed back to this screen's caller
 * and the picker closes.
 */
package arun.mtiuat;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import arun.filemanager.FileManagerIntents;
import arun.filemanager.MimeTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a picture file for PhotoServiceActivity. It browses the folders of the external storage;
 * a picked image is shown by JPGViewActivity, and the file Uri that screen accepts is returned.
 */
public class FileManagerActivity extends ListActivity {

	private static final int VIEW_IMAGE_REQUEST_CODE = 1;
	/**
	 * Label of the up row. onListItemClick finds that row by its position, not by this text.
	 */
	private static final String PARENT_DIR = "..";

	/**
	 * Passed through to the viewer unchanged; they stay 0 and null when the intent has no extras.
	 */
	private long _evnkey;
	private String _noticeNo;
	private File rootDirectory;
	private File currentDirectory;
	private DirectoryContents directoryContents;
	private List<IconifiedText> directoryEntries = new ArrayList<IconifiedText>();
	private MimeTypes mimeTypes = new MimeTypes();

	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_noticeNo = inboundIntent.getExtras().getString("NOTICENO");
			if (inboundIntent.getExtras().getString(FileManagerIntents.EXTRA_TITLE) != null)
				setTitle(inboundIntent.getExtras().getString(FileManagerIntents.EXTRA_TITLE));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filelist);
		initExtras();
		// The root is the top of browsing: no ".." row is offered there, so the user cannot go
		// above it.
		rootDirectory = Environment.getExternalStorageDirectory();
		browseTo(rootDirectory);
	}

	private void browseTo(File directory) {
		currentDirectory = directory;
		((TextView) findViewById(R.id.directory_text)).setText(directory.getAbsolutePath());

		directoryContents = new DirectoryContents();
		directoryContents.listDir = new ArrayList<IconifiedText>();
		directoryContents.listFile = new ArrayList<IconifiedText>();
		Drawable folderIcon = getResources().getDrawable(android.R.drawable.ic_menu_more);
		Drawable imageIcon = getResources().getDrawable(android.R.drawable.ic_menu_gallery);
		// listFiles returns null for a folder that cannot be read; the list then shows only the
		// ".." row, if any.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					directoryContents.listDir.add(new IconifiedText(file.getName(), "", folderIcon));
				} else if (isImage(file.getName())) {
					// Size in whole kilobytes, rounded down: 1500 bytes shows "1 KB" and anything
					// under 1024 bytes shows "0 KB".
					directoryContents.listFile.add(new IconifiedText(file.getName(), (file.length() / 1024) + " KB", imageIcon));
				}
			}
		}
		// IconifiedText sorts by name ignoring case. Each list is sorted alone, so all folders
		// come before all files.
		Collections.sort(directoryContents.listDir);
		Collections.sort(directoryContents.listFile);

		directoryEntries = new ArrayList<IconifiedText>();
		if (!directory.equals(rootDirectory)) {
			directoryEntries.add(new IconifiedText(PARENT_DIR, "", folderIcon));
		}
		directoryEntries.addAll(directoryContents.listDir);
		directoryEntries.addAll(directoryContents.listFile);
		setListAdapter(new IconifiedTextListAdapter(directoryEntries));
	}

	private boolean isImage(String fileName) {
		String mimeType = mimeTypes.getMimeType(fileName);
		return mimeType != null && mimeType.startsWith("image/");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		String name = directoryEntries.get(position).getText();
		// Position 0 is the ".." row only below the root; at the root it is a real entry and falls
		// through.
		if (position == 0 && !currentDirectory.equals(rootDirectory)) {
			browseTo(currentDirectory.getParentFile());
			return;
		}
		// Every other name resolves against the folder being shown.
		File file = new File(currentDirectory, name);
		if (file.isDirectory()) {
			browseTo(file);
		} else {
			Intent intent = new Intent(FileManagerActivity.this, JPGViewActivity.class);
			intent.setData(Uri.fromFile(file));
			Bundle bundle = new Bundle();
			bundle.putString("FILE", file.getName());
			bundle.putString("TYPE", mimeTypes.getMimeType(file.getName()));
			bundle.putLong("EVNKEY", _evnkey);
			bundle.putString("NOTICENO", _noticeNo);
			intent.putExtras(bundle);
			startActivityForResult(intent, VIEW_IMAGE_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picture accepted by JPGViewActivity goes back to the caller as a file Uri.
		if (requestCode == VIEW_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class IconifiedTextListAdapter extends ArrayAdapter<IconifiedText> {

		public IconifiedTextListAdapter(List<IconifiedText> items) {
			super(FileManagerActivity.this, R.layout.filelist_item, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates a row only when no recycled view is given; the icon and both texts are set
			// every time.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.filelist_item, parent, false);
			}
			IconifiedText item = getItem(position);
			((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
			((TextView) view.findViewById(R.id.text)).setText(item.getText());
			((TextView) view.findViewById(R.id.info)).setText(item.getInfo());
			return view;
		}
	}
}
